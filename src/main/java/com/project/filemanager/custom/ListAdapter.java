/*
 * Backs a media list with a BaseAdapter whose rows show an icon, a title, a date and a size, plus
 * an optional banner ad slot and a selection overlay. getView reuses rows through a ViewHolder
 * stored as the row's tag. Because of that reuse, every per-row setting (ad visibility, overlay,
 * icon) is set again on each call. updateList swaps in a new list and tells the ListView to
 * redraw.
 */
package com.project.filemanager.custom;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.filemanager.custom.mediachooser.ImageLoadAsync;
import com.project.filemanager.custom.mediachooser.MediaAsync;
import com.project.filemanager.custom.mediachooser.RoundedImageList;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.util.List;
import java.util.Locale;

import library.android.adsengine.AdsHandler;
import library.android.adsengine.AdsType;

public class ListAdapter extends BaseAdapter {

	private List<MediaData> list;
	private LayoutInflater inflater;
	private Activity mContext;
	private PackageManager packageManager;
	AdsHandler adsHandler;
	public boolean viewCheckbox;

	/**
	 * The package manager is cached here so getView can load APK icons without looking it up for
	 * each row.
	 */
	public ListAdapter(Activity context, List<MediaData> list) {
		super();
		this.list = list;
		this.mContext = context;
		adsHandler = new AdsHandler(mContext);
		inflater = LayoutInflater.from(mContext);
		packageManager = mContext.getPackageManager();
	}

	/**
	 * The list is replaced by reference, not copied, so later changes to the caller's list show up
	 * on the next redraw.
	 */
	public void updateList(List<MediaData> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MediaData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.custom_media_listrow, parent, false);

			holder.img_category = (RoundedImageList) convertView.findViewById(R.id.img_category);
			holder.txt_category_name = (TextView) convertView.findViewById(R.id.txt_medianame);
			holder.txt_category_date = (TextView) convertView.findViewById(R.id.txt_mediapath);
			holder.txt_category_size = (TextView) convertView.findViewById(R.id.txt_mediasize);
			holder.imageSelection = (FrameLayout)convertView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
			holder.adsLayout = (LinearLayout)convertView.findViewById(R.id.adsbannerlarge);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may have shown a banner before, so the ad slot is hidden first and shown
		// again only for ad rows.
		holder.adsLayout.setVisibility(View.GONE);

		// Show a banner at row 5 and then at every odd multiple of 5
		int tempPosition = position+1;
		// Uses the 1-based row number: row 15 gives 15 / 5 = 3, which is odd, so it shows an ad;
		// row 10 gives 2, which is even, so it has none. Ads land on rows 5, 15, 25 and so on.
		if(tempPosition == 5 || tempPosition % 5 == 0){
			if(((tempPosition / 5) % 2) != 0){

				holder.adsLayout.setVisibility(View.VISIBLE);

				// This clears any banner left in a recycled layout, so banners don't stack.
				if(holder.adsLayout.getChildCount() > 0)
					holder.adsLayout.removeAllViews(); 

				adsHandler.showBannerAds(AdsType.BANNER_MEDIUM, holder.adsLayout);
			}
		}

		// getStatus true means the item is selected, which shows the overlay.
		if(list.get(position).getStatus()){

			holder.imageSelection.setVisibility(View.VISIBLE);

		} else {

			holder.imageSelection.setVisibility(View.GONE);
		}

		// APK rows take the installed app's icon; if the lookup throws, the icon is left as it
		// was.
		if(list.get(position).getMediaType() == MediaConstants.MEDIA_APK){
			try {

				System.out.println("List poisition = "+position+"==");
				holder.img_category.setImageDrawable(packageManager.getApplicationIcon((list.get(position).getApplicationInfo())));
			} catch (Exception e) {
			}
		} else if(list.get(position).getMediaType() == MediaConstants.MEDIA_AUDIO){
			// Audio rows get a fixed square size and load cover art off the UI thread on the
			// MediaAsync pool, passing the type's default image resource.
			int imageSize = (int) mContext.getResources().getDimension(R.dimen.list_img_height);

			holder.img_category.getLayoutParams().height = imageSize;
			holder.img_category.getLayoutParams().width = imageSize;

			new ImageLoadAsync(mContext, holder.img_category, imageSize, FileUtils.getFileImage(list.get(position).getMediaType()))
			.executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, list.get(position).getMediaCoverPath());
		} else {
			holder.img_category.setImageResource(FileUtils.getFileImage(list.get(position).getMediaType()));
		}

		holder.txt_category_name.setText(list.get(position).getMediaTitle());
		holder.txt_category_date.setText(FileUtils.getDate(list.get(position).getDateAdded()).toUpperCase(Locale.getDefault()));
		holder.txt_category_size.setText(FileUtils.formatFileSize(list.get(position).getMediaSize()));

		return convertView;
	}

	/**
	 * Holds the row's child views so getView skips findViewById on reused rows.
	 */
	class ViewHolder {
		private RoundedImageList img_category;
		private TextView txt_category_date, txt_category_size, txt_category_name;
		FrameLayout imageSelection;
		LinearLayout adsLayout;
	}
}
