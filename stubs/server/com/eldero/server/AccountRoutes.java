package com.eldero.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static com.eldero.server.StandInServer.Fail;
import static com.eldero.server.StandInServer.map;
import static com.eldero.server.StandInServer.ok;
import static com.eldero.server.StandInServer.route;
import static com.eldero.server.StandInServer.url;

/** Login, the user, SMS codes, password reset and teacher registration (endpoints.md §3.1-3.2). */
public class AccountRoutes {
    private static final Random RANDOM = new Random();

    static void register() {
        route("POST", "/login", q -> {
            Store s = Store.get();
            Store.Teacher t = s.teacherByPhone(String.valueOf(q.p("account")));
            if (t == null) throw new Fail("10001", "账号不存在");
            if (!t.password.equals(q.p("password"))) throw new Fail("10001", "账号或密码错误");
            if (t.mustChangePassword) throw new Fail("10017", "首次登录请修改密码");
            String token = UUID.randomUUID().toString().replace("-", "");
            s.sessions.put(token, t.userId);
            s.lastUserId = t.userId;
            return ok(map("token", token));
        });
        route("GET", "/user", q -> ok(userInfo(q.user())));
        route("POST", "/logout", q -> {
            Store.get().sessions.remove(q.ex.getRequestHeaders().getFirst("tk"));
            return ok("退出成功");
        });
        route("GET", "/forget/verificationCode", q -> {
            if (Store.get().teacherByPhone(q.p("account")) == null) throw new Fail("10001", "该手机号未注册");
            return ok(sendCode(q.p("account"), q.p("type")));
        });
        route("GET", "/register/verificationCode", q -> {
            if (Store.get().teacherByPhone(q.p("account")) != null) throw new Fail("10005", "该手机号已注册");
            return ok(sendCode(q.p("account"), q.p("type")));
        });
        route("GET", "/checkCode", q -> {
            Store s = Store.get();
            String key = q.p("account") + ":" + q.p("type");
            String code = s.codes.get(key);
            if (code == null || !code.equals(q.p("verCode"))) throw new Fail("10003", "验证码错误");
            s.verified.add(key);
            return ok("验证成功");
        });
        route("POST", "/forgetPassword", q -> {
            Store s = Store.get();
            Store.Teacher t = s.teacherByPhone(q.p("account"));
            if (t == null) throw new Fail("10001", "该手机号未注册");
            if (!s.verified.remove(q.p("account") + ":2")) throw new Fail("10003", "请先验证手机验证码");
            String pwd = q.p("newPassword");
            if (pwd == null || pwd.isEmpty() || !pwd.equals(q.p("repPassword"))) throw new Fail("10004", "两次密码不一致");
            t.password = pwd;
            t.mustChangePassword = false;
            s.codes.remove(q.p("account") + ":2");
            s.sessions.values().removeIf(uid -> uid.equals(t.userId));
            return ok("修改成功");
        });
        route("GET", "/agency/teacher/agency/list", q -> {
            String name = q.p("name") == null ? "" : q.p("name");
            List<Object> list = new ArrayList<>();
            for (Store.Agency a : Store.get().agencies) if (a.name.contains(name)) list.add(map("id", a.id, "name", a.name));
            return ok(map("list", list));
        });
        route("GET", "/agency/teacher/grade/list", q -> {
            List<Object> list = new ArrayList<>();
            for (Store.Grade g : Store.get().grades) if (g.agencyId.equals(q.p("agencyId"))) list.add(map("id", g.id, "name", g.name));
            return ok(map("list", list));
        });
        route("GET", "/agency/teacher/class/list", q -> {
            List<Object> list = new ArrayList<>();
            for (Store.Clazz c : Store.get().classes)
                if (c.agencyId.equals(q.p("agencyId")) && c.gradeId.equals(q.p("gradeId"))) list.add(map("id", c.id, "name", c.name));
            return ok(map("list", list));
        });
        route("POST", "/agency/teacher/register", q -> {
            Store s = Store.get();
            String phone = q.p("account"), pwd = q.p("password"), name = q.p("name");
            if (phone == null || pwd == null || name == null) throw new Fail("10004", "注册信息不完整");
            if (s.teacherByPhone(phone) != null) throw new Fail("10005", "该手机号已注册");
            Store.Teacher t = new Store.Teacher();
            t.userId = s.newId();
            t.phone = phone;
            t.password = pwd;
            t.name = name;
            t.huanxinId = "hx_t" + t.userId;
            t.avatar = "";
            t.address = "";
            for (JsonElement e : q.json.getAsJsonArray("classList")) {
                JsonObject o = e.getAsJsonObject();
                Store.Clazz c = s.clazz(o.get("id").getAsString());
                if (c == null) throw new Fail("10004", "班级不存在");
                Store.ClassRef r = new Store.ClassRef();
                r.id = c.id;
                r.isHead = o.has("isHead") ? o.get("isHead").getAsInt() : 0;
                t.classes.add(r);
                t.agencyId = c.agencyId;
            }
            if (t.classes.isEmpty()) throw new Fail("10004", "请选择班级");
            s.teachers.add(t);
            s.codes.remove(phone + ":1");
            s.verified.remove(phone + ":1");
            return ok(map());
        });
    }

    /** Makes and keeps a 6-digit code for phone and purpose (type); prints it, as no SMS is sent. */
    public static Map<String, Object> sendCode(String phone, String type) {
        if (phone == null || phone.isEmpty()) throw new Fail("10004", "请输入手机号");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Store.get().codes.put(phone + ":" + type, code);
        System.out.println("[stand-in] SMS code for " + phone + " (type " + type + "): " + code);
        return map("coolDown", "60", "expired", "300", "code", code);
    }

    /** The user as UserInfoEntity reads it, with classList as ClassEntity. */
    public static Map<String, Object> userInfo(Store.Teacher t) {
        Store s = Store.get();
        List<Object> classList = new ArrayList<>();
        for (Store.ClassRef r : t.classes) {
            Store.Clazz c = s.clazz(r.id);
            int num = 0;
            for (Store.Student st : s.students) if (st.classId.equals(c.id)) num++;
            classList.add(map("id", c.id, "name", c.name, "groupId", c.groupId, "num", num, "isHead", r.isHead));
        }
        return map("userId", t.userId, "username", t.name, "phone", t.phone, "huanxinId", t.huanxinId,
                "picture", url(t.avatar), "address", t.address, "role", "1", "name", t.name, "classList", classList);
    }
}
