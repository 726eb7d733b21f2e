/*
 * Profile screen with a title bar. The nickname row is the only view given this listener, so every
 * click in onClick opens the nickname screen through SwitchActivityManager.
 */
package com.android.enjoyread.activity;

import android.view.View;

import com.android.enjoyread.R;
import com.android.enjoyread.base.BaseActivity;
import com.android.enjoyread.manager.SwitchActivityManager;
import com.android.enjoyread.view.TitleBarLayout;

public class UserMsgActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentView() {
        return R.layout.activity_user_msg;
    }

    @Override
    protected void initView() {
        TitleBarLayout tb_layout = (TitleBarLayout) findViewById(R.id.tb_layout);
        tb_layout.setTitleText("个人信息");
        findViewById(R.id.set_nickName).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // actContext is this activity, set in BaseActivity.onCreate before initView runs.
        SwitchActivityManager.startNickNameActivity(actContext);
    }
}
