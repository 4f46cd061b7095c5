/*
 * Robolectric tests for the main screen's 我的 tab and the pages it leads to: profile, avatar,
 * settings, feedback, cache, logout, phone change and password change. Each test logs in through
 * the inherited helpers and opens the tab with myTab. It then reaches deeper pages by clicking a
 * view and following the activity that click started. Results of child pages are handed back by
 * hand with receiveResult. Assertions check both what the screen shows and what Store and
 * MyPageRoutes recorded, so each test proves a change reached the server. myTab must run before
 * resumeMain or any check on main, since it is what sets main.
 */
package com.eldero.zhixueu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.eldero.server.MyPageRoutes;
import com.eldero.server.StandInServer;
import com.eldero.server.Store;
import com.eldero.zhixueu.activity.MainActivity;
import com.eldero.zhixueu.myModular.AccountSecurityActivity;
import com.eldero.zhixueu.myModular.ChangePhoneAcyivity;
import com.eldero.zhixueu.myModular.ModifyPasswordActivity;
import com.eldero.zhixueu.myModular.MySetChangeCellActivity;
import com.eldero.zhixueu.myModular.MyPersonalActivity;
import com.eldero.zhixueu.myModular.MyPersonalAddressActivity;
import com.eldero.zhixueu.myModular.MyPersonalNameActivity;
import com.eldero.zhixueu.myModular.MySetActivity;
import com.eldero.zhixueu.myModular.MySetFeedBackActivity;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CacheKey;
import com.eldero.zhixueu.utils.cache.ACache;
import com.hyphenate.chat.EMClient;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyPageTest extends AppTest {
    /**
     * Set by myTab and replaced on every call, so resumeMain and the finishing checks act on the
     * most recently opened main screen.
     */
    private ActivityController<MainActivity> main;

    /** Logs in and opens the main screen's tab 我的. */
    private MainActivity myTab() {
        // The login page's next started intent is the one that opens the main screen, so the main
        // activity is built from it with whatever extras it carries.
        Intent next = shadowOf(login(T1, PASSWORD)).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        while (shadowOf(main.get()).getNextStartedActivity() != null) ; // the main screen's permission request
        ((ViewPager) main.get().findViewById(R.id.vp)).setCurrentItem(3);
        settle();
        return main.get();
    }

    private void resumeMain() {
        // Pausing and resuming runs the main screen's resume path again. The tests rely on that to
        // see a changed name or service number without logging in again.
        main.pause().resume();
        settle();
    }

    private static <A extends Activity> A open(Activity from, int id) throws Exception {
        click(from, id);
        return follow(from);
    }

    /**
     * Each call logs in afresh through myTab, so it also replaces main.
     */
    private MySetActivity settings() throws Exception {
        return open(myTab(), R.id.my_set_div);
    }

    /** 设置 → 更换手机: the account-security page */
    private AccountSecurityActivity security() throws Exception {
        return open(settings(), R.id.my_set_genghuanshouji);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Consumes the next started intent and keeps only the text after the last dot of its class
     * name, e.g. ".activity.MainActivity" becomes "MainActivity". It returns null when nothing was
     * started, which the tests use to show that a login failed.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static void tap(int id) {
        // Acts on whichever dialog was shown last, so a dialog must be open when this is called.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /**
     * Writes a real 8×8 PNG into the cache directory so image code has a decodable file. A
     * repeated name overwrites the earlier file.
     */
    private static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Builds the result intent the image grid returns: an ArrayList of ImageItem under
     * "extra_result_items", one per name. With no names the list is empty, which the avatar page
     * answers with a failure toast.
     */
    private static Intent picked(String... names) throws Exception {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String n : names) {
            ImageItem item = new ImageItem();
            item.path = picture(n).getPath();
            items.add(item);
        }
        return new Intent().putExtra("extra_result_items", items);
    }

    /** A view of a laid-out grid cell: 0 the picture (or the add cell), 1 its × */
    private static View cell(RecyclerView grid, int position, int child) {
        // RecyclerView binds no holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would then return null. The 480×2000 box gives room for
        // every cell the tests touch.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        return ((ViewGroup) grid.findViewHolderForAdapterPosition(position).itemView).getChildAt(child);
    }

    private static Store.Teacher t1() {
        // Returns the record the server keeps for t1. Assigning to its fields, as at the address
        // reset, changes what the app will load.
        return Store.get().teacher("t1");
    }

    @Test
    public void myTabShowsTheTeacherAndCallsCustomerService() throws Exception {
        MainActivity m = myTab();
        // The four texts are joined with spaces so that one assertion covers the name, role, class
        // and service number.
        assertEquals("李老师 班主任 一年级1班 400-800-1234", text(m, R.id.me_realname) + " " + text(m, R.id.wode_nianjizhuzhang)
                + " " + text(m, R.id.me_banji) + " " + text(m, R.id.mykefu_phone));
        click(m, R.id.my_yonghudengji_div);
        // The user-level row hands the displayed name on as the "userNameStr" extra.
        assertEquals("李老师", shadowOf(m).getNextStartedActivity().getStringExtra("userNameStr"));

        click(m, R.id.my_kefu_div);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("呼叫  400-800-1234", text(d.getWindow().getDecorView(), R.id.call_phone));
        // Cancel closes the dialog without starting any activity.
        tap(R.id.cancel);
        assertFalse(d.isShowing());
        click(m, R.id.my_kefu_div);
        d = ShadowDialog.getLatestDialog();
        tap(R.id.call_phone);
        assertFalse(d.isShowing());
        Intent dial = shadowOf(m).getNextStartedActivity();
        // The number shown in the dialog becomes a tel: URI on a dial intent.
        assertEquals(Intent.ACTION_DIAL + " tel:400-800-1234", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void serviceNumberFallsBackToTheCachedThenTheBundledOne() {
        // With an empty number from the server, the tab shows the bundled service_phone string.
        Store.get().seed.addProperty("customerPhone", "");
        MainActivity m = myTab();
        assertEquals(m.getString(R.string.service_phone), text(m, R.id.mykefu_phone));
        Store.get().seed.addProperty("customerPhone", "400-111-2222");
        resumeMain();
        assertEquals("400-111-2222", text(m, R.id.mykefu_phone));
        // Once a real number has been received, a later empty value keeps that number rather than
        // falling back to the bundled one.
        Store.get().seed.addProperty("customerPhone", "");
        resumeMain();
        assertEquals("400-111-2222", text(m, R.id.mykefu_phone));
    }

    @Test
    public void profileChangesNicknameAndAddress() throws Exception {
        // An empty address makes the profile show the placeholder 家庭住址.
        t1().address = "";
        MainActivity m = myTab();
        MyPersonalActivity p = open(m, R.id.My_information_div);
        assertEquals("李老师 家庭住址", text(p, R.id.mypersonal_name) + " " + text(p, R.id.mypersonal_zhuzhi));

        click(p, R.id.mypersonal_name_Layout);
        // Peeking leaves the intent in place for follow while keeping it for the later
        // receiveResult.
        Intent ask = shadowOf(p).peekNextStartedActivityForResult().intent;
        MyPersonalNameActivity n = follow(p);
        // The edit field holds the name without its 老师 suffix: 李老师 shows as 李.
        assertEquals("修改昵称 李", text(n, R.id.title_bar_name) + " " + text(n, R.id.mypersonalname_edit_name));
        // A single space is rejected as empty, so the input is trimmed before the check.
        type(n, R.id.mypersonalname_edit_name, " ");
        click(n, R.id.mypersonalname_save);
        assertEquals("姓名不能为空", toast());
        // Five characters exceed the limit. The field keeps the first four (欧阳小明), and saving adds
        // the 老师 suffix, giving 欧阳小明老师.
        type(n, R.id.mypersonalname_edit_name, "欧阳小明明");
        assertEquals("输出昵称超出限制字数", toast());
        click(n, R.id.mypersonalname_save);
        assertEquals("欧阳小明老师", t1().name);
        // The child's result is delivered by hand so that the profile runs its result handling and
        // refreshes.
        shadowOf(p).receiveResult(ask, shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
        settle();
        assertEquals("修改成功", toast());
        assertEquals("欧阳小明老师", text(p, R.id.mypersonal_name));

        click(p, R.id.mypersonal_address);
        ask = shadowOf(p).peekNextStartedActivityForResult().intent;
        MyPersonalAddressActivity a = follow(p);
        assertEquals("", text(a, R.id.mypersonaladdress_edittext));
        click(a, R.id.mypersonaladdress_save);
        assertEquals("请填写您的地址", toast());
        type(a, R.id.mypersonaladdress_edittext, "新街2号");
        click(a, R.id.mypersonaladdress_save);
        // Saving ends the page with result code 205. It is passed on with no data, so the new
        // address the profile shows comes from a reload, not from extras.
        assertEquals(205, shadowOf(a).getResultCode());
        shadowOf(p).receiveResult(ask, 205, null);
        settle();
        assertEquals("新街2号 新街2号", t1().address + " " + text(p, R.id.mypersonal_zhuzhi));
        click(p, R.id.mypersonal_address);
        // Reopening the page pre-fills the saved address.
        assertEquals("新街2号", text(follow(p), R.id.mypersonaladdress_edittext));

        resumeMain();
        // The new name reaches the main tab only after it resumes.
        assertEquals("欧阳小明老师", text(m, R.id.me_realname));
    }

    @Test
    public void avatarIsUploadedFromTheAlbumOrTheCamera() throws Exception {
        MyPersonalActivity p = open(myTab(), R.id.My_information_div);
        click(p, R.id.mypersonal_touxiang);
        Dialog d = ShadowDialog.getLatestDialog();
        tap(R.id.btn_cancel);
        assertFalse(d.isShowing());
        click(p, R.id.mypersonal_touxiang);
        tap(R.id.video_album_tv);
        Intent pick = shadowOf(p).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        // An empty selection yields 获取图片失败 and no upload.
        shadowOf(p).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, picked());
        assertEquals("获取图片失败", toast());
        shadowOf(p).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, picked("a.png"));
        settle();
        assertEquals("修改成功", toast());
        String album = t1().avatar;
        // The uploaded avatar gets a URL under StandInServer.MEDIA, and the cached user picks up
        // the same URL.
        assertTrue(album.startsWith(StandInServer.MEDIA));
        assertEquals(album, AccountUtils.getUser().picture);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // as on a device, the public folders lie in external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        click(p, R.id.mypersonal_touxiang);
        tap(R.id.photo_album_tv);
        Intent capture = shadowOf(p).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture result carries no data. The page reads the photo from its tempFile, so a
        // real picture is moved there before RESULT_OK is delivered.
        assertTrue(picture("x.png").renameTo(p.tempFile));
        shadowOf(p).receiveResult(capture, Activity.RESULT_OK, null);
        settle();
        // The second upload gets a URL different from the album one.
        assertNotEquals(album, t1().avatar);
        assertEquals(t1().avatar, AccountUtils.getUser().picture);
    }

    @Test
    public void settingsOpenTheInfoPages() throws Exception {
        MySetActivity s = settings();
        int[] rows = {R.id.my_set_xitonggonggao, R.id.my_set_shiyongbangzhu, R.id.my_set_guanyuwomen};
        String[] pages = {"系统公告 notice", "使用帮助 help", "关于我们 our"};
        for (int i = 0; i < 3; i++) {
            click(s, rows[i]);
            Intent w = shadowOf(s).peekNextStartedActivity();
            // Each page is opened with its title and a URL made of the common base plus a page
            // key. Replacing the space with a space plus the base turns "系统公告 notice" into the
            // expected title and URL pair.
            assertEquals(pages[i].replace(" ", " http://admin.example/home/install/"), w.getStringExtra("webViewTitle") + " " + w.getStringExtra("webViewHttp"));
            // Peeking keeps the intent so follow can open the web page and its title can be
            // checked.
            assertEquals(pages[i].split(" ")[0], text(follow(s), R.id.base_web_title));
        }
    }

    @Test
    public void feedbackSendsTextAndPictures() throws Exception {
        MySetFeedBackActivity f = open(settings(), R.id.my_set_wentifankui);
        // Empty content is refused before anything is sent.
        click(f, R.id.my_set_feedback_queding);
        assertEquals("内容不能为空！", toast());
        type(f, R.id.my_set_feedback_edittext, "通知页打不开");
        RecyclerView grid = f.findViewById(R.id.rel_photo_relative);
        // With no pictures chosen, position 0 is the add cell.
        cell(grid, 0, 0).performClick();
        Intent pick = shadowOf(f).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(f).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, picked("a.png", "b.png"));
        settle();
        // Two pictures plus the add cell make 3 items. Tapping the × of the first leaves 2, and
        // tapping the remaining picture opens the pager viewer.
        assertEquals(3, grid.getAdapter().getItemCount());
        cell(grid, 0, 1).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        cell(grid, 0, 0).performClick();
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the page reports 网络不给力 and posts nothing, which the empty
        // feedback list confirms.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(f, R.id.my_set_feedback_queding);
        assertEquals("网络不给力,请检查网络连接", toast());
        assertTrue(MyPageRoutes.feedback().isEmpty());
        shadowOf(cm).setActiveNetworkInfo(online);
        click(f, R.id.my_set_feedback_queding);
        // The page finishes only once the post has gone through.
        waitFor(f::isFinishing);
        assertEquals("反馈成功", toast());
        MyPageRoutes.Feedback sent = MyPageRoutes.feedback().get(0);
        // Only one image is sent, the one left after the deletion.
        assertEquals("t1 通知页打不开 1", sent.userId + " " + sent.content + " " + sent.imgs.size());
    }

    @Test
    public void clearingTheCacheKeepsTheLogin() throws Exception {
        MySetActivity s = settings();
        // 20 KiB of data in the cache directory makes the reported cache size nonzero.
        File junk = new File(s.getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[20 * 1024]);
        }
        // Reopening settings from the same main screen recomputes the size with the file present,
        // without logging in again.
        s = open(main.get(), R.id.my_set_div);
        assertNotEquals("0 K", text(s, R.id.my_set_xianyouhuancun));
        String token = AccountUtils.getToken();
        click(s, R.id.my_set_qingchuhuancun);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(junk.exists());
        click(s, R.id.my_set_qingchuhuancun);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("缓存已清理", toast());
        assertEquals("0 K", text(s, R.id.my_set_xianyouhuancun));
        assertFalse(junk.exists());
        // Clearing removes cache files but keeps the login flag, token, phone and cached user
        // info.
        assertTrue(AccountUtils.getInstance(s).getIsLogin());
        assertEquals(token + " " + T1, AccountUtils.getToken() + " " + AccountUtils.getLoginPhone());
        assertTrue(ACache.get(s).getAsString(CacheKey.USERINFO).contains("李老师"));
    }

    @Test
    public void logoutSignsOutEvenWhenTheServerFails() throws Exception {
        MySetActivity s = settings();
        String token = AccountUtils.getToken();
        click(s, R.id.my_set_tuichu);
        // Logout starts the login page and finishes both settings and the main screen. It clears
        // the local login, the user, the chat login and the server session.
        assertEquals("LoginActivity", next(s));
        assertTrue(s.isFinishing() && main.get().isFinishing());
        assertFalse(AccountUtils.getInstance(s).getIsLogin());
        assertNull(AccountUtils.getUser());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertFalse(Store.get().sessions.containsKey(token));

        s = settings();
        String port = System.getProperty("http.proxyPort");
        // Pointing the HTTP proxy at port 1 makes the logout request fail to connect. evictAll
        // drops pooled connections, which would otherwise still reach the server. The finally
        // block restores the port even if the click throws.
        System.setProperty("http.proxyPort", "1");
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        try {
            click(s, R.id.my_set_tuichu);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // A failed server call still shows 退出失败 and signs out locally.
        assertEquals("退出失败", toast());
        assertEquals("LoginActivity", next(s));
        assertTrue(s.isFinishing() && main.get().isFinishing());
        assertFalse(AccountUtils.getInstance(s).getIsLogin());
    }

    @Test
    public void phoneChangeChecksBothCodes() throws Exception {
        final String NEW = "13900000009";
        MySetChangeCellActivity c = open(security(), R.id.account_security_changecell);
        // The current phone is shown with its middle four digits masked.
        assertEquals("138****0001", text(c, R.id.my_set_changecell_textview_phone));
        click(c, R.id.my_set_changecell_text_anniu);
        assertEquals("请输入验证码", toast());
        Thread.sleep(1000); // past the double-click guard
        click(c, R.id.my_set_changecell_textview_yanzhengma);
        // After a code is sent, the button shows a countdown.
        assertEquals("60秒后重新获取", text(c, R.id.my_set_changecell_textview_yanzhengma));
        // The server stores codes under the phone plus ":5"; the new number's code is later read
        // under ":6".
        String code = Store.get().codes.get(T1 + ":5");
        // Appending "1" makes a code that cannot match.
        type(c, R.id.my_set_changecell_edittext_yanzhengma, code + "1");
        click(c, R.id.my_set_changecell_text_anniu);
        assertEquals("验证码错误", toast());
        assertNull(shadowOf(c).getNextStartedActivity());
        Thread.sleep(1000); // past the double-click guard
        type(c, R.id.my_set_changecell_edittext_yanzhengma, code);
        click(c, R.id.my_set_changecell_text_anniu);

        ChangePhoneAcyivity p = follow(c);
        click(p, R.id.my_changephone_textview_yanzhengma);
        assertEquals("请输入手机号", toast());
        // Ten digits fail the format check.
        type(p, R.id.my_changephone_editview_phone, "1390000000");
        click(p, R.id.my_changephone_textview_yanzhengma);
        assertEquals("请输入正确的手机号", toast());
        type(p, R.id.my_changephone_editview_phone, T2);
        click(p, R.id.my_changephone_textview_yanzhengma);
        assertEquals("该手机号已注册", toast());
        type(p, R.id.my_changephone_editview_phone, NEW);
        click(p, R.id.my_changephone_textview_yanzhengma);
        assertEquals("60秒后重新获取", text(p, R.id.my_changephone_textview_yanzhengma));
        click(p, R.id.my_changephone_text_anniu);
        assertEquals("请输入验证码", toast());
        // The first step's code is refused here, so codes are bound to their number.
        type(p, R.id.my_changephone_edittext_yanzhengma, code);
        click(p, R.id.my_changephone_text_anniu);
        assertEquals("验证码错误", toast());
        // The phone stays unchanged until the new number is verified.
        assertEquals(T1, t1().phone);
        type(p, R.id.my_changephone_edittext_yanzhengma, Store.get().codes.get(NEW + ":6"));
        click(p, R.id.my_changephone_text_anniu);
        assertEquals("更换成功", toast());
        // Success signs out everywhere. Afterwards the old number no longer logs in, and the new
        // number does.
        assertEquals("LoginActivity", next(p));
        assertFalse(Store.get().sessions.containsValue("t1"));
        assertFalse(AccountUtils.getInstance(p).getIsLogin());
        assertNull(next(login(T1, PASSWORD)));
        assertEquals("MainActivity", next(login(NEW, PASSWORD)));
    }

    @Test
    public void passwordChangeChecksTheFieldsThenSignsOut() throws Exception {
        ModifyPasswordActivity m = open(security(), R.id.account_security_password);
        View submit = m.findViewById(R.id.modifypassword_tijiao);
        // Each row gives the old, new and repeated password and the expected toast. The fields are
        // checked in that order, so the first bad one decides the message, e.g. "12345" has five
        // characters and fails the 6–12 rule.
        String[][] cases = {{"", "", "", "请输入原密码"}, {"12345", "", "", "格式错误，密码由6-12位数字或字母组成"},
                {PASSWORD, "", "", "请输入新密码"}, {PASSWORD, "abc12", "", "格式错误，密码由6-12位数字或字母组成"},
                {PASSWORD, "abc123", "", "请再次输入新密码"}, {PASSWORD, "abc123", "abc124", "两次密码不一致，请重新输入"},
                {"654321", "abc123", "abc123", "原密码错误"}};
        for (String[] c : cases) {
            type(m, R.id.modifypassword_yuan, c[0]);
            type(m, R.id.modifypassword_xin, c[1]);
            type(m, R.id.modifypassword_xintwo, c[2]);
            // The submit background switches to the other drawable once the repeat field is
            // filled.
            assertEquals(c[2].isEmpty() ? R.drawable.quanyuanjiaolan : R.drawable.miaobianyuanjiao, shadowOf(submit.getBackground()).getCreatedFromResId());
            click(m, R.id.modifypassword_tijiao);
            assertEquals(c[3], toast());
        }
        // None of the rejected attempts changed the stored password.
        assertEquals(PASSWORD, t1().password);
        // Only the old field is retyped; the new and repeat fields still hold abc123 from the last
        // case.
        type(m, R.id.modifypassword_yuan, PASSWORD);
        click(m, R.id.modifypassword_tijiao);
        assertEquals("密码修改成功", toast());
        assertEquals("LoginActivity", next(m));
        assertFalse(Store.get().sessions.containsValue("t1"));
        // The old password no longer logs in; abc123 does.
        assertNull(next(login(T1, PASSWORD)));
        assertEquals("MainActivity", next(login(T1, "abc123")));
    }
}
