/*
 * Sets up the app's local SQLite schema through greenDAO by handing every table operation to one
 * DAO class per entity. createAllTables, dropAllTables and the constructor each walk the same 46
 * DAO classes in the same order, so an entity that is added or removed has to be changed in all
 * three lists. The constructor fills the inherited daoConfigMap, and each newSession passes that
 * map and the database to a DaoSession. OpenHelper builds the tables when Android first creates
 * the database file, and DevOpenHelper handles a version change by wiping the tables and building
 * them again.
 */
package com.valredor.sdk.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 19): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    //指定数据库版本号，如果我们更新数据库，则需要更新该版本号
    public static final int SCHEMA_VERSION = 19;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO builds its own table, and the flag is passed through unchanged. With true, the
        // call can run against a database that already holds some of these tables. With false, it
        // suits a brand-new file, which is how onCreate below uses it.
        SCStaffModelDao.createTable(db, ifNotExists);
        SCUserModelDao.createTable(db, ifNotExists);
        SCBasicSymptomsModelDao.createTable(db, ifNotExists);
        SCBasicSymptomsAttachModelDao.createTable(db, ifNotExists);
        SCBasicAttachModelDao.createTable(db, ifNotExists);
        SCMedicalRecordModelDao.createTable(db, ifNotExists);
        SCGlucoseModelDao.createTable(db, ifNotExists);
        SCMeasurementModelDao.createTable(db, ifNotExists);
        SCMedicalEffectModelDao.createTable(db, ifNotExists);
        SCMedicalSchemeModelDao.createTable(db, ifNotExists);
        SCMedicalSchemeDetailModelDao.createTable(db, ifNotExists);
        SCPressureModelDao.createTable(db, ifNotExists);
        SCUserDoseModelDao.createTable(db, ifNotExists);
        SCUserDoseDetailModelDao.createTable(db, ifNotExists);
        SCBMIModelDao.createTable(db, ifNotExists);
        SCTargetModelDao.createTable(db, ifNotExists);
        SCTargetValueModelDao.createTable(db, ifNotExists);
        SCUnitModelDao.createTable(db, ifNotExists);
        SCEaseModelDao.createTable(db, ifNotExists);
        SCDrugModelDao.createTable(db, ifNotExists);
        SCHeaderModelDao.createTable(db, ifNotExists);
        SCMedicineReminderModelDao.createTable(db, ifNotExists);
        SCStudyRecordModelDao.createTable(db, ifNotExists);
        SCStudyRecordAttachModelDao.createTable(db, ifNotExists);
        SCMonitorReminderModelDao.createTable(db, ifNotExists);
        SCArticleCateModelDao.createTable(db, ifNotExists);
        SCArticleModelDao.createTable(db, ifNotExists);
        SCExamModelDao.createTable(db, ifNotExists);
        SCGeneralSymptomsModelDao.createTable(db, ifNotExists);
        SCAppointmentModelDao.createTable(db, ifNotExists);
        SCMessageModelDao.createTable(db, ifNotExists);
        SCFeedBackModelDao.createTable(db, ifNotExists);
        SCMonitorSchemeModelDao.createTable(db, ifNotExists);
        SCGlucoseControlModelDao.createTable(db, ifNotExists);
        SCUserPurchaseModelDao.createTable(db, ifNotExists);
        SCUserPurchaseDetailModelDao.createTable(db, ifNotExists);
        SCTaskModelDao.createTable(db, ifNotExists);
        SCFilterModelDao.createTable(db, ifNotExists);
        SCTaskCountModelDao.createTable(db, ifNotExists);
        SCUserInfoListModelDao.createTable(db, ifNotExists);
        SCCollectUserModelDao.createTable(db, ifNotExists);
        SCStaffInfoModelDao.createTable(db, ifNotExists);
        SCPurchseServiceModelDao.createTable(db, ifNotExists);
        SCOperatorMemoModelDao.createTable(db, ifNotExists);
        SCAddEaseFriendModelDao.createTable(db, ifNotExists);
        SCAddEaseFriendEntitiesModelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
    	// Matches createAllTables DAO for DAO, so each table created there is removed here.
    	// DevOpenHelper passes true so that a table missing from an older database file does not
    	// stop the remaining drops. All rows in these tables are lost.
    	SCStaffModelDao.dropTable(db, ifExists);
        SCUserModelDao.dropTable(db, ifExists);
        SCBasicSymptomsModelDao.dropTable(db, ifExists);
        SCBasicSymptomsAttachModelDao.dropTable(db, ifExists);
        SCBasicAttachModelDao.dropTable(db, ifExists);
        SCMedicalRecordModelDao.dropTable(db, ifExists);
        SCGlucoseModelDao.dropTable(db, ifExists);
        SCMeasurementModelDao.dropTable(db, ifExists);
        SCMedicalEffectModelDao.dropTable(db, ifExists);
        SCMedicalSchemeModelDao.dropTable(db, ifExists);
        SCMedicalSchemeDetailModelDao.dropTable(db, ifExists);
        SCPressureModelDao.dropTable(db, ifExists);
        SCUserDoseModelDao.dropTable(db, ifExists);
        SCUserDoseDetailModelDao.dropTable(db, ifExists);
        SCBMIModelDao.dropTable(db, ifExists);
        SCTargetModelDao.dropTable(db, ifExists);
        SCTargetValueModelDao.dropTable(db, ifExists);
        SCUnitModelDao.dropTable(db, ifExists);
        SCEaseModelDao.dropTable(db, ifExists);
        SCDrugModelDao.dropTable(db, ifExists);
        SCHeaderModelDao.dropTable(db, ifExists);
        SCMedicineReminderModelDao.dropTable(db, ifExists);
        SCStudyRecordModelDao.dropTable(db, ifExists);
        SCStudyRecordAttachModelDao.dropTable(db, ifExists);
        SCMonitorReminderModelDao.dropTable(db, ifExists);
        SCArticleCateModelDao.dropTable(db, ifExists);
        SCArticleModelDao.dropTable(db, ifExists);
        SCExamModelDao.dropTable(db, ifExists);
        SCGeneralSymptomsModelDao.dropTable(db, ifExists);
        SCAppointmentModelDao.dropTable(db, ifExists);
        SCMessageModelDao.dropTable(db, ifExists);
        SCFeedBackModelDao.dropTable(db, ifExists);
        SCMonitorSchemeModelDao.dropTable(db, ifExists);
        SCGlucoseControlModelDao.dropTable(db, ifExists);
        SCUserPurchaseModelDao.dropTable(db, ifExists);
        SCUserPurchaseDetailModelDao.dropTable(db, ifExists);
        SCTaskModelDao.dropTable(db, ifExists);
        SCFilterModelDao.dropTable(db, ifExists);
        SCTaskCountModelDao.dropTable(db, ifExists);
        SCUserInfoListModelDao.dropTable(db, ifExists);
        SCCollectUserModelDao.dropTable(db, ifExists);
        SCStaffInfoModelDao.dropTable(db, ifExists);
        SCPurchseServiceModelDao.dropTable(db, ifExists);
        SCOperatorMemoModelDao.dropTable(db, ifExists);
        SCAddEaseFriendModelDao.dropTable(db, ifExists);
        SCAddEaseFriendEntitiesModelDao.dropTable(db, ifExists);
    }

    /**
     * super stores the database handle and SCHEMA_VERSION. Each registerDaoClass adds a config for
     * that DAO to daoConfigMap, which newSession later passes on. The tables must already exist,
     * normally created through OpenHelper, before a session from this master queries them.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SCStaffModelDao.class);
        registerDaoClass(SCUserModelDao.class);
        registerDaoClass(SCBasicSymptomsModelDao.class);
        registerDaoClass(SCBasicSymptomsAttachModelDao.class);
        registerDaoClass(SCBasicAttachModelDao.class);
        registerDaoClass(SCMedicalRecordModelDao.class);
        registerDaoClass(SCGlucoseModelDao.class);
        registerDaoClass(SCMeasurementModelDao.class);
        registerDaoClass(SCMedicalEffectModelDao.class);
        registerDaoClass(SCMedicalSchemeModelDao.class);
        registerDaoClass(SCMedicalSchemeDetailModelDao.class);
        registerDaoClass(SCPressureModelDao.class);
        registerDaoClass(SCUserDoseModelDao.class);
        registerDaoClass(SCUserDoseDetailModelDao.class);
        registerDaoClass(SCBMIModelDao.class);
        registerDaoClass(SCTargetModelDao.class);
        registerDaoClass(SCTargetValueModelDao.class);
        registerDaoClass(SCUnitModelDao.class);
        registerDaoClass(SCEaseModelDao.class);
        registerDaoClass(SCDrugModelDao.class);
        registerDaoClass(SCHeaderModelDao.class);
        registerDaoClass(SCMedicineReminderModelDao.class);
        registerDaoClass(SCStudyRecordModelDao.class);
        registerDaoClass(SCStudyRecordAttachModelDao.class);
        registerDaoClass(SCMonitorReminderModelDao.class);
        registerDaoClass(SCArticleCateModelDao.class);
        registerDaoClass(SCArticleModelDao.class);
        registerDaoClass(SCExamModelDao.class);
        registerDaoClass(SCGeneralSymptomsModelDao.class);
        registerDaoClass(SCAppointmentModelDao.class);
        registerDaoClass(SCMessageModelDao.class);
        registerDaoClass(SCFeedBackModelDao.class);
        registerDaoClass(SCMonitorSchemeModelDao.class);
        registerDaoClass(SCGlucoseControlModelDao.class);
        registerDaoClass(SCUserPurchaseModelDao.class);
        registerDaoClass(SCUserPurchaseDetailModelDao.class);
        registerDaoClass(SCTaskModelDao.class);
        registerDaoClass(SCFilterModelDao.class);
        registerDaoClass(SCTaskCountModelDao.class);
        registerDaoClass(SCUserInfoListModelDao.class);
        registerDaoClass(SCCollectUserModelDao.class);
        registerDaoClass(SCStaffInfoModelDao.class);
        registerDaoClass(SCPurchseServiceModelDao.class);
        registerDaoClass(SCOperatorMemoModelDao.class);
        registerDaoClass(SCAddEaseFriendModelDao.class);
        registerDaoClass(SCAddEaseFriendEntitiesModelDao.class);
    }

    /**
     * Uses the session identity scope. Under it, greenDAO keeps one entity object per primary key
     * for the life of the session, so two loads of the same row return the same instance.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the scope, for example IdentityScopeType.None so that each load builds
     * a fresh object. Both overloads pass the same db and daoConfigMap.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)}.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        /**
         * SQLiteOpenHelper keeps SCHEMA_VERSION and compares it with the version stored in the
         * database file when a database is first requested. It calls onCreate for a new file, or
         * onUpgrade when the stored version is lower. The class stays abstract because it does not
         * implement onUpgrade, which SQLiteOpenHelper requires.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs once per database file, inside the transaction SQLiteOpenHelper opens for
            // creation. false is enough because a new file holds none of these tables.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Only passes the name and the optional cursor factory up the constructor chain to
         * SQLiteOpenHelper.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // For example, a file stored at version 18 and opened with SCHEMA_VERSION 19 arrives
            // here with oldVersion 18 and newVersion 19, and logs both numbers before the wipe. A
            // stored version above 19 never reaches this method, because SQLiteOpenHelper's
            // default onDowngrade, which is not overridden here, throws instead.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true tolerates tables that the older schema never had. Every row in every listed
            // table is deleted, and nothing is migrated.
            dropAllTables(db, true);
            // Rebuilding must come after the drop, because onCreate creates with ifNotExists false
            // and any table still present would make its CREATE TABLE fail. When this returns,
            // SQLiteOpenHelper records version 19 in the file.
            onCreate(db);
        }
    }

}
