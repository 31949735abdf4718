/*
 * Reads the call elements of CallLogExporter's files and hands SimpleParser the tag, the call log
 * columns to restore and Calls.CONTENT_URI.
 */
package com.project.filemanager.custom.systembackup.parser;

import android.content.Context;
import android.provider.CallLog.Calls;

import com.project.filemanager.custom.systembackup.exporter.CallLogExporter;
import com.smart.filemanager.R;

/** Restores CallLogExporter's files. */
public class CallLogParser extends SimpleParser {
    /**
     * Shares the exporter's NAME, which is the prefix of the backup file names and the root tag.
     */
    public static final String NAME = CallLogExporter.NAME;
    public static final int NAMEID = R.string.calllogs;

    public CallLogParser(Context ctx, ImportTask task) {
        super(ctx, "call", new String[]{Calls.NUMBER, Calls.DATE, Calls.DURATION, Calls.TYPE, Calls.NEW, Calls.CACHED_NAME, Calls.CACHED_NUMBER_TYPE, Calls.CACHED_NUMBER_LABEL}, Calls.CONTENT_URI, task);
    }
}
