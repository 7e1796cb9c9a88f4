/*
 * Shows a searchable grid of the apps in Utilities.apps, a grid of recent apps, and a long-press
 * style popup for one app. Each onStart reads the recent list and runs bgTask, which loads the
 * theme rows off the UI thread and then sets both adapters on it. Typing replaces the grid adapter
 * with a name-prefix filter of Utilities.apps, and clearing the box restores the full list. The
 * popup can open app info, save the app to the home screen or start an uninstall. uninstallApps
 * stores the package in pkg before onActivityResult reloads the apps and deleteFromDb removes that
 * package's home entries.
 */
package com.Garrovex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.Jalrifen.AllAppAdapterTheme;
import com.Jalrifen.RecentAppAdapter;
import com.Entity.AppInfo;
import com.Entity.RecentAppInfo;
import com.Entity.SelectedAppInfo;
import com.Entity.ThemeInfo;
import com.Entity.ThemeInfoDB;
import com.Utils.Constants;
import com.Utils.Utilities;
import com.launcher.micro.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAppsActivity extends Activity implements OnClickListener {

	private RecyclerView listApps;
	public int currentapiVersion;
	EditText search_ap;
	/**
	 * Reloaded from RecentAppInfo on every onStart; its size decides whether the recent grid is
	 * shown and whether task builds an adapter for it.
	 */
	List<RecentAppInfo> recentAppList;
	GridView recent_gridView;
	ListView listView;
	Handler handler;
    RecentAppAdapter recentAppAdapter;
   	ImageView seperator;
	/**
	 * Scratch list refilled by getFilteredList on each keystroke.
	 */
	ArrayList<AppInfo> tempList = new ArrayList<>();
	ArrayList<AppInfo> search_list = new ArrayList<>();
    private AllAppAdapterTheme custmAdapter;
    Context mContext;

	/**
	 * Only its size is read: a non-empty list switches every adapter to the themed form with the
	 * package name and themeInfos, otherwise an empty name and null are passed.
	 */
	List<ThemeInfoDB> themeInfoArrayList = new ArrayList<>();
	List<ThemeInfo> themeInfos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window w = getWindow();
		mContext=this;

		// From KitKat on, the window may extend past the screen edges, so the layout can sit
		// behind the system bars.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		try {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		try {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				w.setStatusBarColor(getResources().getColor(
						android.R.color.transparent));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		// On Marshmallow and later the light status bar flag gives dark status icons over the
		// transparent bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (getWindow().getDecorView() != null)
				getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		// Constants.hasSoftKeys picks between two layouts; both must define the ids looked up
		// below.
		if (Constants.hasSoftKeys(w.getWindowManager(), mContext))
			setContentView(R.layout.app_list2);
		else
			setContentView(R.layout.app_list);


		// The flags are ORed onto the current visibility so the light status bar flag set above is
		// kept, and the layout may draw under the status bar.
		getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		getWindow().setStatusBarColor(Color.TRANSPARENT);

			handler = new Handler();

			recent_gridView = findViewById(R.id.recent_gridView);
			search_ap = findViewById(R.id.search_ap);
			listApps = findViewById(R.id.gridView1);
			seperator= findViewById(R.id.seperator);

			// Each text change builds a new adapter instead of filtering the current one.
			search_ap.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {

                    // Whitespace-only text counts as empty and restores the full list, but
                    // non-empty text is passed untrimmed, so "ca " matches only names starting
                    // with "ca ".
                    if(!s.toString().trim().equals("")) {
                        getFilteredList(s.toString());
                    } else {
						if (themeInfoArrayList.size() > 0) {
							custmAdapter = new AllAppAdapterTheme(mContext, Utilities.apps, Utilities.getPkgName(mContext), themeInfos);
						}else{
							custmAdapter = new AllAppAdapterTheme(mContext, Utilities.apps, "", null);
						}
						listApps.setAdapter(custmAdapter);
						custmAdapter.notifyDataSetChanged();
                    }
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}

		/**
		 * Case-insensitive prefix match over Utilities.apps in its stored order; for example "ch"
		 * keeps "Chrome" but not "Google Chrome".
		 */
		private void getFilteredList(String string) {
			tempList.clear();
			search_list.clear();
			for (int i = 0; i < Utilities.apps.size(); i++) {
				if (Utilities.apps.get(i).getAppname().toLowerCase().startsWith(string.toLowerCase())) {
					tempList.add(Utilities.apps.get(i));
				}
			}
			// From here search_list and tempList name the same list, so the next call's clear()
			// empties the list handed to the previous adapter just before a new adapter replaces
			// it.
			search_list = tempList;
			if (this.themeInfoArrayList.size() > 0) {
				this.custmAdapter = new AllAppAdapterTheme(this.mContext, search_list, Utilities.getPkgName(this.mContext), this.themeInfos);
			} else {
				this.custmAdapter = new AllAppAdapterTheme(this.mContext, search_list, "", null);
			}
			this.listApps.setAdapter(this.custmAdapter);
			this.custmAdapter.notifyDataSetChanged();
		}

    @Override
    public void onClick(View v) {
		switch (v.getId()) {



		}
	}

    /**
     * Only the uninstall request code is handled. On RESULT_OK the grid goes back to the full list
     * even if the search box still holds text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Utilities.UNINSTALL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Utilities utilities = new Utilities(
                        getApplicationContext());
                // The reload comes before asendingOrder so the ordering runs on the fresh list
                // from which the uninstalled app is gone.
                utilities.GetAllApplications(getApplicationContext());
                utilities.asendingOrder();
                if (themeInfoArrayList.size() > 0) {
                    custmAdapter = new AllAppAdapterTheme(this, Utilities.apps, Utilities.getPkgName(this), themeInfos);

                }else{
                    custmAdapter = new AllAppAdapterTheme(this, Utilities.apps, "", null);
                }
                listApps.setAdapter(custmAdapter);

                // Relies on pkg, which uninstallApps set before the uninstall screen was started.
                deleteFromDb();

            } else if (resultCode == RESULT_CANCELED) {

                Log.d("LauncherX", "0");
            } else if (resultCode == RESULT_FIRST_USER) {

                Log.d("LauncherX", "1");
            }
        }
    }

	@Override
	protected void onResume() {
		super.onResume();

	}


	@Override
	protected void onStart() {
		super.onStart();
		// Read on every start, so apps launched while the activity was stopped appear when it
		// comes back.
		recentAppList = RecentAppInfo.getAll();



		// With no recent apps the recent-apps grid and its separator are hidden, and shown again
		// once there are some; bgTask then runs on every start, so the lists are rebuilt each
		// time the activity comes back to the foreground.
		if(recentAppList.size() < 1 || recentAppList == null) {
			recent_gridView.setVisibility(View.GONE);
			seperator.setVisibility(View.GONE);
		} else {
			recent_gridView.setVisibility(View.VISIBLE);
			seperator.setVisibility(View.VISIBLE);
		}
		// A new task object is needed each time because an AsyncTask instance can be executed only
		// once.
		bgTask runner = new bgTask();
		runner.execute();

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

    String ps;
    /**
     * Last package passed to uninstallApps; deleteFromDb reads it after the result arrives.
     */
    String pkg;


    /**
     * Overwrites pkg, so only the most recent uninstall request's package is later removed from
     * the home list.
     */
    public void uninstallApps(Context cntx, String pkgeName) {

        pkg = pkgeName;
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + pkgeName));

        // EXTRA_RETURN_RESULT makes the uninstaller report a result code, which onActivityResult
        // checks.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);

        startActivityForResult(intent, Utilities.UNINSTALL_REQUEST_CODE);
    }



    /**
     * super is not called; instead MainActivity is brought forward with CLEAR_TOP, which finishes
     * activities above an existing MainActivity in the task. The static flag is set first so
     * MainActivity can tell where it came from.
     */
    @Override
    public void onBackPressed() {
        MainActivity.backFrmSecActivity = true;
        Intent i = new Intent(SearchAppsActivity.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.translate_in_y, R.anim.translate_in_y);

    }

    /**
     * Returns the height in dp, not pixels: a 126 px bar at density 3.0 gives 42.0. It returns 0
     * when the platform dimension is not found.
     */
    private float getNavigationBarHeight() {
        Resources resources = this.getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        float navigationBarHeight = 0;
        if (identifier > 0) {
            float density = getResources().getDisplayMetrics().density;
            navigationBarHeight = resources.getDimensionPixelSize(identifier) / density;
        }
        return navigationBarHeight;
    }

    /**
     * Runs on the bgTask worker thread. The theme rows are read here, and the views are filled
     * inside runOnUiThread because adapters may only be set on the UI thread. Until this has run,
     * themeInfoArrayList is empty, so the text watcher and onActivityResult show plain icons.
     */
    private void task() {
        themeInfoArrayList = ThemeInfoDB.getAll();
        themeInfos = ThemeInfo.getAll();

        listApps.setHasFixedSize(true);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

		// With no recent apps no adapter is set, and the grid stays hidden by onStart.
		if (recentAppList.size() > 0) {

			if (themeInfoArrayList.size() > 0) {
				recentAppAdapter = new RecentAppAdapter(mContext, recentAppList, Utilities.getPkgName(mContext), themeInfos);
			}else {
				recentAppAdapter = new RecentAppAdapter(mContext, recentAppList, "", null);
			}
			recent_gridView.setAdapter(recentAppAdapter);


		}

                    // The grid has four columns. The layout manager is attached before the adapter
                    // so the RecyclerView can lay out its items.
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
                    listApps.setLayoutManager(mLayoutManager);

                if (themeInfoArrayList.size() > 0) {
                    custmAdapter = new AllAppAdapterTheme(SearchAppsActivity.this, Utilities.apps, Utilities.getPkgName(SearchAppsActivity.this), themeInfos);
                }else{
                    custmAdapter = new AllAppAdapterTheme(SearchAppsActivity.this, Utilities.apps, "", null);
                }

                listApps.setAdapter(custmAdapter);


            }
        });
    }
    ResolveInfo launcherActivity;
    /**
     * The popup is 200 dp wide and focusable. The changeApp and removefronlist rows are always
     * hidden, and the other rows depend on the checks below.
     */
    public void showPopup(View v, final String pkgeName, final int pos) {
        int width;

        View layout = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contex_popup, null, false);

        width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
                        .getDisplayMetrics());
        final PopupWindow pw = new PopupWindow(layout, width,
                LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.pop_up_bg_drawable));

        View rl = layout.findViewById(R.id.changeApp);
        rl.setVisibility(View.GONE);

        layout.findViewById(R.id.appInfo).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each action checks the package again when tapped, since it may have been removed
                // after the popup opened.
                if(Constants.isPackageExisted(pkgeName, mContext)) {
                    Constants.AppInfo(pkgeName, mContext);
                } else {
                    Toast.makeText(mContext, "App Not Installed", Toast.LENGTH_LONG).show();
                }
                pw.dismiss();
            }
        });

        List<SelectedAppInfo> selectedAppList = SelectedAppInfo.getAll();

        // Adding to home is offered only below 16 saved entries: with 15 the row works, and with
        // 16 or more it is hidden.
        if (selectedAppList.size() < 16) {
            layout.findViewById(R.id.movetohome).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Constants.isPackageExisted(pkgeName, mContext)) {
                        addtoHome(pos, pkgeName);
                    } else {
                        Toast.makeText(mContext, "App Not Installed", Toast.LENGTH_LONG).show();
                    }
                    pw.dismiss();
                }
            });
        } else {
            layout.findViewById(R.id.movetohome).setVisibility(View.GONE);
        }
        layout.findViewById(R.id.removefronlist).setVisibility(View.GONE);


        // Sets launcherActivity, which decides whether the uninstall row gets a listener or is
        // hidden for system packages.
        resolveLauncherActivity(pkgeName);
        if (launcherActivity != null) {
            if (!Constants.isSystemPackage(launcherActivity)) {
                layout.findViewById(R.id.uninstallApp).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(Constants.isPackageExisted(pkgeName, mContext)){
                            uninstallApps(mContext, pkgeName);
                            ps = pkgeName;
						} else {
							Toast.makeText(mContext, "App Not Installed", Toast.LENGTH_LONG).show();
						}
						pw.dismiss();

                    }
                });
            } else {
                layout.findViewById(R.id.uninstallApp).setVisibility(View.GONE);
            }
        }
        // Drops below the anchor view, shifted up by 100 dp so it overlaps the tapped item.
        pw.showAsDropDown(v, 0, - Constants.getPixelFromDp(mContext, 100));
    }


    /**
     * Raw AsyncTask whose only work is task() on the worker thread; the pre- and post-execute
     * hooks only call super.
     */
    private class bgTask extends AsyncTask {


        @Override
        protected Object doInBackground(Object[] objects) {


            task();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }

    /**
     * Deletes every saved home entry for pkg, so duplicates are all removed; when there is no
     * match nothing happens.
     */
    public void deleteFromDb() {
        List<SelectedAppInfo> selectedAppInfo = SelectedAppInfo.getByPkgName(pkg);
        if (selectedAppInfo.size() > 0) {
            for (int i = 0; i < selectedAppInfo.size(); i++) {
                selectedAppInfo.get(i).delete();
            }
        }
    }

    // Resolves the package's launcher activity into launcherActivity (null if none)
    public void resolveLauncherActivity(String packageName) {
        // No action is set, only the package and the LAUNCHER category. resolveActivity with flags
        // 0 returns the best match or null.
        Intent mainIntent = new Intent();
        mainIntent.setPackage(packageName);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = getPackageManager();
        launcherActivity = pm.resolveActivity(mainIntent, 0);

    }
    /**
     * Saves pkgname's entry in Utilities.apps, whatever list position counts in. Nothing is saved
     * if the package is already on the home screen.
     */
    public void addtoHome(int position, String pkgname) {
        // The given position is discarded and looked up again by package name, so an index taken
        // from a filtered list cannot point at the wrong app.
        position = Utilities.indexOf(pkgname);
        // Any existing row with this package blocks the save, so a package is stored at most once
        // through this path.
        List<SelectedAppInfo> selectedAppInfoList = SelectedAppInfo.getByPkgName(pkgname);
        if (selectedAppInfoList.size() > 0) {
            Toast.makeText(mContext, "Already On Home Screen", Toast.LENGTH_LONG).show();
        } else {
            // Copies each field of the matching AppInfo, icon and color included, into a new row
            // that save() persists.
            SelectedAppInfo obj = new SelectedAppInfo();
            obj.appname = Utilities.apps.get(position).getAppname();
            obj.Idd = Utilities.apps.get(position).getId();
            obj.PhoneNo = Utilities.apps.get(position).getPhoneNo();
            obj.pname = Utilities.apps.get(position).getPname();
            obj.versionName = Utilities.apps.get(position).getVersionName();
            obj.versionCode = Utilities.apps.get(position).getVersionCode();
            obj.icon = Utilities.apps.get(position).getIcon();
            obj.color = Utilities.apps.get(position).getColor();
            obj.save();
        }
    }
}
