package com.eldero.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.eldero.server.StandInServer.Fail;
import static com.eldero.server.StandInServer.map;
import static com.eldero.server.StandInServer.ok;
import static com.eldero.server.StandInServer.php;
import static com.eldero.server.StandInServer.route;
import static com.eldero.server.StandInServer.url;

/** Class notices, their read marks, receipts and reminders, and saving an attachment to favourites (endpoints.md §3.7, §4). */
public class NoticeRoutes {
    public static class Receipt { public String studentId, img, createdTime; }
    public static class Notice {
        public String id, userId, title, content, createdTime, fileUrl, fileName, fileSize, suffix;
        public int isReceipt;
        public List<String> classIds = new ArrayList<>(), imgList = new ArrayList<>();
        /** teachers who opened it; students whose parents viewed it; students reminded */
        public List<String> readBy = new ArrayList<>(), viewed = new ArrayList<>(), reminded = new ArrayList<>();
        public List<Receipt> receipts = new ArrayList<>();
    }
    public static List<Notice> notices() { return Store.get().table("notices", Notice.class); }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static Notice notice(String id) {
        for (Notice n : notices()) if (n.id.equals(id)) return n;
        throw new Fail("10004", "通知不存在");
    }

    /** Status 1 for a student: a receipt (receipt notice) or a read mark. */
    static boolean done(Notice n, String studentId) {
        if (n.isReceipt != 1) return n.viewed.contains(studentId);
        for (Receipt r : n.receipts) if (r.studentId.equals(studentId)) return true;
        return false;
    }

    static List<Store.Student> students(Notice n, boolean done) {
        List<Store.Student> out = new ArrayList<>();
        for (Store.Student s : Store.get().students) if (n.classIds.contains(s.classId) && done(n, s.id) == done) out.add(s);
        return out;
    }

    static Map<String, Object> item(Notice n, String classId, Store.Teacher user) {
        Store s = Store.get();
        Store.Teacher from = s.teacher(n.userId);
        List<String> imgs = new ArrayList<>();
        for (String i : n.imgList) imgs.add(url(i));
        return map("id", n.id, "userId", n.userId, "name", from.name, "teacherName", from.name, "avatar", url(from.avatar),
                "className", s.clazz(classId).name, "title", n.title, "content", n.content, "createdTime", n.createdTime,
                "isReceipt", n.isReceipt, "imgStatus", imgs.isEmpty() ? 0 : 1, "fileStatus", n.fileUrl == null ? 0 : 1,
                "readStatus", n.readBy.contains(user.userId) ? 1 : 0, "imgList", imgs, "fileUrl", url(n.fileUrl),
                "fileName", n.fileName, "fileSize", n.fileSize, "suffix", n.suffix);
    }

