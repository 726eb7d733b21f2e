/*
 * Lets the user change their nickname. Tapping the button reads the stored userId and sends the
 * trimmed field text to the server's user update path as a GET query parameter. The reply, parsed
 * as a UserEntity, only decides which toast is shown.
 */
package com.android.enjoyread.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.enjoyread.Constants;
import com.android.enjoyread.R;
import com.android.enjoyread.base.BaseActivity;
import com.android.enjoyread.entity.UserEntity;
import com.android.enjoyread.gUtils.UserCallback;
import com.android.enjoyread.utils.SPUtils;
import com.android.enjoyread.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class NickNameActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = NickNameActivity.class.getSimpleName();
    private EditText et_nickName;
    private Button btn_nickName;

    @Override
    protected int getContentView() {
        return R.layout.activity_nick_name;
    }

    @Override
    protected void initView() {
        et_nickName = (EditText) findViewById(R.id.et_nickName);
        btn_nickName = (Button) findViewById(R.id.btn_nickName);
        btn_nickName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nickName:
                // LoginActivity stores userId as an Integer; with no saved login the default 0 is
                // used and the request is still sent for id 0.
                setUserData((Integer) SPUtils.get(actContext, "userId", 0));
                break;
        }
    }
    public void setUserData( int userId) {
        // The id goes into the path, so id 42 gives the host followed by user/updataInfo/42?
        // before nickName is added as a query parameter.
        String url = Constants.getHOST()+"user/updataInfo/"+userId+"?";
        Log.e(TAG,url);
        OkHttpUtils
                .get()
                .url(url)
                .addParams("nickName", et_nickName.getText().toString().trim())
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Logs the call and error message and repeats the message in the toast.
                        Log.e(TAG,call.toString()+"---"+e.getMessage());
                        ToastUtils.showMsg(actContext, "设置用户信息失败!"+e.getMessage());
                    }

                    @Override
                    public void onResponse(UserEntity response, int id) {
                        // Any non-null reply counts as success; none of its fields are checked.
                        if (response != null) {
                            ToastUtils.showMsg(actContext, "设置用户信息成功!");
                        } else {
                            ToastUtils.showMsg(actContext, "设置用户信息失败222!");
                        }

                    }
                });
    }
}
