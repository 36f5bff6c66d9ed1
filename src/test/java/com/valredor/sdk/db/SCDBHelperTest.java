package com.valredor.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valredor.sdk.model.DaoMaster;
import com.valredor.sdk.model.DaoSession;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCPressureModelDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.dao.AbstractDao;

@RunWith(RobolectricTestRunner.class)
public class SCDBHelperTest {

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<String>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    @Test
    public void opensNewDatabaseWithEveryTable() {
        DaoSession session = SCDBHelper.getmInstance(RuntimeEnvironment.getApplication()).getmDaoSession();
        SQLiteDatabase db = session.getDatabase();
        Set<String> names = tables(db);

        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        assertEquals(46, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertTrue(dao.getTablename(), names.contains(dao.getTablename()));
        }
    }

    @Test
    public void upgradeDropsOldRowsAndRecreatesTables() {
        Application app = RuntimeEnvironment.getApplication();
        // 旧版本的数据库：血压表是旧的结构，有一行数据
        SQLiteOpenHelper old = new SQLiteOpenHelper(app, SCDBHelper.DB_NAME, null, DaoMaster.SCHEMA_VERSION - 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE \"SCPRESSURE_MODEL\" (\"_id\" INTEGER PRIMARY KEY, \"VALUE\" TEXT)");
                db.execSQL("INSERT INTO \"SCPRESSURE_MODEL\" (\"VALUE\") VALUES (?)", new Object[]{"120/80"});
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        old.getWritableDatabase();
        old.close();

        DaoSession session = SCDBHelper.getmInstance(app).getmDaoSession();
        SCPressureModelDao dao = session.getSCPressureModelDao();
        assertEquals(DaoMaster.SCHEMA_VERSION, session.getDatabase().getVersion());
        assertEquals(0, dao.count());
        for (AbstractDao<?, ?> each : session.getAllDaos()) {
            assertTrue(each.getTablename(), tables(session.getDatabase()).contains(each.getTablename()));
        }

        // 新结构的血压表：一条未上传的记录可按上传状态查出
        SCPressureModel reading = new SCPressureModel(null, null, "u1", "130", "85", "70", "2016-03-01 08:00:00", 0, "1");
        dao.insert(reading);
        List<SCPressureModel> cached = dao.queryBuilder().where(SCPressureModelDao.Properties.UploadStatus.eq(0)).list();
        assertEquals(1, cached.size());
        assertEquals("85", cached.get(0).getDiastolic());
    }
}
