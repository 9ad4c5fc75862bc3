/*
 * Maps UserAreaTimeModel objects to and from the SQLite table `UserAreaTimeModel`. Each row holds
 * a city, a time and an x/y pair, keyed by an auto-incremented id_pk. The class extends DBFlow's
 * ModelAdapter, so the library calls these methods rather than app code. The static Property
 * fields name the columns for queries, the bind methods fill SQL parameters or ContentValues in
 * the column order of the query strings, and loadFromCursor reads a row back. The positional
 * indexes in the bind methods must stay in step with the SQL strings, so adding a column means
 * changing both.
 */
package com.belmero.gwxzy_app.SQLite.Dbflow;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * 用户进入区域的时间
 */
public final class UserAreaTimeModel_Table extends ModelAdapter<UserAreaTimeModel> {
    /**
     * Typed column handles for building queries; each string must equal a column name in
     * getCreationQuery. id_pk is the primary key and the only column used in the WHERE clauses of
     * this adapter.
     */
    public static final Property<Integer> id_pk = new Property<Integer>(UserAreaTimeModel.class, "id_pk");

    public static final Property<String> city = new Property<String>(UserAreaTimeModel.class, "city");

    public static final Property<Integer> time = new Property<Integer>(UserAreaTimeModel.class, "time");

    public static final Property<Double> x = new Property<Double>(UserAreaTimeModel.class, "x");

    public static final Property<Double> y = new Property<Double>(UserAreaTimeModel.class, "y");

    /**
     * Listed in table column order with id_pk first, the same order as getCreationQuery and
     * getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id_pk, city, time, x, y};

    @Override
    public final Class<UserAreaTimeModel> getModelClass() {
        return UserAreaTimeModel.class;
    }

    @Override
    public final String getTableName() {
        // Returned in backticks so it can be placed into SQL as a quoted identifier.
        return "`UserAreaTimeModel`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Binds the four non-key columns at indexes start+1 to start+4. With start 0 this fills the
     * four ? of getInsertStatementQuery and leaves id_pk to SQLite. bindToStatement passes start
     * 1, so the same values land at 2 to 5, after the key.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, UserAreaTimeModel model, int start) {
        // Each null field is bound as SQL NULL rather than skipped, so every placeholder receives
        // a value.
        if (model.getCity() != null) {
            statement.bindStringOrNull(1 + start, model.getCity());
        } else {
            statement.bindNull(1 + start);
        }
        if (model.getTime() != null) {
            statement.bindNumberOrNull(2 + start, model.getTime());
        } else {
            statement.bindNull(2 + start);
        }
        if (model.getX() != null) {
            // The cast unboxes the Double, and it runs only after the null check above, so it
            // cannot throw.
            statement.bindDoubleOrNull(3 + start, (double) model.getX());
        } else {
            statement.bindNull(3 + start);
        }
        if (model.getY() != null) {
            statement.bindDoubleOrNull(4 + start, (double) model.getY());
        } else {
            statement.bindNull(4 + start);
        }
    }

    /**
     * Used where the key must be written too: puts id_pk first, then the same four columns as
     * bindToInsertValues.
     */
    @Override
    public final void bindToContentValues(ContentValues values, UserAreaTimeModel model) {
        values.put("`id_pk`", model.getId_pk());
        bindToInsertValues(values, model);
    }

