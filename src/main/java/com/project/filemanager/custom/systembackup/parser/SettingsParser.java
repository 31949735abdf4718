package com.project.filemanager.custom.systembackup.parser;

import android.content.Context;
import android.provider.Settings;

import com.project.filemanager.custom.systembackup.exporter.SettingsExporter;
import com.smart.filemanager.R;

/** Restores SettingsExporter's files. */
public class SettingsParser extends SimpleParser {
    public static final String NAME = SettingsExporter.NAME;
    public static final int NAMEID = R.string.settings;

    public SettingsParser(Context ctx, ImportTask task) {
        super(ctx, "setting", new String[]{Settings.System.NAME, Settings.System.VALUE}, Settings.System.CONTENT_URI, task);
    }
}
