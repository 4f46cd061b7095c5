package com.eldero.server;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.eldero.server.StandInServer.Fail;
import static com.eldero.server.StandInServer.map;
import static com.eldero.server.StandInServer.ok;
import static com.eldero.server.StandInServer.route;
import static com.eldero.server.StandInServer.url;

/** Class votes: create, list, detail, ballots, statistics, delete, and a class's teachers and students (endpoints.md §3.6). */
public class VoteRoutes {
    public static class Vote {
        public String id, userId, title, deadline, createTime;
        public int voteType, type, isSecret;
        public List<String> classIds = new ArrayList<>(), options = new ArrayList<>(), imgs = new ArrayList<>();
    }
    public static class Ballot { public String voteId, userId, username, avatar; public List<String> options = new ArrayList<>(); }

    public static List<Vote> votes() { return Store.get().table("votes", Vote.class); }
    static List<Ballot> ballots() { return Store.get().table("voteBallots", Ballot.class); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static Vote vote(String id) {
        for (Vote v : votes()) if (v.id.equals(id)) return v;
        return null;
    }

    static void register() {
        route("POST", "/agency/teacher/class/vote", q -> {
            Store.Teacher t = q.user();
            String classes = q.p("agencyClassIdList");
            if (classes == null || classes.isEmpty()) throw new Fail("10004", "请选择班级");
            Vote v = new Vote();
            v.id = Store.get().newId();
            v.userId = t.userId;
            v.classIds.addAll(Arrays.asList(classes.split(",")));
            v.title = q.p("title");
            v.voteType = q.i("voteType", 1);
            v.type = q.i("type", 1);
            v.isSecret = q.i("isSecret", 0);
            v.deadline = q.p("deadline");
            v.createTime = now();
            v.options.addAll(Arrays.asList(q.p("optionList").split(",")));
            for (StandInServer.Part p : q.files.getOrDefault("imgs", List.of())) v.imgs.add(StandInServer.saveMedia(p.fileName, p.data));
            votes().add(0, v);
            return ok("发布成功");
        });
        route("GET", "/agency/class/vote/list", q -> {
            Store.Teacher t = q.user();
            List<String> classes = Arrays.asList(String.valueOf(q.p("agencyClassIdList")).split(","));
            List<Object> mine = new ArrayList<>();
            for (Vote v : votes()) if (v.classIds.stream().anyMatch(classes::contains)) mine.add(entity(v, t));
            int size = q.i("size", 10), from = (q.i("page", 1) - 1) * size;
            return ok(map("list", mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))));
        });
        route("GET", "/agency/class/vote/detail", q -> {
            Vote v = vote(q.p("voteId"));
            return ok(v == null ? null : entity(v, q.user()));
        });
        route("POST", "/agency/class/vote/selected", q -> {
            Store.Teacher t = q.user();
            Vote v = vote(q.p("voteId"));
            if (v == null) throw new Fail("10004", "投票不存在");
            if (now().compareTo(v.deadline) >= 0) throw new Fail("10004", "投票已结束");
            for (Ballot b : ballots()) if (b.voteId.equals(v.id) && b.userId.equals(t.userId)) throw new Fail("10004", "您已投票");
            Ballot b = new Ballot();
            b.voteId = v.id;
            b.userId = t.userId;
            b.username = q.p("name");
            b.avatar = t.avatar;
            for (JsonElement e : q.json.getAsJsonArray("options")) b.options.add(e.getAsString());
            ballots().add(b);
            return ok("投票成功");
        });
        route("GET", "/agency/class/vote/statistics", q -> {
            Vote v = vote(q.p("voteId"));
            if (v == null) throw new Fail("10004", "投票不存在");
            List<Object> list = new ArrayList<>();
            for (String o : v.options) {
                List<Object> voters = new ArrayList<>();
                for (Ballot b : ballots())
                    if (b.voteId.equals(v.id) && b.options.contains(o)) voters.add(map("userId", b.userId, "username", b.username, "avatar", url(b.avatar)));
                list.add(map("option", o, "count", String.valueOf(voters.size()), "list", voters));
            }
            return ok(map("list", list));
        });
        route("POST", "/agency/teacher/class/vote/delete", q -> {
            Vote v = vote(q.p("voteId"));
            if (v == null) throw new Fail("10004", "投票不存在");
            if (!v.userId.equals(q.user().userId)) throw new Fail("10006", "只能删除自己发起的投票");
            votes().remove(v);
            ballots().removeIf(b -> b.voteId.equals(v.id));
            return ok("删除成功");
        });
        route("GET", "/agency/teacher/class/teacher/list", q -> members(q.p("agencyClassId"), true));
        route("GET", "/agency/teacher/class/student/list", q -> members(q.p("agencyClassId"), false));
    }

    /** A vote as VoteEntity, seen by the given user. */
    static Map<String, Object> entity(Vote v, Store.Teacher me) {
        Store s = Store.get();
        Store.Teacher by = s.teacher(v.userId);
        List<String> names = new ArrayList<>();
        for (String c : v.classIds) if (s.clazz(c) != null) names.add(s.clazz(c).name);
        int voted = 0, isVoted = 0;
        List<String> myOptions = new ArrayList<>(), all = new ArrayList<>();
        for (Ballot b : ballots())
            if (b.voteId.equals(v.id)) {
                voted++;
                all.addAll(b.options);
                if (b.userId.equals(me.userId)) {
                    isVoted = 1;
                    myOptions = b.options;
                }
            }
        List<Object> options = new ArrayList<>();
        for (String o : v.options)
            options.add(map("option", o, "count", String.valueOf(all.stream().filter(o::equals).count()), "isVoted", myOptions.contains(o) ? 1 : 0));
        return map("id", v.id, "userId", v.userId, "username", by.name, "avatar", url(by.avatar), "className", String.join(",", names),
                "type", v.type, "content", v.title, "optionList", options, "list", options, "imgList", v.imgs.stream().map(StandInServer::url).toArray(), "isVoted", isVoted,
                "votedCount", voted, "deadLine", v.deadline, "createTime", v.createTime,
                "voteStatus", now().compareTo(v.deadline) < 0 ? 1 : 0, "isSecret", v.isSecret);
    }

    /** A class with its teachers or its students as AgencyClassUserEntity. */
    static Map<String, Object> members(String classId, boolean teachers) {
        Store s = Store.get();
        Store.Clazz c = s.clazz(classId);
        if (c == null) throw new Fail("10004", "班级不存在");
        List<Object> list = new ArrayList<>();
        if (teachers) {
            for (Store.Teacher t : s.teachers)
                for (Store.ClassRef r : t.classes)
                    if (r.id.equals(c.id)) list.add(map("userId", t.userId, "name", t.name, "avatar", url(t.avatar), "huanxinId", t.huanxinId, "className", c.name));
        } else {
            for (Store.Student st : s.students)
                if (st.classId.equals(c.id)) list.add(map("studentId", st.id, "name", st.name, "avatar", url(st.avatar), "sex", st.sex, "huanxinId", st.huanxinId, "className", c.name));
        }
        return ok(map("id", c.id, "name", c.name, "groupId", c.groupId, "img", url(c.img), "count", String.valueOf(list.size()), "list", list));
    }
}
