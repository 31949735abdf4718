/*
 * Supplies the rows of a list of media folders, each showing the folder's thumbnail, name, date
 * and item count, with a checkmark overlay when the entry's status flag is set. Rows are built
 * with a view holder. Thumbnails load asynchronously on MediaAsync's pool through VideoLoadAsync
 * or ImageLoadAsync, chosen by the isFromVideo flag given at construction, and small banner ads go
 * into some rows. The entry list is held by reference, so status changes that callers make to its
 * BucketEntry objects appear after notifyDataSetChanged, while updateList swaps in another list.
 */
package com.project.filemanager.custom.mediachooser;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.util.ArrayList;
import java.util.Locale;

import library.android.adsengine.AdsHandler;
import library.android.adsengine.AdsType;

public class BucketListAdapter extends ArrayAdapter<BucketEntry>
{

    public boolean viewCheckbox;
    AdsHandler adsHandler;
    LayoutInflater viewInflater;
    public BucketVideoFragment bucketVideoFragment;
    private ArrayList<BucketEntry> mBucketEntryList;
    private Activity mContext;

    private boolean mIsFromVideo;

    /**
     * Size passed to the thumbnail loaders for every row.
     */
    private int mWidth = 100;
    /**
     * Placeholder the image loader shows; the constructor switches it to the video icon for video
     * folders.
     */
    private int loading = R.drawable.placeholder_image;

    public BucketListAdapter(Activity context, int resource, ArrayList<BucketEntry> bucketEntryList, boolean isFromVideo)
    {
        super(context, resource, bucketEntryList);
        adsHandler=new AdsHandler(context);
        mBucketEntryList = bucketEntryList;
        mContext = context;
        mIsFromVideo = isFromVideo;
        viewInflater = LayoutInflater.from(mContext);

        if (isFromVideo)
            loading = R.drawable.ic_cat_video;
    }

    public void updateList(ArrayList<BucketEntry> bucketEntryList)
    {
        mBucketEntryList = bucketEntryList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Reads mBucketEntryList so the count follows any list set by updateList.
        return mBucketEntryList.size();
    }

    public void selectAll(boolean value)
    {
        for(BucketEntry bucketEntry : mBucketEntryList)
            bucketEntry.status = value;
        notifyDataSetChanged();
    }

    @Override
    public BucketEntry getItem(int position)
    {
        return mBucketEntryList.get(position);
    }

    /**
     * Matches by bucketName against MediaChooserConstants.folderName: an existing entry only gets
     * its url replaced, otherwise a new entry with bucket id 0 is inserted at the top. No
     * notifyDataSetChanged is called here.
     */
    public void addLatestEntry(String url)
    {
        // iterate over list and check if folder present
        // o/w add new folder with index 0
        boolean exists = false;

        for (int x=0, y=mBucketEntryList.size(); x<y; x++)
        {
            if (mBucketEntryList.get(x).bucketName.equals(MediaChooserConstants.folderName))
            {
                mBucketEntryList.get(x).bucketUrl = url;
                exists = true;
                break;
            }
        }

        if (!exists)
        {
            BucketEntry bucketEntry = new BucketEntry(0,MediaChooserConstants.folderName, url, false);

            mBucketEntryList.add(0, bucketEntry);
        }

    }

    @Override
    public long getItemId(int position)
    {
        // Positions serve as ids, so an entry's id shifts when entries are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolderList holderList = null;
        // A new row is inflated and its views cached in a holder on the tag; recycled rows reuse
        // the holder, so every field below is set on each call.
        if (convertView == null) {
            holderList = new ViewHolderList();
            view = viewInflater.inflate(R.layout.custom_media_listrow, parent, false);

            holderList.imageView = (RoundedImageList) view.findViewById(R.id.img_category);
            holderList.nameTextView = (TextView) view.findViewById(R.id.txt_medianame);
            holderList.txt_category_date = (TextView) view.findViewById(R.id.txt_mediapath);
            holderList.datacount = (TextView) view.findViewById(R.id.txt_mediasize);
            holderList.imageSelection = (FrameLayout) view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            holderList.adsLayout = (LinearLayout) view.findViewById(R.id.adsbannerlarge);

            view.setTag(holderList);

        } else {
            view = convertView;
            holderList = (ViewHolderList) convertView.getTag();
        }


        // Hidden first because a recycled row may still show an ad from its earlier position.
        holderList.adsLayout.setVisibility(View.GONE);

        // Ads go in rows whose 1-based number is an odd multiple of 5: position 4 gives 5 and
        // position 14 gives 15 (15/5 = 3, odd), while position 9 gives 10 (10/5 = 2, even) and
        // gets none.
        if((position+1) == 5) {
            holderList.adsLayout.setVisibility(View.VISIBLE);

            // Old banner views are cleared so a recycled row does not stack two ads.
            if(holderList.adsLayout.getChildCount() > 0)
                holderList.adsLayout.removeAllViews();
            adsHandler.showBannerAds(AdsType.BANNER_SMALL,holderList.adsLayout);
        } else if((position + 1) % 5 == 0 && ((position + 1) / 5) % 2 != 0) {
            holderList.adsLayout.setVisibility(View.VISIBLE);

            if(holderList.adsLayout.getChildCount() > 0)
                holderList.adsLayout.removeAllViews();
            adsHandler.showBannerAds(AdsType.BANNER_SMALL,holderList.adsLayout);
        }


        if (mBucketEntryList.get(position).status)
            holderList.imageSelection.setVisibility(View.VISIBLE);
        else
            holderList.imageSelection.setVisibility(View.GONE);

        // The video loader is given bucketVideoFragment, so that field must be set before the list
        // is shown.
        if (mIsFromVideo) {
            new VideoLoadAsync(bucketVideoFragment, holderList.imageView, false, mWidth)
                    .executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, mBucketEntryList.get(position).bucketUrl);

        } else {
            new ImageLoadAsync(mContext, holderList.imageView, mWidth, loading)
                    .executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, mBucketEntryList.get(position).bucketUrl);
        }

        holderList.nameTextView.setText(mBucketEntryList.get(position).bucketName);
        holderList.txt_category_date.setText(FileUtils.getDate(mBucketEntryList.get(position).date_added).toUpperCase(Locale.getDefault()));
        // Count shown in brackets, e.g. 12 becomes "(12)".
        holderList.datacount.setText("(" + String.valueOf(mBucketEntryList.get(position).datacount) + ")");

        return view;
    }

    class ViewHolderList {
        RoundedImageList imageView;
        TextView nameTextView;
        TextView datacount;
        TextView txt_category_date;
        FrameLayout imageSelection;

        LinearLayout adsLayout;

    }


}
