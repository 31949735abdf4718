/*
 * Each test compares FileUtils output with fixed expectations: every media type code resolves to a
 * PNG drawable, seven main kinds get distinct icons, byte counts scale by 1024, and epoch
 * milliseconds format as a day. Setup starts the content providers and pins the US locale, so
 * decimal separators and month names come out the same on any machine.
 */
package com.project.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.util.TypedValue;

import com.project.filemanager.custom.MediaConstants;
import com.smart.filemanager.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

/** The FileUtils rules the category lists rest on: type icons, sizes, dates. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Before
    public void setUp() {
        Host.install();
        // The size and date strings depend on the default locale, so it is fixed before each test.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void everyTypeCodeHasABitmapIconAndTheMainKindsDiffer() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Relies on the type codes forming one contiguous range from MEDIA_IMAGE to MEDIA_FOLDER.
        // Resolving each resource into a TypedValue exposes its file name.
        for (int type = MediaConstants.MEDIA_IMAGE; type <= MediaConstants.MEDIA_FOLDER; type++) {
            TypedValue value = new TypedValue();
            res.getValue(FileUtils.getFileImage(type), value, true);
            // Picasso's load(int) and placeholder decode it as a bitmap
            assertTrue(type + " " + value.string, value.string.toString().endsWith(".png"));
        }
        int[] kinds = {MediaConstants.MEDIA_AUDIO, MediaConstants.MEDIA_APK, MediaConstants.MEDIA_PDF,
                MediaConstants.MEDIA_ZIP, MediaConstants.MEDIA_DOC, MediaConstants.MEDIA_FOLDER, MediaConstants.MEDIA_FILE};
        // Compares every pair among the seven kinds, 21 comparisons in all. Any two kinds sharing
        // an icon id fail the test.
        for (int i = 0; i < kinds.length; i++)
            for (int j = i + 1; j < kinds.length; j++)
                assertNotEquals(FileUtils.getFileImage(kinds[i]), FileUtils.getFileImage(kinds[j]));
    }

    @Test
    public void sizesUseTheLargestUnitOf1024Reached() {
        // Below 1024 the count stays in whole bytes. From 1024 up it is divided by the largest
        // power of 1024 reached and shown with two decimals, so 1536 / 1024 gives 1.50 KB.
        assertEquals("0 B", FileUtils.formatFileSize(0));
        assertEquals("1023 B", FileUtils.formatFileSize(1023));
        assertEquals("1.00 KB", FileUtils.formatFileSize(1024));
        assertEquals("1.50 KB", FileUtils.formatFileSize(1536));
        assertEquals("1.00 MB", FileUtils.formatFileSize(1024 * 1024));
        assertEquals("3.00 GB", FileUtils.formatFileSize(3L * 1024 * 1024 * 1024));
    }

    @Test
    public void datesTakeMilliseconds() {
        Calendar day = Calendar.getInstance();
        // clear() zeroes every field, so seconds and milliseconds add nothing. A time of 23:59
        // must still give the 5th, and upper-casing lets the check ignore the month's case.
        day.clear();
        day.set(2024, Calendar.MARCH, 5, 23, 59);
        assertEquals("05 MAR 2024", FileUtils.getDate(day.getTimeInMillis()).toUpperCase(Locale.US));
    }
}
