/* Stand-in for DBFlow 4.x (not served): a small working replacement over Android's SQLite, written from this app's callers. */
package com.raizlabs.android.dbflow;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String string) {
        return !isNullOrEmpty(string);
    }
}
