package com.project.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Thumbnail cache shared by the UI thread and CardPreviewer's background thread (LruCache is
 * thread-safe). Holds up to 4 MB of bitmaps.
 */
public class FilePreviewCache extends LruCache<File, Bitmap> {

    public FilePreviewCache() {
        super(4 * 1024 * 1024);
    }

    @Override
    protected int sizeOf(File file, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
