package com.project.filemanager.custom.systembackup.exporter;

import android.provider.ContactsContract;

import com.smart.filemanager.R;

public class ContactsExporter extends SimpleExporter {
    public static final String NAME = "contacts";
    public static final int NAMEID = R.string.contacts;
    public static final int ID = 8;

    public ContactsExporter(ExportTask task) {
        // Phone rows hold both the contact's display name and the number.
        super("contact", ContactsContract.CommonDataKinds.Phone.CONTENT_URI, task);
    }
}
