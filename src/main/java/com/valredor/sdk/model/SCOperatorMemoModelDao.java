/*
 * Maps SCOperatorMemoModel to the "SCOPERATOR_MEMO_MODEL" table through greenDAO's AbstractDao;
 * the id, in the "_id" primary key column, is the only stored value. Inserts bind the id and then
 * copy the generated row id back. Loads read the id from a cursor and either build a new object or
 * refresh an existing one.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCOPERATOR_MEMO_MODEL".
*/
public class SCOperatorMemoModelDao extends AbstractDao<SCOperatorMemoModel, Long> {

    public static final String TABLENAME = "SCOPERATOR_MEMO_MODEL";

    public static class Properties {
        /**
         * Ordinal 0, Long, primary key, column "_id"; the operator and content fields have no
         * property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };

    public SCOperatorMemoModelDao(DaoConfig config) {
        super(config);
    }

    public SCOperatorMemoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCOPERATOR_MEMO_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCOPERATOR_MEMO_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCOperatorMemoModel entity) {
        // Resets parameters so an id from an earlier entity is not reused.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When the id is null nothing is bound, and SQLite generates the key.
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCOperatorMemoModel readEntity(Cursor cursor, int offset) {
        SCOperatorMemoModel entity = new SCOperatorMemoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCOperatorMemoModel entity, int offset) {
        // Refreshes only the id; operatorName, content and the other strings keep their values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(SCOperatorMemoModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCOperatorMemoModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao it may set values on existing entities, as this class
        // does in place.
        return true;
    }

}
