/*
 * Robolectric tests that walk a teacher through the class notice screens: the received and sent
 * lists, a notice's detail, attachments, publishing, recall, receipts and the class picker.
 * NoticeRoutes.notices() is the notice data the screens load and change, so tests add to it before
 * opening a screen and check it afterwards. The private helpers lay out RecyclerViews at a fixed
 * size so rows exist, read texts, cut the network, tap dialog buttons, and hand a finished
 * screen's result back to its parent. The inherited helpers (login, follow, launch, settle,
 * waitFor, toast, click, type) are used throughout, and waitFor is the choice wherever the app
 * answers asynchronously.
 */
package com.eldero.zhixueu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.eldero.server.NoticeRoutes;
import com.eldero.server.NoticeRoutes.Notice;
import com.eldero.server.Store;
import com.eldero.zhixueu.activity.HistoryNoticeActivity;
import com.eldero.zhixueu.activity.IssueVoteActivity;
import com.eldero.zhixueu.activity.MainActivity;
import com.eldero.zhixueu.activity.NoReceiptStatisticsActivity;
import com.eldero.zhixueu.activity.NotificationReceiptActivity;
import com.eldero.zhixueu.activity.ReceiveNoticeDetailActivity;
import com.eldero.zhixueu.activity.RecriptNoticeActivity;
import com.eldero.zhixueu.activity.SelectClassActivity;
import com.eldero.zhixueu.activity.SendNewNoticeActivity;
import com.eldero.zhixueu.activity.SendNoticeDetailActivity;
import com.eldero.zhixueu.activity.StudentDetailsActivity;
import com.eldero.zhixueu.bean.ClassEntity;
import com.hyphenate.easeui.bean.CollectionEntity;
import com.hyphenate.easeui.domain.ShouCangActivity;
import com.hyphenate.easeui.domain.ZhuanFaActivity;
import com.hyphenate.easeui.utils.DynamicViodeActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests call login, follow, launch, settle, waitFor, toast, click, type and text unqualified
 * and without static imports, so these come through AppTest.
 */
public class NoticeTest extends AppTest {

    /** The home page's 班级通知 entry, as the app reaches the notice lists. */
    private HistoryNoticeActivity history() throws Exception {
        // login's screen starts the main screen and follow returns it; tapping the 班级通知 entry then
        // starts the history screen, which the second follow returns.
        MainActivity main = follow(login(T1, PASSWORD));
        main.findViewById(R.id.class_notice_text).performClick();
        return follow(main);
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        // Under Robolectric nothing lays out the window, so an explicit measure and layout at
        // 480×4000 makes the RecyclerView bind view holders; without it
        // findViewHolderForAdapterPosition returns null. The tall height lets every row in these
        // tests bind, including a full first page of ten.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 4000);
        return r;
    }

    private static int count(Activity a, int id) {
        // This counts the adapter's items, not the bound children, so rows outside the 4000-pixel
        // area still count; the layout pass runs first so that pending adapter updates are
        // applied.
        return list(a, id).getAdapter().getItemCount();
    }

