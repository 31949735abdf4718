package com.project.filemanager.folders;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.project.filemanager.custom.DataManager;
import com.project.filemanager.custom.MediaConstants;
import com.project.filemanager.custom.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Loads one category's rows off the UI thread and hands them to the IProgressUpdate on the UI
 * thread. Page numbers: Images 1, Music 2, Videos 3, Apps 4, Documents 5, Downloads 6,
 * WhatsApp Images 7, PDF 8, Compressed 10. Any other number gives a null list ("keep the old
 * one").
 */
public class FetchData extends AsyncTask<Integer, Void, Void> {

    public interface IProgressUpdate {
        /**
         * @param list the category's rows (documents for Documents), null for an unknown page
         * @param pageType the MediaConstants.PAGE_* of pageNum
         * @param textList the text files of the Documents page, else null
         */
        void onUpdate(int pageNum, List<MediaData> list, String pageType, List<MediaData> textList);
    }

    private static final String[] DOC_EXTENSIONS = {"doc", "docx", "ppt", "pptx", "xls", "xlsx"};
    private static final String[] TEXT_EXTENSIONS = {"txt", "csv", "xml"};

    private Context context;
    private IProgressUpdate progressUpdate;
    private int pageNum;
    private String pageType;
    private List<MediaData> list;
    private List<MediaData> textList;

    public FetchData(Context context, IProgressUpdate progressUpdate) {
        this.context = context.getApplicationContext();
        this.progressUpdate = progressUpdate;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        pageNum = params[0];
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        switch (pageNum) {
            case 1:
                pageType = MediaConstants.PAGE_IMAGES;
                list = query(images, DataManager.projectionImage, null, null, MediaConstants.MEDIA_IMAGE);
                break;
            case 2:
                pageType = MediaConstants.PAGE_MUSIC;
                list = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, DataManager.projectionAudio, null, null, MediaConstants.MEDIA_AUDIO);
                break;
            case 3:
                pageType = MediaConstants.PAGE_VIDEOS;
                list = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, DataManager.projectionVideo, null, null, MediaConstants.MEDIA_VIDEO);
                break;
            case 4:
                pageType = MediaConstants.PAGE_APPS;
                list = queryFiles("apk");
                break;
            case 5:
                pageType = MediaConstants.PAGE_DOCUMENTS;
                list = queryFiles(DOC_EXTENSIONS);
                textList = queryFiles(TEXT_EXTENSIONS);
                break;
            case 6:
                pageType = MediaConstants.PAGE_DOWNLOADS;
                list = listFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                break;
            case 7:
                pageType = MediaConstants.PAGE_WHATSAPP;
                list = query(images, DataManager.projectionImage, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                        new String[]{MediaConstants.PAGE_WHATSAPP}, MediaConstants.MEDIA_IMAGE);
                break;
            case 8:
                pageType = MediaConstants.PAGE_PDF;
                list = queryFiles("pdf");
                break;
            case 10:
                pageType = MediaConstants.PAGE_COMPRESSED;
                list = queryFiles("zip", "rar");
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        progressUpdate.onUpdate(pageNum, list, pageType, textList);
    }

    /** The files whose names end in one of the extensions, newest first. */
    private List<MediaData> queryFiles(String... extensions) {
        StringBuilder selection = new StringBuilder();
        String[] args = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            args[i] = "%." + extensions[i];
        }
        return query(MediaStore.Files.getContentUri("external"), DataManager.projectionFiles, selection.toString(), args, 0);
    }

    /**
     * One row per cursor row, newest first. mediaType 0 takes the type from the file's extension.
     * Dates in the MediaStore are seconds; rows hold milliseconds.
     */
    private List<MediaData> query(Uri uri, String[] projection, String selection, String[] args, int mediaType) {
        List<MediaData> rows = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, projection, selection, args, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null)
            return rows;
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            int title = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
            if (title < 0)
                title = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
            int type = mediaType != 0 ? mediaType : typeOf(path);
            String mime = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
            String cover = null;
            if (type == MediaConstants.MEDIA_AUDIO)
                cover = albumArt(resolver, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
            rows.add(new MediaData(type, path, cursor.getString(title), mime != null ? mime : mimeOf(path),
                    cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)) * 1000L,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)), cover,
                    type == MediaConstants.MEDIA_APK ? apkInfo(path) : null));
        }
        cursor.close();
        return rows;
    }

    /** The album's art path, or null. */
    private static String albumArt(ContentResolver resolver, String albumId) {
        Cursor cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums.ALBUM_ART},
                MediaStore.Audio.Albums._ID + " = ?", new String[]{albumId}, null);
        if (cursor == null)
            return null;
        String art = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return art;
    }

    /** The apk's app, with its paths set to the file so its icon can be loaded; null if unreadable. */
    private ApplicationInfo apkInfo(String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null)
            return null;
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        return info.applicationInfo;
    }

    /** The folder's entries by name; folders are MEDIA_FOLDER rows. */
    private List<MediaData> listFolder(File folder) {
        List<MediaData> rows = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null)
            return rows;
        Arrays.sort(files);
        for (File file : files) {
            String path = file.getAbsolutePath();
            int type = file.isDirectory() ? MediaConstants.MEDIA_FOLDER : typeOf(path);
            rows.add(new MediaData(type, path, file.getName(), file.isDirectory() ? null : mimeOf(path),
                    file.lastModified(), file.length(), null, type == MediaConstants.MEDIA_APK ? apkInfo(path) : null));
        }
        return rows;
    }

    private static String extensionOf(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String mimeOf(String path) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(path));
    }

    /** The MediaConstants type code of a file, by its extension (images, video, audio by MIME type). */
    private static int typeOf(String path) {
        switch (extensionOf(path)) {
            case "apk":
                return MediaConstants.MEDIA_APK;
            case "pdf":
                return MediaConstants.MEDIA_PDF;
            case "txt":
                return MediaConstants.MEDIA_TXT;
            case "csv":
                return MediaConstants.MEDIA_CSV;
            case "xml":
                return MediaConstants.MEDIA_XML;
            case "zip":
                return MediaConstants.MEDIA_ZIP;
            case "rar":
                return MediaConstants.MEDIA_RAR;
            case "doc":
            case "docx":
                return MediaConstants.MEDIA_DOC;
            case "ppt":
            case "pptx":
                return MediaConstants.MEDIA_PPT;
            case "xls":
            case "xlsx":
                return MediaConstants.MEDIA_XLS;
            default:
                String mime = mimeOf(path);
                if (mime == null)
                    return MediaConstants.MEDIA_FILE;
                if (mime.startsWith("image/"))
                    return MediaConstants.MEDIA_IMAGE;
                if (mime.startsWith("video/"))
                    return MediaConstants.MEDIA_VIDEO;
                if (mime.startsWith("audio/"))
                    return MediaConstants.MEDIA_AUDIO;
                return MediaConstants.MEDIA_FILE;
        }
    }
}
