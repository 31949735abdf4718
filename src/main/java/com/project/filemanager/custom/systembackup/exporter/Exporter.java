package com.project.filemanager.custom.systembackup.exporter;

import com.project.filemanager.custom.appbackup.Utility;

/**
 * Writes the rows of one backup kind to a backup file. getById gives the exporter of a kind:
 * 2 call logs, 3 SMS, 6 settings, 8 contacts.
 */
public abstract class Exporter {
    protected int id;

    public static Exporter getById(int id, ExportTask task) {
        Exporter exporter;
        switch (id) {
            case CallLogExporter.ID:
                exporter = new CallLogExporter(task);
                break;
            case SmsExporter.ID:
                exporter = new SmsExporter(task);
                break;
            case SettingsExporter.ID:
                exporter = new SettingsExporter(task);
                break;
            case ContactsExporter.ID:
                exporter = new ContactsExporter(task);
                break;
            default:
                return null;
        }
        exporter.id = id;
        return exporter;
    }

    /** The NAME of kind id, which starts the names of its backup files; null for an unknown id. */
    public static String getName(int id) {
        switch (id) {
            case CallLogExporter.ID:
                return CallLogExporter.NAME;
            case SmsExporter.ID:
                return SmsExporter.NAME;
            case SettingsExporter.ID:
                return SettingsExporter.NAME;
            case ContactsExporter.ID:
                return ContactsExporter.NAME;
        }
        return null;
    }

    /** Returns the number of rows written, 0 when there are none (and no file is written). */
    public abstract int export() throws Exception;

    /** The paths of the files the last export wrote. */
    public abstract String[] getExportedFilenames();

    public abstract void cancel();

    /** The kind's name (its NAMEID). */
    public int getTranslatedContentName() {
        return Utility.getBackupName(id);
    }
}
