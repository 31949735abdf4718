package com.project.filemanager.custom;

import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * One row of a category list (DataActivity, DocumentsActivity), built by FetchData.
 */
public class MediaData {
	private int mediaType;
	private boolean status;
	private ApplicationInfo applicationInfo;
	private String mediaCoverPath;
	/** Written directly when a list renames a row. */
	public String mediaPath;
	private String mediaMimeType;
	private String mediaTitle;
	/** The path the title was given for; a renamed row shows its file name instead. */
	private final String titlePath;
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
		this.titlePath = mediaPath;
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
		return mediaPath.equals(titlePath) ? mediaTitle : new File(mediaPath).getName();
	}

	/** In milliseconds. */
	public long getDateAdded() {
		return dateAdded;
	}

	public long getMediaSize() {
		return mediaSize;
	}
}
