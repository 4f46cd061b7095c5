package com.eldero.server;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.eldero.server.StandInServer.Fail;
import static com.eldero.server.StandInServer.map;
import static com.eldero.server.StandInServer.ok;
import static com.eldero.server.StandInServer.route;
import static com.eldero.server.StandInServer.url;

/** Class groups (type 1, one per class, head: head teacher), custom groups (type 2), mute, search, favourites, forwarding (endpoints.md §3.9-3.10). */
public class ContactsRoutes {
    /** id: server id (groupId params); groupId: chat id. Type 1 takes members from its class. */
    public static class Group {
        public String id, groupId, name, img, head, classId;
        public int type;
        public Set<String> teachers = new LinkedHashSet<>(), students = new LinkedHashSet<>(), muted = new LinkedHashSet<>(), disturb = new LinkedHashSet<>();
    }
    /** A favourite (chat file or notice file) of userId, as CollectionEntity reads it. */
    public static class Collection { public String id, userId, file, fileName, suffix, fileSize, userName, createTime, noticeId; }

    static List<Group> groups() { return Store.get().table("groups", Group.class); }

    static List<Collection> collections() { return Store.get().table("collections", Collection.class); }

    static Group group(String id) {
        for (Group g : groups()) if (g.id.equals(id) || g.groupId.equals(id)) return g;
        throw new Fail("10004", "群组不存在");
    }

    static List<Store.Teacher> teachers(Group g) {
        List<Store.Teacher> list = new ArrayList<>();
        for (Store.Teacher t : Store.get().teachers)
            if (g.type == 2 ? g.teachers.contains(t.userId) : t.classes.stream().anyMatch(r -> r.id.equals(g.classId))) list.add(t);
        return list;
    }

    static List<Store.Student> students(Group g) {
        List<Store.Student> list = new ArrayList<>();
        for (Store.Student s : Store.get().students) if (g.type == 2 ? g.students.contains(s.id) : s.classId.equals(g.classId)) list.add(s);
        return list;
    }

    static boolean isHead(Group g, Store.Teacher t) {
        return g.type == 2 ? t.userId.equals(g.head) : t.classes.stream().anyMatch(r -> r.id.equals(g.classId) && r.isHead == 1);
    }