    static void register() {
        route("GET", "/agency/teacher/class/notice", q -> {
            Store.Teacher user = q.user();
            String classId = q.p("classId");
            boolean mine = q.i("isMine", 0) == 1;
            List<Notice> all = new ArrayList<>();
            for (Notice n : notices()) if (n.classIds.contains(classId) && n.userId.equals(user.userId) == mine) all.add(0, n);
            all.sort(Comparator.comparing((Notice n) -> n.createdTime).reversed());
            int size = q.i("size", 10), from = (q.i("page", 1) - 1) * size;
            List<Object> list = new ArrayList<>();
            for (int i = from; i < Math.min(all.size(), from + size); i++) list.add(item(all.get(i), classId, user));
            return ok(map("list", list));
        });
        route("GET", "/agency/class/notice/detail", q -> {
            Store.Teacher user = q.user();
            Notice n = notice(q.p("noticeId"));
            if (!n.readBy.contains(user.userId)) n.readBy.add(user.userId);
            return ok(item(n, n.classIds.get(0), user));
        });
        route("POST", "/agency/teacher/v2/class/notice/create", q -> {
            Store.Teacher user = q.user();
            Notice n = new Notice();
            n.title = q.p("title");
            String classes = q.p("agencyClassIdList");
            if (n.title == null || n.title.isEmpty() || classes == null || classes.isEmpty()) throw new Fail("10004", "请填写标题并选择班级");
            for (String c : classes.split(",")) {
                if (Store.get().clazz(c) == null) throw new Fail("10004", "班级不存在");
                n.classIds.add(c);
            }
            n.id = Store.get().newId();
            n.userId = user.userId;
            n.content = q.p("content");
            n.isReceipt = q.i("isReceipt", 0);
            n.createdTime = now();
            n.readBy.add(user.userId);
            for (StandInServer.Part p : q.files.getOrDefault("imgs", List.of())) n.imgList.add(StandInServer.saveMedia(p.fileName, p.data));
            StandInServer.Part file = q.files.containsKey("file") ? q.files.get("file").get(0) : null;
            n.fileUrl = file != null ? StandInServer.saveMedia(file.fileName, file.data) : q.p("fileUrl");
            if (n.fileUrl != null) {
                n.fileName = q.p("fileName");
                n.fileSize = q.p("fileSize") != null ? q.p("fileSize") : (double) file.data.length + "B";
                n.suffix = q.p("fileSuffix");
            }
            notices().add(n);
            return ok(n.id);
        });
        route("GET", "/agency/teacher/class/notice/student", q -> {
            q.user();
            Notice n = notice(q.p("noticeId"));
            List<Object> list = new ArrayList<>();
            for (Store.Student s : students(n, q.i("status", 0) == 1)) {
                List<Object> parents = new ArrayList<>();
                for (Store.Parent p : s.parents)
                    parents.add(map("userId", p.userId, "name", p.name, "phone", p.phone, "huanxinId", p.huanxinId, "avatar", url(p.avatar)));
                list.add(map("studentId", s.id, "name", s.name, "avatar", url(s.avatar), "sex", s.sex, "huanxinId", s.huanxinId,
                        "className", Store.get().clazz(s.classId).name, "parentList", parents));
            }
            return ok(map("list", list));
        });
        route("GET", "/agency/class/notice/receipt/detail", q -> {
            q.user();
            Notice n = notice(q.p("noticeId"));
            for (Receipt r : n.receipts)
                if (r.studentId.equals(q.p("studentId")))
                    for (Store.Student s : Store.get().students)
                        if (s.id.equals(r.studentId))
                            return ok(map("avatar", url(s.avatar), "name", s.name, "createdTime", r.createdTime, "img", url(r.img), "noticeId", n.id));
            throw new Fail("10004", "暂无回执");
        });
        route("POST", "/agency/teacher/class/notice/push", q -> {
            q.user();
            Notice n = notice(q.p("noticeId"));
            for (Store.Student s : students(n, false)) n.reminded.add(s.id);
            return ok("提醒成功");
        });
        route("POST", "/agency/teacher/class/notice/delete", q -> {
            Notice n = notice(q.p("noticeId"));
            if (!n.userId.equals(q.user().userId)) throw new Fail("10004", "只能撤回自己发布的通知");
            notices().remove(n);
            return ok("撤回成功");
        });
        route("POST", "/agency/user/notice/collection", q -> {
            ContactsRoutes.Collection f = new ContactsRoutes.Collection();
            f.id = Store.get().newId();
            f.userId = q.user().userId;
            f.userName = q.p("name");
            f.file = q.p("fileUrl");
            f.fileName = q.p("fileName");
            f.fileSize = q.p("fileSize");
            f.suffix = q.p("suffix");
            f.noticeId = q.p("noticeId");
            f.createTime = now();
            ContactsRoutes.collections().add(f);
            return ok("收藏成功");
        });
        route("POST", "admin.campus.example/home/Notice/noticeAgain", q -> {
            Notice n = null;
            for (Notice x : notices()) if (x.id.equals(q.p("notice_id"))) n = x;
            if (n == null) return php("0", "通知不存在", List.of());
            int count = 0;
            for (Store.Student s : Store.get().students)
                if (n.classIds.contains(s.classId) && !n.viewed.contains(s.id)) {
                    n.reminded.add(s.id);
                    count++;
                }
            return php("1", "已再次提醒" + count + "位家长", List.of());
        });
    }
}
