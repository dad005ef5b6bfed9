// The app server's replacement: its in-memory state (seeded from app_server_seed.json) and every endpoint's logic.
package com.quaralix.czddzc.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaralix.czddzc.utils.cipher.CipherUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The server's state, public so that a run can read and change it (members by phone, orders by id, the
 * fleet, fare rules, seed lists). Answers are computed from it and the request; AppServer serializes access.
 */
public class ServerState {

    public static class Member {
        public int id;
        public String phone, password;// password: MD5 hex, null for a member made by SMS login
        public String token, secret;// the current session
        public String nickName, realName, email, certificateNo, headPortrait, company, gender;
        public String province, city, county, address, postCode, cityCode, pushRid, pushCid;
        public int level = 1;
        public double balance, latitude, longitude;
        public List<JSONObject> coupons = new ArrayList<>();// unused: id, title, amount, start_time, end_time
        public List<JSONObject> feedbacks = new ArrayList<>();// id, content, reply, create_time
        public Set<Integer> readMessages = new HashSet<>();
        public Set<String> joinedActivities = new HashSet<>();
    }

    public static class Car {
        public int id, type, smallType, driverId, ratings, orderId;// orderId 0: free
        public double latitude, longitude, orientation, praise;
        public String nickName, phone, plateNo, color, brandName, modelName, carDurableYears;
    }

    public static class Fare {
        public int type, smallType;
        public String name;
        public double start, startKm, perKm, perMinute, remoteKm, remotePerKm;
    }

    public static class Order {
        public int id, memberId, type, smallType, people, pdFlag, minutes, carId, couponId, score;
        public int status = 1, payChannel = -1;// OrderStatus, PayChannel
        public String no, setOutTime, reservationAddress, destination, phone, cityCode, createTime, comment;
        public double startLatitude, startLongitude, endLatitude, endLongitude, distance, fare, due;
        public JSONObject quote;// the fare items (OrderAmountBean's fields)
    }

    static final String HOST = "http://server.example";
    public final JSONObject seed;
    public final Map<String, Member> members = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new LinkedHashMap<>();// last code by phone
    public final Map<Integer, Order> orders = new LinkedHashMap<>();
    public final List<Car> cars;
    public final List<Fare> fares;
    public final List<JSONObject> alarms = new ArrayList<>();
    public JSONObject company, version;
    private int nextId = 1000;
    private final Random random = new Random();

    ServerState(JSONObject seed) {
        this.seed = seed;
        cars = JSON.parseArray(seed.getString("cars"), Car.class);
        fares = JSON.parseArray(seed.getString("fares"), Fare.class);
        company = seed.getJSONObject("company");
        version = seed.getJSONObject("version");
    }

