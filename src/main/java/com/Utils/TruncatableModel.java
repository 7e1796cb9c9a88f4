package com.Utils;

import com.activeandroid.Model;
import com.activeandroid.query.Select;

/**
 * A Model whose whole table can be emptied at once.
 */
public class TruncatableModel extends Model {

	public static void truncate(Class<? extends Model> type) {
		for (Model row : new Select().from(type).execute()) {
			row.delete();
		}
	}
}
