/*
 * Maps the ThemeInfoDB table through ActiveAndroid, pairing a package name with an icon stored as
 * a String. getAll loads every row, and deleteTable clears them through truncate.
 */
package com.Entity;

import com.Utils.TruncatableModel;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "ThemeInfoDB")
public class ThemeInfoDB extends TruncatableModel{
	@Column(name = "pkgName")
	public String pkgName;
	@Column(name = "icon")
	public String icon;
	
	public ThemeInfoDB() {
        super();
    }
  public static List<ThemeInfoDB> getAll(){
		return new Select().from(ThemeInfoDB.class).execute();
	}
	
	public static void deleteTable(){
		truncate(ThemeInfoDB.class);
	}
	
}
