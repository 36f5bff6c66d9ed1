/*
 * Keeps one shared database helper tied to the application Context; getmInstance builds it on
 * first use and rebuilds it whenever a different application Context arrives, closing the old open
 * helper first.
 */
package com.valredor.sdk.db;

import android.content.Context;

import com.valredor.sdk.model.DaoMaster;
import com.valredor.sdk.model.DaoSession;

/**
 * 本地数据库：通过DaoMaster.DevOpenHelper打开（版本变化时重建所有表），
 * 保存一个DaoMaster和一个DaoSession。应用的Context变化时重新打开。
 */
public class SCDBHelper {
    static final String DB_NAME = "lejianbang-db";

    private static SCDBHelper mInstance;

    private final Context mContext;
    private final DaoMaster.DevOpenHelper mOpenHelper;
    private final DaoMaster mDaoMaster;
    private final DaoSession mDaoSession;

    private SCDBHelper(Context context) {
        mContext = context;
        mOpenHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        // getWritableDatabase opens or creates the file right away, so table creation or the
        // drop-and-recreate upgrade runs during construction rather than on the first query.
        mDaoMaster = new DaoMaster(mOpenHelper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
    }

    public static synchronized SCDBHelper getmInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (mInstance == null || mInstance.mContext != appContext) {
            if (mInstance != null) {
                mInstance.mOpenHelper.close();
            }
            mInstance = new SCDBHelper(appContext);
        }
        return mInstance;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }
}
