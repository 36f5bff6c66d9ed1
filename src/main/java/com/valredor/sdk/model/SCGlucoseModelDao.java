/*
 * Maps SCGlucoseModel entities to a one-column SQLite table keyed by _id, as a subclass of
 * greenDAO's AbstractDao. The id is the only value crossing between object and row. It is bound at
 * parameter 1 when writing, read from cursor column offset+0 when loading, and overwritten with
 * SQLite's row id once an insert finishes.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCGLUCOSE_MODEL".
*/
public class SCGlucoseModelDao extends AbstractDao<SCGlucoseModel, Long> {

    public static final String TABLENAME = "SCGLUCOSE_MODEL";

    public static class Properties {
        /**
         * Index 0 here is the same column position the cursor readers add to their offset; the id
         * property is the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };

    public SCGlucoseModelDao(DaoConfig config) {
        super(config);
    }

    public SCGlucoseModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCGLUCOSE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCGLUCOSE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCGlucoseModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving the parameter unbound makes it NULL, and SQLite fills a NULL INTEGER PRIMARY KEY
        // with a new rowid during insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCGlucoseModel readEntity(Cursor cursor, int offset) {
        SCGlucoseModel entity = new SCGlucoseModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCGlucoseModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(SCGlucoseModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCGlucoseModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True fits this class, since updateKeyAfterInsert and the in-place readEntity both modify
        // the entity through setId.
        return true;
    }

}
