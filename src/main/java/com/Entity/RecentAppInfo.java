/*
 * Maps each public field to a column of the RecentAppInfo table through ActiveAndroid, and offers
 * two static queries: every row, or the rows whose pname equals a package name. Deleting rows
 * comes from Model, and emptying the table comes from TruncatableModel.
 */
package com.Entity;

import com.Utils.TruncatableModel;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * An app launched lately; at most 4 rows are kept. Fields are copied from an AppInfo.
 */
@Table(name = "RecentAppInfo")
public class RecentAppInfo extends TruncatableModel {
	@Column(name = "appname")
	public String appname = "";
	@Column(name = "Idd")
	public String Idd = "";
	@Column(name = "PhoneNo")
	public String PhoneNo = "";
	@Column(name = "pname")
	public String pname = "";
	@Column(name = "versionName")
	public String versionName = "";
	@Column(name = "versionCode")
	public int versionCode;
	@Column(name = "icon")
	public int icon;
	@Column(name = "color")
	public int color;

	public RecentAppInfo() {
		super();
	}

	public static List<RecentAppInfo> getAll() {
		return new Select().from(RecentAppInfo.class).execute();
	}

	/**
	 * Returns an empty list when no row matches. pname is not declared unique here, so the list
	 * can hold more than one row.
	 */
	public static List<RecentAppInfo> getByPkgName(String pkgName) {
		return new Select().from(RecentAppInfo.class).where("pname = ?", pkgName).execute();
	}
}
