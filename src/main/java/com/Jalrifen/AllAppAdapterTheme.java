/*
 * Binds a list of AppInfo entries into RecyclerView grid cells, each showing the app's name and
 * its icon, optionally dressed in drawables from a separate theme package. onCreateViewHolder
 * inflates a cell and caches its two views in a ViewHolder. onBindViewHolder fills those views for
 * one position and attaches tap and long-press handlers that read the shared apps list by that
 * position. A tap launches the app and passes it to Constants.addRecent, and a long press asks the
 * host for a popup, so the adapter's context must be a SearchAppsActivity.
 */
package com.Jalrifen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Garrovex.MainActivity;
import com.Garrovex.SearchAppsActivity;
import com.Entity.AppInfo;
import com.Entity.ThemeInfo;
import com.Utils.Constants;
import com.launcher.micro.R;

import java.util.ArrayList;
import java.util.List;

public class AllAppAdapterTheme extends RecyclerView.Adapter<AllAppAdapterTheme.ViewHolder> {

    private Context context;
    /**
     * The caller's list itself, not a copy: getItemCount and every bind read it, so changes the
     * caller makes show up once the adapter is notified of them.
     */
    ArrayList<AppInfo> apps;
    /**
     * Written with the running API level at the start of each bind and read later in the same bind
     * to choose between setBackgroundDrawable and setBackground.
     */
    int sdk;
    /**
     * Package name of the theme app whose resources hold the drawables named by themeInfos.
     */
    String pkgname;
    public Resources res;
    /**
     * Static, so one inflater is shared by every instance; each constructor replaces it with one
     * for its own context.
     */
    private static LayoutInflater inflater = null;
    private Drawable appIcons;
    /**
     * Theme entries: the first one's backID gives the common icon backdrop, and any entry whose
     * pkgName matches an app gives that app's replacement via drawbleID; null or empty leaves
     * icons plain.
     */
    List<ThemeInfo> themeInfos;

    /**
     * Caches the name and icon views found once at creation, so each bind skips the view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView appIcon;

        public ViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.app_name);
            appIcon = view.findViewById(R.id.app_icon);
        }
    }


    public AllAppAdapterTheme(Context mContext, ArrayList<AppInfo> mApps, String pkgname, List<ThemeInfo> themeInfos) {
        this.context = mContext;
        this.apps = mApps;
        // A separate list holding the entries as they were at construction; additions to or
        // removals from mApps afterwards do not change it.
        this.arraylist = new ArrayList<AppInfo>();
        this.arraylist.addAll(mApps);
        this.inflater = LayoutInflater.from(context);
        this.pkgname = pkgname;
        this.themeInfos = themeInfos;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the cell gets layout params from
        // the parent while RecyclerView does the adding.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_theme, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Bind order is name and style, then the plain app icon as background, then the theme
     * overrides, then the listeners; with a theme the app icon moves to the foreground over the
     * backdrop unless a matching entry replaces it.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text.setTypeface(MainActivity.tf);
        PackageManager pm = context.getPackageManager();

        /*
         * *****************set App Name*********************************/
        holder.text.setText(apps.get(position).getAppname());

        holder.text.setTextColor(Color.parseColor("#666666"));
        /* ******************SetAppIcon********************************/

        try {
            // A missing package throws NameNotFoundException, which is only printed, leaving the
            // background from the cell's previous bind.
            sdk = android.os.Build.VERSION.SDK_INT;
            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.appIcon.setBackgroundDrawable(context.getPackageManager().getApplicationIcon(apps.get(position).getPname()));
            } else {
                holder.appIcon.setBackground(context.getPackageManager().getApplicationIcon((apps.get(position).getPname())));
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The concatenation turns a null name into the text "null" before it is logged at error
        // level, once per bind.
        Log.e("custom Apps>>>", apps.get(position).getAppname() + "");

        if (themeInfos != null && themeInfos.size() > 0) {
            try {
                // Throws NameNotFoundException when the theme package is absent; the catch below
                // then keeps the background set in the step above.
                Resources resources = pm.getResourcesForApplication(pkgname);
                if (resources != null) {
                    Drawable backDrawable = resources.getDrawable(themeInfos.get(0).backID);
                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        holder.appIcon.setBackgroundDrawable(backDrawable);
                    } else {
                        holder.appIcon.setBackground(backDrawable);
                    }
                    // If this app's icon lookup throws here, the catch skips the matching loop
                    // too, so the cell keeps just the theme backdrop.
                    holder.appIcon.setImageDrawable(context.getPackageManager().getApplicationIcon((apps.get(position).getPname())));
                    // Each entry whose pkgName equals this app's package, ignoring case, replaces
                    // the backdrop with its own drawable and clears the foreground icon; with two
                    // matches, the later one wins.
                    for (int i = 0; i < themeInfos.size(); i++) {
                        if (themeInfos.get(i).pkgName.equalsIgnoreCase(apps.get(position).getPname())) {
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


        // The listener keeps the position from this bind and looks the entry up again when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent LaunchIntent = context.getPackageManager()
                        .getLaunchIntentForPackage(apps.get(position).getPname());
                // null once the app is uninstalled or has no launcher activity.
                if (LaunchIntent == null) {
                    Toast.makeText(context, "App Not Installed", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only reached with a launch intent, so an app that cannot be launched is neither
                // recorded through addRecent nor counted in MainActivity.ads_counter.
                context.startActivity(LaunchIntent);

                //---add to recent list--
                Constants.addRecent(position, apps.get(position).getPname());

                ((SearchAppsActivity) context).overridePendingTransition(R.anim.fadin, R.anim.fadout);
                MainActivity.ads_counter++;
            }
        });


        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {


                ((SearchAppsActivity) context).showPopup(view, apps.get(position).getPname(), position);
                // Returning true consumes the long press, so the tap handler does not fire as
                // well.
                return true;

            }
        });

    }


    @Override
    public int getItemCount() {
        // Counts the caller's live list, the same list each bind indexes into.
        return apps.size();
    }

    private ArrayList<AppInfo> arraylist;


}
