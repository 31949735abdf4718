/*
 * Loads the preview bitmap for one file into an ImageView on a background thread. onPreExecute
 * shows a placeholder, and doInBackground tries the shared cache before building a new preview.
 * onPostExecute caches any bitmap and shows it, or shows the error drawable when there is none. A
 * cancelled task still caches its bitmap.
 */
package com.project.filemanager.folders;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.project.utils.FilePreviewCache;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.io.File;

public class CardPreviewer extends AsyncTask<File, Void, Bitmap> {

    final FilePreviewCache thumbCache;
    ImageView imageView;
    File file;

    public CardPreviewer(ImageView imageView, FilePreviewCache thumbCache) {
        this.imageView = imageView;
        this.thumbCache = thumbCache;
    }

    /**
     * Lets a task that is already running deliver its result to another view, resetting that view
     * to the placeholder. With null, the result is only cached.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.card_image_placeholder);
        }
    }

    @Override
    protected Bitmap doInBackground(File... params) {
        // Only the first file is used, and it is kept so the result can be cached under that key.
        file = params[0];
        Bitmap bitmap = null;
        try {
            bitmap = thumbCache.get(file);
            if (bitmap == null) {
                // Any exception is printed and leaves the bitmap null, which leads to the error
                // drawable.
                bitmap = FileUtils.getPreview(file);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (imageView != null) {
            imageView.setImageResource(R.drawable.card_image_placeholder);
        }
    }

    @Override
    protected void onCancelled(Bitmap bitmap) {
        // The result is cached even though nothing is shown, so the next request for this file is
        // served from the cache.
        if (bitmap != null) {
            thumbCache.put(file, bitmap);
        }
        super.onCancelled(bitmap);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap == null) {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.card_image_error);
            }
        } else {
            thumbCache.put(file, bitmap);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
