/*
 * Displays RecentAppInfo entries as rows with the app name in a fixed color and the app icon,
 * themed from a separate package when theme entries are given. getView reuses a tagged row or
 * inflates a new one, binds only entries whose PhoneNo is empty, and sets a tap handler that
 * launches the app. Unlike the other adapters here, it calls nothing on launch beyond the
 * transition and counter, sets no long-press handler, and needs only an Activity as its context.
 */
package com.Jalrifen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Garrovex.MainActivity;
import com.Entity.RecentAppInfo;
import com.Entity.ThemeInfo;
import com.launcher.micro.R;

import java.util.List;

public class RecentAppAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so rows follow the caller's list.
     */
    List<RecentAppInfo> apps;
    /**
     * Refreshed at the start of each getView and used to pick the background setter for the
     * running API level.
     */
    int sdk;
    String pkgname;
    public Resources res;
    /**
     * Static and shared across instances; the most recent constructor's context decides which
     * inflater every getView uses.
     */
    private static LayoutInflater inflater = null;
    private Drawable appIcons;
    /**
     * When non-empty, entry 0 supplies the backdrop for every themed icon, and entries whose
     * pkgName matches an app supply its replacement.
     */
    List<ThemeInfo> themeInfos;

    public RecentAppAdapter(Context mContext, List<RecentAppInfo> mApps, String pkgname, List<ThemeInfo> themeInfos) {
        this.context = mContext;
        this.apps = mApps;
        this.inflater = LayoutInflater.from(context);
        this.pkgname = pkgname;
        this.themeInfos = themeInfos;
    }


    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the RecentAppInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated and its holder tagged when there is no view to reuse, or when the
        // entry is not an app, so it shows nothing of the last entry.
        if (convertView == null || !"".equals(apps.get(position).PhoneNo)) {

            // --------Inflating Layout------
            holder = new ViewHolder();

            // Passing null as parent means the list assigns layout params itself when it adds the
            // row.
            convertView = inflater.inflate(R.layout.grid_item_theme, null);
            holder.text = convertView.findViewById(R.id.app_name);
            holder.appIcon = convertView.findViewById(R.id.app_icon);

            // Lets a later call on a reused row get its views back through getTag.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        try {

            sdk = android.os.Build.VERSION.SDK_INT;
            // Applied to every row before the PhoneNo check.
            holder.text.setTypeface(MainActivity.tf);
            PackageManager pm = context.getPackageManager();

            // Entries with a null or non-empty PhoneNo are left as inflated.
            if (apps.get(position).PhoneNo.equalsIgnoreCase("")) {
                /*
                 * *****************set App Name*********************************/
                holder.text.setText(apps.get(position).appname);

                // Sets a fixed text color on each app row.
                holder.text.setTextColor(Color.parseColor("#666666"));
                /* ******************SetAppIcon********************************/

                try {
                    // NameNotFoundException from a package not on the device is printed, and the
                    // row keeps its previous background.
                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        holder.appIcon.setBackgroundDrawable(context.getPackageManager().getApplicationIcon(apps.get(position).pname));
                    } else {
                        holder.appIcon.setBackground(context.getPackageManager().getApplicationIcon((apps.get(position).pname)));
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Log.e("custom Apps>>>", apps.get(position).appname + "");

                if (themeInfos != null && themeInfos.size() > 0) {
                    try {
                        // An absent theme package throws here, and the row keeps the background
                        // set above.
                        Resources resources = pm.getResourcesForApplication(pkgname);
                        if (resources != null) {
                            Drawable backDrawable = resources.getDrawable(themeInfos.get(0).backID);
                            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                holder.appIcon.setBackgroundDrawable(backDrawable);
                            } else {
                                holder.appIcon.setBackground(backDrawable);
                            }
                            // With a theme, the app icon sits in front of the backdrop; if this
                            // lookup throws, the matching loop is skipped.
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


                // Replaces any earlier listener on a reused row, so the tap uses this position.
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
                        // The host is cast to Activity only after a successful start, to apply the
                        // fade transition, and the static counter in MainActivity then goes up by
                        // one.
                        context.startActivity(LaunchIntent);
                        ((Activity)context).overridePendingTransition(R.anim.fadin, R.anim.fadout);
                        MainActivity.ads_counter++;
                    }
                });
            }

        } catch (Exception e) {
            // Binding errors are printed, not thrown, and the row is returned as filled so far.
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Holds a row's name and icon views; stored as the row's tag.
     */
    public static class ViewHolder {

        // -----Defining all the required views------
        private TextView text;
        private ImageView appIcon;
    }

}
