/*
 * Lists installed apps with checkboxes and backs the checked ones up as APK files. onAttach builds
 * the InstalledAdapter from the constructor's list before onCreateView binds it, and takes the
 * host activity as both BackupComplete and ReloadInterface. Backup runs getList, which records the
 * checked items and their positions, then the Gen task copies each user app's APK off the UI
 * thread behind a progress dialog. When Gen ends, the host is told, the outcome is shown, all
 * checks are cleared and the rows whose copy did not fail are labelled archived.
 */
package com.project.filemanager.custom.appbackup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import library.android.adsengine.AdsHandler;
import library.android.adsengine.AdsType;

public class InstalledFrag extends Fragment implements View.OnClickListener {
	
	public InstalledAdapter apkAdapter;
	private Button btn_backup;
	public ImageButton btn_selectall;
	private ImageButton btn_reload;
	private ListView installed_list;
	private ReloadInterface reloadInterface;
	private List<AppInfo> selected;
	private BackupComplete backupComplete;
	/**
	 * Positions parallel to the list getList returns; Gen maps an app back to its position by its
	 * index in that list.
	 */
	private List<Integer> selected_postns = new ArrayList<>();
	private List<AppInfo> packageList;
	
	/**
	 * Created in onCreateView; showFullAd checks it for null before use.
	 */
	AdsHandler aHandler;

	public InstalledFrag(List<AppInfo> packageList) {
		this.packageList=packageList;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.appbackup_installedfrag, container,false);
		
		aHandler=new AdsHandler(getContext());
		
