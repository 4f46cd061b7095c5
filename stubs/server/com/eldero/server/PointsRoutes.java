package com.eldero.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.eldero.server.StandInServer.map;
import static com.eldero.server.StandInServer.php;
import static com.eldero.server.StandInServer.route;

/** Points mall, orders, levels and reward points: the PHP API's home/goods, home/level and home/public/show_class (endpoints.md §4). */
public class PointsRoutes {
    static final String PHP = "admin.campus.example/";
    static final int PAGE = 6;

    public static class Goods { public String id, goods_name, picture, content; public int price, num; }
    public static class Order { public String id, goodsId, userId, create_time; public int num; public boolean sent; }
    public static class Account { public String userId; public int score, exper; public List<Map<String, String>> records = new ArrayList<>(); }
    public static class Reward { public String id, classId, name, pic; public int score; }
    public static class StudentPoints { public String studentId; public int score; }

    public static List<Goods> goods() { return Store.get().table("goods", Goods.class); }
    public static List<Order> orders() { return Store.get().table("goodsOrders", Order.class); }
    public static List<Reward> rewards() { return Store.get().table("rewards", Reward.class); }
    public static List<StudentPoints> studentPoints() { return Store.get().table("studentPoints", StudentPoints.class); }

    public static Account account(String userId) {
        List<Account> all = Store.get().table("pointAccounts", Account.class);
        for (Account a : all) if (a.userId.equals(userId)) return a;
        Account a = new Account();
        a.userId = userId;
        all.add(a);
        return a;
    }

    static Goods goods(String id) {
        for (Goods g : goods()) if (g.id.equals(id)) return g;
        return null;
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    /** An order as the order lists read it (goods fields, buyer as to_name). */
    static Map<String, Object> row(Order o) {
        Goods g = goods(o.goodsId);
        Store.Teacher buyer = Store.get().teacher(o.userId);
        return map("id", o.id, "goods_name", g.goods_name, "create_time", o.create_time, "to_name", buyer.name, "num", String.valueOf(o.num),
                "picture", g.picture, "price", String.valueOf(g.price), "content", g.content);
    }

    /** Orders of the caller's school, unsent or sent, newest first, one page. */
    static List<Object> schoolOrders(StandInServer.Req q, boolean sent) {
        String agency = q.user().agencyId;
        List<Object> list = new ArrayList<>();
        for (Order o : orders()) if (o.sent == sent && agency.equals(Store.get().teacher(o.userId).agencyId)) list.add(0, row(o));
        return page(list, q.i("page", 1));
    }

    static void register() {
        route("POST", PHP + "home/goods/index", q -> {
            Map<String, Object> m = php(200, "", page(goods(), q.i("page", 1)));
            m.put("score", String.valueOf(account(q.user().userId).score));
            return m;
        });
        route("POST", PHP + "home/goods/buy", q -> {
            Account a = account(q.user().userId);
            Goods g = goods(q.p("goods_id"));
            int n = q.i("num", 0);
            if (g == null) return php(0, "商品不存在", null);
            if (n <= 0) return php(0, "请选择兑换数量", null);
            if (n > g.num) return php(0, "库存不足", null);
            if (n * g.price > a.score) return php(0, "积分不足，兑换失败", null);
            a.score -= n * g.price;
            g.num -= n;
            Order o = new Order();
            o.id = Store.get().newId();
            o.goodsId = g.id;
            o.userId = a.userId;
            o.num = n;
            o.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            orders().add(o);
            a.records.add(0, Map.of("task", "兑换" + g.goods_name, "jifen", "-" + n * g.price));
            return php(200, "兑换成功", null);
        });
        route("POST", PHP + "home/goods/look", q -> {
            String me = q.user().userId;
            boolean sent = "1".equals(q.p("status"));
            List<Object> list = new ArrayList<>();
            for (Order o : orders()) if (o.userId.equals(me) && o.sent == sent) list.add(0, row(o));
            return php(200, "", list);
        });
        route("POST", PHP + "home/goods/order", q -> php(200, "", schoolOrders(q, false)));
        route("POST", PHP + "home/goods/finish", q -> php(200, "", schoolOrders(q, true)));
        route("POST", PHP + "home/goods/send", q -> {
            for (Order o : orders())
                if (o.id.equals(q.p("order_id")) && !o.sent) {
                    o.sent = true;
                    return php(200, "发放成功", null);
                }
            return php(0, "该订单已发放", null);
        });
        route("POST", PHP + "home/public/show_class", q -> {
            List<Object> list = new ArrayList<>();
            for (Store.ClassRef r : q.user().classes) list.add(map("id", r.id, "class_name", Store.get().clazz(r.id).name));
            return php(200, "", list);
        });
        // home/level/show_student: CourseRoutes answers it for both areas
        route("POST", PHP + "home/level/reward", q -> {
            List<Object> list = new ArrayList<>();
            for (Reward r : rewards()) if (r.classId.equals(q.p("class_id"))) list.add(map("id", r.id, "name", r.name, "pic", r.pic, "score", r.score));
            Map<String, Object> m = php(200, "", null);
            m.put("reward", list);
            return m;
        });
        route("POST", PHP + "home/level/add", q -> {
            if (q.p("name") == null || q.p("name").isEmpty() || q.i("score", 0) <= 0) return php(0, "请填写奖励名称和分值", null);
            Reward r = new Reward();
            r.id = Store.get().newId();
            r.classId = q.p("class_id");
            r.name = q.p("name");
            r.score = q.i("score", 0);
            r.pic = q.p("pic");
            rewards().add(r);
            return php(200, "添加成功", null);
        });
        route("POST", PHP + "home/level/del", q ->
                rewards().removeIf(r -> r.id.equals(q.p("reward_id"))) ? php(200, "删除成功", null) : php(0, "奖励项不存在", null));
        route("POST", PHP + "home/level/add_score", q -> {
            StudentPoints sp = null;
            for (StudentPoints p : studentPoints()) if (p.studentId.equals(q.p("student_id"))) sp = p;
            if (sp == null) {
                sp = new StudentPoints();
                sp.studentId = q.p("student_id");
                studentPoints().add(sp);
            }
            int added = 0;
            for (String id : String.valueOf(q.p("reward_id")).split("/"))
                for (Reward r : rewards()) if (r.id.equals(id)) added += r.score;
            if (added == 0) return php(0, "奖励项不存在", null);
            sp.score += added;
            return php(200, "加分成功，共加" + added + "分", null);
        });
        route("POST", PHP + "home/level/look", q -> {
            if (Store.get().lastUserId == null) return php(205, "请先登录", null);
            Account a = account(q.user().userId);
            Map<String, Object> m = php(200, "", a.records);
            m.put("exper", String.valueOf(a.exper));
            m.put("score", String.valueOf(a.score));
            return m;
        });
    }
}
