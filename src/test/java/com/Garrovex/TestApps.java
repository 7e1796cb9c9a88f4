/*
 * Registers a fake app with Robolectric's package manager: a package, a label, an optional system
 * flag, a gray icon, and one activity filtered for MAIN and LAUNCHER. With that activity,
 * getLaunchIntentForPackage returns an intent, so Utilities.GetAllApplications lists the app.
 */
package com.Garrovex;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs apps with a launcher activity through Robolectric's package manager. */
final class TestApps {
    private TestApps() {
    }

    static void install(String label, String pkg, boolean system) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // loadLabel returns this label, which becomes the app's name in the grids and the sort.
        pi.applicationInfo.nonLocalizedLabel = label;
        // The system flag decides whether the all-apps popup offers uninstall.
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        pm.installPackage(pi);
        pm.setApplicationIcon(pkg, new ColorDrawable(Color.GRAY));
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = pkg + ".Main";
        ai.applicationInfo = pi.applicationInfo;
        pm.addOrUpdateActivity(ai);
        // Without this MAIN and LAUNCHER filter, the package has no launch intent and is skipped.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName(pkg, ai.name), filter);
    }
}
