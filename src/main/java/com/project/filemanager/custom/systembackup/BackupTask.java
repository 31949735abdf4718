package com.project.filemanager.custom.systembackup;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * A backup or restore run in the background that shows its progress in a dialog. Progress
 * values are {done, total} with done from 1; subclasses use {0, ...} for their own messages.
 */
public abstract class BackupTask<Params, Result> extends AsyncTask<Params, Integer, Result> {
    protected ProgressDialog progressDialog;

    public BackupTask(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /** Reports that done of total rows are written; callable from the exporters' thread. */
    public void progress(int done, int total) {
        publishProgress(done, total);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressDialog != null) {
            progressDialog.setMax(values[1]);
            progressDialog.setProgress(values[0]);
        }
    }
}
