package com.project.filemanager.custom;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the paths SearchCore found, in memory. The manifest declares it with AUTHORITY.
 */
public class SearchResultsProvider extends ContentProvider {

	public static final String AUTHORITY = "com.smart.filemanager.searchresults";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	/** The column holding a found file's absolute path. */
	public static final String PATH = "path";

	private final List<String> paths = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		paths.add(values.getAsString(PATH));
		return Uri.withAppendedPath(CONTENT_URI, String.valueOf(paths.size() - 1));
	}

	/** Every result in the order found, with the columns _id and path. */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { BaseColumns._ID, PATH });
		for (int i = 0; i < paths.size(); i++) {
			cursor.addRow(new Object[] { i, paths.get(i) });
		}
		return cursor;
	}

	/** Drops every result. */
	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = paths.size();
		paths.clear();
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
