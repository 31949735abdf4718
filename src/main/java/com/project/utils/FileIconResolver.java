package com.project.utils;

import android.widget.ImageView;

import com.project.filemanager.custom.MediaConstants;
import com.project.filemanager.folders.CardPreviewer;

import java.io.File;

/**
 * Resolves the icon of a file row: a folder or file icon, or for an image a thumbnail that
 * CardPreviewer loads through the shared FilePreviewCache.
 */
public class FileIconResolver {

    private final FilePreviewCache previewCache = new FilePreviewCache();

    public void setIcon(ImageView imageView, File file) {
        // A recycled row keeps its old loader in the tag; detached, it only fills the cache.
        CardPreviewer previous = (CardPreviewer) imageView.getTag();
        if (previous != null) {
            previous.setImageView(null);
            imageView.setTag(null);
        }
        if (file.isDirectory()) {
            imageView.setImageResource(FileUtils.getFileImage(MediaConstants.MEDIA_FOLDER));
        } else if (FileUtils.getFileMimeType(file).startsWith("image/")) {
            CardPreviewer previewer = new CardPreviewer(imageView, previewCache);
            imageView.setTag(previewer);
            previewer.execute(file);
        } else {
            imageView.setImageResource(FileUtils.getFileImage(MediaConstants.MEDIA_FILE));
        }
    }
}
