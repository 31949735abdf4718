package com.project.filemanager.custom.systembackup.exporter;

import android.provider.CallLog;

import com.project.filemanager.folders.Dashboard;
import com.smart.filemanager.R;

public class CallLogExporter extends SimpleExporter {
    public static final String NAME = "calllogs";
    public static final int NAMEID = R.string.calllogs;
    public static final int ID = 2;

    public CallLogExporter(ExportTask context) {
        // The TYPE filter is only passed when API_LEVEL exceeds 13. On lower levels the selection
        // is null.
        super(
                "call",
                CallLog.Calls.CONTENT_URI,
                (Dashboard.API_LEVEL > 13) ? CallLog.Calls.TYPE + "!= 4" : null,
                context
        );
    }
}
