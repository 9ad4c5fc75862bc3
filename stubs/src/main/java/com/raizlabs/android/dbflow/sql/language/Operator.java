/* Stand-in for DBFlow 4.x (not served): a small working replacement over Android's SQLite, written from this app's callers. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** One column compared with a value; the value is passed as a parameter (a null value tests IS NULL). */
public class Operator<T> implements SQLOperator {

    private final String column;
    private final String operation;
    private final T value;

    public Operator(String column, String operation, T value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column);
        if (value == null) {
            query.append(" IS NULL");
        } else {
            query.append(operation).append('?');
            args.add(value);
        }
    }
}
