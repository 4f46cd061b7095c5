/*
 * Drives the teacher-side reading screens end to end under Robolectric. Each test logs in and
 * walks from the home screen into a reading screen by clicking and then following the activity
 * that was started. It acts on lists, dialogs and the media player, then checks the rendered views
 * and the rows in the Store tables. Small helpers cover the repeated steps: reaching the reading
 * home, building a list row, laying out a RecyclerView so its holders exist, and fetching a
 * pager's fragment. Main-looper time moves only when a test calls later, so playback progress and
 * delayed reloads happen at chosen points.
 */
package com.eldero.zhixueu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.eldero.server.ReadingRoutes;
import com.eldero.server.Store;
import com.eldero.zhixueu.activity.DynamicNewReadingActivity;
import com.eldero.zhixueu.eightread.*;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ReadingTest extends AppTest {

    /**
     * Tests pick entries by position: 0 is the reading played as r1 and 4 is the one-to-one
     * reading. They read or change each entry's openedBy, plays and praisedBy collections.
     */
    private static List<ReadingRoutes.Reading> readings() {
        return Store.get().table("readings", ReadingRoutes.Reading.class);
    }

    /** From login through the home tab's 爱上朗读, as the app reaches the reading home. */
    private static EightReadHomeActivity home() throws Exception {
        // Two hops: login leads to the main activity, and the reading entry on its home tab starts
        // the reading home, which is followed from main.
        Activity main = follow(login(T1, PASSWORD));
        click(main, R.id.aishang_langdu);
        return follow(main);
    }

    /**
     * The returned type comes from the caller's variable, so a test states which screen it expects
     * the click to start.
     */
    private static <A extends Activity> A open(Activity from, int id) throws Exception {
        click(from, id);
        return follow(from);
    }

    /**
     * Passing null as convertView makes the adapter build a fresh row from its current data on
     * every call. A row fetched before a tap does not update, which is why tests fetch the row
     * again after tapping.
     */
    private static View item(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    private static void tap(ListView lv, int i) {
        // The position is passed as both position and id, and settle runs the work the click
        // posts.
        lv.performItemClick(item(lv, i), i, i);
        settle();
    }

    private static View row(RecyclerView rv, int i) {
        // A RecyclerView binds view holders only after it has been measured and laid out. A fixed
        // exact 1080x8000 pass makes the rows on screen exist; otherwise
        // findViewHolderForAdapterPosition returns null. A position that falls below the
        // 8000-pixel height would also return null here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /**
     * Uses whatever the pager adapter's getItem returns for position i. in() then needs that
     * fragment to already have its view created.
     */
    private static Fragment page(Activity a, int pager, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(pager)).getAdapter()).getItem(i);
    }

    private static <V extends View> V in(Fragment f, int id) {
        // getView is null until the fragment has created its view, so calling this too early
        // throws.
        return f.getView().findViewById(id);
    }

    private static String tab(Activity a, int id, int i) {
        // String.valueOf turns a tab with no text into "null" instead of throwing, so such a tab
        // fails the assertion rather than erroring.
        return String.valueOf(((TabLayout) a.findViewById(id)).getTabAt(i).getText());
    }

    private static void later(long ms) {
        // idleFor moves the main-looper clock forward by ms and runs every task due in that span.
        // settle then drains the work those tasks post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /**
     * Opens the player directly from the ids it needs, skipping navigation. The class id is fixed
     * at "101".
     */
    private static LangDuPlayActivity play(String studentId, String readingId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LangDuPlayActivity.class);
        i.putExtra("studentId", studentId).putExtra("readingId", readingId).putExtra("classId", "101");
        return launch(LangDuPlayActivity.class, i);
    }

    /**
     * Opens the submission screen of the task at the given row on the first class page of the
     * history screen.
     */
    private static ReadSubmitResultActivity submissions(ReadHistoryActivity history, int task) throws Exception {
        tap(in(page(history, R.id.vp_receive_read_list, 0), R.id.course_content_list), task);
        return follow(history);
    }

    @Test
    public void homeDotsFollowTheStandIn() throws Exception {
        // On first arrival both red dots show. The test then marks every reading without a taskId
        // as opened by t1 and resumes home so it recomputes them. Only the one-to-one dot clears,
        // because the task readings are still unopened.
        EightReadHomeActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_read_history_red).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_direct_read_red).getVisibility());
        for (ReadingRoutes.Reading r : readings()) if (r.taskId == null) r.openedBy.add("t1");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_read_history_red).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.view_direct_read_red).getVisibility());
    }

    @Test
    public void pickArticlesAcrossBooksUpToFive() throws Exception {
        // The first page of the picker holds 10 articles. Loading more brings the total to 12.
        SelectArticleActivity select = open(home(), R.id.rl_set_new_read);
        assertEquals("人教版语文", text(select.getWindow().getDecorView(), R.id.tv_book_name));
        assertEquals("一年级上册", text(select.getWindow().getDecorView(), R.id.tv_book_level));
        ListView list = select.findViewById(R.id.lv_select_article_list);
        assertEquals(10, list.getAdapter().getCount());
        ((SmartRefreshLayout) select.findViewById(R.id.srl_select_article)).autoLoadMore();
        settle();
        assertEquals(12, list.getAdapter().getCount());
        click(select, R.id.btn_select_article_create);
        assertEquals("请选择课文", toast());
        // Four articles are picked in the first book. The picks carry over when the book changes,
        // so the fifth tap below is allowed and the sixth is refused.
        for (int i = 0; i < 4; i++) tap(list, i);
        assertTrue(((CheckBox) item(list, 3).findViewById(R.id.cb_item_article)).isChecked());

        click(select, R.id.rl_book_info);
        Dialog books = ShadowDialog.getLatestDialog();
        tap(books.findViewById(R.id.lv_dialog_show_extra_book), 0);
        tap(books.findViewById(R.id.lv_show_lesson_list), 0);
        // The article list for the newly chosen book appears only after a delay, so the clock is
        // moved 500 ms before the list is read.
        later(500);
        assertEquals("安徒生童话", text(select.getWindow().getDecorView(), R.id.tv_book_level));
        assertEquals("第1篇 丑小鸭", text(item(list, 0), R.id.tv_item_article_name));
        tap(list, 0);
        tap(list, 1);
        assertEquals("最多只能发布五篇课文", toast());
        // The refused pick leaves its checkbox unchecked, so the limit is enforced before the row
        // state changes.
        assertFalse(((CheckBox) item(list, 1).findViewById(R.id.cb_item_article)).isChecked());
    }

    @Test
    public void albumWithNoBooksOpensThePickerEmpty() throws Exception {
        // Put at index 0 so the picker opens on this album first. With no books in it, the empty
        // view shows instead of a list.
        ReadingRoutes.Album empty = new ReadingRoutes.Album();
        empty.id = "a0";
        empty.type = 1;
        empty.name = "空";
        Store.get().table("readAlbums", ReadingRoutes.Album.class).add(0, empty);
        SelectArticleActivity select = open(home(), R.id.rl_set_new_read);
        assertEquals("空", text(select.getWindow().getDecorView(), R.id.tv_book_name));
        assertEquals(View.VISIBLE, select.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void publishTasksToChosenClasses() throws Exception {
        SelectArticleActivity select = open(home(), R.id.rl_set_new_read);
        ListView list = select.findViewById(R.id.lv_select_article_list);
        tap(list, 0);
        tap(list, 1);
        CreateArticleActivity create = open(select, R.id.btn_select_article_create);
        ListView articles = create.findViewById(R.id.lv_show_article);
        assertEquals(2, articles.getAdapter().getCount());
        click(create, R.id.btn_confirm_create_article);
        assertEquals("请选择发布的班级", toast());
        create.onBackPressed();
        // Leaving the create screen with unsaved work opens a dialog. The test dismisses it so the
        // screen stays up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(articles, 0);
        tap(articles, 0);
        // After the two taps on the first article, the confirm check stops at the article step
        // instead of the class step.
        click(create, R.id.btn_confirm_create_article);
        assertEquals("请选择文章", toast());

        // re-pick: the picker in repeat mode hands its selection back with 310
        click(create, R.id.rl_create_article_select_article);
        // Robolectric does not pass results between activities by itself. The picker's intent is
        // taken, launched by hand, and its result code and intent are given back to create through
        // receiveResult.
        Intent repick = shadowOf(create).getNextStartedActivity();
        SelectArticleActivity again = launch(SelectArticleActivity.class, repick);
        tap(again.findViewById(R.id.lv_select_article_list), 2);
        tap(again.findViewById(R.id.lv_select_article_list), 3);
        click(again, R.id.btn_select_article_create);
        assertEquals(310, shadowOf(again).getResultCode());
        shadowOf(create).receiveResult(repick, 310, shadowOf(again).getResultIntent());
        // The two new picks, rows 2 and 3, replace the earlier pair, so the count stays 2 and the
        // first row is now the third lesson.
        assertEquals("第3课 江南", text(item(articles, 0), R.id.tv_item_article_name));
        assertEquals(2, articles.getAdapter().getCount());

        click(create, R.id.rl_create_article_select_class);
        Dialog classes = ShadowDialog.getLatestDialog();
        tap(classes.findViewById(R.id.lv_dialog_show_class), 0);
        classes.findViewById(R.id.tv_confirm).performClick();
        // Tasks are created per article and class: 2 articles times 1 chosen class adds 2 rows to
        // readTasks.
        int before = Store.get().table("readTasks", ReadingRoutes.Task.class).size();
        click(create, R.id.btn_confirm_create_article);
        assertEquals(before + 2, Store.get().table("readTasks", ReadingRoutes.Task.class).size());
        // Confirming the success dialog moves on to the history screen for the class the tasks
        // went to.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(ReadHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("classId"));
        ReadHistoryActivity history = launch(ReadHistoryActivity.class, next);
        ListView tasks = in(page(history, R.id.vp_receive_read_list, 0), R.id.course_content_list);
        assertEquals("四季", text(item(tasks, 0), R.id.item_article_name));
        assertEquals("江南", text(item(tasks, 1), R.id.item_article_name));
    }

    @Test
    public void historyListsTasksPerClass() throws Exception {
        // One tab per class the teacher has, two here. Row 0 of the first class shows its book,
        // publish time and unread count.
        ReadHistoryActivity history = open(home(), R.id.rl_received_new_read);
        assertEquals(2, ((TabLayout) history.findViewById(R.id.tb_receive_read_title)).getTabCount());
        View row = item(in(page(history, R.id.vp_receive_read_list, 0), R.id.course_content_list), 0);
        assertEquals("秋天", text(row, R.id.item_article_name));
        assertEquals("一年级上册", text(row, R.id.item_book_name));
        assertEquals("2024-10-09 08:00:00", text(row, R.id.tv_item_time));
        assertEquals("1", text(row, R.id.tv_unread_num));
        // Class tabs use a custom view, so the title is read from that view, not from the tab
        // text.
        assertEquals("一年级2班", text(((TabLayout) history.findViewById(R.id.tb_receive_read_title)).getTabAt(1).getCustomView(), R.id.tv_title));
    }

    @Test
    public void submissionsCountInTabsAndRemind() throws Exception {
        ReadHistoryActivity history = open(home(), R.id.rl_received_new_read);
        // Task 0 has one submitted and one unsubmitted student, and the tab labels carry these
        // counts.
        ReadSubmitResultActivity result = submissions(history, 0);
        assertEquals("已提交(1)", tab(result, R.id.tab_read_submit, 0));
        assertEquals("未提交(1)", tab(result, R.id.tab_read_submit, 1));
        ((TabLayout) result.findViewById(R.id.tab_read_submit)).getTabAt(1).select();
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_remind).getVisibility());
        // Reminding from the unsubmitted tab stores one row in readReminders.
        click(result, R.id.tv_remind);
        assertEquals("提醒成功", toast());
        assertEquals(1, Store.get().table("readReminders", Object.class).size());

        // Task 1 has nobody left to remind, so the same button only shows a toast.
        result = submissions(history, 1);
        assertEquals("未提交(0)", tab(result, R.id.tab_read_submit, 1));
        click(result, R.id.tv_remind);
        assertEquals("暂无未提交", toast());
    }

    @Test
    public void listeningLowersTheUnreadCountOfItsClassOnly() throws Exception {
        ReadHistoryActivity history = open(home(), R.id.rl_received_new_read);
        ReadSubmitResultActivity result = submissions(history, 0);
        RecyclerView submitted = in(page(result, R.id.vp_read_submit, 0), R.id.read_result_list);
        row(submitted, 0).findViewById(R.id.rl_item_direct_read_root).performClick();
        // peek leaves the intent in the queue so that follow can still start the player. The test
        // keeps it to return the player's result to the right request.
        Intent listen = shadowOf(result).peekNextStartedActivity();
        LangDuPlayActivity play = follow(result);
        assertTrue(readings().get(0).openedBy.contains("t1"));
        click(play, R.id.langdu_play_back);
        // The result the player sets on back is passed to the submission screen, which then hides
        // the row's unread mark.
        shadowOf(result).receiveResult(listen, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
        assertEquals(View.INVISIBLE, row(submitted, 0).findViewById(R.id.iv_read_status).getVisibility());
        // The first class's task drops from 1 to 0 unread, while the second class's task stays at
        // 1.
        assertEquals("0", text(item(in(page(history, R.id.vp_receive_read_list, 0), R.id.course_content_list), 0), R.id.tv_unread_num));
        assertEquals("1", text(item(in(page(history, R.id.vp_receive_read_list, 1), R.id.course_content_list), 0), R.id.tv_unread_num));
    }

    @Test
    public void listenPlayPauseSeekAndCountReplays() {
        login(T1, PASSWORD);
        String url = "http://app.campus.example:8081/media/r1.mp3";
        // Registers the audio at 3000 ms with no preparation delay. The 03:25 total shown before
        // playback differs from this, so that label comes from the reading data, not the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        LangDuPlayActivity play = play("s1", "r1");
        View v = play.getWindow().getDecorView();
        assertEquals("秋天", text(v, R.id.langdu_play_content_title));
        assertEquals("王小明", text(v, R.id.tv_student_name));
        assertEquals("03:25", text(v, R.id.langdu_bofang_zhongshichang));
        assertEquals("3", text(v, R.id.tv_listener_num));
        assertEquals("评论(1)", text(v, R.id.tv_comment_num));
        assertEquals("读得很有感情", text(row((RecyclerView) play.findViewById(R.id.comment_recyclerview), 0), R.id.item_content));

        // Play for 1000 ms reads 00:01. Pausing and waiting another 1000 ms keeps it at 00:01, and
        // resuming swaps the icon back.
        click(play, R.id.langdu_play_play_start);
        later(1000);
        assertEquals("00:01", text(v, R.id.langdu_bofang_jindu));
        assertEquals(R.drawable.icon_article_detail_pause, icon(play));
        click(play, R.id.langdu_play_play_start);
        assertEquals(R.drawable.icon_article_detail_play, icon(play));
        later(1000);
        assertEquals("00:01", text(v, R.id.langdu_bofang_jindu));
        click(play, R.id.langdu_play_play_start);
        assertEquals(R.drawable.icon_article_detail_pause, icon(play));
        SeekBar seek = play.findViewById(R.id.langdu_play_jindutiao);
        seek.setProgress(2000);
        // setProgress alone does not seek. The test calls the listener's stop-tracking callback as
        // a finished drag would.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        settle();
        assertEquals("00:02", text(v, R.id.langdu_bofang_jindu));
        // From the 2000 ms seek, 1500 ms more passes the 3000 ms end, so playback stops and the
        // icon returns to play.
        later(1500);
        assertEquals(R.drawable.icon_article_detail_play, icon(play));
        assertEquals(3, readings().get(0).plays.size());
        click(play, R.id.langdu_play_play_start);
        // A replay from the end runs 3500 ms, past the full length, and adds one play: 3 becomes 4
        // in the store and in the listener label.
        later(3500);
        assertEquals(4, readings().get(0).plays.size());
        assertEquals("4", text(v, R.id.tv_listener_num));
    }

    private static int icon(LangDuPlayActivity play) {
        // getCreatedFromResId tells which drawable resource the button shows, separating the play
        // icon from the pause icon.
        return shadowOf(((ImageView) play.findViewById(R.id.langdu_play_play_start)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void praiseToggles() {
        login(T1, PASSWORD);
        LangDuPlayActivity play = play("s1", "r1");
        // The first click adds t1 to praisedBy and shows 1. The second click removes t1 and shows
        // 0 again.
        click(play, R.id.ll_praise_count);
        assertEquals("1", text(play.getWindow().getDecorView(), R.id.tv_praise_num));
        assertTrue(readings().get(0).praisedBy.contains("t1"));
        click(play, R.id.ll_praise_count);
        assertEquals("0", text(play.getWindow().getDecorView(), R.id.tv_praise_num));
        assertTrue(readings().get(0).praisedBy.isEmpty());
    }

    @Test
    public void commentAndReply() {
        login(T1, PASSWORD);
        LangDuPlayActivity play = play("s1", "r1");
        click(play, R.id.comment);
        assertEquals("请填写评论的内容", toast());
        // Builds 101 copies of one character. The field keeps 100 and a toast reports the limit.
        type(play, R.id.comment_edittext, new String(new char[101]).replace('\0', '读'));
        assertEquals(100, ((EditText) play.findViewById(R.id.comment_edittext)).length());
        assertEquals("评论内容输入不得超出100个字符！", toast());
        type(play, R.id.comment_edittext, "读得很好");
        click(play, R.id.comment);
        assertEquals("评论成功", toast());
        RecyclerView comments = play.findViewById(R.id.comment_recyclerview);
        // The new comment goes to row 0, so the seeded comment moves to row 1.
        assertEquals(2, count(comments));
        assertEquals("读得很好", text(row(comments, 0), R.id.item_content));
        assertEquals("评论(2)", text(play.getWindow().getDecorView(), R.id.tv_comment_num));

        // Clicking the seeded comment opens the reply bar aimed at its author. The reply then
        // appears at row 0 with a reply label naming that author.
        row(comments, 1).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.huifu_layout).getVisibility());
        click(play, R.id.huifu_btn);
        assertEquals("请填写回复的内容", toast());
        type(play, R.id.huifu_edit, "谢谢家长");
        click(play, R.id.huifu_btn);
        assertEquals("回复成功", toast());
        assertEquals("回复王爸爸:", text(row(comments, 0), R.id.tv_show_comment_type));
    }

    @Test
    public void commentsLoadPageTwo() {
        login(T1, PASSWORD);
        List<ReadingRoutes.Comment> all = Store.get().table("readComments", ReadingRoutes.Comment.class);
        // One seeded comment plus these 11 gives r1 12 comments. The first page loads 10, and
        // loading more adds the other 2.
        for (int i = 0; i < 11; i++) {
            ReadingRoutes.Comment c = new ReadingRoutes.Comment();
            c.id = "x" + i;
            c.readingId = "r1";
            c.content = "第" + i + "条";
            c.originatorUserId = "p2";
            all.add(c);
        }
        LangDuPlayActivity play = play("s1", "r1");
        RecyclerView comments = play.findViewById(R.id.comment_recyclerview);
        assertEquals(10, count(comments));
        ((SmartRefreshLayout) play.findViewById(R.id.pinglu_shuaxin)).autoLoadMore();
        settle();
        assertEquals(12, count(comments));
    }

    @Test
    public void studentSpaceAlbumsAndReadings() throws Exception {
        login(T1, PASSWORD);
        // The student's avatar on the player opens that student's reading space.
        ReadSpaceActivity space = open(play("s1", "r1"), R.id.iv_student_avatar);
        assertEquals("王小明", text(space.getWindow().getDecorView(), R.id.tv_student_name));
        assertEquals("共2个专辑", text(space.getWindow().getDecorView(), R.id.tv_album_num));
        RecyclerView albums = space.findViewById(R.id.read_space_list);
        assertEquals("共2篇朗读", text(row(albums, 0), R.id.tv_item_sapce_album_num));
        // The first album holds two readings. Opening its second one starts the player on that
        // reading.
        row(albums, 0).findViewById(R.id.rl_item_read_space_root).performClick();
        AlbumReadListActivity album = follow(space);
        RecyclerView list = album.findViewById(R.id.album_detail_list);
        assertEquals(2, count(list));
        row(list, 1).findViewById(R.id.rl_item_album_detail_root).performClick();
        LangDuPlayActivity play = follow(album);
        assertEquals("小小的船", text(play.getWindow().getDecorView(), R.id.langdu_play_content_title));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, opening the space again shows the network error toast instead of
        // loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(ReadSpaceActivity.class, space.getIntent());
        assertEquals("网络异常,请稍后重试", toast());
    }

    @Test
    public void oneToOneReadingsPerClass() throws Exception {
        DirectReadActivity direct = open(home(), R.id.rl_direct_read);
        assertEquals(2, ((TabLayout) direct.findViewById(R.id.tb_direct_read_title)).getTabCount());
        // Rows on one-to-one pages carry an unread mark until the teacher opens the reading.
        RecyclerView list = in(page(direct, R.id.yd_direct_read_pager, 0), R.id.rv_direct_read);
        View row = row(list, 0);
        assertEquals("丑小鸭", text(row, R.id.tv_article_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_read_status).getVisibility());
        row.findViewById(R.id.rl_item_direct_read_root).performClick();
        LangDuPlayActivity play = follow(direct);
        // Opening the reading hides the mark on the row still in the list and records t1 in that
        // reading's openedBy.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.iv_read_status).getVisibility());
        assertTrue(readings().get(4).openedBy.contains("t1"));
        // readingRecordType 2 hides the share icon
        assertEquals(View.GONE, play.findViewById(R.id.langdu_play_fengxiang).getVisibility());
    }

    @Test
    public void classAndArticleRankings() throws Exception {
        RankReadActivity rank = open(home(), R.id.rl_rank_read);
        assertEquals("月排行", tab(rank, R.id.tab_rank_read, 0));
        // Month and week rankings are separate pages with the same list id, so each is read from
        // its own fragment.
        RecyclerView month = in(page(rank, R.id.vp_rank_read, 0), R.id.rank_read_list);
        RecyclerView week = in(page(rank, R.id.vp_rank_read, 1), R.id.rank_read_list);
        assertEquals("王小明", text(row(month, 0), R.id.tv_rank_user_name));
        assertEquals("4", text(row(month, 0), R.id.tv_rank_user_play_num));
        assertEquals("刘芳芳", text(row(week, 0), R.id.tv_rank_user_name));
        assertEquals("1", text(row(week, 1), R.id.tv_rank_user_play_num));
        row(week, 0).findViewById(R.id.rl_item_rank_read_root).performClick();
        // Tapping a ranked student starts the student's screen with that student's id.
        assertEquals("s2", shadowOf(rank).getNextStartedActivity().getStringExtra("studentId"));

        ReadSubmitResultActivity result = submissions(open(home(), R.id.rl_received_new_read), 0);
        // Opened from a task's submission screen, the ranking screen shows an overall tab plus one
        // tab per class instead of month and week.
        RankReadActivity article = open(result, R.id.btn_article_rank);
        assertEquals("朗读之星", tab(article, R.id.tab_rank_read, 0));
        assertEquals("一年级1班", tab(article, R.id.tab_rank_read, 1));
        RecyclerView all = in(page(article, R.id.vp_rank_read, 0), R.id.rank_read_list);
        assertEquals(2, count(all));
        // The overall page holds 2 readers and the class page holds 1.
        assertEquals(1, count((RecyclerView) in(page(article, R.id.vp_rank_read, 1), R.id.rank_read_list)));
        assertEquals("陈亮", text(row(all, 1), R.id.tv_rank_user_name));
        row(all, 0).findViewById(R.id.rl_item_rank_read_root).performClick();
        assertEquals("r1", shadowOf(article).getNextStartedActivity().getStringExtra("readingId"));
    }

    @Test
    public void shareToClassDynamics() {
        login(T1, PASSWORD);
        LangDuPlayActivity play = play("s1", "r1");
        click(play, R.id.langdu_play_fengxiang);
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        // The share dialog offers one target, the class dynamics.
        assertEquals(1, share.getListView().getAdapter().getCount());
        tap(share.getListView(), 0);
        Intent next = shadowOf(play).getNextStartedActivity();
        assertEquals(DynamicNewReadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r1", next.getStringExtra("readingRecordId"));
        // The title passed on joins the book level and the article title with no separator.
        assertEquals("一年级上册秋天", next.getStringExtra("readContentTitle"));
    }
}
