/*
 * Loads a square thumbnail into an ImageView with Picasso. The background step only returns its
 * first argument, so the real loading happens in onPostExecute on the UI thread. A non-null path
 * is loaded from that file; a null path loads the placeholder drawable itself. Either way the
 * image is resized to mWidth by mWidth and center-cropped, with the placeholder shown meanwhile.
 */
package com.project.filemanager.custom.mediachooser;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageLoadAsync extends MediaAsync<String, String, String> {

    private ImageView mImageView;
    private Context mContext;
    private int mWidth;
    private int loadingdrawable;

    public ImageLoadAsync(Context mContext, ImageView mImageView, int width, int loadingdrawable) {
        this.mImageView = mImageView;
        this.mContext = mContext;
        this.loadingdrawable = loadingdrawable;
        this.mWidth = width;
    }

    @Override
    protected String doInBackground(String... params) {
        if (params[0] != null){
            return params[0];
        }else
            return null;
    }

    @Override
    protected void onPostExecute(String s) {
        if (s != null) {
            RequestCreator creator = Picasso.get().load(new File(s));
            creator.resize(mWidth, mWidth).centerCrop()
                    .placeholder(loadingdrawable).into(mImageView);
        }else {
            RequestCreator creator = Picasso.get().load(loadingdrawable);
            creator.resize(mWidth, mWidth).centerCrop()
                    .placeholder(loadingdrawable).into(mImageView);
        }
    }
}
