/*
 * Declares the DBFlow database through the @Database annotation, taking its name and schema
 * version from the two constants below.
 */
package com.belmero.gwxzy_app.SQLite.Dbflow;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = DbflowDatabase.NAME, version = DbflowDatabase.VERSION)
public class DbflowDatabase {

    public static final String NAME = "gwxzy_app";

    public static final int VERSION = 2;
}
