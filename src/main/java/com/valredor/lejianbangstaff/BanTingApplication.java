/*
 * Application subclass that stores the running instance in a static field during onCreate,
 * initialises the shared ImageLoader with the default configuration, and adds activities to the
 * shared PublicWay.activityList when they call pushActivity.
 */
package com.valredor.lejianbangstaff;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valredor.lejianbangstaff.activity.utils.PublicWay;

/**
 * 应用入口：保存实例，记录打开的界面，启动图片加载器（SDK 的 imageLoader 用它）。
 */
public class BanTingApplication extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the application has been created.
     */
    private static BanTingApplication mInstance;

    public static BanTingApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** 记录打开的界面 */
    public void pushActivity(Activity activity) {
        PublicWay.activityList.add(activity);
    }
}
