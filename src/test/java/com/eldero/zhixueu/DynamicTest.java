/*
 * Robolectric tests for the class feed ("动态") shown by a DynamicFragment inside the main screen,
 * run against the in-process server whose data lives in Store. Each test first calls start(),
 * which fills the main and feed fields that every other helper reads. It then drives the screens
 * by tapping views, picking rows in dialogs and handing results between activities with
 * receiveResult. Finally it checks row text, view visibility, toasts and, through likes(), the
 * server's stored posts. Rows are always fetched through row(), which lays the list out again, so
 * a check never reads a holder left over from before an update.
 */
package com.eldero.zhixueu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.server.DynamicRoutes;
import com.eldero.server.Store;
import com.eldero.zhixueu.activity.DynamicDetailsActivity;
import com.eldero.zhixueu.activity.DynamicNewActivity;
import com.eldero.zhixueu.activity.DynamicNewReadingActivity;
import com.eldero.zhixueu.activity.DynamicRelatedNewsActivity;
import com.eldero.zhixueu.activity.MainActivity;
import com.eldero.zhixueu.bean.VideoInfo;
import com.eldero.zhixueu.commentList.CommentListView;
import com.eldero.zhixueu.eightread.LangDuPlayActivity;
import com.eldero.zhixueu.fragment.DynamicFragment;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DynamicTest extends AppTest {
    /**
     * Main screen reached after logging in as T1; start() sets it, and offline() and the
     * receiveResult calls depend on it.
     */
    private MainActivity main;
    /**
     * Feed fragment found among the main screen's fragments; if several match, the last one wins,
     * and it stays unset when none match.
     */
    private DynamicFragment feed;

    /** Logs in as t1 and waits for the "动态" tab's first load (1 s after start). */
    private void start() throws Exception {
        // login(...) gives the screen that started the main screen, and follow(...) returns that
        // MainActivity.
        main = follow(login(T1, PASSWORD));
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DynamicFragment) feed = (DynamicFragment) f;
        // The feed only holds its first page after this clock advance, so row() and rows() must
        // not be called before it.
        later();
    }

    private static void later() {
        // The main looper is paused, so nothing posted with a delay runs until its clock is moved;
        // advancing it by one second runs every task due within that second, then settle() is
        // called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    private View feedView(int id) {
        return feed.getView().findViewById(id);
    }

    /** Lays the list out, binding its rows. */
    private static RecyclerView laidOut(RecyclerView rv) {
        // Exact width with a 100000-pixel height limit lets the list measure tall enough to hold
        // every row. Without this, findViewHolderForAdapterPosition returns null for positions
        // that fall outside a short viewport.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** The feed's row at position (laid out anew). */
    private View row(int position) {
        // Each call measures and lays out again, because likes, comments and deletes rebind or
        // replace holders. A View kept from an earlier call may show old text, which is why tests
        // call row() again after acting.
        return laidOut((RecyclerView) feedView(R.id.rv_dunamic)).findViewHolderForAdapterPosition(position).itemView;
    }

    private int rows() {
        // Counts the adapter's items rather than the laid-out children, so the answer does not
        // depend on how many rows fit.
        return laidOut((RecyclerView) feedView(R.id.rv_dunamic)).getAdapter().getItemCount();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void tap(View root, int id) {
        // Clicks, then settles so the click's network request and UI update finish before the next
        // check.
        root.findViewById(id).performClick();
        settle();
    }

    private static void pick(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.dialog_class_list_view);
        // Clicks the row using a view freshly made by the adapter, with position doubling as the
        // item id; the dialog's list is looked up by the class-list id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    private static int likes(String postId) {
        // Scans the server's "dynamics" table for postId and returns that post's like count; -1
        // means no post has that id, which any check against 0 or 1 rejects.
        for (DynamicRoutes.Post p : Store.get().table("dynamics", DynamicRoutes.Post.class)) if (p.id.equals(postId)) return p.likes.size();
        return -1;
    }

    private void offline() {
        // Clearing the active network info makes the app see no connection on its next check.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void feedShowsTheClassPostsWithTheirMediaLikesCommentsAndDot() throws Exception {
        start();
        assertEquals("一年级1班", ((TextView) feedView(R.id.dynamic_qiehuan)).getText().toString());
        assertEquals(10, rows());
        // Positions follow the seeded store order: 0 has three pictures, 1 belongs to the
        // logged-in teacher, 2 is a video with a cover and 3 is a reading.
        View images = row(0), own = row(1), video = row(2), reading = row(3);
        assertEquals("张老师", text(images, R.id.class_username));
        assertEquals("秋游合影", text(images, R.id.class_content));
        assertEquals("2024-10-20 10:00:00", text(images, R.id.class_time));
        assertEquals("王爸爸", text(images, R.id.praiseListView));
        assertEquals("王爸爸：老师辛苦了", ((TextView) ((CommentListView) images.findViewById(R.id.commentList)).getChildAt(0)).getText().toString());
        assertEquals("1", text(images, R.id.class_like));
        // The nine-grid holds one child per picture, so three pictures give three children.
        assertEquals(3, ((ViewGroup) images.findViewById(R.id.dynamic_nine_grid)).getChildCount());
        // media precedence: a video with its cover image shows the cover, not the grid; a reading shows its card
        assertTrue(shown(video, R.id.dynamic_video_relative_layout));
        assertFalse(shown(video, R.id.dynamic_nine_grid));
        assertTrue(shown(reading, R.id.dynamic_read_layout));
        assertEquals("一年级上册秋天", text(reading, R.id.tv_dy_read_title));
        assertFalse(shown(images, R.id.dynamic_video_relative_layout) || shown(images, R.id.dynamic_read_layout));
        // delete only on one's own posts
        assertTrue(shown(own, R.id.class_delete));
        assertFalse(shown(images, R.id.class_delete) || shown(video, R.id.class_delete));
        // Header marker that relatedNewsOpenThePost... hides once every related message has been
        // read.
        assertTrue(shown(feed.getView(), R.id.im_dynamic_image));
    }

    @Test
    public void loadMoreAppendsWhileRefreshReplaces() throws Exception {
        start();
        SmartRefreshLayout refresh = (SmartRefreshLayout) feedView(R.id.refreshLayout);
        refresh.autoLoadMore();
        settle();
        // The first page has 10 posts and the second has one more, so load-more yields 10 + 1 =
        // 11.
        assertEquals(11, rows());
        assertEquals("开学第一课", text(row(10), R.id.class_content));
        refresh.autoRefresh();
        settle();
        // A refresh replaces the list with page 1 only, dropping the appended post.
        assertEquals(10, rows());
        // after a load-more, switching to another class and back starts again from page 1
        refresh.autoLoadMore();
        settle();
        tap(feed.getView(), R.id.dynamic_qiehuan);
        pick(ShadowDialog.getLatestDialog(), 1);
        tap(feed.getView(), R.id.dynamic_qiehuan);
        pick(ShadowDialog.getLatestDialog(), 0);
        // Switching to class index 1 and back to index 0 reloads page 1. The next load-more must
        // then fetch page 2 again: 11 rows with the same post at position 10, not page 3.
        assertEquals(10, rows());
        refresh.autoLoadMore();
        settle();
        assertEquals(11, rows());
        assertEquals("开学第一课", text(row(10), R.id.class_content));
    }

    @Test
    public void switchingClassFollowsWithTitleAndFeed() throws Exception {
        start();
        tap(feed.getView(), R.id.dynamic_qiehuan);
        pick(ShadowDialog.getLatestDialog(), 1);
        assertEquals("一年级2班", ((TextView) feedView(R.id.dynamic_qiehuan)).getText().toString());
        // Class index 1 holds a single post.
        assertEquals(1, rows());
        assertEquals("二班的手抄报", text(row(0), R.id.class_content));
    }

    @Test
    public void publishingPhotosShowsThePostInTheFeed() throws Exception {
        start();
        tap(feed.getView(), R.id.iv_JiaHao);
        // peek leaves the intent queued so follow(main) can still start the new-post screen, and
        // toNew is kept as the request to answer at the end.
        Intent toNew = shadowOf(main).peekNextStartedActivity();
        DynamicNewActivity post = follow(main);
        assertEquals("一年级1班", text(post.findViewById(android.R.id.content), R.id.tv_show_class_name));
        click(post, R.id.dynamic_wancheng);
        assertEquals("请输入标题", toast());
        // The nine-character phrase repeated 34 times is 306 characters, and the field keeps only
        // the first 300.
        type(post, R.id.content_et, "今天我们去了公园。".repeat(34));
        assertEquals(300, ((EditText) post.findViewById(R.id.content_et)).length());
        // This replaces the over-long text, and the feed check at the end sees only this title.
        type(post, R.id.content_et, "春游照片");
        // add cell → album → one picture
        RecyclerView picker = post.findViewById(R.id.recycler_view_picker);
        ((ViewGroup) laidOut(picker).getChildAt(0)).getChildAt(0).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.popup_ok);
        // getNext removes the album intent from the queue and keeps it as the request that
        // receiveResult answers.
        Intent album = shadowOf(post).getNextStartedActivity();
        File png = new File(post.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 20×20 PNG in the cache directory gives the chosen item a path that decodes as
            // an image.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = png.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers the list under the picker's result key and result code, as the picker would.
        shadowOf(post).receiveResult(album, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra("extra_result_items", items));
        // recording a video after choosing photos is refused
        ((ViewGroup) laidOut(picker).getChildAt(1)).getChildAt(0).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.popup_xiangji);
        assertEquals("您已选择了图片", toast());
        click(post, R.id.dynamic_wancheng);
        // Publishing finishes asynchronously, so the test waits until the screen closes itself.
        waitFor(post::isFinishing);
        assertEquals("发布成功", toast());
        // Passing the new-post screen's result back to the main screen triggers the feed reload,
        // which later() then lets run.
        shadowOf(main).receiveResult(toNew, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        later();
        assertEquals("春游照片", text(row(0), R.id.class_content));
        // One chosen picture shows as a single grid cell.
        assertEquals(1, ((ViewGroup) row(0).findViewById(R.id.dynamic_nine_grid)).getChildCount());
    }

    @Test
    public void publishingARecordedVideoShowsItsCover() throws Exception {
        start();
        tap(feed.getView(), R.id.iv_JiaHao);
        Intent toNew = shadowOf(main).peekNextStartedActivity();
        DynamicNewActivity post = follow(main);
        type(post, R.id.content_et, "跳远比赛");
        ((ViewGroup) laidOut((RecyclerView) post.findViewById(R.id.recycler_view_picker)).getChildAt(0)).getChildAt(0).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.popup_xiangji);
        Intent recorder = shadowOf(post).getNextStartedActivity();
        File movie = new File(post.getCacheDir(), "v.mp4");
        // 64 zero bytes match the size of 64 given to the VideoInfo below.
        Files.write(movie.toPath(), new byte[64]);
        // Registers a frame at time 1 for this path, so metadata extraction on the file yields a
        // bitmap to use as the cover.
        ShadowMediaMetadataRetriever.addFrame(movie.getPath(), 1, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        ArrayList<VideoInfo> videos = new ArrayList<>();
        videos.add(new VideoInfo(1, "v", "", "", "v.mp4", "video/mp4", movie.getPath(), 64, 5000));
        // Hands the recorder's result back under "result_video" with RESULT_OK.
        shadowOf(post).receiveResult(recorder, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result_video", videos));
        waitFor(() -> ReflectionHelpers.getField(post, "videoThumbnail") != null); // the cover is taken on a thread of its own
        click(post, R.id.dynamic_wancheng);
        assertEquals("发布成功", toast());
        shadowOf(main).receiveResult(toNew, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        later();
        assertTrue(shown(row(0), R.id.dynamic_video_relative_layout));
        tap(row(0), R.id.dynamic_video_imagee);
        // The media extra is the uploaded file's server-assigned name, "u" then digits then
        // ".mp4", not the local file name.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("media").matches("http://app.campus.example:8081/media/u\\d+\\.mp4"));
    }

    @Test
    public void likingTwiceInARowLeavesNoLike() throws Exception {
        start();
        // Post d6 at position 5 starts with no likes.
        View row = row(5);
        tap(row, R.id.class_like);
        assertEquals("点赞成功!", toast());
        // The like rebinds the list, so the row is fetched again before its text is read.
        row = row(5);
        assertEquals("1", text(row, R.id.class_like));
        assertEquals("李老师", text(row, R.id.praiseListView));
        assertEquals(1, likes("d6"));
        // The second tap on the same post removes the like, both on screen and in the store.
        tap(row, R.id.class_like);
        assertEquals("取消点赞成功!", toast());
        assertEquals("0", text(row(5), R.id.class_like));
        assertEquals(0, likes("d6"));
        offline();
        // Offline, the tap produces only the network-failure toast.
        tap(row(5), R.id.class_like);
        assertEquals("网络连接失败，请检查您的网络！", toast());
    }

    @Test
    public void commentingAndReplyingInTheFeed() throws Exception {
        start();
        // The message button opens the comment sheet as the latest dialog.
        tap(row(0), R.id.class_message);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.input_comment)).setText("照片真好看");
        tap(sheet.findViewById(android.R.id.content), R.id.btn_publish_comment);
        assertFalse(sheet.isShowing());
        CommentListView comments = row(0).findViewById(R.id.commentList);
        // One seeded comment plus the new one makes the count 2.
        assertEquals("2", text(row(0), R.id.class_message));
        assertEquals("李老师：照片真好看", ((TextView) comments.getChildAt(1)).getText().toString());
        // tapping one's own comment does not open a reply
        comments.getChildAt(1).performClick();
        // The latest dialog is still the sheet dismissed above, so "not showing" proves no new
        // reply sheet opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        comments.getChildAt(0).performClick();
        sheet = ShadowDialog.getLatestDialog();
        EditText input = sheet.findViewById(R.id.input_comment);
        // Tapping another user's comment opens a reply sheet whose hint names that user.
        assertEquals("回复王爸爸", input.getHint().toString());
        input.setText("谢谢");
        Thread.sleep(300); // sends under 300 ms apart count as one (isFastClick)
        tap(sheet.findViewById(android.R.id.content), R.id.btn_publish_comment);
        comments = row(0).findViewById(R.id.commentList);
        // The reply is appended as the third line in reply format, and the count goes to 3.
        assertEquals("李老师回复王爸爸：谢谢", ((TextView) comments.getChildAt(2)).getText().toString());
        assertEquals("3", text(row(0), R.id.class_message));
    }

    @Test
    public void deletingOwnPostAfterConfirming() throws Exception {
        start();
        // Row 1 is the only own post, so it is the only one with a delete button.
        tap(row(1), R.id.class_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除该动态吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertEquals(9, rows());
        // The post that followed the deleted one moves up to position 1.
        assertEquals("跳绳练习", text(row(1), R.id.class_content));
        ((SmartRefreshLayout) feedView(R.id.refreshLayout)).autoRefresh();
        settle();
        // After a refresh re-fetches page 1, no row carries the deleted post's text, so the delete
        // reached the server and was not just a local list change.
        for (int i = 0; i < rows(); i++) assertFalse("今天的阅读课很精彩".equals(text(row(i), R.id.class_content)));
    }

    @Test
    public void relatedNewsOpenThePostAndTheCountDropsOncePerMessage() throws Exception {
        start();
        assertTrue(shown(feed.getView(), R.id.im_dynamic_image));
        tap(feed.getView(), R.id.tv_dynamic_related_news);
        Intent toNews = shadowOf(main).peekNextStartedActivity();
        DynamicRelatedNewsActivity news = follow(main);
        ListView list = news.findViewById(R.id.lv_related_news);
        // Two related messages are seeded.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("同学们表现很好", text(list.getAdapter().getView(0, null, list), R.id.tv_msg_content));
        // Opening message 0 twice, then message 1, checks that the unread count drops once per
        // message, not once per open: 2 − 1 − 1 = 0.
        for (int i : new int[]{0, 0, 1}) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            DynamicDetailsActivity detail = follow(news);
            assertEquals("今天的阅读课很精彩", text(detail.findViewById(android.R.id.content), R.id.tv_dy_content));
            // A fresh view of the row shows no read flag once its message has been opened.
            assertEquals(View.GONE, list.getAdapter().getView(i, null, list).findViewById(R.id.iv_msg_read_flag).getVisibility());
        }
        news.onBackPressed();
        // Going back returns the remaining unread count as the "count" extra.
        assertEquals(0, shadowOf(news).getResultIntent().getIntExtra("count", -1));
        shadowOf(main).receiveResult(toNews, shadowOf(news).getResultCode(), shadowOf(news).getResultIntent());
        assertFalse(shown(feed.getView(), R.id.im_dynamic_image));
        ((SmartRefreshLayout) feedView(R.id.refreshLayout)).autoRefresh();
        settle();
        // The marker stays hidden after a refresh, so the read state is kept on the server and not
        // only in the list.
        assertFalse(shown(feed.getView(), R.id.im_dynamic_image));
    }

    @Test
    public void mediaOpenTheirViewers() throws Exception {
        start();
        ((ViewGroup) row(0).findViewById(R.id.dynamic_nine_grid)).getChildAt(1).performClick();
        Activity pager = follow(main);
        // The second of three pictures opens the pager at "2/3".
        assertEquals("2/3", text(pager.getWindow().getDecorView(), R.id.image_pager_number));
        tap(row(2), R.id.dynamic_video_imagee);
        // Row 2's stored video opens with its server URL.
        assertEquals("http://app.campus.example:8081/media/d3.mp4", shadowOf(main).getNextStartedActivity().getStringExtra("media"));
        tap(row(3), R.id.dynamic_read_layout);
        Intent play = shadowOf(main).getNextStartedActivity();
        // Joining the three extras with "|" checks them all in one assertion.
        assertEquals("s1|101|r1", play.getStringExtra("studentId") + "|" + play.getStringExtra("classId") + "|" + play.getStringExtra("readingId"));
        tap(row(0), R.id.class_share);
        // The share call logs under the "OnekeyShare" tag; the first entry carries row 0's post
        // id, d1.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("class_circle_id=d1"));
    }

    @Test
    public void detailChecksWordsBeforeCommentingAndLikes() throws Exception {
        start();
        tap(feed.getView(), R.id.tv_dynamic_related_news);
        DynamicRelatedNewsActivity news = follow(main);
        ListView list = news.findViewById(R.id.lv_related_news);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DynamicDetailsActivity detail = follow(news);
        // This text holds a word the sensitive-word check rejects, so it is refused, the input is
        // cleared and the count stays at 1.
        type(detail, R.id.ed_input_comment, "不要赌博");
        click(detail, R.id.tv_publish_comment);
        assertEquals("该条信息包涵敏感词汇，发送失败", toast());
        assertEquals("", text(detail.findViewById(android.R.id.content), R.id.ed_input_comment));
        assertEquals("1", text(detail.findViewById(android.R.id.content), R.id.class_message));
        type(detail, R.id.ed_input_comment, "真棒");
        click(detail, R.id.tv_publish_comment);
        assertEquals("2", text(detail.findViewById(android.R.id.content), R.id.class_message));
        click(detail, R.id.class_like);
        assertEquals("点赞成功!", toast());
        // The post already had one like, so liking it makes 2.
        assertEquals("2", text(detail.findViewById(android.R.id.content), R.id.class_like));
    }

    @Test
    public void sharingAReadingPostsItToTheChosenClass() throws Exception {
        start();
        tap(row(3), R.id.dynamic_read_layout);
        LangDuPlayActivity play = follow(main);
        click(play, R.id.langdu_play_fengxiang);
        // The share choice opens an AlertDialog list; its first entry opens the reading-share
        // screen.
        ListView panel = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        panel.performItemClick(panel.getAdapter().getView(0, null, panel), 0, 0);
        DynamicNewReadingActivity share = follow(play);
        View root = share.findViewById(android.R.id.content);
        assertEquals("一年级1班", text(root, R.id.tv_show_class_name));
        click(share, R.id.dynamic_wancheng);
        assertEquals("请输入标题", toast());
        type(share, R.id.content_et, "听听暴力的声音");
        click(share, R.id.dynamic_wancheng);
        assertEquals("该条信息包涵敏感词汇，发送失败", toast());
        // After a sensitive-word refusal, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(share, R.id.content_et, "王小明读得真好");
        click(share, R.id.dynamic_wancheng);
        assertEquals("分享到动态成功", toast());
        assertTrue(share.isFinishing());
        // Once the share succeeds, the new post is already at the top of the feed, still shown as
        // a reading card.
        assertEquals("王小明读得真好", text(row(0), R.id.class_content));
        assertTrue(shown(row(0), R.id.dynamic_read_layout));
        Intent noClass = new Intent(share.getIntent());
        noClass.removeExtra("classId");
        // The same screen, launched again without "classId", refuses to post until a class is
        // chosen.
        share = launch(DynamicNewReadingActivity.class, noClass);
        type(share, R.id.content_et, "好");
        click(share, R.id.dynamic_wancheng);
        assertEquals("请选择要发布的班级", toast());
    }
}
