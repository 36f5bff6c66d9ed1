/*
 * Maps SCStaffModel objects to the SCSTAFF_MODEL table through greenDAO's AbstractDao, keyed by id
 * in _id. createTable and dropTable manage the schema. bindValues copies each non-null field into
 * statement parameters 1 to 5, readEntity and readKey copy cursor columns offset to offset + 4
 * back, and updateKeyAfterInsert records the row id SQLite assigned. Properties positions, CREATE
 * TABLE column order, bind indices and cursor offsets all follow the same order, so adding a field
 * means updating each of them.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCSTAFF_MODEL".
*/
public class SCStaffModelDao extends AbstractDao<SCStaffModel, Long> {

    public static final String TABLENAME = "SCSTAFF_MODEL";

    /**
     * Query descriptors; the first argument is the column position, and only Id carries the
     * primary-key flag.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonID = new Property(1, String.class, "personID", false, "PERSON_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Comcode = new Property(4, String.class, "comcode", false, "COMCODE");
    };

    public SCStaffModelDao(DaoConfig config) {
        super(config);
    }

    public SCStaffModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY and gets a fresh row id when inserted as NULL; the four TEXT
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCSTAFF_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PERSON_ID\" TEXT," + // 1: personID
                "\"NAME\" TEXT," + // 2: name
                "\"PHONE\" TEXT," + // 3: phone
                "\"COMCODE\" TEXT);"); // 4: comcode
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCSTAFF_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCStaffModel entity) {
        // The statement is reused, so clearing first resets every parameter to NULL; a null name,
        // for instance, is stored as NULL rather than the previous staff member's name.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String personID = entity.getPersonID();
        if (personID != null) {
            // Parameter index is column position plus one: personID at position 1 binds at 2.
            stmt.bindString(2, personID);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String comcode = entity.getComcode();
        if (comcode != null) {
            stmt.bindString(5, comcode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; with offset 2, _id comes
        // from cursor column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCStaffModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset + 4; each isNull check maps SQL NULL
        // to Java null.
        SCStaffModel entity = new SCStaffModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // personID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // comcode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCStaffModel entity, int offset) {
        // Refills an existing instance in place, overwriting every field, including with nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setComcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(SCStaffModel entity, long rowId) {
        // Writes the row id back to the entity and returns it, so the entity can be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCStaffModel entity) {
        if(entity != null) {
            // A null entity yields a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True allows AbstractDao to update these entities in place.
        return true;
    }

}
