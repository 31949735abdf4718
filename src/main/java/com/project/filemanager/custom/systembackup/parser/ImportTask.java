package com.project.filemanager.custom.systembackup.parser;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.project.filemanager.custom.systembackup.BackupTask;
import com.smart.filemanager.R;

import java.io.File;

/**
 * Restores one backup file with the parser of the kind that starts its name ("NAME_time.xml")
 * and shows the number of rows restored in the row's backup_count.
 */
public class ImportTask extends BackupTask<Void, Integer> {
    private final Context context;
    private final File backupFile;
    private final TextView backupCount;
    private Exception exception;

    public ImportTask(ProgressDialog progressDialog, File backupFile, TextView backupCount) {
        super(progressDialog);
        this.context = progressDialog.getContext();
        this.backupFile = backupFile;
        this.backupCount = backupCount;
        progressDialog.setTitle(R.string.dialog_import);
    }

    /** Null when the name starts with no parser's NAME. */
    private SimpleParser getParser() {
        String name = backupFile.getName();
        if (name.startsWith(SmsParser.NAME + "_")) {
            return new SmsParser(context, this);
        } else if (name.startsWith(ContactsParser.NAME + "_")) {
            return new ContactsParser(context, this);
        } else if (name.startsWith(CallLogParser.NAME + "_")) {
            return new CallLogParser(context, this);
        } else if (name.startsWith(SettingsParser.NAME + "_")) {
            return new SettingsParser(context, this);
        } else if (name.startsWith(UserDictionaryParser.NAME + "_")) {
            return new UserDictionaryParser(context, this);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            return getParser().parse(backupFile);
        } catch (Exception e) {
            exception = e;
        }
        return -1;
    }

    @Override
    protected void onPostExecute(Integer count) {
        progressDialog.dismiss();
        if (count >= 0) {
            backupCount.setText(context.getString(R.string.restored_count, count));
        } else {
            Toast.makeText(context, String.format(context.getString(R.string.error_somethingwentwrong), exception.getMessage()), Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(count);
    }
}
