package com.project.filemanager.custom.appbackup;

/**
 * Implemented by the host activity; the adapters report their check count through it.
 */
public interface onCheckChange {
	/**
	 * listId is 0 from the installed list and 1 from the archived list.
	 */
	public void oncheckchange(int listId, int selectedCount);
}
