package com.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.Entity.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Utilities {
	/** Every launchable app, as the last GetAllApplications found them. */
	public static ArrayList<AppInfo> apps = new ArrayList<>();
	public static final int UNINSTALL_REQUEST_CODE = 1;

	public Utilities(Context ctx) {
	}

	/**
	 * Name of the theme package whose drawables theme the icons, or "" when no theme is applied.
	 */
	public static String getPkgName(Context ctx) {
		return ctx.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("pkgName", "");
	}

	/** Fills apps with every installed package that has a launcher activity. */
	public void GetAllApplications(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		ArrayList<AppInfo> list = new ArrayList<>();
		for (PackageInfo pi : pm.getInstalledPackages(0)) {
			if (pm.getLaunchIntentForPackage(pi.packageName) == null) {
				continue;
			}
			AppInfo info = new AppInfo();
			info.setAppname(pi.applicationInfo.loadLabel(pm).toString());
			info.setPname(pi.packageName);
			info.setVersionName(pi.versionName);
			info.setVersionCode(pi.versionCode);
			info.setIcon(pi.applicationInfo.icon);
			info.setApplicationInfo(pi.applicationInfo);
			list.add(info);
		}
		apps = list;
	}

	/** Index in apps of the app with package pkgName, or -1 when it is not there. */
	public static int indexOf(String pkgName) {
		for (int i = 0; i < apps.size(); i++) {
			if (apps.get(i).getPname().equals(pkgName)) {
				return i;
			}
		}
		return -1;
	}

	/** Sorts apps by name, ignoring case. */
	public void asendingOrder() {
		Collections.sort(apps, new Comparator<AppInfo>() {
			@Override
			public int compare(AppInfo a, AppInfo b) {
				return a.getAppname().compareToIgnoreCase(b.getAppname());
			}
		});
	}
}
