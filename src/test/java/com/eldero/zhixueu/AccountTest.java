/*
 * Robolectric tests that drive the account screens end to end: resetting a forgotten password by
 * SMS code, the forced password-change dialog at login, and teacher registration from phone and
 * code through school search, class choice and head-class choice to a review notice. Most tests
 * start at LoginActivity, type into and click views by id, then check toasts, the next started
 * activity and the teacher records in Store.get(). SMS codes are read straight from Store's code
 * map, so a test can enter the right code or a deliberately wrong one.
 */
package com.eldero.zhixueu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;

import com.eldero.server.Store;
import com.eldero.zhixueu.activity.ForgetThePassword;
import com.eldero.zhixueu.activity.InformationActivity;
import com.eldero.zhixueu.activity.InformationFillingActivity;
import com.eldero.zhixueu.activity.LoginActivity;
import com.eldero.zhixueu.activity.SearchSchoolActivity;
import com.eldero.zhixueu.activity.SelectActivity;
import com.eldero.zhixueu.bean.RegisterUserTempEntity;
import com.eldero.zhixueu.views.dialog.UpdatePwdDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    /**
     * Phone number the tests use for new accounts: asking for a registration code with it
     * succeeds, whereas T1 is reported as already registered.
     */
    private static final String NEW = "13900000009";

    /**
     * Codes are keyed "phone:type". The tests read type 2 for the reset screen and type 1 for
     * registration, so code(T1, 2) reads the entry for T1 followed by ":2".
     */
    private static String code(String phone, int type) {
        return Store.get().codes.get(phone + ":" + type);
    }

    /**
     * Returns only the simple class name of the next started activity, e.g. "MainActivity",
     * because the greedy regex drops everything up to the last dot; null means nothing was
     * started. getNextStartedActivity also takes the intent off the queue, so a second call sees
     * the following one.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * The row view comes from the adapter rather than from the list's children, so the click works
     * even when the list has not been laid out; position and id are passed as the same number.
     */
    private static void tapRow(ListView list, int pos) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        settle();
    }

    /**
     * Clicks a view inside a dialog by id, then calls settle() like the other helpers.
     */
    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        settle();
    }

    /**
     * The generic return lets each test assign the screen it expects after the login-screen
     * button; a screen of the wrong type fails with ClassCastException at that assignment.
     */
    private static <A extends Activity> A open(int button) throws Exception {
        LoginActivity l = launch(LoginActivity.class);
        click(l, button);
        return follow(l);
    }

    /**
     * Reset flow: the prompt for a missing phone, the code countdown, then a reset that makes only
     * the new password work.
     */
    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        ForgetThePassword f = open(R.id.logo_wangjimima);
        click(f, R.id.forgetthepassword_button);
        // Pressing the code button with an empty phone is refused before any code is requested.
        assertEquals("请输入手机号", toast());
        type(f, R.id.forgetthepassword_edit_shoujihao, T1);
        click(f, R.id.forgetthepassword_button);
        // The countdown label confirms the code request was accepted, so Store now holds a type-2
        // code for T1.
        assertEquals("60秒后重新获取", text(f.getWindow().getDecorView(), R.id.forgetthepassword_button));
        type(f, R.id.forgetthepasswordedit_yanzhengma, code(T1, 2));
        type(f, R.id.forgetthepassword_edit_mima, "654321");
        type(f, R.id.forgetthepassword_edit_mima2, "654321");
        click(f, R.id.forgetthepassword_xiayibu);
        assertEquals("修改密码成功", toast());
        // A successful reset finishes the screen.
        assertTrue(f.isFinishing());
        // login returns the login screen, so next() shows where it went: the new password reaches
        // MainActivity, the old one starts nothing and shows the error toast.
        assertEquals("MainActivity", next(login(T1, "654321")));
        assertNull(next(login(T1, PASSWORD)));
        assertEquals("账号或密码错误", toast());
    }

    /**
     * Logging in with this account shows UpdatePwdDialog, which back cannot close, so the only way
     * on is its update button, which leads to ForgetThePassword.
     */
    @Test
    public void mustChangePasswordDialogLeadsToReset() throws Exception {
        LoginActivity l = login("13800000003", PASSWORD);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UpdatePwdDialog && d.isShowing());
        // Back is swallowed: the dialog is still showing afterwards.
        d.onBackPressed();
        assertTrue(d.isShowing());
        tap(d, R.id.btn_update_pwd);
        assertFalse(d.isShowing());
        assertEquals("ForgetThePassword", next(l));
    }

    /**
     * Full registration: the phone, code, password and name form, then school search, grades and
     * classes, the head-class choice and the review notice. The stored record and a working login
     * are checked at the end.
     */
    @Test
    public void teacherRegistersAndLogsIn() throws Exception {
        InformationActivity info = open(R.id.login_login);
        type(info, R.id.zhuce_edit_shoujihao, NEW);
        click(info, R.id.zhuce_button);
        assertEquals("获取验证码成功", toast());
        type(info, R.id.zhuce_edit_yanzhengma, code(NEW, 1));
        type(info, R.id.zhuce_edit_mima, "abc123");
        type(info, R.id.zhuce_edit_name, "王");
        click(info, R.id.forgetthepassword_xiayibu);
        // With everything else filled in, the missing school is what is reported.
        assertEquals("请选择学校！", toast());

        click(info, R.id.xuanzexuexiao);
        // The request intent is captured before follow() so the search screen's result can be
        // delivered back with it through receiveResult further down.
        Intent pick = shadowOf(info).peekNextStartedActivityForResult().intent;
        SearchSchoolActivity search = follow(info);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("阳光", false);
        settle();
        ListView schools = search.findViewById(R.id.search_teacher_list);
        // The query "阳光" matches exactly one school in the data.
        assertEquals(1, schools.getAdapter().getCount());
        tapRow(schools, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming the AlertDialog finishes the search screen with its result; the result is
        // handed back by hand with the request captured above.
        settle();
        assertTrue(search.isFinishing());
        shadowOf(info).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("阳光实验小学", text(info.getWindow().getDecorView(), R.id.zhuce_edit_xuaixiao));

        click(info, R.id.forgetthepassword_xiayibu);
        InformationFillingActivity fill = follow(info);
        ListView grades = fill.findViewById(R.id.filling_listview);
        // The chosen school offers two grades; pressing next before any class is ticked is
        // refused.
        assertEquals(2, grades.getAdapter().getCount());
        click(fill, R.id.base_right_bar);
        assertEquals("请选择认可班级", toast());
        tapRow(grades, 0);
        // Tapping grade row 0 opened this class dialog; ticking its first two rows and pressing
        // wancheng1 writes both names into the grade row, joined by a comma.
        Dialog classes = ShadowDialog.getLatestDialog();
        ListView list = classes.findViewById(R.id.dialog_class_list_view1);
        tapRow(list, 0);
        tapRow(list, 1);
        tap(classes, R.id.wancheng1);
        assertEquals("一年级1班,一年级2班", text(grades.getAdapter().getView(0, null, grades), R.id.list_filling_text_xiala));
        click(fill, R.id.base_right_bar);
        // In the dialog shown on next, headmaster_cancel leads on to SelectActivity, where one of
        // the picked classes is chosen.
        tap(ShadowDialog.getLatestDialog(), R.id.headmaster_cancel);

        SelectActivity select = follow(fill);
        click(select, R.id.base_right_bar);
        assertEquals("请选择班级", toast());
        // Row 1 is picked; the stored record then has class 101 with isHead 0 and 102 with isHead
        // 1.
        tapRow(select.findViewById(R.id.selsct_listview), 1);
        click(select, R.id.base_right_bar);
        assertEquals("已提交至后台审核，请稍后尝试登录", toast());
        assertEquals("LoginActivity", next(select));
        Store.Teacher t = Store.get().teacherByPhone(NEW);
        // The stored name is the typed "王" with "老师" appended.
        assertEquals("王老师", t.name);
        assertEquals("101:0 102:1", t.classes.get(0).id + ":" + t.classes.get(0).isHead + " " + t.classes.get(1).id + ":" + t.classes.get(1).isHead);
        // The new account can log in straight away even though the toast mentions review.
        assertEquals("MainActivity", next(login(NEW, "abc123")));
    }

    /**
     * Order of checks on the reset screen: phone format when a code is requested, then password
     * format, then the two passwords matching, and only then the code. A wrong code leaves the
     * screen open and the stored password unchanged.
     */
    @Test
    public void resetChecksPasswordsBeforeTheCodeAndRefusesAWrongCode() throws Exception {
        ForgetThePassword f = open(R.id.logo_wangjimima);
        // A ten-digit number is refused when a code is requested.
        type(f, R.id.forgetthepassword_edit_shoujihao, "1380000000");
        click(f, R.id.forgetthepassword_button);
        assertEquals("手机号格式有误", toast());
        type(f, R.id.forgetthepassword_edit_shoujihao, T1);
        click(f, R.id.forgetthepassword_button);
        // The code is made wrong by appending a digit; it is only checked after both password
        // checks pass.
        type(f, R.id.forgetthepasswordedit_yanzhengma, code(T1, 2) + "9");
        // Five characters fail the password format check.
        type(f, R.id.forgetthepassword_edit_mima, "12345");
        click(f, R.id.forgetthepassword_xiayibu);
        assertEquals("密码格式有误", toast());
        type(f, R.id.forgetthepassword_edit_mima, "123456");
        type(f, R.id.forgetthepassword_edit_mima2, "1234567");
        click(f, R.id.forgetthepassword_xiayibu);
        assertEquals("两次密码不相符，请重新输入", toast());
        // Both fields now hold "1234567", so the only remaining error is the code.
        type(f, R.id.forgetthepassword_edit_mima, "1234567");
        click(f, R.id.forgetthepassword_xiayibu);
        assertEquals("验证码错误", toast());
        assertFalse(f.isFinishing());
        assertEquals(PASSWORD, Store.get().teacherByPhone(T1).password);
    }

    /**
     * Registration reports errors in screen order: an already-registered phone when a code is
     * requested, then phone format, password format and name.
     */
    @Test
    public void registrationChecksInTheScreensOrder() throws Exception {
        InformationActivity info = open(R.id.login_login);
        type(info, R.id.zhuce_edit_shoujihao, T1);
        click(info, R.id.zhuce_button);
        assertEquals("该手机号已注册", toast());
        type(info, R.id.zhuce_edit_shoujihao, "1390000000");
        type(info, R.id.zhuce_edit_mima, "12345");
        click(info, R.id.forgetthepassword_xiayibu);
        assertEquals("请输入正确的手机号！", toast());
        type(info, R.id.zhuce_edit_shoujihao, NEW);
        // A one-character code is typed, yet the password format error is what gets reported.
        type(info, R.id.zhuce_edit_yanzhengma, "1");
        click(info, R.id.forgetthepassword_xiayibu);
        assertEquals("格式错误，密码由6-12位数字或字母组成", toast());
        type(info, R.id.zhuce_edit_mima, "123456");
        // "王!" is refused by the name check.
        type(info, R.id.zhuce_edit_name, "王!");
        click(info, R.id.forgetthepassword_xiayibu);
        assertEquals("请输入合法的用户名！", toast());
    }

    /**
     * Starts InformationFillingActivity directly with a prepared RegisterUserTempEntity, skipping
     * the first screen. Pressing wancheng1 with no class ticked is refused; after one class of
     * grade row 1 is ticked, headmaster_sure in the next dialog submits at once, without
     * SelectActivity.
     */
    @Test
    public void teacherWhoHeadsNoClassSubmitsDirectly() throws Exception {
        RegisterUserTempEntity u = new RegisterUserTempEntity();
        u.phone = NEW;
        u.pwd = "123456";
        u.name = "王老师";
        u.schoolId = "1";
        // The component is named explicitly so the launched activity receives the entity under the
        // "userInfo" extra.
        InformationFillingActivity fill = launch(InformationFillingActivity.class,
                new Intent().setClassName("com.eldero.zhixueu", InformationFillingActivity.class.getName()).putExtra("userInfo", u));
        tapRow(fill.findViewById(R.id.filling_listview), 1);
        Dialog classes = ShadowDialog.getLatestDialog();
        tap(classes, R.id.wancheng1);
        assertEquals("请选择班级", toast());
        tapRow(classes.findViewById(R.id.dialog_class_list_view1), 0);
        tap(classes, R.id.wancheng1);
        click(fill, R.id.base_right_bar);
        tap(ShadowDialog.getLatestDialog(), R.id.headmaster_sure);
        assertEquals("已提交至后台审核，请稍后尝试登录", toast());
        assertEquals("LoginActivity", next(fill));
        Store.ClassRef c = Store.get().teacherByPhone(NEW).classes.get(0);
        // The only stored class is 103, with isHead 0.
        assertEquals("103:0", c.id + ":" + c.isHead);
    }
}
