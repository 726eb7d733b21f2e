/*
 * Shows the forgot-password screen, only looking up its title bar through actContext and setting
 * the title text to 忘记密码.
 */
package com.android.enjoyread.activity;

import com.android.enjoyread.R;
import com.android.enjoyread.base.BaseActivity;
import com.android.enjoyread.view.TitleBarLayout;

public class ForgetPWDActivity extends BaseActivity{
    private TitleBarLayout tb_layout;
    @Override
    protected int getContentView() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        tb_layout= (TitleBarLayout) actContext.findViewById(R.id.tb_layout);
        tb_layout.setTitleText("忘记密码");
    }
}
