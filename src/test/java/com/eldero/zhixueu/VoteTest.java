package com.eldero.zhixueu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldero.server.Store;
import com.eldero.server.VoteRoutes;
import com.eldero.zhixueu.activity.IssueVoteActivity;
import com.eldero.zhixueu.activity.MainActivity;
import com.eldero.zhixueu.activity.VoteActivity;
import com.eldero.zhixueu.activity.VoteAllActivity;
import com.eldero.zhixueu.activity.VoteFinishActivity;
import com.eldero.zhixueu.activity.VoteNewRepresentativeActivity;
import com.eldero.zhixueu.bean.VoteOptionsEntity;
import com.eldero.zhixueu.views.BannerLayout;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VoteTest extends AppTest {

    /** From login through the home tab's 班级投票 to the vote list. */
    private static VoteActivity votes(String phone) throws Exception {
        MainActivity main = follow(login(phone, PASSWORD));
        click(main, R.id.class_toupiao_text);
        return follow(main);
    }

    private static RecyclerView laidOut(View rv) {
        // A fixed 1080 by 100000 pixel pass binds every row of these short lists, so
        // findViewHolderForAdapterPosition and getChildAt also find rows below the first screen.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(100000, EXACTLY));
        rv.layout(0, 0, 1080, 100000);
        return (RecyclerView) rv;
    }

    private static View row(VoteActivity a, int pos) {
        // pos must be an existing adapter position; otherwise no view holder is found and the call
        // fails with a NullPointerException.
        return laidOut(a.findViewById(R.id.rv_vote)).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static int rows(VoteActivity a) {
        // Counts adapter items, not laid-out children, so it needs no layout pass.
        return ((RecyclerView) a.findViewById(R.id.rv_vote)).getAdapter().getItemCount();
    }

    private static VoteFinishActivity open(VoteActivity a, int pos) throws Exception {
        // Tapping the row's ll_tiaomu area opens the detail screen that follow returns.
        row(a, pos).findViewById(R.id.ll_tiaomu).performClick();
        return follow(a);
    }

    /** Hands the finished callee's result to its caller, as Android does. */
    private static void result(Activity caller, Activity callee) {
        // The callee's starting intent serves as the request, so Robolectric can find the request
        // code the caller used.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        settle();
    }

    private static void tapRow(ListView list, int pos) {
        // The row is built fresh from the adapter, so no layout pass is needed; the id passed
        // equals the position.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        settle();
    }

    private static String cell(ListView list, int pos, int id) {
        // Like tapRow, reads a freshly built row, so it reflects the adapter's current data.
        return text(list.getAdapter().getView(pos, null, list), id);
    }

    /** The content of the latest dialog. */
    private static ViewGroup dialog() {
        // Skips the content frame and returns the root of the dialog's own layout.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Opens the date picker of view id and confirms a time a year ahead. */
    private static void pickTime(Activity a, int id) {
        click(a, id);
        ViewGroup root = dialog();
        // The year picker is the first child of the root's second child; with year Y shown it
        // becomes Y+1, so the end time lands a year later.
        NumberPicker year = (NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        year.setValue(year.getValue() + 1);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
    }

    /** The popup of 新建 (head teachers) and the screen its item opens. */
    private static <A extends Activity> A create(VoteActivity list, int item) throws Exception {
        click(list, R.id.vote_xinjian);
        // The popup's showing proves the head-teacher menu appeared, unlike the plain teacher, for
        // whom no popup exists.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        return follow(list);
    }

    private static VoteRoutes.Vote stored(String title) {
        // Linear search, first match wins; null when absent, which tests use to prove nothing was
        // saved.
        for (VoteRoutes.Vote v : VoteRoutes.votes()) if (title.equals(v.title)) return v;
        return null;
    }

    /** Taps the add tile of a photo grid and answers the picker with these pictures. */
    private static void photos(Activity a, int grid, File... pictures) {
        RecyclerView tiles = laidOut(a.findViewById(grid));
        ((ViewGroup) tiles.getChildAt(tiles.getChildCount() - 1)).getChildAt(0).performClick();
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File f : pictures) {
            ImageItem item = new ImageItem();
            item.path = f.getPath();
            items.add(item);
        }
        // Answers the intent that tap started with RESULT_CODE_ITEMS and the picked items under
        // extra_result_items.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra("extra_result_items", items));
    }

    private static File png() throws Exception {
        // An 8 by 8 ARGB PNG on disk gives the upload a real, decodable file behind each picked
        // path.
        File png = File.createTempFile("vote", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @Test
    public void browseVotesPageByPage() throws Exception {
        VoteActivity list = votes(T1);
        assertEquals(4, rows(list));
        // Running rows hide the ll_jindu results, while the ended row shows them with per-option
        // counts.
        View running = row(list, 0), ended = row(list, 3);
        assertEquals("已参与", text(row(list, 2), R.id.toupiao_liji));
        assertEquals("班会主题", text(running, R.id.vote_content));
        assertEquals("立即投票", text(running, R.id.toupiao_liji));
        assertEquals("已有0人参与投票", text(running, R.id.vote_renshu));
        assertEquals(View.GONE, running.findViewById(R.id.ll_jindu).getVisibility());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.ll_jindu).getVisibility());
        assertEquals("春游", text(ended, R.id.tv_title1));
        assertEquals("2", text(ended, R.id.sum1));
        assertEquals("已有3人参与投票", text(ended, R.id.vote_renshu));
        assertEquals(View.GONE, ended.findViewById(R.id.fl_rcpb_3).getVisibility());

        List<VoteRoutes.Vote> all = VoteRoutes.votes();
        // Appending to the served list changes what the next request returns: 4 seeded plus 8
        // copies makes 12.
        for (int i = 0; i < 8; i++) all.add(all.get(0));
        SmartRefreshLayout refresh = list.findViewById(R.id.class_activities_refreshLayout);
        refresh.autoRefresh();
        settle();
        // A refresh loads a first page of 10 of the 12, and load-more adds the remaining 2.
        assertEquals(10, rows(list));
        refresh.autoLoadMore();
        settle();
        assertEquals(12, rows(list));
    }

    @Test
    public void emptyAndOfflineListsShowTheirViews() throws Exception {
        // Cleared before the list opens, so the first load finds nothing and shows wutou_re.
        VoteRoutes.votes().clear();
        VoteActivity list = votes(T1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.wutou_re).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the refresh shows the offline view and hides 新建; the saved info
        // is put back before tapping retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((SmartRefreshLayout) list.findViewById(R.id.class_activities_refreshLayout)).autoRefresh();
        settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.vote_wu_wangluo).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.vote_xinjian).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        click(list, R.id.vote_wu_wangluo);
        assertEquals(View.GONE, list.findViewById(R.id.vote_wu_wangluo).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.vote_xinjian).getVisibility());
    }

    @Test
    public void plainTeacherGoesStraightToOrdinaryVote() throws Exception {
        Store.get().teacherByPhone("13800000003").mustChangePassword = false;
        VoteActivity list = votes("13800000003");
        click(list, R.id.vote_xinjian);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(IssueVoteActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createOrdinaryVote() throws Exception {
        VoteActivity list = votes(T1);
        IssueVoteActivity issue = create(list, R.id.layout_share1);
        type(issue, R.id.lssue_vote_content_et, "运动会项目");
        type(issue, R.id.et_xuanxiang1, "跑步");
        type(issue, R.id.et_xuanxiang2, "跳远");
        ListView extra = issue.findViewById(R.id.rv_vote1);
        // Three extra option rows are added, the first is filled with x and removed with its
        // second child, leaving 2.
        for (int i = 0; i < 3; i++) click(issue, R.id.vote_add);
        ((EditText) ((ViewGroup) extra.getAdapter().getView(0, null, extra)).getChildAt(0)).setText("x");
        ((EditText) ((ViewGroup) extra.getAdapter().getView(1, null, extra)).getChildAt(0)).setText("跳高");
        ((ViewGroup) extra.getAdapter().getView(0, null, extra)).getChildAt(1).performClick();
        assertEquals(2, extra.getAdapter().getCount());

        click(issue, R.id.tv_select);
        // Picks row 0 of the dialog's list; the stored type of 1 is checked below.
        tapRow((ListView) dialog().getChildAt(1), 0);
        pickTime(issue, R.id.tv_time);
        // The toggle is flipped once; the stored isSecret of 1 is checked below.
        issue.findViewById(R.id.toggle_btn).performClick();
        photos(issue, R.id.recycler_view_picker, png());
        click(issue, R.id.tv_class);
        Activity select = follow(issue);
        tapRow(select.findViewById(R.id.select_list), 0);
        click(select, R.id.select_btn);
        result(issue, select);
        assertEquals("一年级1班", text(issue.getWindow().getDecorView(), R.id.tv_class));

        click(issue, R.id.vote_wancheng);
        // Publishing completes asynchronously, so the test waits for the screen to finish before
        // reading the toast and the store.
        waitFor(issue::isFinishing);
        assertEquals("发布成功", toast());
        VoteRoutes.Vote v = stored("运动会项目");
        assertEquals(1, v.imgs.size());
        // The x row was removed and the third extra row was left empty, so only 跑步, 跳远 and 跳高 are
        // sent.
        assertEquals(Arrays.asList("跑步", "跳远", "跳高"), v.options);
        assertEquals(Arrays.asList("101"), v.classIds);
        assertEquals(1, v.type);
        assertEquals(1, v.isSecret);
        result(list, issue);
        // The returned result reloads the list: 4 seeded plus the new vote is 5, newest at row 0.
        assertEquals(5, rows(list));
        assertEquals("运动会项目", text(row(list, 0), R.id.vote_content));
    }

    @Test
    public void ordinaryVoteChecksInOrder() throws Exception {
        IssueVoteActivity issue = create(votes(T1), R.id.layout_share1);
        // Each step fills the fields and expects the first failing check's message, in order:
        // title, title length, first option, second option, end time.
        String[][] steps = {{"", "", "", "请输入标题"}, {"运", "", "", "标题最少输入两个字"}, {"运动", "", "", "请输入选项"},
                {"运动", "跑步", "", "请至少填写两个选项"}, {"运动", "跑步", "跳远", "结束时间应大于当前时间"}};
        // The pause puts the clock past the moment the screen opened, and with no time picked the
        // fifth step expects the end-time message.
        Thread.sleep(1000);
        for (String[] s : steps) {
            type(issue, R.id.lssue_vote_content_et, s[0]);
            type(issue, R.id.et_xuanxiang1, s[1]);
            type(issue, R.id.et_xuanxiang2, s[2]);
            click(issue, R.id.vote_wancheng);
            assertEquals(s[3], toast());
        }
        pickTime(issue, R.id.tv_time);
        click(issue, R.id.vote_wancheng);
        assertEquals("请选择班级", toast());
        click(issue, R.id.tv_class);
        Activity select = follow(issue);
        click(select, R.id.select_btn);
        assertEquals("请选择班级", toast());
        // With nothing selected the class picker refuses and stays open; the same picker is used
        // again below.
        assertFalse(select.isFinishing());

        for (int i = 0; i < 8; i++) click(issue, R.id.vote_add);
        // Two fixed fields plus 7 extra rows make 9 options, so the eighth add is refused.
        assertEquals("最多9个选项", toast());
        assertEquals(7, ((ListView) issue.findViewById(R.id.rv_vote1)).getAdapter().getCount());
        // classes picked, then the picker reopened and left with its back arrow: no classes are chosen any more
        tapRow(select.findViewById(R.id.select_list), 0);
        click(select, R.id.select_btn);
        result(issue, select);
        click(issue, R.id.tv_class);
        Activity again = follow(issue);
        click(again, R.id.select_image_back);
        // Leaving by the back arrow returns a result that clears the classes chosen before.
        result(issue, again);
        assertEquals("请选择班级", text(issue.getWindow().getDecorView(), R.id.tv_class));
        click(issue, R.id.vote_wancheng);
        assertEquals("请选择班级", toast());
        assertNull(stored("运动"));
    }

    @Test
    public void createRepresentativeVote() throws Exception {
        VoteActivity list = votes(T1);
        VoteNewRepresentativeActivity rep = create(list, R.id.layout_video1);
        click(rep, R.id.representative_rl1);
        Activity pick = follow(rep);
        click(pick, R.id.tv_quanxuan);
        click(pick, R.id.vote_wancheng);
        result(rep, pick);
        // All of the first picker's 2 people are selected with tv_quanxuan, and row 0 of the
        // second picker adds 1.
        assertEquals("(已选2人)", text(rep.getWindow().getDecorView(), R.id.representative_tv_size));
        click(rep, R.id.representative_rl2);
        pick = follow(rep);
        tapRow(pick.findViewById(R.id.list_portrait), 0);
        click(pick, R.id.vote_wancheng);
        result(rep, pick);
        assertEquals("(已选1人)", text(rep.getWindow().getDecorView(), R.id.representative_tv_size1));

        type(rep, R.id.representative_vote_content_et, "选班长");
        pickTime(rep, R.id.representative_tv_time);
        click(rep, R.id.representative_vote_wancheng);
        waitFor(rep::isFinishing);
        assertEquals("发布成功", toast());
        VoteRoutes.Vote v = stored("选班长");
        assertEquals(2, v.voteType);
        // The options are the first picker's people followed by the second picker's.
        assertEquals(Arrays.asList("李老师", "张老师", "王小明"), v.options);
        assertEquals(Arrays.asList("101"), v.classIds);
        result(list, rep);
        assertEquals("选班长", text(row(list, 0), R.id.vote_content));
    }

    @Test
    public void representativeVotePhotosFollowThePickerAndAMissingOneLeavesPublishingOpen() throws Exception {
        VoteNewRepresentativeActivity rep = create(votes(T1), R.id.layout_video1);
        click(rep, R.id.representative_rl1);
        Activity pick = follow(rep);
        click(pick, R.id.tv_quanxuan);
        click(pick, R.id.vote_wancheng);
        result(rep, pick);
        type(rep, R.id.representative_vote_content_et, "选班长");
        pickTime(rep, R.id.representative_tv_time);
        File kept = png();
        photos(rep, R.id.representative_recycler_view_picker, png(), kept);
        // The second answer replaces the first rather than adding to it; the 2 items are the kept
        // photo and the add tile.
        photos(rep, R.id.representative_recycler_view_picker, kept); // the picker opened with both, the user kept one
        RecyclerView tiles = rep.findViewById(R.id.representative_recycler_view_picker);
        assertEquals(2, tiles.getAdapter().getItemCount());
        // Deleting the file leaves the upload nothing to read, so publishing stops, the button is
        // enabled again and no vote is stored.
        assertTrue(kept.delete());
        click(rep, R.id.representative_vote_wancheng);
        waitFor(() -> rep.findViewById(R.id.representative_vote_wancheng).isEnabled());
        assertNull(stored("选班长"));
    }

    @Test
    public void representativeVoteChecksInOrder() throws Exception {
        VoteNewRepresentativeActivity rep = create(votes(T1), R.id.layout_video1);
        Thread.sleep(1000);
        String[][] steps = {{"", "请输入标题"}, {"选", "标题最少输入两个字"}, {"选班长", "结束时间应大于当前时间"}};
        for (String[] s : steps) {
            type(rep, R.id.representative_vote_content_et, s[0]);
            click(rep, R.id.representative_vote_wancheng);
            assertEquals(s[1], toast());
        }
        pickTime(rep, R.id.representative_tv_time);
        click(rep, R.id.representative_vote_wancheng);
        // With title and time valid, the next checks are on the chosen people: none, then fewer
        // than 2.
        assertEquals("请选择人员！", toast());
        click(rep, R.id.representative_rl1);
        Activity pick = follow(rep);
        tapRow(pick.findViewById(R.id.list_portrait), 0);
        click(pick, R.id.vote_wancheng);
        result(rep, pick);
        click(rep, R.id.representative_vote_wancheng);
        assertEquals("最少选择2位人员！", toast());

        Store.get().students.clear();
        click(rep, R.id.representative_rl2);
        // The second picker lists the class's students, so emptying Store.students shows its empty
        // text.
        assertEquals("该班级暂无注册学生", text(follow(rep).getWindow().getDecorView(), R.id.tv_empty));
    }

    @Test
    public void castSingleChoiceVote() throws Exception {
        VoteActivity list = votes(T2);
        VoteFinishActivity detail = open(list, 0);
        click(detail, R.id.button_toupiao);
        assertEquals("请选择", toast());
        ListView options = detail.findViewById(R.id.rv_option);
        tapRow(options, 0);
        // Single choice: tapping option 1 clears option 0.
        tapRow(options, 1);
        assertFalse(((VoteOptionsEntity) options.getAdapter().getItem(0)).isSelect);
        click(detail, R.id.button_toupiao);
        assertEquals("投票成功", toast());
        assertEquals("已投票", text(detail.getWindow().getDecorView(), R.id.button_toupiao));
        assertEquals("0", cell(options, 0, R.id.sum));
        assertEquals("1", cell(options, 1, R.id.sum));

        // Handing the result back makes row 0 show T2's participation and a count of 1.
        result(list, detail);
        assertEquals("已参与", text(row(list, 0), R.id.toupiao_liji));
        assertEquals("已有1人参与投票", text(row(list, 0), R.id.vote_renshu));
    }

    @Test
    public void multipleChoiceTogglesEachOption() throws Exception {
        VoteFinishActivity detail = open(votes(T2), 2);
        ListView options = detail.findViewById(R.id.rv_option);
        // Option 2 is tapped twice and so ends unselected; counts of 2, 2 and 1 mean options 0 and
        // 1 each gained one vote.
        for (int i : new int[]{0, 1, 2, 2}) tapRow(options, i);
        click(detail, R.id.button_toupiao);
        assertEquals("投票成功", toast());
        assertEquals("2", cell(options, 0, R.id.sum));
        assertEquals("2", cell(options, 1, R.id.sum));
        assertEquals("1", cell(options, 2, R.id.sum));
    }

    @Test
    public void voteButtonSaysWhyNothingIsSent() throws Exception {
        VoteActivity list = votes(T1);
        VoteFinishActivity voted = open(list, 2);
        click(voted, R.id.button_toupiao);
        assertEquals("您已投票", toast());
        // Cleared so the null check below sees only what the ll_toupiao tap started.
        shadowOf(voted).clearNextStartedActivities();
        click(voted, R.id.ll_toupiao);
        assertEquals("请投票", toast());
        assertNull(shadowOf(voted).getNextStartedActivity());
        click(open(list, 3), R.id.button_toupiao);
        assertEquals("投票已结束", toast());
    }

    @Test
    public void statisticsAndDeleteShowOnlyWhereAllowed() throws Exception {
        VoteActivity list = votes(T1);
        // Each entry is row position, statistics visibility and delete visibility: T1's own row 1
        // can be deleted, voted row 2 shows neither, ended row 3 shows statistics only.
        int[][] expect = {{1, View.GONE, View.VISIBLE}, {2, View.GONE, View.GONE}, {3, View.VISIBLE, View.GONE}};
        for (int[] e : expect) {
            VoteFinishActivity detail = open(list, e[0]);
            assertEquals(e[1], detail.findViewById(R.id.vote_tongji).getVisibility());
            assertEquals(e[2], detail.findViewById(R.id.vote_shanchu).getVisibility());
        }
    }

    @Test
    public void statisticsShowAPagePerOptionWithItsVoters() throws Exception {
        VoteFinishActivity detail = open(votes(T1), 3);
        click(detail, R.id.vote_tongji);
        VoteAllActivity stats = follow(detail);
        // The banner's first child is a RecyclerView whose first page belongs to the first option,
        // 春游.
        View page = laidOut(((BannerLayout) stats.findViewById(R.id.recycler)).getChildAt(0)).getChildAt(0);
        assertEquals("春游", text(page, R.id.tv_title));
        assertEquals("2", text(page, R.id.tv_all));
        RecyclerView voters = laidOut(page.findViewById(R.id.recyclerview));
        assertEquals(3, ((GridLayoutManager) voters.getLayoutManager()).getSpanCount());
        assertEquals("李老师", ((TextView) ((ViewGroup) voters.getChildAt(0)).getChildAt(1)).getText().toString());
        // Two voters in a 3-column grid, matching the count of 2 on row 3's first option.
        assertEquals(2, voters.getChildCount());
    }

    @Test
    public void deleteOwnVote() throws Exception {
        VoteActivity list = votes(T1);
        VoteFinishActivity detail = open(list, 1);
        click(detail, R.id.vote_shanchu);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Cancelling closes the sheet and leaves the detail open; only popup_ok deletes.
        sheet.findViewById(R.id.popup_cancel).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(detail.isFinishing());
        click(detail, R.id.vote_shanchu);
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertTrue(detail.isFinishing());
        assertNull(stored("家长会时间"));
        result(list, detail);
        // One of 4 rows is gone, so 兴趣小组 moves up from row 2 to row 1.
        assertEquals(3, rows(list));
        assertEquals("兴趣小组", text(row(list, 1), R.id.vote_content));
    }
}
