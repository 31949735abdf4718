/*
 * Host callback that reloads a tab: InstalledFrag passes 0, ArchivedFrag passes 1.
 */
package com.project.filemanager.custom.appbackup;

public interface ReloadInterface {
	public void reloadFrag(int num);
}
