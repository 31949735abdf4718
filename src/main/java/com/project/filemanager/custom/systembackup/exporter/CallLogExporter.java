package com.project.filemanager.custom.systembackup.exporter;

import android.os.Build;
import android.provider.CallLog;

import com.project.filemanager.folders.Dashboard;
import com.smart.filemanager.R;

public class CallLogExporter extends SimpleExporter {
    public static final String NAME = "calllogs";
    public static final int NAMEID = R.string.calllogs;
    public static final int ID = 2;

    public CallLogExporter(ExportTask task) {
        // The TYPE filter is only passed when API_LEVEL exceeds HONEYCOMB_MR2. On lower levels the
        // selection is null.
        super(
                "call",
                CallLog.Calls.CONTENT_URI,
                (Dashboard.API_LEVEL > Build.VERSION_CODES.HONEYCOMB_MR2) ? CallLog.Calls.TYPE + "!= " + CallLog.Calls.VOICEMAIL_TYPE : null,
                task
        );
    }
}
