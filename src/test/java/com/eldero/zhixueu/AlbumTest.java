/*
 * Robolectric tests for the class album: paging the list, switching class, the offline and empty
 * states, the picture viewer and saving a picture, the video player's lifecycle, deleting an
 * entry, and publishing photos, a device video or a freshly recorded one. A media provider
 * registered in device() serves picture paths and video rows from the images and videos lists,
 * which tests fill with real files on external storage before opening any screen. The helpers
 * chain the screens: log in, open the album, open the publisher, choose from the picker sheet,
 * hand results back with answer(), and wait for background work by polling private fields or
 * toasts. Entries are checked both on screen and in Store's albumShows table.
 */
package com.eldero.zhixueu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Video.Media;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.eldero.server.AlbumRoutes;
import com.eldero.server.StandInServer;
import com.eldero.server.Store;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.activity.ClassAlbumActivity;
import com.eldero.zhixueu.activity.ClassPublishAlbumActivity;
import com.eldero.zhixueu.activity.DynamicViodeActivity;
import com.eldero.zhixueu.activity.MainActivity;
import com.eldero.zhixueu.activity.ViodeActivity;
import com.eldero.zhixueu.bean.VideoInfo;
import com.hyphenate.easeui.domain.DynamicViodesActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Class albums: browse, switch class, the picture viewer, the player, publishing photos or a video, recording, deleting. */
public class AlbumTest extends AppTest {
    /** The device's media store: picture paths and video rows (path, duration ms, size). */
    private final List<String> images = new ArrayList<>();
    /**
     * Each row is {path, duration in ms, size in bytes}; the provider reads both lists on every
     * query, so tests can change them between picks.
     */
    private final List<Object[]> videos = new ArrayList<>();
    /**
     * The active network saved at setup, so offline(false) can put it back after offline(true)
     * cleared it.
     */
    private NetworkInfo network;

