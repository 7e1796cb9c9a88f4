/*
 * Robolectric tests drive MainActivity through its views. Before each test, three user apps with
 * launcher activities are installed and AsyncTask work is made to run inline. putOnHome saves
 * SelectedAppInfo rows before the activity is built, so loadHome sees them. The tests cover app
 * loading and sorting, launching from the home grid, popup removal, long presses, taps on
 * uninstalled apps, row reuse in the themed adapters, app and contact search, opening all apps,
 * and the reload on return.
 */
package com.Garrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.Entity.AppInfo;
import com.Entity.RecentAppInfo;
import com.Entity.SelectedAppInfo;
import com.Entity.ThemeInfo;
import com.Entity.ThemeInfoDB;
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

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A contacts provider over one SQLite table with the phone table's columns. */
    public static class Contacts extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database, so each provider instance
         * starts with fresh data.
         */
        SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // The column names are the ones that Phone.CONTACT_ID, Phone.DISPLAY_NAME and
            // Phone.NUMBER resolve to, so MainActivity's projection and LIKE clause work on this
            // table unchanged.
            db.execSQL("CREATE TABLE phone (contact_id TEXT, display_name TEXT, data1 TEXT)");
            // Only Carla starts with "ca". A search for "ca" therefore gives calculator, Camera
            // and then Carla, three results.
            db.execSQL("INSERT INTO phone VALUES ('7', 'Carla', '555-0101'), ('8', 'Bob', '555-0102')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored. Projection, selection, arguments and sort order pass straight to
            // SQLite.
            return db.query("phone", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void installApps() {
        // Runs each AsyncTask at once on the calling thread, so background loads finish before
        // setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestApps.install("Camera", "com.example.camera", false);
        TestApps.install("Browser", "com.example.browser", false);
        // The lower-case label checks that sorting ignores case.
        TestApps.install("calculator", "com.example.calculator", false);
    }

    private static void putOnHome(String pkg) {
        SelectedAppInfo row = new SelectedAppInfo();
        // appname is set to the package name on purpose. Where a test then expects a real label,
        // that label must have come from the installed app.
        row.appname = pkg;
        row.pname = pkg;
        row.save();
    }

    private static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            names.add(app.getAppname());
        }
        return names;
    }

    @Test
    public void startLoadsEveryLaunchableAppSorted() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Sorted ignoring case, so calculator falls between Browser and Camera. The fourth entry
        // is the launcher's own package, which Robolectric also lists as launchable.
        assertEquals(List.of("Browser", "calculator", "Camera", "Micro Launcher"), names(Utilities.apps));
        assertNotNull(MainActivity.tf);
    }

    @Test
    public void homeGridLaunchesAndRecordsRecent() {
        putOnHome("com.example.camera");
        putOnHome("com.example.browser");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView home = activity.findViewById(R.id.home_gridView);
        assertEquals(2, home.getAdapter().getCount());
        // ads_counter is static and survives between tests, so the test compares against its value
        // before the click.
        int ads = MainActivity.ads_counter;

        // Child 1 is the second saved row, the browser.
        home.getChildAt(1).performClick();

        assertEquals("com.example.browser", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(ads + 1, MainActivity.ads_counter);
        // The recorded name is "Browser", not the package name that putOnHome stored, so the
        // recent row is built from the installed app's data.
        assertEquals("Browser", RecentAppInfo.getByPkgName("com.example.browser").get(0).appname);
    }

    @Test
    public void longPressRemovesFromHome() {
        putOnHome("com.example.camera");
        putOnHome("com.example.browser");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView home = activity.findViewById(R.id.home_gridView);

        // Child 0 is the camera. A long click opens showPopup's window.
        home.getChildAt(0).performLongClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, popup.findViewById(R.id.uninstallApp).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.movetohome).getVisibility());
        // Removal deletes the camera row and calls loadHome, which sets a new adapter on the same
        // grid.
        popup.findViewById(R.id.removefronlist).performClick();

        assertEquals(1, home.getAdapter().getCount());
        assertEquals("com.example.browser", SelectedAppInfo.getAll().get(0).pname);
    }

    @Test
    public void heldPressShowsThePopupWithoutLaunching() {
        putOnHome("com.example.camera");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = ((GridView) activity.findViewById(R.id.home_gridView)).getChildAt(0);
        // Drops any start recorded during setup, so the null check below only sees this gesture.
        shadowOf(activity).clearNextStartedActivities();
        long down = SystemClock.uptimeMillis();
        // The press is held for twice the long-press timeout before lifting. This checks that the
        // long press shows the popup and that the release is not also taken as a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapOnAnUninstalledAppSaysSo() {
        putOnHome("com.example.camera");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search)).setText("cam");
        // Idling lets the search grid lay out its children before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // The package is deleted after the grids were built, so both still list the camera.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.camera");
        shadowOf(activity).clearNextStartedActivities();

        ((GridView) activity.findViewById(R.id.search_gridView)).getChildAt(0).performClick();
        ((GridView) activity.findViewById(R.id.home_gridView)).getChildAt(0).performClick();
        // Neither the search tap nor the home tap may start anything, and the toast reports the
        // missing package.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("App Not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reusedRowsShowOnlyTheirOwnEntry() {
        Context app = RuntimeEnvironment.getApplication();
        // Points the theme at the test app's own package and saves a ThemeInfoDB row, so loadHome
        // takes the themed branch.
        app.getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putString("pkgName", app.getPackageName()).commit();
        new ThemeInfoDB().save();
        ThemeInfo theme = new ThemeInfo();
        // Only backID is set, so the theme has a background drawable but no per-app drawable.
        theme.backID = R.drawable.pop_up_bg_drawable;
        theme.save();
        putOnHome("com.example.camera");
        // A home row that has a phone number but no name or package, shaped like a contact.
        SelectedAppInfo contact = new SelectedAppInfo();
        contact.PhoneNo = "555-0101";
        contact.save();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The provider and the permission are in place before creation, so the first search
        // already includes contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView results = activity.findViewById(R.id.search_gridView);
        GridView home = activity.findViewById(R.id.home_gridView);

        ((EditText) activity.findViewById(R.id.search)).setText("ca");
        // Result 0 for "ca" is calculator, an app, whose row shows an icon.
        View row = results.getAdapter().getView(0, null, results);
        assertNotNull(((ImageView) row.findViewById(R.id.app_icon)).getDrawable());
        // Result 2 is the contact Carla. Its row is built by reusing the app's row, so the icon
        // must be cleared rather than kept from the app.
        row = results.getAdapter().getView(2, row, results);
        assertNull(((ImageView) row.findViewById(R.id.app_icon)).getDrawable());

        ListAdapter homeAdapter = home.getAdapter();
        // The contact-like home row is built on top of the camera row, so its empty name must
        // replace "com.example.camera".
        row = homeAdapter.getView(1, homeAdapter.getView(0, null, home), home);
        assertEquals("", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        row.performClick();
        // Tapping that row starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void searchShowsAppsThenContactsOnceAllowed() {
        // The provider exists but permission is not yet granted, so contacts stay out of the first
        // search.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        EditText search = activity.findViewById(R.id.search);
        GridView results = activity.findViewById(R.id.search_gridView);
        GridView home = activity.findViewById(R.id.home_gridView);

        search.setText("CA");
        // Upper-case "CA" still matches calculator and Camera, and without permission no contact
        // is added.
        assertEquals(2, results.getAdapter().getCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        search.setText("ca");
        assertEquals(View.GONE, home.getVisibility());
        // With permission, Carla follows the two apps, making three results.
        assertEquals(3, results.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Child 2 is Carla. The started intent must view contact id 7 from the provider's first
        // row.
        results.getChildAt(2).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"), view.getData());

        // Whitespace-only text shows the home grid and hides the results.
        search.setText("  ");
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void allAppsOpensSearchAppsActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.allApps).performClick();
        assertEquals(SearchAppsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromAllAppsReloadsHome() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GridView home = main.get().findViewById(R.id.home_gridView);
        // The home grid starts empty. The row added next stays invisible until loadHome runs
        // again.
        assertEquals(0, home.getAdapter().getCount());
        putOnHome("com.example.camera");

        SearchAppsActivity all = Robolectric.buildActivity(SearchAppsActivity.class).setup().get();
        // Going back from all apps starts MainActivity and sets backFrmSecActivity.
        all.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming runs onResume, which reloads the grid and clears the flag.
        main.pause().resume();

        assertEquals(1, home.getAdapter().getCount());
        assertFalse(MainActivity.backFrmSecActivity);
    }
}
