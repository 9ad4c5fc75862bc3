/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.belmero.gwxzy_app.SQLite.Dbflow

object MigrationUtils
