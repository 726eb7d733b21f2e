/*
 * Base screen: subclasses supply a layout id and a view setup step, and onCreate runs them in that
 * order.
 */
package com.android.enjoyread.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 所有页面的基类：设置布局后初始化视图
 */
public abstract class BaseActivity extends Activity {

    protected Activity actContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actContext = this;
        // The layout has to be set before initView so that its findViewById calls find the views.
        setContentView(getContentView());
        initView();
    }

    protected abstract int getContentView();

    protected abstract void initView();
}