    /**
     * Fills the non-key columns by their quoted names. id_pk is left out, so an insert built from
     * these values lets SQLite assign the key.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, UserAreaTimeModel model) {
        if (model.getCity() != null) {
            values.put("`city`", model.getCity());
        } else {
            values.putNull("`city`");
        }
        if (model.getTime() != null) {
            values.put("`time`", model.getTime());
        } else {
            values.putNull("`time`");
        }
        if (model.getX() != null) {
            values.put("`x`", model.getX());
        } else {
            values.putNull("`x`");
        }
        if (model.getY() != null) {
            values.put("`y`", model.getY());
        } else {
            values.putNull("`y`");
        }
    }

    /**
     * Binds all five parameters of getCompiledStatementQuery: id_pk at index 1, then the other
     * columns shifted by one, for example city at 2 and y at 5.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, UserAreaTimeModel model) {
        statement.bindNumberOrNull(1, model.getId_pk());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Binds six parameters for getUpdateStatementQuery: id_pk at 1 for the SET list, city through
     * y at 2 to 5, and id_pk again at 6 for the WHERE. The key is set to its own value, so only
     * the row whose id_pk matches the model changes.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, UserAreaTimeModel model) {
        statement.bindNumberOrNull(1, model.getId_pk());
        if (model.getCity() != null) {
            statement.bindStringOrNull(2, model.getCity());
        } else {
            statement.bindNull(2);
        }
        if (model.getTime() != null) {
            statement.bindNumberOrNull(3, model.getTime());
        } else {
            statement.bindNull(3);
        }
        if (model.getX() != null) {
            statement.bindDoubleOrNull(4, (double) model.getX());
        } else {
            statement.bindNull(4);
        }
        if (model.getY() != null) {
            statement.bindDoubleOrNull(5, (double) model.getY());
        } else {
            statement.bindNull(5);
        }
        // Second binding of the key, for the WHERE `id_pk`=? at the end of the update query.
        statement.bindNumberOrNull(6, model.getId_pk());
    }

    /**
     * Returns false without a query when id_pk is 0 or negative. For a positive or null id_pk it
     * runs SELECT COUNT with the primary-key clause and reports whether a row came back; for
     * example, id_pk 7 checks for a row where id_pk = 7.
     */
    @Override
    public final boolean exists(UserAreaTimeModel model, DatabaseWrapper wrapper) {
        return ((model.getId_pk() != null && model.getId_pk() > 0) || model.getId_pk() == null) && SQLite.selectCountOf()
                .from(UserAreaTimeModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Builds the condition `id_pk` equals the model's key, which exists uses as its WHERE clause.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(UserAreaTimeModel model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id_pk.eq(model.getId_pk()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // Because of AUTOINCREMENT, SQLite assigns increasing keys and does not reuse the keys of
        // deleted rows. The other columns accept NULL, and IF NOT EXISTS makes a repeated creation
        // a no-op.
        return "CREATE TABLE IF NOT EXISTS `UserAreaTimeModel`(`id_pk` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `time` INTEGER, `x` REAL, `y` REAL)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Insert in which SQLite picks the key; its four placeholders match bindToInsertStatement
        // with start 0.
        return "INSERT INTO `UserAreaTimeModel`(`city`,`time`,`x`,`y`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Insert that also supplies id_pk; its five placeholders match bindToStatement.
        return "INSERT INTO `UserAreaTimeModel`(`id_pk`,`city`,`time`,`x`,`y`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final UserAreaTimeModel newInstance() {
        return new UserAreaTimeModel();
    }

    /**
     * Resolves a column name to its Property. quoteIfNeeded adds backticks to a bare name, so
     * "city" and "`city`" both match, and any other name throws IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id_pk`": {
                return id_pk;
            }
            case "`city`": {
                return city;
            }
            case "`time`": {
                return time;
            }
            case "`x`": {
                return x;
            }
            case "`y`": {
                return y;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * Stores the key SQLite generated for a new row. intValue narrows the Number to the Integer
     * field, so a key above Integer.MAX_VALUE would wrap.
     */
    @Override
    public final void updateAutoIncrement(UserAreaTimeModel model, Number id) {
        model.setId_pk(id.intValue());
    }

    /**
     * Reads the key straight from the model; together with getAutoIncrementingColumnName this
     * tells DBFlow which column and value form the auto-increment key.
     */
    @Override
    public final Number getAutoIncrementingId(UserAreaTimeModel model) {
        return model.getId_pk();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id_pk";
    }

    /**
     * Copies one cursor row into the model by column name. The null defaults keep a SQL NULL or an
     * absent column as null instead of 0, which matches the boxed fields.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, UserAreaTimeModel model) {
        model.setId_pk(cursor.getIntOrDefault("id_pk", null));
        model.setCity(cursor.getStringOrDefault("city"));
        model.setTime(cursor.getIntOrDefault("time", null));
        model.setX(cursor.getDoubleOrDefault("x", null));
        model.setY(cursor.getDoubleOrDefault("y", null));
    }

    /**
     * Binds the key to the single ? of getDeleteStatementQuery, so a delete removes at most one
     * row.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, UserAreaTimeModel model) {
        statement.bindNumberOrNull(1, model.getId_pk());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `UserAreaTimeModel` WHERE `id_pk`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `UserAreaTimeModel` SET `id_pk`=?,`city`=?,`time`=?,`x`=?,`y`=? WHERE `id_pk`=?";
    }

    /**
     * AutoIncrementModelSaver inserts the row and then passes the new row id to
     * updateAutoIncrement, so a saved model carries its id_pk.
     */
    @Override
    public final ModelSaver<UserAreaTimeModel> createSingleModelSaver() {
        return new AutoIncrementModelSaver<UserAreaTimeModel>();
    }

    /**
     * DBFlow builds the adapter with the definition of the database that owns this table.
     */
    public UserAreaTimeModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