    /** Answers one request: a JSONObject (JSON), a String (text or html), byte[] (PNG) or null (404). */
    Object answer(String path, Map<String, String> p, String token, String secret, String ip) {
        Member me = null;
        for (Member m : members.values())
            if (m.token != null && m.token.equals(token) && m.token.length() > 0 && eq(m.secret, secret)) me = m;
        String low = path.toLowerCase();
        if (low.endsWith(".png") || low.endsWith(".jpg") || low.endsWith(".jpeg")) return AppServer.png(path);
        if (path.startsWith("/notice/")) {
            JSONObject n = byId(seed.getJSONArray("notices"), path.substring(8));
            return n == null ? null : html(n.getString("title"), n.getString("content"));
        }
        switch (path) {
            case "/ip": return ip;
            case "/app/provision": return html("用户协议", company.getString("name") + "用户服务协议：请遵守乘车规范，文明出行。");
            case "/api/getSms": return sms(p.get("phone"), null);
            case "/api/smscode": return sms(p.get("phone"), p.get("type"));
            case "/api/register": return register(p);
            case "/api/login": return login(p);
            case "/api/loginBySms": return loginBySms(p);
            case "/api/isLogin": return me == null ? noAuth() : ok("已登录", null);
            case "/api/ad": return ads(i(p, "type"));
            case "/api/notice": return notices(i(p, "typeId"));
            case "/api/getSelfCompany": return ok("", company);
            case "/api/getVersion": return ok("", version);
            case "/api/member/cars": return nearCars(d(p, "latitude"), d(p, "longitude"), i(p, "type"));
            case "/api/order/calamount": return calAmount(p);
        }
        if (!path.startsWith("/api/")) return null;
        if (me == null) return noAuth();
        switch (path) {
            case "/api/logout": me.token = null; return ok("注销成功", null);
            case "/api/member": return ok("", client(me));
            case "/api/member/update": return updateMember(me, p);
            case "/api/member/update/password": return password(me, p);
            case "/api/member/update/location":
                me.latitude = d(p, "latitude");
                me.longitude = d(p, "longitude");
                return ok("上传成功", null);
            case "/api/updateCityCode":
                if (empty(p.get("cityCode"))) return fail("城市编码不能为空");
                me.cityCode = p.get("cityCode");
                return ok("更新成功", null);
            case "/api/setPushId":
                me.pushRid = p.get("rId");
                me.pushCid = p.get("cId");
                return ok("设置成功", null);
            case "/api/member/conpous": return ok("", page(me.coupons, p));
            case "/api/member/joinActivity": return activities(me);
            case "/api/member/award": return award(me, p.get("activityId"));
            case "/api/message": return messages(me);
            case "/api/updateMessage": return readMessage(me, p.get("id"));
            case "/api/callback": return feedback(me, p.get("content"));
            case "/api/getCallBack": return ok("", page(me.feedbacks, p));
            case "/api/alarm": return alarm(me, p.get("alarmMessage"));
            case "/api/order/create": return create(me, p);
            case "/api/order/cancel": return cancel(me, mine(me, i(p, "orderId")));
            case "/api/order/pay": return pay(me, mine(me, i(p, "orderId")), i(p, "payType"), i(p, "couponId"));
            case "/api/order/modified": return modified(me, mine(me, i(p, "id")));
            case "/api/member/getOrder": return activeOrder(me);
            case "/api/member/getOrderById": return orderById(mine(me, i(p, "orderId")));
            case "/api/member/getDriverLocation": return driverLocation(i(p, "driverId"));
            case "/api/member/grand": return grand(mine(me, i(p, "orderId")), p.get("content"), i(p, "score"));
        }
        return null;
    }

    // ---- accounts ----

    private JSONObject sms(String phoneParam, String type) {
        String phone = phone(phoneParam);
        if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
        Member m = members.get(phone);
        if ("1".equals(type) && m != null && m.password != null) return fail("该手机号已注册");
        if ("2".equals(type) && m == null) return fail("该手机号未注册");
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok("验证码已发送", null);
    }

    private JSONObject register(Map<String, String> p) {
        String phone = phone(p.get("phone"));
        if (phone == null || !p.getOrDefault("code", "").equals(smsCodes.get(phone))) return fail("验证码错误");
        Member m = members.get(phone);
        if (m != null && m.password != null) return fail("该手机号已注册");
        if (empty(p.get("password"))) return fail("密码不能为空");
        if (!p.get("password").equals(p.get("rePassword"))) return fail("两次输入的密码不一致");
        smsCodes.remove(phone);
        if (m == null) m = newMember(phone);
        m.password = p.get("password");
        return ok("注册成功", null);
    }

    private JSONObject login(Map<String, String> p) {
        if (empty(p.get("registrationId"))) return fail("极光推送参数不能为空！");
        Member m = members.get(phone(p.get("username")));
        if (m == null || m.password == null) return fail("用户不存在，请先注册");
        String pw = p.getOrDefault("password", "");
        if (!m.password.equals(pw) && !m.password.equals(md5(pw))) return fail("密码错误");
        m.pushRid = p.get("registrationId");
        return ok("登录成功", session(m));
    }

    private JSONObject loginBySms(Map<String, String> p) {
        String phone = phone(p.get("phone"));
        if (phone == null || !p.getOrDefault("smsCode", "").equals(smsCodes.get(phone))) return fail("验证码错误");
        smsCodes.remove(phone);
        Member m = members.get(phone);
        return ok("登录成功", session(m != null ? m : newMember(phone)));
    }

