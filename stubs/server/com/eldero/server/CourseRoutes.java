package com.eldero.server;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.eldero.server.StandInServer.map;
import static com.eldero.server.StandInServer.ok;
import static com.eldero.server.StandInServer.php;
import static com.eldero.server.StandInServer.route;
import static com.eldero.server.StandInServer.url;

/** Timetables, my courses and the weekly evaluations (endpoints.md §3.8, §4). */
public class CourseRoutes {
    public static class Schedule { public String id, agencyClassId, schedule; public int week; }
    public static class Course { public String id, classId, courseName; public List<String> teachers = new ArrayList<>(); }
    public static class Reply { public String id, content, createTime, parentId; }
    public static class Eva { public String id, studentId, classId, teacherId, content, createTime; public List<Reply> comment = new ArrayList<>(); }

    static final String PHP = "admin.campus.example/";

    static <T> List<T> t(String name, Class<T> type) { return Store.get().table(name, type); }

    static String now(String f) { return new SimpleDateFormat(f).format(new Date()); }

    static Eva eva(String id) {
        for (Eva e : t("evaluations", Eva.class)) if (e.id.equals(id)) return e;
        return null;
    }

    static void register() {
        route("GET", "/agency/class/schedule", q -> {
            List<Object> list = new ArrayList<>();
            for (Schedule s : t("schedules", Schedule.class))
                if (s.agencyClassId.equals(q.p("agencyClassId")))
                    list.add(map("id", s.id, "agencyClassId", s.agencyClassId, "week", s.week, "schedule", s.schedule));
            return ok(map("date", now("yyyy-MM-dd"), "list", list));
        });
        route("POST", "/agency/teacher/update/schedule", q -> {
            String classId = q.p("agencyClassId");
            List<Schedule> all = t("schedules", Schedule.class);
            for (JsonElement e : q.json.getAsJsonArray("scheduleList")) {
                Schedule s = new Schedule();
                s.id = Store.get().newId();
                s.agencyClassId = classId;
                s.week = e.getAsJsonObject().get("week").getAsInt();
                s.schedule = e.getAsJsonObject().get("schedule").toString();
                all.removeIf(o -> o.agencyClassId.equals(classId) && o.week == s.week);
                all.add(s);
            }
            return ok("保存成功");
        });
        route("GET", "/agency/teacher/course", q -> {
            Store.Teacher me = q.user();
            Store s = Store.get();
            Set<String> grades = new LinkedHashSet<>(), names = new LinkedHashSet<>();
            String head = "";
            for (Store.ClassRef r : me.classes) {
                Store.Clazz c = s.clazz(r.id);
                names.add(c.name);
                for (Store.Grade g : s.grades) if (g.id.equals(c.gradeId)) grades.add(g.name);
                if (r.isHead == 1) head = c.name;
            }
            List<String> courses = new ArrayList<>();
            for (Course c : t("classCourses", Course.class))
                if (c.teachers.contains(me.userId)) courses.add(s.clazz(c.classId).name + " " + c.courseName);
            String agency = "";
            for (Store.Agency a : s.agencies) if (a.id.equals(me.agencyId)) agency = a.name;
            return ok(map("name", me.name, "avatar", url(me.avatar), "agencyName", agency, "gradeName", String.join("、", grades),
                    "className", String.join("、", names), "headClassName", head, "isHead", head.isEmpty() ? 0 : 1, "courseList", courses));
        });
        route("GET", "/agency/teacher/class/course", q -> {
            Store.Teacher me = q.user();
            List<Object> list = new ArrayList<>();
            for (Store.ClassRef r : me.classes) {
                List<Object> courses = new ArrayList<>();
                for (Course c : t("classCourses", Course.class))
                    if (c.classId.equals(r.id)) courses.add(map("id", c.id, "courseName", c.courseName, "isExist", c.teachers.contains(me.userId) ? 1 : 0));
                list.add(map("classId", r.id, "className", Store.get().clazz(r.id).name, "classCourseList", courses));
            }
            return ok(map("list", list));
        });
        route("POST", "/agency/teacher/course", q -> {
            Store.Teacher me = q.user();
            Set<String> ids = new LinkedHashSet<>();
            for (JsonElement e : q.json.getAsJsonArray("classCourseIdList")) ids.add(e.getAsString());
            for (Course c : t("classCourses", Course.class))
                if (c.classId.equals(q.p("classId"))) {
                    c.teachers.remove(me.userId);
                    if (ids.contains(c.id)) c.teachers.add(me.userId);
                }
            return ok("添加成功");
        });

        route("POST", PHP + "home/level/show_student", q -> {
            Store.Teacher me = q.user();
            List<Object> record = new ArrayList<>();
            for (Store.Student st : Store.get().students)
                for (Store.ClassRef r : me.classes)
                    if (st.classId.equals(r.id) && (q.p("class_id") == null || r.id.equals(q.p("class_id"))))
                        record.add(map("id", st.id, "student_name", st.name, "picture", st.avatar, "class_id", st.classId, "isUnread", "0"));
            return php(1, "", record);
        });
        route("POST", PHP + "home/Evaluate/teacherEvaList", q -> {
            Store.Teacher me = q.user();
            Store s = Store.get();
            List<Object> info = new ArrayList<>(), evas = new ArrayList<>();
            for (Store.Student st : s.students)
                if (st.id.equals(q.p("student_id")))
                    info.add(map("student_name", st.name, "picture", st.avatar, "class_name", s.clazz(st.classId).name));
            for (Eva e : t("evaluations", Eva.class)) {
                if (!e.studentId.equals(q.p("student_id")) || !e.teacherId.equals(me.userId)) continue;
                List<Object> replies = new ArrayList<>();
                for (Reply r : e.comment)
                    for (Store.Student st : s.students)
                        for (Store.Parent p : st.parents)
                            if (p.userId.equals(r.parentId))
                                replies.add(map("id", r.id, "eva_id", e.id, "content", r.content, "create_time", r.createTime, "picture", p.avatar, "parent_object", p.name));
                evas.add(map("id", e.id, "content", e.content, "create_time", e.createTime, "teacher_id", me.userId, "teacher_name", me.name,
                        "picture", me.avatar, "isComment", replies.isEmpty() ? "0" : "1", "comment", replies));
            }
            Collections.reverse(evas);
            Map<String, Object> out = php("1", "", null);
            out.put("arr", map("studentInfo", info, "evaList", evas));
            return out;
        });
        route("POST", PHP + "home/Evaluate/addEva", q -> {
            Eva e = new Eva();
            e.id = Store.get().newId();
            e.studentId = q.p("student_id");
            e.classId = q.p("class_id");
            e.teacherId = q.user().userId;
            e.content = q.p("content");
            e.createTime = now("yyyy-MM-dd HH:mm:ss");
            t("evaluations", Eva.class).add(e);
            return php(1, "添加成功", null);
        });
        route("POST", PHP + "home/Evaluate/updateEva", q -> {
            Eva e = eva(q.p("id"));
            if (e == null) return php(0, "该评语不存在", null);
            e.content = q.p("content");
            return php(1, "修改成功", null);
        });
        route("POST", PHP + "home/Evaluate/deleteEva", q -> {
            Eva e = eva(q.p("id"));
            if (e == null) return php(0, "该评语不存在", null);
            t("evaluations", Eva.class).remove(e);
            return php(1, "删除成功", null);
        });
    }
}
