/*
 * Base for the tab fragments. onCreateView stores the host activity and returns the view built by
 * initView, and onViewCreated then calls initData so subclasses can load content into the views
 * that already exist.
 */
package com.android.enjoyread.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 四个标签页的基类：先创建视图，再加载数据
 */
public abstract class BaseFragment extends Fragment {

    protected Activity fraContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fraContext = getActivity();
        return initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected abstract View initView();

    /**
     * Empty by default, so a fragment with no data to load need not override it.
     */
    protected void initData() {
    }
}
