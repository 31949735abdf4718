/*
 * Runs a file search on the IntentService worker thread. It reads the query and an optional start
 * path from the intent, and SearchCore writes the results to SearchResultsProvider. Local
 * broadcasts mark the start and end of each search.
 */
package com.project.filemanager.custom;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

public class SearchService extends IntentService {

	private SearchCore searcher;
	private LocalBroadcastManager lbm;

	public SearchService() {
		super("SearchService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		lbm = LocalBroadcastManager.getInstance(getApplicationContext());
		searcher = new SearchCore(this);
		searcher.setURI(SearchResultsProvider.CONTENT_URI);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		searcher.setQuery(intent.getStringExtra("org.openintents.extra.SEARCH_QUERY"));
		System.out.println("<<<checking SearchService.onHandleIntent() " +intent.getStringExtra("org.openintents.extra.SEARCH_QUERY"));
		String initPath = intent.getStringExtra("org.openintents.extra.SEARCH_INIT_PATH");
		
		// With no start path given, the search covers the whole filesystem from "/".
		File root = new File("/");
		if(initPath != null){
			root = new File(initPath);
		}
		
		// The started broadcast goes out before old results are dropped. search runs
		// synchronously, so the finished broadcast follows only after it returns.
		lbm.sendBroadcast(new Intent("org.openintents.action.SEARCH_STARTED"));
		searcher.dropPreviousResults();
		searcher.setRoot(root);
		searcher.search(root);
		lbm.sendBroadcast(new Intent("org.openintens.action.SEARCH_FINISHED"));
	}
}
