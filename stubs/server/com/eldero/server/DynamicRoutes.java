package com.eldero.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.eldero.server.StandInServer.Fail;
import static com.eldero.server.StandInServer.Part;
import static com.eldero.server.StandInServer.map;
import static com.eldero.server.StandInServer.ok;
import static com.eldero.server.StandInServer.route;
import static com.eldero.server.StandInServer.saveMedia;
import static com.eldero.server.StandInServer.url;

/** Class posts (dynamics): feed, publish, praise, comment, delete, detail, related messages, word filter (endpoints.md §3.4). */
public class DynamicRoutes {
    public static class Post {
        public String id, classId, userId, studentId, name, content, createdTime, movieUrl, readingId;
        public List<String> imgList = new ArrayList<>();
        public List<Like> likes = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
    }
    public static class Like { public String id, userId, studentId, name; }
    public static class Comment {
        public String id, originatorUserId, originatorStudentId, originatorName, content, receiverUserId, receiverStudentId, receiverName;
    }
    public static class Msg { public String id, toUserId, dynamicId, commentId, originatorUserId, originatorName, content, createdTime; public int type, isRead; }

    static List<Post> posts() { return Store.get().table("dynamics", Post.class); }
    static List<Msg> msgs() { return Store.get().table("dynamicMessages", Msg.class); }

    static void register() {
        route("GET", "/user/dynamic", q -> {
            Store.Teacher me = q.user();
            String cls = q.p("agencyClassId");
            int count = 0;
            for (Msg m : msgs()) if (m.toUserId.equals(me.userId) && m.isRead == 0 && post(m.dynamicId).classId.equals(cls)) count++;
            List<Post> mine = new ArrayList<>();
            for (Post p : posts()) if (p.classId.equals(cls)) mine.add(p);
            mine.sort(Comparator.comparing((Post p) -> p.createdTime).reversed());
            List<Object> list = new ArrayList<>();
            for (Post p : page(mine, q.i("page", 1), q.i("size", 10))) list.add(json(p, me));
            return ok(map("count", String.valueOf(count), "dynamicList", list));
        });
        route("POST", "/user/dynamic", q -> {
            Store.Teacher me = q.user();
            if (Store.get().clazz(String.valueOf(q.p("agencyClassId"))) == null) throw new Fail("10004", "班级不存在");
            Post p = new Post();
            p.id = Store.get().newId();
            p.classId = q.p("agencyClassId");
            p.userId = me.userId;
            p.studentId = q.p("studentId");
            p.name = q.p("name");
            p.content = q.p("content");
            p.readingId = q.p("readingRecordId");
            p.createdTime = now();
            for (Part f : q.files.getOrDefault("imgs", List.of())) p.imgList.add(saveMedia(f.fileName, f.data));
            for (Part f : q.files.getOrDefault("movie", List.of())) p.movieUrl = saveMedia(f.fileName, f.data);
            posts().add(p);
            return ok("发布成功");
        });
        route("POST", "/user/dynamic/praise", q -> {
            Store.Teacher me = q.user();
            Post p = post(q.p("dynamicId"));
            if (likeOf(p, me.userId) == null) {
                Like l = new Like();
                l.id = Store.get().newId();
                l.userId = me.userId;
                l.name = q.p("name");
                p.likes.add(l);
                tell(p, me, l.id, 2, null);
            }
            return ok(praise(p, 1));
        });
        route("POST", "/user/dynamic/cancel/praise", q -> {
            Post p = post(q.p("dynamicId"));
            Like l = likeOf(p, q.user().userId);
            if (l != null) {
                p.likes.remove(l);
                msgs().removeIf(m -> l.id.equals(m.commentId));
            }
            return ok(praise(p, 0));
        });
        route("POST", "/user/dynamic/comment", q -> {
            Store.Teacher me = q.user();
            Post p = post(q.p("dynamicId"));
            Comment c = new Comment();
            c.id = Store.get().newId();
            c.originatorUserId = me.userId;
            c.originatorName = q.p("originatorName");
            c.content = q.p("content");
            c.receiverUserId = q.p("receiverUserId");
            c.receiverName = q.p("receiverName");
            c.receiverStudentId = q.p("receiverStudentId");
            p.comments.add(c);
            tell(p, me, c.id, 1, c.content);
            return ok(map("commentCount", String.valueOf(p.comments.size()), "list", p.comments));
        });
        route("POST", "/user/dynamic/delete", q -> {
            Post p = post(q.p("dynamicId"));
            if (!p.userId.equals(q.user().userId)) throw new Fail("10006", "只能删除自己的动态");
            posts().remove(p);
            msgs().removeIf(m -> m.dynamicId.equals(p.id));
            return ok(null);
        });
        route("GET", "/user/dynamic/detail", q -> {
            Store.Teacher me = q.user();
            Post p = post(q.p("dynamicId"));
            for (Msg m : msgs()) if (m.toUserId.equals(me.userId) && m.commentId.equals(q.p("commentId"))) m.isRead = 1;
            return ok(json(p, me));
        });
        route("GET", "/user/dynamic/message/list", q -> {
            Store.Teacher me = q.user();
            List<Msg> mine = new ArrayList<>();
            for (Msg m : msgs()) if (m.toUserId.equals(me.userId) && post(m.dynamicId).classId.equals(q.p("agencyClassId"))) mine.add(m);
            mine.sort(Comparator.comparing((Msg m) -> m.createdTime).reversed());
            List<Object> list = new ArrayList<>();
            for (Msg m : page(mine, q.i("page", 1), q.i("size", 10))) {
                Post p = post(m.dynamicId);
                list.add(map("id", m.id, "dynamicId", m.dynamicId, "commentId", m.commentId, "type", m.type, "originatorUserId", m.originatorUserId,
                        "originatorName", m.originatorName, "originatorAvatar", url(avatar(m.originatorUserId)), "className", Store.get().clazz(p.classId).name,
                        "createdTime", m.createdTime, "content", m.content, "img", p.imgList.isEmpty() ? null : url(p.imgList.get(0)),
                        "dynamicContent", p.content, "isRead", m.isRead));
            }
            return ok(map("list", list));
        });
        route("GET", "/sensitive/word", q -> {
            String text = String.valueOf(q.p("content"));
            boolean found = false;
            for (com.google.gson.JsonElement w : Store.get().seed.getAsJsonArray("sensitiveWords")) found |= text.contains(w.getAsString());
            return ok(map("isHaveSensitiveWord", found));
        });
    }

