/*
 * Maps the ThemeInfo table through ActiveAndroid, one row per package holding two int resource
 * ids. getAll loads every row, and deleteTableTT empties the table through the inherited truncate
 * helper.
 */
package com.Entity;

import com.Utils.TruncatableModel;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "ThemeInfo")
public class ThemeInfo extends TruncatableModel{
	@Column(name = "pkgName")
	public String pkgName;
	@Column(name = "drawbleID")
	public int drawbleID;
	@Column(name = "backID")
	public int backID;
	
	public ThemeInfo() {
        super();
    }
  public static List<ThemeInfo> getAll(){
		return new Select().from(ThemeInfo.class).execute();
	}
	
	public static void deleteTableTT(){
		truncate(ThemeInfo.class);
	}
	
	
}
