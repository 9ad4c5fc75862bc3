/*
 * Maps UserGamePassedPointModel objects to and from the SQLite table `UserGamePassedPointModel`.
 * Each row holds a creation and update time as text, a level as text, and two numeric columns, id
 * and userId. The local key is id_pk, an auto-incremented integer that is separate from the stored
 * id column. DBFlow drives the adapter: Property fields feed query building, the bind methods fill
 * statement parameters or ContentValues by position or name, and loadFromCursor rebuilds a model
 * from a row. Parameter indexes in every bind method are tied to the column order in the SQL
 * strings below, so those strings and the binds have to change together.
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
 * 个人闯关记录
 */
public final class UserGamePassedPointModel_Table extends ModelAdapter<UserGamePassedPointModel> {
    /**
     * Typed column handles for queries; each name must equal a column in getCreationQuery. Only
     * id_pk acts as the key; id and userId are ordinary Long data columns.
     */
    public static final Property<Integer> id_pk = new Property<Integer>(UserGamePassedPointModel.class, "id_pk");

    public static final Property<String> createTime = new Property<String>(UserGamePassedPointModel.class, "createTime");

    public static final Property<Long> id = new Property<Long>(UserGamePassedPointModel.class, "id");

    public static final Property<String> level = new Property<String>(UserGamePassedPointModel.class, "level");

    public static final Property<String> updateTime = new Property<String>(UserGamePassedPointModel.class, "updateTime");

    public static final Property<Long> userId = new Property<Long>(UserGamePassedPointModel.class, "userId");

    /**
     * Order matches the table: id_pk first, then createTime, id, level, updateTime and userId.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id_pk, createTime, id, level, updateTime, userId};

    @Override
    public final Class<UserGamePassedPointModel> getModelClass() {
        return UserGamePassedPointModel.class;
    }

    @Override
    public final String getTableName() {
        // Returned in backticks so it can be used directly as a quoted SQL identifier.
        return "`UserGamePassedPointModel`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Binds the five non-key columns at start+1 to start+5. With start 0 they fill the five ? of
     * getInsertStatementQuery and the key is left to SQLite; with start 1 (from bindToStatement)
     * they move to 2 to 6.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, UserGamePassedPointModel model, int start) {
        // Null fields are bound as SQL NULL so every placeholder is set; the table declares no NOT
        // NULL columns.
        if (model.getCreateTime() != null) {
            statement.bindStringOrNull(1 + start, model.getCreateTime());
        } else {
            statement.bindNull(1 + start);
        }
        if (model.getId() != null) {
            // bindNumberOrNull takes the Long as a Number, so the value is stored without
            // narrowing to int.
            statement.bindNumberOrNull(2 + start, model.getId());
        } else {
            statement.bindNull(2 + start);
        }
        if (model.getLevel() != null) {
            statement.bindStringOrNull(3 + start, model.getLevel());
        } else {
            statement.bindNull(3 + start);
        }
        if (model.getUpdateTime() != null) {
            statement.bindStringOrNull(4 + start, model.getUpdateTime());
        } else {
            statement.bindNull(4 + start);
        }
        if (model.getUserId() != null) {
            statement.bindNumberOrNull(5 + start, model.getUserId());
        } else {
            statement.bindNull(5 + start);
        }
    }

    /**
     * Writes the key as well: id_pk goes in first, then the five columns from bindToInsertValues.
     */
    @Override
    public final void bindToContentValues(ContentValues values, UserGamePassedPointModel model) {
        values.put("`id_pk`", model.getId_pk());
        bindToInsertValues(values, model);
    }