    JSONObject session(Member m) {
        m.token = UUID.randomUUID().toString().replace("-", "");
        m.secret = md5(m.token + m.phone + random.nextLong());
        return obj("token", m.token, "secret", m.secret);
    }

    Member newMember(String phone) {
        Member m = new Member();
        m.id = nextId++;
        m.phone = phone;
        m.nickName = "乘客" + phone.substring(phone.length() - 4);
        m.headPortrait = HOST + "/static/head/member" + m.id + ".png";
        m.balance = seed.getDoubleValue("newMemberBalance");
        for (Object c : seed.getJSONArray("newMemberCoupons")) giveCoupon(m, (JSONObject) c);
        members.put(phone, m);
        return m;
    }

    private void giveCoupon(Member m, JSONObject tpl) {
        long now = System.currentTimeMillis();
        m.coupons.add(obj("id", nextId++, "title", tpl.getString("title"), "amount", tpl.getDoubleValue("amount"),
                "start_time", time(now), "end_time", time(now + tpl.getLongValue("days") * 86400000L)));
    }

    private JSONObject client(Member m) {
        CipherUtils c = CipherUtils.getInstance();
        return obj("id", m.id, "phone", c.encrypt(m.phone), "real_name", c.encrypt(m.realName), "email", c.encrypt(m.email),
                "certificate_no", c.encrypt(m.certificateNo), "nick_name", m.nickName, "head_portrait", m.headPortrait,
                "level", m.level, "company", m.company, "gender", m.gender, "province", m.province, "city", m.city,
                "county", m.county, "address", m.address, "post_code", m.postCode, "balance", m.balance);
    }

    private JSONObject updateMember(Member m, Map<String, String> p) {
        CipherUtils c = CipherUtils.getInstance();
        if (p.containsKey("nick_name")) m.nickName = p.get("nick_name");
        if (p.containsKey("head_portrait")) m.headPortrait = p.get("head_portrait");
        if (p.containsKey("company")) m.company = p.get("company");
        if (p.containsKey("gender")) m.gender = p.get("gender");
        if (p.containsKey("province")) m.province = p.get("province");
        if (p.containsKey("city")) m.city = p.get("city");
        if (p.containsKey("county")) m.county = p.get("county");
        if (p.containsKey("post_code")) m.postCode = p.get("post_code");
        if (p.containsKey("address")) m.address = c.decrypt(p.get("address"));
        if (p.containsKey("email")) m.email = c.decrypt(p.get("email"));
        if (p.containsKey("certificate_no")) m.certificateNo = c.decrypt(p.get("certificate_no"));
        if (p.containsKey("real_name")) m.realName = c.decrypt(p.get("real_name"));
        return ok("修改成功", client(m));
    }

    private JSONObject password(Member m, Map<String, String> p) {
        if (m.password == null || !m.password.equals(p.get("oldPassword"))) return fail("原密码错误");
        if (empty(p.get("newPassword"))) return fail("新密码不能为空");
        if (!p.get("newPassword").equals(p.get("rePassword"))) return fail("两次输入的密码不一致");
        m.password = p.get("newPassword");
        return ok("修改成功", null);
    }

    // ---- notices, messages, activities, feedback, ads ----

