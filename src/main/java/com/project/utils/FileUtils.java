package com.project.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.ViewSwitcher;

import com.project.filemanager.custom.MediaConstants;
import com.smart.filemanager.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static file helpers and the app-wide view flags.
 */
public class FileUtils {

    /** The list/grid mode of every list screen: true shows the grid. */
    public static boolean isGridView;

    /** Set to open Dashboard's navigation drawer once on its next resume. */
    public static boolean OPEN_DRAWER;

    /**
     * Shows the switcher's child for isGridView (the layouts hold the grid as child 0 and the list
     * as child 1) and returns isGridView, the selected state of the switch button.
     */
    public static boolean selectView(ViewSwitcher switcher) {
        switcher.setDisplayedChild(isGridView ? 0 : 1);
        return isGridView;
    }

    /** As selectView(ViewSwitcher); the menu item shows the mode a tap switches to. */
    public static void selectView(ViewSwitcher switcher, MenuItem item) {
        selectView(switcher);
        item.setIcon(isGridView ? R.drawable.asus_ic_list_view_click : R.drawable.asus_ic_grid_view_click);
    }

    /** Flips isGridView and the switcher; returns the new selected state of the switch button. */
    public static boolean changeView(ViewSwitcher switcher) {
        isGridView = !isGridView;
        return selectView(switcher);
    }

    /** Flips isGridView, the switcher and the menu item's icon. */
    public static void changeView(ViewSwitcher switcher, MenuItem item) {
        isGridView = !isGridView;
        selectView(switcher, item);
    }

    /** The icon of a MediaConstants type code, also the loading placeholder (so a bitmap). */
    public static int getFileImage(int mediaType) {
        switch (mediaType) {
            case MediaConstants.MEDIA_IMAGE:
                return R.drawable.placeholder_image;
            case MediaConstants.MEDIA_VIDEO:
                return R.drawable.ic_cat_video;
            case MediaConstants.MEDIA_AUDIO:
                return R.drawable.ic_type_audio;
            case MediaConstants.MEDIA_APK:
                return R.drawable.ic_type_apk;
            case MediaConstants.MEDIA_PDF:
                return R.drawable.ic_type_pdf;
            case MediaConstants.MEDIA_TXT:
            case MediaConstants.MEDIA_CSV:
            case MediaConstants.MEDIA_XML:
                return R.drawable.ic_type_text;
            case MediaConstants.MEDIA_ZIP:
            case MediaConstants.MEDIA_RAR:
                return R.drawable.ic_type_archive;
            case MediaConstants.MEDIA_DOC:
                return R.drawable.ic_type_doc;
            case MediaConstants.MEDIA_PPT:
                return R.drawable.ic_type_ppt;
            case MediaConstants.MEDIA_XLS:
                return R.drawable.ic_type_xls;
            case MediaConstants.MEDIA_FOLDER:
                return R.drawable.ic_type_folder;
            default:
                return R.drawable.ic_type_file;
        }
    }

    /** A date in milliseconds as e.g. "17 Dec 2026". */
    public static String getDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /** A size in bytes in the largest unit of 1024 it reaches, e.g. 1536 gives "1.50 KB". */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.getDefault(), "%.2f %s", value, units[unit]);
    }

    /** Whether a network connection is up (ads are shown only then). */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Told on the UI thread how many of the files given to deleteFiles were deleted. */
    public interface deleteCallback {
        void onDone(int filesDeleted);
    }

    /**
     * Deletes the files (folders with their contents) off the UI thread, then calls back with the
     * number deleted.
     */
    public static void deleteFiles(Context context, Set<File> files, final deleteCallback callback) {
        final List<File> toDelete = new ArrayList<>(files);
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                int deleted = 0;
                for (File file : toDelete) {
                    if (delete(file)) {
                        deleted++;
                    }
                }
                return deleted;
            }

            @Override
            protected void onPostExecute(Integer deleted) {
                callback.onDone(deleted);
            }
        }.execute();
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Renames a file; false when it is gone or the new name is taken. */
    public static boolean renameFile(Context context, File from, File to) {
        return !to.exists() && from.renameTo(to);
    }

    /**
     * Extracts a zip archive into targetDir before it returns. An archive with no zip entry (a rar,
     * for one) throws.
     */
    public static void unzip(Context context, File archive, File targetDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            ZipEntry entry = zip.getNextEntry();
            if (entry == null) {
                throw new IOException("Not a zip archive: " + archive.getName());
            }
            for (; entry != null; entry = zip.getNextEntry()) {
                File target = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /** The MIME type of the file's extension; any type for a folder or an unknown extension. */
    public static String getFileMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 || file.isDirectory() ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }

    /**
     * One MIME type for all the files: their common type, else their common top type with a
     * wildcard subtype (image/*), else any type.
     */
    public static String getCollectiveMimeType(Collection<File> files) {
        String type = null;
        for (File file : files) {
            String mime = getFileMimeType(file);
            if (type == null) {
                type = mime;
            } else if (!type.equals(mime)) {
                String top = type.substring(0, type.indexOf('/') + 1);
                type = mime.startsWith(top) ? top + "*" : "*/*";
            }
        }
        return type == null ? "*/*" : type;
    }

    /** The files' names, separated by commas. */
    public static String combineFileNames(Collection<File> files) {
        StringBuilder names = new StringBuilder();
        for (File file : files) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(file.getName());
        }
        return names.toString();
    }

    /** The size of a file, or of a folder's contents. */
    public static String formatFileSize(File file) {
        return formatFileSize(sizeOf(file));
    }

    /** The total size of the files, folders counted by their contents. */
    public static String formatFileSize(Collection<File> files) {
        long size = 0;
        for (File file : files) {
            size += sizeOf(file);
        }
        return formatFileSize(size);
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** The last-modified date and time of the file at the path. */
    public static String getCreatedDate(String path) {
        return DateFormat.getDateTimeInstance().format(new Date(new File(path).lastModified()));
    }

    /** A thumbnail of an image file, scaled down to about 128 px, or null for any other file. */
    public static Bitmap getPreview(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = Math.min(options.outWidth, options.outHeight) / 128;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** Deletes the image file from disk and its row from the media store. */
    public static void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        file.delete();
        contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()});
    }

    /** Shares the files at the paths in one chooser; a null mimeType takes the files' own. */
    public static void MultiShare(Context context, List<String> paths, String mimeType) {
        List<File> files = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            files.add(new File(path));
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType(mimeType == null ? getCollectiveMimeType(files) : mimeType);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

}
