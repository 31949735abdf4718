/*
 * Binds the chooser's MediaModel list to rows of custom_media_listrow, for images or videos. Each
 * row reuses its ViewHolder, starts an async thumbnail load, shows a checkmark frame when the
 * model's status is set, and fills in the file name, size or duration, and date. Some rows also
 * hold a small banner ad. The list is shared with the caller, so flags and removals made there
 * appear at the next notifyDataSetChanged.
 */
package com.project.filemanager.custom.mediachooser;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.util.List;
import java.util.Locale;

import library.android.adsengine.AdsHandler;
import library.android.adsengine.AdsType;

public class ListViewAdapter extends ArrayAdapter<MediaModel> {
    private List<MediaModel> mGalleryModelList;
    private Activity mContext;
    LayoutInflater viewInflater;
    private boolean mIsFromVideo;
    /**
     * Edge length in pixels of the square thumbnail passed to both loader tasks.
     */
    private int mWidth = 100;
    public boolean viewCheckbox;
    /**
     * Set by the owner and handed to VideoLoadAsync for each video row.
     */
    public VideoFragment videoFragment;
    private int loading = R.drawable.placeholder_image;

    AdsHandler adsHandler;

    public ListViewAdapter(Activity context, int textViewResourceId, List<MediaModel> objects, boolean isFromVideo, boolean whatsapp) {
        super(context, textViewResourceId, objects);
        this.adsHandler = new AdsHandler(getContext());
        this.mGalleryModelList = objects;
        this.mContext = context;
        this.mIsFromVideo = isFromVideo;

        viewInflater = LayoutInflater.from(mContext);

        // The video icon wins when both flags are set; otherwise the generic placeholder is kept.
        if(isFromVideo){
            loading = R.drawable.ic_cat_video;
        }else if(whatsapp){
            loading = R.drawable.ic_cat_whatsapp;
        }
    }

    /**
     * getCount and getItem are overridden to read this field, so after the swap the new list is
     * what the rows show.
     */
    public void updateList(List<MediaModel> list) {
        mGalleryModelList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGalleryModelList.size();
    }

    /**
     * Writes status on the models themselves; the caller's own selection list is rebuilt
     * separately.
     */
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
        // The id is the row position, which is the index into mGalleryModelList.
        return i;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = viewInflater.inflate(R.layout.custom_media_listrow, viewGroup, false);
            holder.imageView = (ImageView) view.findViewById(R.id.img_category);
            holder.txt_medianame = (TextView) view.findViewById(R.id.txt_medianame);
            holder.txt_category_date = (TextView) view.findViewById(R.id.txt_mediapath);
            holder.txt_mediadata = (TextView) view.findViewById(R.id.txt_mediasize);
            holder.imageSelection = (FrameLayout) view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            holder.adsLayout = (LinearLayout) view.findViewById(R.id.adsbannerlarge);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Recycled rows can carry a visible ad from an earlier position, so the slot is hidden
        // first and shown again only for ad positions.
        holder.adsLayout.setVisibility(View.GONE);
        int position = n + 1;
        // Uses the 1-based position: ads go at 5, 15, 25 and every odd multiple of 5; at 10, 10/5
        // is 2, which is even, so no ad.
        if (position == 5 || (position % 5 == 0 && (position / 5) % 2 != 0)) {
            holder.adsLayout.setVisibility(View.VISIBLE);
            // Old ad views are removed so a recycled slot holds only the banner loaded for this
            // row.
            if(holder.adsLayout.getChildCount() > 0)
                holder.adsLayout.removeAllViews();

            adsHandler.showBannerAds(AdsType.BANNER_SMALL, holder.adsLayout);
        }

        // Each bind starts a new task on the shared thread pool, so thumbnails load in parallel; a
        // fast scroll can queue several tasks for the same ImageView.
        if (mIsFromVideo) {
            new VideoLoadAsync(videoFragment, holder.imageView, false, mWidth)
                    .executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, mGalleryModelList.get(n).url);
        } else {
            new ImageLoadAsync(mContext, holder.imageView, mWidth, loading)
                    .executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, mGalleryModelList.get(n).url);
        }

        if (mGalleryModelList.get(n).status)
            holder.imageSelection.setVisibility(View.VISIBLE);
        else
            holder.imageSelection.setVisibility(View.GONE);
        if (mIsFromVideo) {
            holder.txt_mediadata.setText(mGalleryModelList.get(n).videoduration);
        } else {
            holder.txt_mediadata.setText(FileUtils.formatFileSize(mGalleryModelList.get(n).size));
        }
        // The name is the text after the last slash; a path with no slash gives index 0 and shows
        // the whole string.
        holder.txt_medianame.setText(mGalleryModelList.get(n).url.substring(mGalleryModelList.get(n).url.lastIndexOf("/") + 1));
        // date_added is in milliseconds, converted from seconds by ImageFragment.
        holder.txt_category_date.setText(FileUtils.getDate(mGalleryModelList.get(n).date_added).toUpperCase(Locale.getDefault()));

        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView txt_category_date, txt_medianame, txt_mediadata;
        FrameLayout imageSelection;
        LinearLayout adsLayout;
    }
}
