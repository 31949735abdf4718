/*
 * Reads the contact elements of ContactsExporter's files and hands SimpleParser the tag, the phone
 * columns to restore and Phone.CONTENT_URI.
 */
package com.project.filemanager.custom.systembackup.parser;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.project.filemanager.custom.systembackup.exporter.ContactsExporter;
import com.smart.filemanager.R;

/** Restores ContactsExporter's files: each contact's name and number. */
public class ContactsParser extends SimpleParser {
    /**
     * Shares the exporter's NAME, which is the prefix of the backup file names and the root tag.
     */
    public static final String NAME = ContactsExporter.NAME;
    public static final int NAMEID = R.string.contacts;

    public ContactsParser(Context ctx, ImportTask task) {
        super(ctx, "contact", new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone.LABEL}, Phone.CONTENT_URI, task);
    }
}
