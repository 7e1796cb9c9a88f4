package com.Entity;

import android.content.pm.ApplicationInfo;

/**
 * Plain holder for one app entry. String fields start as "" and ints as 0, so getters return null
 * only if a setter was given null. applicationInfo stays null until setApplicationInfo is called.
 */
public class AppInfo {
	
	public String appname = "";
	public String Id = "";
	public String PhoneNo ="";
	public String pname = "";
	public String versionName = "";
	public int versionCode = 0;
	public int icon = 0;
	public int color = 0;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
	/**
	 * Not filled by any other setter. Callers must check for null before using it.
	 */
	public ApplicationInfo applicationInfo;
	
	public void setPhoneNo(String PhoneNo){
		this.PhoneNo = PhoneNo;
	}
	public ApplicationInfo getApplicationInfo(){
		return this.applicationInfo;
	}
	
	public void setApplicationInfo(ApplicationInfo inApplicationInfo){
		this.applicationInfo = inApplicationInfo;
	}
	
	public String getPhoneNo(){
		return this.PhoneNo;
	}
	
	public String getAppname(){
		return this.appname;
	}
	/*
	 * This getter will return version name of Application
	 */
	public String getVersionName(){
		return this.versionName;
	}
	/*
	 * This getter will return Package Name of Application(eg: com.example.package)
	 */
	public String getPname(){
		return this.pname;
	}
	/*
	 * This getter will return Icon of Application
	 */
	public int getIcon(){
		return this.icon;
	}
	/*
	 * This getter will return version code of the Application(eg:1)
	 */
	public int getVersionCode(){
		return this.versionCode;
	}
	
	/**
	 * Color is kept as a plain int beside the icon, and both are copied as they are into recent
	 * entries.
	 */
	public int getColor(){
		return this.color;
	}
	
	
	/*
	 * This Setter will set Appname of the Application
	 */
	public void setAppname(String inAppname){
		this.appname = inAppname;
	}
	/*
	 * This Setter will set Package Name of the Application
	 */
	public void setPname(String inPname){
		this.pname = inPname;
	}
	/*
	 * This Setter will set Version Name of the Application
	 */
	public void setVersionName(String inVersionname){
		this.versionName = inVersionname;
		
	}
	/*
	 * This Setter will set Version Code of the Application
	 */
	public void setVersionCode(int inVersioncode){
		this.versionCode = inVersioncode;
	}
	
	/*
	 * This Setter will set Icon of the Application
	 */
	public void setIcon(int inIcon){
		this.icon = inIcon;
	}
	
	/*
	 * This Setter will set icon Color of the Application
	 */
	public void setColor(int color){
		this.color = color;
	}
}
