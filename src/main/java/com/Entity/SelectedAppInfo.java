/*
 * Maps each public field to a column of the SelectedAppInfo table through ActiveAndroid, and
 * offers two static queries: every row, or the rows whose pname equals a package name.
 * MainActivity fills the home grid from getAll.
 */
package com.Entity;

import com.Utils.TruncatableModel;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * An app put on the home screen. Fields are copied from an AppInfo.
 */
@Table(name = "SelectedAppInfo")
public class SelectedAppInfo extends TruncatableModel {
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

	public SelectedAppInfo() {
		super();
	}

	public static List<SelectedAppInfo> getAll() {
		return new Select().from(SelectedAppInfo.class).execute();
	}

	/**
	 * MainActivity's removal deletes each row this returns, so several rows for one package all go
	 * together; an empty list removes nothing.
	 */
	public static List<SelectedAppInfo> getByPkgName(String pkgName) {
		return new Select().from(SelectedAppInfo.class).where("pname = ?", pkgName).execute();
	}
}
