package com.project.filemanager.custom.appbackup;

import android.content.Context;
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

/**
 * Adapter for archived apks, InstalledAdapter's twin. Check states are kept in a boolean array
 * indexed by list position. On this list an AppInfo's archived flag marks an apk already handed
 * to the installer; its row then reads R.string.archived, as ArchivedFrag labels it.
 */
public class ArchivedAdapter extends BaseAdapter {

	private Context context;
	private List<AppInfo> packageList;
	/**
	 * Its length must match packageList. setList reallocates it, which also clears every check
	 * and the counter.
	 */
	private boolean[] mCheckStates;
	public int selected_counter;
	private onCheckChange checkChange;

	protected class ArchivedViewHolder {

		private ImageView app_icon;
		private TextView apkname;
		private TextView txt_size_date;
		protected TextView app_status;
		protected CheckBox app_select;

	}

	/**
	 * ArchivedFrag passes its selection list before creating it, so the checks are kept in
	 * mCheckStates and selection is not used.
	 */
	public ArchivedAdapter(Context context, List<AppInfo> packageList, List<Boolean> selection) {
		this.context = context;
		// The context must implement onCheckChange; otherwise this cast throws.
		checkChange = (onCheckChange) context;
		this.packageList = packageList;
		mCheckStates = new boolean[this.packageList.size()];
	}

	public void fillCheckbox(boolean val) {
		Arrays.fill(mCheckStates, val);
		selected_counter = val ? packageList.size() : 0;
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
		return position;
	}

	protected void setAppInstalled(int position) {
		packageList.get(position).setAppArchived(true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArchivedViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.appbackup_req_item,
					parent, false);
			holder = new ArchivedViewHolder();
			holder.app_icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.apkname = (TextView) convertView.findViewById(R.id.app_name);
			holder.app_status = (TextView) convertView.findViewById(R.id.txt_archived);
			holder.txt_size_date = (TextView) convertView.findViewById(R.id.txt_size_date);
			holder.app_select = (CheckBox) convertView.findViewById(R.id.app_select);
			convertView.setTag(holder);
		} else {
			holder = (ArchivedViewHolder) convertView.getTag();
		}

		AppInfo appInfo = packageList.get(position);
		holder.app_icon.setImageBitmap(appInfo.getAppIconBitmap());
		holder.apkname.setText(appInfo.getAppName());
		holder.txt_size_date.setText(Utility.formatSize(new File(appInfo.getPath()).length())
				+ " | " + Utility.getDate(appInfo.getAppInstalledDate()));
		holder.app_status.setText(appInfo.isAppArchived()
				? context.getString(R.string.archived) : "");
		// The position tag tells the click listener which mCheckStates entry to update after the
		// view is recycled.
		holder.app_select.setTag(position);
		holder.app_select.setChecked(mCheckStates[position]);
		holder.app_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox box = (CheckBox) v;
				// The CheckBox has already toggled itself, so isChecked is the new state.
				selected_counter += box.isChecked() ? 1 : -1;
				mCheckStates[(Integer) box.getTag()] = box.isChecked();
				checkChange();
			}
		});
		return convertView;
	}

	public boolean isChecked(int position) {
		return mCheckStates[position];
	}

	public void setChecked(int position, boolean isChecked) {
		mCheckStates[position] = isChecked;
	}

	protected void checkChange() {
		// 1 identifies the archived list to the listener.
		checkChange.oncheckchange(1, selected_counter);
	}
}
