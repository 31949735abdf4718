package com.project.filemanager.custom.systembackup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The backup settings, kept in the default SharedPreferences: the backup folder, whether a new
 * backup replaces the last one, the most backups to keep and the last backup of each kind.
 */
public class AppPreference {
    static final String KEY_STORAGE_LOCATION = "storage_location";
    static final String KEY_OVERRIDE_BACKUP = "override_backup";
    static final String KEY_MAX_BACKUP = "max_backup_";
    static final String KEY_LAST_BACKUP_PATH = "last_backup_path_";
    static final String KEY_LAST_BACKUP = "last_backup";

    private final SharedPreferences preferences;

    private AppPreference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The framework keeps one SharedPreferences per file, so every instance reads the same values. */
    public static AppPreference getInstance(Context context) {
        return new AppPreference(context);
    }

    /** The backup folder; by default "SystemBackup" on the external storage. */
    public String getStorageLocation() {
        return preferences.getString(KEY_STORAGE_LOCATION,
                new File(Environment.getExternalStorageDirectory(), "SystemBackup").getPath());
    }

    public boolean getOverrideBackup() {
        return preferences.getBoolean(KEY_OVERRIDE_BACKUP, false);
    }

    /** "No limit" or the most backups of kind id to keep, as a number. */
    public String getMaxBackup(int id) {
        return preferences.getString(KEY_MAX_BACKUP + id, "No limit");
    }

    /** The file of the last backup of kind id, or "NA" when none is recorded. */
    public String getLastBackupPath(int id) {
        return preferences.getString(KEY_LAST_BACKUP_PATH + id, "NA");
    }

    public void setLastBackupPath(int id, String path) {
        preferences.edit().putString(KEY_LAST_BACKUP_PATH + id, path).apply();
    }

    public void setLastBackup(long millis) {
        preferences.edit().putLong(KEY_LAST_BACKUP, millis).apply();
    }
}
