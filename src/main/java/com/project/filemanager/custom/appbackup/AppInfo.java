package com.project.filemanager.custom.appbackup;

import android.graphics.Bitmap;

/**
 * An installed app or an archived apk.
 */
public class AppInfo {

	private String appName;
	private String packageName;
	private String path;
	private long appInstalledDate;
	private String permissions;
	private Bitmap appIconBitmap;
	private boolean appArchived;

	/**
	 * @param permissions
	 *            the requested permissions joined by '#', or null when none are requested
	 * @param appIconBitmap
	 *            null makes InstalledAdapter ask the package manager for the icon
	 */
	public AppInfo(String appName, String packageName, String path, long appInstalledDate,
			String permissions, Bitmap appIconBitmap) {
		this.appName = appName;
		this.packageName = packageName;
		this.path = path;
		this.appInstalledDate = appInstalledDate;
		this.permissions = permissions;
		this.appIconBitmap = appIconBitmap;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	/** The apk's path. */
	public String getPath() {
		return path;
	}

	public long getAppInstalledDate() {
		return appInstalledDate;
	}

	public String getPermissions() {
		return permissions;
	}

	public Bitmap getAppIconBitmap() {
		return appIconBitmap;
	}

	public boolean isAppArchived() {
		return appArchived;
	}

	public void setAppArchived(boolean appArchived) {
		this.appArchived = appArchived;
	}
}
