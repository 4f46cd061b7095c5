package com.eldero.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.eldero.server.StandInServer.Fail;
import static com.eldero.server.StandInServer.map;
import static com.eldero.server.StandInServer.ok;
import static com.eldero.server.StandInServer.php;
import static com.eldero.server.StandInServer.route;
import static com.eldero.server.StandInServer.url;

/** Main screen and home page: banners, news, newest notice, app version, school show, error reports, QR web login, H5 pages. */
public class MainScreenRoutes {
    public static class Item { public String id, agencyId, title, author, picture, img, content, createdTime, createTime; public int banner; }
    public static class Version { public int client, versionCode; public String versionNo, title, versionInfo, downUrl; }
    public static class QrLogin { public String qruuid, userId; }

    static <T> List<T> t(String name, Class<T> type) { return Store.get().table(name, type); }

    static <T> List<T> page(List<T> all, StandInServer.Req q) {
        int size = q.i("size", 10), from = Math.max(0, (q.i("page", 1) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    static Object item(Item i) {
        return map("id", i.id, "title", i.title, "author", i.author, "picture", url(i.picture), "img", url(i.img), "content", i.content,
                "createdTime", i.createdTime, "createTime", i.createTime);
    }

    /** The school-show items of the class's school, banners (1) or posts (0). */
    static List<Object> shows(StandInServer.Req q, int banner) {
        Store.Clazz c = Store.get().clazz(q.p("agencyClassId"));
        if (c == null) throw new Fail("10004", "班级不存在");
        List<Item> all = new ArrayList<>();
        for (Item i : t("schoolShows", Item.class)) if (i.agencyId.equals(c.agencyId) && i.banner == banner) all.add(i);
        List<Object> list = new ArrayList<>();
        for (Item i : banner == 1 ? all : page(all, q)) list.add(item(i));
        return list;
    }

    /** An H5 detail page of the stored item with the given id. */
    static StandInServer.Raw html(String table, String id) {
        for (Item i : t(table, Item.class))
            if (i.id.equals(id))
                return new StandInServer.Raw(("<html><head><title>" + i.title + "</title></head><body><h1>" + i.title + "</h1>" + i.content
                        + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
        throw new Fail("10004", "内容不存在");
    }

    static void register() {
        route("GET", "/index/banner", q -> {
            List<Object> list = new ArrayList<>();
            for (Item i : t("banners", Item.class)) list.add(item(i));
            return ok(map("list", list));
        });
        route("GET", "/information", q -> {
            List<Object> list = new ArrayList<>();
            for (Item i : page(t("articles", Item.class), q)) list.add(item(i));
            return ok(map("list", list));
        });
        route("GET", "/agency/class/last/notice", q -> {
            Store.Teacher me = q.user();
            NoticeRoutes.Notice last = null;
            for (NoticeRoutes.Notice n : NoticeRoutes.notices())
                if (!n.userId.equals(me.userId) && (last == null || n.createdTime.compareTo(last.createdTime) > 0)
                        && me.classes.stream().anyMatch(r -> n.classIds.contains(r.id))) last = n;
            return ok(last == null ? null : map("id", last.id, "title", last.title, "content", last.content, "createdTime", last.createdTime));
        });
        route("GET", "/information/versionControl", q -> {
            Version v = t("appVersions", Version.class).stream().filter(x -> x.client == q.i("client", 0))
                    .max(Comparator.comparingInt(x -> x.versionCode)).orElse(null);
            return ok(v == null ? null : map("versionCode", v.versionCode, "versionNo", v.versionNo, "title", v.title,
                    "versionInfo", v.versionInfo, "downUrl", url(v.downUrl)));
        });
        route("GET", "/agency/show/banner", q -> ok(map("list", shows(q, 1))));
        route("GET", "/agency/show/list", q -> ok(map("list", shows(q, 0))));
        route("POST", "admin.campus.example/index.php/home/Demo/errorLog", q -> {
            Map<String, String> report = new java.util.LinkedHashMap<>();
            for (String k : new String[]{"user_phone", "content", "time", "type", "edition", "phone_type", "user_type"}) report.put(k, q.p(k));
            t("errorLogs", Map.class).add(report);
            return php("1", "上传成功", null);
        });
        route("POST", "admin.campus.example/Home/Chat/setCookieInfo", q -> {
            Store.Teacher me = q.user();
            for (QrLogin l : t("qrLogins", QrLogin.class))
                if (l.qruuid.equals(q.p("qruuid"))) {
                    if (l.userId != null) return php(0, "二维码已使用，请刷新网页后重新扫描", null);
                    l.userId = me.userId;
                    return php(1, "登录成功", null);
                }
            return php(0, "二维码已失效，请刷新网页后重新扫描", null);
        });
        route("GET", "pqadmin.campus.example/index.php/Admin/Share/banner_det", q -> html("banners", q.p("banner_id")));
        route("GET", "pqadmin.campus.example/index.php/Admin/Share/articleDetail", q -> html("articles", q.p("article_id")));
        route("GET", "pqadmin.campus.example/index.php/Admin/Share/schoolShowDet", q -> html("schoolShows", q.p("agency_show_id")));
    }
}
