package com.project.filemanager.custom.mediachooser;

import java.io.File;

/**
 * Limits of the media selection, shared by every media fragment.
 */
public class MediaChooserConstants {

    /**
     * Name of the app's own capture folder.
     */
    public static String folderName = "File Manager";

    public static int SELECTED_IMAGE_SIZE_IN_MB = 50;
    public static int SELECTED_VIDEO_SIZE_IN_MB = 4096;

    /**
     * Selection stops when SELECTED_MEDIA_COUNT reaches this.
     */
    public static int MAX_MEDIA_LIMIT = 100;
    public static int SELECTED_MEDIA_COUNT = 0;

    /**
     * Returns 0 when the file is within the size limit for its kind, else its size in MB.
     */
    public static long checkMediaFileSize(File file, boolean isVideo) {
        long limit = isVideo ? SELECTED_VIDEO_SIZE_IN_MB : SELECTED_IMAGE_SIZE_IN_MB;
        long sizeInMb = file.length() / (1024 * 1024);
        return sizeInMb <= limit ? 0 : sizeInMb;
    }
}
