/*
 * Maps SCPressureModel objects to and from the SCPRESSURE_MODEL SQLite table through greenDAO's
 * AbstractDao, keyed by the Long id in the _id column. createTable and dropTable manage the
 * schema, and bindValues writes an entity into a prepared statement. The readEntity overloads and
 * readKey pull values back out of a cursor, while updateKeyAfterInsert and getKey keep the
 * entity's id tied to its row. Column position is the shared contract: Properties position n is
 * cursor column offset + n and statement parameter n + 1, so these methods must change together.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCPRESSURE_MODEL".
*/
public class SCPressureModelDao extends AbstractDao<SCPressureModel, Long> {

    /**
     * The same name is also written literally inside the SQL strings below, so a rename has to
     * touch both.
     */
    public static final String TABLENAME = "SCPRESSURE_MODEL";

    /**
     * Property descriptors used to build queries; each first argument is the column position, and
     * the true flag marks id as the primary key mapped to _id.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PressureId = new Property(1, String.class, "pressureId", false, "PRESSURE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Systolic = new Property(3, String.class, "systolic", false, "SYSTOLIC");
        public final static Property Diastolic = new Property(4, String.class, "diastolic", false, "DIASTOLIC");
        public final static Property Pluse = new Property(5, String.class, "pluse", false, "PLUSE");
        public final static Property MeasureTime = new Property(6, String.class, "measureTime", false, "MEASURE_TIME");
        public final static Property UploadStatus = new Property(7, Integer.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property Datasource = new Property(8, String.class, "datasource", false, "DATASOURCE");
    };

    public SCPressureModelDao(DaoConfig config) {
        super(config);
    }

    public SCPressureModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it when an insert
        // leaves it NULL; every other column is nullable with no constraints.
        db.execSQL("CREATE TABLE " + constraint + "\"SCPRESSURE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRESSURE_ID\" TEXT," + // 1: pressureId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"SYSTOLIC\" TEXT," + // 3: systolic
                "\"DIASTOLIC\" TEXT," + // 4: diastolic
                "\"PLUSE\" TEXT," + // 5: pluse
                "\"MEASURE_TIME\" TEXT," + // 6: measureTime
                "\"UPLOAD_STATUS\" INTEGER," + // 7: uploadStatus
                "\"DATASOURCE\" TEXT);"); // 8: datasource
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCPRESSURE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCPressureModel entity) {
        // The statement object is reused across entities. Clearing first resets every parameter to
        // NULL, so a field skipped below because it is null is stored as NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so column position 0 binds at index 1, and
            // position 8 (datasource) binds at index 9.
            stmt.bindLong(1, id);
        }

        String pressureId = entity.getPressureId();
        if (pressureId != null) {
            stmt.bindString(2, pressureId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String systolic = entity.getSystolic();
        if (systolic != null) {
            stmt.bindString(4, systolic);
        }

        String diastolic = entity.getDiastolic();
        if (diastolic != null) {
            stmt.bindString(5, diastolic);
        }

        String pluse = entity.getPluse();
        if (pluse != null) {
            stmt.bindString(6, pluse);
        }

        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(7, measureTime);
        }

        Integer uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            // The Integer widens to long for bindLong; the readers take it back with getInt.
            stmt.bindLong(8, uploadStatus);
        }

        String datasource = entity.getDatasource();
        if (datasource != null) {
            stmt.bindString(9, datasource);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. offset lets that block start later
        // in a wider cursor; for example, offset 3 reads _id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCPressureModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the nine columns starting at offset. Each isNull check keeps
        // SQL NULL as Java null, since getLong and getInt cannot return null.
        SCPressureModel entity = new SCPressureModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pressureId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // systolic
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // diastolic
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pluse
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // measureTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // uploadStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // datasource
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCPressureModel entity, int offset) {
        // Overwrites every field of an existing instance in place, including with nulls, so
        // nothing from its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPressureId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSystolic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDiastolic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPluse(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMeasureTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDatasource(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(SCPressureModel entity, long rowId) {
        // Copies the row id SQLite assigned into the entity and returns it as the key, so later
        // updates and deletes through this DAO address the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCPressureModel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that these entities may be updated in place.
        return true;
    }

}
