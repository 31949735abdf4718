/*
 * Checks how FolderActivity browses a small tree under external storage: docs holds b.txt, a
 * hidden file, and a folder named inner that contains x.txt. Rows are read back through names(),
 * which inflates each row from the adapter. The tests cover opening folders in place, back
 * navigation up to the starting folder, and the showHidden switch. Because showHidden is static,
 * tearDown resets it so that later tests start with hidden files off.
 */
package com.project.filemanager.folders;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.filemanager.R;
import com.smart.filemanager.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

    private final File dir = new File(Environment.getExternalStorageDirectory(), "docs");

    @Before
    public void setUp() throws IOException {
        Host.install();
        new File(dir, "inner").mkdirs();
        // createNewFile leaves an existing file as it is, so setUp still works when these files
        // are already present.
        new File(dir, "inner/x.txt").createNewFile();
        new File(dir, ".hidden").createNewFile();
        new File(dir, "b.txt").createNewFile();
    }

    @After
    public void tearDown() {
        // The static flag would otherwise carry the last test's setting into the next test.
        Dashboard.showHidden = false;
    }

    private FolderActivity open() {
        return Robolectric.buildActivity(FolderActivity.class, new Intent().putExtra("directory", dir.getPath())).setup().get();
    }

    /** The names the rows show. */
    private static List<String> names(FolderActivity folder) {
        ListView list = folder.findViewById(R.id.folder_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row view is built from the adapter, so the names are what a row actually
            // displays.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtFileName)).getText().toString());
        }
        return names;
    }

    @Test
    public void backGoesUpToTheOpeningFolderThenLeaves() {
        FolderActivity folder = open();
        ((ListView) folder.findViewById(R.id.folder_list)).performItemClick(null, 1, 0);
        assertEquals(asList("x.txt"), names(folder));
        // Row 1 is inner, which opens in place. Back returns to docs first, and only a second
        // back, at the folder the activity opened with, finishes it.
        folder.onBackPressed();
        assertEquals(asList("b.txt", "inner"), names(folder));
        assertFalse(folder.isFinishing());
        folder.onBackPressed();
        assertTrue(folder.isFinishing());
    }

    @Test
    public void listsHiddenFilesOnlyWhenAskedOpensFoldersInPlaceAndFilesWithView() {
        Dashboard.showHidden = false;
        assertEquals(asList("b.txt", "inner"), names(open()));
        Dashboard.showHidden = true;
        FolderActivity folder = open();
        // With hidden files shown, .hidden leads and inner moves to position 2, which the next
        // click opens. Files and folders share one name order.
        assertEquals(asList(".hidden", "b.txt", "inner"), names(folder));
        ListView list = folder.findViewById(R.id.folder_list);
        list.performItemClick(null, 2, 0);
        assertEquals(asList("x.txt"), names(folder));
        list.performItemClick(null, 0, 0);
        // Clicking a file starts an ACTION_VIEW intent with its MIME type and path, instead of
        // opening it in place.
        Intent view = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals(new File(dir, "inner/x.txt").getPath(), view.getData().getPath());
    }
}
