package com.project.filemanager.custom;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * Walks a folder tree and writes the path of each file whose name contains the query (ignoring
 * case) to the results provider at the URI.
 */
public class SearchCore {

	private Context context;
	private Uri uri;
	private String query;
	private File root;

	public SearchCore(Context context) {
		this.context = context;
	}

	public void setURI(Uri uri) {
		this.uri = uri;
	}

	public void setQuery(String query) {
		this.query = query.toLowerCase(Locale.getDefault());
	}

	/** Remembers the folder the search starts from; SearchService passes the same one to search. */
	public void setRoot(File root) {
		this.root = root;
	}

	public void dropPreviousResults() {
		context.getContentResolver().delete(uri, null, null);
	}

	/** Matches the files in dir and, recursively, in its subfolders. */
	public void search(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.getName().toLowerCase(Locale.getDefault()).contains(query)) {
				ContentValues values = new ContentValues();
				values.put(SearchResultsProvider.PATH, file.getAbsolutePath());
				context.getContentResolver().insert(uri, values);
			}
			if (file.isDirectory()) {
				search(file);
			}
		}
	}
}
