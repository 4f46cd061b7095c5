/*
 * Robolectric tests that log in as T1 and drive the timetable, curriculum and weekly-evaluation
 * screens against the in-process Store behind CourseRoutes. Helpers open a screen from the main
 * activity and follow the started activity, read the timetable's RecyclerView cells as text, and
 * seed or read the "schedules" table directly, so a test can compare what is shown with what is
 * stored. Network loss is simulated by swapping the shadow ConnectivityManager's active
 * NetworkInfo, with the original cached in net so it can be restored. The evaluation tests keep
 * their activity controller in eva so the same instance can later be paused and resumed to reload
 * its list.
 */
package com.eldero.zhixueu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldero.server.CourseRoutes;
import com.eldero.server.Store;
import com.eldero.zhixueu.activity.MainActivity;
import com.eldero.zhixueu.activity.MeiZhouYiPingActivity;
import com.eldero.zhixueu.activity.NewCourseActivity;
import com.eldero.zhixueu.bean.JiFenPerson;
import com.eldero.zhixueu.holder.NewCourseHoder;
import com.eldero.zhixueu.myModular.AddClassProjectActivity;
import com.eldero.zhixueu.myModular.AddMzypActivity;
import com.eldero.zhixueu.myModular.CurriculumActivity;
import com.eldero.zhixueu.myModular.MyGradeStudent;
import com.eldero.zhixueu.myModular.XuanZeKeMuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Timetable, my courses and a student's weekly evaluations, reached from the main screen. */
public class CourseTest extends AppTest {
    /**
     * Ids of the morning and afternoon RecyclerViews; day asserts that each holds 20 cells, four
     * slots for each of five days.
     */
    private static final int AM = R.id.new_course_recyview, PM = R.id.new_course_afternoon;
    private NetworkInfo net;
    private ActivityController<MeiZhouYiPingActivity> eva;

    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the first call caches the real NetworkInfo; later calls never overwrite it, so
        // online(true) after online(false) restores the original rather than null.
        if (net == null) net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? net : null);
    }

    /**
     * Clicks the entry view on the main screen and returns whatever activity that click started,
     * typed by the caller's assignment target.
     */
    private static <A extends Activity> A open(MainActivity main, int entry) throws Exception {
        click(main, entry);
        return follow(main);
    }

    private static NewCourseActivity timetable() throws Exception {
        return open(follow(login(T1, PASSWORD)), R.id.ke_cheng_biao_text);
    }

    private static String t(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tapRow(ListView list, int pos) {
        // The row view is built fresh from the adapter and the position is also passed as the item
        // id; settle then runs any work the click posted.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        settle();
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        settle();
    }

    private static List<EditText> cells(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A RecyclerView creates and binds holders only during layout, so it is measured and laid
        // out at a fixed 320x800 before holders are looked up by adapter position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 800);
        List<EditText> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            out.add(((NewCourseHoder) rv.findViewHolderForAdapterPosition(i)).getXiugaiEd());
        return out;
    }

    /** Day d as shown: morning cells 4d..4d+3, then afternoon cells 4d..4d+3. */
    private static String day(Activity a, int d) {
        List<EditText> am = cells(a, AM), pm = cells(a, PM);
        assertEquals(20, am.size());
        assertEquals(20, pm.size());
        List<String> out = new ArrayList<>();
        for (EditText e : am.subList(4 * d, 4 * d + 4)) out.add(e.getText().toString());
        for (EditText e : pm.subList(4 * d, 4 * d + 4)) out.add(e.getText().toString());
        return String.join(",", out);
    }

    private static void edit(EditText cell, String text) {
        // The cell gains focus before the text changes and loses it afterwards, the same sequence
        // a user typing into a cell and leaving it would produce.
        cell.requestFocus();
        cell.setText(text);
        cell.clearFocus();
    }

    /**
     * Writes straight to the store with the raw JSON, bypassing the routes, so duplicate class and
     * week pairs and out-of-range weeks can be seeded.
     */
    private static void schedule(String classId, int week, String json) {
        CourseRoutes.Schedule s = new CourseRoutes.Schedule();
        s.id = Store.get().newId();
        s.agencyClassId = classId;
        s.week = week;
        s.schedule = json;
        Store.get().table("schedules", CourseRoutes.Schedule.class).add(s);
    }

    private static String stored(String classId, int week) {
        // Returns the JSON of the first matching row in table order, or null when none matches.
        for (CourseRoutes.Schedule s : Store.get().table("schedules", CourseRoutes.Schedule.class))
            if (s.agencyClassId.equals(classId) && s.week == week) return s.schedule;
        return null;
    }

    private static ListView pickClass(NewCourseActivity c) {
        // Tapping the class name opens the class picker dialog; its title is checked before its
        // list is returned.
        click(c, R.id.iv_qiehuan);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("选择班级", ((TextView) d.findViewById(R.id.dialog_class_text)).getText().toString());
        return d.findViewById(R.id.dialog_class_list_view);
    }

    private static int colour(View v) {
        // Cast assumes the cell background is a plain ColorDrawable.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void timetableShowsTheCurrentClassByDayColouredBySubject() throws Exception {
        MainActivity main = follow(login(T1, PASSWORD));
        NewCourseActivity c = open(main, R.id.ke_cheng_biao_text);
        assertEquals("一年级1班", t(c, R.id.iv_qiehuan));
        // The header date must equal today's date formatted yyyy-MM-dd at the moment the test
        // runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), t(c, R.id.coures_time));
        assertEquals("语文,数学,英语,音乐,体育,美术,科学,班会", day(c, 0));
        // Day 4 has only six subjects, so its last two afternoon slots are empty.
        assertEquals("数学,英语,语文,科学,体育,书法,,", day(c, 4));
        List<EditText> am = cells(c, AM), pm = cells(c, PM);
        int[] colours = {R.color.color_72b7ed, R.color.color_7872ed, R.color.color_fbc379, R.color.color_af72ed};
        // The first four morning cells carry four distinct colours in order, while pm.get(19), the
        // empty last slot of day 4, is grey.
        for (int i = 0; i < 4; i++) assertEquals(c.getResources().getColor(colours[i]), colour(am.get(i)));
        assertEquals(c.getResources().getColor(R.color.color_999999), colour(pm.get(19)));
        // Cells stay disabled until editing starts.
        assertFalse(am.get(0).isEnabled());
        assertEquals(VISIBLE, c.findViewById(R.id.course_editor).getVisibility());
        assertEquals(GONE, c.findViewById(R.id.kecheng_wu_wangluo).getVisibility());

        online(false);
        // Reopening the screen while offline shows the toast and the no-network view in place of
        // the editor button.
        c = open(main, R.id.ke_cheng_biao_text);
        assertEquals("请检查网络连接状态!", toast());
        assertEquals(VISIBLE, c.findViewById(R.id.kecheng_wu_wangluo).getVisibility());
        assertEquals(GONE, c.findViewById(R.id.course_editor).getVisibility());
    }

    @Test
    public void shortDaysArePaddedOddWeeksDroppedAndTheLaterRepeatWins() throws Exception {
        // Day d is stored as week d + 1. Week 2 is seeded twice and the later, five-subject row is
        // the one shown, padded with three empty slots to eight; the week 6 row lies beyond the
        // five days and appears nowhere.
        schedule("101", 2, "[\"体育\",\"美术\",\"\",\"\",\"\",\"\",\"\",\"\"]");
        schedule("101", 6, "[\"书法\",\"书法\",\"书法\",\"书法\",\"书法\",\"书法\",\"书法\",\"书法\"]");
        schedule("101", 2, "[\"体育\",\"音乐\",\"语文\",\"数学\",\"英语\"]");
        NewCourseActivity c = timetable();
        assertEquals("体育,音乐,语文,数学,英语,,,", day(c, 1));
        assertEquals("语文,数学,英语,音乐,体育,美术,科学,班会", day(c, 0));
        // Days with no seeded row, such as weeks 1 and 3, still show the existing data.
        assertEquals("英语,语文,数学,体育,科学,音乐,美术,", day(c, 2));
    }

    @Test
    public void switchingClassReloadsItsTimetableAndEditFollowsIsHead() throws Exception {
        NewCourseActivity c = timetable();
        ListView list = pickClass(c);
        // The picker lists two classes, and the current one is pre-checked.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(((RadioButton) list.getAdapter().getView(0, null, list).findViewById(R.id.radbut)).isChecked());
        tapRow(list, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("一年级2班", t(c, R.id.iv_qiehuan));
        // Week 2 of the second class has no data, so all eight slots are empty; the editor button
        // is hidden for this class and returns when the first class is picked again.
        assertEquals("数学,数学,语文,语文,英语,体育,,", day(c, 0));
        assertEquals(",,,,,,,", day(c, 1));
        assertEquals(GONE, c.findViewById(R.id.course_editor).getVisibility());
        tapRow(pickClass(c), 0);
        assertEquals(VISIBLE, c.findViewById(R.id.course_editor).getVisibility());

        online(false);
        // Opening the picker while offline only toasts.
        click(c, R.id.iv_qiehuan);
        assertEquals("网络不给力,请检查网络连接", toast());
    }

    @Test
    public void headTeacherEditsAnotherClassAndSavesItsCellsInDayOrder() throws Exception {
        // With t1 heading both classes, the second class is the one opened first, so the test
        // switches back to 一年级1班 before editing.
        Store.get().teacher("t1").classes.get(1).isHead = 1; // heads both: 一年级2班 opens first
        NewCourseActivity c = timetable();
        assertEquals("一年级2班", t(c, R.id.iv_qiehuan));
        tapRow(pickClass(c), 0);
        click(c, R.id.course_editor);
        assertEquals(VISIBLE, c.findViewById(R.id.wancheng).getVisibility());
        // Edit mode shows the finish button and locks the class switcher.
        assertFalse(c.findViewById(R.id.iv_qiehuan).isEnabled());
        List<EditText> am = cells(c, AM), pm = cells(c, PM);
        edit(am.get(0), "科学");
        // Cell index to stored slot: pm.get(9) is day 9 / 4 = 2, afternoon slot 1, which is index
        // 4 + 1 = 5 of week 3. am.get(19) is day 4, slot 3, which is index 3 of week 5.
        edit(pm.get(9), "书法");
        edit(am.get(19), "");
        click(c, R.id.wancheng);
        // Right after the finish click the store still holds the old week 1, so the save runs
        // later.
        assertEquals("[\"语文\",\"数学\",\"英语\",\"音乐\",\"体育\",\"美术\",\"科学\",\"班会\"]", stored("101", 1));
        // Advancing the main looper's clock by one second lets the posted save run, as the
        // following asserts show. Every week is then written, including week 2, which had no
        // edits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals("[\"科学\",\"数学\",\"英语\",\"音乐\",\"体育\",\"美术\",\"科学\",\"班会\"]", stored("101", 1));
        assertEquals("[\"数学\",\"语文\",\"科学\",\"英语\",\"美术\",\"体育\",\"音乐\",\"\"]", stored("101", 2));
        assertEquals("[\"英语\",\"语文\",\"数学\",\"体育\",\"科学\",\"书法\",\"美术\",\"\"]", stored("101", 3));
        assertEquals("[\"数学\",\"英语\",\"语文\",\"\",\"体育\",\"书法\",\"\",\"\"]", stored("101", 5));
        assertEquals("科学,数学,英语,音乐,体育,美术,科学,班会", day(c, 0));
        // After saving, cells are disabled again and the switcher is unlocked.
        assertFalse(cells(c, AM).get(0).isEnabled());
        assertTrue(c.findViewById(R.id.iv_qiehuan).isEnabled());
    }

    @Test
    public void myRoleAndCoursesShowOnTheCurriculum() throws Exception {
        CurriculumActivity c = open(follow(login(T1, PASSWORD)), R.id.my_zhiwu_div);
        assertEquals("李老师", t(c, R.id.curriculum_name));
        assertEquals("班主任", t(c, R.id.curriculum_shenfen));
        assertEquals("一年级1班", t(c, R.id.curriculum_danren));
        assertEquals("阳光实验小学", t(c, R.id.curriculum_xuexiao));
        assertEquals("一年级", t(c, R.id.curriculum_nianji));
        // All of the teacher's classes are joined with "、", while the role line names only the
        // class the teacher heads.
        assertEquals("一年级1班、一年级2班", t(c, R.id.curriculum_banji));
        ListView list = c.findViewById(R.id.curriculum_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("一年级1班 语文", list.getAdapter().getItem(0));
        assertEquals(VISIBLE, c.findViewById(R.id.g).getVisibility());
        assertEquals(GONE, c.findViewById(R.id.f).getVisibility());
    }

    @Test
    public void choosingMyCoursesInAClassSendsOnlyTheTickedOnes() throws Exception {
        List<CourseRoutes.Course> courses = Store.get().table("classCourses", CourseRoutes.Course.class);
        // Removing t1 from every course leaves the curriculum with no course rows at start.
        for (CourseRoutes.Course k : courses) k.teachers.remove("t1");
        CurriculumActivity c = open(follow(login(T1, PASSWORD)), R.id.my_zhiwu_div);
        assertEquals(VISIBLE, c.findViewById(R.id.f).getVisibility());
        click(c, R.id.curriculum_relativelayout);
        // The intent is captured before follow consumes it, because receiveResult later needs that
        // same intent to deliver the result.
        Intent toClasses = shadowOf(c).peekNextStartedActivity();
        AddClassProjectActivity p = follow(c);
        ListView classes = p.findViewById(R.id.add_class_project_list);
        assertEquals(Arrays.asList("一年级1班", "一年级2班"), Arrays.asList(classes.getAdapter().getItem(0), classes.getAdapter().getItem(1)));
        // The second class has no courses, so choosing it only toasts.
        tapRow(classes, 1);
        follow(p);
        assertEquals("该班级暂无录入课程", toast());

        tapRow(classes, 0);
        Intent toCourses = shadowOf(p).peekNextStartedActivity();
        XuanZeKeMuActivity x = follow(p);
        ListView list = x.findViewById(R.id.xuanzekemu_listview);
        assertEquals(4, list.getAdapter().getCount());
        tapRow(list, 1);
        tapRow(list, 2);
        tapRow(list, 3);
        // Row 3 is tapped twice, so it ends unticked and only rows 1 and 2 remain selected.
        tapRow(list, 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(VISIBLE, row.findViewById(R.id.select_check_true_img).getVisibility());
        assertEquals(GONE, row.findViewById(R.id.select_check_false_img).getVisibility());
        click(x, R.id.xuanzekemu_wancheng);
        assertEquals("添加成功", toast());
        assertTrue(x.isFinishing());
        assertEquals(205, shadowOf(x).getResultCode());
        // Six course entries across both classes; t1 is appended only to the two ticked ones,
        // after any teacher already listed, and the untouched entries keep their lists.
        assertEquals("[[], [t2, t1], [t1], [], [], [t2]]", String.valueOf(courses.stream().map(k -> k.teachers).toList()));

        // Results are delivered by hand. Passing 205 to the class list finishes it, and its result
        // code is then passed on to the curriculum, which reloads to show the two new courses.
        shadowOf(p).receiveResult(toCourses, 205, null);
        assertTrue(p.isFinishing());
        shadowOf(c).receiveResult(toClasses, shadowOf(p).getResultCode(), null);
        settle();
        list = c.findViewById(R.id.curriculum_list);
        assertEquals(Arrays.asList("一年级1班 数学", "一年级1班 英语"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        assertEquals(VISIBLE, c.findViewById(R.id.g).getVisibility());
    }

    /** My tab, 每周一评, then 王小明 in the student list. */
    private MeiZhouYiPingActivity evaluations() throws Exception {
        MyGradeStudent g = open(follow(login(T1, PASSWORD)), R.id.my_meizhouyipin_div);
        assertEquals("每周一评", t(g, R.id.type_title));
        ListView students = g.findViewById(R.id.mygradastudent_listview);
        // Only the current class 101's students are listed, even though class 102 also has
        // students.
        assertEquals(2, students.getAdapter().getCount()); // the current class 101's students only, not 102's
        for (int i = 0; i < 2; i++) assertEquals("101", ((JiFenPerson) students.getAdapter().getItem(i)).getCalss_id());
        int pos = 0;
        while (!((JiFenPerson) students.getAdapter().getItem(pos)).getName().equals("王小明")) pos++;
        tapRow(students, pos);
        // The evaluation screen is built through a controller from the started intent rather than
        // by following it, so backToEvaluations can pause and resume this same instance.
        eva = Robolectric.buildActivity(MeiZhouYiPingActivity.class, shadowOf(g).getNextStartedActivity()).setup();
        settle();
        return eva.get();
    }

    private void backToEvaluations() {
        // Pausing then resuming stands in for returning from the add screen and makes the activity
        // reload its list.
        eva.pause().resume();
        settle();
    }

    private static String content(MeiZhouYiPingActivity m, int pos) {
        ListView list = m.findViewById(R.id.student_evaluate);
        // Builds a fresh row view at pos and reads the teacher's text from it.
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.teacher_content)).getText().toString();
    }

    private static int count(MeiZhouYiPingActivity m) {
        return ((ListView) m.findViewById(R.id.student_evaluate)).getAdapter().getCount();
    }

    private static Dialog sheet(MeiZhouYiPingActivity m, int pos) {
        // Tapping a row opens an action dialog, which is returned as the most recent dialog.
        tapRow(m.findViewById(R.id.student_evaluate), pos);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aStudentsEvaluationsShowNewestFirstWithParentsReplies() throws Exception {
        MeiZhouYiPingActivity m = evaluations();
        assertEquals("王小明", t(m, R.id.mygrada_student_name));
        assertEquals("一年级1班", t(m, R.id.mzyp_student_class));
        ListView list = m.findViewById(R.id.student_evaluate);
        assertEquals(2, count(m));
        // Rows are ordered newest first; row 1 is the older evaluation and carries its time and
        // the parent's reply in a nested list.
        assertEquals("作业按时完成，字迹工整。", content(m, 0));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("上课认真听讲，积极举手发言。", ((TextView) row.findViewById(R.id.teacher_content)).getText().toString());
        assertEquals("2024-10-08 16:00:00", ((TextView) row.findViewById(R.id.evaluate_time)).getText().toString());
        ListView replies = row.findViewById(R.id.student_evaluate_list);
        View reply = replies.getAdapter().getView(0, null, replies);
        assertEquals("谢谢老师，我们会继续鼓励他。", ((TextView) reply.findViewById(R.id.parent_content)).getText().toString());
        assertEquals("王爸爸", ((TextView) reply.findViewById(R.id.parent_name)).getText().toString());
    }

    @Test
    public void addingAnEvaluationListsItFirst() throws Exception {
        MeiZhouYiPingActivity m = evaluations();
        click(m, R.id.mygrada_wancheng);
        AddMzypActivity a = follow(m);
        assertEquals("王小明同学近期的表现:", t(a, R.id.student_name_ping_yu));
        // A lone emoji is dropped from the input, leaving the field empty, so saving only toasts.
        type(a, R.id.ping_yu_content, "\uD83D\uDE00");
        assertEquals("", t(a, R.id.ping_yu_content));
        click(a, R.id.mzyp_wancheng);
        assertEquals("请输入评语内容！", toast());
        type(a, R.id.ping_yu_content, "积极参加劳动。");
        online(false);
        // While offline the save toasts and the screen stays open; after online(true) restores the
        // cached network the same click finishes it.
        click(a, R.id.mzyp_wancheng);
        assertEquals("网络不给力,请检查网络状态", toast());
        assertFalse(a.isFinishing());
        online(true);
        click(a, R.id.mzyp_wancheng);
        assertTrue(a.isFinishing());
        backToEvaluations();
        // The new evaluation appears as the first of three rows after the reload.
        assertEquals(3, count(m));
        assertEquals("积极参加劳动。", content(m, 0));
    }

    @Test
    public void rewritingAnEvaluationShowsTheNewTextAndAGoneOneSaysSo() throws Exception {
        MeiZhouYiPingActivity m = evaluations();
        Dialog d = sheet(m, 0);
        // The sheet's confirm button is labelled 重新编辑 and opens the add screen prefilled with that
        // row's text.
        assertEquals("重新编辑", ((TextView) d.findViewById(R.id.popup_ok)).getText().toString());
        tap(d, R.id.popup_ok);
        AddMzypActivity a = follow(m);
        assertEquals("作业按时完成，字迹工整。", t(a, R.id.ping_yu_content));
        type(a, R.id.ping_yu_content, "作业按时完成，书写有进步。");
        click(a, R.id.mzyp_wancheng);
        assertTrue(a.isFinishing());
        backToEvaluations();
        assertEquals("作业按时完成，书写有进步。", content(m, 0));

        tap(sheet(m, 1), R.id.popup_ok);
        a = follow(m);
        // The store row with id e1 is deleted while its edit screen is open; the toast and the
        // screen staying open show that row 1 is e1 and that saving a missing evaluation fails.
        Store.get().table("evaluations", CourseRoutes.Eva.class).removeIf(e -> e.id.equals("e1"));
        click(a, R.id.mzyp_wancheng);
        assertEquals("该评语不存在", toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void deletingAnEvaluationRemovesItsRowAndCancelOnlyCloses() throws Exception {
        MeiZhouYiPingActivity m = evaluations();
        Dialog d = sheet(m, 0);
        // Cancel closes the sheet and leaves both rows in place.
        tap(d, R.id.popup_cancel);
        assertFalse(d.isShowing());
        assertEquals(2, count(m));
        d = sheet(m, 0);
        assertEquals("删除", ((TextView) d.findViewById(R.id.popup_xiangji)).getText().toString());
        // The button labelled 删除 deletes the newest row, leaving only the older evaluation.
        tap(d, R.id.popup_xiangji);
        assertEquals("删除成功", toast());
        assertEquals(1, count(m));
        assertEquals("上课认真听讲，积极举手发言。", content(m, 0));
    }
}
