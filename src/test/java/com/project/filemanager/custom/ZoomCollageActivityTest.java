/*
 * Drives the image viewer from the media screen. setUp inserts new.jpg (time 200) and old.jpg
 * (time 100) into one Camera bucket and opens MediaActivity on its images page. open taps a row
 * and builds ZoomCollageActivity from the intent the media screen started for a result, and keeps
 * that intent in opened so a test can later feed the viewer's result back. rows counts the
 * MediaStore rows for a path, which checks that a delete reaches the provider as well as the disk.
 */
package com.project.filemanager.custom;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import com.project.filemanager.MediaRows;
import com.project.filemanager.folders.MediaActivity;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;
import com.smart.filemanager.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ZoomCollageActivityTest {

    private File first, second;
    private MediaActivity media;
    private AdapterView<?> images;
    private ShadowActivity.IntentForResult opened;

    @Before
    public void setUp() throws Exception {
        Host.install();
        // AsyncTask work runs inline on the calling thread, and results posted to the main looper
        // arrive when it idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A static flag, so it is set here before each build rather than left to whatever an
        // earlier test set.
        FileUtils.isGridView = false;
        second = MediaRows.image("Camera", "old.jpg", 100);
        // The tests expect new.jpg at position 0 and old.jpg at position 1 of the list.
        first = MediaRows.image("Camera", "new.jpg", 200);
        media = Robolectric.buildActivity(MediaActivity.class,
                new Intent().putExtra("page_type", MediaConstants.PAGE_IMAGES)).setup().get();
        // Lets the loaded images reach the adapter before the list is read.
        shadowOf(getMainLooper()).idle();
        images = media.findViewById(R.id.listViewFromMediaChooser);
    }

    /** Taps the image at position in the media screen and opens the viewer it asks for. */
    private ZoomCollageActivity open(int position) {
        shadowOf(images).performItemClick(position);
        opened = shadowOf(media).getNextStartedActivityForResult();
        // Fails at once if the tap started any activity other than the viewer.
        assertEquals(ZoomCollageActivity.class.getName(), opened.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ZoomCollageActivity.class, opened.intent).setup().get();
    }

    private static int rows(File file) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DATA + " = ?", new String[]{file.getPath()}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void deleteRemovesFileAndRowAndFinishesAfterTheLastImage() {
        // Position 1 is old.jpg, and the pager is expected to start on that same index.
        ZoomCollageActivity viewer = open(1);
        ViewPager pager = viewer.findViewById(R.id.zoom_pager);
        assertEquals(1, pager.getCurrentItem());

        shadowOf(viewer).clickMenuItem(R.id.zoom_delete);
        assertFalse(second.exists());
        assertEquals(0, rows(second));
        assertEquals(1, rows(first));
        // With new.jpg still left, the viewer stays open and moves to the remaining item at index
        // 0.
        assertFalse(viewer.isFinishing());
        assertEquals(0, pager.getCurrentItem());

        shadowOf(viewer).clickMenuItem(R.id.zoom_delete);
        assertFalse(first.exists());
        assertTrue(viewer.isFinishing());
        // Deleting the last image finishes the viewer with RESULT_OK and reports leftpos 0.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(0, shadowOf(viewer).getResultIntent().getIntExtra("leftpos", -1));

        // back on the media screen the list has followed
        shadowOf(media).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        // Lets the media screen finish reloading before its count is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, images.getCount());
    }

    @Test
    public void shareAndDetailsOfTheImageShown() {
        ZoomCollageActivity viewer = open(0);

        shadowOf(viewer).clickMenuItem(R.id.zoom_share);
        // The started activity is a chooser that wraps the send intent in EXTRA_INTENT, and one
        // image still goes out as SEND_MULTIPLE with a one-element stream list.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(new ArrayList<>(Collections.singletonList(Uri.fromFile(first))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        shadowOf(viewer).clickMenuItem(R.id.zoom_details);
        // The details dialog's message must name the file and its full path.
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(details, details.contains("Name: new.jpg"));
        assertTrue(details, details.contains("Path: " + first.getAbsolutePath()));
    }

    @Test
    public void editWithNoEditorInstalledShowsAMessage() {
        ZoomCollageActivity viewer = open(0);
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves the intent, which drives the edit action into its no-application branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(viewer).clickMenuItem(R.id.zoom_edit);
        assertEquals("Oops! No Applications found to open this file", ShadowToast.getTextOfLatestToast());
    }
}
