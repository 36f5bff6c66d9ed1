/*
 * Template base for fragment screens: onCreate runs four abstract hooks in a fixed order, so the
 * layout is set before widgets are looked up, and widgets exist before fragments are set up and
 * data loading starts.
 */
package com.valredor.lejianbangstaff.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 含 Fragment 的界面基类。onCreate 依次调用：界面与参数、控件、Fragment、开始执行。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContenView();
        initWidget();
        initFragments();
        startInvoke();
    }

    /** 设置布局，读取 intent 参数 */
    protected abstract void setContenView();

    /** 查找控件 */
    protected abstract void initWidget();

    /** 初始化 Fragment */
    protected abstract void initFragments();

    /** 开始执行（设置监听、加载数据） */
    protected abstract void startInvoke();
}
