package com.project.filemanager.custom.appbackup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.widget.Toast;

import com.project.filemanager.custom.systembackup.exporter.CallLogExporter;
import com.project.filemanager.custom.systembackup.exporter.ContactsExporter;
import com.project.filemanager.custom.systembackup.exporter.SettingsExporter;
import com.project.filemanager.custom.systembackup.exporter.SmsExporter;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.io.File;
import java.util.Locale;

/**
 * Static helpers of the app backup and system backup screens.
 */
public class Utility {

	/** Hands the apk to the package installer. */
	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void displayMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** The same toast as displayMessage, under the name the system backup screen uses. */
	public static void display(Context context, String message) {
		displayMessage(context, message);
	}

	public static CharSequence drawUnderLine(String text) {
		SpannableString underlined = new SpannableString(text);
		underlined.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		return underlined;
	}

	/** Green below 5 permissions, orange below 10, red from 10 on. */
	public static int getColor(int permissionCount, Context context) {
		if (permissionCount < 5) {
			return ContextCompat.getColor(context, android.R.color.holo_green_dark);
		} else if (permissionCount < 10) {
			return ContextCompat.getColor(context, android.R.color.holo_orange_dark);
		}
		return ContextCompat.getColor(context, android.R.color.holo_red_dark);
	}

	/** For example 512 gives "512 B" and 1536 gives "1.5 KB". */
	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		int unit = (int) (Math.log(bytes) / Math.log(1024));
		return String.format(Locale.US, "%.1f %cB", bytes / Math.pow(1024, unit),
				"KMGTPE".charAt(unit - 1));
	}

	public static String getDate(long millis) {
		return FileUtils.getDate(millis);
	}

	/** The permission dialog's message: one permission a line. */
	public static CharSequence getPermissions(String[] permissions) {
		return TextUtils.join("\n", permissions);
	}

	/** The name of a backup kind (the "id" extra of AllBackupActivity). */
	public static int getBackupName(int id) {
		switch (id) {
		case CallLogExporter.ID:
			return CallLogExporter.NAMEID;
		case SmsExporter.ID:
			return SmsExporter.NAMEID;
		case SettingsExporter.ID:
			return SettingsExporter.NAMEID;
		case ContactsExporter.ID:
			return ContactsExporter.NAMEID;
		default:
			throw new IllegalArgumentException("No backup kind " + id);
		}
	}
}
