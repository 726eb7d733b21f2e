/*
 * Hosts four tab buttons over one content container and shows one tab's fragment at a time.
 * initView wires every tab button to onClick and selects tab 0. onClick maps the clicked view's id
 * to its index in TAB_IDS and passes it to selectTab. selectTab hides the old fragment and either
 * adds the new one on its first selection or shows it again, so each fragment keeps its view and
 * state across switches.
 */
package com.android.enjoyread.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.android.enjoyread.R;
import com.android.enjoyread.base.BaseActivity;
import com.android.enjoyread.fragment.FirstFragment;
import com.android.enjoyread.fragment.FourthFragment;
import com.android.enjoyread.fragment.SecondFragment;
import com.android.enjoyread.fragment.ThirdFragment;

/**
 * 主页面：底部四个标签，每个标签的 Fragment 在第一次选中时创建，之后显示或隐藏
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The position of each id here decides which fragment newFragment builds for that tab.
     */
    private static final int[] TAB_IDS = {R.id.tab_first, R.id.tab_second, R.id.tab_third, R.id.tab_fourth};
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is chosen yet, so the first selectTab has nothing to hide or deselect.
     */
    private int current = -1;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        // Reselecting the current tab does nothing, so a repeated click cannot add or show the
        // fragment twice.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (current != -1) {
            transaction.hide(fragments[current]);
            findViewById(TAB_IDS[current]).setSelected(false);
        }
        // Example: selecting 0 and then 2 adds FirstFragment, then hides it and adds
        // ThirdFragment; going back to 0 only shows the existing FirstFragment.
        if (fragments[index] == null) {
            fragments[index] = newFragment(index);
            transaction.add(R.id.fl_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        findViewById(TAB_IDS[index]).setSelected(true);
        current = index;
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new FirstFragment();
            case 1:
                return new SecondFragment();
            case 2:
                return new ThirdFragment();
            default:
                return new FourthFragment();
        }
    }
}
