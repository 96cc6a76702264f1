// Stand-in for the app's backend servers (the clean API, the content API and the ad SDK's policy
// and report server), which can't be had. A small HTTP server on this machine: it keeps users by
// the deviceId header, takes orders that stay unpaid (no billing here) and answers each with the pay
// data its pay way reads, lists content from the data files in resources/backend (the weather dated
// from the day of the request), and serves the ad policy with the device's VIP state and the ad
// SDK's install attribution. Only a test's own call to markPaid makes a user VIP. Login creates
// the device's user.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubBackend {
    /** One device's account: its orders and its subscription. */
    public static class User {
        public final List<JsonObject> orders = new ArrayList<>();
        public String start;
        public String end;
        public boolean renewing;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    public final Map<String, User> users = new HashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    public final List<JsonObject> scans = new ArrayList<>();
    public final List<JsonElement> adReports = new ArrayList<>();
    public final List<byte[]> uploads = new ArrayList<>();
    /** The path of every request, in order. */
    public final List<String> requests = new ArrayList<>();
    /** The install attribution's answer for every device: an organic install unless a test sets it. */
    public String attribution = "{\"info\":{\"result\":\"organic\"}}";
    private int orderNo;

    /** Starts on a free port of this machine; url() is its address. */
    public StubBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "{\"error\":\"" + e + "\"}");
            }
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Completes the device's last order as paid, or a month's order when it has none: the test's
     * own payment.
     */
    public synchronized void markPaid(String deviceId) {
        User user = user(deviceId);
        if (user.orders.isEmpty()) {
            JsonObject product = data("products.json").getAsJsonArray().get(0).getAsJsonObject();
            newOrder(user, product, product.getAsJsonArray("payWayList").get(0).getAsJsonObject());
        }
        JsonObject order = user.orders.get(user.orders.size() - 1);
        order.addProperty("payDate", today(0));
        user.start = today(0);
        user.end = today(order.get("days").getAsInt());
        user.renewing = true;
    }

    private synchronized User user(String deviceId) {
        return users.computeIfAbsent(deviceId == null ? "" : deviceId, k -> new User());
    }

    private static String today(int plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    private static JsonElement data(String name) {
        return JsonParser.parseReader(new InputStreamReader(
                StubBackend.class.getResourceAsStream("/backend/" + name), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> query = query(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonElement body = type != null && type.contains("json")
                ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) : null;
        User user = user(exchange.getRequestHeaders().getFirst("deviceId"));
        boolean vip = user.end != null && user.end.compareTo(today(0)) >= 0;
        switch (path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1))) {
            case "/sdk/config": {
                JsonObject policy = data("ad_policy.json").getAsJsonObject();
                policy.addProperty("vip", vip);
                send(exchange, 200, gson.toJson(policy));
                return;
            }
            case "/tkio/attributionquery":
                send(exchange, 200, attribution);
                return;
            case "/sdk/report":
                adReports.add(body);
                send(exchange, 200, "{}");
                return;
            case "/user/getUserInfo": {
                JsonObject info = new JsonObject();
                info.addProperty("isPermanent", false);
                info.addProperty("isSubscribed", user.renewing);
                info.addProperty("isExpired", user.end != null && !vip);
                info.addProperty("startDateTime", user.start);
                info.addProperty("endDateTime", user.end);
                ok(exchange, info);
                return;
            }
            case "/user/getUserScribedInfo": {
                JsonObject renewal = null;
                if (user.renewing) {
                    JsonObject order = user.orders.get(user.orders.size() - 1);
                    renewal = new JsonObject();
                    renewal.add("productName", order.get("productName"));
                    renewal.add("payWayName", order.get("payWayName"));
                    renewal.add("deductionAmount", order.get("sellPrice"));
                    renewal.addProperty("nextExecuteDay", user.end);
                }
                ok(exchange, renewal);
                return;
            }
            case "/user/userAgreementUnsign": {
                JsonObject result = new JsonObject();
                result.addProperty("success", user.renewing);
                result.addProperty("message", user.renewing ? "取消成功" : "取消失败");
                result.addProperty("subMessage", user.renewing ? "会员到期后不再自动续费" : "没有可取消的自动续费");
                user.renewing = false;
                ok(exchange, result);
                return;
            }
            case "/product/list": {
                JsonObject list = new JsonObject();
                list.add("list", data("products.json"));
                list.addProperty("deviceAttribution", false);
                ok(exchange, list);
                return;
            }
            case "/flyer/getFlyerProduct": {
                JsonObject first = data("products.json").getAsJsonArray().get(0).getAsJsonObject();
                JsonObject price = new JsonObject();
                price.add("tag", first.get("tag"));
                price.add("sellPrice", first.get("sellPrice"));
                ok(exchange, price);
                return;
            }
            case "/order/placeOrder":
                placeOrder(exchange, user, body.getAsJsonObject());
                return;
            case "/order/listOrder": {
                JsonArray paid = new JsonArray();
                for (JsonObject order : user.orders) {
                    if (order.has("payDate")) paid.add(order);
                }
                ok(exchange, paid);
                return;
            }
            case "/common/currentTimeMillis":
                ok(exchange, gson.toJsonTree(System.currentTimeMillis()));
                return;
            case "/config/scanPath":
                ok(exchange, data("scan_paths.json"));
                return;
            case "/config/loadDoc":
                ok(exchange, data("docs.json"));
                return;
            case "/login/login": {
                JsonObject person = new JsonObject();
                person.addProperty("userId", "u" + users.size());
                person.addProperty("token", java.util.UUID.randomUUID().toString());
                ok(exchange, person);
                return;
            }
            case "/upload/image": {
                uploads.add(exchange.getRequestBody().readAllBytes());
                JsonObject url = new JsonObject();
                url.addProperty("url", url() + "/uploads/" + uploads.size());
                ok(exchange, url);
                return;
            }
            case "/config/loadAppConfig":
                ok(exchange, data("app_config.json"));
                return;
            case "/common/feedback":
                feedback.add(body.getAsJsonObject());
                ok(exchange, new JsonObject());
                return;
            case "/scan/scan":
                scans.add(body.getAsJsonObject());
                ok(exchange, new JsonObject());
                return;
            case "/content/health": {
                for (JsonElement item : data("health.json").getAsJsonArray()) {
                    if (item.getAsJsonObject().get("id").getAsString().equals(query.get("id"))) {
                        ok(exchange, item);
                        return;
                    }
                }
                send(exchange, 200, "{\"code\":404,\"msg\":\"内容不存在\"}");
                return;
            }
            case "/content/list":
                contentList(exchange, query);
                return;
            default:
                send(exchange, 404, "{}");
        }
    }

    private void placeOrder(HttpExchange exchange, User user, JsonObject request) throws IOException {
        String productId = request.getAsJsonObject("product").get("productId").getAsString();
        String payWayId = request.get("payWayId").getAsString();
        for (JsonElement element : data("products.json").getAsJsonArray()) {
            JsonObject product = element.getAsJsonObject();
            if (!product.get("productId").getAsString().equals(productId)) continue;
            for (JsonElement way : product.getAsJsonArray("payWayList")) {
                if (!way.getAsJsonObject().get("id").getAsString().equals(payWayId)) continue;
                JsonObject order = newOrder(user, product, way.getAsJsonObject());
                JsonObject payData = new JsonObject();
                payData.addProperty("needPay", true);
                payData.add("payWayCode", way.getAsJsonObject().get("code"));
                payData.addProperty("payData", "wepay".equals(way.getAsJsonObject().get("code").getAsString())
                        ? weChatPayData(order) : "out_trade_no=" + order.get("thirdOrderNo").getAsString()
                        + "&total_amount=" + product.get("sellPrice").getAsString());
                JsonObject result = new JsonObject();
                result.add("payData", payData);
                ok(exchange, result);
                return;
            }
        }
        send(exchange, 200, "{\"code\":400,\"msg\":\"商品或支付方式不存在\"}");
    }

    /** WeChat's pay request for the order, signed by the MD5 of its sorted fields. */
    private static String weChatPayData(JsonObject order) {
        Map<String, String> fields = new java.util.TreeMap<>();
        fields.put("appid", "");
        fields.put("partnerid", "stand-in");
        fields.put("prepayid", order.get("thirdOrderNo").getAsString());
        fields.put("noncestr", java.util.UUID.randomUUID().toString().replace("-", ""));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        fields.forEach((key, value) -> signed.append(signed.length() == 0 ? "" : "&").append(key).append('=').append(value));
        try {
            // WeChat Pay's own signing appends "&key=" and the merchant's API key to the sorted
            // fields before hashing. This stub hashes the fields alone, so WeChat itself would not
            // accept its sign.
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
            fields.put("sign", String.format("%032X", new java.math.BigInteger(1, digest)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return new Gson().toJson(fields);
    }

    private JsonObject newOrder(User user, JsonObject product, JsonObject way) {
        String productId = product.get("productId").getAsString();
        JsonObject order = new JsonObject();
        order.addProperty("thirdOrderNo", "SC" + (++orderNo));
        order.add("productName", product.get("productName"));
        order.add("sellPrice", product.get("sellPrice"));
        order.add("payWayName", way.get("name"));
        order.addProperty("isRefund", false);
        order.addProperty("days", productId.equals("p_year") ? 365 : productId.equals("p_trial") ? 3 : 30);
        user.orders.add(order);
        return order;
    }

    private void contentList(HttpExchange exchange, Map<String, String> query) throws IOException {
        String code = query.get("code");
        if ("1".equals(code)) {
            JsonObject days = data("weather.json").getAsJsonObject();
            date(days.getAsJsonObject("realtime"), 0);
            JsonArray daily = days.getAsJsonArray("daily");
            for (int i = 0; i < daily.size(); i++) {
                date(daily.get(i).getAsJsonObject(), i - 1);
            }
            JsonObject weather = new JsonObject();
            weather.add("data", days);
            ok(exchange, weather);
            return;
        }
        String file = "2".equals(code) ? "health.json" : "4".equals(code) ? "jokes.json" : "5".equals(code) ? "history.json" : null;
        if (file == null) {
            send(exchange, 200, "{\"code\":400,\"msg\":\"未知的内容\"}");
            return;
        }
        JsonArray all = data(file).getAsJsonArray();
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int size = Integer.parseInt(query.getOrDefault("size", "10"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("page", page);
        result.addProperty("size", size);
        result.addProperty("total", all.size());
        result.add("list", list);
        ok(exchange, result);
    }

    /** Dates a forecast day from the day of the request: the daily list starts with yesterday. */
    private static void date(JsonObject day, int plusDays) {
        Date date = new Date(System.currentTimeMillis() + plusDays * 86400000L);
        day.addProperty("today", new SimpleDateFormat("M月d日").format(date));
        day.addProperty("week", new SimpleDateFormat("EEE", java.util.Locale.CHINA).format(date));
    }

    private void ok(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 200);
        envelope.addProperty("msg", "ok");
        envelope.add("data", data);
        send(exchange, 200, gson.toJson(envelope));
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
