/*
 * Builds media test input: add writes a MediaStore row for a path under the external storage
 * directory into the content resolver of the Robolectric application, and can also write the file
 * itself, so tests see both through the same resolver. image is the usual entry: a row in the
 * images table whose bucket id comes from the folder name.
 */
package com.project.filemanager;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Test input of the media screens: a file on the card and its MediaStore row. */
public final class MediaRows {

    /**
     * Only static helpers, so no instances.
     */
    private MediaRows() {
    }

    /** Adds a row for folder/name (bucket id bucketId); makes the file only when onDisk. */
    public static File add(Uri uri, String folder, int bucketId, String name, long seconds, boolean onDisk) throws IOException {
        // The folder "Camera" and the name "new.jpg" give <external storage>/Camera/new.jpg, and
        // the row stores this path even when onDisk is false, which yields a row whose file is
        // missing.
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        if (onDisk) {
            file.getParentFile().mkdirs();
            // Writes 64 zero bytes, the same size the SIZE column reports below.
            Files.write(file.toPath(), new byte[64]);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        row.put(MediaStore.Video.Media.BUCKET_ID, bucketId);
        row.put(MediaStore.Video.Media.SIZE, 64L);
        row.put(MediaStore.Video.Media.DATE_ADDED, seconds);
        // The same instant in two units: DATE_ADDED is in seconds and DATE_TAKEN in milliseconds,
        // so seconds 200 gives 200 and 200000.
        row.put(MediaStore.Video.Media.DATE_TAKEN, seconds * 1000);
        row.put(MediaStore.Video.Media.DURATION, 65000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, row);
        return file;
    }

    public static File image(String folder, String name, long seconds) throws IOException {
        // folder.hashCode() gives every image in one folder the same bucket id, and the file is
        // always written to disk.
        return add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder, folder.hashCode(), name, seconds, true);
    }
}
