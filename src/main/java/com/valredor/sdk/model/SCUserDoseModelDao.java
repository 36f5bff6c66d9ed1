/*
 * Provides the greenDAO AbstractDao base class with the SQL and mapping for SCUserDoseModel in the
 * SQLite table SCUSER_DOSE_MODEL. Because the table has only "_id" INTEGER PRIMARY KEY, the dose
 * id, user id, dose time and drug list are not persisted by this DAO; an entity loaded here
 * carries just its id and a null drug list.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCUSER_DOSE_MODEL".
*/
public class SCUserDoseModelDao extends AbstractDao<SCUserDoseModel, Long> {

    public static final String TABLENAME = "SCUSER_DOSE_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };

    public SCUserDoseModelDao(DaoConfig config) {
        super(config);
    }

    public SCUserDoseModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCUSER_DOSE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true it reads DROP TABLE IF EXISTS "SCUSER_DOSE_MODEL", which does nothing
        // when the table is missing; with false SQLite raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCUSER_DOSE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCUserDoseModel entity) {
        // Cleared first so a null id binds as NULL instead of a value left by an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCUserDoseModel readEntity(Cursor cursor, int offset) {
        SCUserDoseModel entity = new SCUserDoseModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCUserDoseModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(SCUserDoseModel entity, long rowId) {
        // The returned row id is the _id value; an insert given row id 9 leaves the entity with id
        // 9.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCUserDoseModel entity) {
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
