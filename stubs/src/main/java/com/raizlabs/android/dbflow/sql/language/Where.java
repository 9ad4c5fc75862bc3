/* Stand-in for DBFlow 4.x (not served): a small working replacement over Android's SQLite, written from this app's callers. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/** A select with its conditions; runs against the model's own database. */
public class Where<T> {

    private final From<T> from;
    private final OperatorGroup group = OperatorGroup.clause();

    Where(From<T> from, SQLOperator[] conditions) {
        this.from = from;
        for (SQLOperator condition : conditions) {
            group.and(condition);
        }
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> list = new ArrayList<>();
        FlowCursor cursor = query(adapter, adapter.getDatabaseDefinition().getWritableDatabase(), "*");
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public T querySingle() {
        // Loads every matching row and keeps the first; DBFlow's querySingle adds LIMIT 1.
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        FlowCursor cursor = query(FlowManager.getModelAdapter(from.table), wrapper, "COUNT(*)");
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private FlowCursor query(ModelAdapter<T> adapter, DatabaseWrapper wrapper, String columns) {
        StringBuilder sql = new StringBuilder("SELECT ").append(from.count ? "COUNT(*)" : columns)
                .append(" FROM ").append(adapter.getTableName()).append(" WHERE ");
        List<Object> args = new ArrayList<>();
        group.appendConditionToQuery(sql, args);
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            Object arg = args.get(i);
            values[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return wrapper.rawQuery(sql.toString(), values);
    }
}
