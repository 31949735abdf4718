package com.project.filemanager.custom;

import android.content.pm.ApplicationInfo;

/**
 * One row of a category list (DataActivity, DocumentsActivity), built by FetchData.
 */
public class MediaData {
	private int mediaType;
	private boolean status;
	private ApplicationInfo applicationInfo;
	private String mediaCoverPath;
	/** Written directly when DataActivity renames a row. */
	public String mediaPath;
	private String mediaMimeType;
	private String mediaTitle;
	private long dateAdded;
	private long mediaSize;

	/**
	 * @param mediaType a MediaConstants.MEDIA_* code
	 * @param dateAdded in milliseconds
	 * @param mediaCoverPath the album art of audio rows, else null
	 * @param applicationInfo the app of apk rows, else null
	 */
	public MediaData(int mediaType, String mediaPath, String mediaTitle, String mediaMimeType, long dateAdded,
			long mediaSize, String mediaCoverPath, ApplicationInfo applicationInfo) {
		this.mediaType = mediaType;
		this.mediaPath = mediaPath;
		this.mediaTitle = mediaTitle;
		this.mediaMimeType = mediaMimeType;
		this.dateAdded = dateAdded;
		this.mediaSize = mediaSize;
		this.mediaCoverPath = mediaCoverPath;
		this.applicationInfo = applicationInfo;
	}

	public int getMediaType() {
		return mediaType;
	}

	/** The selection flag. */
	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/** May be null (not an apk, or an apk that could not be read). */
	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public String getMediaCoverPath() {
		return mediaCoverPath;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	/** May be null. */
	public String getMediaMimeType() {
		return mediaMimeType;
	}

	public String getMediaTitle() {
		return mediaTitle;
	}

	/** In milliseconds. */
	public long getDateAdded() {
		return dateAdded;
	}

	public long getMediaSize() {
		return mediaSize;
	}
}
