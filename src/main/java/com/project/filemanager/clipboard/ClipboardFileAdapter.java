/*
 * Adapter that lists the clipboard's files in the shared file-row layout. The list is handed from
 * the clipboard to the base adapter once, at construction, and getView only defers to the base
 * class.
 */
package com.project.filemanager.clipboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.project.filemanager.BaseFileAdapter;
import com.project.utils.FileIconResolver;
import com.smart.filemanager.R;

public class ClipboardFileAdapter extends BaseFileAdapter {

	/**
	 * Holds the clipboard the adapter was built from, while the row data itself lives in the base
	 * class.
	 */
	final Clipboard clipboard;
	
	public ClipboardFileAdapter(Activity context, Clipboard clipboard, FileIconResolver fileIconResolver) {
		super(context, R.layout.list_item_file, clipboard.getFilesList(), fileIconResolver);
		this.clipboard = clipboard;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}
}
