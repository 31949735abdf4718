/*
 * Runs the search IntentService synchronously over a small tree in the cache directory. search
 * builds the intent from a query and a start path, handles it, then idles the main looper so the
 * queued local broadcasts reach the receiver that records their actions. results reads the stored
 * hits back from SearchResultsProvider and sorts them. Each test searches twice to check that a
 * new search replaces the results of the one before.
 */
package com.project.filemanager.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.smart.filemanager.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {

    private Context context;
    private File root;
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.install();
        context = RuntimeEnvironment.getApplication();
        root = new File(context.getCacheDir(), "tree");
        new File(root, "sub").mkdirs();
        // The tree holds root/Report.txt, root/sub/old_report.pdf and root/notes.txt, so "report"
        // must match across case and into a subfolder, while "NOTES" matches only notes.txt.
        new File(root, "Report.txt").createNewFile();
        new File(root, "sub/old_report.pdf").createNewFile();
        new File(root, "notes.txt").createNewFile();

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Records actions in arrival order, and each search adds its started and finished
                // pair.
                broadcasts.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("org.openintents.action.SEARCH_STARTED");
        // SearchService sends the finished action with this spelling.
        filter.addAction("org.openintens.action.SEARCH_FINISHED");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    private void search(String query) {
        Intent intent = new Intent(context, SearchService.class)
                .putExtra("org.openintents.extra.SEARCH_QUERY", query)
                .putExtra("org.openintents.extra.SEARCH_INIT_PATH", root.getPath());
        // handleIntent runs the work on the test thread, so the provider holds the hits once it
        // returns.
        Robolectric.buildIntentService(SearchService.class, intent).create().handleIntent();
        // LocalBroadcastManager delivers asynchronous broadcasts through the main looper, so
        // without this idle the broadcasts list would stay empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> results() {
        List<String> paths = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(SearchResultsProvider.CONTENT_URI,
                null, null, null, null);
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(cursor.getColumnIndexOrThrow(SearchResultsProvider.PATH)));
        }
        cursor.close();
        // Sorting keeps the comparison independent of the order in which the tree is walked.
        Collections.sort(paths);
        return paths;
    }

    @Test
    public void searchListsMatchingNamesInTheTreeAndDropsEarlierResults() {
        search("report");
        assertEquals(Arrays.asList(new File(root, "Report.txt").getAbsolutePath(),
                new File(root, "sub/old_report.pdf").getAbsolutePath()), results());
        assertEquals(Arrays.asList("org.openintents.action.SEARCH_STARTED",
                "org.openintens.action.SEARCH_FINISHED"), broadcasts);

        search("NOTES");
        assertEquals(Collections.singletonList(new File(root, "notes.txt").getAbsolutePath()),
                results());
        // The first search sent two broadcasts and the second sent two more.
        assertEquals(4, broadcasts.size());
    }

    @Test
    public void aMissingStartFolderDropsEarlierResultsAndStillFinishes() {
        search("report");
        // root now names a folder that does not exist, and search passes it as the start path.
        root = new File(root, "gone");
        search("report");
        assertEquals(Collections.emptyList(), results());
        // The fourth broadcast is the second search's finished action, so it is sent even when the
        // start folder is missing.
        assertEquals("org.openintens.action.SEARCH_FINISHED", broadcasts.get(3));
    }
}