    /**
     * Puts the non-key columns under their quoted names. id_pk is omitted here so that an insert
     * built from these values gets a key from SQLite.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, UserGamePassedPointModel model) {
        if (model.getCreateTime() != null) {
            values.put("`createTime`", model.getCreateTime());
        } else {
            values.putNull("`createTime`");
        }
        if (model.getId() != null) {
            values.put("`id`", model.getId());
        } else {
            values.putNull("`id`");
        }
        if (model.getLevel() != null) {
            values.put("`level`", model.getLevel());
        } else {
            values.putNull("`level`");
        }
        if (model.getUpdateTime() != null) {
            values.put("`updateTime`", model.getUpdateTime());
        } else {
            values.putNull("`updateTime`");
        }
        if (model.getUserId() != null) {
            values.put("`userId`", model.getUserId());
        } else {
            values.putNull("`userId`");
        }
    }

    /**
     * Fills the six placeholders of getCompiledStatementQuery: id_pk at 1, then createTime at 2
     * through userId at 6.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, UserGamePassedPointModel model) {
        statement.bindNumberOrNull(1, model.getId_pk());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Fills the seven placeholders of getUpdateStatementQuery: id_pk at 1 in the SET list,
     * createTime through userId at 2 to 6, and id_pk at 7 in the WHERE. Setting the key to its own
     * value leaves it unchanged and limits the update to the matching row.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, UserGamePassedPointModel model) {
        statement.bindNumberOrNull(1, model.getId_pk());
        if (model.getCreateTime() != null) {
            statement.bindStringOrNull(2, model.getCreateTime());
        } else {
            statement.bindNull(2);
        }
        if (model.getId() != null) {
            statement.bindNumberOrNull(3, model.getId());
        } else {
            statement.bindNull(3);
        }
        if (model.getLevel() != null) {
            statement.bindStringOrNull(4, model.getLevel());
        } else {
            statement.bindNull(4);
        }
        if (model.getUpdateTime() != null) {
            statement.bindStringOrNull(5, model.getUpdateTime());
        } else {
            statement.bindNull(5);
        }
        if (model.getUserId() != null) {
            statement.bindNumberOrNull(6, model.getUserId());
        } else {
            statement.bindNull(6);
        }
        // Key bound a second time, for the trailing WHERE `id_pk`=?.
        statement.bindNumberOrNull(7, model.getId_pk());
    }

    /**
     * A key of 0 or below returns false at once, with no query. A positive or null key runs SELECT
     * COUNT against the primary-key clause; for example, id_pk 3 is reported as existing only if a
     * row with id_pk 3 is found.
     */
    @Override
    public final boolean exists(UserGamePassedPointModel model, DatabaseWrapper wrapper) {
        return ((model.getId_pk() != null && model.getId_pk() > 0) || model.getId_pk() == null) && SQLite.selectCountOf()
                .from(UserGamePassedPointModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Condition on id_pk alone; the id and userId columns play no part in identifying a row here.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(UserGamePassedPointModel model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id_pk.eq(model.getId_pk()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT makes SQLite hand out increasing id_pk values that are not reused after
        // deletes. The text columns keep the times exactly as given, and IF NOT EXISTS turns a
        // second creation into a no-op.
        return "CREATE TABLE IF NOT EXISTS `UserGamePassedPointModel`(`id_pk` INTEGER PRIMARY KEY AUTOINCREMENT, `createTime` TEXT, `id` INTEGER, `level` TEXT, `updateTime` TEXT, `userId` INTEGER)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Insert without the key; its five placeholders are filled by bindToInsertStatement with
        // start 0.
        return "INSERT INTO `UserGamePassedPointModel`(`createTime`,`id`,`level`,`updateTime`,`userId`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Insert that includes the key; its six placeholders are filled by bindToStatement.
        return "INSERT INTO `UserGamePassedPointModel`(`id_pk`,`createTime`,`id`,`level`,`updateTime`,`userId`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final UserGamePassedPointModel newInstance() {
        return new UserGamePassedPointModel();
    }

    /**
     * Looks up a column's Property by name after quoteIfNeeded adds backticks to a bare name, so
     * "userId" and "`userId`" give the same result. Unknown names throw IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id_pk`": {
                return id_pk;
            }
            case "`createTime`": {
                return createTime;
            }
            case "`id`": {
                return id;
            }
            case "`level`": {
                return level;
            }
            case "`updateTime`": {
                return updateTime;
            }
            case "`userId`": {
                return userId;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * Receives the row id of a fresh insert and stores it as id_pk. intValue narrows the Number to
     * int, so values past Integer.MAX_VALUE would wrap.
     */
    @Override
    public final void updateAutoIncrement(UserGamePassedPointModel model, Number id) {
        model.setId_pk(id.intValue());
    }

    /**
     * Returns the key the model currently holds, the value DBFlow reads for the column named by
     * getAutoIncrementingColumnName.
     */
    @Override
    public final Number getAutoIncrementingId(UserGamePassedPointModel model) {
        return model.getId_pk();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id_pk";
    }

    /**
     * Reads each column by name. The null defaults turn SQL NULL or a missing column into null
     * rather than 0, and id and userId are read as long to match their Long fields.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, UserGamePassedPointModel model) {
        model.setId_pk(cursor.getIntOrDefault("id_pk", null));
        model.setCreateTime(cursor.getStringOrDefault("createTime"));
        model.setId(cursor.getLongOrDefault("id", null));
        model.setLevel(cursor.getStringOrDefault("level"));
        model.setUpdateTime(cursor.getStringOrDefault("updateTime"));
        model.setUserId(cursor.getLongOrDefault("userId", null));
    }

    /**
     * Binds the key to the only ? of getDeleteStatementQuery, so a delete affects at most one row.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, UserGamePassedPointModel model) {
        statement.bindNumberOrNull(1, model.getId_pk());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `UserGamePassedPointModel` WHERE `id_pk`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `UserGamePassedPointModel` SET `id_pk`=?,`createTime`=?,`id`=?,`level`=?,`updateTime`=?,`userId`=? WHERE `id_pk`=?";
    }

    /**
     * The auto-increment saver inserts and then calls updateAutoIncrement with the new row id, so
     * a saved model learns its id_pk.
     */
    @Override
    public final ModelSaver<UserGamePassedPointModel> createSingleModelSaver() {
        return new AutoIncrementModelSaver<UserGamePassedPointModel>();
    }

    /**
     * DBFlow creates the adapter, passing the definition of the database that holds this table.
     */
    public UserGamePassedPointModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
