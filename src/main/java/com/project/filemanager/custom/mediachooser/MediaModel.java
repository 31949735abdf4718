package com.project.filemanager.custom.mediachooser;

/**
 * One image or video of a media list. The fields are read and written directly by the fragments
 * and adapters.
 */
public class MediaModel {

    public String url;
    public boolean status;
    public long size;
    /**
     * In milliseconds; the fragments multiply MediaStore's seconds by 1000.
     */
    public long date_added;
    /**
     * Shown as is in the video rows, e.g. "1:05".
     */
    public String videoduration;

    public MediaModel(String url, boolean status) {
        this.url = url;
        this.status = status;
    }
}