    private JSONObject ads(int type) {
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("ads")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("type") == type)
                out.add(obj("id", a.get("id"), "pic", a.get("pic"), "last_update", a.get("last_update")));
        }
        return ok("", out);
    }

    private JSONObject notices(int typeId) {
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("notices")) {
            JSONObject n = (JSONObject) o;
            if (n.getIntValue("typeId") == typeId)
                out.add(obj("id", n.get("id"), "title", n.get("title"), "content", n.get("content"),
                        "url", HOST + "/notice/" + n.get("id"), "time", n.get("time")));
        }
        return ok("", out);
    }

    private JSONObject messages(Member me) {
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("messages")) {
            JSONObject n = (JSONObject) o;
            out.add(obj("id", n.get("id"), "title", n.get("title"), "content", n.get("content"), "time", n.get("time"),
                    "read_flag", me.readMessages.contains(n.getInteger("id")) ? "1" : "0"));
        }
        return ok("", out);
    }

    private JSONObject readMessage(Member me, String id) {
        for (Object o : seed.getJSONArray("messages")) {
            Integer mid = ((JSONObject) o).getInteger("id");
            if (empty(id) || id.equals(String.valueOf(mid))) me.readMessages.add(mid);
        }
        return ok("已读", null);
    }

    private JSONObject activities(Member me) {
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("activities")) {
            JSONObject a = (JSONObject) o;
            if (!me.joinedActivities.contains(a.getString("id")))
                out.add(obj("id", a.get("id"), "title", a.get("title"), "content", a.get("content")));
        }
        return ok("", out);
    }

    private JSONObject award(Member me, String activityId) {
        JSONObject a = byId(seed.getJSONArray("activities"), activityId);
        if (a == null) return fail("活动不存在");
        if (!me.joinedActivities.add(activityId)) return fail("您已领取过该活动奖励");
        giveCoupon(me, a.getJSONObject("award"));
        return ok("领取成功，" + a.getJSONObject("award").getString("title") + "已放入您的钱包", null);
    }

    private JSONObject feedback(Member me, String content) {
        if (empty(content)) return fail("反馈内容不能为空");
        me.feedbacks.add(obj("id", nextId++, "content", content, "create_time", time(System.currentTimeMillis())));
        return ok("反馈成功，感谢您的宝贵意见", null);
    }

    private JSONObject alarm(Member me, String message) {
        if (empty(message)) return fail("报警信息不能为空");
        alarms.add(obj("phone", me.phone, "message", message, "time", time(System.currentTimeMillis())));
        return ok("报警成功，平台已收到您的报警信息，请保持电话畅通", null);
    }

    // ---- cars, fares, orders ----

    private JSONObject nearCars(double lat, double lng, int type) {
        List<Car> near = new ArrayList<>();
        for (Car c : cars)
            if (c.type == type && c.orderId == 0 && metres(lat, lng, c.latitude, c.longitude) <= 5000) near.add(c);
        near.sort((a, b) -> Double.compare(metres(lat, lng, a.latitude, a.longitude), metres(lat, lng, b.latitude, b.longitude)));
        JSONArray out = new JSONArray();
        for (Car c : near.subList(0, Math.min(10, near.size())))
            out.add(obj("id", c.id, "latitude", c.latitude, "longitude", c.longitude, "orientation", c.orientation));
        return ok("", out);
    }

    private JSONObject calAmount(Map<String, String> p) {
        JSONArray out = new JSONArray();
        for (Fare f : fares) if (f.type == i(p, "type")) out.add(quote(f, d(p, "distance"), i(p, "time")));
        return out.isEmpty() ? fail("暂无该车型的计价规则") : ok("", out);
    }

    /** One small type's fare: start price covers startKm, then per km, per minute, and per km past remoteKm. */
    static JSONObject quote(Fare f, double km, int minutes) {
        double dist = round(Math.max(0, km - f.startKm) * f.perKm, 1);
        double time = round(minutes * f.perMinute, 1);
        double remote = round(Math.max(0, km - f.remoteKm) * f.remotePerKm, 1);
        return obj("typeId", f.smallType, "typeName", f.name, "startAmount", f.start, "distance", km,
                "distanceAmount", dist, "time", minutes, "timeAmount", time, "remoteAmount", remote,
                "totalAmount", round(f.start + dist + time + remote, 1));
    }

    private JSONObject create(Member me, Map<String, String> p) {
        Fare fare = null;
        for (Fare f : fares) if (f.type == i(p, "type") && f.smallType == i(p, "smallType")) fare = f;
        if (fare == null) return fail("请先选择订单类型");
        if (d(p, "startLatitude") == 0 || d(p, "startLongitude") == 0) return fail("请选择上车地点");
        for (Order o : orders.values()) if (o.memberId == me.id && active(o)) return fail("您有未完成的订单");
        Order o = new Order();
        o.id = nextId++;
        o.memberId = me.id;
        o.type = fare.type;
        o.smallType = fare.smallType;
        o.people = i(p, "people");
        o.pdFlag = i(p, "pdFlag");
        o.setOutTime = p.get("setOutTime");
        o.cityCode = p.get("cityCode");
        o.phone = p.get("phone");
        o.reservationAddress = p.get("reservationAddress");
        o.destination = p.get("destination");
        o.startLatitude = d(p, "startLatitude");
        o.startLongitude = d(p, "startLongitude");
        o.endLatitude = d(p, "endLatitude");
        o.endLongitude = d(p, "endLongitude");
        o.distance = p.containsKey("distance") ? d(p, "distance")
                : round(metres(o.startLatitude, o.startLongitude, o.endLatitude, o.endLongitude) / 1000, 1);
        o.minutes = i(p, "time");
        o.quote = quote(fare, o.distance, o.minutes);
        o.fare = o.quote.getDoubleValue("totalAmount");
        o.createTime = time(System.currentTimeMillis());
        o.no = "DD" + o.createTime.replaceAll("\\D", "") + o.id;
        orders.put(o.id, o);
        return ok(String.valueOf(o.id), null);
    }

    static boolean active(Order o) {
        return o.status == 1 || o.status == 2 || o.status == 3 || o.status == 4 || o.status == 7;
    }

    private Order mine(Member me, int id) {
        Order o = orders.get(id);
        return o != null && o.memberId == me.id ? o : null;
    }

    private JSONObject cancel(Member me, Order o) {
        if (o == null) return fail("订单不存在");
        if (o.status == 6) return fail("订单已取消");
        if (o.status != 1 && o.status != 2 && o.status != 7) return fail("行程已开始，无法取消订单");
        o.status = 6;
        freeCar(o);
        return ok("订单已取消", null);
    }

    private JSONObject activeOrder(Member me) {
        Order last = null;
        for (Order o : orders.values()) if (o.memberId == me.id && active(o)) last = o;
        return last == null ? ok("暂无进行中的订单", null) : ok("", orderDriver(last));
    }

    /** The order as OrderDriver's JSON (also the push "2" message). */
    JSONObject orderDriver(Order o) {
        JSONObject j = obj("orderId", o.id, "orderType", 1, "status", o.status, "payChannel", o.payChannel,
                "realPay", o.fare, "no", o.no, "setOutFlag", !empty(o.setOutTime),
                "reservationAddress", o.reservationAddress, "destination", o.destination,
                "trip", obj("startLatitude", o.startLatitude, "startLongitude", o.startLongitude,
                        "endLatitude", o.endLatitude, "endLongitude", o.endLongitude));
        Car c = car(o.carId);
        if (c != null) {
            j.putAll(obj("driverId", c.driverId, "nickName", c.nickName, "phone", CipherUtils.getInstance().encrypt(c.phone),
                    "headPortrait", HOST + "/static/head/driver" + c.driverId + ".png", "praise", c.praise,
                    "latitude", c.latitude, "longitude", c.longitude,
                    "car", obj("plateNo", c.plateNo, "carDurableYears", c.carDurableYears, "color", c.color,
                            "brandName", c.brandName, "modelName", c.modelName)));
        }
        return j;
    }

    private JSONObject orderById(Order o) {
        if (o == null) return fail("订单不存在");
        return ok("", obj("remote_fee", money(o.quote.getDoubleValue("remoteAmount")), "road_toll", money(0),
                "other_charges", money(0), "amount", money(o.fare)));
    }

    private JSONObject driverLocation(int driverId) {
        for (Car c : cars)
            if (c.driverId == driverId)
                return ok("", obj("latitude", c.latitude, "longitude", c.longitude, "orientation", c.orientation));
        return fail("司机不存在");
    }

    private JSONObject pay(Member me, Order o, int payType, int couponId) {
        if (o == null) return fail("订单不存在");
        if (o.status == 5 || o.status == 9) return fail("订单已支付");
        if (o.status != 4) return fail("行程未结束，暂不能支付");
        JSONObject coupon = coupon(me, couponId);
        if (couponId != 0 && coupon == null) return fail("优惠券不可用");
        double due = Math.max(0, round(o.fare - (coupon == null ? 0 : coupon.getDoubleValue("amount")), 2));
        o.couponId = couponId;
        o.due = due;
        switch (payType) {
            case 3:
                if (me.balance < due) return fail("余额不足，当前余额" + money(me.balance) + "元");
                me.balance = round(me.balance - due, 2);
                paid(me, o, 3);
                return ok("支付成功", null);
            case 1:
                o.payChannel = 1;
                String biz = obj("out_trade_no", o.no, "total_amount", money(due), "subject", "示例出行车费").toJSONString();
                String text = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                        + "&sign_type=RSA2&timestamp=" + time(System.currentTimeMillis()) + "&version=1.0";
                // The sign is the MD5 hex of the order text, though the text names sign_type RSA2.
                // Alipay's app payment expects an RSA signature with SHA-256 over the parameters,
                // so a real Alipay client would reject this string.
                return ok(text + "&sign=" + md5(text), null);
            case 4:
                o.payChannel = 4;
                JSONObject wx = obj("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + o.no,
                        "package", "Sign=WXPay", "noncestr", md5(o.no + due).substring(0, 16),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is the upper-cased MD5 of this object's JSON text. WeChat Pay's APP
                // sign is instead the upper-cased MD5 of the sorted key=value pairs joined with &
                // plus the merchant key. Its prepayid also comes from WeChat's unified-order call
                // rather than from the order number.
                wx.put("sign", md5(wx.toJSONString()).toUpperCase());
                return ok("微信支付下单成功", wx.toJSONString());
            default:
                return fail("不支持的支付方式");
        }
    }

    private JSONObject coupon(Member me, int couponId) {
        for (JSONObject c : me.coupons) if (c.getIntValue("id") == couponId) return c;
        return null;
    }

    private void paid(Member me, Order o, int channel) {
        o.status = 5;
        o.payChannel = channel;
        me.coupons.remove(coupon(me, o.couponId));
    }

    /** The app reports the order paid (balance, Alipay, WeChat or 代付): status 5, the coupon kept for it is used. */
    private JSONObject modified(Member me, Order o) {
        if (o == null) return fail("订单不存在");
        if (o.status == 4) paid(me, o, o.payChannel);
        return o.status == 5 ? ok("订单已完成", null) : fail("订单状态错误");
    }

    private JSONObject grand(Order o, String content, int score) {
        if (o == null) return fail("订单不存在");
        if (o.status == 9) return fail("该订单已评价");
        if (o.status != 5) return fail("订单未支付，暂不能评价");
        o.score = Math.max(1, Math.min(5, score));
        o.comment = content;
        o.status = 9;
        Car c = car(o.carId);
        if (c != null) {
            c.praise = round((c.praise * c.ratings + o.score) / (c.ratings + 1), 2);
            c.ratings++;
        }
        return ok("评价成功，感谢您的评价", null);
    }

    Car car(int id) {
        for (Car c : cars) if (c.id == id) return c;
        return null;
    }

    void freeCar(Order o) {
        Car c = car(o.carId);
        if (c != null && c.orderId == o.id) c.orderId = 0;
    }

    // ---- helpers ----

    static JSONObject ok(String msg, Object data) { return res("OK", msg, data); }
    static JSONObject fail(String msg) { return res("FAILURE", msg, null); }
    static JSONObject noAuth() { return res("NOAUTH", "请先登录", null); }

    static JSONObject res(String status, String msg, Object data) {
        return obj("status", status, "msg", msg, "data", data);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
        return o;
    }

    private static JSONObject byId(JSONArray list, String id) {
        for (Object o : list) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    private static List<JSONObject> page(List<JSONObject> list, Map<String, String> p) {
        int size = i(p, "pageSize"), from = (Math.max(1, i(p, "pageNum")) - 1) * size;
        return size <= 0 ? list : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
    }

    /** A phone as sent: 11 digits as they are, else the app's cipher text. */
    static String phone(String v) {
        return v == null || v.matches("\\d{11}") ? v : CipherUtils.getInstance().decrypt(v);
    }

    static double d(Map<String, String> p, String k) {
        String v = p.get(k);
        return empty(v) ? 0 : Double.parseDouble(v.trim());
    }

    static int i(Map<String, String> p, String k) {
        return (int) d(p, k);
    }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static boolean eq(String a, String b) { return a == null ? b == null : a.equals(b); }

    static double round(double v, int scale) {
        return new BigDecimal(String.valueOf(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double v) { return String.format("%.2f", v); }

    static String time(long millis) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)); }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
