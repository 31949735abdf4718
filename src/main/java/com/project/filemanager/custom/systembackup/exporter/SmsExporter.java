/*
 * Backs up SMS messages: each row of Dashboard.SMS_URI becomes an sms element in a
 * smsmessages_time.xml file of kind 3.
 */
package com.project.filemanager.custom.systembackup.exporter;

import com.project.filemanager.folders.Dashboard;
import com.smart.filemanager.R;

public class SmsExporter extends SimpleExporter {
    public static final String NAME = "smsmessages";
    public static final int NAMEID = R.string.smsmessages;
    public static final int ID = 3;

    public SmsExporter(ExportTask task) {
        super("sms", Dashboard.SMS_URI, task);
    }
}
