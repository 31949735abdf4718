/*
 * Binds installed-app rows for a ListView and keeps each row's check state. mCheckStates runs
 * parallel to packageList, and selected_counter tallies the checks by hand. Every change goes out
 * through checkChange to the context, which must implement onCheckChange. getView reuses a holder
 * stored as the row tag, fills in the permission count, file size and date, icon and archived
 * label, and wires the checkbox and the permission count to their click handlers.
 */
package com.project.filemanager.custom.appbackup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.filemanager.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class InstalledAdapter extends BaseAdapter {

	private Context context;
	private List<AppInfo> packageList;
	/**
	 * Its length must match packageList. setList reallocates it, which also clears every check
	 * and the counter.
	 */
	public boolean[] mCheckStates;
	/**
	 * Not derived from mCheckStates: fillCheckbox sets it to the list size or 0, setList to 0, and
	 * each click, here or in the fragment's row handler, moves it by one.
	 */
	public int selected_counter;
	private onCheckChange checkChange;

	/**
	 * Cached views of one row; the fragments read app_select and app_status from it through the
	 * row tag.
	 */
	protected class InstallHolder {

		private ImageView app_icon;
		private TextView apkname;
		private TextView app_per_count;
		private TextView txt_size_date;
		protected TextView app_status;
		private String[] permissions;
		protected CheckBox app_select;

	}

	public InstalledAdapter(Context context, List<AppInfo> packageList) {
		this.context = context;
		// The context must implement onCheckChange, otherwise this cast throws ClassCastException.
		checkChange = (onCheckChange) context;
		this.packageList = packageList;
		mCheckStates = new boolean[this.packageList.size()];

	}

	public void fillCheckbox(boolean val) {
		Arrays.fill(mCheckStates, val);
		// Sets the counter to match the fill, reports it, then redraws so the visible boxes
		// follow.
		if (val) {
			selected_counter = packageList.size();
		} else {
			selected_counter = 0;
		}
		checkChange();
		notifyDataSetChanged();
	}

	public void setList(List<AppInfo> packageList) {
		this.packageList = packageList;
		mCheckStates = new boolean[this.packageList.size()];
		selected_counter = 0;
		checkChange();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return packageList.size();
	}

	@Override
	public Object getItem(int position) {
		return packageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row, so item ids can't tell rows apart; callers go by position.
		return 0;
	}

	protected void setAppArchived(int position) {
		packageList.get(position).setAppArchived(true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		InstallHolder install;

		if (convertView == null) {

			convertView = inflater
					.inflate(R.layout.appbackup_req_item, parent, false);

			install = new InstallHolder();

			install.app_icon = (ImageView) convertView
					.findViewById(R.id.app_icon);
			install.apkname = (TextView) convertView
					.findViewById(R.id.app_name);
			install.app_status = (TextView) convertView
					.findViewById(R.id.txt_archived);
			install.app_per_count = (TextView) convertView
					.findViewById(R.id.app_per_count);
			install.txt_size_date = (TextView) convertView
					.findViewById(R.id.txt_size_date);
			install.app_select = (CheckBox) convertView
					.findViewById(R.id.app_select);

			// The holder is also tagged on the permission count so its click handler can reach the
			// split permissions.
			install.app_per_count.setTag(install);
			convertView.setTag(install);
		} else {
			install = (InstallHolder) convertView.getTag();
		}

		// Any exception while binding is swallowed and the row is returned as bound so far.
		try {
			AppInfo appInfo = packageList.get(position);

			if (appInfo != null) {

				if (appInfo.getPermissions() != null) {
					// Permissions arrive as one string joined by '#'; for "A#B#C" the row shows a
					// count of 3, and Utility.getColor picks the colour from that 3.
					install.permissions = appInfo.getPermissions()
							.split("#");

					install.app_per_count.setText(Utility.drawUnderLine(String
							.format(context.getResources().getString(
									R.string.no_of_perm), String
									.valueOf(install.permissions.length))));

					install.app_per_count.setTextColor(Utility.getColor(
							install.permissions.length, context));
				}
				// File.length gives 0 when the file at the stored path is missing.
				File file = new File(appInfo.getPath());
				String size = Utility.formatSize(file.length());

				install.txt_size_date.setText(size + " | "
						+ Utility.getDate(appInfo.getAppInstalledDate()));

				Bitmap icon = appInfo.getAppIconBitmap();

				if (icon != null)
					install.app_icon.setImageBitmap(icon);
				else {
					PackageInfo packageInfo = null;
					try {

						packageInfo =
								 context.getPackageManager()
										.getPackageInfo(
												appInfo.getPackageName(),
												PackageManager.GET_PERMISSIONS);
						
						// Pointing both source paths at the stored APK makes getApplicationIcon
						// load the icon from that file.
						packageInfo.applicationInfo.sourceDir = appInfo.getPath();
						packageInfo.applicationInfo.publicSourceDir = appInfo.getPath();
						
						Drawable appIcon = context.getPackageManager()
								.getApplicationIcon(packageInfo.applicationInfo);

						install.app_icon.setImageDrawable(appIcon);

					} catch (Exception e) {
						// icon is null on this path, so the image is left empty.
						install.app_icon.setImageBitmap(icon);
					}
				}
				if (appInfo.isAppArchived()) {
					install.app_status.setText(context.getResources()
							.getString(R.string.archived));
				} else {
					install.app_status.setText("");
				}
				install.apkname.setText(appInfo.getAppName());
				// Recycled rows get a new listener on every bind, so the position rides on the tag
				// to say which entry of mCheckStates the click changes.
				install.app_select.setTag(position);
				install.app_select.setChecked(mCheckStates[position]);

				install.app_select.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckBox box = (CheckBox) v;
						// The box has already toggled when onClick runs, so isChecked gives the
						// new state.
						boolean checked = box.isChecked();
						if (checked) {
							selected_counter++;
						} else {
							selected_counter--;
						}

						mCheckStates[(Integer) box.getTag()] = checked;
						checkChange();
					}
				});

				install.app_per_count.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						InstallHolder holder = (InstallHolder) v.getTag();
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								context);
						dialog.setTitle("Permissions");
						dialog.setMessage(Utility.getPermissions(holder.permissions));
						dialog.show();
					}
				});
			}
		} catch (Exception e) {
		}

		return convertView;
	}

	public boolean isChecked(int position) {
		return mCheckStates[position];
	}

	public void setChecked(int position, boolean isChecked) {
		mCheckStates[position] = isChecked;
	}

	protected void checkChange() {
		// Always reports index 0 with the current count.
		checkChange.oncheckchange(0, selected_counter);
	}

}