    static Post post(String id) {
        for (Post p : posts()) if (p.id.equals(id)) return p;
        throw new Fail("10004", "动态不存在");
    }

    static Like likeOf(Post p, String userId) {
        for (Like l : p.likes) if (l.userId.equals(userId)) return l;
        return null;
    }

    /** A related message to the post's author about another user's like (type 2) or comment (type 1). */
    static void tell(Post p, Store.Teacher from, String commentId, int type, String content) {
        if (p.userId.equals(from.userId)) return;
        Msg m = new Msg();
        m.id = Store.get().newId();
        m.toUserId = p.userId;
        m.dynamicId = p.id;
        m.commentId = commentId;
        m.type = type;
        m.originatorUserId = from.userId;
        m.originatorName = from.name;
        m.content = content;
        m.createdTime = now();
        msgs().add(m);
    }

    static Map<String, Object> praise(Post p, int status) {
        return map("praiseCount", String.valueOf(p.likes.size()), "list", likers(p), "praiseStatus", status);
    }

    static List<Object> likers(Post p) {
        List<Object> list = new ArrayList<>();
        for (Like l : p.likes) list.add(map("userId", l.userId, "studentId", l.studentId, "name", l.name, "avatar", url(avatar(l.userId))));
        return list;
    }

    /** A post as DynamicItemEntiy reads it, seen by the caller. */
    static Map<String, Object> json(Post p, Store.Teacher me) {
        List<String> imgs = new ArrayList<>();
        for (String i : p.imgList) imgs.add(url(i));
        Object reading = p.readingId == null ? null : ReadingRoutes.row(ReadingRoutes.reading(p.readingId), me);
        return map("id", p.id, "userId", p.userId, "studentId", p.studentId, "name", p.name, "avatar", url(avatar(p.userId)),
                "content", p.content, "createdTime", p.createdTime, "imgList", imgs, "movieUrl", url(p.movieUrl),
                "praiseCount", String.valueOf(p.likes.size()), "commentCount", String.valueOf(p.comments.size()),
                "praiseState", likeOf(p, me.userId) == null ? 0 : 1, "praiseList", likers(p), "commentList", p.comments, "dynamicReading", reading);
    }

    /** Avatar of a teacher or a parent. */
    static String avatar(String userId) {
        Store.Teacher t = Store.get().teacher(userId);
        if (t != null) return t.avatar;
        for (Store.Student s : Store.get().students) for (Store.Parent x : s.parents) if (x.userId.equals(userId)) return x.avatar;
        return "";
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
