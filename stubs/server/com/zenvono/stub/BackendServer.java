// Stand-in for the SDK's back end (not the real service): a JDK HTTP server on 127.0.0.1 that keeps
// users, codes, orders and cards in memory and answers every path ApiClient calls with
// {"code","msg","data"} computed from the request. Tests point zenvono.api.url at baseUrl().
package com.zenvono.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class BackendServer {
    private static final long DAY = 24L * 3600 * 1000;

    /** Answered by api/ad/config and api/sdk/init; tests may edit them. */
    public final JSONObject adConfig = new JSONObject();
    public final JSONObject sdkConfig = new JSONObject();

    private final HttpServer http;
    private final Random random = new Random();
    private final Map<String, JSONObject> users = new LinkedHashMap<>(); // by username
    private final Map<String, String> codes = new HashMap<>();           // phone or email -> last code
    private final Map<String, JSONObject> orders = new LinkedHashMap<>(); // by order id
    private final JSONArray cards = new JSONArray();
    private final Map<String, Object[]> overrides = new HashMap<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private int seq = 10000;

    private BackendServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        adConfig.put("order_list", new JSONObject().put("list", new JSONArray()))
                .put("inter_list", "{\"d8\":{\"r\":3,\"l\":1,\"d\":0,\"f\":100},\"d100\":{\"r\":1,\"l\":1,\"d\":0,\"f\":100}}")
                .put("platform", 1).put("inter", 30).put("out_t", 8).put("start_inter", 0).put("out_inter", 0)
                .put("sub_r", 3).put("sub_i", 8).put("no_sub_t", 3600).put("start_inter_l", 1).put("cache_t", 600)
                .put("sw", new JSONObject().put("s1", 1).put("s2", 1))
                .put("play_rules", new JSONArray().put("f1").put("a1"));
        sdkConfig.put("heartbeat", 60).put("facebook_login", true).put("bind_phone", true).put("bind_email", true)
                .put("disabled", false).put("area_codes", new JSONArray()
                        .put(new JSONObject().put("code", "886").put("location", "Taiwan"))
                        .put(new JSONObject().put("code", "852").put("location", "Hong Kong")));
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 12; i++) {
            long end = i % 4 == 0 ? now - DAY : now + 30 * DAY;
            cards.put(new JSONObject().put("id", String.valueOf(i)).put("type", i % 2 == 0 ? 2 : 1)
                    .put("name", "Card " + i).put("gift_name", "Gift pack " + i).put("game_name", "Haoku")
                    .put("rule", "One use per account").put("method", "Enter the code in the game")
                    .put("amount", 5 + i * 0.5).put("start_time", now - 2 * DAY).put("end_time", end)
                    .put("expired", end < now));
        }
    }

    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            server.http.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The next answer at path is this one (data: JSONObject, JSONArray or String; null = {}). */
    public synchronized void answerNext(String path, int code, String msg, Object data) {
        overrides.put(path, new Object[]{code, msg, data});
    }

    public synchronized Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    public synchronized int count(String path) {
        return counts.getOrDefault(path, 0);
    }

    /** The last code sent to a phone or an email. */
    public synchronized String codeFor(String target) {
        return codes.get(target);
    }

    private synchronized void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> p = parse(query == null ? "" : query);
            p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            lastParams.put(path, p);
            counts.put(path, count(path) + 1);
            if (path.equals("pay/web")) {
                JSONObject order = orders.get(p.get("order_id"));
                String html = "<html><body><h3>Pay " + (order == null ? "unknown order" : order.getString("order_name")
                        + " " + order.getString("fee")) + "</h3><p>Method: " + p.get("type") + "</p></body></html>";
                send(ex, "text/html", html);
                return;
            }
            JSONObject answer = new JSONObject();
            Object[] forced = overrides.remove(path);
            if (forced != null) {
                answer.put("code", forced[0]).put("msg", forced[1]).put("data", forced[2] == null ? new JSONObject() : forced[2]);
            } else {
                answer = answer(path, p);
            }
            send(ex, "application/json", answer.toString());
        } catch (Exception e) {
            try {
                send(ex, "application/json", "{\"code\":0,\"msg\":" + JSONObject.quote(String.valueOf(e)) + ",\"data\":{}}");
            } catch (Exception ignored) {
            }
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        JSONObject user = null;
        for (JSONObject u : users.values()) {
            if (!p.getOrDefault("token", "").isEmpty() && u.getString("token").equals(p.get("token"))) {
                user = u;
            }
        }
        String username = p.getOrDefault("username", "");
        String password = p.getOrDefault("password", "");
        switch (path) {
            case "api/user/login_onekey":
                return ok(newUser("guest" + (seq + 1), password, 1));
            case "api/user/login_anonymous":
                if (username.isEmpty()) return fail("username is empty");
                return ok(users.containsKey(username) ? users.get(username).put("type", 2) : newUser(username, "", 1));
            case "api/user/login": {
                JSONObject u = users.get(username);
                if (u == null || !u.getString("password").equals(password)) return fail("wrong account or password");
                return ok(u.put("type", 2));
            }
            case "api/user/register":
                if (username.isEmpty() || password.length() < 6) return fail("account or password is too short");
                if (users.containsKey(username)) return fail("account already taken");
                return ok(newUser(username, password, 1));
            case "api/user/login_third": {
                String name = p.getOrDefault("platform", "") + "_" + p.getOrDefault("id", "");
                JSONObject u = users.containsKey(name) ? users.get(name).put("type", 2) : newUser(name, "", 1);
                if (!p.getOrDefault("email", "").isEmpty()) u.put("email", p.get("email"));
                return ok(u);
            }
        }
        if (path.equals("api/ad/config")) return ok(adConfig);
        if (path.equals("api/sdk/init")) return ok(sdkConfig);
        if (path.equals("api/card/list")) return ok(page(cards, p));
        if (path.equals("api/user/send_code")) return sendCode(p.getOrDefault("phone", ""), null);
        if (path.equals("api/user/reset_password")) {
            for (JSONObject u : users.values()) {
                if (u.getString("phone").equals(p.get("phone")) && !u.getString("phone").isEmpty()) {
                    if (!checkCode(p.get("phone"), p.get("code"))) return fail("wrong code");
                    if (password.length() < 6) return fail("password is too short");
                    u.put("password", password);
                    return ok(new JSONObject());
                }
            }
            return fail("no account with this phone");
        }
        if (user == null) return fail("please log in");
        switch (path) {
            case "api/user/bind_third":
                user.put("third_" + p.get("platform"), p.get("third_token"));
                return ok(new JSONObject());
            case "api/user/send_email_code":
                return sendCode(p.getOrDefault("email", ""), user);
            case "api/user/bind_email": {
                String email = user.optString("pending_email");
                if (email.isEmpty() || !checkCode(email, p.get("code"))) return fail("wrong code");
                user.put("email", email).remove("pending_email");
                return ok(new JSONObject().put("email", email));
            }
            case "api/user/bind_phone":
                if (!checkCode(p.get("phone"), p.get("code"))) return fail("wrong code");
                user.put("phone", p.get("phone"));
                return ok(new JSONObject().put("phone", p.get("phone")));
            case "api/user/change_password":
                if (!user.getString("password").equals(p.get("old_password"))) return fail("wrong old password");
                if (password.length() < 6) return fail("password is too short");
                user.put("password", password);
                return ok(new JSONObject());
            case "api/user/real_name":
                if (p.getOrDefault("name", "").isEmpty() || !p.getOrDefault("id_number", "").matches("[0-9Xx]{15,18}")) {
                    return fail("name or id number is not valid");
                }
                user.put("real_name", p.get("name"));
                return ok(new JSONObject());
            case "api/user/report_role":
                user.put("role", new JSONObject(p));
                return ok(new JSONObject());
            case "api/push/token":
                user.put("push_token", p.get("push_token"));
                return ok(new JSONObject());
            case "api/pay/create_order": {
                double amount;
                try {
                    amount = Double.parseDouble(p.getOrDefault("amount", ""));
                } catch (NumberFormatException e) {
                    return fail("amount is not valid");
                }
                if (amount <= 0) return fail("amount is not valid");
                String id = "SO" + (++seq);
                String product = p.getOrDefault("product_id", "");
                JSONArray methods = new JSONArray();
                String[] types = {"card", "wallet"};
                for (int i = 0; i < types.length; i++) {
                    methods.put(new JSONObject().put("type", types[i]).put("pay_type", i + 1)
                            .put("api", baseUrl() + "pay/web?order_id=" + id + "&type=" + types[i]));
                }
                JSONObject order = new JSONObject().put("order_id", id).put("order_name", p.getOrDefault("goods_name", ""))
                        .put("fee", p.get("amount")).put("order_desc", p.getOrDefault("goods_name", ""))
                        .put("product_id", product).put("iap", !product.isEmpty()).put("pay_methods", methods);
                orders.put(id, new JSONObject(order.toString()).put("user_id", user.getString("user_id"))
                        .put("time", System.currentTimeMillis() / 1000).put("paid", false));
                return ok(order);
            }
            case "api/pay/verify_order": {
                JSONObject order = orders.get(p.get("order_id"));
                if (order == null || p.getOrDefault("purchase_token", "").isEmpty()) return fail("order not found");
                order.put("paid", true);
                return ok(new JSONObject());
            }
            case "api/pay/records": {
                JSONArray mine = new JSONArray();
                for (JSONObject o : orders.values()) {
                    if (o.getString("user_id").equals(user.getString("user_id"))) {
                        mine.put(new JSONObject().put("order_id", o.get("order_id")).put("order_name", o.get("order_name"))
                                .put("fee", o.get("fee")).put("time", o.get("time")));
                    }
                }
                return ok(page(mine, p));
            }
        }
        return fail("unknown path " + path);
    }

    private JSONObject newUser(String username, String password, int type) throws Exception {
        String id = String.valueOf(++seq);
        JSONObject u = new JSONObject().put("user_id", id).put("username", username).put("login_name", username)
                .put("password", password).put("token", Long.toHexString(random.nextLong()) + id)
                .put("type", type).put("phone", "").put("email", "");
        users.put(username, u);
        return u;
    }

    private JSONObject sendCode(String target, JSONObject user) throws Exception {
        if (target.isEmpty()) return fail("nowhere to send the code");
        codes.put(target, String.valueOf(100000 + random.nextInt(900000)));
        if (user != null) user.put("pending_email", target);
        return ok(new JSONObject());
    }

    private boolean checkCode(String target, String code) {
        return code != null && code.equals(codes.get(target));
    }

    private JSONArray page(JSONArray all, Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int size = Integer.parseInt(p.getOrDefault("page_size", "10"));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.length(), page * size); i++) {
            out.put(all.opt(i));
        }
        return out;
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 1).put("msg", "ok").put("data", data);
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("code", 0).put("msg", msg).put("data", new JSONObject());
    }

    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange ex, String type, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
