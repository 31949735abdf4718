/*
 * Exercises the action mode of DataActivity, opened as the Downloads page, and of
 * DocumentsActivity over real files written to external storage. It covers delete, rename, select
 * all, copy and cut through FolderActivity, share, info, zip extraction and home-screen shortcuts.
 * Rows reach the screens through the Data singleton: rows() turns files into MediaData, and
 * select() stores them with setList before building the activity. Each action is fired through
 * onActionItemClicked, after which the main looper is drained, and any dialog it shows is answered
 * by confirm(). Background tasks run inline, so their results are visible once the looper is idle.
 */
package com.project.filemanager.folders;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.Arrays.asList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.project.filemanager.clipboard.Clipboard;
import com.project.filemanager.custom.Data;
import com.project.filemanager.custom.MediaData;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The action mode of DataActivity (Downloads page) over files made here. */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {

    /**
     * This is the shared folder for every test's files. setUp rewrites a.txt and b.txt in it each
     * time, replacing earlier contents.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "src");
    private File a, b;
    private DataActivity activity;
    private ListView list;

    @Before
    public void setUp() throws IOException {
        Host.install();
        // AsyncTask work now runs on the calling thread instead of a pool, so file operations have
        // finished by the time the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The tests address rows through the list view, so grid mode is switched off. It is a
        // static that another test may have left set.
        FileUtils.isGridView = false;
        dir.mkdirs();
        // a.txt holds 3 bytes and b.txt holds 5. The info test adds these up to 8.
        a = write("a.txt", "aaa");
        b = write("b.txt", "bbbbb");
    }

    private File write(String name, String text) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
        return file;
    }

    private static List<MediaData> rows(List<File> files) {
        List<MediaData> data = new ArrayList<>();
        for (File f : files) {
            // Directories and files get different first arguments (15 and 14). The size argument
            // comes from File.length().
            data.add(new MediaData(f.isDirectory() ? 15 : 14, f.getPath(), f.getName(), null, 0, f.length(), null, null));
        }
        return data;
    }

    /** Opens the list over the files and selects rows: a long press, then taps. */
    private void select(List<File> files, int... rows) {
        // The rows must be in the singleton before the activity is built, since the list shows
        // what the activity finds there.
        Data.getInstance().setList(rows(files));
        activity = Robolectric.buildActivity(DataActivity.class, new Intent().putExtra("page_type", "Downloads")).setup().get();
        list = activity.findViewById(R.id.list);
        // The long press on rows[0] opens the action mode with that row selected, and later
        // indices are added by taps. At least one index must be passed, because rows[0] is read
        // unconditionally.
        list.getOnItemLongClickListener().onItemLongClick(list, null, rows[0], 0);
        for (int i = 1; i < rows.length; i++) {
            list.performItemClick(null, rows[i], 0);
        }
    }

    private static List<String> paths() {
        List<String> paths = new ArrayList<>();
        // This reads the singleton back, so it reflects rows that actions removed or renamed.
        for (MediaData row : Data.getInstance().getList()) {
            paths.add(row.getMediaPath());
        }
        return paths;
    }

    private void click(int id) {
        click(activity, id);
    }

    private static void click(AppActionBar screen, int id) {
        // The menu item is a bare RoboMenuItem that carries only the id, and no action mode is
        // passed. Idling afterwards runs what the click posted, such as dialogs and toasts.
        screen.onActionItemClicked(null, new RoboMenuItem(id));
        shadowOf(getMainLooper()).idle();
    }

    private static void confirm(String text) {
        // This always answers the newest dialog. With non-null text it first fills the dialog's
        // android.R.id.edit field, as the rename dialog needs.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesTheSelectedFilesFromDiskAndList() throws IOException {
        File c = write("c.txt", "c");
        // Rows 0 and 1 (a and b) are selected and c stays. Only c's path may remain, and the toast
        // counts the two deleted files.
        select(asList(a, b, c), 0, 1);
        click(R.id.action_delete);
        confirm(null);
        assertFalse(a.exists() || b.exists());
        assertEquals(asList(c.getPath()), paths());
        assertEquals("2 files deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllAfterADeleteCountsTheRowsShown() throws IOException {
        select(asList(a, b, write("c.txt", "c")), 0);
        click(R.id.action_delete);
        confirm(null);
        // After a is deleted the list shows two rows. A fresh long press plus select all must
        // count those two, not the three the page opened with.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        click(R.id.action_selectAll);
        click(R.id.action_info);
        assertEquals("2 objects", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void documentsRowsFollowRenameAndDelete() throws IOException {
        File doc = write("sheet.xlsx", "x");
        Data.getInstance().setList(rows(asList(doc)));
        Data.getInstance().setTextList(rows(asList(a, b)));
        // Page 0 of the documents screen shows the setList rows and page 1 the setTextList rows,
        // each in its own list view.
        DocumentsActivity documents = Robolectric.buildActivity(DocumentsActivity.class, new Intent().putExtra("page_type", "Documents")).setup().get();
        ListView docs = documents.fragmentslist.get(0).getView().findViewById(R.id.list);
        ListView texts = documents.fragmentslist.get(1).getView().findViewById(R.id.list);

        // Renaming on the text page must update the first text row's path and title in place.
        texts.getOnItemLongClickListener().onItemLongClick(texts, null, 0, 0);
        click(documents, R.id.action_rename);
        confirm("todo.txt");
        MediaData renamed = Data.getInstance().getTextList().get(0);
        assertEquals(new File(dir, "todo.txt").getPath(), renamed.getMediaPath());
        assertEquals("todo.txt", renamed.getMediaTitle());

        // Deleting the only document must empty both the singleton list and its adapter, while the
        // text page keeps its two rows.
        docs.getOnItemLongClickListener().onItemLongClick(docs, null, 0, 0);
        click(documents, R.id.action_delete);
        confirm(null);
        assertTrue(Data.getInstance().getList().isEmpty());
        assertEquals(0, docs.getAdapter().getCount());
        assertEquals(2, texts.getAdapter().getCount());
    }

    @Test
    public void documentsComeBackAfterARecreateAndStillSwitchBothPages() throws IOException {
        Data.getInstance().setList(rows(asList(write("sheet.xlsx", "x"))));
        Data.getInstance().setTextList(rows(asList(a, b)));
        // recreate() rebuilds the activity and its fragments. The switch button must then flip
        // both pages to the grid, and each page keeps its own row count (page 0 has one, page 1
        // has two, hence page + 1).
        DocumentsActivity documents = Robolectric.buildActivity(DocumentsActivity.class, new Intent().putExtra("page_type", "Documents")).setup().recreate().get();
        documents.findViewById(R.id.btn_switchview).performClick();
        for (int page = 0; page < 2; page++) {
            View shown = documents.fragmentslist.get(page).getView();
            assertEquals(R.id.gridview, ((ViewSwitcher) shown.findViewById(R.id.viewswitcher)).getCurrentView().getId());
            assertEquals(page + 1, ((ListView) shown.findViewById(R.id.list)).getCount());
        }
    }

    @Test
    public void renameRenamesFileAndRowAndFailsForAFileThatIsGone() {
        // Renaming row 0 (a) to c.txt keeps the renamed row at position 0, ahead of b.
        select(asList(a, b), 0);
        click(R.id.action_rename);
        confirm("c.txt");
        File c = new File(dir, "c.txt");
        assertTrue(c.exists() && !a.exists());
        assertEquals(asList(c.getPath(), b.getPath()), paths());

        select(asList(b), 0);
        // b is deleted from disk after being listed, so the rename must fail, report the failure
        // in a toast and create nothing.
        b.delete();
        click(R.id.action_rename);
        confirm("d.txt");
        assertEquals("File could not be renamed to d.txt", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dir, "d.txt").exists());
    }

    /** Pastes through the FolderActivity started for result, into dest. */
    private void paste(File dest) {
        // The copy or cut action started FolderActivity for a result, and that same intent is used
        // to build it here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, started).setup().get();
        ListView folderList = folder.findViewById(R.id.folder_list);
        folderList.performItemClick(null, 0, 0); // "dest" sorts before "src"
        // Before pasting, the clipboard list shows exactly the one selected file.
        assertEquals(1, ((ListView) folder.findViewById(R.id.clipboard_list)).getAdapter().getCount());
        shadowOf(folder).clickMenuItem(R.id.menu_paste);
        shadowOf(getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        assertTrue(folder.isFinishing());
        // Robolectric does not route the result back on its own; receiveResult hands it to the
        // data activity's onActivityResult.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
    }

    @Test
    public void copyAndCutPasteThroughFolderActivityAndReportBack() {
        File dest = new File(Environment.getExternalStorageDirectory(), "dest");
        dest.mkdir();
        select(asList(a, b), 0);
        // A copy keeps a at its source, and after the paste the clipboard must be empty.
        click(R.id.action_copy);
        paste(dest);
        assertTrue(new File(dest, "a.txt").exists() && a.exists());
        assertTrue(Clipboard.getInstance(activity).getFiles().isEmpty());

        // This time row 1 (b) is cut, so the source file must be gone and its row dropped.
        select(asList(a, b), 1);
        click(R.id.action_cut);
        paste(dest);
        assertTrue(new File(dest, "b.txt").exists() && !b.exists());
        assertEquals(asList(a.getPath()), paths()); // onFileMoved drops the row
    }

    @Test
    public void aCopyOnAReloadedPageShowsTheNewRowsInBothViews() throws IOException {
        File pdf = write("one.pdf", "p");
        // The media store gets rows for one.pdf and for a two.pdf that is never written. The page
        // itself opens with only one.pdf as its single row.
        for (File file : asList(pdf, new File(dir, "two.pdf"))) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        }
        File dest = new File(Environment.getExternalStorageDirectory(), "dest");
        dest.mkdir();
        Data.getInstance().setList(rows(asList(pdf)));
        activity = Robolectric.buildActivity(DataActivity.class, new Intent().putExtra("page_type", "PDF")).setup().get();
        list = activity.findViewById(R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        click(R.id.action_copy);
        paste(dest);
        // The extra idle lets work posted after the result arrives run before the views are
        // checked.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.btn_switchview).performClick();
        // The page started with one row, so a grid count of 2 shows that the rows brought in after
        // the paste reached the grid view and not only the list.
        assertEquals(2, ((GridView) activity.findViewById(R.id.gridview)).getCount());
    }

    private Intent shared() {
        // The started intent carries the actual share intent under EXTRA_INTENT, as a chooser
        // intent does.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsOneFileOrSeveral() {
        select(asList(a, b), 0);
        click(R.id.action_share);
        // One selected file goes out as ACTION_SEND with a single file URI. Tapping row 1 adds b
        // and switches to ACTION_SEND_MULTIPLE with a list of two.
        Intent one = shared();
        assertEquals(Intent.ACTION_SEND + " text/plain", one.getAction() + " " + one.getType());
        assertEquals(Uri.fromFile(a), one.getParcelableExtra(Intent.EXTRA_STREAM));

        list.performItemClick(null, 1, 0);
        click(R.id.action_share);
        Intent several = shared();
        assertEquals(Intent.ACTION_SEND_MULTIPLE + " text/plain", several.getAction() + " " + several.getType());
        assertEquals(2, several.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void infoDialogShowsNamesTotalSizeAndType() {
        select(asList(a, b), 0, 1);
        click(R.id.action_info);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message doubles as the assertion text, so a failure shows what the dialog said. The
        // expected size 3 + 5 = 8 is formatted by the same helper.
        assertTrue(message, message.contains("a.txt") && message.contains("b.txt")
                && message.contains("Size: " + FileUtils.formatFileSize(8L)) && message.contains("MIME type: text/plain"));
    }

    @Test
    public void extractIsOfferedForOneZipOnlyAndUnzipsBesideItThenOpens() throws IOException {
        File zip = new File(dir, "z.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The archive holds one 3-byte entry inside a subfolder, so extraction must create the
            // folder as well as the file.
            out.putNextEntry(new ZipEntry("inner/x.txt"));
            out.write("xyz".getBytes());
        }
        select(asList(zip, a), 0);
        Menu menu = new MenuBuilder(activity);
        // Calling create and then prepare builds and filters the menu as a running action mode
        // would. Extract is visible only while the zip is the single selected row.
        activity.onCreateActionMode(null, menu);
        activity.onPrepareActionMode(null, menu);
        assertTrue(menu.findItem(R.id.menu_extractzip).isVisible());
        // Tapping row 1 adds a.txt and hides extract. The second tap deselects it, leaving the zip
        // selected alone.
        list.performItemClick(null, 1, 0);
        activity.onPrepareActionMode(null, menu);
        assertFalse(menu.findItem(R.id.menu_extractzip).isVisible());

        list.performItemClick(null, 1, 0);
        click(R.id.menu_extractzip);
        // Extraction goes beside the archive, into a folder named after it without ".zip". The
        // confirm dialog that follows opens that folder through a "directory" extra.
        File extracted = new File(dir, "z");
        assertEquals(3, new File(extracted, "inner/x.txt").length());
        confirm(null);
        assertEquals(extracted.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("directory"));
    }

    @Test
    public void addToHomeScreenBroadcastsAShortcutPerFile() {
        File sub = new File(dir, "sub");
        sub.mkdir();
        // A folder and a file are both selected, and one shortcut broadcast is expected per item.
        select(asList(a, sub), 0, 1);
        click(R.id.menu_add_homescreen_icon);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        for (Intent shortcut : sent) {
            assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
            Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            // A folder shortcut targets Dashboard with a "directory" extra. A file shortcut opens
            // the file with ACTION_VIEW and its MIME type.
            if (shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME).equals("sub")) {
                assertEquals(Dashboard.class.getName(), target.getComponent().getClassName());
                assertEquals(sub.getPath(), target.getStringExtra("directory"));
            } else {
                assertEquals(Intent.ACTION_VIEW, target.getAction());
                assertEquals(Uri.fromFile(a) + " text/plain", target.getData() + " " + target.getType());
            }
        }
    }
}
