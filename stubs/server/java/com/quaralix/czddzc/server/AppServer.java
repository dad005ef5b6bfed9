// The app server's replacement: a small working HTTP server answering the ride app's API for tests and the start runner.
package com.quaralix.czddzc.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaralix.czddzc.server.ServerState.Car;
import com.quaralix.czddzc.server.ServerState.Member;
import com.quaralix.czddzc.server.ServerState.Order;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The app server's replacement. Listens on 127.0.0.1 (a free port) and answers the absolute-form requests
 * that the app sends through the JVM's HTTP proxy setting, by path, for any host (api.service.example,
 * api.example, server.example). State is in memory, seeded from app_server_seed.json (test resources).
 * Answers are {"status":"OK"|"FAILURE"|"NOAUTH","msg":..,"data":..}; calls for a member need the headers
 * token and secret of a session (from api/login or api/loginBySms), else NOAUTH.
 * <p>
 * Public API (all static, synchronized with request handling):
 * <ul>
 * <li>start(): starts once (later calls return the same port), sets System properties http.proxyHost=127.0.0.1
 * and http.proxyPort=port; stop(): stops and clears them; port(); reset(): fresh state from the seed.</li>
 * <li>state(): the ServerState (public fields: members by phone, orders by id, cars, fares, alarms, seed,
 * company, version, smsCodes) to read or change; requests(): "METHOD /path" of every request so far.</li>
 * <li>lastSmsCode(phone): the last code "sent" by api/getSms or api/smscode (null if none).</li>
 * <li>addMember(phone, password): a registered member (password plain, kept as MD5; new-member balance and
 * coupons); member(phone); session(phone): logs the member in (made if missing), gives {token, secret};
 * balance(phone), setBalance(phone, amount).</li>
 * <li>lastOrderId(phone) (0 if none), order(id).</li>
 * <li>The driver's side, each giving the order_message text that the push host would broadcast:
 * assign(orderId): nearest free car of the order's type (same small type first) takes it, status 2, gives
 * OrderDriver's JSON (push title "2"); moveCar(orderId, lat, lng); startTrip(orderId): status 3, car at the
 * start, gives {"orderType":1,"status":"3"} (push "13"); arrive(orderId[, payChannel]): status 4, car at the
 * end and free, gives PayInfoBean's JSON {id, payChannel, realPay, no} (push "3").</li>
 * </ul>
 * Endpoints: api/getSms, smscode, register, login (username = encrypted phone, password MD5, registrationId
 * required), loginBySms, isLogin, logout, ad (type), notice (typeId), message, updateMessage, getSelfCompany
 * (name, phone, address), getVersion (versionCode, versionName, url, content), updateCityCode, setPushId,
 * alarm, callback, getCallBack, member, member/update, member/update/password, member/update/location,
 * member/cars, member/conpous, member/joinActivity, member/award, member/getOrder, member/getOrderById,
 * member/getDriverLocation, member/grand, order/calamount, order/create (id in msg), order/cancel, order/pay
 * (Alipay's order text in msg, WeChat's request JSON text in data), order/modified; also /ip (the caller's
 * address as text), /app/provision and /notice/{id} (html), and any *.png / *.jpg path (a generated PNG).
 */
public final class AppServer {

    private static HttpServer http;
    private static ServerState state;
    private static final List<String> requests = new ArrayList<>();

    private AppServer() {
    }

