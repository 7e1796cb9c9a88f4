/*
 * Robolectric tests for the all-apps screen, always opened with the intent that the home screen's
 * all-apps button starts, so Utilities.apps is already filled. Four apps are installed first, with
 * Browser as a system app. shown idles the main looper and reads the names of the laid-out grid
 * children. item and longPress find a child by name, and longPress returns the popup's content
 * view. The tests cover sorting, filtering, recents, moving apps home, uninstalling, and themed
 * icons.
 */
package com.Garrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Entity.RecentAppInfo;
import com.Entity.SelectedAppInfo;
import com.Entity.ThemeInfo;
import com.Entity.ThemeInfoDB;
import com.Utils.Constants;
import com.Utils.Utilities;
import com.launcher.micro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchAppsActivityTest {

    @Before
    public void installApps() {
        // bgTask's work runs at once, so the grids are filled when setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestApps.install("Pocket Calc", "com.example.pocketcalc", false);
        TestApps.install("Camera", "com.example.camera", false);
        // Browser is flagged as a system app, so no uninstall option is expected for it.
        TestApps.install("Browser", "com.example.browser", true);
        TestApps.install("Calculator", "com.example.calculator", false);
    }

    /** Opens all apps as the home screen does. */
    private static ActivityController<SearchAppsActivity> openAllApps() {
        // The home screen is built first so its onCreate fills and sorts Utilities.apps before all
        // apps opens.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.allApps).performClick();
        return Robolectric.buildActivity(SearchAppsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static List<String> shown(SearchAppsActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.gridView1);
        List<String> names = new ArrayList<>();
        // Only laid-out children are counted, so the list is what the grid currently shows.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    private static View item(SearchAppsActivity activity, String name) {
        RecyclerView grid = activity.findViewById(R.id.gridView1);
        // A name that is not shown gives index -1, for which getChildAt returns null.
        return grid.getChildAt(shown(activity).indexOf(name));
    }

    private static View longPress(SearchAppsActivity activity, String name) {
        item(activity, name).performLongClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void gridListsEveryAppInAscendingOrder() {
        // Five names, including the launcher's own. Calculator precedes Camera because "cal" sorts
        // before "cam".
        assertEquals(List.of("Browser", "Calculator", "Camera", "Micro Launcher", "Pocket Calc"),
                shown(openAllApps().get()));
    }

    @Test
    public void filterKeepsPrefixMatchesAndBlankRestores() {
        SearchAppsActivity activity = openAllApps().get();
        TextView search = activity.findViewById(R.id.search_ap);
        // Matching is by prefix and ignores case, so "Pocket Calc" is left out even though it
        // contains "Calc".
        search.setText("cA");
        assertEquals(List.of("Calculator", "Camera"), shown(activity));
        search.setText("  ");
        assertEquals(5, shown(activity).size());
    }

    @Test
    public void blankFilterBeforeTheListLoadsShowsAllApps() {
        // Queued tasks are dropped here, so the background load never runs during this test.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        SearchAppsActivity activity = openAllApps().get();
        ((TextView) activity.findViewById(R.id.search_ap)).setText(" ");
        // Even so, a blank filter must still give all five apps.
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.gridView1)).getAdapter().getItemCount());
    }

    @Test
    public void tapOnAnUninstalledAppSaysSo() {
        ActivityController<SearchAppsActivity> controller = openAllApps();
        SearchAppsActivity activity = controller.get();
        // Tapping the camera records it as recent. The restart cycle then redraws the recent grid
        // with it.
        item(activity, "Camera").performClick();
        controller.pause().stop().restart().start().resume();
        // The package is removed only after both grids list it.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.camera");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();

        // Child 0 of the recent grid is the camera. Neither this tap nor the main-grid tap may
        // launch anything.
        activity.recent_gridView.getChildAt(0).performClick();
        item(activity, "Camera").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("App Not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapInFilteredGridLaunchesAndRecordsThatApp() {
        SearchAppsActivity activity = openAllApps().get();
        ((TextView) activity.findViewById(R.id.search_ap)).setText("ca");
        item(activity, "Calculator").performClick();

        assertEquals("com.example.calculator", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, RecentAppInfo.getAll().size());
        assertEquals("Calculator", RecentAppInfo.getAll().get(0).appname);
    }

    @Test
    public void recentAppsKeepFourDistinctAndHideWhenNone() {
        ActivityController<SearchAppsActivity> controller = openAllApps();
        SearchAppsActivity activity = controller.get();
        // With no recent rows, both the recent grid and the separator are hidden.
        assertEquals(View.GONE, activity.recent_gridView.getVisibility());
        assertEquals(View.GONE, activity.seperator.getVisibility());

        Constants.addRecent(0, "com.example.camera");
        // Adding the same package twice keeps one row.
        Constants.addRecent(0, "com.example.camera");
        assertEquals(1, RecentAppInfo.getAll().size());
        for (String pkg : new String[]{"browser", "calculator", "pocketcalc", "camera"}) {
            Constants.addRecent(0, "com.example." + pkg);
        }
        // Across camera, browser, calculator, pocketcalc and the launcher, five distinct packages
        // were added. The table still ends with four rows, and the one just added is among them.
        Constants.addRecent(0, "com.launcher.micro");
        assertEquals(4, RecentAppInfo.getAll().size());
        assertEquals(1, RecentAppInfo.getByPkgName("com.launcher.micro").size());

        // The restart cycle makes the screen reread recents, so the grid shows and holds four
        // entries.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, activity.recent_gridView.getVisibility());
        assertEquals(4, activity.recent_gridView.getAdapter().getCount());
    }

    @Test
    public void longPressMovesTheRightAppHomeOnce() {
        SearchAppsActivity activity = openAllApps().get();
        ((TextView) activity.findViewById(R.id.search_ap)).setText("ca");
        // The popup acts on the app that was pressed, Camera, even while the grid is filtered to
        // "ca".
        longPress(activity, "Camera").findViewById(R.id.movetohome).performClick();
        assertEquals("Camera", SelectedAppInfo.getAll().get(0).appname);

        // A second move shows a toast and adds no row.
        longPress(activity, "Camera").findViewById(R.id.movetohome).performClick();
        assertEquals("Already On Home Screen", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SelectedAppInfo.getAll().size());

        // Fifteen more rows bring the home table to 16, and at that count the move option is
        // hidden.
        for (int i = 1; i < 16; i++) {
            SelectedAppInfo row = new SelectedAppInfo();
            row.pname = "com.example.row" + i;
            row.save();
        }
        assertEquals(View.GONE, longPress(activity, "Calculator").findViewById(R.id.movetohome).getVisibility());
    }

    @Test
    public void uninstallIsOfferedForUserAppsOnly() {
        SearchAppsActivity activity = openAllApps().get();
        // The system app gets no uninstall option.
        assertEquals(View.GONE, longPress(activity, "Browser").findViewById(R.id.uninstallApp).getVisibility());

        longPress(activity, "Camera").findViewById(R.id.uninstallApp).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // The uninstall intent targets the pressed app's package through a package: URI.
        assertEquals("package:com.example.camera", uninstall.getDataString());
    }

    @Test
    public void uninstallResultDropsTheAppAndItsHomeRows() {
        SearchAppsActivity activity = openAllApps().get();
        longPress(activity, "Camera").findViewById(R.id.movetohome).performClick();
        // The camera is put on the home screen first, so the test can check that its row goes away
        // too.
        longPress(activity, "Camera").findViewById(R.id.uninstallApp).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();

        // The system uninstaller removes the package and reports RESULT_OK.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.camera");
        // RESULT_OK delivered for the uninstall request must reload the grid and drop the app's
        // home rows.
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);

        assertEquals(List.of("Browser", "Calculator", "Micro Launcher", "Pocket Calc"), shown(activity));
        assertTrue(SelectedAppInfo.getByPkgName("com.example.camera").isEmpty());
    }

    @Test
    public void themedIconsComeFromTheThemePackage() {
        Context app = RuntimeEnvironment.getApplication();
        // The applied theme is the test app's own package, so its drawable ids resolve from the
        // test resources.
        app.getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putString("pkgName", app.getPackageName()).commit();
        ThemeInfoDB applied = new ThemeInfoDB();
        applied.pkgName = app.getPackageName();
        applied.save();
        ThemeInfo camera = new ThemeInfo();
        camera.pkgName = "com.example.camera";
        // Only the camera gets its own drawable, and backID supplies a background.
        camera.drawbleID = R.drawable.phonecontact;
        camera.backID = R.drawable.pop_up_bg_drawable;
        camera.save();

        SearchAppsActivity activity = openAllApps().get();
        View cameraIcon = item(activity, "Camera").findViewById(R.id.app_icon);
        View browserIcon = item(activity, "Browser").findViewById(R.id.app_icon);
        // The camera's themed drawable becomes its background, and the image drawable stays empty.
        assertEquals(R.drawable.phonecontact, shadowOf(cameraIcon.getBackground()).getCreatedFromResId());
        assertNull(((android.widget.ImageView) cameraIcon).getDrawable());
        // Browser has no ThemeInfo row of its own, yet its background is the backID saved on the
        // camera's row.
        assertEquals(R.drawable.pop_up_bg_drawable, shadowOf(browserIcon.getBackground()).getCreatedFromResId());

        // The two static delete methods must leave both theme tables empty.
        ThemeInfo.deleteTableTT();
        ThemeInfoDB.deleteTable();
        assertTrue(ThemeInfo.getAll().isEmpty());
        assertTrue(ThemeInfoDB.getAll().isEmpty());
    }
}
