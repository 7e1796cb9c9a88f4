/*
 * Feeds SelectedAppInfo entries into a BaseAdapter-backed view, each app row showing its name and
 * icon, optionally dressed in drawables from the theme package named by pkgname. getView either
 * reuses a recycled row through the ViewHolder stored as its tag or inflates a new one, then binds
 * it. App rows get a tap handler that launches the app and passes it to Constants.addRecent, and a
 * long-press handler that calls showPopup on the host, so the context must be a MainActivity.
 * Binding errors are caught and printed, and getView returns the row as far as it got.
 */
package com.Jalrifen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Garrovex.MainActivity;
import com.Entity.SelectedAppInfo;
import com.Entity.ThemeInfo;
import com.Utils.Constants;
import com.launcher.micro.R;

import java.util.List;

/**
 * List adapter for selected app entries, themed the same way as the app grid. Only entries with an
 * empty PhoneNo are filled in; any other entry gets a fresh, blank row.
 */
public class CustomAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so getCount and getView follow later changes to the caller's list.
     */
    List<SelectedAppInfo> apps;
    /**
     * Set at the start of each getView and read within it to choose between the two background
     * setters.
     */
    int sdk;
    String pkgname;
    public Resources res;
    /**
     * Static: one inflater for all instances, replaced by each constructor, and getView inflates
     * with whichever constructor ran last.
     */
    private static LayoutInflater inflater = null;
    private Drawable appIcons;
    /**
     * Null or empty leaves icons unthemed; otherwise entry 0's backID is the shared backdrop and
     * entries are matched to apps by pkgName.
     */
    List<ThemeInfo> themeInfos;

    public CustomAdapter(Context mContext, List<SelectedAppInfo> mApps, String pkgname, List<ThemeInfo> themeInfos) {
        this.context = mContext;
        this.apps = mApps;
        this.inflater = LayoutInflater.from(context);
        this.pkgname = pkgname;
        this.themeInfos = themeInfos;
    }


    @Override
    public int getCount() {
        // One row per entry, including entries that are not apps.
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the entry; read apps directly for the data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an entry's id changes when it moves in the list.
        return position;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Rows are recycled. A row is inflated and its holder stored as the tag when there is no
        // view to reuse, or when the entry is not an app, so it shows nothing of the last entry.
        if (convertView == null || !"".equals(apps.get(position).PhoneNo)) {

            // --------Inflating Layout------
            holder = new ViewHolder();

            // Inflated with no parent, so layout attributes on the layout root are not applied and
            // the list supplies its own layout params.
            convertView = inflater.inflate(R.layout.grid_item_theme, null);
            holder.text = convertView.findViewById(R.id.app_name);
            holder.appIcon = convertView.findViewById(R.id.app_icon);

            // Stored so a later reuse of this row gets its views back through getTag without
            // searching again.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        try {

            sdk = android.os.Build.VERSION.SDK_INT;
            // Applied to every row, including ones whose entry is skipped below.
            holder.text.setTypeface(MainActivity.tf);
            PackageManager pm = context.getPackageManager();

            // Entries with a null or non-empty PhoneNo are returned as inflated.
            if (apps.get(position).PhoneNo.equalsIgnoreCase("")) {
                /*
                 * *****************set App Name*********************************/
                holder.text.setText(apps.get(position).appname);

                /* ******************SetAppIcon********************************/

                try {
                    // A missing package throws NameNotFoundException, caught here so the theme
                    // step still runs.
                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        holder.appIcon.setBackgroundDrawable(context.getPackageManager().getApplicationIcon(apps.get(position).pname));
                    } else {
                        holder.appIcon.setBackground(context.getPackageManager().getApplicationIcon((apps.get(position).pname)));
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // A null name is logged as the text "null" at error level.
                Log.e("custom Apps>>>", apps.get(position).appname + "");

                if (themeInfos != null && themeInfos.size() > 0) {
                    try {
                        // An absent theme package throws NameNotFoundException, and the row keeps
                        // the background set in the step above.
                        Resources resources = pm.getResourcesForApplication(pkgname);
                        if (resources != null) {
                            Drawable backDrawable = resources.getDrawable(themeInfos.get(0).backID);
                            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                holder.appIcon.setBackgroundDrawable(backDrawable);
                            } else {
                                holder.appIcon.setBackground(backDrawable);
                            }
                            // The app icon moves in front of the theme backdrop; if its lookup
                            // throws, the matching loop is skipped and only the backdrop remains.
                            holder.appIcon.setImageDrawable(context.getPackageManager().getApplicationIcon((apps.get(position).pname)));
                            for (int i = 0; i < themeInfos.size(); i++) {
                                // An entry whose pkgName equals this package, ignoring case, swaps
                                // in its drawable and clears the foreground; the last match wins.
                                if (themeInfos.get(i).pkgName.equalsIgnoreCase(apps.get(position).pname)) {
                                    Drawable d = resources.getDrawable(themeInfos.get(i).drawbleID);
                                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                        holder.appIcon.setBackgroundDrawable(d);
                                    } else {
                                        holder.appIcon.setBackground(d);

                                    }
                                    holder.appIcon.setImageDrawable(null);
                                }
                            }
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }


                // Replaces any listener a reused row carried, so a tap always refers to this
                // position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent LaunchIntent = context.getPackageManager()
                                .getLaunchIntentForPackage(apps.get(position).pname);
                        // null once the app is uninstalled or has no launcher activity.
                        if (LaunchIntent == null) {
                            Toast.makeText(context, "App Not Installed", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The transition, the counter and addRecent run only after a successful
                        // start, and the host context must be a MainActivity for the cast.
                        context.startActivity(LaunchIntent);
                        ((MainActivity) context).overridePendingTransition(R.anim.fadin, R.anim.fadout);
                        MainActivity.ads_counter++;
                        Constants.addRecent(position, apps.get(position).pname);
                    }
                });

                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ((MainActivity) context).showPopup(v, apps.get(position).pname, position);
                        // Returning true consumes the long press, so the tap handler does not also
                        // run.
                        return true;
                    }
                });

            }

        } catch (Exception e) {
            // Any exception while binding is printed rather than thrown, and the row is returned
            // as far as it was filled.
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Holds the two views found when a row is inflated; attached to the row as its tag.
     */
    public static class ViewHolder {

        // -----Defining all the required views------
        private TextView text;
        private ImageView appIcon;
    }

}
