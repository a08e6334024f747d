// Stand-in for the platform's own game server (login, register, pay orders, account, logs), which can't be
// had here. A JDK HttpServer on 127.0.0.1 with a free port that answers the endpoints the SDK calls, in the
// shapes the SDK reads. Accounts, orders and codes live in memory. Tests and the start point the SDK at it
// through BaseService's URL settings.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformServer {

    /** A user account as the server keeps it. */
    public static class Account {
        public String uid, uname, pwd, type, upgrade;
        public String email = "", mobile = "", state = "1", doneSurvey = "0";
        public final Map<String, String> ext = new HashMap<>();   // channel id -> third-party openid
    }

    /** A pay order: made by /pay/order-v2/create, paid by a verified Google receipt. */
    public static class Order {
        public String orderId, uid, productId, cpData;
        public int money;
        public boolean paid;
    }

    /** One request as it reached the server: its path and its parameters. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final String appKey;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private final AtomicInteger answering = new AtomicInteger();   // requests whose reply isn't written yet
    private int nextUid = 100001;
    private int nextOrder = 1;

    public final Map<String, Account> accounts = new LinkedHashMap<>();     // uname -> account
    public final Map<String, Order> orders = new LinkedHashMap<>();         // order id -> order
    public final Map<String, Integer> prices = new HashMap<>();             // product id -> price in cents
    /** The last code the server sent to each email address or phone number ("country phone"). */
    public final Map<String, String> mailbox = new HashMap<>();
    public final List<Request> requests = new ArrayList<>();
    /** What init answers in its data; tests may change it before init. */
    public final JSONObject initData = new JSONObject();

    private final Map<String, String[]> pendingCodes = new HashMap<>();    // code -> {purpose, uname, target}
    private final Map<String, String> resetGrants = new HashMap<>();       // device uuid -> uname allowed to reset

    public PlatformServer(String appKey) {
        this.appKey = appKey;
        try {
            initData.put("android_float", "0");
            initData.put("fb_url", "");
            initData.put("cs_url", "");
            initData.put("privacy_url", "");
            initData.put("terms_url", "");
            initData.put("survey_url", "");
            initData.put("del_user_able", "1");
            initData.put("login_mode", new JSONArray().put("facebook").put("google"));
            initData.put("member_dom", "");
            initData.put("member_dom_arr", "");
            initData.put("channel", "");
            initData.put("privacy_policy_btn", "0");
            initData.put("is_update", 0);
            initData.put("p_other", 0);
            initData.put("p_other_float", 0);
            initData.put("p_lelvel", 0);
            initData.put("p_channel", new JSONArray().put(new JSONObject()
                    .put("id", "1").put("name", "google").put("p_classify_id", "1").put("p_classify_name", "google")));
            initData.put("show_af_id", "0");
            initData.put("app_lang", "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server on 127.0.0.1 with a free port and returns its base URL, e.g. http://127.0.0.1:40123 */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        HttpServer running;
        synchronized (this) {   // not held while stopping: a request in flight waits for this lock
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(answering.get() > 0 ? 1 : 0);   // a reply being written ends first (up to 1 s)
        }
    }

    /** Keeps an account with a name and password, as if it had registered before. */
    public synchronized Account addAccount(String uname, String pwd) {
        return newAccount(uname, pwd, "1", "1");
    }

    /** The requests made to a path so far. */
    public synchronized List<Request> requestsTo(String path) {
        List<Request> list = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        answering.incrementAndGet();
        try {
            answerExchange(exchange);
        } finally {
            answering.decrementAndGet();
        }
    }

    private void answerExchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        int status = 200;
        JSONObject reply;
        synchronized (this) {
            requests.add(new Request(path, params));
            try {
                reply = answer(path, params);
            } catch (Exception e) {
                status = e instanceof Refused ? ((Refused) e).status : 500;
                reply = new JSONObject();
                try {
                    reply.put("code", status).put("message", e instanceof Refused ? e.getMessage() : String.valueOf(e));
                } catch (Exception ignored) {
                }
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/t-sdk":
            case "/t-bug":
            case "/t-referrer":
            case "/t-currency":
            case "/gift/index/send":
            case "/gift/favourable/click":
            case "/gift/favourable/index":
            case "/log/push/appsflyer":
                return ok(new JSONObject());
            case "/user/init-v2/android":
                checkSign(p);
                JSONObject data = new JSONObject(initData.toString());
                data.put("sessionid", token());
                return ok(data);
            case "/user/auth/register":
                return register(p);
            case "/user/auth/fast-register":
                return fastRegister(p);
            case "/user/auth/login":
                return login(p);
            case "/user/auth/ext-login":
            case "/user/auth/ext-upgrade":
                return extLogin(p, path.endsWith("ext-upgrade"));
            case "/user/info/index":
                return userInfo(p);
            case "/user/info/upgrade-tips":
                checkSign(p);
                Account tipsAccount = byUid(p.get("uid"));
                return ok(new JSONObject().put("tips", "1".equals(tipsAccount.upgrade) ? "1" : "0"));
            case "/user/info/update-password":
                return updatePassword(p);
            case "/user/info/bind-email-code":
                return sendCode(p, "bind-email", need(p, "uname"), need(p, "mail"));
            case "/user/info/bind-phone-code":
                return sendCode(p, "bind-phone", need(p, "uname"), phone(p));
            case "/user/info/unbind-email-code":
                return sendCode(p, "unbind-email", need(p, "uname"), account(p.get("uname")).email);
            case "/user/info/unbind-phone-code":
                return sendCode(p, "unbind-phone", need(p, "uname"), account(p.get("uname")).mobile);
            case "/user/info/reset-email-code":
                return sendCode(p, "reset-email", need(p, "uname"), account(p.get("uname")).email);
            case "/user/info/reset-phone-code":
                return sendCode(p, "reset-phone", need(p, "uname"), account(p.get("uname")).mobile);
            case "/user/info/bind-email":
            case "/user/info/bind-phone":
            case "/user/info/unbind-email":
            case "/user/info/unbind-phone":
            case "/user/info/reset-check-email-code":
            case "/user/info/reset-check-phone-code":
                return useCode(p, path.substring("/user/info/".length()));
            case "/user/info/reset-password":
                return resetPassword(p);
            case "/user/auth/cancel":
                checkSign(p);
                Account gone = account(p.get("uname"));
                if (!gone.uid.equals(p.get("uid"))) {
                    throw new Refused(400, "Please log in first");
                }
                accounts.remove(gone.uname);
                return ok(new JSONObject().put("uname", gone.uname));
            case "/pay/order-v2/create":
                return createOrder(p);
            case "/pay/notify/google":
                return verifyGoogle(p);
            case "/pay/order-query/index":
                return queryOrders(p);
            default:
                throw new Refused(404, "no such endpoint: " + path);
        }
    }

    private JSONObject register(Map<String, String> p) throws Exception {
        checkSign(p);
        String uname = need(p, "uname");
        String pwd = need(p, "pwd");
        if (accounts.containsKey(uname)) {
            throw new Refused(400, "The account already exists");
        }
        Account account = newAccount(uname, pwd, "1", "1");
        return ok(loginData(account));
    }

    private JSONObject fastRegister(Map<String, String> p) throws Exception {
        checkSign(p);
        Account account = newAccount("guest" + nextUid, token().substring(0, 12), "2", "0");
        return ok(loginData(account).put("reg", "1"));
    }

    private JSONObject login(Map<String, String> p) throws Exception {
        checkSign(p);
        Account account = accounts.get(need(p, "uname"));
        if (account == null || !account.pwd.equals(p.get("pwd"))) {
            throw new Refused(400, "Incorrect account or password");
        }
        if ("0".equals(account.state)) {
            throw new Refused(400, "This account is prohibited");
        }
        return ok(loginData(account));
    }

    private JSONObject extLogin(Map<String, String> p, boolean upgrade) throws Exception {
        String channel = need(p, "channelid");
        String extension = need(p, "extension");
        String sign = md5("appid=" + p.get("appid") + "channelid=" + channel + "extension=" + extension + appKey);
        if (!sign.equalsIgnoreCase(p.get("sign"))) {
            throw new Refused(400, "SIGN ERROR");
        }
        String openid = new JSONObject(extension).optString("openid");
        if (openid.isEmpty()) {
            throw new Refused(400, "openid is empty");
        }
        Account owner = null;
        for (Account account : accounts.values()) {
            if (openid.equals(account.ext.get(channel))) {
                owner = account;
            }
        }
        String reg = "0";
        if (upgrade) {
            Account guest = byUid(p.get("uid"));
            if (owner != null && owner != guest) {
                throw new Refused(400, "This third-party account is already bound to another account");
            }
            guest.ext.put(channel, openid);
            guest.upgrade = "1";
            owner = guest;
        } else if (owner == null) {
            owner = newAccount("ext" + channel + "_" + openid, token(), extType(channel), "1");
            owner.ext.put(channel, openid);
            reg = "1";
        }
        return ok(new JSONObject()
                .put("username", owner.uname)
                .put("sdkUserID", owner.uid)
                .put("userID", owner.uid)
                .put("token", token())
                .put("pwd", owner.pwd)
                .put("upgrade", owner.upgrade)
                .put("type", owner.type)
                .put("reg", reg));
    }

    private JSONObject userInfo(Map<String, String> p) throws Exception {
        checkSign(p);
        Account account = account(p.get("uname"));
        return ok(new JSONObject()
                .put("uname", account.uname)
                .put("state", account.state)
                .put("done_survey", account.doneSurvey)
                .put("email", account.email)
                .put("mobile", account.mobile));
    }

    private JSONObject updatePassword(Map<String, String> p) throws Exception {
        checkSign(p);
        Account account = account(p.get("uname"));
        if (!account.pwd.equals(p.get("pwd"))) {
            throw new Refused(400, "The old password is incorrect");
        }
        account.pwd = need(p, "newpwd");
        return ok(new JSONObject().put("uname", account.uname));
    }

    private JSONObject sendCode(Map<String, String> p, String purpose, String uname, String target) throws Exception {
        checkSign(p);
        account(uname);
        if (target == null || target.isEmpty()) {
            throw new Refused(400, "Nothing is bound to send the code to");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.values().removeIf(v -> v[1].equals(uname) && v[0].equals(purpose));
        pendingCodes.put(code, new String[]{purpose, uname, target});
        mailbox.put(target, code);
        return ok(new JSONObject());
    }

    private JSONObject useCode(Map<String, String> p, String action) throws Exception {
        checkSign(p);
        String code = need(p, "code");
        String[] pending = pendingCodes.get(code);
        String purpose = action.startsWith("reset-check-") ? action.replace("check-", "").replace("-code", "") : action;
        if (pending == null || !pending[0].equals(purpose)) {
            throw new Refused(400, "The verification code is incorrect");
        }
        Account account = account(pending[1]);
        if (!purpose.startsWith("reset") && !account.uid.equals(p.get("uid"))) {
            throw new Refused(400, "Please log in first");
        }
        pendingCodes.remove(code);
        switch (action) {
            case "bind-email":
                account.email = pending[2];
                break;
            case "bind-phone":
                account.mobile = pending[2];
                break;
            case "unbind-email":
                account.email = "";
                break;
            case "unbind-phone":
                account.mobile = "";
                break;
            default:
                resetGrants.put(need(p, "uuid"), account.uname);
        }
        return ok(new JSONObject().put("uname", account.uname));
    }

    private JSONObject resetPassword(Map<String, String> p) throws Exception {
        checkSign(p);
        String uname = resetGrants.remove(need(p, "uuid"));
        if (uname == null) {
            throw new Refused(400, "Please verify the code first");
        }
        account(uname).pwd = need(p, "newpwd");
        return ok(new JSONObject().put("uname", uname));
    }

    private JSONObject createOrder(Map<String, String> p) throws Exception {
        checkSign(p);
        Account account = byUid(p.get("uid"));
        JSONObject cp = new JSONObject(need(p, "cp_data"));
        String productId = cp.optString("productID");
        if (!prices.containsKey(productId)) {
            throw new Refused(400, "Unknown product: " + productId);
        }
        Order order = new Order();
        order.orderId = "T" + System.currentTimeMillis() + (nextOrder++);
        order.uid = account.uid;
        order.productId = productId;
        order.cpData = cp.toString();
        order.money = prices.get(productId);
        orders.put(order.orderId, order);
        return ok(new JSONObject().put("orderID", order.orderId).put("pkey", "").put("productid", productId));
    }

    private JSONObject verifyGoogle(Map<String, String> p) throws Exception {
        String purchaseData = need(p, "inapp_purchase_data");
        String signature = need(p, "inapp_data_signature");
        String orderId = need(p, "orderid");
        String sign = md5(p.get("time") + orderId + appKey + purchaseData + signature);
        if (!sign.equalsIgnoreCase(p.get("sign"))) {
            throw new Refused(400, "SIGN ERROR");
        }
        // The signature accepted is the Base64 SHA-256 digest of the purchase data, where Google
        // Play signs purchase data with RSA.
        String expected = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(signature)) {
            throw new Refused(400, "The purchase signature is invalid");
        }
        JSONObject purchase = new JSONObject(purchaseData);
        Order order = orders.get(purchase.optString("obfuscatedProfileId"));
        if (order == null || !order.orderId.equals(orderId) || purchase.optInt("purchaseState") != 1
                || !order.productId.equals(purchase.optString("productId"))) {
            throw new Refused(400, "No such order for this purchase");
        }
        if (order.paid) {
            throw new Refused(400, "The order has been paid already");
        }
        order.paid = true;
        return ok(new JSONObject().put("orderid", order.orderId).put("money", order.money / 100.0)
                .put("currency", "USD").put("productid", order.productId));
    }

    private JSONObject queryOrders(Map<String, String> p) throws Exception {
        checkSign(p);
        JSONArray list = new JSONArray();
        for (String id : need(p, "orderid").split(",")) {
            Order order = orders.get(id.trim());
            if (order != null) {
                list.put(new JSONObject().put("orderid", order.orderId).put("cp_send_status", order.paid ? 1 : 0));
            }
        }
        return ok(list);
    }

    private Account newAccount(String uname, String pwd, String type, String upgrade) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.uname = uname;
        account.pwd = pwd;
        account.type = type;
        account.upgrade = upgrade;
        accounts.put(uname, account);
        return account;
    }

    private JSONObject loginData(Account account) throws Exception {
        return new JSONObject()
                .put("uid", account.uid)
                .put("uname", account.uname)
                .put("pwd", account.pwd)
                .put("sessionid", token())
                .put("type", account.type)
                .put("upgrade", account.upgrade);
    }

    private Account account(String uname) {
        Account account = uname == null ? null : accounts.get(uname);
        if (account == null) {
            throw new Refused(400, "The account does not exist");
        }
        return account;
    }

    private Account byUid(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        throw new Refused(400, "Please log in first");
    }

    private static String extType(String channel) {
        switch (channel) {
            case "2":
                return "3";
            case "4":
                return "4";
            default:
                return channel;
        }
    }

    private static String phone(Map<String, String> p) {
        String country = p.get("country");
        return (country == null || country.isEmpty() ? "" : country + " ") + need(p, "phone");
    }

    private void checkSign(Map<String, String> p) throws Exception {
        if (!md5(appKey + p.get("time")).equalsIgnoreCase(p.get("sign"))) {
            throw new Refused(400, "SIGN ERROR");
        }
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refused(400, key + " is empty");
        }
        return value;
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 200).put("message", "success").put("data", data);
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Form and query text as the SDK sends it: k=v pairs joined by '&', values not encoded except %XX escapes. */
    static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(unescape(pair.substring(0, eq)), unescape(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String unescape(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '%' && i + 2 < bytes.length
                    && Character.digit(bytes[i + 1], 16) >= 0 && Character.digit(bytes[i + 2], 16) >= 0) {
                out.write(Character.digit(bytes[i + 1], 16) * 16 + Character.digit(bytes[i + 2], 16));
                i += 2;
            } else {
                out.write(bytes[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A refusal that the server answers with an HTTP error status and a message. */
    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
