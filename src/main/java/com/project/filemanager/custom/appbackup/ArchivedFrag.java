/*
 * Shows archived apps in a checkable list and reinstalls the checked ones. onAttach builds the
 * ArchivedAdapter from the constructor's list, and onCreateView, which runs after it, binds that
 * adapter to the ListView; the host activity must implement ReloadInterface. Restore runs getList,
 * which records the checked items and their positions. It then clears every check, asks
 * Utility.installApk to install each APK, labels the visible rows and asks the host to reload tab
 * 1 for the rest.
 */
package com.project.filemanager.custom.appbackup;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.filemanager.R;

import java.util.ArrayList;
import java.util.List;

public class ArchivedFrag extends Fragment implements View.OnClickListener {

	private Button btn_restore;
	private ImageButton btn_selectall, btn_reload;
	/**
	 * Static, so one list is shared by every instance; each restore replaces it with the result of
	 * getList.
	 */
	protected static List<AppInfo> selected = new ArrayList<>();
	public ArchivedAdapter archivedAdapter;
	private List<AppInfo> appInfos = new ArrayList<>();
	private ReloadInterface reloadInterface;
	private List<Boolean> selection;
	/**
	 * Positions of the checked rows, in the same order as the list getList returns;
	 * updateSelectedStatus reads them after the checks are cleared.
	 */
	private List<Integer> selected_postns = new ArrayList<>();
	private ListView archived_list;
	private TextView txt_no_backup;

	public ArchivedFrag(List<AppInfo> appInfos) {
		this.appInfos = appInfos;
	}

	/**
	 * Needs onAttach and onCreateView to have run, since it uses archivedAdapter and
	 * txt_no_backup.
	 */
	public void reloadFrag(List<AppInfo> appInfos) {
		this.appInfos = appInfos;
		if (appInfos.size() > 0)
			txt_no_backup.setVisibility(View.GONE);
		archivedAdapter.setList(appInfos);
		archivedAdapter.notifyDataSetChanged();
	}

	public boolean selectAll() {
		updateAllCheckbox(!btn_selectall.isSelected());
		btn_selectall.setSelected(!btn_selectall.isSelected());
		return btn_selectall.isSelected();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		selection = new ArrayList<Boolean>();

		View view = null;
		view = inflater.inflate(R.layout.appbackup_archivedfrag, container,
				false);
		initView(view);
		if (appInfos.size() > 0)
			txt_no_backup.setVisibility(View.GONE);
		return view;
	}

	private void initView(View view) {
		btn_restore = (Button) view.findViewById(R.id.btn_restore);
		btn_selectall = (ImageButton) view.findViewById(R.id.btn_selectall);
		btn_reload = (ImageButton) view.findViewById(R.id.btn_reload);

		archived_list = (ListView) view.findViewById(R.id.archived_list);
		txt_no_backup = (TextView) view.findViewById(R.id.txt_no_backup);

		btn_restore.setOnClickListener(this);
		btn_selectall.setOnClickListener(this);
		btn_reload.setOnClickListener(this);

		archived_list.setAdapter(archivedAdapter);
		archived_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ArchivedAdapter.ArchivedViewHolder holder = (ArchivedAdapter.ArchivedViewHolder) view.getTag();
				// The adapter's state is flipped first and the visible checkbox is then set from
				// it, so both agree; selected_counter moves by one in step before the count is
				// reported.
				boolean checked = !archivedAdapter.isChecked(position);
				archivedAdapter.setChecked(position, checked);

				holder.app_select.setChecked(archivedAdapter.isChecked(position));

				if (checked) {
					archivedAdapter.selected_counter++;
				} else {
					archivedAdapter.selected_counter--;
				}
				archivedAdapter.checkChange();
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		archivedAdapter = new ArchivedAdapter(getActivity(), appInfos,
				selection);
		reloadInterface = (ReloadInterface) activity;
	}

	@Override
	public void onClick(View v) {
		if (v == btn_restore) {
			extractList();
		} else if (v == btn_reload) {
			reloadInterface.reloadFrag(1);
		} else if (v == btn_selectall) {
			selectAll();
		}
	}

	private void extractList() {

		selected = getList();

		if (selected.size() > 0) {
			// Checks are cleared before installing, but selected_postns keeps the positions so
			// updateSelectedStatus can still find the rows.
			archivedAdapter.fillCheckbox(false);
			archivedAdapter.notifyDataSetChanged();
			for (AppInfo app : selected) {
				Utility.installApk(getActivity(), app.getPath());
			}
			updateSelectedStatus();
			btn_selectall.setSelected(false);
		} else
			Utility.displayMessage(getActivity(),
					getString(R.string.pls_select));
	}

	private void updateSelectedStatus() {
		for (int i = 0; i < selected_postns.size(); i++) {
			int tempPos = selected_postns.get(i);
			// Turns a list position into a child index among the visible rows: with the first
			// visible position at 10, position 12 is child 2; a row off screen gives an
			// out-of-range index and getChildAt returns null.
			View child = archived_list.getChildAt(tempPos
					- archived_list.getFirstVisiblePosition());
			if (child != null) {
				archivedAdapter.getView(tempPos, child, archived_list);
				((ArchivedAdapter.ArchivedViewHolder) child.getTag()).app_status
						.setText(getString(R.string.archived));
				archivedAdapter.setAppInstalled(selected_postns.get(i));
			} else {
				reloadInterface.reloadFrag(1);
			}
		}
	}

	/**
	 * Updates all checkboxes
	 * 
	 * @param state
	 *            New state of checkboxes
	 */
	private void updateAllCheckbox(boolean state) {
		archivedAdapter.fillCheckbox(state);

	}

	/**
	 * Clears selected_postns first, then walks every position in order, so the result and the
	 * positions stay in step; checks at 1 and 4 return those two items and record [1, 4].
	 */
	public List<AppInfo> getList() {
		selected_postns.clear();
		List<AppInfo> tmp = new ArrayList<>();
		for (int i = 0; i < appInfos.size(); i++) {
			if (archivedAdapter.isChecked(i)) {
				tmp.add(appInfos.get(i));
				selected_postns.add(i);
			}
		}
		return tmp;
	}

}