    @Before
    public void device() {
        network = cm().getActiveNetworkInfo();
        // Registered under the "media" authority, so MediaStore queries from the app reach it; a
        // URI path containing "video" gets the video table, anything else the images list.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                if (uri.getPath().contains("video")) {
                    MatrixCursor c = new MatrixCursor(new String[]{Media._ID, Media.TITLE, Media.ALBUM, Media.ARTIST,
                            Media.DISPLAY_NAME, Media.MIME_TYPE, Media.DATA, Media.DURATION, Media.SIZE});
                    // _ID is the list position plus 1, and the last three columns take the row's
                    // path, duration and size in that order; title, name and MIME type are the
                    // same for every row.
                    for (Object[] v : videos) c.addRow(new Object[]{videos.indexOf(v) + 1, "v", "", "", "v.mp4", "video/mp4", v[0], v[1], v[2]});
                    return c;
                }
                // Image queries return only the DATA column, one row per path, whatever projection
                // or selection is asked for.
                MatrixCursor c = new MatrixCursor(new String[]{Media.DATA});
                for (String i : images) c.addRow(new Object[]{i});
                return c;
            }
            public String getType(Uri uri) { return null; }
            // Writes are accepted but change nothing, so the lists stay the only source of media.
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** A file on the device's storage; pictures are real PNGs. */
    private static String file(String name) throws Exception {
        // Placed under the external storage root so the app can read it by path; non-PNG names get
        // 2048 zero bytes, matching the 2048-byte size most tests give their video rows.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (name.endsWith(".png")) Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write(new byte[2048]);
        }
        return f.getPath();
    }

    private static ClassAlbumActivity album(String phone) throws Exception {
        // Logs in with the common password, follows to MainActivity, then opens the album from its
        // entry.
        MainActivity main = follow(login(phone, PASSWORD));
        click(main, R.id.class_album_text);
        return follow(main);
    }

    /** Lays the screen out (rows bind) and returns its list of entries. */
    private static ListView rows(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measures and lays out the whole window at exactly 1080x4000, so the list creates and
        // binds enough rows for getChildAt to reach the first entries.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return a.findViewById(R.id.class_album_list_view);
    }

    /** The image of a grid's tile (after rows()). */
    private static View tile(Activity a, int recycler, int position) {
        rows(a);
        // findViewHolderForAdapterPosition returns null for a tile that has not been laid out,
        // which makes this throw; calling rows() first lays the screen out.
        return ((ViewGroup) ((RecyclerView) a.findViewById(recycler)).findViewHolderForAdapterPosition(position).itemView).getChildAt(0);
    }

    private void offline(boolean off) {
        // A null active network makes the app see no connection; passing the saved info restores
        // it.
        shadowOf(cm()).setActiveNetworkInfo(off ? null : network);
    }

    private static ConnectivityManager cm() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Hands the result `from` finished with to the screen that started it. */
    private static void answer(Activity from, Activity to) {
        // The activity must already have called finish. Its own starting intent is passed back as
        // the request, followed by its result code and data.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** Pull to refresh, or load more. */
    private static void pull(ClassAlbumActivity a, boolean more) {
        SmartRefreshLayout r = a.findViewById(R.id.class_activitie_refreshLayout1);
        // autoLoadMore and autoRefresh trigger the layout's listeners as a user pull would.
        if (more) r.autoLoadMore();
        else r.autoRefresh();
        settle();
    }

    private static ClassPublishAlbumActivity publisher(ClassAlbumActivity album) throws Exception {
        click(album, R.id.class_album_add);
        return follow(album);
    }

    private static void sheet(ClassPublishAlbumActivity pub, int choice) {
        // The last tile of the picker grid is the add tile; tapping it opens a sheet in which
        // choice selects the gallery (popup_ok) or the camera (popup_xiangji).
        tile(pub, R.id.recycler_view_picker, ((RecyclerView) pub.findViewById(R.id.recycler_view_picker)).getAdapter().getItemCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        settle();
    }

    /** "从相册中选择": ticks the device's first n pictures. */
    private static void pickPhotos(ClassPublishAlbumActivity pub, int n) throws Exception {
        sheet(pub, R.id.popup_ok);
        ImageGridActivity picker = follow(pub);
        // Child 1 of the picker's content root is the grid, and clicking child 0 confirms the
        // selection so the picker can answer.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        // Taps rows 0 to n-1 in order; tapping a row that is already ticked unticks it.
        for (int i = 0; i < n; i++) grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        root.getChildAt(0).performClick();
        answer(picker, pub);
    }

    /** "拍摄或录制": opens the video list. */
    private static ViodeActivity videoList(ClassPublishAlbumActivity pub) throws Exception {
        sheet(pub, R.id.popup_xiangji);
        return follow(pub);
    }

    /** The video list's first device video (after the camera tile), then 确定. */
    private static ViodeActivity pickVideo(ClassPublishAlbumActivity pub) throws Exception {
        ViodeActivity list = videoList(pub);
        tile(list, R.id.fl_content, 1).performClick();
        click(list, R.id.queding_viode);
        return list;
    }

    /** The recorder the list started records, and answers the list. */
    private static void record(ViodeActivity list) throws Exception {
        // The list started the recorder; child 2 of its camera view is the control that records,
        // and the recorder must have finished for answer() to pass.
        DynamicViodesActivity camera = follow(list);
        ((ViewGroup) camera.findViewById(R.id.jcameraview)).getChildAt(2).performClick();
        answer(camera, list);
    }

    /** The video list's answer reaches the publish screen, whose cover thread finds a frame. */
    private static String chosen(ViodeActivity list, ClassPublishAlbumActivity pub) throws Exception {
        // The list's result carries the chosen VideoInfo under "result_video"; its path is needed
        // before the result reaches the publish screen.
        ArrayList<VideoInfo> result = shadowOf(list).getResultIntent().getParcelableArrayListExtra("result_video");
        String path = result.get(0).getPath();
        // A frame is registered for that path so the publish screen's background cover extraction
        // gets a bitmap.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        answer(list, pub);
        // Nothing on screen shows the cover, so the test polls the private field until the
        // background thread has set it.
        waitFor(() -> field(pub, ClassPublishAlbumActivity.class, "videoThumbnail") != null);
        return path;
    }

    /** A screen's private state that shows nowhere (the loading dialog, the cover made by a thread). */
    private static Object field(Object o, Class<?> c, String name) {
        try {
            // getDeclaredField is called on the given class, not on o's runtime class, so fields
            // declared in a superclass such as BaseActivity can be read.
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test with an AssertionError instead of a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** 完成, then the publish screen's answer to the album. */
    private static void publish(ClassPublishAlbumActivity pub, ClassAlbumActivity album) {
        click(pub, R.id.dynamic_wancheng);
        // The upload runs in the background; the test waits for the success toast before answer()
        // checks that the screen has finished.
        waitFor(() -> "发布成功".equals(toast()));
        answer(pub, album);
    }

    private static List<AlbumRoutes.Show> shows() {
        // Tests add to and clear the returned list to change what the album loads.
        return Store.get().table("albumShows", AlbumRoutes.Show.class);
    }

    /**
     * Eleven extra entries for class 101 push the class past one page: the first page shows 10,
     * load-more brings the total to 13, and refresh returns to the first 10. A load-more made
     * while offline must not advance the page.
     */
    @Test
    public void browseShowsPhotoGridAndVideoCoverTenAPage() throws Exception {
        for (int i = 10; i < 21; i++)
            shows().add(StandInServer.GSON.fromJson("{'id':'o" + i + "','classId':'101','authorId':'t2','content':'旧照','createdTime':'2024-09-"
                    + i + " 08:00:00','movie':'','imgs':['old.png']}", AlbumRoutes.Show.class));
        ClassAlbumActivity a = album(T1);
        assertEquals("一年级1班", text(a.getWindow().getDecorView(), R.id.class_album_title));
        // The loading dialog is private to BaseActivity; it must have been shown during the first
        // load and hidden by the time the list is checked.
        Dialog loading = (Dialog) field(a, BaseActivity.class, "uploadPromptDialoge");
        assertTrue(ShadowDialog.getShownDialogs().contains(loading));
        assertFalse(loading.isShowing());
        ListView list = rows(a);
        assertEquals(10, list.getAdapter().getCount());
        // Row 0 is a video entry (cover shown, photo grid hidden) and row 1 a photo entry with a
        // 4-tile, 3-column grid.
        View video = list.getChildAt(0), photos = list.getChildAt(1);
        assertEquals("课间操", text(video, R.id.album_center));
        assertEquals(View.VISIBLE, video.findViewById(R.id.album_video_relative_layout).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.album_photo_layout).getVisibility());
        RecyclerView grid = photos.findViewById(R.id.album_recyclerView);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The delete button stays hidden for T1 on this photo entry, and the empty-data image is
        // hidden while rows exist.
        assertEquals(View.GONE, photos.findViewById(R.id.album_detail_delete).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.wushuju_image).getVisibility());

        pull(a, true);
        assertEquals(13, list.getAdapter().getCount());
        pull(a, false);
        assertEquals(10, list.getAdapter().getCount());
        // a load-more while offline loads nothing; the next one, back online, brings page 2
        offline(true);
        pull(a, true);
        offline(false);
        pull(a, true);
        assertEquals(13, list.getAdapter().getCount());
    }

    /**
     * Loads page 2 first, so the switch has to reset paging. The class dialog marks the current
     * class, choosing row 1 closes it and retitles the screen, and the list shows that class's
     * single entry with its delete button visible to T1.
     */
    @Test
    public void switchingClassShowsItsAlbumFromPageOne() throws Exception {
        ClassAlbumActivity a = album(T1);
        pull(a, true);
        click(a, R.id.class_album_title);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("选择班级", ((TextView) d.findViewById(R.id.dialog_class_text)).getText().toString());
        ListView classes = d.findViewById(R.id.dialog_class_list_view);
        assertTrue(((RadioButton) classes.getAdapter().getView(0, null, classes).findViewById(R.id.radbut)).isChecked());
        classes.performItemClick(classes.getAdapter().getView(1, null, classes), 1, 1);
        settle();
        assertFalse(d.isShowing());
        assertEquals("一年级2班", text(a.getWindow().getDecorView(), R.id.class_album_title));
        ListView list = rows(a);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("二班的画展", text(list.getChildAt(0), R.id.album_center));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.album_detail_delete).getVisibility());
    }

    /**
     * When opened offline, the no-network image shows and the list is empty. Back online, with the
     * table emptied, tapping that image reloads and the empty-data image replaces it.
     */
    @Test
    public void offlineCardRetriesAndEmptyAlbumSaysSo() throws Exception {
        MainActivity main = follow(login(T1, PASSWORD));
        offline(true);
        click(main, R.id.class_album_text);
        ClassAlbumActivity a = follow(main);
        assertEquals(View.VISIBLE, a.findViewById(R.id.wuwangluo_image).getVisibility());
        assertEquals(0, rows(a).getAdapter().getCount());
        offline(false);
        shows().clear();
        click(a, R.id.wuwangluo_image);
        assertEquals(View.GONE, a.findViewById(R.id.wuwangluo_image).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.wushuju_image).getVisibility());
    }

    /**
     * Tapping tile 2 of the photo entry opens the viewer at index 2, labelled "3/4". A long press
     * on the page on screen opens a menu whose first item saves the picture, and the toast names
     * the saved file.
     */
    @Test
    public void photoOpensViewerAtItsNumberAndLongPressSaves() throws Exception {
        ClassAlbumActivity a = album(T1);
        ((ViewGroup) ((RecyclerView) rows(a).getChildAt(1).findViewById(R.id.album_recyclerView))
                .findViewHolderForAdapterPosition(2).itemView).getChildAt(0).performClick();
        ImagePagerActivity v = follow(a);
        ViewPager pager = v.findViewById(R.id.image_pager);
        TextView number = v.findViewById(R.id.image_pager_number);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/4", number.getText().toString());
        pager.setCurrentItem(3, false);
        settle();
        assertEquals("4/4", number.getText().toString());
        View shown = null;
        // ViewPager keeps neighbouring pages as children too; the page on screen is the one whose
        // left edge equals the current scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        shown.performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> toast() != null && toast().startsWith("图片已保存至"));
        assertTrue(toast().endsWith("album4.png"));
        // The toast's text after its six-character prefix "图片已保存至" is the file path, which must
        // exist with some content.
        assertTrue(new File(toast().substring(6)).length() > 0);
    }

    /**
     * The video entry starts DynamicViodeActivity with the media URL under "media"; that activity
     * is built separately from the same intent so its lifecycle can be driven. In its player,
     * child 0 is the VideoView and child 1 the overlay on top: tapping the overlay starts
     * playback, pause pauses it, and stop plus destroy stop it.
     */
    @Test
    public void videoCoverPlaysPausesAndReleases() throws Exception {
        ClassAlbumActivity a = album(T1);
        rows(a).getChildAt(0).findViewById(R.id.album_video_relative_layout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StandInServer.url("album_v1.mp4"), next.getStringExtra("media"));
        ActivityController<DynamicViodeActivity> c = Robolectric.buildActivity(DynamicViodeActivity.class, next).setup();
        ViewGroup player = c.get().findViewById(R.id.paly_video);
        ShadowVideoView video = shadowOf((VideoView) player.getChildAt(0));
        assertEquals(next.getStringExtra("media"), video.getVideoPath());
        player.getChildAt(1).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        c.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        c.stop().destroy();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    /**
     * T2 sees delete on the single entry. Cancelling keeps the row, confirming removes it with a
     * toast, and a refresh shows the entry is gone from the server data and the empty-data image
     * appears.
     */
    @Test
    public void authorDeletesOwnEntryAfterConfirming() throws Exception {
        ClassAlbumActivity a = album(T2);
        ListView list = rows(a);
        View delete = list.getChildAt(0).findViewById(R.id.album_detail_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该班级相册吗？", shadowOf(d).getMessage().toString());
        // The negative button only closes the dialog; the count stays at 1.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertEquals(0, list.getAdapter().getCount());
        pull(a, false);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.wushuju_image).getVisibility());
    }

    /**
     * Three PNGs are in the gallery. Whitespace-only text is refused, three picks give four tiles
     * with the add tile (view type 1) last, a photo tile opens the viewer, and one photo is
     * removed. The class is then switched to row 1, publishing offline is refused, and publishing
     * online shows the new entry first in that class.
     */
    @Test
    public void publishingPhotosToAnotherClassPutsThemFirstThere() throws Exception {
        for (int i = 1; i <= 3; i++) images.add(file("p" + i + ".png"));
        ClassAlbumActivity a = album(T1);
        ClassPublishAlbumActivity pub = publisher(a);
        assertEquals("一年级1班", text(pub.getWindow().getDecorView(), R.id.tv_show_class_name));
        type(pub, R.id.content_et, "  ");
        click(pub, R.id.dynamic_wancheng);
        assertEquals("请输入相册描述！", toast());
        type(pub, R.id.content_et, "植树节");
        pickPhotos(pub, 3);
        RecyclerView tiles = pub.findViewById(R.id.recycler_view_picker);
        assertEquals(4, tiles.getAdapter().getItemCount());
        assertEquals(1, tiles.getAdapter().getItemViewType(3));
        tile(pub, R.id.recycler_view_picker, 1).performClick();
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(pub).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) tile(pub, R.id.recycler_view_picker, 0).getParent()).getChildAt(1).performClick();
        // Child 1 of a tile's parent is its remove control; two photos plus the add tile remain.
        assertEquals(3, tiles.getAdapter().getItemCount());
        click(pub, R.id.rl_show_class_layout);
        ListView classes = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_class_list_view);
        classes.performItemClick(classes.getAdapter().getView(1, null, classes), 1, 1);
        assertEquals("一年级2班", text(pub.getWindow().getDecorView(), R.id.tv_show_class_name));
        offline(true);
        click(pub, R.id.dynamic_wancheng);
        assertEquals("网络不给力,请检查网络连接", toast());
        offline(false);
        publish(pub, a);
        // After the publish result the album shows the class the entry was published to, with the
        // new entry first, its two photos and a delete button.
        assertEquals("一年级2班", text(a.getWindow().getDecorView(), R.id.class_album_title));
        View first = rows(a).getChildAt(0);
        assertEquals("植树节", text(first, R.id.album_center));
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.album_recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, first.findViewById(R.id.album_detail_delete).getVisibility());
    }

    /**
     * Reopening the picker keeps the earlier picks, and tapping one unticks it. If the remaining
     * picked file is deleted from disk, publishing closes the loading dialog, stores nothing and
     * leaves the screen open for another try.
     */
    @Test
    public void photosFollowThePickerAndAMissingOneLetsPublishingBeTriedAgain() throws Exception {
        for (int i = 1; i <= 2; i++) images.add(file("q" + i + ".png"));
        ClassAlbumActivity a = album(T1);
        ClassPublishAlbumActivity pub = publisher(a);
        type(pub, R.id.content_et, "春游");
        pickPhotos(pub, 2);
        pickPhotos(pub, 1); // the picker opens with both ticked; the tap unticks q1
        RecyclerView tiles = pub.findViewById(R.id.recycler_view_picker);
        assertEquals(2, tiles.getAdapter().getItemCount());
        // images.get(1) is q2, the one pick still on the publish screen after q1 was unticked.
        assertTrue(new File(images.get(1)).delete());
        int before = shows().size();
        click(pub, R.id.dynamic_wancheng);
        waitFor(() -> !((Dialog) field(pub, BaseActivity.class, "uploadPromptDialoge")).isShowing());
        assertEquals(before, shows().size());
        assertFalse(pub.isFinishing());
    }

    /**
     * A 5-second, 2048-byte device video is chosen. The screen swaps the photo grid for the video
     * cover, the cover opens the player with the local path, and publishing stores an .mp4 movie
     * with exactly one image.
     */
    @Test
    public void publishingADeviceVideoUploadsItWithItsCover() throws Exception {
        String clip = file("clip.mp4");
        videos.add(new Object[]{clip, 5000, 2048});
        ClassAlbumActivity a = album(T1);
        ClassPublishAlbumActivity pub = publisher(a);
        type(pub, R.id.content_et, "升旗仪式");
        assertEquals(clip, chosen(pickVideo(pub), pub));
        assertEquals(View.VISIBLE, pub.findViewById(R.id.dynamic_video_relative_layout).getVisibility());
        assertEquals(View.GONE, pub.findViewById(R.id.recycler_view_picker).getVisibility());
        click(pub, R.id.dynamic_video_image);
        assertEquals(clip, shadowOf(pub).getNextStartedActivity().getStringExtra("media"));
        publish(pub, a);
        AlbumRoutes.Show s = shows().get(shows().size() - 1);
        assertEquals("升旗仪式", s.content);
        assertTrue(s.movie.endsWith(".mp4"));
        assertEquals(1, s.imgs.size());
        View first = rows(a).getChildAt(0);
        assertEquals("升旗仪式", text(first, R.id.album_center));
        assertEquals(View.VISIBLE, first.findViewById(R.id.album_video_relative_layout).getVisibility());
    }

    /**
     * A 12000 ms video is refused for length, and a 5000 ms one of 21*1024*1024 = 22020096 bytes
     * for size. Closing the video leaves nothing selected. Once photos are picked, the camera
     * choice is refused with a toast and starts nothing, and the table still holds four entries.
     */
    @Test
    public void videoRefusedOverTenSecondsOverTwentyMegabytesOrBesidePhotos() throws Exception {
        images.add(file("p1.png"));
        String clip = file("clip.mp4");
        videos.add(new Object[]{clip, 12000, 2048});
        ClassPublishAlbumActivity pub = publisher(album(T1));
        type(pub, R.id.content_et, "运动会");
        chosen(pickVideo(pub), pub);
        click(pub, R.id.dynamic_wancheng);
        assertEquals("不能选择超过10秒的视频", toast());
        // Replaces the row in place, so the next pick reads the new size from the same path.
        videos.set(0, new Object[]{clip, 5000, 21 * 1024 * 1024});
        chosen(pickVideo(pub), pub);
        click(pub, R.id.dynamic_wancheng);
        assertEquals("不能选择超过20M的视频", toast());
        click(pub, R.id.iv_colse);
        assertEquals(View.GONE, pub.findViewById(R.id.dynamic_video_relative_layout).getVisibility());
        click(pub, R.id.dynamic_wancheng);
        assertEquals("请选择照片或者视频", toast());
        pickPhotos(pub, 1);
        shadowOf(pub).clearNextStartedActivities();
        sheet(pub, R.id.popup_xiangji);
        assertEquals("您已选择了图片", toast());
        assertNull(shadowOf(pub).getNextStartedActivity());
        assertEquals(4, shows().size());
    }

    /**
     * With camera and audio already granted, tile 0 of the video list opens the recorder directly.
     * The recording lands under the external storage directory's peiqin folder and is published as
     * an .mp4.
     */
    @Test
    public void recordingWithCameraAllowedReturnsToPublishing() throws Exception {
        videos.add(new Object[]{file("clip.mp4"), 5000, 2048});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ClassAlbumActivity a = album(T1);
        ClassPublishAlbumActivity pub = publisher(a);
        type(pub, R.id.content_et, "合唱");
        ViodeActivity list = videoList(pub);
        tile(list, R.id.fl_content, 0).performClick();
        record(list);
        String recorded = chosen(list, pub);
        assertTrue(recorded.startsWith(Environment.getExternalStorageDirectory() + "/peiqin/"));
        publish(pub, a);
        assertTrue(shows().get(shows().size() - 1).movie.endsWith(".mp4"));
    }

    /**
     * With no device videos, the empty-list view requests permissions with request code 100. After
     * the grant, the result is delivered by hand, and the recorder opens and returns a file that
     * exists and is reported as 1024 bytes.
     */
    @Test
    public void recordingAfterTheGrantFromAnEmptyVideoList() throws Exception {
        ViodeActivity list = videoList(publisher(album(T1)));
        list.findViewById(R.id.wu_video).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(list).getNextStartedActivity().getAction());
        assertEquals(100, shadowOf(list).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED, so the list goes on to
        // start the recorder.
        list.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, new int[]{0, 0});
        record(list);
        ArrayList<VideoInfo> result = shadowOf(list).getResultIntent().getParcelableArrayListExtra("result_video");
        assertTrue(new File(result.get(0).getPath()).exists());
        assertEquals(1024, result.get(0).getSize());
    }
}
