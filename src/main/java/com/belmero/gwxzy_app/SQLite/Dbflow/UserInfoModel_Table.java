/*
 * Maps UserInfoModel objects to rows of the `UserInfoModel` SQLite table through DBFlow's
 * ModelAdapter contract. The static Property constants name each column for query building and
 * lookup by name. The SQL strings define the table and the insert, update and delete statements.
 * The bind methods copy model getters into statement parameters or ContentValues in the same
 * column order as those strings. loadFromCursor reads a row back, and the auto-increment hooks let
 * the saver write the generated `id_pk` into the model after an insert. Reordering a column in one
 * place means changing the strings, the bind indexes and ALL_COLUMN_PROPERTIES together.
 */
package com.belmero.gwxzy_app.SQLite.Dbflow;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * This is generated code. Please do not modify
 */
public final class UserInfoModel_Table extends ModelAdapter<UserInfoModel> {

    /**
     * Primary Key
     **/
    public static final Property<Integer> id_pk = new Property<>(UserInfoModel.class, "id_pk");

    public static final Property<String> account = new Property<>(UserInfoModel.class, "account");

    public static final Property<String> avatar = new Property<>(UserInfoModel.class, "avatar");

    public static final Property<String> gender = new Property<>(UserInfoModel.class, "gender");

    /**
     * `id` is an ordinary INTEGER column with no key constraint in getCreationQuery, separate from
     * the `id_pk` primary key; it is bound and read as a Long.
     */
    public static final Property<Long> id = new Property<>(UserInfoModel.class, "id");

    public static final Property<String> nickname = new Property<>(UserInfoModel.class, "nickname");

    public static final Property<String> phone = new Property<>(UserInfoModel.class, "phone");

    public static final Property<Integer> score = new Property<>(UserInfoModel.class, "score");

    public static final Property<String> sign = new Property<>(UserInfoModel.class, "sign");

    public static final Property<Integer> userIdentity = new Property<>(UserInfoModel.class, "userIdentity");

    public static final Property<Integer> userType = new Property<>(UserInfoModel.class, "userType");

