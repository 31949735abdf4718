/*
 * Column lists for ContentResolver queries against the MediaStore audio, image, video and general
 * file tables. A cursor from such a query returns its columns in array order, so any caller that
 * reads columns by index depends on the order kept here.
 */
package com.project.filemanager.custom;

import android.provider.MediaStore;

public abstract class DataManager {

	/**
	 * ALBUM_ID is what links a track to its album's artwork in MediaStore.
	 */
	public static String[] projectionAudio = { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_ADDED,
			MediaStore.Audio.Media.DATE_MODIFIED,
			MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.DISPLAY_NAME,
			MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.MIME_TYPE,
			MediaStore.Audio.Media.ALBUM_ID };

	/**
	 * In MediaStore, DATE_TAKEN is in milliseconds, while DATE_ADDED and DATE_MODIFIED are in
	 * seconds, so the two kinds of value need different conversions.
	 */
	public static String[] projectionImage = { MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN,
			MediaStore.Images.Media.MIME_TYPE,
			MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.DATE_ADDED,
			MediaStore.Images.Media.DATE_MODIFIED,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

	public static String[] projectionVideo = { MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
			MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.DATE_TAKEN,
			MediaStore.Video.Media.DATE_ADDED,
			MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.MIME_TYPE,
			MediaStore.Video.Media.BUCKET_ID,
			MediaStore.Video.Media.BUCKET_DISPLAY_NAME };

	/**
	 * These columns carry no _ID, so rows read with this projection cannot be turned into content
	 * URIs by id.
	 */
	public static String[] projectionFiles = { MediaStore.Files.FileColumns.TITLE,
			MediaStore.Files.FileColumns.DATA,
			MediaStore.Files.FileColumns.MIME_TYPE,
			MediaStore.Files.FileColumns.DATE_ADDED,
			MediaStore.Files.FileColumns.DATE_MODIFIED,
			MediaStore.Files.FileColumns.SIZE };

}
