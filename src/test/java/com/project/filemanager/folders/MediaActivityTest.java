/*
 * Runs MediaActivity over media-store rows inserted by the MediaRows helper. It checks the image,
 * WhatsApp and video pages, the selection limit, the selection handed back as a result, and delete
 * and rename from the action mode. setUp adds three images as files, two in Camera and one in the
 * WhatsApp folder, plus a Camera row added with false that the pages must not list. The helpers
 * pick the list or grid view according to the static FileUtils.isGridView and read the name text
 * of an inflated row. Background tasks run inline, and tearDown restores the static limit a test
 * may lower.
 */
package com.project.filemanager.folders;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.Arrays.asList;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.project.filemanager.MediaRows;
import com.project.filemanager.custom.MediaConstants;
import com.project.filemanager.custom.mediachooser.MediaChooserConstants;
import com.project.filemanager.custom.mediachooser.MediaModel;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;
import com.smart.filemanager.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

    private File older, newer;

    @Before
    public void setUp() throws Exception {
        Host.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FileUtils.isGridView = false;
        // The third arguments (100, 300 and 200) decide the images-page order, largest first: b,
        // then w, then a.
        older = MediaRows.image("Camera", "a.jpg", 100);
        newer = MediaRows.image("Camera", "b.jpg", 300);
        MediaRows.image(MediaConstants.PAGE_WHATSAPP, "w.jpg", 200);
        // This row is added with false and must not appear, which is why the images page counts 3
        // rows, not 4.
        MediaRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera", 1, "gone.jpg", 400, false);
    }

    @After
    public void tearDown() {
        // MAX_MEDIA_LIMIT is static, so a test that lowers it must not leak into the others.
        MediaChooserConstants.MAX_MEDIA_LIMIT = 100;
    }

    private MediaActivity start(String page) {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class,
                new Intent().putExtra("page_type", page)).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static AdapterView<?> shown(MediaActivity activity) {
        // Both views exist in the layout; only the one for the current mode is read.
        return activity.findViewById(FileUtils.isGridView ? R.id.gridViewFromMediaChooser : R.id.listViewFromMediaChooser);
    }

    private static String name(AdapterView<?> view, int position) {
        return ((TextView) view.getAdapter().getView(position, null, view).findViewById(R.id.txt_medianame)).getText().toString();
    }

    private static void longPress(AdapterView<?> view, int position) {
        // The position is also passed as the id argument.
        view.getOnItemLongClickListener().onItemLongClick(view, null, position, position);
    }

    @Test
    public void imagesListsEveryImageOnDiskNewestFirstAndWhatsAppOnlyItsFolder() {
        AdapterView<?> images = shown(start(MediaConstants.PAGE_IMAGES));
        // b.jpg (300) leads, w.jpg (200) sits in the middle and a.jpg (100) is last. The WhatsApp
        // page lists only its own folder.
        assertEquals(3, images.getCount());
        assertEquals("b.jpg", name(images, 0));
        assertEquals("a.jpg", name(images, 2));

        AdapterView<?> whatsapp = shown(start(MediaConstants.PAGE_WHATSAPP));
        assertEquals(1, whatsapp.getCount());
        assertEquals("w.jpg", name(whatsapp, 0));
    }

    @Test
    public void videoFoldersWithCountsOpenTheirVideos() throws Exception {
        // Movies gets two videos, Clips one, and Removed one added with false. The folder grid
        // must show only the two live folders, in name order, each with its count in brackets.
        MediaRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", 7, "m1.mp4", 100, true);
        MediaRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", 7, "m2.mp4", 200, true);
        MediaRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Clips", 8, "c.mp4", 300, true);
        MediaRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Removed", 9, "r.mp4", 400, false);
        FileUtils.isGridView = true;
        MediaActivity activity = start(MediaConstants.PAGE_VIDEOS);

        AdapterView<?> folders = shown(activity);
        assertEquals(2, folders.getCount());
        assertEquals("Clips (1)", name(folders, 0));
        assertEquals("Movies (2)", name(folders, 1));

        // Opening Movies lists its videos with the larger third argument first, so m2 (200) comes
        // before m1 (100). The switch then changes to list mode while inside the folder.
        shadowOf(folders).performItemClick(1);
        shadowOf(getMainLooper()).idle();
        activity.btn_switchview.performClick();
        AdapterView<?> videos = shown(activity);
        assertEquals(2, videos.getCount());
        assertTrue(((MediaModel) videos.getItemAtPosition(0)).url.endsWith("/Movies/m2.mp4"));
        View row = videos.getAdapter().getView(0, null, videos);
        // The idle lets any work that building the row posted finish before the row is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("01:05", ((TextView) row.findViewById(R.id.txt_mediasize)).getText().toString());
        // no frame can be read here: the video icon stands in
        assertEquals(R.drawable.ic_cat_video, shadowOf(((ImageView) row.findViewById(R.id.img_category)).getDrawable()).getCreatedFromResId());

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // the folders come back in the list mode chosen meanwhile
        ViewSwitcher switcher = activity.findViewById(R.id.viewSwitcher);
        assertEquals(R.id.listViewFromMediaChooser, switcher.getCurrentView().getId());
    }

    @Test
    public void selectingPastTheLimitIsRefused() {
        // With a limit of one, the long press uses the only slot. The tap on row 1 must be refused
        // with a toast and leave that row's status false.
        MediaChooserConstants.MAX_MEDIA_LIMIT = 1;
        AdapterView<?> images = shown(start(MediaConstants.PAGE_IMAGES));
        longPress(images, 0);
        shadowOf(images).performItemClick(1);
        assertEquals("You can select at most  1 file", ShadowToast.getTextOfLatestToast());
        assertTrue(((MediaModel) images.getItemAtPosition(0)).status);
        assertFalse(((MediaModel) images.getItemAtPosition(1)).status);
    }

    @Test
    public void theSelectionReturnedFollowsLeavingSelectionAndSelectAll() {
        MediaActivity activity = start(MediaConstants.PAGE_IMAGES);
        AdapterView<?> images = shown(activity);
        // Leaving the action mode with finishActionMode(false) must drop the selection of row 0.
        // The later long press on row 2 therefore returns only a.jpg's path.
        longPress(images, 0);
        activity.finishActionMode(false);
        longPress(images, 2);
        assertEquals(asList(older.getPath()), shadowOf(activity).getResultIntent().getStringArrayListExtra("list"));

        // Select all marks all three rows, and tapping row 2 then deselects a.jpg. That leaves
        // b.jpg and the WhatsApp image in row order, and the shared counter must agree at 2.
        activity.onActionItemClicked(null, new RoboMenuItem(R.id.action_selectAll));
        shadowOf(images).performItemClick(2);
        assertEquals(asList(newer.getPath(), ((MediaModel) images.getItemAtPosition(1)).url),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("list"));
        assertEquals(2, MediaChooserConstants.SELECTED_MEDIA_COUNT);
    }

    @Test
    public void deleteThenRenameFromTheActionModeUpdateTheList() {
        MediaActivity activity = start(MediaConstants.PAGE_IMAGES);
        AdapterView<?> images = shown(activity);
        // Deleting row 0 removes b.jpg from disk along with its row, leaving w.jpg at row 0 and
        // a.jpg at row 1.
        longPress(images, 0);
        activity.onActionItemClicked(null, new RoboMenuItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(newer.exists());
        assertEquals(2, images.getCount());

        // the old first row is gone, so the rename must find a.jpg at its new place
        longPress(images, 1);
        activity.onActionItemClicked(null, new RoboMenuItem(R.id.action_rename));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("renamed.jpg");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The rename must change the file on disk and the name shown in row 1.
        assertFalse(older.exists());
        assertTrue(new File(older.getParentFile(), "renamed.jpg").exists());
        assertEquals("renamed.jpg", name(images, 1));
    }
}
