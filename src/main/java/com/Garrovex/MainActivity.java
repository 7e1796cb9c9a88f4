/*
 * On creation, it fills and sorts the static app list in Utilities, wires the search box, asks for
 * READ_CONTACTS if needed, then fills the home grid from SelectedAppInfo rows through loadHome.
 * Typing swaps the home grid for a search grid built by getSearchList, and blank text swaps it
 * back. loadHome runs again on resume only when backFrmSecActivity is set, and after a popup
 * removal. showPopup is opened by a long press on a home item and offers app info or removal.
 */
package com.Garrovex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.Entity.AppInfo;
import com.Entity.SelectedAppInfo;
import com.Entity.ThemeInfo;
import com.Entity.ThemeInfoDB;
import com.Jalrifen.CustomAdapter;
import com.Jalrifen.SearchAdapter;
import com.Utils.Constants;
import com.Utils.Utilities;
import com.launcher.micro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the apps put on it, a search over apps and contacts, and the way to all apps.
 */
public class MainActivity extends Activity implements OnClickListener {

	/**
	 * Created in onCreate, and static, so it stays null until the first MainActivity is created.
	 */
	public static Typeface tf;
	/** Raised on each launch from a grid. */
	public static int ads_counter = 0;
	/** Set by SearchAppsActivity on back, so the home grid is reloaded on resume. */
	public static boolean backFrmSecActivity = false;

	/**
	 * No result handler reads this code. A grant is noticed by getSearchList's own permission
	 * check on the next keystroke.
	 */
	private static final int CONTACTS_REQUEST_CODE = 1;

	EditText search;
	GridView homeGridView;
	GridView searchGridView;
	/**
	 * Set by loadHome. The search adapter reuses whatever the last loadHome left in these two
	 * fields.
	 */
	String themePkgName;
	List<ThemeInfo> themeInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		tf = Typeface.create("sans-serif-light", Typeface.NORMAL);
		// Order matters: asendingOrder sorts the static list that GetAllApplications has just
		// replaced. With compareToIgnoreCase the order is, for example, Browser, calculator,
		// Camera.
		Utilities utilities = new Utilities(this);
		utilities.GetAllApplications(this);
		utilities.asendingOrder();

		search = findViewById(R.id.search);
		homeGridView = findViewById(R.id.home_gridView);
		searchGridView = findViewById(R.id.search_gridView);
		findViewById(R.id.allApps).setOnClickListener(this);

		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text goes back to the home grid.
				if (!s.toString().trim().equals("")) {
					// A new adapter is built on each keystroke, so results always match the
					// current text.
					searchGridView.setAdapter(new SearchAdapter(MainActivity.this, getSearchList(s.toString()), themePkgName, themeInfos));
					searchGridView.setVisibility(View.VISIBLE);
					homeGridView.setVisibility(View.GONE);
				} else {
					searchGridView.setVisibility(View.GONE);
					homeGridView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The request runs without waiting, and loadHome does not depend on its answer.
		if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_REQUEST_CODE);
		}
		loadHome();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (backFrmSecActivity) {
			// Cleared before the reload, so a later resume without a return from all apps skips
			// it.
			backFrmSecActivity = false;
			loadHome();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.allApps) {
			startActivity(new Intent(this, SearchAppsActivity.class));
		}
	}

	/**
	 * Shows the home apps, themed as the all-apps grid is: with ThemeInfoDB rows, icons come from
	 * the applied theme package.
	 */
	private void loadHome() {
		// A theme counts as applied only while ThemeInfoDB has rows. Utilities.getPkgName reads
		// the package from the "theme" preferences and yields "" when it is unset.
		if (ThemeInfoDB.getAll().size() > 0) {
			themePkgName = Utilities.getPkgName(this);
			themeInfos = ThemeInfo.getAll();
		} else {
			// Both fields are reset so that a theme removed since the last load stops applying to
			// the grid.
			themePkgName = "";
			themeInfos = null;
		}
		homeGridView.setAdapter(new CustomAdapter(this, SelectedAppInfo.getAll(), themePkgName, themeInfos));
	}

	/**
	 * Apps, then contacts, whose name starts with text, ignoring case. Contacts are read only once
	 * READ_CONTACTS is granted.
	 */
	private ArrayList<AppInfo> getSearchList(String text) {
		// Apps come first, in the sorted order of Utilities.apps. For example, "CA" matches both
		// "calculator" and "Camera".
		ArrayList<AppInfo> list = new ArrayList<>();
		for (AppInfo app : Utilities.apps) {
			if (app.getAppname().toLowerCase().startsWith(text.toLowerCase())) {
				list.add(app);
			}
		}
		if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			// Contacts are matched with SQL LIKE on text plus "%" and ordered by display name. The
			// projection fixes cursor columns 0, 1 and 2 as id, name and number.
			Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
					new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER},
					Phone.DISPLAY_NAME + " LIKE ?", new String[]{text + "%"}, Phone.DISPLAY_NAME);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Each contact is wrapped as an AppInfo with an id, a name and a phone number,
					// but no package name.
					AppInfo contact = new AppInfo();
					contact.setId(cursor.getString(0));
					contact.setAppname(cursor.getString(1));
					contact.setPhoneNo(cursor.getString(2));
					list.add(contact);
				}
				// Only a non-null cursor is read and closed. A null cursor leaves only the apps in
				// the list.
				cursor.close();
			}
		}
		return list;
	}

	public void showPopup(View v, final String pkgeName, final int pos) {
		View layout = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contex_popup, null, false);

		// The width of 200 dp is converted to pixels. The popup is focusable, and together with
		// the outside-touchable flag and the background set below, touches outside it dismiss it.
		final PopupWindow pw = new PopupWindow(layout, Constants.getPixelFromDp(this, 200), LayoutParams.WRAP_CONTENT, true);
		pw.setOutsideTouchable(true);
		pw.setTouchable(true);
		pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_bg_drawable));

		// Moving and uninstalling are the all-apps screen's; home offers info and removal.
		layout.findViewById(R.id.changeApp).setVisibility(View.GONE);
		layout.findViewById(R.id.movetohome).setVisibility(View.GONE);
		layout.findViewById(R.id.uninstallApp).setVisibility(View.GONE);

		layout.findViewById(R.id.appInfo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks that the package is still installed before opening its info; otherwise a
				// toast says it is not.
				if (Constants.isPackageExisted(pkgeName, MainActivity.this)) {
					Constants.AppInfo(pkgeName, MainActivity.this);
				} else {
					Toast.makeText(MainActivity.this, "App Not Installed", Toast.LENGTH_LONG).show();
				}
				pw.dismiss();
			}
		});

		layout.findViewById(R.id.removefronlist).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes every home row with this package, then rebuilds the grid so the item
				// disappears at once.
				for (SelectedAppInfo selectedAppInfo : SelectedAppInfo.getByPkgName(pkgeName)) {
					selectedAppInfo.delete();
				}
				loadHome();
				pw.dismiss();
			}
		});

		// Shifted up by 100 dp, so the popup overlaps its anchor instead of hanging below it.
		pw.showAsDropDown(v, 0, -Constants.getPixelFromDp(this, 100));
	}
}
