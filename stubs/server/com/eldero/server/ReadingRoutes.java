package com.eldero.server;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.*;

import static com.eldero.server.StandInServer.Fail;
import static com.eldero.server.StandInServer.map;
import static com.eldero.server.StandInServer.ok;
import static com.eldero.server.StandInServer.route;
import static com.eldero.server.StandInServer.url;

/** Reading practice (endpoints.md §3.11): albums → books → chapters, tasks, students' readings, plays, praises, comments. */
public class ReadingRoutes {
    public static class Album { public String id, name, img; public int type; }
    public static class Book { public String id, albumId, name, img; }
    public static class Chapter { public String id, bookId, chapter, title; }
    public static class Task { public String id, chapterId, classId, createTime; }
    /** taskId null: a one-to-one reading. plays: small values are days ago (seed), others times in ms. */
    public static class Reading {
        public String id, taskId, chapterId, studentId, createTime, duration, voice;
        public int readingRecordType;
        public List<String> openedBy = new ArrayList<>(), praisedBy = new ArrayList<>();
        public List<Long> plays = new ArrayList<>();
    }
    public static class Comment {
        public String id, readingId, content, createdTime, className, originatorUserId, originatorName, originatorAvatar,
                originatorStudentId, receiverName, receiverUserId, receiverStudentId;
    }
    private static final long DAY = 86400000L;

    static <T> List<T> t(String name, Class<T> c) { return Store.get().table(name, c); }

    static <T> T find(List<T> list, java.util.function.Predicate<T> p) {
        for (T x : list) if (p.test(x)) return x;
        throw new Fail("10004", "数据不存在");
    }

    static Chapter chapter(String id) { return find(t("readChapters", Chapter.class), c -> c.id.equals(id)); }
    static Book book(String id) { return find(t("readBooks", Book.class), b -> b.id.equals(id)); }
    static Store.Student student(String id) { return find(Store.get().students, s -> s.id.equals(id)); }
    static Reading reading(String id) { return find(t("readings", Reading.class), r -> r.id.equals(id)); }

