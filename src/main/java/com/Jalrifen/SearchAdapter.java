/*
 * Shows mixed search results: entries with an empty PhoneNo are apps, shown with their name and an
 * optionally themed icon, and other entries are contacts shown by their PhoneNo text and a fixed
 * contact icon. getView reuses any recycled row through its ViewHolder tag and rewrites text, icon
 * and tap handler for either kind, since a row can move between apps and contacts. Tapping an app
 * launches it, casts the context to MainActivity for a fade transition and passes the app to
 * Constants.addRecent. Tapping a contact opens that contact through the contacts provider.
 */
package com.Jalrifen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Garrovex.MainActivity;
import com.Entity.AppInfo;
import com.Entity.ThemeInfo;
import com.Utils.Constants;
import com.launcher.micro.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; both kinds of result live in this one list.
     */
    List<AppInfo> apps;
    /**
     * Set at the start of each getView; picks the background setter for the API level.
     */
    int sdk;
    String pkgname;
    public Resources res;
    /**
     * Static; every constructor replaces it, and getView inflates with the latest one.
     */
    private static LayoutInflater inflater = null;
    private Drawable appIcons;
    /**
     * Theme entries apply only to app rows; null or empty leaves app icons plain.
     */
    List<ThemeInfo> themeInfos;

    public SearchAdapter(Context mContext, List<AppInfo> mApps, String pkgname, List<ThemeInfo> themeInfos) {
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
        // Returns the boxed position, not the AppInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Reuse depends only on convertView, so a row of either kind can come back for the other;
        // both branches below reset the views that differ.
        if (convertView == null) {

            // --------Inflating Layout------
            holder = new ViewHolder();

            // Null parent: the list supplies layout params when it adds the row.
            convertView = inflater.inflate(R.layout.grid_item_theme, null);
            holder.text = convertView.findViewById(R.id.app_name);
            holder.appIcon = convertView.findViewById(R.id.app_icon);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        try {

            sdk = android.os.Build.VERSION.SDK_INT;
            // Applied to every row, app or contact.
            holder.text.setTypeface(MainActivity.tf);
            PackageManager pm = context.getPackageManager();

            // A null PhoneNo throws here and is caught below, leaving a reused row showing its
            // previous entry.
            if (apps.get(position).PhoneNo.equalsIgnoreCase("")) {
                /*
                 * *****************set App Name*********************************/
                holder.text.setText(apps.get(position).getAppname());

                /* ******************SetAppIcon********************************/

                try {
                    // An app missing from the device throws NameNotFoundException, which is
                    // printed, and the theme step still runs.
                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        holder.appIcon.setBackgroundDrawable(context.getPackageManager().getApplicationIcon(apps.get(position).getPname()));
                    } else {
                        holder.appIcon.setBackground(context.getPackageManager().getApplicationIcon((apps.get(position).getPname())));
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Log.e("custom Apps>>>", apps.get(position).appname + "");

                if (themeInfos != null && themeInfos.size() > 0) {
                    try {
                        // A missing theme package throws NameNotFoundException, and the row keeps
                        // the plain icon as its background.
                        Resources resources = pm.getResourcesForApplication(pkgname);
                        if (resources != null) {
                            Drawable backDrawable = resources.getDrawable(themeInfos.get(0).backID);
                            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                holder.appIcon.setBackgroundDrawable(backDrawable);
                            } else {
                                holder.appIcon.setBackground(backDrawable);
                            }
                            // Moves the app icon in front of the backdrop; this also overwrites
                            // the null image a reused contact row carried.
                            holder.appIcon.setImageDrawable(context.getPackageManager().getApplicationIcon((apps.get(position).getPname())));
                            for (int i = 0; i < themeInfos.size(); i++) {
                                // An entry whose pkgName equals this package, ignoring case, swaps
                                // in its drawable and clears the foreground; the last match wins.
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


                // Replaces the contact listener a reused row may carry.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent LaunchIntent = context.getPackageManager()
                                .getLaunchIntentForPackage(apps.get(position).getPname());
                        // null once the app is uninstalled or has no launcher activity.
                        if (LaunchIntent == null) {
                            Toast.makeText(context, "App Not Installed", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The transition, counter and addRecent run only after the launch starts,
                        // and the context must be a MainActivity for the cast.
                        context.startActivity(LaunchIntent);
                        ((MainActivity) context).overridePendingTransition(R.anim.fadin, R.anim.fadout);
                        MainActivity.ads_counter++;
                        Constants.addRecent(position, apps.get(position).getPname());
                    }
                });

            } else {
                // Contact rows show the PhoneNo text with a fixed contact icon as the background,
                // and no app icon left in front of it from a reused row.
                holder.text.setText(apps.get(position).PhoneNo);
                holder.appIcon.setBackgroundResource(R.drawable.phonecontact);
                holder.appIcon.setImageDrawable(null);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        try {
                            Intent intentA = new Intent(Intent.ACTION_VIEW);
                            // Appends the entry's getId() value as the last path segment of
                            // Contacts.CONTENT_URI; for example, an id of 42 gives that URI
                            // followed by "/42".
                            Uri uri = Uri.withAppendedPath(
                                    ContactsContract.Contacts.CONTENT_URI,
                                    String.valueOf(apps.get(position).getId()));
                            intentA.setData(uri);
                            // Any failure to start a viewer, such as no activity for the URI, is
                            // printed and the tap does nothing.
                            context.startActivity(intentA);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        } catch (Exception e) {
            // Binding errors are printed, and the row is returned as filled so far.
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * A row's name and icon views, found once at inflation and kept as its tag.
     */
    public static class ViewHolder {

        // -----Defining all the required views------
        private TextView text;
        private ImageView appIcon;
    }

}
