/*
 * Logs a user in by phone number and password. Text watchers on both fields enable the submit
 * button only while both hold non-blank text. Tapping it checks the network, validates input with
 * verifyParameter and, when no error is found, posts the credentials with postLogin. The server's
 * UserEntity reply decides the outcome: a non-zero id is stored under userId through SPUtils and
 * the screen closes. An eye toggle switches the password between masked and plain text, and two
 * links open registration, closing this screen, or password recovery.
 */
package com.android.enjoyread.activity;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.enjoyread.Constants;
import com.android.enjoyread.R;
import com.android.enjoyread.base.BaseActivity;
import com.android.enjoyread.entity.UserEntity;
import com.android.enjoyread.gUtils.UserCallback;
import com.android.enjoyread.manager.SwitchActivityManager;
import com.android.enjoyread.utils.NetUtils;
import com.android.enjoyread.utils.RegexUtils;
import com.android.enjoyread.utils.SPUtils;
import com.android.enjoyread.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Whether the password is currently shown as plain text; starts false to match a masked field.
     */
    private Boolean isPwdOpen = false;
    private EditText et_phone;
    private EditText et_pwd;
    private ImageView iv_eye;
    private LinearLayout ll_warp_eye;
    private Button bt_sure;
    private TextView tv_register;
    private TextView tv_forget_pwd;
    private ProgressDialog dialog;
    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        iv_eye = (ImageView) findViewById(R.id.iv_eye);
        ll_warp_eye = (LinearLayout) findViewById(R.id.ll_warp_eye);
        ll_warp_eye.setOnClickListener(this);
        bt_sure = (Button) findViewById(R.id.bt_sure);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        bt_sure.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        addListeners();
        //设置进度条
        dialog=new ProgressDialog(actContext);
        dialog.setMessage("请耐心等待");
        dialog.onStart();
    }

    private void addListeners() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     *  enable the submit button only when both fields are filled
     */
    private void updateButtonStatus() {
        // Both values are trimmed, so a field holding only spaces counts as empty and keeps the
        // button disabled.
        String phone = et_phone.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            bt_sure.setEnabled(true);
        } else {
            bt_sure.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tap flips between masked and plain text and swaps the eye icon to match;
            // isPwdOpen is flipped last so it then describes the new state.
            case R.id.ll_warp_eye:
                /**
                 * handle password-button
                 */
                if (isPwdOpen) {
                    iv_eye.setImageResource(R.mipmap.eye_off);
                    /**
                     * hidden
                     */
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {
                    /**
                     * display password
                     */
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_eye.setImageResource(R.mipmap.eye_on);
                }
                // Puts the cursor after the last character so typing continues at the end after
                // the switch.
                et_pwd.setSelection(et_pwd.getText().length());
                isPwdOpen = !isPwdOpen;
                break;
            case R.id.bt_sure:
                // The network is checked before validation, so with no connection only the toast
                // appears and no field errors are set.
                if (!NetUtils.isAccessNetwork(actContext)) {
                    ToastUtils.showMsg(actContext, "请检查网络！");
                } else {
                    final String phone = et_phone.getText().toString().trim();
                    final String pwd = et_pwd.getText().toString().trim();
                    // verifyParameter returns true when it found an error, so the request goes out
                    // only on a false result.
                    if (!verifyParameter(phone, pwd)) {
                           postLogin(phone,pwd);
                    }
                }
                break;
            case R.id.tv_register:
                SwitchActivityManager.startRegisterActivity(actContext);
                // Registration replaces this screen, while the forgot-password screen opens on top
                // of it.
                finish();
                break;
            case R.id.tv_forget_pwd:
                SwitchActivityManager.startForgetPWDActivity(actContext);
                break;
        }
    }

    /**
     * Checks in order and stops at the first failure, marking that field: empty phone, phone
     * rejected by RegexUtils, empty password, then a password shorter than 6 characters. For
     * example 12345 fails and 123456 passes. Returns true when an error was found.
     */
    private boolean verifyParameter(String phone, String pwd) {
        boolean hasError = false;
        if (TextUtils.isEmpty(phone)) {
            et_phone.setError("手机号不能为空!");
            hasError = true;
        } else if (!RegexUtils.isMobilePhoneNumber(phone)) {
            et_phone.setError("手机号不合法!");
            hasError = true;
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showMsg(actContext, "密码不能为空!");
            et_pwd.setError("密码不能为空!");
            hasError = true;
        } else if (pwd.length()<6) {
            et_pwd.setError("密码不能小于6位!");
            et_pwd.requestFocus();
            hasError = true;
        } else {
            hasError = false;
        }
        return hasError;
    }

    /**
     * 发布登录信息
     */

        public void postLogin(String phone,String pwd) {
            // Sends phone and userPassword as form parameters to the login path on the configured
            // host; UserCallback hands onResponse a UserEntity.
            String url=Constants.getHOST()+"user/login?";
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("phone", phone)
                    .addParams("userPassword", pwd)
                    .build()
                    .execute(new UserCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Any failure reported by the HTTP library ends with a login-failed
                            // toast only; the entered values are kept.
                            ToastUtils.showMsg(actContext, "登录失败!");
                        }

                        // The dialog opens before the request is sent and onAfter closes it once
                        // the request has finished.
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            dialog.show();
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(UserEntity response, int id) {
                            // A null reply means wrong phone or password, and id 0 is treated as a
                            // failed id lookup. Only a non-zero id is saved under userId, which
                            // NickNameActivity reads, before the screen closes.
                            if (response != null) {
                                int user_id = response.getId();
                                if (user_id!=0){
                                    ToastUtils.showMsg(actContext, "登录成功!");
                                    SPUtils.put(actContext,"userId",user_id);
                                    finish();
                                }else {
                                    ToastUtils.showMsg(actContext, "获取用户id失败!");
                                }

                            } else {
                                ToastUtils.showMsg(actContext, "手机号或密码不正确不正确!");
                            }
                        }
                    });

        }
}
