/*
 * Exports the system settings table at Settings.System.CONTENT_URI through SimpleExporter under
 * "setting", with no selection; its ID 6 also gives ExportTask's 2000 ms start delay.
 */
package com.project.filemanager.custom.systembackup.exporter;

import android.provider.Settings;

import com.smart.filemanager.R;

public class SettingsExporter extends SimpleExporter {
    public static final String NAME = "settings";
    public static final int NAMEID = R.string.settings;
    public static final int ID = 6;

    public SettingsExporter(ExportTask task) {
        super(
                "setting",
                Settings.System.CONTENT_URI, task
        );
    }

}
