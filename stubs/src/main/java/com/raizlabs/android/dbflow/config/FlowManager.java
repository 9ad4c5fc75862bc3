/* Stand-in for DBFlow 4.x (not served): a small working replacement over Android's SQLite, written from this app's callers. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the database of a @Database class and the adapter of a @Table model. The adapter of
 * model X is the class X_Table beside it, built with its (DatabaseDefinition) constructor; the
 * database is the one named by the model's @Table(database = ...) class. Databases are keyed by
 * name, so two classes carrying the same @Database name share one file.
 *
 * init(Context) sets the context (call it from Application.onCreate). Without it, the running
 * application is taken from the platform's ActivityThread.currentApplication().
 */
public final class FlowManager {

    private static Context context;
    private static Context cachedFor;
    private static final Map<String, DatabaseDefinition> databasesByName = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new ConcurrentHashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(Context context) {
        FlowManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context in use; when it changes (a new application), open databases are dropped. */
    public static synchronized Context getContext() {
        // Without init, this falls back to the platform's current application; DBFlow throws
        // unless it was initialized first.
        Context current = context != null ? context : currentApplication();
        if (current == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        if (current != cachedFor) {
            databasesByName.clear();
            adapters.clear();
            cachedFor = current;
        }
        return current;
    }

    private static Context currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return application instanceof Context ? (Context) application : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The database of a class annotated @Database; a class without it is named after itself, version 1. */
    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        Context current = getContext();
        Database database = databaseClass.getAnnotation(Database.class);
        // A class without @Database gets a database named after itself, version 1; DBFlow rejects
        // such a class with InvalidDBConfiguration.
        String name = database != null ? database.name() : databaseClass.getSimpleName();
        DatabaseDefinition definition = databasesByName.get(name);
        if (definition == null) {
            definition = new DatabaseDefinition(current, name, database != null ? database.version() : 1);
            databasesByName.put(name, definition);
        }
        return definition;
    }

    /**
     * Creates the table if missing the first time a model class is used. No lock is held while
     * SQL runs, so a transaction on another thread cannot wait on this one.
     */
    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        getContext();
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            Table table = modelClass.getAnnotation(Table.class);
            if (table == null) {
                // DBFlow throws InvalidDBConfiguration for an unregistered model; this throws
                // IllegalArgumentException.
                throw new IllegalArgumentException(modelClass + " is not annotated with @Table");
            }
            DatabaseDefinition database = getDatabase(table.database());
            try {
                adapter = (ModelAdapter<T>) Class.forName(modelClass.getName() + "_Table", true, modelClass.getClassLoader())
                        .getConstructor(DatabaseDefinition.class).newInstance(database);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No adapter " + modelClass.getName() + "_Table", e);
            }
            // The table is created here, on first use of the model, not when the database file is
            // created as in DBFlow.
            database.getWritableDatabase().execSQL(adapter.getCreationQuery());
            ModelAdapter<T> previous = (ModelAdapter<T>) adapters.putIfAbsent(modelClass, adapter);
            if (previous != null) {
                adapter = previous;
            }
        }
        return adapter;
    }
}
