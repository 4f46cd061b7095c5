/*
 * Robolectric tests for the main screen: its tabs, storage permission, home page, entry points,
 * dots, chat notifications, message recall, version update, error reporting, forced logout,
 * double-back exit, QR login and two list screens. main() logs T1 in and builds the screen through
 * an ActivityController kept in ctl, which close() tears down after each test. online(false)
 * stores the live NetworkInfo in network so online(true) can restore it, so the two must be called
 * in that order. The chat tests post messages through EMClient's chat manager and read results
 * from dot visibility and the shadow NotificationManager. Server data is seeded or changed
 * directly in Store tables before or during a test.
 */
package com.eldero.zhixueu;

import android.app.*;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.server.ContactsRoutes;
import com.eldero.server.MainScreenRoutes;
import com.eldero.server.ReadingRoutes;
import com.eldero.server.Store;
import com.eldero.zhixueu.activity.*;
import com.eldero.zhixueu.eightread.EightReadHomeActivity;
import com.eldero.zhixueu.event.msgComeEvent;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.SPDataUtils;
import com.eldero.zhixueu.zxing.android.CaptureActivity;
import com.hyphenate.chat.*;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.*;
import static com.hyphenate.chat.EMMessage.ChatType.Chat;
import static com.hyphenate.chat.EMMessage.ChatType.GroupChat;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, home page and its own screens. */
public class MainScreenTest extends AppTest {
    /**
     * Base of the web pages the home screen opens; each expected page URL is built from it.
     */
    private static final String H5 = "http://pqadmin.campus.example/index.php/Admin/Share/";
    private static final String BANNER_1 = H5 + "banner_det?banner_id=1";
    /**
     * Controller of the latest main screen; tests that rebuild the screen must assign it again so
     * close() ends the right one.
     */
    private ActivityController<MainActivity> ctl;
    /**
     * Live network info saved while offline; it stays null until online(false) has run.
     */
    private NetworkInfo network;
    /**
     * Counts msgComeEvents received while this test is registered with EventBus.
     */
    private int events;

    /** Logs T1 in and starts the main screen with the Intent the login screen built. */
    private MainActivity main() {
        // Builds the main screen from the Intent the login screen queued, bringing it through
        // create, start and resume, instead of following that screen.
        ctl = Robolectric.buildActivity(MainActivity.class, shadowOf(login(T1, PASSWORD)).getNextStartedActivity()).setup();
        settle();
        return ctl.get();
    }

    @After
    public void close() {
        // Ends the lifecycle of the last main screen built, if any.
        if (ctl != null) ctl.pause().stop().destroy();
        // Runs whether or not the test registered.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMsg(msgComeEvent e) {
        events++;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current info is saved only when going offline, so online(true) restores what was
        // there before.
        if (!on) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** The next screen started, past the system's permission requests. */
    private static Intent started(Activity a) {
        Intent i;
        // Robolectric records permission requests as started activities; those are skipped until
        // another intent or null is reached.
        do i = shadowOf(a).getNextStartedActivity();
        while (i != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()));
        return i;
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent i = started(a);
        assertNotNull("nothing started", i);
        // Checked by component class name, so extras are read only from the expected screen.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Intent web(Intent i, String url, String title, boolean share) {
        // A web page is described by three extras: URL, title, and whether the share button shows
        // (false when the flag is absent).
        assertEquals(url, i.getStringExtra("webViewHttp"));
        assertEquals(title, i.getStringExtra("webViewTitle"));
        assertEquals(share, i.getBooleanExtra("isFengXiang", false));
        return i;
    }

    private static View row(ListView list, int pos) {
        // A fresh, unattached view from the adapter, enough for reading text or passing to
        // performItemClick.
        return list.getAdapter().getView(pos, null, list);
    }

    private static void tapRow(ListView list, int pos) {
        list.performItemClick(row(list, pos), pos, pos);
    }

