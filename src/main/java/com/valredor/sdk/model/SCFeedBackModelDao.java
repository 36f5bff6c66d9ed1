/*
 * Keeps SCFeedBackModel entities in an SQLite table with one column, _id, declared INTEGER PRIMARY
 * KEY. greenDAO's AbstractDao supplies the generic insert, load and query logic. This subclass
 * adds the entity-specific parts: building the schema SQL, binding the id, reading it back from a
 * cursor position, and syncing the id after an insert.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCFEED_BACK_MODEL".
*/
public class SCFeedBackModelDao extends AbstractDao<SCFeedBackModel, Long> {

    public static final String TABLENAME = "SCFEED_BACK_MODEL";

    public static class Properties {
        /**
         * Ordinal 0 matches the offset + 0 used by readKey and both readEntity methods, and the
         * final argument names the SQL column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };

    public SCFeedBackModelDao(DaoConfig config) {
        super(config);
    }

    public SCFeedBackModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCFEED_BACK_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCFEED_BACK_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCFeedBackModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id binds nothing, so after clearBindings the parameter is NULL and SQLite picks
        // the rowid itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCFeedBackModel readEntity(Cursor cursor, int offset) {
        SCFeedBackModel entity = new SCFeedBackModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCFeedBackModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(SCFeedBackModel entity, long rowId) {
        // Example: an entity inserted with a null id and stored as row 40 leaves here with getId()
        // equal to 40, and 40 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCFeedBackModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
