/*
 * Runs one backup export off the UI thread and records the result. The constructor picks an
 * Exporter from the id, onPreExecute shows the dialog, and doInBackground waits a per-id delay,
 * then calls export() and returns its row count, or -1 on an exception. onPostExecute reports the
 * outcome, may delete the previous backup file for this id, stores the new path and time in
 * AppPreference, and notifies the adapter and listener. A null progressDialog runs the task
 * silently: no dialog, no toasts and no completion callback.
 */
package com.project.filemanager.custom.systembackup.exporter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.project.filemanager.custom.systembackup.AllBackupAdapter;
import com.project.filemanager.custom.systembackup.AppPreference;
import com.project.filemanager.custom.systembackup.BackupTask;
import com.smart.filemanager.R;

import java.io.File;

public class ExportTask extends BackupTask<Void, Integer> {

    private Exporter exporter;
    private Exception exception;
    private Context context;
    private int id;
    private AppPreference appPreference;
    private onBackupComplete backupComplete;
    private AllBackupAdapter allBackupAdapter;

    public ExportTask(AllBackupAdapter allBackupAdapter, ProgressDialog progressDialog, Context context, int id) {
        super(progressDialog);
        this.context = context;

        // With a dialog, the context must implement onBackupComplete or this cast throws
        // ClassCastException; without one, backupComplete stays null and every later use is
        // guarded by the same dialog check.
        if (progressDialog != null) {
            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, null, (DialogInterface.OnClickListener) null);
            progressDialog.setTitle(R.string.dialog_export);
            backupComplete = (onBackupComplete)context;
        }

        // The id selects which exporter runs, and the exporter is handed this task.
        this.exporter = Exporter.getById(id, this);
        this.appPreference = AppPreference.getInstance(context);
        this.id = id;
        this.allBackupAdapter = allBackupAdapter;
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            // The wait comes from getSleep: 2000 ms for settings, 2500 ms for call logs, none for
            // other ids.
            Thread.sleep(getSleep());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A first value of 0 makes onProgressUpdate set the "exporting" message instead of passing
        // to BackupTask.
        if (progressDialog != null)
            this.publishProgress(0, id);
        try {
            // The result is read as a row count: above 0 is success, 0 means nothing to export, -1
            // means failure.
            return exporter.export();
        } catch (Exception e) {
            System.out.println("<<<checking ExportTask.doInBackground() "+e);
            // Kept so onPostExecute, on the UI thread, can show its message.
            exception = e;
        }
        return -1;
    }

    @Override
    protected void onPostExecute(Integer rows) {
        if (progressDialog != null) {
            progressDialog.setProgress(0);
            progressDialog.dismiss();
        }
        if (rows > 0) {
            String[] exportedFilenames = exporter.getExportedFilenames();

            if (progressDialog != null) {
                Toast.makeText(context, String.format(context.getString(R.string.message_exportedto), concat(exportedFilenames)), Toast.LENGTH_LONG).show();
            }
            // With override on or the limit reached, the previous backup file for this id is
            // removed before the new path replaces it; "NA" means no earlier path is stored.
            if (appPreference.getOverrideBackup() || isMaxLimitReached()) {
                String lastBackupPath = appPreference.getLastBackupPath(id);
                if (!lastBackupPath.equalsIgnoreCase("NA")) {
                    File fileTemp = new File(lastBackupPath);
                    if (fileTemp.exists()) {
                        fileTemp.delete();
                    }
                }
            }
            // Several exported files are stored as one comma-joined string, and the callback's
            // File is built from that same string.
            appPreference.setLastBackupPath(id, concat(exportedFilenames).toString());
            appPreference.setLastBackup(System.currentTimeMillis());
            if (allBackupAdapter != null)
                allBackupAdapter.reset();
            if (progressDialog != null)
                backupComplete.onBackupComplete(new File(concat(exportedFilenames).toString()));

        } else if (rows == 0) {
            if (progressDialog != null) {
                Toast.makeText(context, context.getResources().getString(R.string.hint_noexportdata), Toast.LENGTH_LONG).show();
            }
        } else if (rows == -1) {
            if (exception != null && progressDialog != null) Toast.makeText(context, String.format(context.getString(R.string.error_somethingwentwrong), exception.getMessage()), Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(rows);
    }

    @Override
    protected void onCancelled() {
        // Cancellation reaches the exporter before the dialog is closed and reset.
        if (exporter != null)
            exporter.cancel();
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.setProgress(0);
        }
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null)
            progressDialog.show();
        super.onPreExecute();
    }

    public Exporter getExporter() {
        return this.exporter;
    }


    public interface onBackupComplete {
        void onBackupComplete(File backupFile);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The switch has no effect; only the first value matters here.
        if (values[0] == 0) {
            switch (values[1]) {
                case 0:
                    break;
            }
            if (progressDialog != null)
                progressDialog.setMessage(String.format(progressDialog.getContext()
                        .getString(R.string.hint_exporting), progressDialog.getContext()
                        .getString(exporter.getTranslatedContentName())));
        } else {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Joins the non-null entries with ", ", so {"a", null, "b"} gives "a, b" and a null or empty
     * array gives an empty builder.
     */
    private static StringBuilder concat(String[] strings) {
        final StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (int i = 0, n = strings != null ? strings.length : 0; i < n; i++) {
            if (strings[i] == null) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                builder.append(", ");
            }

            builder.append(strings[i]);
        }
        return builder;
    }

    /**
     * Start delay in milliseconds, keyed by exporter id.
     */
    private int getSleep() {
        switch (id) {
            case SettingsExporter.ID:
                return 2000;
            case CallLogExporter.ID:
                return 2500;
        }
        return 0;
    }

    /**
     * "No limit" never counts as reached. Any other value must parse as an integer, or parseInt
     * throws. For example, a limit of 3 with 3 backups in the adapter returns true; with no
     * adapter no backups are counted.
     */
    private boolean isMaxLimitReached() {
        final String maxBackupValue = AppPreference.getInstance(context).getMaxBackup(id);

        if (!maxBackupValue.equalsIgnoreCase("No limit")) {
            int maxBackup = Integer.parseInt(maxBackupValue);
            //If a max backup is set and the adapter already holds at least that many backups then return true else false
            int count = allBackupAdapter != null ? allBackupAdapter.getCount() : 0;

            if (count >= maxBackup) {
                return true;
            }
        }
        return false;
    }
}
