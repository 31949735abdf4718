/*
 * Shows media folders as a grid of square cells. The constructor fixes one cell width for a
 * three-column grid. getView sizes each new cell's thumbnail and selection overlay to that width,
 * and shows the overlay when the entry's status is set. It loads the thumbnail from bucketUrl off
 * the UI thread on MediaAsync's pool, with VideoLoadAsync for video folders and ImageLoadAsync for
 * the rest. updateList and selectAll change the backing entries and redraw.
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

import java.util.ArrayList;

/**
 * The grid twin of BucketListAdapter: one square cell per media folder, named with its count.
 */
public class BucketGridAdapter extends ArrayAdapter<BucketEntry> {

    public boolean viewCheckbox;
    /**
     * Handed to every VideoLoadAsync. The constructor doesn't set it, so the owner assigns it
     * before video cells are drawn.
     */
    public BucketVideoFragment bucketVideoFragment;
    LayoutInflater viewInflater;
    private ArrayList<BucketEntry> mBucketEntryList;
    private Activity mContext;
    private boolean mIsFromVideo;
    private int mWidth;

    public BucketGridAdapter(Activity context, int resource, ArrayList<BucketEntry> bucketEntryList, boolean isFromVideo) {
        super(context, resource, bucketEntryList);
        mBucketEntryList = bucketEntryList;
        mContext = context;
        mIsFromVideo = isFromVideo;
        viewInflater = LayoutInflater.from(mContext);
        // The screen width, less two times the horizontal spacing plus padding, split into three;
        // integer division drops the remainder. For example (1080 - 2*(8+16)) / 3 = 1032 / 3 = 344
        // pixels.
        mWidth = (context.getResources().getDisplayMetrics().widthPixels
                - 2 * (context.getResources().getDimensionPixelSize(R.dimen.grid_horizontalspace)
                + context.getResources().getDimensionPixelSize(R.dimen.grid_padding))) / 3;
    }

    /**
     * getCount and getItem read this field and not the list held by ArrayAdapter, so swapping the
     * reference here is enough to change what the grid shows.
     */
    public void updateList(ArrayList<BucketEntry> bucketEntryList) {
        mBucketEntryList = bucketEntryList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBucketEntryList.size();
    }

    /**
     * Only sets each entry's status flag; the redraw then shows or hides the overlay in every
     * cell.
     */
    public void selectAll(boolean value) {
        for (BucketEntry bucketEntry : mBucketEntryList)
            bucketEntry.status = value;
        notifyDataSetChanged();
    }

    @Override
    public BucketEntry getItem(int position) {
        return mBucketEntryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = viewInflater.inflate(R.layout.custom_media_gridrow, parent, false);
            holder.imageView = (ImageView) view.findViewById(R.id.img_category);
            holder.nameTextView = (TextView) view.findViewById(R.id.txt_medianame);
            holder.imageSelection = (FrameLayout) view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            // Set once at inflation, so a recycled cell keeps its square size.
            holder.imageView.getLayoutParams().width = mWidth;
            holder.imageView.getLayoutParams().height = mWidth;
            holder.imageSelection.getLayoutParams().width = mWidth;
            holder.imageSelection.getLayoutParams().height = mWidth;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        BucketEntry entry = mBucketEntryList.get(position);
        // Set on every bind, because a recycled cell may still show the previous entry's
        // selection.
        holder.imageSelection.setVisibility(entry.status ? View.VISIBLE : View.GONE);

        // A new loader starts on each bind, recycled cells included.
        if (mIsFromVideo) {
            new VideoLoadAsync(bucketVideoFragment, holder.imageView, true, mWidth)
                    .executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, entry.bucketUrl);
        } else {
            new ImageLoadAsync(mContext, holder.imageView, mWidth, R.drawable.placeholder_image)
                    .executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, entry.bucketUrl);
        }

        // e.g. "Camera (12)"
        holder.nameTextView.setText(entry.bucketName + " (" + entry.datacount + ")");
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        FrameLayout imageSelection;
    }
}
