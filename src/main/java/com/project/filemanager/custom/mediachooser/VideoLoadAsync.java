package com.project.filemanager.custom.mediachooser;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.smart.filemanager.R;

/**
 * Makes a video's thumbnail off the UI thread and sets it, square at width, into the ImageView;
 * the video icon stands in when no frame can be read.
 */
public class VideoLoadAsync extends MediaAsync<String, String, Bitmap> {

    private Fragment mFragment;
    private ImageView mImageView;
    private boolean mIsGrid;
    private int mWidth;

    /**
     * isGrid asks for the larger (MINI) frame that a grid cell needs; list rows take the MICRO one.
     */
    public VideoLoadAsync(Fragment fragment, ImageView imageView, boolean isGrid, int width) {
        mFragment = fragment;
        mImageView = imageView;
        mIsGrid = isGrid;
        mWidth = width;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap frame = null;
        try {
            frame = ThumbnailUtils.createVideoThumbnail(params[0], mIsGrid
                    ? MediaStore.Video.Thumbnails.MINI_KIND : MediaStore.Video.Thumbnails.MICRO_KIND);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, mWidth, mWidth);
    }

    @Override
    protected void onPostExecute(Bitmap thumbnail) {
        // A row whose fragment has left the screen is not updated.
        if (!mFragment.isAdded())
            return;
        if (thumbnail != null)
            mImageView.setImageBitmap(thumbnail);
        else
            mImageView.setImageResource(R.drawable.ic_cat_video);
    }
}
