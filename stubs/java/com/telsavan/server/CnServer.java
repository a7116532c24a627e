/*
 * Stand-in for the CN SDK's account and payment server (its sign-in and billing service), which
 * can't be had. A plain HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers
 * the paths of com.telsavan.common.UrlKey the SDK posts to, in the envelope
 * {"code":200,"msg":"ok","data":...}, from what it was sent: accounts, sessions, phones, SMS codes,
 * real names, roles, badges and orders live in memory. It also serves the pages the SDK opens
 * (pay page, float pages, privacy pages), the OAID certificate and the pop-up image. Orders stay
 * unpaid unless a test marks them paid (markPaid). Run by hand: CnServer [port] (default 18631).
 */
package com.telsavan.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

public final class CnServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    /** Titles of the plain pages, by path. */
    private static final Map<String, String> PAGES = Map.of(
            "/float/1.0/customer-center.html", "客服中心",
            "/float/1.0/forget-password1.html", "忘记密码",
            "/float/1.0/protocol.html", "用户协议",
            "/privacy/user-agreement.html", "用户协议",
            "/privacy/privacy-policy.html", "隐私政策");

    private static final class User {
        long uid;
        String account, password, phone, session = "", token = "", realName, idNum;
        int identity;
        long onlineTime;
        final Set<String> badges = new LinkedHashSet<>(List.of("account_center", "customer_center"));
        final Map<String, Map<String, Object>> roles = new HashMap<>();
    }

    /** A refused request: its own code and msg. */
    private static final class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String msg) { super(msg); this.code = code; }
    }

    private final HttpServer http;
    private final int port;
    private final SecureRandom rnd = new SecureRandom();
    private long nextUid = 100001;
    private final Map<String, User> accounts = new HashMap<>();
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, User> phones = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), sentCodes = new HashMap<>();
    private final Set<String> devices = new HashSet<>();
    private final Map<String, int[]> paid = new HashMap<>();
    private final Map<String, Object[]> forced = new LinkedHashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final String cert;
    private final byte[] png;

    private CnServer(int port) throws IOException {
        this.port = port;
        // These 480 random bytes, new on every start, only give the PEM armour a body; unlike a
        // real OAID certificate, the text does not parse as X.509.
        byte[] der = new byte[480];
        rnd.nextBytes(der);
        cert = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der)
                + "\n-----END CERTIFICATE-----\n";
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 80; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, 0xE8663C);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
    }

    public static CnServer start(int port) {
        try {
            CnServer s = new CnServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("CnServer can't listen on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code made for this phone (null when none). */
    public synchronized String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    /** From now on checkOrder answers this order paid, with this money and ad_callback. */
    public synchronized void markPaid(String orderId, int money, int adCallback) {
        paid.put(orderId, new int[]{money, adCallback});
    }

    /** The next request whose path ends with pathSuffix answers this code and msg, once. */
    public synchronized void forceCode(String pathSuffix, int code, String msg) {
        forced.put(pathSuffix, new Object[]{code, msg});
    }

    /** Paths of the requests seen so far, in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18631;
        start(port);
        System.out.println("CnServer on http://127.0.0.1:" + port);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        received.add(path);
        String host = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port);
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        if ("GET".equals(ex.getRequestMethod())) {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/oaid/cert")) {
                type = "text/plain; charset=utf-8";
                out = cert.getBytes(StandardCharsets.US_ASCII);
            } else if (path.equals("/img/pop.png")) {
                type = "image/png";
                out = png;
            } else {
                String html = page(path, q, host);
                if (html == null) {
                    status = 404;
                    html = page("404", esc(path), "");
                }
                type = "text/html; charset=utf-8";
                out = html.getBytes(StandardCharsets.UTF_8);
            }
        } else {
            Map<String, Object> env = new LinkedHashMap<>();
            Map<?, ?> req = body.length == 0 ? Map.of() : JSON.readValue(body, Map.class);
            try {
                Object data = answer(path, req, host);
                env.put("code", 200);
                env.put("msg", "ok");
                env.put("data", data);
            } catch (Refusal r) {
                if (r.code == 404) status = 404;
                env.put("code", r.code);
                env.put("msg", r.getMessage());
                env.put("data", null);
            }
            out = JSON.writeValueAsBytes(env);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized Object answer(String path, Map<?, ?> m, String host) {
        for (String suffix : forced.keySet()) {
            if (path.endsWith(suffix)) {
                Object[] f = forced.remove(suffix);
                throw new Refusal((Integer) f[0], (String) f[1]);
            }
        }
        String action = path.substring(path.lastIndexOf('/') + 1);
        User u;
        switch (action) {
            case "init": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("version_code", 1);
                d.put("language_version", "zh");
                d.put("wv_forget", host + "/float/1.0/forget-password1.html?" + deviceQuery(m));
                d.put("wv_protocol", host + "/float/1.0/protocol.html?" + deviceQuery(m));
                d.put("ad_callback", devices.add(str(m, "deviceid")) ? 1 : 0);
                return d;
            }
            case "regist":
                if (accounts.containsKey(str(m, "account"))) throw new Refusal(201, "账号已存在");
                u = newUser(str(m, "account"));
                u.password = str(m, "password");
                return login(u, 1, m, host);
            case "login":
                u = accounts.get(str(m, "account"));
                if (u == null) throw new Refusal(202, "账号不存在");
                if (!str(m, "password").equals(u.password)) throw new Refusal(203, "密码错误");
                return login(u, 0, m, host);
            case "quickLogin":
                return login(sessionUser(m), 0, m, host);
            case "smsLogin":
            case "smsRegist":
                return sendCode(str(m, "phone"));
            case "noPwdSmsBindPhone":
                sessionUser(m);
                return sendCode(str(m, "phone"));
            case "phoneRegLogin": {
                String phone = str(m, "phone");
                useCode(phone, str(m, "code"));
                u = phones.get(phone);
                int created = 0;
                if (u == null) {
                    u = newUser(accounts.containsKey(phone) ? null : phone);
                    u.phone = phone;
                    phones.put(phone, u);
                    created = 1;
                }
                return login(u, created, m, host);
            }
            // Any name and id number are taken and marked verified (identity 1) with no check of
            // them, where a real-name service checks them first.
            case "identity":
                u = users.get(uid(m));
                if (u == null) throw new Refusal(205, "用户不存在");
                u.idNum = str(m, "identity_num");
                u.realName = str(m, "real_name");
                u.identity = 1;
                return null;
            case "noPwdBindPhone": {
                u = sessionUser(m);
                String phone = str(m, "phone");
                User owner = phones.get(phone);
                if (owner != null && owner != u) throw new Refusal(207, "该手机号已绑定其他账号");
                useCode(phone, str(m, "code"));
                if (u.phone != null) phones.remove(u.phone);
                u.phone = phone;
                phones.put(phone, u);
                return null;
            }
            case "chrRegist":
            case "chrLogin": {
                u = knownUser(m);
                String key = str(m, "zone_id") + "/" + str(m, "role_id");
                Map<String, Object> role = u.roles.get(key);
                boolean first = role == null || (action.equals("chrLogin") && !role.containsKey("logins"));
                if (role == null) u.roles.put(key, role = new HashMap<>());
                role.putAll(roleKeys(m));
                if (action.equals("chrLogin")) role.merge("logins", 1, (a, b) -> (Integer) a + 1);
                return Map.of("ad_callback", first);
            }
            case "session": {
                u = sessionUser(m);
                u.onlineTime += Long.parseLong(str(m, "online_time").isEmpty() ? "0" : str(m, "online_time"));
                if (!str(m, "role_id").isEmpty()) {
                    u.roles.computeIfAbsent(str(m, "zone_id") + "/" + str(m, "role_id"), k -> new HashMap<>())
                            .putAll(roleKeys(m));
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("identity", u.identity);
                d.put("session", u.session);
                return d;
            }
            case "checkOrder": {
                int[] p = paid.get(str(m, "orderid"));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("result", p == null ? 0 : 1);
                d.put("money", p == null ? 0 : p[0]);
                d.put("ad_callback", p == null ? 0 : p[1]);
                d.put("callback_data", p == null ? null : Map.of("orderid", str(m, "orderid"), "uid", str(m, "uid")));
                return d;
            }
            case "checkBadge":
                return Map.of("badgeArr", new ArrayList<>(knownUser(m).badges));
            case "saveBadgeLog":
                u = knownUser(m);
                try {
                    for (Object b : JSON.readValue(str(m, "badgeArr"), List.class)) u.badges.remove(String.valueOf(b));
                } catch (IOException e) {
                    throw new Refusal(400, "badgeArr格式错误");
                }
                return null;
            case "andActivity": {
                knownUser(m);
                List<Object> items = new ArrayList<>();
                if ("1".equals(str(m, "page"))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("activity_type", "1");
                    item.put("popImg", host + "/img/pop.png");
                    items.add(item);
                }
                return items;
            }
            default:
                throw new Refusal(404, "unknown path " + path);
        }
    }

    private User newUser(String account) {
        User u = new User();
        u.uid = nextUid++;
        u.account = account;
        users.put(u.uid, u);
        if (account != null) accounts.put(account, u);
        return u;
    }

    /** A fresh session and token for u, and the login answer. */
    private Map<String, Object> login(User u, int registMark, Map<?, ?> m, String host) {
        u.session = hex(16);
        u.token = hex(16);
        String q = deviceQuery(m) + "&uid=" + u.uid + "&session=" + u.session;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", String.valueOf(u.uid));
        d.put("token", u.token);
        d.put("session", u.session);
        d.put("identity", u.identity);
        d.put("havePhone", u.phone == null ? 1 : 0);
        d.put("regist_mark", registMark);
        d.put("ad_callback", registMark);
        d.put("float_type", 1);
        d.put("float_url", Map.of("account_center", host + "/float/1.0/pp/user.html?" + q,
                "customer_center", host + "/float/1.0/customer-center.html?" + deviceQuery(m)));
        d.put("float_index", host + "/float/1.0/index.html?" + q);
        d.put("channel", str(m, "channelid"));
        return d;
    }

    /**
     * Unlike a real sign-in service, no SMS goes out: the four-digit code is only kept, in codes
     * for useCode and in sentCodes for lastCode.
     */
    private Object sendCode(String phone) {
        String code = String.format("%04d", rnd.nextInt(10000));
        codes.put(phone, code);
        sentCodes.put(phone, code);
        return null;
    }

    private void useCode(String phone, String code) {
        if (!code.equals(codes.get(phone))) throw new Refusal(204, "验证码错误");
        codes.remove(phone);
    }

    /** The user of the posted uid whose current session is the posted one; else 206. */
    private User sessionUser(Map<?, ?> m) {
        User u = users.get(uid(m));
        if (u == null || u.session.isEmpty() || !u.session.equals(str(m, "session"))) {
            throw new Refusal(206, "登录已失效，请重新登录");
        }
        return u;
    }

    private User knownUser(Map<?, ?> m) {
        User u = users.get(uid(m));
        if (u == null) throw new Refusal(205, "用户不存在");
        return u;
    }

    private static Map<String, Object> roleKeys(Map<?, ?> m) {
        Map<String, Object> r = new HashMap<>();
        for (String k : List.of("zone_id", "zone_name", "role_id", "role_name", "role_class", "role_level", "role_power", "vip_level")) {
            if (m.get(k) != null) r.put(k, m.get(k));
        }
        return r;
    }

    /** The GET pages; null for an unknown path. */
    private synchronized String page(String path, Map<String, String> q, String host) {
        if (path.equals("/payView")) {
            StringBuilder rows = new StringBuilder();
            for (Map.Entry<String, String> e : q.entrySet()) {
                if (!e.getKey().equals("sign")) rows.append("<tr><td>").append(esc(e.getKey())).append("</td><td>")
                        .append(esc(e.getValue())).append("</td></tr>");
            }
            return page("支付", "<table>" + rows + "</table>",
                    "<a href=\"xdcn://CallBack\">我已支付</a> <a href=\"xdcn://Close\">关闭</a>");
        }
        if (path.equals("/float/1.0/pp/user.html") || path.equals("/float/1.0/index.html")) {
            User u = users.get(parseUid(q.get("uid")));
            if (u == null || !u.session.equals(q.get("session"))) return page("用户中心", "登录已失效，请重新登录", "");
            String info = "账号：" + esc(u.account == null ? "" : u.account) + "<br>UID：" + u.uid
                    + "<br>手机：" + (u.phone == null ? "未绑定" : esc(u.phone))
                    + "<br>实名：" + (u.identity == 1 ? "已认证" : "未认证");
            if (path.endsWith("index.html")) {
                String qs = "appid=" + enc(q.get("appid")) + "&channelid=" + enc(q.get("channelid")) + "&deviceid=" + enc(q.get("deviceid"));
                info += "<br><a href=\"" + host + "/float/1.0/pp/user.html?" + qs + "&uid=" + u.uid + "&session=" + u.session
                        + "\">账号</a> <a href=\"" + host + "/float/1.0/customer-center.html?" + qs + "\">客服</a>";
            }
            return page("用户中心", info, "");
        }
        String title = PAGES.get(path);
        return title == null ? null : page(title, esc(title + " " + q.getOrDefault("appid", "")), "");
    }

    private static String page(String title, String body, String links) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p>" + links + "</body></html>";
    }

    private static String deviceQuery(Map<?, ?> m) {
        return "appid=" + enc(str(m, "appid")) + "&channelid=" + enc(str(m, "channelid")) + "&deviceid=" + enc(str(m, "deviceid"));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String str(Map<?, ?> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static long uid(Map<?, ?> m) {
        return parseUid(str(m, "uid"));
    }

    private static long parseUid(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
