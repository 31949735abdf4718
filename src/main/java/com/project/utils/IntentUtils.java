package com.project.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.project.filemanager.folders.Dashboard;
import com.smart.filemanager.R;

import java.io.File;

/**
 * Intent helpers.
 */
public class IntentUtils {

    /**
     * Asks the launcher for a home-screen shortcut: a folder opens Dashboard with "directory",
     * a file opens with ACTION_VIEW and its MIME type.
     */
    public static void createShortcut(Context context, File file) {
        Intent target;
        if (file.isDirectory()) {
            target = new Intent(context, Dashboard.class);
            target.putExtra("directory", file.getAbsolutePath());
        } else {
            target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(Uri.fromFile(file), FileUtils.getFileMimeType(file));
        }
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, file.getName());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
        context.sendBroadcast(shortcut);
    }
}