    /**
     * Order matches the column order of getCompiledStatementQuery and getCreationQuery, with
     * `id_pk` first and `userType` last.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id_pk, account, avatar, gender, id, nickname, phone, score, sign, userIdentity, userType};

    public UserInfoModel_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<UserInfoModel> getModelClass() {
        return UserInfoModel.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // The case labels are the backtick-quoted forms, so the name is normalised to that form
        // before matching; a name not among these eleven columns throws instead of returning null.
        switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id_pk`":
                return id_pk;
            case "`account`":
                return account;
            case "`avatar`":
                return avatar;
            case "`gender`":
                return gender;
            case "`id`":
                return id;
            case "`nickname`":
                return nickname;
            case "`phone`":
                return phone;
            case "`score`":
                return score;
            case "`sign`":
                return sign;
            case "`userIdentity`":
                return userIdentity;
            case "`userType`":
                return userType;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, UserInfoModel model) {
        // Binds `id_pk` at index 1, then delegates with start 1 so `account` lands at 2 and
        // `userType` at 11, filling the 11 placeholders of getCompiledStatementQuery.
        statement.bindNumberOrNull(1, model.getId_pk());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, UserInfoModel model, int start) {
        // With start 0 the indexes run 1 to 10, which fits getInsertStatementQuery; that statement
        // leaves out `id_pk` so SQLite assigns it.
        statement.bindStringOrNull(1 + start, model.getAccount());
        statement.bindStringOrNull(2 + start, model.getAvatar());
        statement.bindStringOrNull(3 + start, model.getGender());
        statement.bindNumberOrNull(4 + start, model.getId());
        statement.bindStringOrNull(5 + start, model.getNickname());
        statement.bindStringOrNull(6 + start, model.getPhone());
        statement.bindNumberOrNull(7 + start, model.getScore());
        statement.bindStringOrNull(8 + start, model.getSign());
        statement.bindNumberOrNull(9 + start, model.getUserIdentity());
        statement.bindNumberOrNull(10 + start, model.getUserType());
    }

    @Override
    public final boolean exists(UserInfoModel model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // A zero or negative `id_pk` returns false at once with no database query. A null or
        // positive key falls through to a count query filtered by getPrimaryConditionClause. For
        // example, id_pk 0 gives false, while id_pk 5 counts rows where `id_pk` = 5.
        return (model.getId_pk() != null && model.getId_pk() > 0 || model.getId_pk() == null)
                && SQLite.selectCountOf()
                .from(UserInfoModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, UserInfoModel model) {
        // Keys are the backtick-quoted column names used in the SQL strings; bindToInsertValues
        // adds every column except `id_pk`.
        contentValues.put("`id_pk`", model.getId_pk());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, UserInfoModel model) {
        values.put("`account`", model.getAccount());
        values.put("`avatar`", model.getAvatar());
        values.put("`gender`", model.getGender());
        values.put("`id`", model.getId());
        values.put("`nickname`", model.getNickname());
        values.put("`phone`", model.getPhone());
        values.put("`score`", model.getScore());
        values.put("`sign`", model.getSign());
        values.put("`userIdentity`", model.getUserIdentity());
        values.put("`userType`", model.getUserType());
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, UserInfoModel model) {
        // Indexes 1 to 11 fill the SET list in column order, and index 12 binds `id_pk` again for
        // the WHERE clause. A row is matched by its current key even though the key is also
        // rewritten to the same value.
        statement.bindNumberOrNull(1, model.getId_pk());
        statement.bindStringOrNull(2, model.getAccount());
        statement.bindStringOrNull(3, model.getAvatar());
        statement.bindStringOrNull(4, model.getGender());
        statement.bindNumberOrNull(5, model.getId());
        statement.bindStringOrNull(6, model.getNickname());
        statement.bindStringOrNull(7, model.getPhone());
        statement.bindNumberOrNull(8, model.getScore());
        statement.bindStringOrNull(9, model.getSign());
        statement.bindNumberOrNull(10, model.getUserIdentity());
        statement.bindNumberOrNull(11, model.getUserType());
        statement.bindNumberOrNull(12, model.getId_pk());
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, UserInfoModel model) {
        // Fills the single `id_pk` placeholder of getDeleteStatementQuery.
        statement.bindNumberOrNull(1, model.getId_pk());
    }

    @Override
    public final void updateAutoIncrement(UserInfoModel model, Number id) {
        // The generated key comes as a Number and is narrowed to int because the model holds
        // `id_pk` as an Integer.
        model.setId_pk(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(UserInfoModel model) {
        return model.getId_pk();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Returned unquoted, unlike getTableName, which returns the quoted form.
        return "id_pk";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes `id_pk` and pairs with bindToStatement; getInsertStatementQuery omits it and
        // pairs with bindToInsertStatement.
        return "INSERT INTO `UserInfoModel`(`id_pk`,`account`,`avatar`,`gender`,`id`,`nickname`,`phone`,`score`,`sign`,`userIdentity`,`userType`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // `id_pk` is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite generates the key when none is
        // supplied. IF NOT EXISTS makes repeated creation a no-op.
        return "CREATE TABLE IF NOT EXISTS `UserInfoModel`(`id_pk` INTEGER PRIMARY KEY AUTOINCREMENT, `account` TEXT, `avatar` TEXT, `gender` TEXT, `id` INTEGER, `nickname` TEXT, `phone` TEXT, `score` INTEGER, `sign` TEXT, `userIdentity` INTEGER, `userType` INTEGER)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `UserInfoModel`(`account`,`avatar`,`gender`,`id`,`nickname`,`phone`,`score`,`sign`,`userIdentity`,`userType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`UserInfoModel`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `UserInfoModel` SET `id_pk`=?,`account`=?,`avatar`=?,`gender`=?,`id`=?,`nickname`=?,`phone`=?,`score`=?,`sign`=?,`userIdentity`=?,`userType`=? WHERE `id_pk`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `UserInfoModel` WHERE `id_pk`=?";
    }

    @Override
    public final UserInfoModel newInstance() {
        return new UserInfoModel();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<UserInfoModel> createSingleModelSaver() {
        // The saver type matches the AUTOINCREMENT key declared in getCreationQuery and relies on
        // getAutoIncrementingId and updateAutoIncrement.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<UserInfoModel>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(UserInfoModel model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The primary condition is a single equality on `id_pk`; exists uses it, and it mirrors
        // the WHERE clauses of the update and delete strings.
        clause.and(id_pk.eq(model.getId_pk()));
        return clause;
    }

    @Override
    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, UserInfoModel model) {
        // Numeric columns are read with a null default, so a NULL column leaves the model's
        // Integer or Long field null rather than 0.
        model.setId_pk(cursor.getIntOrDefault("id_pk", null));
        model.setAccount(cursor.getStringOrDefault("account"));
        model.setAvatar(cursor.getStringOrDefault("avatar"));
        model.setGender(cursor.getStringOrDefault("gender"));
        model.setId(cursor.getLongOrDefault("id", null));
        model.setNickname(cursor.getStringOrDefault("nickname"));
        model.setPhone(cursor.getStringOrDefault("phone"));
        model.setScore(cursor.getIntOrDefault("score", null));
        model.setSign(cursor.getStringOrDefault("sign"));
        model.setUserIdentity(cursor.getIntOrDefault("userIdentity", null));
        model.setUserType(cursor.getIntOrDefault("userType", null));
    }
}