    private static View row(Activity a, int id, int position) {
        // Throws a NullPointerException if the position is not bound, which here means the list
        // holds fewer rows than the test expects.
        return list(a, id).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void back(Activity from, Activity child) {
        // receiveResult matches the child's starting Intent to find the request code, then
        // delivers the child's result code and Intent to the parent's onActivityResult; settle
        // runs the reloads that this posts.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    private static Notice notice(String id) {
        // A linear search that gives null when no notice has the id, which lets tests assert that
        // a recalled notice is gone.
        for (Notice n : NoticeRoutes.notices()) if (n.id.equals(id)) return n;
        return null;
    }

    private static void offline() {
        // Clearing the active NetworkInfo makes any connectivity check in the app see no network
        // until the next test.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Taps a button of the dialog shown last. */
    private static void sheet(int id) {
        // getLatestDialog is the dialog created most recently, so this must be called after the
        // tap that shows the sheet and before any other dialog opens.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    @Test
    public void listsShowReceivedAndSentNoticesOfTheCurrentClass() throws Exception {
        HistoryNoticeActivity h = history();
        assertEquals("一年级1班", text(h, R.id.title_text));
        assertEquals("发送的通知", ((ViewPager) h.findViewById(R.id.notice_pager)).getAdapter().getPageTitle(1));
        assertEquals(2, count(h, R.id.received_recyclerview));
        View read = row(h, R.id.received_recyclerview, 0), unread = row(h, R.id.received_recyclerview, 1);
        assertEquals("张老师·一年级1班", text(read, R.id.tv_item_notice_name));
        assertEquals("期中复习安排", text(read, R.id.tv_title));
        assertEquals(INVISIBLE, read.findViewById(R.id.iv_unread).getVisibility());
        assertEquals(VISIBLE, unread.findViewById(R.id.iv_unread).getVisibility());
        assertNotNull(((ImageView) unread.findViewById(R.id.iv_unread)).getDrawable());
        assertEquals(2, count(h, R.id.send_recyclerview));
        // Sent rows reuse the row layout, but the unread dot never shows on them.
        for (int i = 0; i < 2; i++) assertEquals(INVISIBLE, row(h, R.id.send_recyclerview, i).findViewById(R.id.iv_unread).getVisibility());
        assertEquals(GONE, row(h, R.id.send_recyclerview, 0).findViewById(R.id.tv_notice_need_reply).getVisibility());
        assertEquals(VISIBLE, row(h, R.id.send_recyclerview, 1).findViewById(R.id.tv_notice_need_reply).getVisibility());

        // A refresh while offline shows the no-network image and keeps the two rows already loaded
        // rather than clearing them.
        offline();
        ((SmartRefreshLayout) h.findViewById(R.id.received_refresh)).autoRefresh();
        settle();
        assertEquals(VISIBLE, shown(h, R.id.nowangluo_image1));
        assertEquals(2, count(h, R.id.received_recyclerview));
    }

    @Test
    public void nextPageAppendsAndRefreshReplaces() throws Exception {
        for (int i = 0; i < 24; i++) {
            Notice n = new Notice();
            n.id = "p" + i;
            n.userId = i % 2 == 0 ? "t1" : "t2";
            n.classIds.add("101");
            n.title = "通知" + i;
            // Seconds run from 10 to 33, always two digits, so the timestamps sort as text in
            // creation order.
            n.createdTime = "2024-11-01 09:00:" + (10 + i);
            NoticeRoutes.notices().add(n);
        }
        HistoryNoticeActivity h = history();
        // Newest comes first: i = 23 has the latest time, 09:00:33, and is odd, so t2 sent it and
        // it heads the received list.
        assertEquals("通知23", text(row(h, R.id.received_recyclerview, 0), R.id.tv_title));
        for (int id : new int[]{R.id.received_refresh, R.id.send_refresh}) {
            // Each refresh layout is paired with the list it reloads.
            int list = id == R.id.received_refresh ? R.id.received_recyclerview : R.id.send_recyclerview;
            SmartRefreshLayout refresh = h.findViewById(id);
            assertEquals(10, count(h, list));
            // A loaded first page of 10 plus a load-more brings the remaining 4 (14 in all); a
            // refresh then goes back to the first page of 10.
            refresh.autoLoadMore();
            settle();
            assertEquals(14, count(h, list));
            refresh.autoRefresh();
            settle();
            assertEquals(10, count(h, list));
        }
    }

    @Test
    public void pickingAnotherClassReloadsBothTabs() throws Exception {
        HistoryNoticeActivity h = history();
        // Tapping the title opens a dialog of the teacher's classes, and item 1 is the second
        // class.
        h.findViewById(R.id.title_text).performClick();
        ListView classes = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_class_list_view);
        classes.performItemClick(classes.getAdapter().getView(1, null, classes), 1, 1);
        settle();
        assertEquals("一年级2班", text(h, R.id.title_text));
        // 一年级2班 has nothing received, so the empty-data image shows, and one sent notice.
        assertEquals(0, count(h, R.id.received_recyclerview));
        assertEquals(VISIBLE, shown(h, R.id.noshuju_image));
        assertEquals(1, count(h, R.id.send_recyclerview));
        assertEquals("家长会", text(row(h, R.id.send_recyclerview, 0), R.id.tv_title));
    }

    @Test
    public void readingAnUnreadNoticeClearsItsDot() throws Exception {
        // Row 1 is the unread notice n1; its detail has two images and no file attachment.
        HistoryNoticeActivity h = history();
        row(h, R.id.received_recyclerview, 1).performClick();
        ReceiveNoticeDetailActivity d = follow(h);
        assertEquals("秋游通知", text(d, R.id.send_notice_detail_class));
        assertEquals("张老师", text(d, R.id.send_notice_teacher_name));
        assertEquals(VISIBLE, shown(d, R.id.notice_img_detail_recyclerView));
        assertEquals(GONE, shown(d, R.id.send_wenjain_div));
        ViewGroup grid = row(d, R.id.notice_img_detail_recyclerView, 0).findViewById(R.id.layout_nine_grid);
        assertEquals(2, grid.getChildCount());
        // Tapping the second image opens the pager at position 2 of 2.
        grid.getChildAt(1).performClick();
        Activity pager = follow(d);
        assertEquals("2/2", text(pager, R.id.image_pager_number));
        // readBy is checked before the result is handed back, so the server records the read when
        // the detail opens, not when the list reloads.
        assertTrue(notice("n1").readBy.contains("t1"));
        back(h, d);
        // After the result comes back, the list row's dot is hidden.
        assertEquals(INVISIBLE, row(h, R.id.received_recyclerview, 1).findViewById(R.id.iv_unread).getVisibility());
    }

    private ReceiveNoticeDetailActivity received(String id) {
        // Skips the list: logs in and opens the detail directly with the extras the list passes,
        // notice_Id and position.
        login(T1, PASSWORD);
        return launch(ReceiveNoticeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReceiveNoticeDetailActivity.class)
                .putExtra("notice_Id", id).putExtra("position", 0));
    }

    @Test
    public void attachmentIsCollectedAndForwarded() throws Exception {
        // n2 carries a file named 复习计划 with suffix pdf, shown in the send_wenjain_div area that
        // opens the action sheet.
        ReceiveNoticeDetailActivity d = received("n2");
        assertEquals("复习计划", text(d, R.id.send_file_name_text));
        d.findViewById(R.id.send_wenjain_div).performClick();
        // The sheet's git button stores a favourite for this user and notice, which the favourites
        // screen then lists with the file's name and suffix.
        sheet(R.id.git);
        assertEquals("收藏成功", toast());
        CollectionEntity f = (CollectionEntity) ((ListView) launch(ShouCangActivity.class).findViewById(R.id.list_shouchang)).getAdapter().getItem(0);
        assertEquals(Arrays.asList("t1", "n2", "复习计划", "pdf"), Arrays.asList(f.userId, f.noticeId, f.fileName, f.suffix));

        d.findViewById(R.id.send_wenjain_div).performClick();
        // video_album_tv downloads the file and then starts ZhuanFaActivity with the sender's
        // name, the name joined to its suffix, and the path of a file now on disk; the download
        // runs asynchronously, hence waitFor.
        sheet(R.id.video_album_tv);
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent forward = shadowOf(d).getNextStartedActivity();
        assertEquals(ZhuanFaActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals("李老师", forward.getStringExtra("userName"));
        assertEquals("复习计划.pdf", forward.getStringExtra("fileName"));
        assertTrue(new File(forward.getStringExtra("filePath")).isFile());

        // Changing the notice's fileUrl on the server makes the next download fail, and the screen
        // reports this with a toast instead of starting anything.
        notice("n2").fileUrl = "http://app.campus.example:8081/gone";
        ReceiveNoticeDetailActivity broken = received("n2");
        broken.findViewById(R.id.send_wenjain_div).performClick();
        sheet(R.id.video_album_tv);
        waitFor(() -> "下载文件失败,请稍后重试...".equals(toast()));
    }

    @Test
    public void previewOpensImagesVideosOrTheDownloadedFile() throws Exception {
        String[][] cases = {{"jpg", ImagePagerActivity.class.getName()}, {"mp4", DynamicViodeActivity.class.getName()}, {"pdf", Intent.ACTION_VIEW}};
        for (String[] c : cases) {
            notice("n2").suffix = c[0];
            ReceiveNoticeDetailActivity d = received("n2");
            d.findViewById(R.id.send_wenjain_div).performClick();
            sheet(R.id.photo_album_tv);
            waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
            Intent next = shadowOf(d).getNextStartedActivity();
            assertEquals(c[1], next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        }
    }

    @Test
    public void publishListsTheNoticeUnderTheFirstChosenClass() throws Exception {
        HistoryNoticeActivity h = history();
        click(h, R.id.iv_notice_create);
        SendNewNoticeActivity s = follow(h);
        String[][] steps = {{"", "请输入通知标题"}, {"春游", "请输入通知内容"}, {"周五春游", "请选择发布的班级"}};
        for (int i = 0; i < 3; i++) {
            if (i > 0) type(s, i == 1 ? R.id.notice_title : R.id.new_notice_content, steps[i][0]);
            click(s, R.id.send_notice_btn);
            assertEquals(steps[i][1], toast());
        }
        click(s, R.id.notice_relative_layout2);
        // Selecting all and confirming joins the class names with commas in list order.
        sheet(R.id.ll_select_all);
        sheet(R.id.tv_confirm);
        assertEquals("一年级1班,一年级2班", text(s, R.id.notice_class_tv));
        ((Switch) s.findViewById(R.id.need)).setChecked(true);
        click(s, R.id.send_notice_btn);
        assertEquals("发布成功", toast());
        assertTrue(s.isFinishing());
        // The store holds four notices before this send, so index 4 is the new one; the checked
        // switch is stored as isReceipt 1.
        Notice n = NoticeRoutes.notices().get(4);
        assertEquals(Arrays.asList("101", "102"), n.classIds);
        assertEquals(Arrays.asList("t1", "春游", "周五春游", 1), Arrays.asList(n.userId, n.title, n.content, n.isReceipt));
        back(h, s);
        // The returned result switches the history pager to the sent tab (page 1), and the new
        // notice is listed first.
        assertEquals(1, ((ViewPager) h.findViewById(R.id.notice_pager)).getCurrentItem());
        assertEquals("春游", text(row(h, R.id.send_recyclerview, 0), R.id.tv_title));
    }

    @Test
    public void publishScreenChecksInput() throws Exception {
        login(T1, PASSWORD);
        SendNewNoticeActivity s = launch(SendNewNoticeActivity.class);
        EditText title = s.findViewById(R.id.notice_title);
        // Thirty characters are typed; the field keeps 26 and a toast states the limit.
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        assertEquals(26, title.length());
        assertEquals("通知标题最多26个字符", toast());
        offline();
        // With the content still empty, the no-network toast is what the tap shows.
        click(s, R.id.send_notice_btn);
        assertEquals("网络不给力,请检查网络连接", toast());
        // Back with edits opens a confirm dialog: btn_cancel closes it and stays, btn_delete
        // leaves the screen.
        s.onBackPressed();
        assertEquals("你已经编辑了一些内容现在退出，本次编辑内容不会保存 确定退出吗?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_show_info));
        sheet(R.id.btn_cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || s.isFinishing());
        s.onBackPressed();
        sheet(R.id.btn_delete);
        assertTrue(s.isFinishing());
    }

    private SendNewNoticeActivity filledIn() {
        // Builds a send screen with title, content and the first class chosen, so only attachments
        // differ between the tests that use it.
        login(T1, PASSWORD);
        SendNewNoticeActivity s = launch(SendNewNoticeActivity.class);
        type(s, R.id.notice_title, "附件");
        type(s, R.id.new_notice_content, "见附件");
        click(s, R.id.notice_relative_layout2);
        ListView classes = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_show_class);
        classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
        sheet(R.id.tv_confirm);
        return s;
    }

    /** Taps the grid's add cell and the sheet's button; returns the screen started, if any. */
    private static Intent add(SendNewNoticeActivity s, int button) {
        // The photo grid's last child is the add cell; its first child takes the tap that opens
        // the sheet.
        RecyclerView grid = list(s, R.id.new_notice_photo_relative);
        ((ViewGroup) grid.getChildAt(grid.getChildCount() - 1)).getChildAt(0).performClick();
        sheet(button);
        // getNextStartedActivity also removes the Intent from the queue, and it is null when the
        // sheet refuses the action.
        return shadowOf(s).getNextStartedActivity();
    }

    private static File file(String name) throws Exception {
        // Writes a real 8×8 PNG into the cache folder so the app can read and upload it; the same
        // name overwrites the earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The picker's answer: these pictures, made in the cache folder. */
    private static ArrayList<ImageItem> pictures(String... names) throws Exception {
        // Only path is set on each item, and that is all these tests need from the picker's
        // answer.
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String name : names) {
            ImageItem item = new ImageItem();
            item.path = file(name).getPath();
            items.add(item);
        }
        return items;
    }

    @Test
    public void photosAndAFileAreExclusiveAndUploaded() throws Exception {
        SendNewNoticeActivity s = filledIn();
        // popup_ok opens the image picker; two pictures give a grid of 3, the two photos plus the
        // add cell.
        Intent pick = add(s, R.id.popup_ok);
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<ImageItem> items = pictures("a.png", "b.png");
        shadowOf(s).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra("extra_result_items", items));
        assertEquals(3, count(s, R.id.new_notice_photo_relative));
        // With photos chosen, the popup_xiangji button is refused with a toast.
        add(s, R.id.popup_xiangji);
        assertEquals("您已选择了照片！", toast());
        click(s, R.id.send_notice_btn);
        // The upload is asynchronous, so the test waits for the fifth notice and then checks that
        // both images were stored.
        waitFor(() -> NoticeRoutes.notices().size() == 5);
        assertEquals(2, notice(NoticeRoutes.notices().get(4).id).imgList.size());

        SendNewNoticeActivity f = filledIn();
        Intent choose = add(f, R.id.popup_xiangji);
        // The popup_xiangji Intent returns a file: plan.exe is rejected by its type, while
        // plan.pdf is shown in the file row.
        shadowOf(f).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("plan.exe"))));
        assertEquals("不支持当前类型文件格式！", toast());
        shadowOf(f).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("plan.pdf"))));
        assertEquals(VISIBLE, shown(f, R.id.wenjain_div));
        assertEquals("plan.pdf", text(f, R.id.file_name_text));
        // With a file chosen, photos are refused in turn, so a notice carries photos or a file but
        // not both.
        add(f, R.id.popup_ok);
        assertEquals("您已选择了文件！", toast());
        click(f, R.id.send_notice_btn);
        Notice n = NoticeRoutes.notices().get(5);
        assertEquals(Arrays.asList("plan.pdf", "pdf"), Arrays.asList(n.fileName, n.suffix));
        // The stored fileUrl is an http address, so the file was uploaded instead of sent as a
        // local path.
        assertTrue(n.fileUrl.startsWith("http"));
    }

    @Test
    public void photosPickedAgainReplaceAndAMissingOneLeavesSendingOpen() throws Exception {
        SendNewNoticeActivity s = filledIn();
        ArrayList<ImageItem> items = pictures("a.png", "b.png");
        shadowOf(s).receiveResult(add(s, R.id.popup_ok), ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra("extra_result_items", items));
        // the picker opened with both, and the user kept b alone
        shadowOf(s).receiveResult(add(s, R.id.popup_ok), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra("extra_result_items", new ArrayList<>(items.subList(1, 2))));
        // The second answer replaces the first list instead of adding to it: one photo plus the
        // add cell gives 2.
        assertEquals(2, count(s, R.id.new_notice_photo_relative));
        // Deleting the kept picture's file makes its upload fail: the send button is enabled again
        // and the store stays at four notices.
        assertTrue(new File(items.get(1).path).delete());
        click(s, R.id.send_notice_btn);
        waitFor(() -> s.findViewById(R.id.send_notice_btn).isEnabled());
        assertEquals(4, NoticeRoutes.notices().size());
    }

    @Test
    public void aFavouriteIsSentByItsUrl() throws Exception {
        SendNewNoticeActivity s = filledIn();
        // popup_shouchang opens the favourites with type 2; the returned extras fill the file row.
        Intent choose = add(s, R.id.popup_shouchang);
        assertEquals(2, choose.getIntExtra("type", 0));
        shadowOf(s).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("fileUrl", "http://app.campus.example:8081/media/fav.docx")
                .putExtra("fileName", "计划").putExtra("fileSize", "2.0KB").putExtra("fileSuffix", "docx"));
        assertEquals("2.0KB", text(s, R.id.file_size_text));
        click(s, R.id.send_notice_btn);
        Notice n = NoticeRoutes.notices().get(4);
        // A favourite already has a server URL, so the notice stores its URL, name and size just
        // as returned.
        assertEquals(Arrays.asList("http://app.campus.example:8081/media/fav.docx", "计划", "2.0KB"), Arrays.asList(n.fileUrl, n.fileName, n.fileSize));
    }

    @Test
    public void recallRemovesAFreshNoticeButNotAnOldOne() throws Exception {
        // A notice by t1 created at the current time sorts first in the sent list.
        Notice fresh = new Notice();
        fresh.id = "fresh";
        fresh.userId = "t1";
        fresh.classIds.add("101");
        fresh.title = "刚发的";
        fresh.createdTime = NoticeRoutes.now();
        NoticeRoutes.notices().add(fresh);
        HistoryNoticeActivity h = history();
        row(h, R.id.send_recyclerview, 0).performClick();
        SendNoticeDetailActivity d = follow(h);
        click(d, R.id.im_delete);
        // Recall asks first; the positive button removes the notice on the server, and the
        // returned result shrinks the sent list back to 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("撤回通知成功", toast());
        assertEquals(null, notice("fresh"));
        back(h, d);
        assertEquals(2, count(h, R.id.send_recyclerview));

        // Row 1 is now n3, which is older than the two-minute limit, so recall is refused and the
        // notice stays.
        row(h, R.id.send_recyclerview, 1).performClick();
        SendNoticeDetailActivity old = follow(h);
        click(old, R.id.im_delete);
        assertEquals("通知发布时长超过2分钟，不可撤回！", toast());
        assertTrue(notice("n3") != null);
    }

    @Test
    public void receiptsListWhoAnsweredAndRemindTheRest() throws Exception {
        HistoryNoticeActivity h = history();
        // Row 1 of the sent list is n3, which needs a reply, so the detail button opens receipt
        // statistics.
        row(h, R.id.send_recyclerview, 1).performClick();
        SendNoticeDetailActivity d = follow(h);
        assertEquals("查看回执情况", text(d, R.id.send_notice_text_btn));
        click(d, R.id.send_notice_text_btn);
        NotificationReceiptActivity r = follow(d);
        assertEquals("已回执", ((ViewPager) r.findViewById(R.id.notice_pager)).getAdapter().getPageTitle(0));
        assertEquals(1, count(r, R.id.notification_receipt_recyclerview));
        assertEquals(2, count(r, R.id.notification_no_receipt_recyclerview));
        assertEquals(VISIBLE, shown(r, R.id.send_notice_text_btn));
        // Reminding sends to every student without a receipt, here s1 and s2, in list order.
        click(r, R.id.send_notice_text_btn);
        assertEquals("提醒成功", toast());
        assertEquals(Arrays.asList("s1", "s2"), notice("n3").reminded);

        // An unanswered row opens the student's details by name, while an answered row opens that
        // student's receipt.
        row(r, R.id.notification_no_receipt_recyclerview, 0).findViewById(R.id.item_layout_no).performClick();
        Intent student = shadowOf(r).getNextStartedActivity();
        assertEquals(StudentDetailsActivity.class.getName(), student.getComponent().getClassName());
        assertEquals("王小明", student.getStringExtra("name"));
        row(r, R.id.notification_receipt_recyclerview, 0).findViewById(R.id.item_layout_no).performClick();
        RecriptNoticeActivity receipt = follow(r);
        assertEquals("陈亮", text(receipt, R.id.send_notice_teacher_name));
        assertEquals("2024-10-10 11:00:00", text(receipt, R.id.send_notice_detail_time));
        assertEquals("回执内容", text(receipt, R.id.send_notice_detail_content));

        // Opened without extras, the receipt screen shows an error toast.
        launch(RecriptNoticeActivity.class);
        assertEquals("数据参数异常...", toast());
    }

    @Test
    public void unviewedListsWhoHasNotReadAndRemindsThem() throws Exception {
        HistoryNoticeActivity h = history();
        // Row 0 is n4, which needs no reply, so the button opens the list of students who have not
        // read it.
        row(h, R.id.send_recyclerview, 0).performClick();
        SendNoticeDetailActivity d = follow(h);
        assertEquals("查看未读详情", text(d, R.id.send_notice_text_btn));
        d.findViewById(R.id.send_wenjain_div).performClick();
        sheet(R.id.video_album_tv);
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        assertEquals("作业单.docx", shadowOf(d).getNextStartedActivity().getStringExtra("fileName"));
        click(d, R.id.send_notice_text_btn);
        NoReceiptStatisticsActivity u = follow(d);
        assertEquals(1, count(u, R.id.no_receipt_recycler_view));
        assertEquals(GONE, shown(u, R.id.ll_empty));
        // The reminder answers asynchronously; its toast carries the count reminded, here 1.
        click(u, R.id.no_receipt_middle_btn);
        waitFor(() -> "已再次提醒1位家长".equals(toast()));
        assertEquals(Arrays.asList("s1"), notice("n4").reminded);
        row(u, R.id.no_receipt_recycler_view, 0).findViewById(R.id.item_layout_no).performClick();
        assertEquals("王小明", shadowOf(u).getNextStartedActivity().getStringExtra("name"));

        // Once s1 has viewed n4, the same Intent opens a list with no one left, so the empty view
        // shows.
        notice("n4").viewed.add("s1");
        NoReceiptStatisticsActivity none = launch(NoReceiptStatisticsActivity.class, u.getIntent());
        assertEquals(VISIBLE, shown(none, R.id.ll_empty));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void classPickerReturnsTheCheckedClasses() throws Exception {
        // The vote screen's class field opens SelectClassActivity for a result.
        login(T1, PASSWORD);
        IssueVoteActivity vote = launch(IssueVoteActivity.class);
        click(vote, R.id.tv_class);
        SelectClassActivity s = follow(vote);
        // Confirming with nothing checked is refused with a toast.
        click(s, R.id.select_btn);
        assertEquals("请选择班级", toast());
        ListView classes = s.findViewById(R.id.select_list);
        View second = classes.getAdapter().getView(1, null, classes);
        classes.performItemClick(second, 1, 1);
        click(s, R.id.select_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // The result holds only the checked classes as ClassEntity objects under result_name; item
        // 1 is class 102.
        List<ClassEntity> chosen = (List<ClassEntity>) shadowOf(s).getResultIntent().getSerializableExtra("result_name");
        assertEquals("102", chosen.get(0).id);
        assertEquals(1, chosen.size());
    }
}
