/*
 * Answers each app call from the in-memory state in Data. Its payment calls reach neither Alipay
 * nor WeChat Pay: they only record a pending purchase and build the strings the app would hand to
 * those services.
 */
package com.obsavan.server;

import com.obsavan.server.Data.Device;
import com.obsavan.server.Data.Eval;
import com.obsavan.server.Data.Filter;
import com.obsavan.server.Data.Model;
import com.obsavan.server.Data.Order;
import com.obsavan.server.Data.Plan;
import com.obsavan.server.Data.Reading;
import com.obsavan.server.Data.User;
import com.obsavan.server.Data.WorkOrder;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in for the app's server: every ApiServer call the app makes, on the state in
 * {@link Data}. Callers hold the lock of this object.
 */
class Api {
    static final String FORM = "application/x-www-form-urlencoded";
    static final String AVATAR_BODY = "bucket=${bucket}&object=${object}&size=${size}&mimeType=${mimeType}&userId=${x:userId}";
    static final String EVAL_BODY = "bucket=${bucket}&object=${object}&size=${size}&mimeType=${mimeType}&evalId=${x:evalId}&orderId=${x:orderId}";
    private static final int PAGE_SIZE = 10;

    final Data data;
    private final AppServer server;
    /** session id -> user id; session id -> its token; token -> user id (a token outlives its session until logout) */
    final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> sessionTokens = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** phone -> last code sent: {code, expiry ms, used} */
    final Map<String, Object[]> codes = new HashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final List<Map<String, Object>> payments = new ArrayList<>();
    private KeyPair alipayKey;

    /** One request: its parameters and session; a login puts its new session in newSession. */
    static class Req {
        final Map<String, String> q;
        final String session;
        String newSession;
        boolean endSession;

        Req(Map<String, String> q, String session) {
            this.q = q;
            this.session = session;
        }

        String s(String name) {
            String v = q.get(name);
            return v == null ? "" : v;
        }

