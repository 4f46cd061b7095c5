package com.eldero.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.eldero.server.StandInServer.Fail;
import static com.eldero.server.StandInServer.map;
import static com.eldero.server.StandInServer.ok;
import static com.eldero.server.StandInServer.route;
import static com.eldero.server.StandInServer.saveMedia;

/** My page, profile and settings: service phone, avatar, name, address, feedback, phone and password change, info pages. */
public class MyPageRoutes {
    public static class Feedback { public String userId, content; public List<String> imgs = new ArrayList<>(); }

    public static List<Feedback> feedback() { return Store.get().table("feedback", Feedback.class); }

    static void register() {
        route("GET", "/information/customer/telephone", q -> ok(map("telephone", Store.get().seed.get("customerPhone").getAsString())));
        route("POST", "/user/update/avatar", q -> {
            Store.Teacher t = q.user();
            StandInServer.Part f = q.files.containsKey("avatar") ? q.files.get("avatar").get(0) : null;
            if (f == null) throw new Fail("10004", "请选择头像");
            t.avatar = saveMedia(f.fileName, f.data);
            return ok(map("avatar", t.avatar));
        });
        route("POST", "/agency/teacher/update/name", q -> {
            q.user().name = required(q.p("name"), "姓名不能为空");
            return ok("修改成功");
        });
        route("POST", "/user/update/address", q -> {
            q.user().address = required(q.p("address"), "请填写地址");
            return ok("修改成功");
        });
        route("POST", "/user/feedBack", q -> {
            Feedback f = new Feedback();
            f.userId = q.user().userId;
            f.content = required(q.p("content"), "内容不能为空");
            for (StandInServer.Part p : q.files.getOrDefault("imgs", new ArrayList<>())) f.imgs.add(saveMedia(p.fileName, p.data));
            feedback().add(f);
            return ok("反馈成功");
        });
        route("GET", "/user/updatePhone/verificationCode", q -> {
            String account = q.p("account"), type = q.p("type");
            if ("5".equals(type) && !q.user().phone.equals(account)) throw new Fail("10004", "不是当前登录的手机号");
            if ("6".equals(type) && Store.get().teacherByPhone(account) != null) throw new Fail("10005", "该手机号已注册");
            return ok(AccountRoutes.sendCode(account, type));
        });
        route("POST", "/user/update/phone", q -> {
            Store s = Store.get();
            Store.Teacher t = q.user();
            String phone = q.p("newPhone"), code = s.codes.get(phone + ":6");
            if (code == null || !code.equals(q.p("verCode"))) throw new Fail("10003", "验证码错误");
            if (s.teacherByPhone(phone) != null) throw new Fail("10005", "该手机号已注册");
            t.phone = phone;
            s.codes.remove(phone + ":6");
            s.sessions.values().removeIf(uid -> uid.equals(t.userId));
            return ok(map());
        });
        route("POST", "/user/update/password", q -> {
            Store.Teacher t = q.user();
            if (!t.password.equals(q.p("oldPassword"))) throw new Fail("10001", "原密码错误");
            String pwd = required(q.p("newPassword"), "请输入新密码");
            if (!pwd.equals(q.p("repPassword"))) throw new Fail("10004", "两次密码不一致");
            t.password = pwd;
            Store.get().sessions.values().removeIf(uid -> uid.equals(t.userId));
            return ok("修改成功");
        });
        String[][] pages = {{"notice", "系统公告"}, {"help", "使用帮助"}, {"our", "关于我们"}};
        for (String[] p : pages)
            route("GET", "admin.example/home/install/" + p[0], q -> new StandInServer.Raw(("<html><head><meta charset=\"utf-8\"><title>" + p[1]
                    + "</title></head><body><h3>" + p[1] + "</h3></body></html>").getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8"));
    }

    private static String required(String v, String message) {
        if (v == null || v.isEmpty()) throw new Fail("10004", message);
        return v;
    }
}
