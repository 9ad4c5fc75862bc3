/* Stand-in for DBFlow 4.x (not served): a small working replacement over Android's SQLite, written from this app's callers. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A condition that writes itself into a WHERE clause, adding its values to args in order. */
public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
