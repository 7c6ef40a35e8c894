// Stands in for the com.feeljoy activity base: fzOnCreate sets the content view, then the
// @ViewInject fields are bound (as soon as it is set) and initView, initEvent and initData run.
package com.feeljoy.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.feeljoy.annotation.view.Ioc;
import com.feeljoy.utils.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils.init(getApplicationContext());
        if (translucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        fzOnCreate(savedInstanceState);
        Ioc.initInjectedView(this, getWindow().getDecorView());
        initView();
        initEvent();
        initData();
    }

    /**
     * The @ViewInject fields are bound as soon as the content view is set, so fzOnCreate can use
     * them after its setContentView.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Ioc.initInjectedView(this, getWindow().getDecorView());
    }

    /**
     * Sets the content view.
     */
    protected abstract void fzOnCreate(Bundle savedInstanceState);

    /**
     * True lets the content draw under a translucent status bar.
     */
    protected boolean translucentStatusBar() {
        return false;
    }

    protected void initView() {
    }

    protected void initEvent() {
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    public void startActivity(Class<?> cls, boolean finishThis) {
        startActivity(new Intent(this, cls), finishThis);
    }

    public void startActivity(Intent intent, boolean finishThis) {
        startActivity(intent);
        if (finishThis) {
            finish();
        }
    }
}
