/*
 * Settings screen with four rows: login, user info, share and about. onClick routes each tap; the
 * user info row opens the user screen only when a stored userId is not 0 and falls back to the
 * login screen otherwise. Each time the fragment resumes it reads the stored userId; when that is
 * not 0 it fetches the user's data and shows the user name on the login row, otherwise it clears
 * that row and asks the user to log in.
 */
package com.android.enjoyread.fragment;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.enjoyread.Constants;
import com.android.enjoyread.R;
import com.android.enjoyread.base.BaseFragment;
import com.android.enjoyread.entity.UserEntity;
import com.android.enjoyread.gUtils.UserCallback;
import com.android.enjoyread.manager.SwitchActivityManager;
import com.android.enjoyread.utils.SPUtils;
import com.android.enjoyread.utils.ToastUtils;
import com.android.enjoyread.view.ItemSettingLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;

public class FourthFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = FourthFragment.class.getSimpleName();
    private ItemSettingLayout set_login, set_userMsg, set_share, set_about;
    private ProgressDialog dialog;

    @Override
    protected View initView() {
        View view = View.inflate(fraContext, R.layout.fragment_fourth, null);
        set_login = (ItemSettingLayout) view.findViewById(R.id.set_login);
        set_userMsg = (ItemSettingLayout) view.findViewById(R.id.set_userMsg);
        set_share = (ItemSettingLayout) view.findViewById(R.id.set_share);
        set_about = (ItemSettingLayout) view.findViewById(R.id.set_about);
        set_login.setOnClickListener(this);
        set_userMsg.setOnClickListener(this);
        set_share.setOnClickListener(this);
        set_about.setOnClickListener(this);

        // One dialog is shared by every user-info request this fragment makes.
        dialog = new ProgressDialog(fraContext);
        dialog.setMessage("请耐心等待");
        dialog.onStart();
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored value is compared with Integer 0 and then cast to Integer, so userId must be
        // stored as an int; 0 means no user is logged in.
        Object userId = SPUtils.get(fraContext, "userId", 0);
        if (!userId.equals(0)) {
            // Running on every resume means the name appears after returning from the login screen
            // without any other refresh call.
            getUserData((Integer) userId);
        } else {
            set_login.setDescription("");
            ToastUtils.showMsg(fraContext, " 赶快登录,收藏自己喜欢的美文吧！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_login:
                SwitchActivityManager.startLoginActivity(fraContext);
                break;
            case R.id.set_userMsg:
                // Same userId check as onResume: 0 sends the user to log in first.
                Object userId = SPUtils.get(fraContext, "userId", 0);
                if (!userId.equals(0)) {
                    SwitchActivityManager.startUserMsgActivity(fraContext);
                } else {
                    SwitchActivityManager.startLoginActivity(fraContext);
                }
                break;
            case R.id.set_share:
                // Shares fixed app content from Constants rather than any article, with the same
                // six platforms as the article rows.
                new ShareAction(getActivity()).setDisplayList(
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.WEIXIN_FAVORITE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                        .withTitle(Constants.um_title)
                        .withText(Constants.um_text)
                        .withMedia(new UMImage(getActivity(), Constants.um_imageurl))
                        .withTargetUrl(Constants.um_targetUrl)
                        .setCallback(umShareListener)
                        .open();
                break;
            case R.id.set_about:
                SwitchActivityManager.startAboutActivity(fraContext);
                break;
        }
    }

    /**
     * Reports each share outcome with a toast naming the platform; on error, a second toast shows
     * the exception text when a Throwable was supplied.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Toast.makeText(fraContext, platform + " " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    public void getUserData(int userId) {
        // The user id is appended to the path as a plain number.
        String url = Constants.getHOST() + "user/userInfo/" + userId;
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showMsg(fraContext, "获取用户信息失败!");
                    }

                    @Override
                    public void onResponse(UserEntity response, int id) {
                        // A null reply counts as a failure; a reply with an empty user name clears
                        // the login row's description instead of showing stale text.
                        if (response != null) {
                            String userName = response.getUserName();
                            //用户名
                            if (!TextUtils.isEmpty(userName)) {
                                set_login.setDescription(userName);
                            } else {
                                set_login.setDescription("");
                            }
                        } else {
                            ToastUtils.showMsg(fraContext, "获取用户信息失败!");
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Shown before the request and dismissed in onAfter, which follows either
                        // the success or the error callback.
                        dialog.show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dialog.dismiss();
                    }
                });
    }
}
