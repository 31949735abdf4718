/*
 * Shows a list of MediaModel items as square grid cells, each with a thumbnail, the file name and
 * a selection overlay. The cell side is worked out once in the constructor and used both for each
 * inflated cell and for each thumbnail request. Every getView call starts a background load on
 * MediaAsync's shared pool: VideoLoadAsync when the adapter serves videos, ImageLoadAsync
 * otherwise. Selection is kept in each model's status flag, which selectAll writes before
 * redrawing.
 */
package com.project.filemanager.custom.mediachooser;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.filemanager.R;

import java.util.List;

/**
 * The grid twin of ListViewAdapter: three square cells a row, over the caller's list (not a copy).
 */
public class GridViewAdapter extends ArrayAdapter<MediaModel> {
    /**
     * Count and items are read from this field rather than from ArrayAdapter's own storage, so a
     * list passed to updateList is what gets drawn.
     */
    private List<MediaModel> mGalleryModelList;
    private Activity mContext;
    LayoutInflater viewInflater;
    private boolean mIsFromVideo;
    /**
     * Side of a cell: the screen width less spacing and padding, in three columns.
     */
    private int mWidth;
    public boolean viewCheckbox;
    /**
     * Must be set before any video cell is drawn, because VideoLoadAsync checks this fragment when
     * its load finishes.
     */
    public VideoFragment videoFragment;
    /**
     * The drawable handed to ImageLoadAsync; the whatsapp flag swaps it for the WhatsApp icon.
     */
    private int loading = R.drawable.placeholder_image;

    public GridViewAdapter(Activity context, int textViewResourceId, List<MediaModel> objects, boolean isFromVideo, boolean whatsapp) {
        super(context, textViewResourceId, objects);
        this.mGalleryModelList = objects;
        this.mContext = context;
        this.mIsFromVideo = isFromVideo;
        viewInflater = LayoutInflater.from(mContext);
        // Example: with widthPixels 1080, spacing 8 and padding 4, the side is (1080 - 2 * (8 +
        // 4)) / 3 = 352.
        mWidth = (context.getResources().getDisplayMetrics().widthPixels
                - 2 * (context.getResources().getDimensionPixelSize(R.dimen.grid_horizontalspace)
                + context.getResources().getDimensionPixelSize(R.dimen.grid_padding))) / 3;

        if (whatsapp)
            loading = R.drawable.ic_cat_whatsapp;
    }

    public void updateList(List<MediaModel> list) {
        mGalleryModelList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGalleryModelList.size();
    }

    public void selectAll(boolean status) {
        for (MediaModel model : mGalleryModelList) {
            model.status = status;
        }
        notifyDataSetChanged();
    }

    @Override
    public MediaModel getItem(int i) {
        return mGalleryModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, since models carry no id of their own.
        return i;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = viewInflater.inflate(R.layout.custom_media_gridrow, viewGroup, false);
            holder.imageView = (ImageView) view.findViewById(R.id.img_category);
            holder.txt_medianame = (TextView) view.findViewById(R.id.txt_medianame);
            holder.imageSelection = (FrameLayout) view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            // The size is set only when a cell is inflated, because a recycled cell keeps its
            // layout params.
            holder.imageView.getLayoutParams().width = mWidth;
            holder.imageView.getLayoutParams().height = mWidth;
            holder.imageSelection.getLayoutParams().width = mWidth;
            holder.imageSelection.getLayoutParams().height = mWidth;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String url = mGalleryModelList.get(n).url;
        if (mIsFromVideo) {
            new VideoLoadAsync(videoFragment, holder.imageView, true, mWidth)
                    .executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, url);
        } else {
            new ImageLoadAsync(mContext, holder.imageView, mWidth, loading)
                    .executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, url);
        }

        holder.imageSelection.setVisibility(mGalleryModelList.get(n).status ? View.VISIBLE : View.GONE);
        // A url with no "/" gives lastIndexOf -1, so the substring starts at 0 and the whole url
        // is shown.
        holder.txt_medianame.setText(url.substring(url.lastIndexOf("/") + 1));
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView txt_medianame;
        FrameLayout imageSelection;
    }
}