		initViews(view);
		
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		apkAdapter=new InstalledAdapter(getActivity(),packageList);
		backupComplete = (BackupComplete) activity;
		reloadInterface = (ReloadInterface) activity;
	}

	private void initViews(final View view) {

		btn_backup = (Button) view.findViewById(R.id.btn_backup);
		btn_selectall = (ImageButton) view.findViewById(R.id.btn_selectall);
		btn_reload = (ImageButton) view.findViewById(R.id.btn_reload);
		
		btn_backup.setOnClickListener(this);
		btn_selectall.setOnClickListener(this);
		btn_reload.setOnClickListener(this);
		
		installed_list = (ListView) view.findViewById(R.id.installed_list);

		installed_list.setAdapter(apkAdapter);
		installed_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Tapping a row doesn't fire the checkbox's OnClickListener set in the adapter, so
				// the check, the visible box and selected_counter are all updated here before the
				// count is reported.
				InstalledAdapter.InstallHolder holder = (InstalledAdapter.InstallHolder) view.getTag();
				boolean checked = !apkAdapter.isChecked(position);
				apkAdapter.setChecked(position, checked);

				holder.app_select.setChecked(apkAdapter.isChecked(position));

				if (checked) {
					apkAdapter.selected_counter++;
					// A full-screen ad is requested only when a row becomes checked and the
					// network is connected.
					showFullAd();
				} else {
					apkAdapter.selected_counter--;
				}
				apkAdapter.checkChange();
			}
		});
	}
	
	public void showFullAd(){
		
		if (FileUtils.isNetworkConnected(getActivity())) {
			if(aHandler!=null){
				aHandler.showAds(AdsType.FULL_ADS_NAVIGATION, null);
			}
		}
	}

	public void clearSelection() {
		apkAdapter.fillCheckbox(false);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_selectall) {
			selectAll();
		} else if (v == btn_reload) {
			reloadInterface.reloadFrag(0);
		} else if (v == btn_backup) {
			extractList();
		}
	}

	/**
	 * Fills with the opposite of the button's current state, then flips the button: an unselected
	 * button checks every row and returns true.
	 */
	public boolean selectAll() {
		updateAllCheckbox(!btn_selectall.isSelected());
		btn_selectall.setSelected(!btn_selectall.isSelected());
		return btn_selectall.isSelected();
	}

	/**
	 * setList resets every check and the counter for the new list.
	 */
	public void reloadFrag(List<AppInfo> packageList) {
		this.packageList = packageList;
		apkAdapter.setList(packageList);
	}

	private void extractList() {
		// getList also refreshes selected_postns, which Gen and updateSelectedStatus read later.
		selected = getList();

		if (selected.size() > 0)
		new Gen().execute(selected);
		else
			Utility.displayMessage(getActivity(),
					getString(R.string.pls_select));
	}

	/***
	 * Background task to copy the apks of the selected user apps to the PATH
	 * directory, or to the cache directory when no external storage is mounted
	 * 
	 */
	public class Gen extends AsyncTask<List, String, String> {
		private ProgressDialog dialog;
		/** The positions of the apps whose copy failed; they are not marked archived. */
		private final List<Integer> failed = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(getActivity());
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setTitle(getString(R.string.gen_apk));
			dialog.setMessage(getString(R.string.apks));
			dialog.show();
		}

		@Override
		protected String doInBackground(List... theList) {
			// Only the first argument is used; extractList passes the one list.
			List<AppInfo> list = theList[0];
			String error = null;
			dialog.setMax(list.size());

			for (AppInfo appinfo : list) {
				

				// Each app adds 1 to the bar and shows its name before its copy starts.
				publishProgress("1", appinfo.getAppName());
				PackageInfo packageInfo = null;
				// A package that is no longer installed leaves packageInfo null, and the check
				// below then skips the copy.
				try {
					packageInfo = getActivity().getPackageManager().getPackageInfo(
							appinfo.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}

				// If user app then extract apk
				if (packageInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					File sourceApk = new File(packageInfo.applicationInfo.publicSourceDir);
					// An I/O failure skips only this app and deletes its partial copy; the loop goes
					// on with the rest, and the last failure is reported at the end.
					try {
						String name = appinfo.getAppName();
						File directory = null;
						// Uses AppBackupActivity.PATH when external storage is mounted, otherwise
						// the app's cache directory.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							directory = new File(AppBackupActivity.PATH);
						} else {
							directory = getActivity().getCacheDir();
						}

						if (!directory.exists()) {
							directory.mkdirs();
						}
						// The file is named after the app, so a second backup of the same app
						// writes over the first, since FileOutputStream truncates it.
						File backupFile = new File(directory.getPath() + "/" + name
								+ ".apk");
						backupFile.createNewFile();
						// Both streams are closed when the block ends, on failure too.
						try (InputStream in = new FileInputStream(sourceApk);
								OutputStream out = new FileOutputStream(backupFile)) {

							// Transfer bytes from in to out
							byte[] buf = new byte[1024];

							int len;
							// Copies 1024 bytes at a time until read reports the end of the file.
							while ((len = in.read(buf)) > 0) {
								out.write(buf, 0, len);
							}
						} catch (IOException e) {
							backupFile.delete();
							throw e;
						}
					} catch (FileNotFoundException e) {
						System.out.println("MainActivity.Gen.doInBackground(...).new Runnable() {...}.run() "
								+ e);
						error = e.getMessage();
						// getList built list and selected_postns in the same order, so the app's
						// index in list finds its row position.
						failed.add(selected_postns.get(list.indexOf(appinfo)));
					} catch (IOException e) {
						System.out.println("MainActivity.Gen.doInBackground(...).new Runnable() {...}.run() "
								+ e);
						error = e.getMessage();
						failed.add(selected_postns.get(list.indexOf(appinfo)));
					}
				}
			}
			// null only when no copy failed; otherwise the message of the last failure.
			return error;
		}

		@Override
		protected void onProgressUpdate(String... args) {
			// args[0] is always "1" from doInBackground, and args[1] is the app name.
			dialog.incrementProgressBy(Integer.parseInt(args[0]));
			dialog.setMessage(args[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();

			// The host hears of the backup before the message and the list reset.
			backupComplete.onBackupComplete();

			Utility.displayMessage(getActivity(), result == null ? String.format(getResources()
					.getString(R.string.backup_all), AppBackupActivity.PATH)
					: String.format(getString(R.string.error_somethingwentwrong), result));

			// Clear all selections
			apkAdapter.fillCheckbox(false);
			btn_selectall.setSelected(false);
			// selected_postns still holds the positions getList captured before the task ran, less
			// the failed copies, although fillCheckbox has just cleared the checks.
			selected_postns.removeAll(failed);
			updateSelectedStatus();
		}
	}

	private void updateSelectedStatus() {
		// Each position is a row in the list; a visible one is rebound, labelled archived and
		// marked in its AppInfo so later binds keep the label.
		for (int i = 0; i < selected_postns.size(); i++) {
			int tempPos = selected_postns.get(i);
			// With the first visible position at 10, position 12 is child 2; a row off screen
			// gives an out-of-range index, getChildAt returns null, and the host reloads tab 0,
			// once per such row.
			View child = installed_list.getChildAt(tempPos
					- installed_list.getFirstVisiblePosition());
			if (child != null) {
				apkAdapter.getView(tempPos, child, installed_list);
				((InstalledAdapter.InstallHolder) child.getTag()).app_status
						.setText(getString(R.string.archived));
				apkAdapter.setAppArchived(selected_postns.get(i));
			} else {
				reloadInterface.reloadFrag(0);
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
		apkAdapter.fillCheckbox(state);

	}

	/**
	 * The host activity must implement this; onAttach casts it.
	 */
	public interface BackupComplete {
		public void onBackupComplete();
	}

	public List<AppInfo> getList() {
		// Clears the positions first and scans in order, so checks at 0 and 3 give those two apps
		// and positions [0, 3].
		selected_postns.clear();
		List<AppInfo> tmp = new ArrayList<>();
		for (int i = 0; i < packageList.size(); i++) {
			if (apkAdapter.isChecked(i)) {
				tmp.add(packageList.get(i));
				selected_postns.add(i);
			}
		}
		return tmp;
	}

	public void share() {

	}

}
