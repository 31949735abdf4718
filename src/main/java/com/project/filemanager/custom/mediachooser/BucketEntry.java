package com.project.filemanager.custom.mediachooser;

/**
 * One media folder. bucketUrl is the newest file in it, used as its thumbnail.
 */
public class BucketEntry {

    public int bucketId;
    public String bucketName;
    public String bucketUrl;
    public boolean status;
    /**
     * In milliseconds.
     */
    public long date_added;
    public int datacount;

    public BucketEntry(int bucketId, String bucketName, String bucketUrl, boolean status) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.bucketUrl = bucketUrl;
        this.status = status;
    }

    /**
     * Equal by bucket id: every cursor row builds a new entry, and list.contains must find the
     * folder already listed.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BucketEntry && ((BucketEntry) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }

    @Override
    public String toString() {
        return bucketName + " (" + bucketId + ") " + bucketUrl;
    }
}