    static List<Group> mine(Store.Teacher t) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups()) if (teachers(g).contains(t)) list.add(g);
        return list;
    }

    static Map<String, Object> person(Store.Teacher t) {
        return map("userId", t.userId, "name", t.name, "role", 1, "huanxinId", t.huanxinId, "avatar", url(t.avatar), "className", "", "parentList", new ArrayList<>());
    }

    static Map<String, Object> person(Store.Student s) {
        List<Object> parents = new ArrayList<>();
        for (Store.Parent p : s.parents) parents.add(map("userId", p.userId, "name", p.name, "phone", p.phone, "huanxinId", p.huanxinId, "avatar", url(p.avatar)));
        return map("studentId", s.id, "name", s.name, "role", 3, "sex", s.sex, "huanxinId", s.huanxinId, "avatar", url(s.avatar),
                "className", Store.get().clazz(s.classId).name, "parentList", parents);
    }

    /** Teachers then students of the group, or of every group given, once each, whose name holds `name`. */
    static List<Object> people(List<Group> in, String name) {
        Set<Object> seen = new LinkedHashSet<>();
        List<Object> list = new ArrayList<>();
        for (Group g : in) for (Store.Teacher t : teachers(g)) if (t.name.contains(name) && seen.add(t)) list.add(person(t));
        for (Group g : in) for (Store.Student s : students(g)) if (s.name.contains(name) && seen.add(s)) list.add(person(s));
        return list;
    }

    static Map<String, Object> item(Group g, Store.Teacher t) {
        return map("id", g.id, "name", g.name, "groupId", g.groupId, "img", url(g.img), "count", String.valueOf(teachers(g).size() + students(g).size()),
                "isHead", isHead(g, t) ? 1 : 0, "type", g.type, "disturbStatus", g.disturb.contains(t.userId) ? "1" : "2");
    }

    /** Group to change: the caller must head it. */
    static Group headed(StandInServer.Req q) {
        Group g = group(q.p("groupId"));
        if (!isHead(g, q.user())) throw new Fail("10006", "您沒有权限修改！");
        return g;
    }

    static void addMembers(Group g, StandInServer.Req q) {
        if (q.json.has("teacherList")) for (JsonElement e : q.json.getAsJsonArray("teacherList")) g.teachers.add(e.getAsString());
        if (q.json.has("studentList"))
            for (JsonElement e : q.json.getAsJsonArray("studentList")) g.students.add(e.getAsJsonObject().get("studentId").getAsString());
    }

    static void register() {
        route("GET", "/agency/group", q -> {
            List<Object> list = new ArrayList<>();
            for (Group g : mine(q.user())) list.add(item(g, q.user()));
            return ok(map("list", list));
        });
        route("GET", "/agency/group/user", q -> {
            Group g = group(q.p("groupId"));
            Map<String, Object> m = item(g, q.user());
            m.put("chatCount", g.muted.size());
            m.put("list", people(List.of(g), ""));
            return ok(m);
        });
        route("POST", "/agency/group/disturb", q -> {
            Group g = group(q.p("groupId"));
            if ("1".equals(q.p("status"))) g.disturb.add(q.user().userId);
            else g.disturb.remove(q.user().userId);
            return ok("设置成功");
        });
        route("GET", "/agency/user/disturb/group", q -> {
            List<Object> list = new ArrayList<>();
            for (Group g : groups()) if (g.disturb.contains(q.user().userId)) list.add(item(g, q.user()));
            return ok(map("list", list));
        });
        route("GET", "/agency/group/search/user", q -> ok(map("list", people(List.of(group(q.p("groupId"))), q.p("name")))));
        route("GET", "/agency/teacher/group/user/search", q -> {
            List<Group> classes = new ArrayList<>();
            for (Group g : mine(q.user())) if (g.type == 1) classes.add(g);
            return ok(map("list", people(classes, q.p("name"))));
        });
        route("GET", "/agency/teacher/group/check", q -> {
            for (Group g : mine(q.user())) if (g.name.equals(q.p("name"))) throw new Fail("10005", "该组名已存在");
            return ok("可以使用");
        });
        route("GET", "/agency/teacher/class", q -> {
            List<Object> list = new ArrayList<>();
            for (Store.ClassRef r : q.user().classes)
                for (Group g : groups()) if (r.id.equals(g.classId)) list.add(map("id", r.id, "name", g.name, "groupId", g.id, "isHead", r.isHead));
            return ok(map("list", list));
        });
        route("POST", "/agency/teacher/group", q -> {
            Group g = new Group();
            g.id = Store.get().newId();
            g.groupId = "grp" + g.id;
            g.name = q.p("name");
            g.img = "";
            g.type = 2;
            g.head = q.user().userId;
            g.teachers.add(g.head);
            addMembers(g, q);
            groups().add(g);
            return ok("创建成功");
        });
        route("POST", "/agency/teacher/group/add/member", q -> {
            addMembers(headed(q), q);
            return ok("添加成功");
        });
        route("POST", "/agency/teacher/group/del/member", q -> {
            Group g = headed(q);
            for (String k : new String[]{"teacherList", "studentList"})
                if (q.json.has(k)) for (JsonElement e : q.json.getAsJsonArray(k)) (k.startsWith("t") ? g.teachers : g.students).remove(e.getAsString());
            return ok("删除成功");
        });
        route("POST", "/agency/teacher/group/name", q -> {
            headed(q).name = q.p("name");
            return ok("修改成功");
        });
        route("POST", "/agency/teacher/group/img", q -> {
            StandInServer.Part img = q.files.get("img").get(0);
            headed(q).img = StandInServer.saveMedia(img.fileName, img.data);
            return ok("修改成功");
        });
        route("POST", "/agency/teacher/group/del", q -> {
            groups().remove(headed(q));
            return ok("解散成功");
        });
        route("GET", "/agency/teacher/class/user/list", q -> {
            Group g = group(q.p("groupId"));
            List<Object> list = new ArrayList<>();
            for (Store.Teacher t : teachers(g))
                if (t != q.user()) list.add(map("userId", t.userId, "huanxinId", t.huanxinId, "name", t.name, "avatar", url(t.avatar), "chatStatus", g.muted.contains(t.userId) ? 1 : 0));
            for (Store.Student s : students(g))
                for (Store.Parent p : s.parents)
                    list.add(map("userId", p.userId, "huanxinId", p.huanxinId, "name", p.name, "avatar", url(p.avatar), "chatStatus", g.muted.contains(p.userId) ? 1 : 0));
            return ok(map("list", list));
        });
        route("POST", "/agency/teacher/group/keepSilent", q -> {
            Group g = headed(q);
            if ("1".equals(q.p("status"))) g.muted.add(q.p("userId"));
            else g.muted.remove(q.p("userId"));
            return ok("设置成功");
        });
        route("GET", "/agency/user/chatStatus", q -> ok(map("chatStatus", group(q.p("groupId")).muted.contains(q.user().userId) ? 1 : 0)));
        route("POST", "/agency/user/collection", q -> {
            StandInServer.Part file = q.files.get("file").get(0);
            Collection c = new Collection();
            int dot = file.fileName.lastIndexOf('.');
            c.id = Store.get().newId();
            c.userId = q.user().userId;
            c.file = StandInServer.saveMedia(file.fileName, file.data);
            c.fileName = dot < 0 ? file.fileName : file.fileName.substring(0, dot);
            c.suffix = dot < 0 ? "" : file.fileName.substring(dot);
            c.fileSize = file.data.length + ".0B";
            c.userName = q.p("username");
            c.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            collections().add(c);
            return ok("收藏成功");
        });
        route("GET", "/agency/user/notice/collection", q -> {
            List<Object> list = new ArrayList<>();
            for (Collection c : collections()) if (c.userId.equals(q.user().userId)) list.add(0, c);
            int size = q.i("size", 10), from = (q.i("page", 1) - 1) * size;
            return ok(map("list", list.subList(Math.min(from, list.size()), (int) Math.min((long) from + size, list.size()))));
        });
        route("POST", "/agency/user/notice/collection/delete", q -> {
            if (!collections().removeIf(c -> c.id.equals(q.p("collectionId")) && c.userId.equals(q.user().userId))) throw new Fail("10004", "收藏不存在");
            return ok("删除成功");
        });
        route("GET", "/agency/user/forward/group", q -> {
            String name = q.p("name") == null ? "" : q.p("name");
            List<Object> classList = new ArrayList<>(), teacherList = new ArrayList<>();
            Set<Store.Teacher> seen = new LinkedHashSet<>();
            for (Group g : mine(q.user())) {
                if (g.name.contains(name)) classList.add(map("id", g.id, "name", g.name, "hxGroupId", g.groupId, "avatar", url(g.img)));
                if (g.type == 1)
                    for (Store.Teacher t : teachers(g))
                        if (t != q.user() && t.name.contains(name) && seen.add(t)) teacherList.add(map("userId", t.userId, "name", t.name, "huanxinId", t.huanxinId, "avatar", url(t.avatar)));
            }
            return ok(map("classList", classList, "teacherList", teacherList));
        });
    }
}
