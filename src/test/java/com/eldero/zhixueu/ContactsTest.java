package com.eldero.zhixueu;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.androidkun.xtablayout.XTabLayout;
import com.eldero.server.*;
import com.eldero.zhixueu.activity.*;
import com.hyphenate.chat.*;
import com.hyphenate.easeui.domain.*;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.json.JSONObject;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Contacts, class groups and chat. */
public class ContactsTest extends AppTest {
    private ActivityController<MainActivity> main;

    /** Logs in; the main screen on tab (1: 通讯录 with its child tab 消息). */
    private MainActivity main(String phone, int tab) {
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login(phone, PASSWORD)).getNextStartedActivity()).setup();
        ((TabLayout) main.get().findViewById(R.id.tab)).getTabAt(tab).select();
        settle();
        return main.get();
    }

    private void resumeMain() {
        main.pause().resume();
        settle();
    }

    /** Child tab 班级: the list of groups. */
    private static ListView groups(MainActivity main) {
        ((XTabLayout) main.findViewById(R.id.details_tab)).getTabAt(1).select();
        settle();
        ViewGroup pager = main.findViewById(R.id.details_pager);
        for (int i = 0; ; i++) if (pager.getChildAt(i) instanceof ListView) return (ListView) pager.getChildAt(i);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        settle();
    }

    private static int find(ListView list, String text) {
        for (int i = 0; ; i++) if (texts(row(list, i)).contains(text)) return i;
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The skip+1-th view of the type in the tree. */
    private static <T extends View> T first(View v, Class<T> type, int skip) {
        List<View> all = new ArrayList<>(Collections.singletonList(v));
        for (int i = 0; i < all.size(); i++)
            if (all.get(i) instanceof ViewGroup) for (int j = 0; j < ((ViewGroup) all.get(i)).getChildCount(); j++) all.add(((ViewGroup) all.get(i)).getChildAt(j));
        all.removeIf(x -> !type.isInstance(x));
        return type.cast(all.get(skip));
    }

    private static <T extends View> T first(Activity a, Class<T> type) {
        return first(a.getWindow().getDecorView(), type, 0);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }

    /** A text for T1 arrives. */
    private static void receive(String from, String text, String... ext) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < ext.length; i += 2) o.put(ext[i], ext[i + 1]);
        EMClient.getInstance().chatManager().receiveMessage(from, "hx_t1", EMMessage.ChatType.Chat, new EMTextMessageBody(text), o);
    }

    private static void send(Activity chat, String text) {
        first(chat, EditText.class).setText(text);
        first(chat, Button.class).performClick();
        settle();
    }

    private static EMConversation conversation(String id) {
        return EMClient.getInstance().chatManager().getConversation(id);
    }

    private static ContactsRoutes.Group group(String id) {
        for (ContactsRoutes.Group g : Store.get().table("groups", ContactsRoutes.Group.class)) if (g.id.equals(id)) return g;
        return null;
    }

    private GroupChatActivity groupChat(String phone, String name) throws Exception {
        MainActivity main = main(phone, 1);
        ListView groups = groups(main);
        tap(groups, find(groups, name));
        return follow(main);
    }

    private MailListParentsAddTeachersActivity groupInfo(String phone, String name) throws Exception {
        GroupChatActivity chat = groupChat(phone, name);
        click(chat, R.id.group_info);
        return follow(chat);
    }

    private static int members(MailListParentsAddTeachersActivity info, int page) {
        return ((RecyclerView) ((ViewPager) info.findViewById(R.id.vp_mail)).getChildAt(page).findViewById(R.id.rv_people)).getAdapter().getItemCount();
    }

    @Test
    public void conversationsNewestFirstWithUnreadAndSystemNamesAndDelete() throws Exception {
        MainActivity main = main(T1, 1);
        ListView list = main.findViewById(R.id.mail_list_chat_list_view);
        assertEquals(View.VISIBLE, main.findViewById(R.id.wuxiaoxi).getVisibility());
        receive("notice", "新通知");
        for (int i = 0; i < 100; i++) receive("hx_p1", "消息" + i, "userName", "王爸爸");
        receive("hx_t2", "下午开会", "userName", "张老师");
        settle();
        // shown while the list is open: the list listens for messages
        String[][] rows = {{"张老师", "下午开会", "1"}, {"王爸爸", "消息99", "99+"}, {"班级通知", "新通知", "1"}};
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], text(row(list, i), R.id.item_mail_list_chat_name));
            assertEquals(rows[i][1], text(row(list, i), R.id.item_mail_list_chat_content));
            assertEquals(rows[i][2], text(row(list, i), R.id.item_mail_list_chat_wei_du));
        }
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, list.getAdapter().getCount());
        assertNull(conversation("hx_t2"));
    }

    @Test
    public void chatFromConversationSendsTextAndSystemChatHasNoInput() throws Exception {
        MainActivity main = main(T1, 1);
        receive("hx_t2", "在吗", "userName", "张老师", "Pic", "http://x/t2.png");
        receive("vote", "新投票");
        settle();
        ListView list = main.findViewById(R.id.mail_list_chat_list_view);
        tap(list, 1);
        assertEquals("http://x/t2.png", shadowOf(main).peekNextStartedActivity().getStringExtra("toAvatar"));
        SingleChatActivity chat = follow(main);
        assertEquals("张老师", text(chat, R.id.base_middle_bar));
        send(chat, "在的");
        resumeMain();
        assertTrue(texts(row(list, 0)).startsWith("张老师|在的|"));
        tap(list, 1);
        SingleChatActivity system = follow(main);
        assertEquals("班级投票", text(system, R.id.base_middle_bar));
        assertFalse(first(system, EditText.class).isShown());
    }

    private SearchersActivity search() throws Exception {
        MainActivity main = main(T1, 1);
        click(main, R.id.line_layout_re);
        return follow(main);
    }

    private static ListView query(SearchersActivity search, String name) {
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(name, false);
        settle();
        return search.findViewById(R.id.search_teacher_parent_list);
    }

    @Test
    public void searchOpensTeacherChatOrStudentCard() throws Exception {
        SearchersActivity search = search();
        query(search, "没这人");
        assertEquals("没有该联系人！", toast());
        tap(query(search, "张"), 0);
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hx_t2", chat.getStringExtra("userId"));
        tap(query(search, "王"), 0);
        assertEquals("王小明", text(follow(search), R.id.student_name));
    }

    @Test
    public void studentCardSendsMessageAndDials() throws Exception {
        Store.get().students.get(1).parents.get(0).huanxinId = "";
        SearchersActivity search = search();
        tap(query(search, "小明"), 0);
        StudentDetailsActivity card = follow(search);
        View parent = row(card.findViewById(R.id.student_relative_layout), 0);
        parent.findViewById(R.id.btn_send_massege).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals("hx_p1", chat.getStringExtra("userId"));
        assertEquals("王爸爸", chat.getStringExtra("toName"));
        parent.findViewById(R.id.rl_phone_layout).performClick();
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        tap(query(search, "芳芳"), 0);
        row(follow(search).findViewById(R.id.student_relative_layout), 0).findViewById(R.id.btn_send_massege).performClick();
        assertEquals("缺少环信id", toast());
    }

    private static void newGroupName(MainActivity main, String name) {
        click(main, R.id.fragment_mail_text);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_xinjianfenzhu_edit)).setText(name);
        d.findViewById(R.id.dialog_xinjianfenzhu_queren).performClick();
        settle();
    }

    /** On the class step, opens the first class's people, lets `pick` choose, and takes back the choice. */
    private static void pickMembers(NewGroupGetClassActivity1 step, Consumer<ParentsOfClassTeachers1> pick) throws Exception {
        row(step.findViewById(R.id.select_list), 0).findViewById(R.id.item_group_class_select_rly).performClick();
        Intent asked = shadowOf(step).peekNextStartedActivity();
        ParentsOfClassTeachers1 people = follow(step);
        pick.accept(people);
        click(people, R.id.select_wancheng);
        shadowOf(step).receiveResult(asked, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        settle();
    }

    @Test
    public void groupNameAnsweredAfterTheListLeftOpensNothing() throws Exception {
        MainActivity m = main(T1, 1);
        groups(m);
        shadowOf(m).clearNextStartedActivities();
        click(m, R.id.fragment_mail_text);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_xinjianfenzhu_edit)).setText("春游小组");
        d.findViewById(R.id.dialog_xinjianfenzhu_queren).performClick();
        android.support.v4.app.FragmentManager fm = m.getSupportFragmentManager();
        for (android.support.v4.app.Fragment f : fm.getFragments())
            if (f instanceof com.eldero.zhixueu.fragment.MailListFragment) fm.beginTransaction().remove(f).commitNow();
        settle();
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void createGroupChecksNameAndMembers() throws Exception {
        MainActivity main = main(T1, 1);
        ListView groups = groups(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_mail_text).getVisibility());
        newGroupName(main, "  ");
        assertEquals("请填写组名！", toast());
        newGroupName(main, "教研组");
        assertEquals("该组名已存在", toast());
        newGroupName(main, "春游小组");
        NewGroupGetClassActivity1 step = follow(main);
        click(step, R.id.select_btn);
        assertEquals("您没有选择组成员！", toast());
        pickMembers(step, people -> {
            ListView teachers = people.findViewById(R.id.teachers_team_list), students = people.findViewById(R.id.parents_team_list);
            assertEquals(1, teachers.getAdapter().getCount());
            tap(teachers, 0);
            assertEquals("全选", text(people, R.id.tv_quanxuan));
            click(people, R.id.tv_quanxuan);
            assertEquals("取消全选", text(people, R.id.tv_quanxuan));
            click(people, R.id.tv_quanxuan);
            tap(students, 0);
            tap(students, 1);
            tap(teachers, 0);
            assertEquals("取消全选", text(people, R.id.tv_quanxuan));
        });
        row(step.findViewById(R.id.select_list), 0);
        assertEquals("确定 (已选3人)", text(step, R.id.select_btn));
        click(step, R.id.select_btn);
        assertEquals("创建成功", toast());
        resumeMain();
        assertTrue(texts(row(groups, find(groups, "春游小组"))).contains("（4人）"));
    }

    @Test
    public void groupChatSendsTextAndMutedMemberCannotType() throws Exception {
        GroupChatActivity chat = groupChat(T1, "一年级1班");
        assertEquals("一年级1班", text(chat, R.id.title_text));
        send(chat, "明天春游");
        assertEquals("txt:明天春游", conversation("grp101").getLastMessage().getBody().toString());
        click(chat, R.id.getnotice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(chat, R.id.getnotice);
        assertEquals("期中复习安排", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.notice_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_xiangqing).performClick();
        assertEquals("n2", shadowOf(chat).getNextStartedActivity().getStringExtra("notice_Id"));

        group("g101").muted.add("t2");
        NoticeRoutes.notices().clear();
        chat = groupChat(T2, "一年级1班");
        assertFalse(first(chat, EditText.class).isEnabled());
        click(chat, R.id.getnotice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(chat, R.id.getnotice);
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_xiangqing).performClick();
        assertEquals("您还没有收到通知!", toast());
    }

    @Test
    public void groupInfoPagesMembersByEightAndKeepsDoNotDisturb() throws Exception {
        for (int i = 0; i < 7; i++) {
            Store.Student s = new Store.Student();
            s.id = "x" + i;
            s.name = "学生" + i;
            s.classId = "101";
            Store.get().students.add(s);
        }
        MailListParentsAddTeachersActivity info = groupInfo(T1, "一年级1班");
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.ll_mail_point)).getChildCount());
        assertEquals(8, members(info, 0));
        assertEquals(3, members(info, 1));
        RecyclerView page = ((ViewPager) info.findViewById(R.id.vp_mail)).getChildAt(0).findViewById(R.id.rv_people);
        page.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_click).performClick();
        assertEquals("hx_t2", shadowOf(info).getNextStartedActivity().getStringExtra("userId"));
        page.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_click).performClick();
        assertEquals("王小明", shadowOf(info).getNextStartedActivity().getStringExtra("name"));
        assertEquals("共0名成员被禁言", text(info, R.id.mail_group_jinyan_list));
        assertEquals(View.GONE, info.findViewById(R.id.mail_ungroup).getVisibility());
        click(info, R.id.mail_group_class_name_div);
        assertEquals("原班级无法修改名称！", toast());
        click(info, R.id.mail_message_check_switch);
        assertTrue(group("g101").disturb.contains("t1"));
        click(info, R.id.mail_group_chakangenduo);
        assertEquals(7, query(follow(info), "学生").getAdapter().getCount());
    }

    @Test
    public void headChangesGroupPictureOthersMayNot() throws Exception {
        MailListParentsAddTeachersActivity info = groupInfo(T1, "一年级1班");
        click(info, R.id.mail_group_class_img_div);
        ShadowDialog.getLatestDialog().findViewById(R.id.video_album_tv).performClick();
        ImageItem picked = new ImageItem();
        picked.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new.png").getPath();
        try (OutputStream out = new FileOutputStream(picked.path)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(picked))));
        settle();
        assertEquals("修改成功", toast());
        assertTrue(group("g101").img.startsWith(StandInServer.MEDIA));

        MailListParentsAddTeachersActivity other = groupInfo(T2, "一年级1班");
        click(other, R.id.mail_group_class_img_div);
        assertEquals("您沒有权限修改！", toast());
        assertEquals(View.GONE, other.findViewById(R.id.mail_group_jingyan_div).getVisibility());
    }

    @Test
    public void customGroupHeadAddsAndRemovesMembersRenamesAndDissolves() throws Exception {
        MailListParentsAddTeachersActivity info = groupInfo(T1, "教研组");
        click(info, R.id.mail_add_group_personnel);
        NewGroupGetClassActivity1 step = follow(info);
        pickMembers(step, people -> {
            assertEquals(0, ((ListView) people.findViewById(R.id.teachers_team_list)).getAdapter().getCount()); // 张老师 is in it
            tap(people.findViewById(R.id.parents_team_list), 0);
        });
        click(step, R.id.select_btn);
        assertEquals("添加成功", toast());
        assertEquals(3, members(info, 0));

        click(info, R.id.mail_delete_group_personnel);
        DeleteGroupPeopelActivity delete = follow(info);
        tap(delete.findViewById(R.id.teachers_team_list), 0);
        tap(delete.findViewById(R.id.parents_team_list), 0);
        assertEquals("确定 (已选2人)", text(delete, R.id.select_wancheng));
        click(delete, R.id.select_wancheng);
        assertEquals("删除成功", toast());
        assertEquals(Set.of("t1"), group("g9001").teachers);
        assertEquals(1, members(info, 0));
        click(info, R.id.mail_delete_group_personnel);
        follow(info);
        assertEquals("无可选人员", toast());

        click(info, R.id.mail_group_class_name_div);
        assertEquals("g9001", shadowOf(info).getNextStartedActivity().getStringExtra("group_id"));
        click(info, R.id.mail_ungroup);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("删除成功", toast());
        assertNull(group("g9001"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void otherMembersOfCustomGroupMayNotChangeIt() throws Exception {
        MailListParentsAddTeachersActivity info = groupInfo(T1, "家委会");
        assertEquals(View.GONE, info.findViewById(R.id.mail_caozuo_div).getVisibility());
        click(info, R.id.mail_group_class_name_div);
        assertEquals("您沒有权限修改！", toast());
    }

    @Test
    public void headMutesMembersAndInfoCountsThem() throws Exception {
        MailListParentsAddTeachersActivity info = groupInfo(T1, "一年级1班");
        click(info, R.id.mail_group_jingyan_div);
        ListView people = follow(info).findViewById(R.id.user_name_list_view);
        assertEquals(3, people.getAdapter().getCount());
        tap(people, 0);
        tap(people, 1);
        assertEquals(Set.of("t2", "p1"), group("g101").muted);
        assertEquals("共2名成员被禁言", text(info, R.id.mail_group_jinyan_list));
        tap(people, 0);
        assertEquals("共1名成员被禁言", text(info, R.id.mail_group_jinyan_list));
        assertEquals(Set.of("p1"), group("g101").muted);
    }

    /** A picture arrives in the open class chat and is tapped (the viewer opens). */
    private static void openImage(GroupChatActivity chat) throws Exception {
        EMClient.getInstance().chatManager().receiveMessage("hx_t2", "grp101", EMMessage.ChatType.GroupChat,
                new EMImageMessageBody(StandInServer.MEDIA + "photo.png"), new JSONObject("{userName:张老师}"));
        settle();
        ListView messages = first(chat, ListView.class);
        tap(messages, messages.getAdapter().getCount() - 1);
    }

    /** Long press on the viewer's picture, then the menu's button. */
    private static void viewerMenu(Activity viewer, String button) {
        first(viewer, ImageView.class).performLongClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; ; i++) {
            Button b = first(menu, Button.class, i);
            if (b.getText().toString().equals(button)) {
                b.performClick();
                settle();
                return;
            }
        }
    }

    @Test
    public void collectsChatPictureIntoMyCollection() throws Exception {
        GroupChatActivity chat = groupChat(T1, "一年级1班");
        openImage(chat);
        viewerMenu(follow(chat), "收藏");
        assertEquals("收藏成功", toast());
        ContactsRoutes.Collection c = Store.get().table("collections", ContactsRoutes.Collection.class).get(2);
        assertEquals("张老师", c.userName);
        assertEquals(".png", c.suffix);
        ((TabLayout) main.get().findViewById(R.id.tab)).getTabAt(3).select();
        click(main.get(), R.id.rl_collect);
        assertEquals(3, ((ListView) follow(main.get()).findViewById(R.id.list_shouchang)).getAdapter().getCount());

        shadowOf((ConnectivityManager) chat.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openImage(chat);
        assertEquals("网络异常,请检查您的网络", toast());
    }

    private ZhuanFaActivity forwardScreen(GroupChatActivity chat) throws Exception {
        openImage(chat);
        viewerMenu(follow(chat), "转发");
        return follow(chat);
    }

    private static void choose(ZhuanFaActivity screen, int list, int position) {
        row(screen.findViewById(list), position).findViewById(R.id.rl_class_layout).performClick();
    }

    @Test
    public void forwardsToAtMostFiveTargets() throws Exception {
        ZhuanFaActivity forward = forwardScreen(groupChat(T1, "一年级1班"));
        click(forward, R.id.send_msg);
        assertEquals("请选择发送的班级或老师", toast());
        for (int i = 0; i < 4; i++) choose(forward, R.id.class_list, i);
        choose(forward, R.id.teacher_list, 0);
        choose(forward, R.id.teacher_list, 1);
        assertEquals("最多只能选五个哦", toast());
        choose(forward, R.id.teacher_list, 0);
        choose(forward, R.id.teacher_list, 1);
        click(forward, R.id.send_msg);
        assertEquals("已发送", toast());
        assertEquals(500, shadowOf(forward).getResultCode());
        for (String to : new String[]{"grp101", "grp102", "grp9001", "grp9002", "hx_t3"})
            assertEquals(EMMessage.Type.IMAGE, conversation(to).getLastMessage().getType());
        assertNull(conversation("hx_t2"));
    }

    @Test
    public void forwardsBySearchAndTellsTheOpenGroup() throws Exception {
        ZhuanFaActivity forward = forwardScreen(groupChat(T1, "一年级1班"));
        click(forward, R.id.sousuo_all);
        Intent asked = shadowOf(forward).peekNextStartedActivity();
        SouSuoActivity search = follow(forward);
        type(search, R.id.sousuo_edit, "没有");
        click(search, R.id.send_msg);
        assertEquals("没有该联系人", toast());
        type(search, R.id.sousuo_edit, "一年级1");
        click(search, R.id.send_msg);
        tap(search.findViewById(R.id.class_list), 0);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("已发送", toast());
        assertEquals(2, conversation("grp101").getAllMessages().size());
        shadowOf(forward).receiveResult(asked, shadowOf(search).getResultCode(), null);
        assertEquals(500, shadowOf(forward).getResultCode());
    }

    @Test
    public void myCollectionPreviewsBySuffixAndDeletes() throws Exception {
        MainActivity main = main(T1, 3);
        click(main, R.id.rl_collect);
        ShouCangActivity mine = follow(main);
        ListView list = mine.findViewById(R.id.list_shouchang);
        tap(list, find(list, "photo1"));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("com.EvveTro.pictureviewer.ImagePagerActivity", shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        tap(list, find(list, "教学计划.doc"));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/msword", open.getType());
        for (int i = 0; i < 2; i++) {
            list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
            dialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_no_data).getVisibility());
        assertTrue(Store.get().table("collections", ContactsRoutes.Collection.class).isEmpty());
    }
}
