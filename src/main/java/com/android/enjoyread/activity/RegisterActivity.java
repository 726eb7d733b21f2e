/*
 * Registration screen that reads a phone number and password, checks them locally and posts them
 * to the server's user/register endpoint. onClick validates the fields, and only when both pass
 * does postRegister send the request. A reply with a nonzero user id stores that id under "userId"
 * and closes the screen. Any other reply or a request error shows a failure toast and keeps the
 * screen open.
 */
package com.android.enjoyread.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.enjoyread.Constants;
import com.android.enjoyread.R;
import com.android.enjoyread.base.BaseActivity;
import com.android.enjoyread.entity.UserEntity;
import com.android.enjoyread.gUtils.UserCallback;
import com.android.enjoyread.utils.RegexUtils;
import com.android.enjoyread.utils.SPUtils;
import com.android.enjoyread.utils.ToastUtils;
import com.android.enjoyread.view.TitleBarLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_pwd;

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        TitleBarLayout tb_layout = (TitleBarLayout) findViewById(R.id.tb_layout);
        tb_layout.setTitleText("注册");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        Button bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both fields are trimmed, so surrounding spaces neither count toward the six-character
        // minimum nor break the phone rule.
        String phone = et_phone.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        // The phone is checked first, so at most one field shows an error per click, and nothing
        // is sent while either check fails.
        if (!RegexUtils.isMobilePhoneNumber(phone)) {
            et_phone.setError("手机号不合法!");
        } else if (pwd.length() < 6) {
            et_pwd.setError("密码不能小于6位!");
        } else {
            postRegister(phone, pwd);
        }
    }

    /**
     * 发布注册信息
     */
    public void postRegister(String phone, String pwd) {
        String url = Constants.getHOST() + "user/register?";
        OkHttpUtils.post()
                .url(url)
                .addParams("phone", phone)
                .addParams("userPassword", pwd)
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showMsg(actContext, "注册失败!");
                    }

                    @Override
                    public void onResponse(UserEntity response, int id) {
                        // A null body and an id of 0 both count as a failed registration.
                        if (response != null && response.getId() != 0) {
                            ToastUtils.showMsg(actContext, "注册成功!");
                            // Stored as an Integer, so SPUtils writes it with putInt and it has to
                            // be read back with an Integer default.
                            SPUtils.put(actContext, "userId", response.getId());
                            finish();
                        } else {
                            ToastUtils.showMsg(actContext, "注册失败!");
                        }
                    }
                });
    }
}
