/*
 * Adapts a list or array of File to list rows, with BaseFileAdapter building each row and its
 * ViewHolder. getView then adds a banner ad on some rows, marks rows whose file is in the caller's
 * selected set, and, when a listener is set, reports taps on a row's icon. The ad handler is made
 * by the list constructor without a layout id, or otherwise on the first getView call.
 */
package com.project.filemanager.folders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.project.filemanager.BaseFileAdapter;
import com.project.utils.FileIconResolver;
import com.project.utils.ViewHolder;
import com.smart.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import library.android.adsengine.AdsHandler;
import library.android.adsengine.AdsType;

public class FileAdapter extends BaseFileAdapter {

    /**
     * Null means no selection is tracked and isSelected answers false; setSelectedFiles keeps the
     * caller's set by reference, so changes to it show on the next redraw.
     */
    Set<File> selectedFiles = null;
    OnFileSelectedListener onFileSelectedListener = null;
    Activity mActivity;
    AdsHandler adsHandler;


    public FileAdapter(Activity activity, int textViewResourceId, List<File> objects, FileIconResolver fileIconResolver) {
        super(activity, textViewResourceId, objects, fileIconResolver);
        mActivity=activity;
    }

    public FileAdapter(Activity activity, int textViewResourceId, File[] objects, FileIconResolver fileIconResolver) {
        super(activity, textViewResourceId, objects, fileIconResolver);
        mActivity=activity;
    }

    public FileAdapter(Activity activity, List<File> objects, FileIconResolver fileIconResolver) {
        super(activity, R.layout.list_item_file, objects, fileIconResolver);
        mActivity=activity;
        adsHandler = new AdsHandler(mActivity);
    }

    public FileAdapter(Activity context, File[] objects, FileIconResolver fileIconResolver) {
        super(context, R.layout.list_item_file, objects, fileIconResolver);
        mActivity=context;
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        onFileSelectedListener = listener;
    }

    public FileAdapter(Activity context, FileIconResolver fileIconResolver) {
        // Goes through the list constructor, so an adapter made empty also gets its ad handler at
        // once.
        this(context, new ArrayList<File>(0), fileIconResolver);
        mActivity=context;
    }

    protected boolean isSelected(File file) {
        if (selectedFiles != null)
            return selectedFiles.contains(file);
        return false;
    }

    public void setSelectedFiles(Set<File> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        final File file = getItem(position);
        final ViewHolder holder = (ViewHolder) view.getTag();

        ImageView imgFileIcon = (ImageView) holder.getViewById(R.id.imgFileIcon);
        try {
            if (adsHandler == null) {
                adsHandler = new AdsHandler(mActivity);
            }
            LinearLayout bannerad = (LinearLayout) holder.getViewById(R.id.adsbannerlarge);
            // Hidden first because rows are recycled: a convertView that held a banner would
            // otherwise keep showing it.
            bannerad.setVisibility(View.GONE);
            // banner on the 5th row, then on every odd multiple of 5
            int displayPosition = position + 1;
            // Example: position 14 gives displayPosition 15 and 15/5 = 3 is odd, so a banner
            // shows; position 9 gives 10 and 10/5 = 2, so none.
            if (displayPosition == 5 || (displayPosition % 5 == 0 && displayPosition / 5 % 2 != 0)) {
                bannerad.setVisibility(View.VISIBLE);
                if (bannerad.getChildCount() > 0) {
                    // Cleared so a recycled banner row does not get a second ad view on top of the
                    // old one.
                    bannerad.removeAllViews();
                }

                adsHandler.showBannerAds(AdsType.BANNER_SMALL, bannerad);
            }
        }catch (Exception el){
            // Any failure in the ad setup is only printed; the row is still styled and returned.
            System.out.println("Exception on herw 132"+el.getMessage());
        }

        if (isSelected(file)) {
            view.setBackgroundResource(R.drawable.selector_list_item_selected);
            imgFileIcon.setImageResource(R.drawable.icon_selected);
        }
        else {
            view.setBackgroundResource(R.drawable.selector_list_item);
        }

        if (onFileSelectedListener != null) {
            imgFileIcon.setBackgroundResource(R.drawable.selector_list_item);
            // A new listener on each call binds the icon to this row's file, since a recycled view
            // may have shown another file before.
            imgFileIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFileSelectedListener.onFileSelected(file);
                }
            });
        }

        return view;
    }

    public interface OnFileSelectedListener {
        void onFileSelected(File file);
    }
}