    /** Taps the first page of a banner's pager. */
    private static void tapBanner(Activity a, int id) {
        ((ViewPager) ((ViewGroup) a.findViewById(id)).getChildAt(0)).getChildAt(0).performClick();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String title(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String loaded(Activity page) {
        // Null when the web view has loaded nothing.
        return shadowOf((WebView) page.findViewById(R.id.my_set_usinghelp_web_view)).getLastLoadedUrl();
    }

    private static int icon(TabLayout.Tab tab) {
        // The drawable resource the tab's icon was created from, so icons are compared by resource
        // id.
        return shadowOf(((ImageView) tab.getCustomView().findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId();
    }

    private static int colour(TabLayout.Tab tab) {
        return ((TextView) tab.getCustomView().findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    private static Dialog updateDialog() {
        // The update dialog is recognised by its version-number view among the shown dialogs; null
        // when none is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.banbenhao) != null) return d;
        return null;
    }

    @Test
    public void tabsSwapIconAndColourAndHomeRefetchesNews() {
        MainActivity main = main();
        TabLayout tabs = main.findViewById(R.id.tab);
        String[] titles = {"首页", "通讯录", "动态", "我的"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], text(tabs.getTabAt(i).getCustomView(), R.id.tv_title));
        assertNull("same version: no update dialog", updateDialog());
        View badge = tabs.getTabAt(2).getCustomView().findViewById(R.id.dongtai_tishi);
        // The dynamic tab's badge is forced visible so its hiding on selection can be checked.
        badge.setVisibility(View.VISIBLE);
        tabs.getTabAt(2).select();
        settle();
        assertEquals(R.drawable.dh_dtzh, icon(tabs.getTabAt(2)));
        assertEquals(main.getResources().getColor(R.color.text_42bde6), colour(tabs.getTabAt(2)));
        assertEquals(R.drawable.dh_sy, icon(tabs.getTabAt(0)));
        assertEquals(main.getResources().getColor(R.color.cedae0), colour(tabs.getTabAt(0)));
        // Selecting the tab swaps its icon and colour and hides its badge.
        assertEquals(View.GONE, badge.getVisibility());
        MainScreenRoutes.Item a = new MainScreenRoutes.Item();
        a.id = "99";
        a.title = "新到的资讯";
        a.content = "";
        // A new article put at the head of the table shows first only if reselecting home fetches
        // the news again.
        Store.get().table("articles", MainScreenRoutes.Item.class).add(0, a);
        tabs.getTabAt(0).select();
        settle();
        assertEquals(R.drawable.dh_syzh, icon(tabs.getTabAt(0)));
        assertEquals(R.drawable.dh_dt, icon(tabs.getTabAt(2)));
        assertEquals("新到的资讯", text(row(main.findViewById(R.id.jiaoyu_zixun), 0), R.id.jiaoyu_title));
    }

    @Test
    public void storageDeniedExplainsThenCancelClosesAndConfirmAsksAgain() {
        MainActivity main = main();
        String[] storage = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        // Kept to compare by identity: a repeat request records a new object.
        Object asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // With the rationale flag set, a denial shows an explanation dialog instead of giving up.
        for (String p : storage) shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(1, storage, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming the explanation asks for the permissions again and keeps the screen open.
        assertNotSame("asked again", asked, shadowOf(main).getLastRequestedPermission());
        assertFalse(main.isFinishing());
        main.onRequestPermissionsResult(1, storage, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // Cancelling the explanation closes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsBannerNoticeAndNewsAndTheirPagesOpen() {
        MainActivity main = main();
        // This view holds the latest notice's title.
        assertEquals("期中复习安排", title(main, R.id.xiao_u_notice_time));
        click(main, R.id.xiao_u_notice_title);
        // The notice tapped is n2.
        assertEquals("n2", next(main, ReceiveNoticeDetailActivity.class).getStringExtra("notice_Id"));
        ListView news = main.findViewById(R.id.jiaoyu_zixun);
        assertEquals(3, news.getAdapter().getCount());
        assertEquals("假期安全提醒", text(row(news, 2), R.id.jiaoyu_title));
        tapRow(news, 2);
        BaseWebViewActivity page = launch(BaseWebViewActivity.class,
                web(next(main, BaseWebViewActivity.class), H5 + "articleDetail?article_id=10", "教育资讯", false));
        assertEquals(H5 + "articleDetail?article_id=10", loaded(page));
        // News pages open without the share button; the banner page below shows it.
        assertFalse(shown(page, R.id.base_web_fengxiang));
        // the banner's page opened offline: no-network view, a tap retries
        tapBanner(main, R.id.id_banner);
        Intent banner = web(next(main, BaseWebViewActivity.class), BANNER_1, "开学典礼", true);
        // Going offline before launching makes the page show its no-network view and load nothing.
        online(false);
        page = launch(BaseWebViewActivity.class, banner);
        assertEquals("开学典礼", title(page, R.id.base_web_title));
        assertTrue(shown(page, R.id.base_web_wuwangluo));
        assertNull(loaded(page));
        assertTrue(shown(page, R.id.base_web_fengxiang));
        TabLayout tabs = main.findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        settle();
        // Switching tabs and back offline re-fetches the home page; it fails with a toast and
        // keeps the three news items already shown.
        assertEquals("无网络连接，请检查您的网络！", toast());
        assertEquals(3, news.getAdapter().getCount());
        online(true);
        click(page, R.id.base_web_wuwangluo);
        assertFalse(shown(page, R.id.base_web_wuwangluo));
        // Back online, tapping the no-network view hides it and loads the banner URL.
        assertEquals(BANNER_1, loaded(page));
    }

    @Test
    public void bannerFallsBackToTheCachedOneWhenTheServerFails() {
        main();
        // The first screen is torn down so only the rebuilt one issues requests.
        ctl.pause().stop().destroy();
        String port = System.getProperty("http.proxyPort");
        // Pointing the HTTP proxy at port 1 makes the rebuilt screen's requests fail to connect.
        System.setProperty("http.proxyPort", "1");
        // Pooled connections made through the working proxy would bypass the broken setting, so
        // they are evicted first.
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        try {
            // Built without an intent; the banner comes only from what the first screen stored.
            ctl = Robolectric.buildActivity(MainActivity.class).setup();
            settle();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        tapBanner(ctl.get(), R.id.id_banner);
        // The banner still opens banner 1 from the cached copy.
        web(next(ctl.get(), BaseWebViewActivity.class), BANNER_1, "开学典礼", true);
    }

    @Test
    public void entriesOpenTheirScreensAndHideTheirDots() {
        MainActivity main = main();
        // One broadcast carrying both flags shows both the notice dot and the vote dot.
        main.sendBroadcast(new Intent("voteAddNoteIntentFilter").putExtra("isNoticeShow", true).putExtra("VoteTishi", true));
        settle();
        // Each entry lists the view to click, the screen it must start, and its dot id, or 0 when
        // it has no dot.
        Object[][] entries = {{R.id.class_notice_text, HistoryNoticeActivity.class, R.id.tishidian_image},
                {R.id.class_toupiao_text, VoteActivity.class, R.id.toupiao_tishi}, {R.id.aishang_langdu, EightReadHomeActivity.class, R.id.langdu_tishi},
                {R.id.class_album_text, ClassAlbumActivity.class, 0}, {R.id.ke_cheng_biao_text, NewCourseActivity.class, 0},
                {R.id.xiaoyuan_fengcai_text, XiaoYuanFengCaiActivity.class, 0}, {R.id.jiaoyu_gengduo, JiaoYuZiXunActivity.class, 0}};
        for (Object[] e : entries) {
            int dot = (Integer) e[2];
            if (dot != 0) assertTrue(shown(main, dot));
            click(main, (Integer) e[0]);
            next(main, (Class<?>) e[1]);
            if (dot != 0) assertFalse(shown(main, dot));
        }
        RecyclerView vr = (RecyclerView) ((ViewGroup) main.findViewById(R.id.vr_banner)).getChildAt(0);
        assertEquals(3, vr.getAdapter().getItemCount());
        // Measuring and laying out binds the horizontal list's items so its first child can be
        // clicked.
        vr.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        vr.layout(0, 0, 1080, 300);
        for (View v : new View[]{main.findViewById(R.id.dingxiang_relat), main.findViewById(R.id.vr_title), vr.getChildAt(0).findViewById(R.id.vr_img)}) {
            // Cleared before each click so the toast read belongs to that click.
            ShadowToast.reset();
            v.performClick();
            assertEquals("敬请期待！", toast());
        }
        // None of the three placeholder views started a screen.
        assertNull(started(main));
    }

    @Test
    public void dotsFollowTheReadingStatusAndTheBroadcasts() {
        // Registered so events can count the msgComeEvents posted.
        EventBus.getDefault().register(this);
        List<ReadingRoutes.Reading> readings = Store.get().table("readings", ReadingRoutes.Reading.class);
        // Only readings without a task are marked opened, so an unread task reading keeps the
        // reading dot on.
        for (ReadingRoutes.Reading r : readings) if (r.taskId == null) r.openedBy.add("t1");
        MainActivity main = main();
        assertTrue("reading task on, one-to-one off", shown(main, R.id.langdu_tishi));
        for (ReadingRoutes.Reading r : readings) r.openedBy.add("t1");
        // Once all readings are opened, a pause and resume reloads the status and the dot goes.
        ctl.pause().resume();
        settle();
        assertFalse(shown(main, R.id.langdu_tishi));
        ((TextView) main.findViewById(R.id.xiao_u_notice_time)).setText("");
        main.sendBroadcast(new Intent("voteAddNoteIntentFilter").putExtra("isNoticeShow", true));
        settle();
        assertTrue(shown(main, R.id.tishidian_image));
        // Each broadcast flag shows only its own dot and hides the other.
        assertFalse(shown(main, R.id.toupiao_tishi));
        assertEquals("refetched", "期中复习安排", title(main, R.id.xiao_u_notice_time));
        main.sendBroadcast(new Intent("voteAddNoteIntentFilter").putExtra("VoteTishi", true));
        settle();
        assertTrue(shown(main, R.id.toupiao_tishi));
        assertFalse(shown(main, R.id.tishidian_image));
        // Two msgComeEvents arrived during the test.
        assertEquals(2, events);
    }

    private static void background() {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        // A cached importance makes the app count as in the background, so messages raise
        // notifications instead of in-app updates.
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    private static EMMessage receive(String from, String to, EMMessage.ChatType type, Object body, JSONObject ext) {
        // A String body is wrapped in a text body; anything else is cast to a message body.
        EMMessage m = EMClient.getInstance().chatManager().receiveMessage(from, to, type,
                body instanceof String ? new EMTextMessageBody((String) body) : (EMMessageBody) body, ext);
        settle();
        return m;
    }

    private static Notification notification() {
        // Every notification uses CANCEL_NOTICE_ID, so each one replaces the last.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(BaseActivity.CANCEL_NOTICE_ID);
    }

    /** The notification shown (each replaces the last) as "title|text", or null. */
    private static String notified() {
        Notification n = notification();
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE) + "|" + n.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void chatMessagesBroadcastInFrontAndNotifyBehind() throws Exception {
        MainActivity main = main();
        receive("notice", "hx_t1", Chat, "明天放假", null);
        // In the foreground, a message from "notice" shows the notice dot.
        assertTrue("notice broadcast", shown(main, R.id.tishidian_image));
        receive("admin", "hx_t1", Chat, "新动态", null);
        // A message from "admin" shows the dynamic tab's badge.
        assertEquals(View.VISIBLE, ((TabLayout) main.findViewById(R.id.tab)).getTabAt(2).getCustomView().findViewById(R.id.dongtai_tishi).getVisibility());
        assertNull("in front: no notification", notified());
        background();
        // The push extension's "cs" string carries a noticeId that ends up in the notification's
        // intent.
        receive("notice", "hx_t1", Chat, "明天放假", new JSONObject().put("em_apns_ext", new JSONObject().put("cs", "{\"noticeId\":\"n2\"}")));
        assertEquals("班级通知|明天放假", notified());
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(ReceiveNoticeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("n2", open.getStringExtra("notice_Id"));
        receive("vote", "hx_t1", Chat, "投票", null);
        // A vote message shows a fixed text, not the message body.
        assertEquals("班级投票|您有新的投票消息", notified());
        JSONObject parent = new JSONObject().put("userName", "王爸爸");
        // A direct message takes its title from the ext's userName.
        receive("hx_p1", "hx_t1", Chat, "老师您好", parent);
        assertEquals("王爸爸|老师您好", notified());
        receive("hx_p1", "hx_t1", Chat, new EMImageMessageBody("a.png"), parent);
        // An image body shows the image placeholder text.
        assertEquals("王爸爸|[图片]", notified());
        ctl.pause().resume();
        // Resuming the main screen cancels the notification.
        assertNull("cleared on resume", notified());
    }

    @Test
    public void aMutedGroupNotifiesOnlyWhenTheUserIsMentioned() throws Exception {
        // Adding t1 to grp102's disturb list mutes that group for t1.
        for (ContactsRoutes.Group g : Store.get().table("groups", ContactsRoutes.Group.class)) if (g.groupId.equals("grp102")) g.disturb.add("t1");
        main();
        background();
        JSONObject ext = new JSONObject().put("userName", "陈爸爸").put("grade", "一年级2班");
        receive("hx_p3", "grp102", GroupChat, "开会", ext);
        assertNull(notified());
        // put returns the same ext object, so each later message carries the updated mention list;
        // mentioning another user stays silent.
        receive("hx_p3", "grp102", GroupChat, "开会", ext.put("em_at_list", new JSONArray().put("hx_t2")));
        assertNull(notified());
        receive("hx_p3", "grp102", GroupChat, "请李老师", ext.put("em_at_list", new JSONArray().put("hx_t1")));
        // A mention of t1 breaks through the mute: the title is the ext's grade and the text is
        // "name:body".
        assertEquals("一年级2班|陈爸爸:请李老师", notified());
        receive("hx_p1", "grp101", GroupChat, "大家好", new JSONObject().put("userName", "王爸爸").put("grade", "一年级1班"));
        // grp101 is not muted, so it notifies without a mention.
        assertEquals("not muted", "一年级1班|王爸爸:大家好", notified());
    }

    private static void revoke(String from, EMMessage m, int chatType) throws Exception {
        // A recall is a REVOKE_FLAG command whose ext names the message id, a chat-type number and
        // the conversation it belongs to.
        receive(from, "hx_t1", Chat, new EMCmdMessageBody("REVOKE_FLAG"),
                new JSONObject().put("msgId", m.getMsgId()).put("chatType", chatType).put("toChatUsername", m.getTo()));
    }

    @Test
    public void aRecallRemovesOnlyAMessageOfTheCommandsSender() throws Exception {
        main();
        EMChatManager chat = EMClient.getInstance().chatManager();
        EMMessage group = receive("hx_p1", "grp101", GroupChat, "发错了", null), single = receive("hx_p1", "hx_t1", Chat, "发错了", null);
        // hx_p2 did not send the group message, so this recall must be ignored.
        revoke("hx_p2", group, 2);
        revoke("hx_p1", single, 1);
        waitFor(() -> chat.getConversation("hx_p1").getMessage(single.getMsgId(), false) == null);
        // Checked after the sender's own recall completed, so the ignored command has had the same
        // time to act.
        assertNotNull("another sender's recall is ignored", chat.getConversation("grp101").getMessage(group.getMsgId(), false));
        revoke("hx_p1", group, 2);
        // The sender's recall removes the group message, asynchronously.
        waitFor(() -> chat.getConversation("grp101").getMessage(group.getMsgId(), false) == null);
    }

    @Test
    public void onlyAHigherVersionOpensTheUpdateDialogAndAForeignApkIsNotInstalled() {
        MainScreenRoutes.Version v = new MainScreenRoutes.Version();
        v.client = 2;
        // A versionCode higher than the installed one makes the update dialog appear.
        v.versionCode = 2;
        v.versionNo = "1.1";
        v.versionInfo = "修复已知问题";
        v.downUrl = "zhixueu-1.1.apk";
        Store.get().table("appVersions", MainScreenRoutes.Version.class).add(v);
        MainActivity main = main();
        View w = updateDialog().getWindow().getDecorView();
        assertEquals("1.1", text(w, R.id.banbenhao));
        assertEquals("有新版本了哦", text(w, R.id.banben_title));
        assertEquals("修复已知问题", text(w, R.id.banben_content));
        w.findViewById(R.id.banben_xiazai).performClick();
        assertEquals(View.INVISIBLE, w.findViewById(R.id.banben_xiazai).getVisibility());
        // Starting the download hides the download button and shows the progress view.
        assertEquals(View.VISIBLE, w.findViewById(R.id.ppv).getVisibility());
        File apk = new File(Environment.getExternalStorageDirectory(), "AutoUpdate/AutoUpdate.apk");
        // The download is done when the file reaches 1024 bytes.
        waitFor(() -> apk.length() == 1024);
        settle();
        assertNull(started(main));
        // No install was started for the downloaded file, and the dialog still blocks the screen.
        assertNotNull("still blocking", updateDialog());
    }

    @Test
    public void aStoredErrorReportIsPosted() {
        String[] keys = {"user_phone", "content", "time", "type", "edition", "phone_type", "user_type"};
        String[] values = {T1, "java.lang.NullPointerException", "2024-10-12 08:00:00", "1", "1.0", "Pixel", "2"};
        // The flag plus the seven stored fields form a pending error report.
        SPDataUtils.put(app(), "ifwrong", true);
        for (int i = 0; i < keys.length; i++) SPDataUtils.put(app(), keys[i], values[i]);
        main();
        List<Map> logs = Store.get().table("errorLogs", Map.class);
        waitFor(() -> !logs.isEmpty());
        // Each posted field equals the stored value.
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], values[i], logs.get(0).get(keys[i]));
    }

    @Test
    public void signedInElsewhereOrRemovedLogsOut() {
        MainActivity main = main();
        // Code 2 does not log the user out.
        EMClient.getInstance().disconnect(2);
        settle();
        assertFalse(main.isFinishing());
        String warning = "账号在其他设备登录，如不是本人操作请尽快修改密码！";
        EMClient.getInstance().disconnect(207);
        settle();
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // Code 207 logs out to the login screen without the warning toast and clears the user,
        // login flag, chat login and server session.
        assertNotEquals(warning, toast());
        assertNull(AccountUtils.getUser());
        assertFalse(AccountUtils.getInstance(app()).getIsLogin());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertTrue("token ended", Store.get().sessions.isEmpty());
        ctl.pause().stop().destroy();
        main = main();
        // Code 206 also logs out, but with the warning toast.
        EMClient.getInstance().disconnect(206);
        settle();
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(warning, toast());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryScreen() throws Exception {
        MainActivity main = main();
        click(main, R.id.xiaoyuan_fengcai_text);
        Activity other = launch(XiaoYuanFengCaiActivity.class, next(main, XiaoYuanFengCaiActivity.class));
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        // 2100 ms is past the 2-second window, so the next back counts as a first press again.
        Thread.sleep(2100);
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // A second back within the window closes the main screen and the other open screen.
        assertTrue(other.isFinishing());
    }

    /** Taps 扫一扫, reads the code in the scanner and hands its result back. */
    private static void scan(MainActivity main, String code) {
        click(main, R.id.shao_yi_sao);
        Intent scan = next(main, CaptureActivity.class);
        CaptureActivity cap = launch(CaptureActivity.class, scan);
        // The scanner's content holds a form: a text field for the code, then the button that
        // returns it.
        ViewGroup form = (ViewGroup) ((ViewGroup) cap.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        // Hands the scanner's result back to the main screen as the answer to the scan intent.
        shadowOf(main).receiveResult(scan, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
        settle();
    }

    @Test
    public void aScannedCodeConfirmsTheWebLogin() {
        MainActivity main = main();
        click(main, R.id.shao_yi_sao);
        assertArrayEquals(new String[]{CAMERA}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Without camera permission, the scan button only asks for it and starts nothing.
        assertNull(started(main));
        shadowOf(app()).grantPermissions(CAMERA);
        scan(main, "");
        // An empty code is refused with a toast.
        assertEquals("二维码错误请从新扫描", toast());
        assertNull(started(main));
        scan(main, "qr-7f3a9c");
        Intent confirm = next(main, ScavengingLoginActivity.class);
        ScavengingLoginActivity web = launch(ScavengingLoginActivity.class, confirm);
        click(web, R.id.confirm_login);
        waitFor(web::isFinishing);
        // Confirming records the QR login for t1 on the server.
        assertEquals("t1", Store.get().table("qrLogins", MainScreenRoutes.QrLogin.class).get(0).userId);
        web = launch(ScavengingLoginActivity.class, confirm);
        click(web, R.id.confirm_login);
        waitFor(() -> "二维码已使用，请刷新网页后重新扫描".equals(toast()));
        // Confirming the same code again is refused, and the confirmation screen stays open.
        assertFalse(web.isFinishing());
    }

    @Test
    public void newsPageTenAtATimeAndRetryOffline() {
        MainActivity main = main();
        // Offline before opening, the list screen shows its no-network view.
        online(false);
        click(main, R.id.jiaoyu_gengduo);
        JiaoYuZiXunActivity news = launch(JiaoYuZiXunActivity.class, next(main, JiaoYuZiXunActivity.class));
        assertTrue(shown(news, R.id.wuwangluo_image));
        assertEquals("无网络连接，请检查您的网络！", toast());
        online(true);
        // Back online, tapping that view retries and loads page 1.
        click(news, R.id.wuwangluo_image);
        assertFalse(shown(news, R.id.wuwangluo_image));
        ListView list = news.findViewById(R.id.jiaoyu_list);
        SmartRefreshLayout refresh = news.findViewById(R.id.jiaoyu_shuaxin);
        assertEquals(10, list.getAdapter().getCount());
        refresh.autoLoadMore();
        settle();
        // Page 1 has 10 items and page 2 has 2, so load-more gives 12; a refresh returns to 10.
        assertEquals(12, list.getAdapter().getCount());
        refresh.autoRefresh();
        settle();
        assertEquals(10, list.getAdapter().getCount());
        tapRow(list, 9);
        // The tenth row opens article 3 without sharing.
        web(next(news, BaseWebViewActivity.class), H5 + "articleDetail?article_id=3", "教育资讯", false);
    }

    @Test
    public void schoolShowcaseShowsTheSchoolsBannerAndPosts() {
        MainActivity main = main();
        click(main, R.id.xiaoyuan_fengcai_text);
        Intent open = next(main, XiaoYuanFengCaiActivity.class);
        // Built through a controller so it can be paused and resumed after the data changes.
        ActivityController<XiaoYuanFengCaiActivity> screen = Robolectric.buildActivity(XiaoYuanFengCaiActivity.class, open).setup();
        settle();
        XiaoYuanFengCaiActivity show = screen.get();
        ListView list = show.findViewById(R.id.xiao_yuan_feng_cai_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("秋季植树", text(row(list, 1), R.id.item_xiao_yuan_feng_cai_title));
        tapRow(list, 1);
        web(next(show, BaseWebViewActivity.class), H5 + "schoolShowDet?agency_show_id=33", "校园风采", true);
        tapBanner(show, R.id.xiao_yuan_feng_cai_banner);
        web(next(show, BaseWebViewActivity.class), H5 + "schoolShowDet?agency_show_id=31", "校园风采", true);
        List<MainScreenRoutes.Item> shows = Store.get().table("schoolShows", MainScreenRoutes.Item.class);
        // An empty id on the first show makes the refreshed banner's tap show an error toast and
        // start nothing.
        shows.get(0).id = "";
        screen.pause().resume();
        settle();
        tapBanner(show, R.id.xiao_yuan_feng_cai_banner);
        assertEquals("数据异常,请稍后重试", toast());
        assertNull(started(show));
        shows.clear();
        show = launch(XiaoYuanFengCaiActivity.class, open);
        assertTrue(shown(show, R.id.wushuju_image));
        // With no shows at all, a freshly launched screen shows the empty view and hides the
        // banner.
        assertFalse(shown(show, R.id.xiao_yuan_feng_cai_banner));
    }
}
