/* Stand-in for DBFlow 4.x (not served): a small working replacement over Android's SQLite, written from this app's callers. */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A cursor whose getters fall back to a default when the column is missing or NULL. */
public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private int indexOrMinus(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? index : -1;
    }

    public String getStringOrDefault(String columnName) {
        int index = indexOrMinus(columnName);
        return index == -1 ? null : getString(index);
    }

    public Integer getIntOrDefault(String columnName, Integer defValue) {
        int index = indexOrMinus(columnName);
        return index == -1 ? defValue : Integer.valueOf(getInt(index));
    }

    public Long getLongOrDefault(String columnName, Long defValue) {
        int index = indexOrMinus(columnName);
        return index == -1 ? defValue : Long.valueOf(getLong(index));
    }

    public Double getDoubleOrDefault(String columnName, Double defValue) {
        int index = indexOrMinus(columnName);
        return index == -1 ? defValue : Double.valueOf(getDouble(index));
    }
}