        long l(String name) {
            try {
                return (long) Double.parseDouble(s(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    Api(Data data, AppServer server) {
        this.data = data;
        this.server = server;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object datas) {
        return map("errcode", 0, "errmsg", "", "datas", datas);
    }

    static Map<String, Object> fail(int code, String msg) {
        return map("errcode", code, "errmsg", msg, "datas", null);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    Map<String, Object> call(String name, Req r) throws Exception {
        switch (name) {
            case "message/send/verify": return sendCode(r);
            case "user/auth/sign": return ok(map("signStr", sign(r)));
            case "user/auth/code": return loginByCode(r);
            case "user/auth/password": return loginByPassword(r);
            case "user/auth/token": return loginByToken(r);
            case "user/auth/weixin": return loginByWechat(r);
            case "version/update": return update(r);
            default: break;
        }
        Long userId = r.session == null ? null : sessions.get(r.session);
        User u = userId == null ? null : data.user(userId);
        if (u == null) return fail(401, "请先登录");
        switch (name) {
            case "user/get": return ok(userInfo(u, sessionTokens.get(r.session)));
            case "user/logout":
                sessions.remove(r.session);
                tokens.remove(sessionTokens.remove(r.session));
                r.endSession = true;
                return ok("已退出登录");
            case "user/delete":
                data.users.remove(u);
                sessions.values().removeIf(id -> id == u.userId);
                tokens.values().removeIf(id -> id == u.userId);
                for (Device d : data.devices) if (d.userId == u.userId) d.userId = 0;
                r.endSession = true;
                return ok("账号已注销");
            case "user/edit/nick":
                if (r.s("nickName").trim().isEmpty()) return fail(1101, "昵称不能为空");
                u.nick = r.s("nickName").trim();
                return ok("修改成功");
            case "brand/list": return ok(data.brands);
            case "model/list": return models(r);
            case "feedback/add":
                if (r.s("content").trim().isEmpty()) return fail(1102, "反馈内容不能为空");
                feedbacks.add(map("userId", u.userId, "content", r.s("content"), "phoneNumber", r.s("phoneNumber"),
                        "time", time(System.currentTimeMillis())));
                return ok("感谢您的反馈");
            case "plan/list": return plans(r);
            case "user/plan/list": return orders(u);
            case "user/plan/del":
                if (!data.orders.removeIf(o -> o.userId == u.userId && o.id == r.l("id"))) return fail(1201, "订单不存在");
                return ok("删除成功");
            case "payment/sign/alipay": return alipay(u, r);
            case "payment/wechat/prepay": return wechat(u, r);
            case "test/prepay": return testPay(u, r);
            case "device/user/list": return devices(u);
            case "device/bind": return bind(u, r);
            case "device/unbind": {
                Device d = myDevice(u, r);
                if (d == null) return fail(1301, "设备不存在或未绑定");
                d.userId = 0;
                return ok("解绑成功");
            }
            case "device/evacuate": return evacuate(u, r);
            case "device/water": return water(u, r);
            case "data/list": return records(u, r);
            case "data/show/list": return ok(data.infoShow);
            case "device/filter/expire": {
                Device d = myDevice(u, r);
                if (d == null) return fail(1301, "设备不存在或未绑定");
                return ok(map("realTimeLife1", expired(d, 1), "realTimeLife2", expired(d, 2)));
            }
            case "device/filter": return resetFilter(u, r);
            case "order/install": return install(u, r);
            case "order/fix": return fix(u, r);
            case "order/list": return workOrders(u, r);
            case "order/delete":
                if (!data.workOrders.removeIf(w -> w.userId == u.userId && w.orderId == r.l("orderId"))) {
                    return fail(1401, "工单不存在");
                }
                return ok("删除成功");
            case "order/detail": {
                WorkOrder w = myOrder(u, r);
                if (w == null) return fail(1401, "工单不存在");
                if (w.staff == null) return fail(1402, "该工单暂未分配服务人员");
                return ok(map("staffResult", map("name", w.staff)));
            }
            case "eval/level/list": return ok(data.levels);
            case "oss/callback/eval/get": return evalCallback(u, r);
            case "eval/add": return addEval(u, r);
            case "oss/callback/avatar/get": return ok(map("endPoint", server.getBaseUrl(), "bucket", data.bucket,
                    "callbackUrl", server.getApiUrl() + "oss/callback/avatar", "callbackBodyType", FORM,
                    "callbackBody", AVATAR_BODY, "extras", AppServer.GSON.toJson(map("x:userId", "" + u.userId)),
                    "file", "avatar/" + u.userId + "/" + AppServer.randomHex(8) + ".jpg"));
            default: return fail(404, "接口不存在");
        }
    }

    // ---- login ----

    private String sign(Req r) throws Exception {
        return AppServer.hmacHex(server.secret, String.join("\n", r.s("imei"), r.s("os"), r.s("osVer"),
                r.s("model"), r.s("brand"), r.s("version")));
    }

    private Map<String, Object> sendCode(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) return fail(1001, "请输入正确的手机号");
        String code = String.format("%06d", AppServer.RANDOM.nextInt(1000000));
        codes.put(phone, new Object[]{code, System.currentTimeMillis() + 5 * 60_000L, false});
        System.out.println("[短信] 向 " + phone + " 发送验证码 " + code + "（5分钟内有效）");
        return ok("验证码已发送");
    }

    private Map<String, Object> login(User u, Req r, String token) {
        if (token == null) token = AppServer.randomHex(16);
        tokens.put(token, u.userId);
        r.newSession = AppServer.randomHex(16);
        sessions.put(r.newSession, u.userId);
        sessionTokens.put(r.newSession, token);
        return ok(userInfo(u, token));
    }

    private Map<String, Object> loginByCode(Req r) throws Exception {
        if (!sign(r).equals(r.s("signStr"))) return fail(1002, "签名校验失败");
        Object[] c = codes.get(r.s("phone"));
        if (c == null || (Boolean) c[2] || !c[0].equals(r.s("code"))) return fail(1003, "验证码错误");
        if ((Long) c[1] < System.currentTimeMillis()) return fail(1004, "验证码已过期，请重新获取");
        c[2] = true;
        User u = null;
        for (User x : data.users) if (r.s("phone").equals(x.phone)) u = x;
        if (u == null) {
            u = newUser("用户" + r.s("phone").substring(7));
            u.phone = r.s("phone");
        }
        return login(u, r, null);
    }

    private Map<String, Object> loginByPassword(Req r) throws Exception {
        if (!sign(r).equals(r.s("signStr"))) return fail(1002, "签名校验失败");
        String hash = AppServer.sha256Hex(r.s("password"));
        for (User u : data.users) {
            if (r.s("phone").equals(u.phone) && hash.equals(u.pwdHash)) return login(u, r, null);
        }
        return fail(1005, "手机号或密码错误");
    }

    private Map<String, Object> loginByToken(Req r) throws Exception {
        if (!sign(r).equals(r.s("signStr"))) return fail(1002, "签名校验失败");
        Long userId = tokens.get(r.s("token"));
        if (userId != null && data.user(userId) != null) return login(data.user(userId), r, r.s("token"));
        return fail(1006, "登录已失效，请重新登录");
    }

    private Map<String, Object> loginByWechat(Req r) throws Exception {
        if (!sign(r).equals(r.s("signStr"))) return fail(1002, "签名校验失败");
        if (r.s("code").isEmpty()) return fail(1007, "微信授权失败");
        for (User u : data.users) if (r.s("code").equals(u.wechat)) return login(u, r, null);
        User u = newUser(null);
        u.userName = "微信用户" + u.userId;
        u.wechat = r.s("code");
        return login(u, r, null);
    }

    private User newUser(String name) {
        User u = new User();
        u.userId = data.newId();
        u.userName = name;
        data.users.add(u);
        return u;
    }

    private Map<String, Object> userInfo(User u, String token) {
        return map("token", token, "userId", u.userId, "phoneNum", u.phone, "userName", u.userName,
                "avatar", u.avatar, "nick", u.nick);
    }

    /** Compares version names by their numeric parts: 1.10.0 is newer than 1.9.2. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? part(x[i]) : 0, q = i < y.length ? part(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int part(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.length() > 9 ? digits.substring(0, 9) : digits);
    }

    private Map<String, Object> update(Req r) {
        Data.Version v = data.version;
        if (v == null || compareVersions(v.versionName, r.s("currentVersionNum")) <= 0) return ok(null);
        return ok(map("url", server.getBaseUrl() + "/download/" + v.file, "force", v.force, "summary", v.summary));
    }

    // ---- catalogue and plans ----

    private Map<String, Object> models(Req r) {
        if (data.brand(r.l("brandId")) == null) return fail(1103, "品牌不存在");
        List<Object> list = new ArrayList<>();
        for (Model m : data.models) {
            if (m.brandId == r.l("brandId")) list.add(map("modelId", m.modelId, "name", m.name, "imgUrl", m.imgUrl));
        }
        return ok(list);
    }

    /** A device's first plan sells at firstBuyPrice, later ones at secondBuyPrice. */
    private double price(Plan p, long deviceId) {
        for (Order o : data.orders) if (o.deviceId == deviceId) return p.secondBuyPrice;
        return p.firstBuyPrice;
    }

    private Map<String, Object> plans(Req r) {
        Device d = data.device(r.l("deviceId"));
        if (d == null) return fail(1301, "设备不存在");
        List<Object> list = new ArrayList<>();
        for (Plan p : data.plans) {
            if (p.modelId != d.modelId || p.status != 1) continue;
            list.add(map("id", p.id, "brandId", data.model(p.modelId).brandId, "modelId", p.modelId, "type", p.type,
                    "remainDays", p.remainDays, "remainLitre", p.remainLitre, "status", p.status,
                    "showPrice", price(p, d.deviceId), "firstBuyPrice", p.firstBuyPrice,
                    "secondBuyPrice", p.secondBuyPrice, "remark", p.remark));
        }
        return ok(list);
    }

    private Map<String, Object> orders(User u) {
        List<Object> list = new ArrayList<>();
        for (Order o : data.orders) {
            if (o.userId != u.userId) continue;
            list.add(0, map("id", o.id, "type", o.type, "buyTime", o.buyTime, "remainFlow", o.remainFlow,
                    "remainDays", o.remainDays, "price", o.price, "payWay", o.payWay));
        }
        return ok(list);
    }

    // ---- payment: orders are only ever created pending; nothing here marks one paid ----

    /** Checks the plan and device and records a pending purchase; answers a refusal or the purchase. */
    private Map<String, Object> purchase(User u, Req r, int payWay) {
        Device d = myDevice(u, r);
        if (d == null) return fail(1301, "设备不存在或未绑定");
        Plan plan = null;
        for (Plan p : data.plans) if (p.id == r.l("planId") && p.modelId == d.modelId && p.status == 1) plan = p;
        if (plan == null) return fail(1202, "套餐不存在");
        Map<String, Object> pay = map("outTradeNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                        + AppServer.randomHex(4), "userId", u.userId, "deviceId", d.deviceId, "planId", plan.id,
                "price", String.format("%.2f", price(plan, d.deviceId)), "payWay", payWay, "status", "WAIT_BUYER_PAY",
                "subject", plan.remark);
        payments.add(pay);
        return pay;
    }

    private Map<String, Object> alipay(User u, Req r) throws Exception {
        Map<String, Object> pay = purchase(u, r, 0);
        if (pay.containsKey("errcode")) return pay;
        // The order string is signed with an RSA key pair made here on first use and kept only in
        // memory. Alipay checks app payment signatures against the public key the merchant has
        // registered with it, so Alipay itself would refuse this string.
        if (alipayKey == null) alipayKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", data.alipay.appId);
        p.put("biz_content", AppServer.GSON.toJson(map("out_trade_no", pay.get("outTradeNo"),
                "total_amount", pay.get("price"), "subject", pay.get("subject"), "product_code", "QUICK_MSECURITY_PAY")));
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("notify_url", server.getApiUrl() + "payment/notify/alipay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", time(System.currentTimeMillis()));
        p.put("version", "1.0");
        StringBuilder plain = new StringBuilder(), encoded = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            encoded.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
        }
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(alipayKey.getPrivate());
        s.update(plain.toString().getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(s.sign());
        return ok(map("tradeStr", encoded + "sign=" + URLEncoder.encode(sign, "UTF-8")));
    }

    private Map<String, Object> wechat(User u, Req r) throws Exception {
        Map<String, Object> pay = purchase(u, r, 1);
        if (pay.containsKey("errcode")) return pay;
        // The prepayId is built from the local trade number. WeChat Pay hands out a real prepay id
        // only in answer to its own unified order request, and this stub never sends one.
        Map<String, Object> res = map("appId", data.wechat.appId, "partnerId", data.wechat.partnerId,
                "prepayId", "wx" + pay.get("outTradeNo"), "packageValue", "Sign=WXPay",
                "nonceStr", AppServer.randomHex(16), "timeStamp", "" + System.currentTimeMillis() / 1000);
        String plain = "appid=" + res.get("appId") + "&noncestr=" + res.get("nonceStr") + "&package=" + res.get("packageValue")
                + "&partnerid=" + res.get("partnerId") + "&prepayid=" + res.get("prepayId") + "&timestamp=" + res.get("timeStamp");
        res.put("sign", AppServer.hmacHex(server.secret, plain).toUpperCase());
        return ok(res);
    }

    private Map<String, Object> testPay(User u, Req r) {
        Map<String, Object> pay = purchase(u, r, 0);
        if (pay.containsKey("errcode")) return pay;
        return fail(1203, "订单" + pay.get("outTradeNo") + "未支付");
    }

    // ---- devices ----

    private Device myDevice(User u, Req r) {
        Device d = data.device(r.l("deviceId"));
        return d != null && d.userId == u.userId ? d : null;
    }

    private static String norm(String code) {
        return code == null ? "" : code.replaceAll("[:\\-\\s]", "").toUpperCase();
    }

    private Map<String, Object> devices(User u) {
        List<Object> list = new ArrayList<>();
        for (Device d : data.devices) {
            if (d.userId != u.userId) continue;
            Model m = data.model(d.modelId);
            Reading last = data.latest(d.deviceId);
            boolean online = last != null && System.currentTimeMillis() - last.time < 86400_000L;
            list.add(map("deviceId", d.deviceId, "imei", d.imei, "mac", d.mac, "brandName", data.brand(m.brandId).name,
                    "modelName", m.name, "netType", d.netType, "modelType", m.modelType, "modelImage", m.imgUrl,
                    "status", d.status, "pureWaterTds", last == null ? 0 : last.pureWaterTds,
                    "rawWaterTds", last == null ? 0 : last.rawWaterTds, "billingMode", d.billingMode,
                    "onlineStatus", online ? 1 : 0, "remainDays", d.remainDays, "remainFlow", d.remainFlow,
                    "usedFlow", last == null ? 0 : (int) last.usedFlow));
        }
        return ok(list);
    }

    private Map<String, Object> bind(User u, Req r) {
        int type = (int) r.l("type");
        if (type != 1 && type != 2) return fail(1302, "设备类型错误");
        Device found = null;
        for (Device d : data.devices) {
            String code = type == 1 ? d.imei : d.mac;
            if (code != null && !norm(r.s("macOrImei")).isEmpty() && norm(code).equals(norm(r.s("macOrImei")))) found = d;
        }
        if (found == null) return fail(1303, type == 1 ? "未找到该IMEI对应的设备" : "未找到该MAC对应的设备");
        if (found.userId == u.userId) return fail(1304, "您已绑定该设备");
        if (found.userId != 0) return fail(1305, "该设备已被其他用户绑定");
        found.userId = u.userId;
        return ok("绑定成功");
    }

    private Map<String, Object> evacuate(User u, Req r) {
        Device d = myDevice(u, r);
        if (d == null) return fail(1301, "设备不存在或未绑定");
        if (d.remainDays == 0 && d.remainFlow == 0) return fail(1306, "设备没有可转出的余额");
        u.balanceDays += d.remainDays;
        u.balanceFlow += d.remainFlow;
        String msg = String.format("已将设备剩余的%d天、%d升转出至您的账户", d.remainDays, d.remainFlow);
        d.remainDays = 0;
        d.remainFlow = 0;
        return ok(msg);
    }

    private Map<String, Object> water(User u, Req r) {
        Device d = myDevice(u, r);
        if (d == null) return fail(1301, "设备不存在或未绑定");
        Reading x = data.latest(d.deviceId);
        if (x == null) return ok(null);
        return ok(map("id", x.id, "deviceId", d.deviceId, "pureWaterTDS", x.pureWaterTds, "rawWaterTDS", x.rawWaterTds,
                "pureWaterPH", x.pureWaterPH, "rawWaterPH", x.rawWaterPH, "pureWaterDPD", x.pureWaterDPD,
                "rawWaterDPD", x.rawWaterDPD, "pureWaterCOD", x.pureWaterCOD, "time", time(x.time)));
    }

    /** Readings oldest first; the balance at each reading is today's plus what was used (or the days passed) since. */
    private Map<String, Object> records(User u, Req r) {
        Device d = myDevice(u, r);
        if (d == null) return fail(1301, "设备不存在或未绑定");
        List<Reading> readings = data.readings(d.deviceId);
        List<Object> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < readings.size(); i++) {
            Reading x = readings.get(i), last = readings.get(readings.size() - 1);
            list.add(map("id", x.id, "deviceId", d.deviceId, "createTime", time(x.time), "cmd", 1, "status", d.status,
                    "consumeFlow", i == 0 ? 0 : round1(x.usedFlow - readings.get(i - 1).usedFlow), "usedFlow", x.usedFlow,
                    "usedDays", (int) ((x.time - readings.get(0).time) / 86400_000L), "voltage", x.voltage,
                    "signalValue", x.signalValue,
                    "remainFlow", d.billingMode == 0 ? 0 : round1(d.remainFlow + last.usedFlow - x.usedFlow),
                    "remainDays", d.billingMode == 1 ? 0 : d.remainDays + (int) ((now - x.time) / 86400_000L),
                    "pureWaterTds", x.pureWaterTds, "rawWaterTds", x.rawWaterTds, "pureWaterPH", x.pureWaterPH,
                    "rawWaterPH", x.rawWaterPH, "pureWaterDPD", x.pureWaterDPD, "rawWaterDPD", x.rawWaterDPD,
                    "pureWaterCOD", x.pureWaterCOD));
        }
        return ok(list);
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static Filter filter(Device d, int index) {
        for (Filter f : d.filters) if (f.index == index) return f;
        return null;
    }

    /** A filter is due once its days or its litres since installation reach its life. */
    private boolean expired(Device d, int index) {
        Filter f = filter(d, index);
        if (f == null) return false;
        Reading last = data.latest(d.deviceId);
        double used = last == null ? 0 : last.usedFlow - f.installFlow;
        return System.currentTimeMillis() - f.installTime >= f.lifeDays * 86400_000L || used >= f.lifeFlow;
    }

    private Map<String, Object> resetFilter(User u, Req r) {
        Device d = myDevice(u, r);
        if (d == null) return fail(1301, "设备不存在或未绑定");
        Filter f = filter(d, (int) r.l("index"));
        if (f == null) return fail(1307, "滤芯不存在");
        Reading last = data.latest(d.deviceId);
        f.installTime = System.currentTimeMillis();
        f.installFlow = last == null ? 0 : last.usedFlow;
        return ok("滤芯已复位");
    }

    // ---- work orders and evaluations ----

    private WorkOrder myOrder(User u, Req r) {
        for (WorkOrder w : data.workOrders) if (w.userId == u.userId && w.orderId == r.l("orderId")) return w;
        return null;
    }

    /** Common fields of order/install and order/fix; null when they are complete. */
    private Map<String, Object> newOrder(User u, Req r, WorkOrder w) {
        if (r.s("contact").trim().isEmpty() || r.s("phoneNumber").trim().isEmpty()) return fail(1403, "请填写联系人和电话");
        if (r.s("appointmentTime").trim().isEmpty()) return fail(1404, "请选择预约时间");
        if (w.address.trim().isEmpty()) return fail(1405, "请填写地址");
        w.orderId = data.newId();
        w.userId = u.userId;
        w.contact = r.s("contact");
        w.phoneNumber = r.s("phoneNumber");
        w.content = r.s("content");
        w.appointmentTime = r.s("appointmentTime");
        w.status = 1;
        data.workOrders.add(w);
        return null;
    }

    private Map<String, Object> install(User u, Req r) {
        Model m = data.model(r.l("modelId"));
        if (data.brand(r.l("brandId")) == null || m == null || m.brandId != r.l("brandId")) return fail(1406, "请选择品牌和型号");
        WorkOrder w = new WorkOrder();
        w.type = 1;
        w.brandId = m.brandId;
        w.modelId = m.modelId;
        String region = r.s("province") + r.s("city") + r.s("area");
        w.address = r.s("address").isEmpty() || r.s("address").replace(" ", "").startsWith(region) ? r.s("address") : region + r.s("address");
        Map<String, Object> refused = newOrder(u, r, w);
        return refused != null ? refused : ok("预约成功");
    }

    private Map<String, Object> fix(User u, Req r) {
        Device d = myDevice(u, r);
        if (d == null) return fail(1301, "设备不存在或未绑定");
        int type = (int) r.l("orderType");
        if (type != 2 && type != 3) return fail(1407, "请选择工单类型");
        WorkOrder w = new WorkOrder();
        w.type = type;
        w.deviceId = d.deviceId;
        w.modelId = d.modelId;
        w.brandId = data.model(d.modelId).brandId;
        w.address = r.s("address");
        Map<String, Object> refused = newOrder(u, r, w);
        return refused != null ? refused : ok("提交成功");
    }

    /** The user's work orders of one type, newest first, in pages of 10 from pageNum 1. */
    private Map<String, Object> workOrders(User u, Req r) {
        List<Object> list = new ArrayList<>();
        for (WorkOrder w : data.workOrders) {
            if (w.userId != u.userId || w.type != r.l("orderType")) continue;
            list.add(0, map("orderId", w.orderId, "appointmentTime", w.appointmentTime, "address", w.address,
                    "brandName", data.brand(w.brandId).name, "modelName", data.model(w.modelId).name,
                    "content", w.content, "status", w.status, "evalId", w.evalId));
        }
        int from = (int) Math.max(0, (r.l("pageNum") - 1) * PAGE_SIZE);
        return ok(from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private Eval eval(long evalId) {
        for (Eval e : data.evals) if (e.evalId == evalId) return e;
        return null;
    }

    private Map<String, Object> evalCallback(User u, Req r) {
        WorkOrder w = myOrder(u, r);
        if (w == null) return fail(1401, "工单不存在");
        if (w.status != 4) return fail(1408, "工单未完成，暂不能评价");
        if (w.evalId != 0) return fail(1409, "该工单已评价");
        int num = (int) r.l("num");
        if (num < 1 || num > 9) return fail(1410, "图片数量应为1至9张");
        Eval e = new Eval();
        e.evalId = data.newId();
        e.orderId = w.orderId;
        data.evals.add(e);
        List<String> files = new ArrayList<>();
        for (int i = 1; i <= num; i++) files.add("eval/" + w.orderId + "/" + e.evalId + "_" + i + "_" + AppServer.randomHex(4));
        return ok(map("endPoint", server.getBaseUrl(), "bucket", data.bucket,
                "callbackUrl", server.getApiUrl() + "oss/callback/eval", "callbackBodyType", FORM, "callbackBody", EVAL_BODY,
                "extras", AppServer.GSON.toJson(map("x:evalId", "" + e.evalId, "x:orderId", "" + w.orderId)), "files", files));
    }

    private Map<String, Object> addEval(User u, Req r) {
        WorkOrder w = myOrder(u, r);
        if (w == null) return fail(1401, "工单不存在");
        if (w.status != 4) return fail(1408, "工单未完成，暂不能评价");
        if (w.evalId != 0) return fail(1409, "该工单已评价");
        boolean level = false;
        for (Data.Level l : data.levels) level |= l.levelId == r.l("levelId");
        if (!level) return fail(1411, "请选择满意度");
        Eval e;
        if (r.l("evalId") == 0) {
            e = new Eval();
            e.evalId = data.newId();
            e.orderId = w.orderId;
            data.evals.add(e);
        } else {
            e = eval(r.l("evalId"));
            if (e == null || e.orderId != w.orderId) return fail(1412, "评价不存在");
        }
        e.levelId = r.l("levelId");
        e.content = r.s("content");
        w.evalId = e.evalId;
        return ok("评价成功");
    }

    // ---- OSS upload callbacks (called by this server's OSS part, not by the app) ----

    Map<String, Object> ossCallback(String name, Map<String, String> q) {
        String object = q.getOrDefault("object", "");
        String url = server.getBaseUrl() + "/" + data.bucket + "/" + object;
        if (name.equals("oss/callback/avatar")) {
            User u = data.user(new Req(q, null).l("userId"));
            if (u == null || !object.startsWith("avatar/" + u.userId + "/") || !object.endsWith(".jpg")) {
                return fail(1501, "头像对象无效");
            }
            u.avatar = url.substring(0, url.length() - ".jpg".length());
            return map("avatar", u.avatar);
        }
        Eval e = eval(new Req(q, null).l("evalId"));
        if (e == null || w(e.orderId) == null || w(e.orderId).evalId != 0
                || !object.startsWith("eval/" + e.orderId + "/" + e.evalId + "_")) {
            return fail(1502, "评价图片对象无效");
        }
        if (!e.images.contains(url)) e.images.add(url);
        return map("evalId", e.evalId);
    }

    private WorkOrder w(long orderId) {
        for (WorkOrder w : data.workOrders) if (w.orderId == orderId) return w;
        return null;
    }
}
