/* Stand-in for DBFlow 4.x (not served): a small working replacement over Android's SQLite, written from this app's callers. */
package com.raizlabs.android.dbflow.sql.language.property;

/** A table column. */
public interface IProperty {

    /** The backtick-quoted column name. */
    String getQuery();
}