    static <T> List<T> page(List<T> all, StandInServer.Req q) {
        int size = q.i("size", 10), from = Math.min(all.size(), (q.i("page", 1) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static boolean mine(Store.Teacher me, String classId) {
        for (Store.ClassRef c : me.classes) if (c.id.equals(classId)) return true;
        return false;
    }

    /** My unopened readings of a class; tasks: kind 1, one-to-one: kind 2. */
    static boolean unread(Store.Teacher me, String classId, int kind) {
        for (Reading r : t("readings", Reading.class))
            if ((r.taskId == null) == (kind == 2) && student(r.studentId).classId.equals(classId) && !r.openedBy.contains(me.userId)) return true;
        return false;
    }

    static String now(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms)); }

    /** A reading as the app's list rows read it (submissions, one-to-one, rankings, albums). */
    static Map<String, Object> row(Reading r, Store.Teacher me) {
        Store.Student s = student(r.studentId);
        Chapter c = chapter(r.chapterId);
        Book b = book(c.bookId);
        return map("readingId", r.id, "id", r.id, "studentId", s.id, "avatar", url(s.avatar), "userName", s.name, "studentName", s.name,
                "classId", s.classId, "className", Store.get().clazz(s.classId).name, "name", c.title, "bookName", b.name, "img", url(b.img),
                "chapterId", c.id, "createTime", r.createTime, "voiceUrl", url(r.voice), "readingState", r.openedBy.contains(me.userId) ? 1 : 0);
    }

    static int plays(Reading r, long within) {
        int n = 0;
        for (long p : r.plays) if ((p < 100000 ? p * DAY : System.currentTimeMillis() - p) <= within) n++;
        return n;
    }

    static void register() {
        route("GET", "/reading/teacher/index", q -> {
            Store.Teacher me = q.user();
            int task = -1, one = -1;
            for (Store.ClassRef c : me.classes) {
                if (unread(me, c.id, 1)) task = 1;
                if (unread(me, c.id, 2)) one = 1;
            }
            return ok(map("readingTaskStatus", task, "oneToOneStatus", one));
        });
        route("GET", "/reading/album/list", q -> {
            List<Album> list = new ArrayList<>();
            for (Album a : t("readAlbums", Album.class)) if (a.type == q.i("type", 1)) list.add(a);
            return ok(map("list", page(list, q)));
        });
        route("GET", "/reading/book/list", q -> {
            List<Book> list = new ArrayList<>();
            for (Book b : t("readBooks", Book.class)) if (b.albumId.equals(q.p("albumId"))) list.add(b);
            return ok(map("list", page(list, q)));
        });
        route("GET", "/reading/chapter/list", q -> {
            List<Chapter> list = new ArrayList<>();
            for (Chapter c : t("readChapters", Chapter.class)) if (c.bookId.equals(q.p("bookId"))) list.add(c);
            return ok(map("list", page(list, q)));
        });
        route("POST", "/reading/task/create", q -> {
            Store.Teacher me = q.user();
            String time = now(Long.parseLong(q.p("startTime")));
            for (JsonElement cl : q.json.getAsJsonArray("classIdList")) {
                if (!mine(me, cl.getAsString())) throw new Fail("10004", "不是您的班级");
                for (JsonElement ch : q.json.getAsJsonArray("chapterList")) {
                    Task k = new Task();
                    k.id = Store.get().newId();
                    k.chapterId = chapter(ch.getAsJsonObject().get("chapterId").getAsString()).id;
                    k.classId = cl.getAsString();
                    k.createTime = time;
                    t("readTasks", Task.class).add(k);
                }
            }
            return ok("布置成功");
        });
        route("GET", "/reading/teacher/class/unRead", q -> {
            Store.Teacher me = q.user();
            List<Object> list = new ArrayList<>();
            for (Store.ClassRef r : me.classes) {
                Store.Clazz c = Store.get().clazz(r.id);
                list.add(map("id", c.id, "name", c.name, "groupId", c.groupId, "status", unread(me, c.id, q.i("type", 1)) ? 1 : 0));
            }
            return ok(map("list", list));
        });
        route("GET", "/reading/teacher/reading/list", q -> {
            Store.Teacher me = q.user();
            List<Task> tasks = new ArrayList<>();
            for (Task k : t("readTasks", Task.class)) if (k.classId.equals(q.p("classId"))) tasks.add(0, k);
            tasks.sort((a, b) -> b.createTime.compareTo(a.createTime));
            List<Object> list = new ArrayList<>();
            for (Task k : page(tasks, q)) {
                int n = 0;
                for (Reading r : t("readings", Reading.class)) if (k.id.equals(r.taskId) && !r.openedBy.contains(me.userId)) n++;
                Chapter c = chapter(k.chapterId);
                list.add(map("taskId", k.id, "chapterId", c.id, "name", c.title, "bookName", book(c.bookId).name,
                        "createTime", k.createTime, "unCommitCount", n, "readingState", n == 0 ? 1 : 0, "withPinyin", 0));
            }
            return ok(map("list", list));
        });
        route("GET", "/reading/teacher/commit/list", q -> {
            Store.Teacher me = q.user();
            List<Object> list = new ArrayList<>();
            for (Reading r : t("readings", Reading.class)) if (r.taskId != null && r.taskId.equals(q.p("taskId"))) list.add(row(r, me));
            return ok(map("count", list.size(), "list", page(list, q)));
        });
        route("GET", "/reading/teacher/unCommit/list", q -> {
            List<Map<String, Object>> missing = missing(q);
            return ok(map("count", missing.size(), "list", page(missing, q)));
        });
        route("GET", "/reading/teacher/unCommit/push", q -> {
            List<Map<String, Object>> missing = missing(q);
            for (Map<String, Object> s : missing)
                Store.get().table("readReminders", Map.class).add(map("taskId", q.p("taskId"), "studentId", s.get("studentId")));
            return ok("已提醒" + missing.size() + "人");
        });
        route("GET", "/reading/teacher/oneToOne/list", q -> {
            Store.Teacher me = q.user();
            List<Object> list = new ArrayList<>();
            for (Reading r : t("readings", Reading.class))
                if (r.taskId == null && student(r.studentId).classId.equals(q.p("classId"))) list.add(0, row(r, me));
            return ok(map("count", list.size(), "list", page(list, q)));
        });
        route("GET", "/reading/student/my/reading/detail", q -> {
            Store.Teacher me = q.user();
            Reading r = reading(q.p("readingId"));
            if (!r.openedBy.contains(me.userId)) r.openedBy.add(me.userId);
            int comments = 0;
            for (Comment c : t("readComments", Comment.class)) if (c.readingId.equals(r.id)) comments++;
            Map<String, Object> d = row(r, me);
            d.putAll(map("duration", r.duration, "playCount", r.plays.size(), "praiseCount", r.praisedBy.size(),
                    "isPraise", r.praisedBy.contains(me.userId) ? 1 : 0, "commentCount", comments, "readingRecordType", r.readingRecordType));
            return ok(d);
        });
        route("GET", "/reading/student/reading/comment", q -> {
            List<Comment> list = new ArrayList<>();
            for (Comment c : t("readComments", Comment.class)) if (c.readingId.equals(q.p("readingId"))) list.add(0, c);
            return ok(map("list", page(list, q)));
        });
        route("POST", "/reading/student/comment", q -> {
            Store.Teacher me = q.user();
            Comment c = new Comment();
            c.id = Store.get().newId();
            c.readingId = reading(q.p("readingId")).id;
            c.content = q.p("content");
            if (c.content == null || c.content.isEmpty()) throw new Fail("10004", "请填写内容");
            c.createdTime = now(System.currentTimeMillis());
            c.originatorUserId = me.userId;
            c.originatorName = q.p("originatorName");
            c.originatorAvatar = url(me.avatar);
            c.receiverUserId = q.p("receiverUserId");
            c.receiverName = q.p("receiverName");
            c.receiverStudentId = q.p("receiverStudentId");
            t("readComments", Comment.class).add(c);
            return ok("评论成功");
        });
        route("POST", "/reading/chapter/play", q -> {
            reading(q.p("readingRecordId")).plays.add(System.currentTimeMillis());
            return ok("");
        });
        route("POST", "/reading/student/praise", q -> {
            Reading r = reading(q.p("readingId"));
            if (!r.praisedBy.contains(q.user().userId)) r.praisedBy.add(q.user().userId);
            return ok("点赞成功");
        });
        route("POST", "/reading/student/praise/cancel", q -> {
            reading(q.p("readingId")).praisedBy.remove(q.user().userId);
            return ok("取消成功");
        });
        route("GET", "/reading/student/album/list", q -> {
            Map<String, Map<String, Object>> albums = new LinkedHashMap<>();
            for (Reading r : t("readings", Reading.class)) {
                if (!r.studentId.equals(q.p("studentId"))) continue;
                String id = book(chapter(r.chapterId).bookId).albumId;
                Album a = find(t("readAlbums", Album.class), x -> x.id.equals(id));
                albums.computeIfAbsent(id, x -> map("id", a.id, "name", a.name, "img", url(a.img), "type", a.type, "count", 0))
                        .merge("count", 1, (x, y) -> (int) x + (int) y);
            }
            return ok(map("list", page(new ArrayList<>(albums.values()), q)));
        });
        route("GET", "/reading/student/album/reading/list", q -> {
            Store.Teacher me = q.user();
            List<Object> list = new ArrayList<>();
            for (Reading r : t("readings", Reading.class))
                if (r.studentId.equals(q.p("studentId")) && book(chapter(r.chapterId).bookId).albumId.equals(q.p("albumId"))) list.add(row(r, me));
            return ok(map("list", page(list, q)));
        });
        route("GET", "/reading/student/reading/ranking/list", q -> {
            Store.Teacher me = q.user();
            List<Reading> rs = new ArrayList<>();
            for (Reading r : t("readings", Reading.class))
                if (r.chapterId.equals(q.p("chapterId")) && (q.i("type", 1) == 1 || student(r.studentId).classId.equals(q.p("classId")))) rs.add(r);
            rs.sort((a, b) -> b.plays.size() - a.plays.size());
            List<Object> list = new ArrayList<>();
            for (Reading r : page(rs, q)) {
                Map<String, Object> m = row(r, me);
                m.put("name", m.get("studentName"));
                m.put("count", r.plays.size());
                list.add(m);
            }
            return ok(map("list", list));
        });
        route("GET", "/reading/ranking/list", q -> {
            long within = (q.i("type", 1) == 1 ? 30 : 7) * DAY;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Student s : Store.get().students) {
                if (!s.classId.equals(q.p("classId"))) continue;
                int n = 0;
                for (Reading r : t("readings", Reading.class)) if (r.studentId.equals(s.id)) n += plays(r, within);
                list.add(map("studentId", s.id, "studentName", s.name, "avatar", url(s.avatar), "classId", s.classId,
                        "className", Store.get().clazz(s.classId).name, "count", n));
            }
            list.sort((a, b) -> (int) b.get("count") - (int) a.get("count"));
            return ok(map("list", page(list, q)));
        });
    }

    /** Students of the class without a reading for the task. */
    static List<Map<String, Object>> missing(StandInServer.Req q) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Student s : Store.get().students) {
            if (!s.classId.equals(q.p("classId"))) continue;
            boolean done = false;
            for (Reading r : t("readings", Reading.class)) done |= s.id.equals(r.studentId) && q.p("taskId").equals(r.taskId);
            if (!done) list.add(map("studentId", s.id, "name", s.name, "userName", s.name, "avatar", url(s.avatar),
                    "className", Store.get().clazz(s.classId).name));
        }
        return list;
    }
}
