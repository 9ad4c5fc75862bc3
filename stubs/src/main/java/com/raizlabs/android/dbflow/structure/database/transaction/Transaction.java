/* Stand-in for DBFlow 4.x (not served): a small working replacement over Android's SQLite, written from this app's callers. */
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A transaction that execute() runs later on one shared background thread, in the order queued.
 * Its success or error listener is then called on the main thread.
 */
public final class Transaction {

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final DatabaseDefinition database;
    private final ITransaction transaction;
    private final Success success;
    private final Error error;

    private Transaction(Builder builder) {
        database = builder.database;
        transaction = builder.transaction;
        success = builder.success;
        error = builder.error;
    }

    public void execute() {
        QUEUE.execute(this::executeSync);
    }

    public void executeSync() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            database.executeTransaction(transaction);
            if (success != null) {
                main.post(() -> success.onSuccess(this));
            }
        } catch (RuntimeException e) {
            // Only RuntimeException is caught, and it is rethrown unwrapped when no error listener
            // is set; DBFlow catches any Throwable and wraps it in a RuntimeException.
            if (error == null) {
                throw e;
            }
            main.post(() -> error.onError(this, e));
        }
    }

    public static final class Builder {

        private final DatabaseDefinition database;
        private final ITransaction transaction;
        private Success success;
        private Error error;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            this.transaction = transaction;
            this.database = database;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
