package com.project.filemanager.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.project.filemanager.custom.mediachooser.MediaModel;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages over the media list from Data. Each page is a PhotoView showing one image's url, and the
 * page object is the view itself.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	public List<MediaModel> mImages;

	public ImagePagerAdapter(Context context) {
		this.context = context;
		mImages = Data.getInstance().getMediaList();
	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	/**
	 * Deletes the image at position from disk and the media store, then drops it from the list. The
	 * adapter is detached first and set back afterwards so the pager rebuilds its pages for the
	 * shorter list.
	 * The context must be an Activity, because the screen is finished once no images remain.
	 */
	public void removeImage(ViewPager pager, int position){
		pager.setAdapter(null);
		// This runs before the remove, while position still refers to the image being deleted.
		FileUtils.deleteFileFromMediaStore(context.getContentResolver(), new File(mImages.get(position).url));
		destroyItem(pager, position, pager.getChildAt(position));
		mImages.remove(position);
		pager.setAdapter(this);
		// This shows the image that moved into that position. When the last image was removed,
		// ViewPager clamps the index to the new last page.
		pager.setCurrentItem(position);
		
		if (mImages.size() == 0){
			((Activity)context).finish();
		}
	}

	public void openwith(int position) {
		openFile(mImages.get(position).url, "image/*");
	}

	public void edit(int position) {
		Intent editImageIntent = new Intent(Intent.ACTION_EDIT);
		editImageIntent.setDataAndType(Uri.fromFile(new File(mImages.get(position).url)), "image/jpeg");
		try {
			context.startActivity(editImageIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Oops! No Applications found to open this file", Toast.LENGTH_SHORT).show();
		}
	}

	private void openFile(String url, String type) {
		File file = new File(url);

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (type == null) {
				type = "*/*";
			}

			intent.setDataAndType(Uri.fromFile(file), type);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Oops! No Applications found to open this file", Toast.LENGTH_SHORT).show();
		}
	}

	public void setImage(int position) {
		String url=mImages.get(position).url;

		final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		// This is the text after the last dot, so "/sdcard/a.png" gives "png". With no dot,
		// lastIndexOf returns -1, so the whole url is used and the MIME lookup can yield null.
		String extension = url.substring(url.lastIndexOf('.') + 1);
		MimeTypeMap map = MimeTypeMap.getSingleton();
		String mime = map.getMimeTypeFromExtension(extension);
		intent.setDataAndType(Uri.fromFile(new File(url)), mime);
		intent.putExtra("mimeType", mime);

		// The receiving app gets read access to the file uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(Intent.createChooser(intent, "Set Picture as"));
	}

	public void shareImage(int position) {
		List<String> imagePaths = new ArrayList<String>();
		imagePaths.add(mImages.get(position).url);
		FileUtils.MultiShare(context, imagePaths, null);
	}

	public void imagedetails(int position) {
		File file = new File(mImages.get(position).url);
		StringBuilder info = new StringBuilder();
		info.append(context.getString(R.string.name_s, file.getName())).append("\n\n");
		info.append(context.getString(R.string.size_s, FileUtils.formatFileSize(file))).append("\n\n");
		info.append(context.getString(R.string.path_s, file.getAbsolutePath()));
		new AlertDialog.Builder(context)
		.setTitle("Image Description")
		.setMessage(info)
		.setPositiveButton(android.R.string.ok, null)
		.show();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This matches because instantiateItem returns the PhotoView itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);
		photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		photoView.setImageURI(Uri.parse(mImages.get(position).url));
		container.addView(photoView, 0);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		 container.removeView((View) object);
	}
}
