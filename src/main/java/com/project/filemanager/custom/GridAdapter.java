/*
 * Grid adapter that shows MediaData entries as square thumbnails with a name caption and a
 * selection overlay. Each cell's side is a third of the screen width left after spacing and
 * padding, shrunk by a fixed amount for APK entries. APK thumbnails are the installed app icon.
 * Other types use ImageLoadAsync tasks on MediaAsync's pool, which get a cover path for audio, the
 * media path for images and no path for anything else. updateList swaps the backing list and
 * refreshes the grid.
 */
package com.project.filemanager.custom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.project.filemanager.custom.mediachooser.ImageLoadAsync;
import com.project.filemanager.custom.mediachooser.MediaAsync;
import com.project.filemanager.custom.mediachooser.RoundedImageView;
import com.project.utils.FileUtils;
import com.smart.filemanager.FileManagerApplication;
import com.smart.filemanager.R;

import java.util.List;

public class GridAdapter extends BaseAdapter {
	private List<MediaData> list;
	
	private Context mContext;
	
	private LayoutInflater inflater;
	
	private PackageManager packageManager;
	
	/**
	 * Computed once in the constructor. For example, with width 1080, spacing 8 and padding 12:
	 * (1080 - (8*2 + 12*2)) / 3 = 1040 / 3 = 346 after integer division.
	 */
	private int image_height;
	
	/**
	 * Pixels taken off the side of an APK cell's image and overlay, so 346 becomes 286.
	 */
	private int APK_DIFFERENCE=60;
	
	public boolean viewCheckbox;

	public GridAdapter(Context c, List<MediaData> list) {

		this.list = list;
		mContext = c;

		inflater = LayoutInflater.from(c);
		packageManager = c.getPackageManager();

		// Three columns fit into the screen width minus spacing and padding
		image_height = (FileManagerApplication.width 
				- (c.getResources().getDimensionPixelSize(
						R.dimen.grid_horizontalspace) * 2 
						+ c.getResources()
						.getDimensionPixelSize(R.dimen.grid_padding) * 2)) / 3;
	}
	
	/**
	 * Replaces the list reference and asks the grid to redraw. Without notifyDataSetChanged the
	 * grid would keep the old rows and count.
	 */
	public void updateList(List<MediaData> list){
		this.list=list;
		notifyDataSetChanged();
	}

	/**
	 * Uses xdpi, not density. For example, dp 8 at xdpi 320 gives 8 * 320 / 160 = 16. MEDIA_APK
	 * always yields 0, and here dp is always 0.
	 */
	public int dpToPx(int dp,int mediatype) {
		if(mediatype!=MediaConstants.MEDIA_APK)
			return Math.round(dp
				* (mContext.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
		else
			return 0;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since size() is called on it directly.
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public MediaData getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Cell sizes are applied only here, when a view is inflated, and they follow the item at
		// this position. A recycled view keeps the sizes it was inflated with.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.custom_media_gridrow, parent, false);
			holder.img_category = (RoundedImageView) view
					.findViewById(R.id.img_category);
			holder.txt_category_name = (TextView) view
					.findViewById(R.id.txt_medianame);
			holder.imageSelection=(FrameLayout)view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
			// With image_height 346, an APK cell's image and overlay both become 286 px square.
			if(list.get(position).getMediaType()==MediaConstants.MEDIA_APK){
				holder.img_category.getLayoutParams().height = image_height-APK_DIFFERENCE;
				holder.img_category.getLayoutParams().width = image_height-APK_DIFFERENCE;
				holder.imageSelection.getLayoutParams().height=(image_height-APK_DIFFERENCE)-dpToPx(0,list.get(position).getMediaType());
				holder.imageSelection.getLayoutParams().width=(image_height-APK_DIFFERENCE)-dpToPx(0,list.get(position).getMediaType());
			}
			else{
				holder.img_category.getLayoutParams().height = image_height;
				holder.img_category.getLayoutParams().width = image_height;
				holder.imageSelection.getLayoutParams().height=(image_height)-dpToPx(0,list.get(position).getMediaType());
				holder.imageSelection.getLayoutParams().width=(image_height)-dpToPx(0,list.get(position).getMediaType());
			}
			// Storing the holder on the view lets a recycled view skip findViewById.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// Visibility is set on every call, because a recycled view may carry the previous item's
		// overlay state.
		if(list.get(position).getStatus()){
			holder.imageSelection.setVisibility(View.VISIBLE);
		}else{
			holder.imageSelection.setVisibility(View.GONE);	
		}

		// Centring lets the smaller APK icon sit in the middle of its frame. The existing layout
		// params object is changed in place.
		if (list.get(position).getMediaType() == MediaConstants.MEDIA_APK) {
			((FrameLayout.LayoutParams) holder.img_category
					.getLayoutParams()).gravity = Gravity.CENTER;
			// With no ApplicationInfo, a transparent drawable replaces whatever image the recycled
			// view held.
			if(list.get(position).getApplicationInfo()!=null)
				holder.img_category.setImageDrawable(packageManager
						.getApplicationIcon(list.get(position).getApplicationInfo()));
			else
				holder.img_category.setImageResource(R.drawable.transparent);
		}else if(list.get(position).getMediaType()== MediaConstants.MEDIA_AUDIO){
			// Audio loads from the cover path and images from the media path.
			ImageLoadAsync asyncFileLoad = new ImageLoadAsync(
					mContext, holder.img_category, 
					image_height, 
					FileUtils.getFileImage(list.get(position).getMediaType()));

			asyncFileLoad.executeOnExecutor(
					MediaAsync.THREAD_POOL_EXECUTOR, list.get(position).getMediaCoverPath());
		}else if(list.get(position).getMediaType()== MediaConstants.MEDIA_IMAGE){
			ImageLoadAsync asyncFileLoad = new ImageLoadAsync(
					mContext, holder.img_category, 
					image_height, 
					FileUtils.getFileImage(list.get(position).getMediaType()));

			asyncFileLoad.executeOnExecutor(
					MediaAsync.THREAD_POOL_EXECUTOR, list.get(position).getMediaPath());
		}
		else {
			// Other types pass a one-element array whose only entry is null, so no file path
			// reaches the task. The fallback image for the type still comes from
			// FileUtils.getFileImage.
			ImageLoadAsync asyncFileLoad = new ImageLoadAsync(
					mContext, holder.img_category, 
					image_height, 
					FileUtils.getFileImage(list.get(position).getMediaType()));

			asyncFileLoad.executeOnExecutor(
					MediaAsync.THREAD_POOL_EXECUTOR, new String[1]);
		}

		// The caption is the text after the last slash, so /sdcard/DCIM/a.jpg shows a.jpg. A path
		// with no slash gives lastIndexOf -1, so the whole path is shown.
		holder.txt_category_name.setText(
				list.get(position).getMediaPath()
				.substring(
						list.get(position).getMediaPath().lastIndexOf("/") + 1));

		return view;
	}

	/**
	 * Holds the cell's child views, looked up once when the cell is inflated.
	 */
	class ViewHolder {
		private RoundedImageView img_category;
		private TextView txt_category_name;
		FrameLayout image_frame,imageSelection;
	}

}
