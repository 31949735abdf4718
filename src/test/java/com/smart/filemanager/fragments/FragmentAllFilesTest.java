/*
 * Drives the All Files list on the Dashboard end to end. Each test inserts rows into the in-memory
 * MediaStore and taps a category row. It then checks the intent that tap starts, the rows left in
 * the shared Data singleton, and the screen built from that intent. Setup makes AsyncTasks run
 * inline, resets the static grid flag and builds the dashboard, so every tap finishes loading
 * before it returns. The helpers insert rows, tap a row by label, start an activity from an intent
 * and print rows compactly.
 */
package com.smart.filemanager.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.project.filemanager.custom.Data;
import com.project.filemanager.custom.MediaConstants;
import com.project.filemanager.custom.MediaData;
import com.project.filemanager.folders.Dashboard;
import com.project.filemanager.folders.DataActivity;
import com.project.filemanager.folders.DocumentsActivity;
import com.project.filemanager.folders.FolderActivity;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;
import com.smart.filemanager.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentAllFilesTest {

    private Dashboard dashboard;

    @Before
    public void setUp() {
        Host.install();
        // Runs AsyncTask work on the calling thread, so a category's query completes within the
        // tap and Data is filled before the assertions read it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // isGridView is static and the tests flip it, so resetting it makes each test start in
        // list mode.
        FileUtils.isGridView = false;
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Every row gets the same 2048-byte size and album id. dateAddedSeconds is in seconds, and the
     * music test later reads it back multiplied by 1000.
     */
    private static void insert(Uri uri, String path, String mime, long dateAddedSeconds) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.TITLE, new File(path).getName());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.MediaColumns.DATE_ADDED, dateAddedSeconds);
        row.put(MediaStore.MediaColumns.SIZE, 2048L);
        row.put(MediaStore.Audio.Media.ALBUM_ID, 1L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, row);
    }

    private static void insertFile(String path, String mime) {
        // Non-audio rows go to the generic files table, all with the same fixed date of 100
        // seconds.
        insert(MediaStore.Files.getContentUri("external"), path, mime, 100);
    }

    /** Taps the row of the All Files list showing text starting with label; returns what it started. */
    private Intent tap(String label) {
        // Matches by prefix, so the label need not be the row's whole text.
        ListView categories = dashboard.findViewById(R.id.categories);
        for (int i = 0; i < categories.getCount(); i++) {
            if (categories.getItemAtPosition(i).toString().startsWith(label)) {
                shadowOf(categories).performItemClick(i);
                // Idling lets the work posted by the click run. getNextStartedActivity then
                // returns the started intent, or null if nothing started.
                shadowOf(getMainLooper()).idle();
                return shadowOf(dashboard).getNextStartedActivity();
            }
        }
        // Putting the label in the error names the missing row in the test output.
        throw new AssertionError(label);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. Idling afterwards runs
        // anything those steps posted, so the returned screen is fully built.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The rows as "path type, ...". */
    private static String describe(List<MediaData> rows) {
        StringBuilder text = new StringBuilder();
        // Joins the rows with comma and space, with no leading separator, giving e.g.
        // "/sdcard/a.pdf 5, /sdcard/b.pdf 5".
        for (MediaData row : rows)
            text.append(text.length() == 0 ? "" : ", ").append(row.getMediaPath()).append(' ').append(row.getMediaType());
        return text.toString();
    }

    @Test
    public void musicComesFromTheAudioTableNewestFirstAndSwitchesBetweenListAndGrid() {
        // Two songs with different dates, plus a PDF in the files table that must not show up
        // under music.
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/old.mp3", "audio/mpeg", 1000);
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/new.mp3", "audio/mpeg", 2000);
        insertFile("/sdcard/a.pdf", "application/pdf");

        Intent intent = tap(MediaConstants.PAGE_MUSIC);
        assertEquals(DataActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MediaConstants.PAGE_MUSIC, intent.getStringExtra(MediaConstants.PAGE_TYPE));
        // The default of true would fail this check if the extra were absent, so passing proves
        // NO_DATA was sent as false.
        assertFalse(intent.getBooleanExtra(Dashboard.NO_DATA, true));
        List<MediaData> rows = Data.getInstance().getList();
        // Newest first: new.mp3 (added at 2000) comes before old.mp3 (1000). Both carry type code
        // 3.
        assertEquals("/sdcard/Music/new.mp3 3, /sdcard/Music/old.mp3 3", describe(rows));
        // The stored 2000 seconds comes back as 2,000,000 milliseconds.
        assertEquals(2000 * 1000L, rows.get(0).getDateAdded());

        DataActivity screen = start(DataActivity.class, intent);
        ViewSwitcher switcher = screen.findViewById(R.id.viewswitcher);
        View button = screen.findViewById(R.id.btn_switchview);
        assertEquals(2, ((ListView) screen.findViewById(R.id.list)).getCount());
        assertEquals(R.id.list, switcher.getCurrentView().getId());
        // The button and the menu item both flip the same static flag and the same switcher. The
        // button's selected state follows grid mode.
        button.performClick();
        assertTrue(FileUtils.isGridView);
        assertTrue(button.isSelected());
        assertEquals(R.id.gridview, switcher.getCurrentView().getId());
        RoboMenuItem item = new RoboMenuItem(R.id.menu_changeView);
        screen.onOptionsItemSelected(item);
        assertFalse(FileUtils.isGridView);
        assertEquals(R.id.list, switcher.getCurrentView().getId());
        // Back in list mode, the menu icon is the grid one. The two drawables are compared by the
        // resource each was created from.
        assertEquals(shadowOf(screen.getDrawable(R.drawable.asus_ic_grid_view_click)).getCreatedFromResId(),
                shadowOf(item.getIcon()).getCreatedFromResId());
    }

    @Test
    public void pdfComesFromTheFilesTableAndATapViewsItWithItsMimeType() {
        insertFile("/sdcard/one.pdf", "application/pdf");
        // The upper-case .PDF extension still counts as PDF, while the text file is left out.
        insertFile("/sdcard/two.PDF", "application/pdf");
        insertFile("/sdcard/notes.txt", "text/plain");

        Intent intent = tap(MediaConstants.PAGE_PDF);
        assertEquals("/sdcard/one.pdf 5, /sdcard/two.PDF 5", describe(Data.getInstance().getList()));

        DataActivity screen = start(DataActivity.class, intent);
        ListView list = screen.findViewById(R.id.list);
        // Position 1 is two.PDF, so the view intent carries that path's file URI and the row's
        // MIME type.
        shadowOf(list).performItemClick(1);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(new File("/sdcard/two.PDF")), view.getData());
    }

    @Test
    public void documentsFillBothPagesAndTheButtonSwitchesBoth() {
        insertFile("/sdcard/a.docx", "application/msword");
        insertFile("/sdcard/b.xls", "application/vnd.ms-excel");
        insertFile("/sdcard/c.txt", "text/plain");
        insertFile("/sdcard/d.csv", "text/csv");
        insertFile("/sdcard/e.pdf", "application/pdf");

        Intent intent = tap(MediaConstants.PAGE_DOCUMENTS);
        assertEquals(DocumentsActivity.class.getName(), intent.getComponent().getClassName());
        // Office formats fill the main list and plain text and CSV fill the separate text list,
        // each with its own type code. The PDF appears in neither.
        assertEquals("/sdcard/a.docx 11, /sdcard/b.xls 13", describe(Data.getInstance().getList()));
        assertEquals("/sdcard/c.txt 6, /sdcard/d.csv 7", describe(Data.getInstance().getTextList()));
        DocumentsActivity screen = start(DocumentsActivity.class, intent);
        assertEquals(2, ((ListView) screen.findViewById(R.id.list)).getCount());
        View button = screen.findViewById(R.id.btn_switchview);
        button.performClick();
        assertTrue(FileUtils.isGridView && button.isSelected());
        // One press switches both pages to the grid, and each page's own switcher is checked.
        for (int page = 0; page < 2; page++) {
            ViewSwitcher switcher = screen.fragmentslist.get(page).getView().findViewById(R.id.viewswitcher);
            assertEquals(R.id.gridview, switcher.getCurrentView().getId());
        }
    }

    @Test
    public void emptyCategoriesShowTheNoDataState() {
        // Nothing was inserted, so this category is empty and the intent carries NO_DATA true. The
        // default of false makes the assertion meaningful.
        Intent intent = tap(MediaConstants.PAGE_COMPRESSED);
        assertTrue(intent.getBooleanExtra(Dashboard.NO_DATA, false));
        DataActivity screen = start(DataActivity.class, intent);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodatatextview).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.viewswitcher).getVisibility());

        intent = tap(MediaConstants.PAGE_DOCUMENTS);
        assertTrue(intent.getBooleanExtra(Dashboard.NO_DATA, false));
        DocumentsActivity documents = start(DocumentsActivity.class, intent);
        // With no data, the menu toggle leaves grid mode off.
        documents.onOptionsItemSelected(new RoboMenuItem(R.id.menu_changeView));
        assertFalse(FileUtils.isGridView);
    }

    @Test
    public void downloadsListTheDownloadFolderAndFoldersOpenInTheFolderBrowser() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File folder = new File(downloads, "album");
        // mkdirs and createNewFile return false when the entry already exists, so these assertions
        // also require a fresh downloads directory.
        assertTrue(folder.mkdirs());
        assertTrue(new File(downloads, "song.mp3").createNewFile());

        Intent intent = tap(MediaConstants.PAGE_DOWNLOADS);
        // The folder comes first with type code 15, then the song with 3.
        assertEquals(folder + " 15, " + new File(downloads, "song.mp3") + " 3", describe(Data.getInstance().getList()));
        DataActivity screen = start(DataActivity.class, intent);
        // Tapping a folder row opens the folder browser on its absolute path instead of viewing
        // the folder.
        shadowOf((ListView) screen.findViewById(R.id.list)).performItemClick(0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(folder.getAbsolutePath(), open.getStringExtra("directory"));

        // The storage row is matched by its literal text and opens the browser at the external
        // storage root.
        open = tap("Internal storage");
        assertEquals(FolderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Environment.getExternalStorageDirectory().getPath(), open.getStringExtra("directory"));
    }
}
