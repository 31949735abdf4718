package com.project.filemanager.custom.mediachooser;

import android.os.AsyncTask;

/**
 * Base of the thumbnail loaders. Callers run them with
 * executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, ...), so rows load in parallel.
 */
public abstract class MediaAsync<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
