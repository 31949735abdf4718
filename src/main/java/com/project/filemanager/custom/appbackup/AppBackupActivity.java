package com.project.filemanager.custom.appbackup;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.smart.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App backup: the installed user apps (InstalledFrag) and the apks backed up to PATH
 * (ArchivedFrag) as two tabs.
 */
public class AppBackupActivity extends AppCompatActivity implements ReloadInterface,
		InstalledFrag.BackupComplete, onCheckChange {

	/** The apk backup folder under external storage; set in onCreate. */
	public static String PATH;

	private InstalledFrag installedFrag;
	private ArchivedFrag archivedFrag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs take their lists in their constructors and can't be re-created from a saved
		// state, so none is restored.
		super.onCreate(null);
		setContentView(R.layout.appbackup_activity);
		setTitle(R.string.label_app_backup);
		PATH = new File(Environment.getExternalStorageDirectory(), "AppBackup").getPath();

		installedFrag = new InstalledFrag(loadInstalled());
		archivedFrag = new ArchivedFrag(loadArchived());

		ViewPager pager = (ViewPager) findViewById(R.id.appbackup_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return position == 0 ? installedFrag : archivedFrag;
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(position == 0 ? R.string.appbackup_installed : R.string.archived);
			}
		});
		((TabLayout) findViewById(R.id.appbackup_tabs)).setupWithViewPager(pager);
	}

	/** The user apps; an app whose apk is already in PATH is marked archived. */
	private List<AppInfo> loadInstalled() {
		List<AppInfo> apps = new ArrayList<>();
		for (PackageInfo info : getPackageManager().getInstalledPackages(
				PackageManager.GET_PERMISSIONS)) {
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				AppInfo app = toAppInfo(info, info.applicationInfo.publicSourceDir,
						info.firstInstallTime, null);
				app.setAppArchived(new File(PATH, app.getAppName() + ".apk").exists());
				apps.add(app);
			}
		}
		return apps;
	}

	/** The apks in PATH; one the package manager can't read is named by its file. */
	private List<AppInfo> loadArchived() {
		List<AppInfo> apks = new ArrayList<>();
		File[] files = new File(PATH).listFiles();
		if (files == null) {
			return apks;
		}
		PackageManager pm = getPackageManager();
		for (File file : files) {
			if (!file.getName().endsWith(".apk")) {
				continue;
			}
			PackageInfo info = pm.getPackageArchiveInfo(file.getPath(),
					PackageManager.GET_PERMISSIONS);
			if (info == null) {
				apks.add(new AppInfo(file.getName(), null, file.getPath(), file.lastModified(),
						null, null));
			} else {
				// The label and icon are read from the apk only once its paths are set.
				info.applicationInfo.sourceDir = file.getPath();
				info.applicationInfo.publicSourceDir = file.getPath();
				Drawable icon = info.applicationInfo.loadIcon(pm);
				apks.add(toAppInfo(info, file.getPath(), file.lastModified(),
						icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap() : null));
			}
		}
		return apks;
	}

	private AppInfo toAppInfo(PackageInfo info, String path, long date, Bitmap icon) {
		String permissions = info.requestedPermissions == null ? null
				: TextUtils.join("#", info.requestedPermissions);
		return new AppInfo(info.applicationInfo.loadLabel(getPackageManager()).toString(),
				info.packageName, path, date, permissions, icon);
	}

	@Override
	public void reloadFrag(int num) {
		if (num == 0) {
			installedFrag.reloadFrag(loadInstalled());
		} else {
			archivedFrag.reloadFrag(loadArchived());
		}
	}

	@Override
	public void onBackupComplete() {
		reloadFrag(1);
	}

	/** The title counts the checked rows of the list that changed. */
	@Override
	public void oncheckchange(int listId, int selectedCount) {
		setTitle(selectedCount == 0 ? getString(R.string.label_app_backup)
				: getString(R.string.label_app_backup) + " (" + selectedCount + ")");
	}
}
