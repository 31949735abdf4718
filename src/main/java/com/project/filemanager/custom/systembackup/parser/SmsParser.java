package com.project.filemanager.custom.systembackup.parser;

import android.content.Context;

import com.project.filemanager.custom.systembackup.exporter.SmsExporter;
import com.project.filemanager.folders.Dashboard;
import com.smart.filemanager.R;

/** Restores SmsExporter's files. */
public class SmsParser extends SimpleParser {
    public static final String NAME = SmsExporter.NAME;
    public static final int NAMEID = R.string.smsmessages;

    public SmsParser(Context ctx, ImportTask task) {
        super(ctx, "sms", new String[]{"address", "date", "date_sent", "type", "read", "seen", "status", "subject", "body"}, Dashboard.SMS_URI, task);
    }
}
