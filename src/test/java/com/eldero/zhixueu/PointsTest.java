/*
 * Robolectric tests of the points features: the points mall and exchanges, my exchange orders,
 * prize issuing, the level screen, and per-class reward items given to a student. PointsRoutes
 * holds the account scores, goods, orders, rewards and student points that the screens load and
 * change, so tests set values there and assert on them after each action. Because the app's
 * network answers arrive outside settle, most checks poll with waitFor until the screen shows the
 * expected state. The gradeScreen field keeps the reward screen's controller so tests can pause
 * and resume it the way the app's lifecycle would.
 */
package com.eldero.zhixueu;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.eldero.server.PointsRoutes;
import com.eldero.server.Store;
import com.eldero.zhixueu.activity.ClasspulsActivity;
import com.eldero.zhixueu.activity.MainActivity;
import com.eldero.zhixueu.fragment.BaseFragment;
import com.eldero.zhixueu.myModular.AddAnExpressionActiviyt;
import com.eldero.zhixueu.myModular.AwardActivity;
import com.eldero.zhixueu.myModular.CommodityActivity;
import com.eldero.zhixueu.myModular.CommodityDetailsActivity;
import com.eldero.zhixueu.myModular.CommodityXiangQingActivity;
import com.eldero.zhixueu.myModular.IntegralmallActivity;
import com.eldero.zhixueu.myModular.MyGrade;
import com.eldero.zhixueu.myModular.MyGradeStudent;
import com.eldero.zhixueu.myModular.MyPrize;
import com.eldero.zhixueu.myModular.SangPinXiangQingActivity;
import com.eldero.zhixueu.views.SectionProgressBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointsTest extends AppTest {

    /**
     * Logs T1 in and taps a row of the 我的 tab; returns the screen it opens. Retrofit's calls are not seen by settle(),
     * so the tests wait for what each call shows (积分奖励 opens once the class list is in).
     */
    private static <A extends Activity> A mine(int row) throws Exception {
        MainActivity main = follow(login(T1, PASSWORD));
        // The click is repeated on every poll because an early tap starts nothing; the loop ends
        // when a started Intent is queued.
        waitFor(() -> {
            main.findViewById(row).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return follow(main);
    }

    private static int count(Activity a, int id) {
        RecyclerView r = grid(a, id);
        // The adapter is set only when the first answer arrives, so a missing adapter counts as 0
        // rather than throwing.
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /** Runs the action and returns the dialog it brings up. */
    private static Dialog dialog(Runnable action) {
        // Compares by identity with the dialog that was latest before the action, so only a newly
        // created dialog ends the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static void toastIs(String text) {
        // The toast follows an asynchronous call, so it is polled instead of read once.
        waitFor(() -> text.equals(toast()));
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static RecyclerView grid(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        // The same fixed 480×4000 layout pass makes RecyclerView bind holders when no real window
        // lays it out.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 4000);
        return r;
    }

    private static View cell(Activity a, int id, int position) {
        return grid(a, id).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Row texts of a list: the given child view of each row. */
    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // getView with a null convertView builds each row fresh, so rows outside the visible area
        // are read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(text(list.getAdapter().getView(i, null, list), id));
        return out;
    }

    private static void tapRow(ListView list, int pos) {
        // The position doubles as the row id in performItemClick.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        settle();
    }

    /** The page fragment `page` of a pager screen (未领取/已领取, 未发放/已发放). */
    private static Fragment fragment(FragmentActivity a, int page) {
        List<Fragment> pages = new ArrayList<>();
        // The fragment manager can hold fragments besides the pages, so only BaseFragment
        // instances are kept, in the manager's order; page 0 is the first tab.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof BaseFragment) pages.add(f);
        return pages.get(page);
    }

    private static ListView tab(FragmentActivity a, int page) {
        // Both page fragments use the same list id, received_notice_list.
        return fragment(a, page).getView().findViewById(R.id.received_notice_list);
    }

    private static void offline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Taps a mall cell and opens the details screen with the Intent the mall starts (request 6000). */
    private static CommodityDetailsActivity details(IntegralmallActivity mall, int position) {
        // Waits until the mall has more cells than the position, because the goods arrive
        // asynchronously.
        waitFor(() -> count(mall, R.id.integralmall_recyclerview) > position);
        cell(mall, R.id.integralmall_recyclerview, position).performClick();
        ShadowActivity.IntentForResult next = shadowOf(mall).getNextStartedActivityForResult();
        assertEquals(6000, next.requestCode);
        // The mall starts the details for result with request 6000; the screen is launched by hand
        // from that Intent, so its result can later be given back to the mall.
        return launch(CommodityDetailsActivity.class, next.intent);
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        settle();
    }

    private static PointsRoutes.Order order(String id) {
        // Null when no order has the id.
        for (PointsRoutes.Order o : PointsRoutes.orders()) if (o.id.equals(id)) return o;
        return null;
    }

    private static int studentScore(String id) {
        // A student with no points entry counts as 0.
        for (PointsRoutes.StudentPoints p : PointsRoutes.studentPoints()) if (p.studentId.equals(id)) return p.score;
        return 0;
    }

    @Test
    public void mallShowsPointsAndPagesGoods() throws Exception {
        IntegralmallActivity mall = mine(R.id.my_jifengshangCheng_div);
        // The first page holds 6 goods; the account starts at 100, and the first item, 笔记本, costs
        // 30 with 10 in stock.
        waitFor(() -> count(mall, R.id.integralmall_recyclerview) == 6);
        assertEquals("100", text(mall, R.id.integralmall_text_jiefen));
        View first = cell(mall, R.id.integralmall_recyclerview, 0);
        assertEquals("笔记本", text(first, R.id.recyclerview_integral_shangpin));
        assertEquals("30", text(first, R.id.recyclerview_integral_jifen));
        assertEquals("10", text(first, R.id.recyclerview_integral_shuzi));

        SmartRefreshLayout refresh = mall.findViewById(R.id.cintegralmall_refreshLayout);
        // Loading more adds the last 2 goods (8 in all); a refresh reloads the score and goes back
        // to the first 6.
        refresh.autoLoadMore();
        waitFor(() -> count(mall, R.id.integralmall_recyclerview) == 8);
        PointsRoutes.account("t1").score = 70;
        refresh.autoRefresh();
        waitFor(() -> "70".equals(text(mall, R.id.integralmall_text_jiefen)));
        assertEquals(6, count(mall, R.id.integralmall_recyclerview));

        // A refresh while offline shows the no-network view.
        offline();
        refresh.autoRefresh();
        settle();
        assertEquals(VISIBLE, mall.findViewById(R.id.jfsc_wuwangluo).getVisibility());
    }

    @Test
    public void exchangeTakesPointsAndStockAndStoresAnOrder() throws Exception {
        IntegralmallActivity mall = mine(R.id.my_jifengshangCheng_div);
        CommodityDetailsActivity d = details(mall, 0);
        assertEquals("笔记本", text(d, R.id.commodity_shangpin));
        // Exchanging with no quantity chosen is refused with a toast.
        click(d, R.id.commodity_button);
        assertEquals("请选择兑换数量!", toast());
        // Three taps of subbt and one of addbt leave the quantity at 2.
        click(d, R.id.subbt);
        click(d, R.id.subbt);
        click(d, R.id.subbt);
        click(d, R.id.addbt);
        assertEquals("2", text(d, R.id.commodity_edt));
        Dialog done = dialog(() -> click(d, R.id.commodity_button));
        // Two notebooks at 30 each take 60 of 100 points, leaving 40, and 2 of the 10 in stock,
        // leaving 8; the store gains a fourth order, not yet sent.
        assertEquals(40, PointsRoutes.account("t1").score);
        assertEquals(8, PointsRoutes.goods().get(0).num);
        assertEquals(4, PointsRoutes.orders().size());
        PointsRoutes.Order o = PointsRoutes.orders().get(3);
        assertEquals("t1", o.userId);
        assertEquals(2, o.num);
        assertFalse(o.sent);

        tap(done, R.id.shangpinxiangqing_chengguan_guanbi);
        assertTrue(d.isFinishing());
        // Handing the closed details' result back makes the mall reload its score and stock.
        shadowOf(mall).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals("40", text(mall, R.id.integralmall_text_jiefen));
        assertEquals("8", text(cell(mall, R.id.integralmall_recyclerview, 0), R.id.recyclerview_integral_shuzi));

        // 查看: the order's detail; its back opens my exchanges
        CommodityDetailsActivity again = details(mall, 0);
        // One tap of subbt asks for 1; the dialog's chakan button closes the details and opens the
        // order's detail, which shows x 1.
        click(again, R.id.subbt);
        tap(dialog(() -> click(again, R.id.commodity_button)), R.id.shangpinxiangqing_chengguan_chakan);
        assertTrue(again.isFinishing());
        CommodityXiangQingActivity x = follow(again);
        assertEquals("x 1", text(x, R.id.commodity_edt_xiangqing));
        // The order detail's back closes it and starts the exchange list.
        click(x, R.id.commodity_back_xiangqing);
        assertTrue(x.isFinishing());
        assertEquals(CommodityActivity.class.getName(), shadowOf(x).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangeAnsweredAfterLeavingOpensNoDialog() throws Exception {
        CommodityDetailsActivity d = details(mine(R.id.my_jifengshangCheng_div), 0);
        click(d, R.id.subbt);
        Dialog before = ShadowDialog.getLatestDialog();
        // performClick is used directly, without click, so the screen is finished before the
        // answer is handled.
        d.findViewById(R.id.commodity_button).performClick();
        d.finish();
        settle();
        // The exchange still reaches the server and stores the order, but no dialog is shown for
        // the finished screen.
        assertEquals(4, PointsRoutes.orders().size());
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    /** Asks for 2 and returns the failure dialog's text. */
    private static String refusal(CommodityDetailsActivity d) {
        click(d, R.id.subbt);
        click(d, R.id.subbt);
        // The failure dialog's message is in textView5.
        return text(dialog(() -> click(d, R.id.commodity_button)).getWindow().getDecorView(), R.id.textView5);
    }

    @Test
    public void exchangeRefusedForPointsAndForStock() throws Exception {
        IntegralmallActivity mall = mine(R.id.my_jifengshangCheng_div);
        assertEquals("积分不足，兑换失败", refusal(details(mall, 1))); // 保温杯 80 each, 5 in stock: 2 cost 160 > 100
        assertEquals("库存不足", refusal(details(mall, 2))); // 签字笔 10 each, 1 in stock
        // A refused exchange changes nothing: score, stock and order count stay as they were.
        assertEquals(100, PointsRoutes.account("t1").score);
        assertEquals(1, PointsRoutes.goods().get(2).num);
        assertEquals(3, PointsRoutes.orders().size());
    }

    @Test
    public void myExchangesListUnsentAndSentOrders() throws Exception {
        IntegralmallActivity mall = mine(R.id.my_jifengshangCheng_div);
        // integralmall_dingdan opens my exchanges, with unsent orders on page 0 and sent ones on
        // page 1.
        click(mall, R.id.integralmall_dingdan);
        CommodityActivity mine = follow(mall);
        ListView unsent = tab(mine, 0), sent = tab(mine, 1);
        waitFor(() -> unsent.getAdapter().getCount() == 1 && sent.getAdapter().getCount() == 1);
        assertEquals(List.of("鼠标垫"), rows(unsent, R.id.base_item_title_class_shangcheng));
        assertEquals(List.of("帆布包"), rows(sent, R.id.base_item_title_class_shangcheng));
        assertEquals("X 1", text(unsent.getAdapter().getView(0, null, unsent), R.id.base_item_num_shangcheng));

        // Tapping an order opens its detail; a sent order's button reads 已领取.
        tapRow(unsent, 0);
        Activity detail = follow(mine);
        assertEquals("鼠标垫", text(detail, R.id.commodity_shangpin_xiangqing));
        assertEquals("大号鼠标垫", text(detail, R.id.commodity_shuzi_wenzi_xiangqing));
        tapRow(sent, 0);
        detail = follow(mine);
        assertEquals("帆布包", text(detail, R.id.commodity_shangpin_xiangqing));
        assertEquals("已领取", text(detail, R.id.commodity_button_xiangqing));
    }

    @Test
    public void issuingAPrizeMovesTheOrderToSent() throws Exception {
        // The prize screen lists the orders of all teachers, with the teacher's name on each row.
        AwardActivity award = mine(R.id.my_jiangpinfafang_div);
        ListView unsent = tab(award, 0), sent = tab(award, 1);
        waitFor(() -> unsent.getAdapter().getCount() == 2 && sent.getAdapter().getCount() == 1);
        assertEquals(List.of("鼠标垫", "书签"), rows(unsent, R.id.base_item_title_class_shangcheng));
        assertEquals(List.of("李老师", "张老师"), rows(unsent, R.id.base_item_title_lao_shi_shangcheng));
        assertEquals(List.of("帆布包"), rows(sent, R.id.base_item_title_class_shangcheng));

        tapRow(unsent, 0);
        SangPinXiangQingActivity detail = follow(award);
        assertEquals("未发放", text(detail, R.id.commodity_button_xiangqing));
        // Issuing marks order o3 (the first unsent row) as sent on the server and closes the
        // detail.
        click(detail, R.id.commodity_button_xiangqing);
        waitFor(detail::isFinishing);
        assertTrue(order("o3").sent);
        // The returned result drops the order from the unsent tab, but the sent tab shows it only
        // after a pull-down refresh.
        shadowOf(award).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(List.of("书签"), rows(unsent, R.id.base_item_title_class_shangcheng));
        ((SmartRefreshLayout) fragment(award, 1).getView().findViewById(R.id.received_notice_refreshLayout)).autoRefresh();
        waitFor(() -> sent.getAdapter().getCount() == 2);
        assertEquals(List.of("鼠标垫", "帆布包"), rows(sent, R.id.base_item_title_class_shangcheng));
        // Another my-exchanges screen now lists the order under its second tab as well.
        ListView received = tab(launch(CommodityActivity.class), 1);
        waitFor(() -> received.getAdapter().getCount() == 2);
        assertEquals(List.of("鼠标垫", "帆布包"), rows(received, R.id.base_item_title_class_shangcheng));

        // refused: another teacher issued it meanwhile
        tapRow(unsent, 0);
        SangPinXiangQingActivity late = follow(award);
        // The order is marked sent on the server after its detail opens, so issuing is refused
        // with a toast and the detail stays open.
        order("o1").sent = true;
        click(late, R.id.commodity_button_xiangqing);
        toastIs("该订单已发放");
        assertFalse(late.isFinishing());
    }

    @Test
    public void prizeOrdersOpenedOfflineShowOnPullDown() throws Exception {
        // This first run logs in and keeps the network info so it can be restored after the
        // offline launch.
        mine(R.id.my_jiangpinfafang_div);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        offline();
        // Opened offline, the prize screen loads nothing; with the network back, a pull-down on
        // each tab loads the lists.
        AwardActivity award = launch(AwardActivity.class);
        shadowOf(cm).setActiveNetworkInfo(net);
        for (int i = 0; i < 2; i++) ((SmartRefreshLayout) fragment(award, i).getView().findViewById(R.id.received_notice_refreshLayout)).autoRefresh();
        ListView unsent = tab(award, 0), sent = tab(award, 1);
        // The adapters stay null until the first answer arrives, hence the null checks.
        waitFor(() -> unsent.getAdapter() != null && unsent.getAdapter().getCount() == 2 && sent.getAdapter() != null && sent.getAdapter().getCount() == 1);
        assertEquals(List.of("鼠标垫", "书签"), rows(unsent, R.id.base_item_title_class_shangcheng));
        assertEquals(List.of("帆布包"), rows(sent, R.id.base_item_title_class_shangcheng));
    }

    @Test
    public void myLevelShowsGrowthPointsAndRecords() throws Exception {
        // Without a login the level screen shows only the login toast.
        launch(MyPrize.class);
        toastIs("请先登录");

        MyPrize prize = mine(R.id.my_yonghudengji_div);
        // Growth and points arrive asynchronously, so the test waits for the growth text to fill.
        waitFor(() -> !text(prize, R.id.myprize_chengzhangzhi).isEmpty());
        assertEquals("成长值：2000", text(prize, R.id.myprize_chengzhangzhi));
        assertEquals("积分：100", text(prize, R.id.myprize_jifenzhi));
        ListView records = prize.findViewById(R.id.myprize_listview);
        assertEquals(2, records.getAdapter().getCount());
        // After one second on the main looper, the progress bar's private current field holds the
        // growth value of 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(); // that second also fires the main screen's delayed refresh: its call must end here, not in the next test
        Field current = SectionProgressBar.class.getDeclaredField("current");
        current.setAccessible(true);
        assertEquals(2000, current.getInt(prize.findViewById(R.id.myprize_progressBar)));
    }

    /**
     * The controller is kept so tests can pause and resume the reward screen; grade() sets it.
     */
    private ActivityController<MyGrade> gradeScreen;

    /** 积分奖励 → 一年级1班 → its students in pinyin order → 王小明: the reward screen as the app reaches it. */
    private MyGrade grade(String... order) throws Exception {
        ClasspulsActivity classes = mine(R.id.my_jifengJiangli_div);
        ListView list = classes.findViewById(R.id.class_notice_list);
        assertEquals(List.of("一年级1班", "一年级2班"), rows(list, R.id.item_class_name_puls));
        tapRow(list, 0);
        MyGradeStudent students = follow(classes);
        assertEquals("积分奖励", text(students, R.id.type_title));
        ListView names = students.findViewById(R.id.mygradastudent_listview);
        waitFor(() -> names.getAdapter() != null);
        // The students must be listed in exactly the order given.
        assertEquals(List.of(order), rows(names, R.id.tv_name));
        tapRow(names, rows(names, R.id.tv_name).indexOf("王小明"));
        // The reward screen is built from the started Intent with its own controller, not with
        // follow, so that gradeScreen can drive its lifecycle.
        gradeScreen = Robolectric.buildActivity(MyGrade.class, shadowOf(students).getNextStartedActivity()).setup();
        // Waits for the class's reward items to load before returning.
        waitFor(() -> count(gradeScreen.get(), R.id.mygrada_gridview) > 0);
        return gradeScreen.get();
    }

    private static void tick(MyGrade g, int... cells) {
        // A repeated index taps the same cell again, which clears its tick.
        for (int i : cells) cell(g, R.id.mygrada_gridview, i).findViewById(R.id.item_my_grade_linear_layout).performClick();
    }

    private static List<String> items(MyGrade g) {
        List<String> out = new ArrayList<>();
        RecyclerView r = grid(g, R.id.mygrada_gridview);
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) out.add(text(cell(g, R.id.mygrada_gridview, i), R.id.item_my_grade_text));
        return out;
    }

    @Test
    public void rewardPointsGoToTheStudentAsJoinedIds() throws Exception {
        // Adding 梁静 and 李四 to class 101 changes the name order the list must show.
        for (String[] s : new String[][]{{"s8", "梁静"}, {"s9", "李四"}}) {
            Store.Student st = new Store.Student();
            st.id = s[0];
            st.name = s[1];
            st.classId = "101";
            Store.get().students.add(st);
        }
        MyGrade g = grade("李四", "梁静", "刘芳芳", "王小明");
        assertEquals("王小明", text(g, R.id.mygrada_student_name));
        assertEquals(List.of("积极举手", "认真思考", "团队合作"), items(g));
        click(g, R.id.mygrada_wancheng);
        assertEquals("请选择增加的积分项！", toast());
        // Ticking 0, 1, 2 and then 1 again leaves cells 0 and 2 ticked; cell 1's mark is hidden.
        tick(g, 0, 1, 2, 1);
        assertEquals(GONE, cell(g, R.id.mygrada_gridview, 1).findViewById(R.id.item_my_grade_wei).getVisibility());
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // The network is cut only around the first submit, which shows the no-network toast and
        // keeps the screen open.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(g, R.id.mygrada_wancheng);
        assertEquals("网络不给力,请检查网络连接", toast());
        shadowOf(cm).setActiveNetworkInfo(net);
        click(g, R.id.mygrada_wancheng);
        // Items 0 and 2 add 7 points in all, so s1 goes from 10 to 17 and the screen closes.
        toastIs("加分成功，共加7分");
        assertTrue(g.isFinishing());
        assertEquals(17, studentScore("s1"));
    }

    @Test
    public void addedItemShowsOnReturnWithNothingTicked() throws Exception {
        // Cell 0 is ticked before the add screen opens; pause stands in for the screen going
        // behind the add screen.
        MyGrade g = grade("刘芳芳", "王小明");
        tick(g, 0);
        click(g, R.id.my_grade_add);
        AddAnExpressionActiviyt add = follow(g);
        gradeScreen.pause();
        // Choosing the icon at position 3 stores pic "3".
        grid(add, R.id.add_expression_icons).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_my_grade_linear_layout).performClick();
        type(add, R.id.add_expression_name, "按时交作业");
        click(add, R.id.add_expression_save);
        // Saving needs both a name and a score.
        toastIs("请填写奖励名称和分值");
        type(add, R.id.add_expression_score, "4");
        click(add, R.id.add_expression_save);
        waitFor(add::isFinishing);
        // The new reward is the last in the store, for class 101 and worth 4.
        PointsRoutes.Reward r = PointsRoutes.rewards().get(PointsRoutes.rewards().size() - 1);
        assertEquals("101", r.classId);
        assertEquals("3", r.pic);
        assertEquals(4, r.score);

        // Resuming reloads the items, now 4, and drops the earlier tick, so submitting is refused
        // and s1 keeps 10.
        gradeScreen.resume();
        waitFor(() -> count(g, R.id.mygrada_gridview) == 4);
        assertEquals(List.of("积极举手", "认真思考", "团队合作", "按时交作业"), items(g));
        click(g, R.id.mygrada_wancheng);
        assertEquals("请选择增加的积分项！", toast());
        assertEquals(10, studentScore("s1"));
    }

    @Test
    public void ticksClearedByPauseAndResumeAreNotSubmitted() throws Exception {
        MyGrade g = grade("刘芳芳", "王小明");
        tick(g, 0);
        // A pause and resume alone reload the list and clear the tick, so nothing is submitted and
        // the screen stays open.
        gradeScreen.pause();
        gradeScreen.resume();
        waitFor(() -> count(g, R.id.mygrada_gridview) == 3);
        click(g, R.id.mygrada_wancheng);
        assertEquals("请选择增加的积分项！", toast());
        assertFalse(g.isFinishing());
        assertEquals(10, studentScore("s1"));
    }

    @Test
    public void longPressDeletesAnItem() throws Exception {
        MyGrade g = grade("刘芳芳", "王小明");
        // A long press asks for confirmation; the positive button deletes item 1 on the server and
        // in the grid.
        cell(g, R.id.mygrada_gridview, 1).findViewById(R.id.item_my_grade_linear_layout).performLongClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(g, R.id.mygrada_gridview) == 2);
        assertEquals(List.of("积极举手", "团队合作"), items(g));
        // The store keeps 3 rewards after the deletion.
        assertEquals(3, PointsRoutes.rewards().size());
    }
}
