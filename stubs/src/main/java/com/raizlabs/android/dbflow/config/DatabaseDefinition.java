/* Stand-in for DBFlow 4.x (not served): a small working replacement over Android's SQLite, written from this app's callers. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

/**
 * One database file (<name>.db). Each table is created, if missing, the first time its adapter
 * is used; an upgrade keeps the existing tables as they are.
 */
public class DatabaseDefinition {

    private final SQLiteOpenHelper helper;
    private volatile DatabaseWrapper wrapper;

    DatabaseDefinition(Context context, String name, int version) {
        helper = new SQLiteOpenHelper(context, name + ".db", null, version) {
            // Both callbacks are empty, so FlowManager creates each table on first use and a
            // version change runs no migration, whereas DBFlow creates every table in onCreate and
            // runs migrations in onUpgrade.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public DatabaseWrapper getWritableDatabase() {
        DatabaseWrapper result = wrapper;
        if (result == null) {
            synchronized (this) {
                if (wrapper == null) {
                    wrapper = new DatabaseWrapper(helper.getWritableDatabase());
                }
                result = wrapper;
            }
        }
        return result;
    }

    /** Runs the work at once on this thread, inside a transaction. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Builds a transaction whose execute() runs it later on the background queue. */
    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }
}
