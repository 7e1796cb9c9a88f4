/*
 * Stand-in for ActiveAndroid's Model, which no registry here serves: a row of the table named by
 * the subclass's @Table, one column per @Column field (String as TEXT, int as INTEGER).
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    /** Inserts this row the first time, and updates the same row afterwards. */
    public final void save() {
        String table = ActiveAndroid.tableOf(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(column.name());
                } else if (value instanceof String) {
                    values.put(column.name(), (String) value);
                } else {
                    values.put(column.name(), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id = ?", new String[]{String.valueOf(mId)});
        }
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(ActiveAndroid.tableOf(getClass()), "Id = ?",
                new String[]{String.valueOf(mId)});
    }

    /** Fills this model from the cursor's current row. */
    void load(Cursor cursor) throws IllegalAccessException {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : getClass().getFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column == null) {
                continue;
            }
            int index = cursor.getColumnIndexOrThrow(column.name());
            if (field.getType() == String.class) {
                field.set(this, cursor.getString(index));
            } else {
                field.setInt(this, cursor.getInt(index));
            }
        }
    }
}
