/*
 * Base for screens with a shared title bar that holds a back button, a title text and a menu
 * button. onCreate sets the subclass layout, looks up the three bar views, wires back to finish,
 * then calls initWidget, changeTitleText and startInvoke in that order. Any exception along the
 * way is logged and swallowed, so the screen stays open with whatever was set up so far. Helpers
 * cover title-bar visibility, a lazily created loading dialog, hiding the keyboard, short toasts
 * and opening screens with a bundle.
 */
package com.valredor.lejianbangstaff.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.common.Constants;
import com.valredor.util.SCLog;

/**
 * 带标题栏（返回、标题、菜单）的界面基类。onCreate 依次调用：界面与参数、控件、标题、开始执行。
 */
public abstract class TitleActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "TitleActivity";

    protected TextView mTopTitleTextView;
    protected Button mTopTitleMenu;
    protected Button mTopTitleBack;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The subclass layout must include the title bar ids, because the lookups below run
            // right after and the back button is used without a null check.
            setContentView();
            mTopTitleTextView = (TextView) findViewById(R.id.activity_title_layout_title_textview);
            mTopTitleMenu = (Button) findViewById(R.id.activity_title_layout_btn_menu);
            mTopTitleBack = (Button) findViewById(R.id.activity_title_layout_btn_back);
            mTopTitleBack.setOnClickListener(this);
            initWidget();
            changeTitleText();
            startInvoke();
        } catch (Exception e) {
            SCLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /** 设置布局，读取 intent 参数 */
    protected abstract void setContentView() throws Exception;

    /** 查找控件 */
    protected abstract void initWidget() throws Exception;

    /** 设置标题栏 */
    protected abstract void changeTitleText();

    /** 开始执行（设置监听、加载数据） */
    protected abstract void startInvoke() throws Exception;

    /**
     * 按 Constants 的 HIDE_TITLE / SHOW_TITLE* 显示标题栏：1 位是返回键，2 位是菜单键，HIDE_TITLE 隐藏整栏。
     */
    protected void displayTitleLayout(int type) {
        // The bar container is taken as the parent of the title text view, so the title text must
        // sit directly inside the bar layout.
        View titleLayout = (View) mTopTitleTextView.getParent();
        if (type == Constants.HIDE_TITLE) {
            titleLayout.setVisibility(View.GONE);
            return;
        }
        titleLayout.setVisibility(View.VISIBLE);
        // Each button is tested with a bitwise AND against its own flag, so one type value can
        // combine the back and menu flags.
        mTopTitleBack.setVisibility((type & Constants.SHOW_TITLE_BACKTEXTVIEW) != 0 ? View.VISIBLE : View.GONE);
        mTopTitleMenu.setVisibility((type & Constants.SHOW_TITLE_MENUTEXTVIEW) != 0 ? View.VISIBLE : View.GONE);
    }

    protected void showProgressDialog() {
        // The dialog is created once and then reused; calling this again while it is showing does
        // nothing.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** 隐藏软键盘 */
    protected void hiddenKeyboart() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void toastPrintShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** 打开界面，bundle 作为它的参数 */
    protected void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent(this, pClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_title_layout_btn_back) {
            finish();
        }
    }
}
