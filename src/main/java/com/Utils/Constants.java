/*
 * Holds shared constants and static helpers for converting dp to pixels, opening an app's settings
 * screen, querying packages, checking for on-screen navigation keys and recording recently used
 * apps. The helpers keep no state of their own. addRecent reads the shared Utilities.apps list
 * through Utilities.indexOf and persists RecentAppInfo rows, so Utilities.apps must be filled
 * before it is called.
 */
package com.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.Entity.RecentAppInfo;

import java.util.List;

public class Constants {
	public static final String TAG = "MicroLauncher";
	public static final String THEME_IMG_URL= "http://themes-host.example/api/games/theme_images/";
	public static final String GETTING_THEME= "http://themes-host.example/api/games/theme_packs";
	public static final String CREDENTIALS = "USERNAME:PASSWORD";
	/**
	 * Ten seconds, expressed in milliseconds.
	 */
	public static final int MY_SOCKET_TIMEOUT_MS=10000;
	public static final int MAX_RETRY = 2;
	public static final int AppListActivityResult = 5588;
	/**
	 * Convert a dp value to pixels
	 * 
	 * @param context
	 * @param dp
	 * @return pixels
	 */
	@SuppressWarnings("deprecation")
	public static int getPixelFromDp(Context context, int dp){
		// applyDimension multiplies dp by the display density, and the cast truncates the result:
		// 15 dp at density 1.5 gives 22.5, which is returned as 22.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()); 
	}

	/**
	 * Opens the system details screen for pkg. If no activity handles that intent, it falls back
	 * to the general list of installed applications.
	 */
	public static void AppInfo(String pkg, Context ctx){
		try{
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.parse("package:" + pkg);
			intent.setData(uri);
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException ex){
			Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			ctx.startActivity(intent);
		}
	}
	public static boolean isSystemPackage(ResolveInfo resolveInfo) {
        // True when the FLAG_SYSTEM bit is set on the resolved activity's application.
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
}
	public static boolean isPackageExisted(String targetPackage, Context ctx){
		PackageManager pm=ctx.getPackageManager();
		// getPackageInfo throws NameNotFoundException when no package with that name is installed,
		// and that case is returned as false.
		try {
			pm.getPackageInfo(targetPackage,PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
	
	public static boolean hasSoftKeys(WindowManager windowManager,Context context){
	    boolean hasSoftwareKeys;

	    // From API 17, getRealMetrics reports the full panel while getMetrics reports the area
	    // left for apps, and any gap is taken to be an on-screen navigation bar. For example, a
	    // real height of 1920 against 1794 usable leaves a gap of 126, so the result is true.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
	        Display d = windowManager.getDefaultDisplay(); 

	        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
	        d.getRealMetrics(realDisplayMetrics);

	        int realHeight = realDisplayMetrics.heightPixels;
	        int realWidth = realDisplayMetrics.widthPixels;

	        DisplayMetrics displayMetrics = new DisplayMetrics();
	        d.getMetrics(displayMetrics);

	        int displayHeight = displayMetrics.heightPixels;
	        int displayWidth = displayMetrics.widthPixels;

	        hasSoftwareKeys =  (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0; 
	    }else{
	        // Devices below API 17 cannot report their real size, so soft keys are assumed only
	        // when there is neither a permanent menu key nor a hardware back key.
	        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
	        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

	        hasSoftwareKeys = !hasMenuKey && !hasBackKey;
	    }
	    return hasSoftwareKeys; 
	}
	
	public static void addRecent(int position, String pkgName) {
		position = Utilities.indexOf(pkgName);
		List<RecentAppInfo> appInfo = RecentAppInfo
				.getByPkgName(pkgName);
		// A package already in the recent table is left unchanged, so only packages not yet
		// recorded are written.
		if (appInfo.size() <= 0) {

			List<RecentAppInfo> selectedAppInfos = RecentAppInfo
					.getAll();
			RecentAppInfo recentAppInfo = new RecentAppInfo();

			// The list holds at most 4 entries. When it is full, the first row from getAll is
			// overwritten instead of adding a fifth. The entry copied is pkgName's in Utilities.apps,
			// whatever list the caller's position counts in.
			if (selectedAppInfos.size() < 4) {
				recentAppInfo.appname = Utilities.apps.get(position)
						.getAppname();

				recentAppInfo.Idd = Utilities.apps.get(position)
						.getId();
				recentAppInfo.PhoneNo = Utilities.apps.get(position)
						.getPhoneNo();
				recentAppInfo.pname = Utilities.apps.get(position)
						.getPname();
				recentAppInfo.versionName = Utilities.apps
						.get(position).getVersionName();
				recentAppInfo.versionCode = Utilities.apps
						.get(position).getVersionCode();
				recentAppInfo.icon = Utilities.apps.get(position)
						.getIcon();
				recentAppInfo.color = Utilities.apps.get(position)
						.getColor();
				// The new row has never been persisted, so save inserts it.
				recentAppInfo.save();

			} else {
				selectedAppInfos.get(0).appname = Utilities.apps.get(position)
						.getAppname();

				selectedAppInfos.get(0).Idd = Utilities.apps.get(position)
						.getId();
				selectedAppInfos.get(0).PhoneNo = Utilities.apps
						.get(position).getPhoneNo();
				selectedAppInfos.get(0).pname = Utilities.apps.get(position)
						.getPname();
				selectedAppInfos.get(0).versionName = Utilities.apps
						.get(position).getVersionName();
				selectedAppInfos.get(0).versionCode = Utilities.apps
						.get(position).getVersionCode();
				selectedAppInfos.get(0).icon = Utilities.apps.get(position)
						.getIcon();
				selectedAppInfos.get(0).color = Utilities.apps.get(position)
						.getColor();
				// save on a row loaded from the table updates it in place, so the table stays at
				// four rows.
				selectedAppInfos.get(0).save();
			}

		}
		
	 
	}
}
