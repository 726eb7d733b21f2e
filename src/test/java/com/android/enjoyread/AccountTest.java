/*
 * Robolectric tests of the account flows against the mocked backend from AppTest. They cover login
 * and register validation, the password visibility toggle, successful and failed login and
 * registration, the fourth tab's user area, the nickname update and the forgot-password screen.
 * Each test opens activities, types into fields and clicks views. It then checks error texts,
 * toasts, the stored user id, started intents and the requests the server received. Replies arrive
 * off the main thread, so results are awaited with settle, and the absence of a request is checked
 * only after quiet.
 */
package com.android.enjoyread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.enjoyread.activity.AboutActivity;
import com.android.enjoyread.activity.ForgetPWDActivity;
import com.android.enjoyread.activity.LoginActivity;
import com.android.enjoyread.activity.MainActivity;
import com.android.enjoyread.activity.NickNameActivity;
import com.android.enjoyread.activity.RegisterActivity;
import com.android.enjoyread.activity.UserMsgActivity;
import com.android.enjoyread.utils.RegexUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppTest {

    /**
     * Runs the activity through its full start-up lifecycle and returns it; the Intent overload
     * opens a screen with the intent that another activity started.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Fills the phone and password fields, which the login and register layouts share by id.
     */
    private static void type(Activity activity, String phone, String pwd) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
    }

    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /**
     * Takes the next intent the activity started and returns its target class name, so each call
     * checks one new start.
     */
    private static String started(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void loginChecksFieldsBeforePosting() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        View sure = login.findViewById(R.id.bt_sure);
        // The button is expected to be disabled while the fields are empty and enabled once both
        // hold text, even with an invalid phone; validation happens on click.
        assertFalse(sure.isEnabled());
        type(login, "12345", "123456");
        assertTrue(sure.isEnabled());
        sure.performClick();
        assertEquals("手机号不合法!", error(login, R.id.et_phone).toString());

        // A valid phone with a five-character password must move the error to the password field.
        type(login, "13800138000", "12345");
        sure.performClick();
        assertEquals("密码不能小于6位!", error(login, R.id.et_pwd).toString());
        // After the wait, no request whose path starts with user may have been sent.
        quiet();
        assertTrue(requests("user").isEmpty());
    }

    @Test
    public void phoneRuleTakesElevenDigitMobileNumbersOnly() {
        // Accepted: 11 digits with 1 first and 3 to 9 second. Rejected: second digit 2, ten
        // digits, twelve digits, and a letter.
        assertTrue(RegexUtils.isMobilePhoneNumber("13800138000"));
        assertTrue(RegexUtils.isMobilePhoneNumber("19912345678"));
        assertFalse(RegexUtils.isMobilePhoneNumber("12800138000"));
        assertFalse(RegexUtils.isMobilePhoneNumber("1380013800"));
        assertFalse(RegexUtils.isMobilePhoneNumber("138001380001"));
        assertFalse(RegexUtils.isMobilePhoneNumber("1380013800a"));
    }

    @Test
    public void eyeShowsAndHidesPassword() {
        LoginActivity login = open(LoginActivity.class);
        EditText pwd = login.findViewById(R.id.et_pwd);
        ImageView eye = login.findViewById(R.id.iv_eye);
        // Tapping the wrapper around the eye icon toggles the password between shown and hidden,
        // and the icon's resource must follow each time.
        login.findViewById(R.id.ll_warp_eye).performClick();
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.mipmap.eye_on, shadowOf(eye.getDrawable()).getCreatedFromResId());
        login.findViewById(R.id.ll_warp_eye).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.mipmap.eye_off, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loginStoresUserAndCloses() throws Exception {
        // The login reply carries id 7; the test waits until the screen finishes, then checks the
        // stored id and the form-encoded body.
        answer("user/login?", "{\"id\":7,\"userName\":\"小鱼儿\"}");
        LoginActivity login = open(LoginActivity.class);
        type(login, "13800138000", "123456");
        login.findViewById(R.id.bt_sure).performClick();
        settle(login::isFinishing);
        assertEquals(7, storedUser());
        // Parameters are expected in the order phone, then userPassword.
        assertEquals("phone=13800138000&userPassword=123456", requests("user/login").get(0).getBody().readUtf8());
    }

    @Test
    public void loginRefusedOrFailedKeepsScreen() throws Exception {
        // An empty body should give the wrong-credentials toast and a non-JSON body the generic
        // failure toast; in both cases the screen stays open and no user is stored.
        answer("user/login?", "");
        LoginActivity login = open(LoginActivity.class);
        type(login, "13800138000", "654321");
        login.findViewById(R.id.bt_sure).performClick();
        settle(() -> "手机号或密码不正确不正确!".equals(toast()));

        answer("user/login?", "not json");
        login.findViewById(R.id.bt_sure).performClick();
        settle(() -> "登录失败!".equals(toast()));
        assertFalse(login.isFinishing());
        assertEquals(0, storedUser());
    }

    @Test
    public void registerFromLoginStoresNewUser() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        // The register link is expected to finish the login screen as it starts registration.
        assertTrue(login.isFinishing());
        // The intent started by the login screen opens the register screen, so the navigation
        // between them is covered.
        RegisterActivity register = open(RegisterActivity.class, nextStarted(login));
        assertEquals("注册", text(register.getWindow().getDecorView(), R.id.tv_title));

        // A ten-digit phone fails the local check, and no register request may be sent.
        type(register, "1380013800", "123456");
        register.findViewById(R.id.bt_sure).performClick();
        assertEquals("手机号不合法!", error(register, R.id.et_phone).toString());
        quiet();
        assertTrue(requests("user").isEmpty());

        answer("user/register?", "{\"id\":9,\"userName\":\"13900139000\"}");
        type(register, "13900139000", "123456");
        register.findViewById(R.id.bt_sure).performClick();
        settle(register::isFinishing);
        assertEquals(9, storedUser());
        assertEquals("phone=13900139000&userPassword=123456", requests("user/register").get(0).getBody().readUtf8());
    }

    @Test
    public void takenPhoneDoesNotRegister() throws Exception {
        // An empty reply gives no user id, so the screen must stay open with the failure toast and
        // the stored id still 0.
        answer("user/register?", "");
        RegisterActivity register = open(RegisterActivity.class);
        type(register, "13800138000", "123456");
        register.findViewById(R.id.bt_sure).performClick();
        settle(() -> "注册失败!".equals(toast()));
        assertFalse(register.isFinishing());
        assertEquals(0, storedUser());
    }

    @Test
    public void meTabShowsUserAndOpensItsScreens() throws Exception {
        // Gives the article list request an empty page, so the first tab has nothing to show.
        answer("chinese/mainList?pageNo=1", "[]");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_fourth).performClick();
        // The fourth tab's fragment is created on its first selection, so the test waits until its
        // rows exist.
        settle(() -> main.findViewById(R.id.set_userMsg) != null);
        // With no stored user, the tab is expected to toast a login prompt, and both the user-info
        // row and the login row lead to the login screen.
        assertEquals(" 赶快登录,收藏自己喜欢的美文吧！", toast());
        main.findViewById(R.id.set_userMsg).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        main.findViewById(R.id.set_login).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));

        // After id 7 is stored, a pause and resume is expected to fetch the user info and show the
        // name in the login row.
        login(7);
        answer("user/userInfo/7", "{\"id\":7,\"userName\":\"小鱼儿\"}");
        controller.pause().resume();
        settle(() -> "小鱼儿".equals(text(main.findViewById(R.id.set_login), R.id.tv_description)));
        // With a user stored, the user-info row opens the profile screen instead of login.
        main.findViewById(R.id.set_userMsg).performClick();
        assertEquals(UserMsgActivity.class.getName(), started(main));

        main.findViewById(R.id.set_share).performClick();
        // Share is expected to open a dialog with this title, and About opens a screen showing the
        // version.
        assertEquals("小鱼儿和小小鸟", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        main.findViewById(R.id.set_about).performClick();
        AboutActivity about = open(AboutActivity.class, nextStarted(main));
        assertEquals("版本号：1.5", text(about.getWindow().getDecorView(), R.id.tv_version));
    }

    @Test
    public void nicknameIsSentForStoredUser() throws Exception {
        // The stored id 7 goes into the nickname request path, the nickname is percent-encoded in
        // the query key, and the request must be a GET.
        login(7);
        UserMsgActivity userMsg = open(UserMsgActivity.class);
        userMsg.findViewById(R.id.set_nickName).performClick();
        NickNameActivity nick = open(NickNameActivity.class, nextStarted(userMsg));
        answer("user/updataInfo/7?nickName=%E9%B1%BC%E5%84%BF", "{\"id\":7,\"userName\":\"小鱼儿\"}");
        ((EditText) nick.findViewById(R.id.et_nickName)).setText("鱼儿");
        nick.findViewById(R.id.btn_nickName).performClick();
        settle(() -> "设置用户信息成功!".equals(toast()));
        assertEquals("GET", requests("user/updataInfo/7").get(0).getMethod());
    }

    @Test
    public void forgotPasswordLinkOpensItsScreenAndBackArrowCloses() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPWDActivity forget = open(ForgetPWDActivity.class, nextStarted(login));
        View root = forget.getWindow().getDecorView();
        assertEquals("忘记密码", text(root, R.id.tv_title));
        root.findViewById(R.id.iv_back).performClick();
        assertTrue(forget.isFinishing());
    }
}