    public static synchronized int start() {
        if (http == null) {
            try {
                if (state == null) reset();
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                http.createContext("/", AppServer::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "app-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return port();
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public static synchronized int port() {
        return http == null ? 0 : http.getAddress().getPort();
    }

    public static synchronized void reset() {
        try (InputStream in = AppServer.class.getResourceAsStream("/app_server_seed.json")) {
            state = new ServerState(JSON.parseObject(new String(read(in), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        requests.clear();
    }

    public static synchronized ServerState state() {
        return state;
    }

    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public static synchronized String lastSmsCode(String phone) {
        return state.smsCodes.get(phone);
    }

    public static synchronized Member addMember(String phone, String password) {
        Member m = member(phone) != null ? member(phone) : state.newMember(phone);
        m.password = ServerState.md5(password);
        return m;
    }

    public static synchronized Member member(String phone) {
        return state.members.get(phone);
    }

    public static synchronized String[] session(String phone) {
        JSONObject s = state.session(member(phone) != null ? member(phone) : state.newMember(phone));
        return new String[]{s.getString("token"), s.getString("secret")};
    }

    public static synchronized double balance(String phone) {
        return member(phone).balance;
    }

    public static synchronized void setBalance(String phone, double amount) {
        member(phone).balance = amount;
    }

    public static synchronized int lastOrderId(String phone) {
        int id = 0;
        for (Order o : state.orders.values()) if (o.memberId == member(phone).id) id = o.id;
        return id;
    }

    public static synchronized Order order(int id) {
        return state.orders.get(id);
    }

    public static synchronized String assign(int orderId) {
        Order o = order(orderId);
        if (o.status != 1) throw new IllegalStateException("order " + orderId + " is not waiting for a driver");
        Car best = null;
        for (Car c : state.cars)
            if (c.type == o.type && c.orderId == 0 && (best == null || better(c, best, o))) best = c;
        if (best == null) throw new IllegalStateException("no free car of type " + o.type);
        best.orderId = o.id;
        o.carId = best.id;
        o.status = 2;
        return state.orderDriver(o).toJSONString();
    }

    public static synchronized void moveCar(int orderId, double lat, double lng) {
        Car c = state.car(order(orderId).carId);
        if (lat != c.latitude || lng != c.longitude)
            c.orientation = (Math.toDegrees(Math.atan2((lng - c.longitude) * Math.cos(Math.toRadians(lat)),
                    lat - c.latitude)) + 360) % 360;
        c.latitude = lat;
        c.longitude = lng;
    }

    public static synchronized String startTrip(int orderId) {
        Order o = order(orderId);
        moveCar(orderId, o.startLatitude, o.startLongitude);
        o.status = 3;
        return ServerState.obj("orderType", 1, "status", "3").toJSONString();
    }

    public static synchronized String arrive(int orderId) {
        return arrive(orderId, order(orderId).payChannel);
    }

    public static synchronized String arrive(int orderId, int payChannel) {
        Order o = order(orderId);
        moveCar(orderId, o.endLatitude, o.endLongitude);
        state.freeCar(o);
        o.status = 4;
        o.payChannel = payChannel;
        return ServerState.obj("id", o.id, "payChannel", payChannel, "realPay", o.fare, "no", o.no).toJSONString();
    }

    /** Same small type first, then nearer to the start. */
    private static boolean better(Car c, Car b, Order o) {
        boolean cs = c.smallType == o.smallType, bs = b.smallType == o.smallType;
        return cs != bs ? cs : ServerState.metres(c.latitude, c.longitude, o.startLatitude, o.startLongitude)
                < ServerState.metres(b.latitude, b.longitude, o.startLatitude, o.startLongitude);
    }

    /** A small PNG of one colour taken from the path. */
    static byte[] png(String path) {
        BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (path.hashCode() & 0x7F7F7F);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            form(p, ex.getRequestURI().getRawQuery());
            String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json")) {
                for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet())
                    if (e.getValue() != null) p.put(e.getKey(), String.valueOf(e.getValue()));
            } else {
                form(p, body);
            }
            Object answer;
            synchronized (AppServer.class) {
                requests.add(ex.getRequestMethod() + " " + path);
                answer = state.answer(path, p, ex.getRequestHeaders().getFirst("token"),
                        ex.getRequestHeaders().getFirst("secret"), ex.getRemoteAddress().getAddress().getHostAddress());
            }
            if (answer == null) {
                send(ex, 404, "application/json;charset=UTF-8", ServerState.fail("接口不存在: " + path).toJSONString());
            } else if (answer instanceof byte[]) {
                send(ex, 200, "image/png", (byte[]) answer);
            } else if (answer instanceof String) {
                String s = (String) answer;
                send(ex, 200, (s.startsWith("<") ? "text/html" : "text/plain") + ";charset=UTF-8", s);
            } else {
                send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(answer));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json;charset=UTF-8", ServerState.res("ERROR", String.valueOf(e), null).toJSONString());
        }
    }

    private static void form(Map<String, String> p, String text) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
