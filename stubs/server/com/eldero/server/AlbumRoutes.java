package com.eldero.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.eldero.server.StandInServer.Fail;
import static com.eldero.server.StandInServer.map;
import static com.eldero.server.StandInServer.ok;
import static com.eldero.server.StandInServer.route;
import static com.eldero.server.StandInServer.saveMedia;
import static com.eldero.server.StandInServer.url;

/** Class albums: list, publish (photos or a video with its cover), delete (endpoints.md §3.5). */
public class AlbumRoutes {
    public static class Show { public String id, classId, authorId, content, createdTime, movie; public List<String> imgs = new ArrayList<>(); }

    static List<Show> shows() { return Store.get().table("albumShows", Show.class); }

    static void register() {
        route("GET", "/agency/class/show", q -> {
            Store.Teacher me = q.user();
            Store.Clazz c = Store.get().clazz(q.p("agencyClassId"));
            if (c == null) throw new Fail("10004", "班级不存在");
            List<Show> all = new ArrayList<>();
            for (Show s : shows()) if (s.classId.equals(c.id)) all.add(s);
            all.sort(Comparator.comparing((Show s) -> s.createdTime).reversed());
            int size = q.i("size", 10), from = (q.i("page", 1) - 1) * size;
            List<Object> list = new ArrayList<>();
            for (Show s : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
                Store.Teacher a = Store.get().teacher(s.authorId);
                List<String> imgs = new ArrayList<>();
                for (String i : s.imgs) imgs.add(url(i));
                list.add(map("id", s.id, "name", a.name, "avatar", url(a.avatar), "content", s.content, "createdTime", s.createdTime,
                        "canDel", a.userId.equals(me.userId) ? 1 : 0, "movieUrl", url(s.movie), "imgList", imgs));
            }
            return ok(map("className", c.name, "showList", list));
        });
        route("POST", "/agency/teacher/class/show", q -> {
            Store.Teacher me = q.user();
            if (Store.get().clazz(q.p("agencyClassId")) == null) throw new Fail("10004", "班级不存在");
            Show s = new Show();
            s.id = Store.get().newId();
            s.classId = q.p("agencyClassId");
            s.authorId = me.userId;
            s.content = q.p("content");
            s.createdTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(q.p("startTime"))));
            for (StandInServer.Part p : q.files.getOrDefault("imgs", List.of())) s.imgs.add(saveMedia(p.fileName, p.data));
            s.movie = q.files.containsKey("movie") ? saveMedia(q.files.get("movie").get(0).fileName, q.files.get("movie").get(0).data) : "";
            shows().add(s);
            return ok("发布成功");
        });
        route("POST", "/agency/teacher/class/show/delete", q -> {
            Store.Teacher me = q.user();
            for (Show s : shows())
                if (s.id.equals(q.p("showId"))) {
                    if (!s.authorId.equals(me.userId)) throw new Fail("10004", "只能删除自己发布的相册");
                    shows().remove(s);
                    return ok("删除成功");
                }
            throw new Fail("10004", "相册不存在");
        });
    }
}
