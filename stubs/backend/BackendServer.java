/*
 * Stand-in for the app's back-end HTTP API (not the product's server): a small HTTP server on
 * 127.0.0.1 that serves every endpoint the app's Retrofit interfaces (app.api.ApiService,
 * app.core.main.api.SplashService), the update download and the analytics upload call. It keeps
 * its data in memory (users, picture and SMS codes, tokens, notices, tasks, splash ads, the
 * activity window, the latest version and its APK, push bindings, received analytics) and
 * answers from what it was sent and what it keeps. The data is set by whoever starts it, through
 * the public methods below. Calls that need a login read the tokens from the headers the app
 * sends (UserJwtToken and xyx_jwt); a wrong or missing token is refused with HTTP 401. The push
 * binding call needs no login: it names its user by the body's userUuid, which must exist (the
 * app sends its unbind after the logout has cleared the user).
 *
 * Paths (relative to AppConfig.BASE_URL; ApiService and SplashService name all but the last two,
 * which are the server's own):
 *   GET  userService/getUserInfoByToken                          user info of the token's user
 *   GET  appserverbase/base/home/channel/activitywindow/query    ?deviceId: the activity, once per device
 *   POST appserverbase/base/update/checkUpdate                   {currentIntVer,...}: newer version or none
 *   POST userService/resetDevice                                 {terminalId, driverMobile}
 *   POST login/base/bingdingOrUnbound                            {userUuid, deviceId, regId,...}: bind, or unbind on empty regId (no login)
 *   GET  authcenter/base/token/refreshToken                      new userJwtToken and xyxJwtToken
 *   GET  appserverbase/base/home/channel/splash/query            ?platform&channel: the channel's splash ad
 *   GET  appserverbase/base/home/notice/query                    the user's notices not yet delivered
 *   POST appserverbase/base/home/notice/read                     {messageIds}: marks them read
 *   POST appserverbase/base/driver/task/list                     {start (page, from 1), length}: the user's tasks
 *   GET  login/base/photoCode                                    ?mobile: a PNG picture code
 *   POST login/base/sendSmsCode                                  {mobile, photoCode}: sends an SMS code
 *   POST login/base/login                                        {mobile, smsCode}: the user with new tokens
 *   GET  appserverbase/base/update/download/NAME.apk             the APK of the latest version
 *   POST analytics/upload                                        analytics records (AppConfig.dataRecordUrl)
 *
 * Start: {@code BackendServer server = BackendServer.start(0);} then point AppConfig.BASE_URL at
 * {@code server.baseUrl()}; {@code server.stop()} ends it. From a shell:
 * {@code java -cp ... backend.BackendServer [port] [mobile:name ...]}.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {

    static final String DOWNLOAD_PATH = "/appserverbase/base/update/download/";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private final Map<String, Map<String, String>> usersByMobile = new LinkedHashMap<>();
    private final Map<String, String> photoCodes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Map<String, Object>> splashAds = new HashMap<>();
    private Map<String, Object> activityWindow;
    private final Set<String> activityShownTo = new HashSet<>();
    private int updateVersionCode;
    private Map<String, Object> updateModel;
    private byte[] updateApk;
    private final Map<String, List<Map<String, Object>>> notices = new HashMap<>();
    private final Set<String> deliveredNotices = new HashSet<>();
    private final Set<String> readNotices = new HashSet<>();
    private final Map<String, List<Map<String, Object>>> tasks = new HashMap<>();
    private final Map<String, Map<String, String>> pushBindings = new HashMap<>();
    private final Map<String, String> resetTerminals = new HashMap<>();
    private final List<String> analytics = new ArrayList<>();
    private int nextId = 1000;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on the port (0: any free port) and starts serving. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        for (int i = 1; i < args.length; i++) {
            String[] user = args[i].split(":", 2);
            backend.addUser(user[0], user.length > 1 ? user[1] : user[0]);
        }
        System.out.println("back end on " + backend.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- data, set by whoever starts the server ----

    /** Registers a driver who may log in with this mobile; returns the user's uuid. */
    public synchronized String addUser(String mobile, String userName) {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("userId", String.valueOf(nextId++));
        user.put("userUuid", UUID.randomUUID().toString());
        user.put("userName", userName);
        user.put("mobile", mobile);
        user.put("isVerify", "1");
        usersByMobile.put(mobile, user);
        return user.get("userUuid");
    }

    /** The code last drawn on the picture for this mobile, null when none is pending. */
    public synchronized String photoCode(String mobile) {
        return photoCodes.get(mobile);
    }

    /** The SMS code last sent to this mobile (what the phone would receive), null when none. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The user's current value of a field, e.g. "userJwtToken"; null for an unknown mobile. */
    public synchronized String userField(String mobile, String field) {
        Map<String, String> user = usersByMobile.get(mobile);
        return user == null ? null : user.get(field);
    }

    public synchronized void setSplashAd(String channel, String pic, String action, int showTime) {
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("pic", pic);
        ad.put("action", action);
        ad.put("showTime", showTime);
        splashAds.put(channel, ad);
    }

    public synchronized void setActivityWindow(String activityType, String title, String iconUrl, String linkUrl) {
        activityWindow = new LinkedHashMap<>();
        activityWindow.put("activityType", activityType);
        activityWindow.put("title", title);
        activityWindow.put("iconUrl", iconUrl);
        activityWindow.put("linkUrl", linkUrl);
        activityShownTo.clear();
    }

    /** The latest version: clients with a lower version code are offered it. */
    public synchronized void setUpdate(int versionCode, String name, String content, boolean enforce, byte[] apk) {
        updateVersionCode = versionCode;
        updateModel = new LinkedHashMap<>();
        updateModel.put("name", name);
        updateModel.put("content", content);
        updateModel.put("enforce", enforce);
        updateApk = apk;
    }

    /** Adds a notice for the driver with this mobile; returns its messageId. */
    public synchronized String addNotice(String mobile, String title, String content, String remark, int closeTime) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("messageId", "M" + nextId++);
        notice.put("title", title);
        notice.put("content", content);
        notice.put("remark", remark);
        notice.put("closeTime", closeTime);
        notices.computeIfAbsent(mobile, k -> new ArrayList<>()).add(notice);
        return (String) notice.get("messageId");
    }

    public synchronized boolean isNoticeRead(String messageId) {
        return readNotices.contains(messageId);
    }

    /** Adds an order for the driver; each via point is "code|place name". */
    public synchronized void addTask(String mobile, String orderNumber, String planStartTime, String cost, String... viaPoints) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("orderNumber", orderNumber);
        task.put("planStartTime", planStartTime);
        task.put("cost", cost);
        List<Map<String, String>> addresses = new ArrayList<>();
        for (String viaPoint : viaPoints) {
            Map<String, String> address = new HashMap<>();
            address.put("viaPoint", viaPoint);
            addresses.add(address);
        }
        task.put("taskAddressDTOList", addresses);
        tasks.computeIfAbsent(mobile, k -> new ArrayList<>()).add(task);
    }

    /** deviceId to regId of the user's push bindings. */
    public synchronized Map<String, String> pushBindings(String userUuid) {
        return new HashMap<>(pushBindings.getOrDefault(userUuid, new HashMap<>()));
    }

    /** The mobile whose reset was granted for this terminal, null when none. */
    public synchronized String resetTerminal(String terminalId) {
        return resetTerminals.get(terminalId);
    }

    /** The analytics uploads received, as the JSON texts sent. */
    public synchronized List<String> analyticsUploads() {
        return new ArrayList<>(analytics);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = readBody(exchange.getRequestBody());
            boolean post = "POST".equals(exchange.getRequestMethod());
            synchronized (this) {
                if (path.startsWith(DOWNLOAD_PATH)) {
                    download(exchange, path.substring(DOWNLOAD_PATH.length()));
                    return;
                }
                switch ((post ? "POST " : "GET ") + path) {
                    case "GET /userService/getUserInfoByToken":
                        userInfo(exchange);
                        break;
                    case "GET /appserverbase/base/home/channel/activitywindow/query":
                        activityWindow(exchange);
                        break;
                    case "POST /appserverbase/base/update/checkUpdate":
                        checkUpdate(exchange, json(body));
                        break;
                    case "POST /userService/resetDevice":
                        resetDevice(exchange, json(body));
                        break;
                    case "POST /login/base/bingdingOrUnbound":
                        bindOrUnbind(exchange, json(body));
                        break;
                    case "GET /authcenter/base/token/refreshToken":
                        refreshToken(exchange);
                        break;
                    case "GET /appserverbase/base/home/channel/splash/query":
                        splashAd(exchange);
                        break;
                    case "GET /appserverbase/base/home/notice/query":
                        homeNotices(exchange);
                        break;
                    case "POST /appserverbase/base/home/notice/read":
                        readNotices(exchange, json(body));
                        break;
                    case "POST /appserverbase/base/driver/task/list":
                        taskList(exchange, json(body));
                        break;
                    case "GET /login/base/photoCode":
                        photoCodeImage(exchange);
                        break;
                    case "POST /login/base/sendSmsCode":
                        sendSmsCode(exchange, json(body));
                        break;
                    case "POST /login/base/login":
                        login(exchange, json(body));
                        break;
                    case "POST /analytics/upload":
                        analyticsUpload(exchange, body);
                        break;
                    default:
                        send(exchange, 404, "application/json", gson.toJson(fail("404", "no such path: " + path)));
                }
            }
        } catch (JsonSyntaxException | ClassCastException | NumberFormatException e) {
            send(exchange, 400, "application/json", gson.toJson(fail("400", "bad request: " + e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private void userInfo(HttpExchange exchange) throws IOException {
        Map<String, String> user = tokenUser(exchange);
        if (user == null) {
            refuse(exchange);
            return;
        }
        Map<String, String> info = new LinkedHashMap<>(user);
        info.remove("userJwtToken");
        info.remove("xyxJwtToken");
        info.remove("serviceJwtToken");
        reply(exchange, ok(info));
    }

    private void activityWindow(HttpExchange exchange) throws IOException {
        String deviceId = query(exchange, "deviceId");
        // Each device is shown the activity once.
        if (activityWindow != null && deviceId != null && activityShownTo.add(deviceId)) {
            reply(exchange, ok(activityWindow));
        } else {
            reply(exchange, ok(null));
        }
    }

    private void checkUpdate(HttpExchange exchange, Map<String, Object> params) throws IOException {
        int current = ((Number) params.get("currentIntVer")).intValue();
        if (updateModel == null || current >= updateVersionCode) {
            reply(exchange, fail("0", "当前已是最新版本"));
            return;
        }
        Map<String, Object> model = new LinkedHashMap<>(updateModel);
        model.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + DOWNLOAD_PATH + updateModel.get("name") + ".apk");
        reply(exchange, ok(model));
    }

    private void download(HttpExchange exchange, String file) throws IOException {
        if (updateModel == null || !file.equals(updateModel.get("name") + ".apk")) {
            send(exchange, 404, "application/json", gson.toJson(fail("404", "no such file: " + file)));
            return;
        }
        send(exchange, 200, "application/vnd.android.package-archive", updateApk);
    }

    private void resetDevice(HttpExchange exchange, Map<String, Object> params) throws IOException {
        Map<String, String> user = tokenUser(exchange);
        if (user == null) {
            refuse(exchange);
            return;
        }
        String terminalId = (String) params.get("terminalId");
        String mobile = (String) params.get("driverMobile");
        if (terminalId == null || !user.get("mobile").equals(mobile)) {
            reply(exchange, fail("0", "终端与司机不匹配"));
            return;
        }
        resetTerminals.put(terminalId, mobile);
        reply(exchange, ok(terminalId));
    }

    private void bindOrUnbind(HttpExchange exchange, Map<String, Object> params) throws IOException {
        String userUuid = (String) params.get("userUuid");
        String deviceId = String.valueOf(params.get("deviceId"));
        String regId = (String) params.get("regId");
        if (usersByMobile.values().stream().noneMatch(user -> user.get("userUuid").equals(userUuid))) {
            reply(exchange, fail("0", "用户不存在"));
            return;
        }
        Map<String, String> bindings = pushBindings.computeIfAbsent(userUuid, k -> new HashMap<>());
        if (regId == null || regId.isEmpty()) {
            bindings.remove(deviceId);
        } else {
            bindings.put(deviceId, regId);
        }
        reply(exchange, ok(new HashMap<>(bindings)));
    }

    private void refreshToken(HttpExchange exchange) throws IOException {
        Map<String, String> user = tokenUser(exchange);
        if (user == null) {
            refuse(exchange);
            return;
        }
        user.put("userJwtToken", newToken());
        user.put("xyxJwtToken", newToken());
        Map<String, String> tokens = new LinkedHashMap<>();
        tokens.put("userJwtToken", user.get("userJwtToken"));
        tokens.put("xyxJwtToken", user.get("xyxJwtToken"));
        reply(exchange, ok(tokens));
    }

    private void splashAd(HttpExchange exchange) throws IOException {
        Map<String, Object> ad = "Android".equals(query(exchange, "platform")) ? splashAds.get(query(exchange, "channel")) : null;
        reply(exchange, ad == null ? fail("0", "暂无开屏广告") : ok(ad));
    }

    private void homeNotices(HttpExchange exchange) throws IOException {
        Map<String, String> user = tokenUser(exchange);
        if (user == null) {
            refuse(exchange);
            return;
        }
        // Each notice is delivered once; the app adds what it gets to its list.
        List<Map<String, Object>> fresh = new ArrayList<>();
        for (Map<String, Object> notice : notices.getOrDefault(user.get("mobile"), new ArrayList<>())) {
            String id = (String) notice.get("messageId");
            if (!readNotices.contains(id) && deliveredNotices.add(id)) {
                fresh.add(notice);
            }
        }
        reply(exchange, ok(fresh));
    }

    @SuppressWarnings("unchecked")
    private void readNotices(HttpExchange exchange, Map<String, Object> params) throws IOException {
        Map<String, String> user = tokenUser(exchange);
        if (user == null) {
            refuse(exchange);
            return;
        }
        List<Object> ids = (List<Object>) params.get("messageIds");
        List<Object> marked = new ArrayList<>();
        for (Map<String, Object> notice : notices.getOrDefault(user.get("mobile"), new ArrayList<>())) {
            Object id = notice.get("messageId");
            if (ids != null && ids.contains(id) && readNotices.add((String) id)) {
                marked.add(id);
            }
        }
        reply(exchange, ok(marked));
    }

    private void taskList(HttpExchange exchange, Map<String, Object> params) throws IOException {
        Map<String, String> user = tokenUser(exchange);
        if (user == null) {
            refuse(exchange);
            return;
        }
        int start = params.containsKey("start") ? ((Number) params.get("start")).intValue() : 1;
        int length = params.containsKey("length") ? ((Number) params.get("length")).intValue() : 10;
        List<Map<String, Object>> all = tasks.getOrDefault(user.get("mobile"), new ArrayList<>());
        int from = Math.min(Math.max(start - 1, 0) * length, all.size());
        reply(exchange, ok(new ArrayList<>(all.subList(from, Math.min(from + length, all.size())))));
    }

    private void photoCodeImage(HttpExchange exchange) throws IOException {
        String mobile = query(exchange, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            send(exchange, 400, "application/json", gson.toJson(fail("400", "手机号码不正确")));
            return;
        }
        String code = digits(4);
        photoCodes.put(mobile, code);
        send(exchange, 200, "image/png", drawPng(code));
    }

    private void sendSmsCode(HttpExchange exchange, Map<String, Object> params) throws IOException {
        String mobile = (String) params.get("mobile");
        String photoCode = (String) params.get("photoCode");
        // A picture code is good for one try.
        String expected = mobile == null ? null : photoCodes.remove(mobile);
        if (expected == null || !expected.equals(photoCode)) {
            reply(exchange, fail("0", "图形验证码错误"));
            return;
        }
        smsCodes.put(mobile, digits(6));
        reply(exchange, ok("验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7)));
    }

    private void login(HttpExchange exchange, Map<String, Object> params) throws IOException {
        String mobile = (String) params.get("mobile");
        String smsCode = (String) params.get("smsCode");
        Map<String, String> user = usersByMobile.get(mobile);
        if (user == null) {
            reply(exchange, fail("0", "该手机号未注册"));
            return;
        }
        if (smsCode == null || !smsCode.equals(smsCodes.get(mobile))) {
            reply(exchange, fail("0", "短信验证码错误"));
            return;
        }
        smsCodes.remove(mobile);
        user.put("userJwtToken", newToken());
        user.put("xyxJwtToken", newToken());
        user.put("serviceJwtToken", newToken());
        reply(exchange, ok(new LinkedHashMap<>(user)));
    }

    private void analyticsUpload(HttpExchange exchange, String body) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            if (!(gson.fromJson(body, Object.class) instanceof Map)) {
                throw new JsonSyntaxException("not a JSON object");
            }
        } catch (JsonSyntaxException e) {
            reply.put("errorCode", 400);
            reply.put("errorDescription", e.getMessage());
            send(exchange, 400, "application/json", gson.toJson(reply));
            return;
        }
        analytics.add(body);
        reply.put("errorCode", 0);
        reply.put("errorDescription", "");
        reply.put("received", analytics.size());
        send(exchange, 200, "application/json", gson.toJson(reply));
    }

    // ---- helpers ----

    /** The user whose userJwtToken and xyx_jwt both match the request's headers. */
    private Map<String, String> tokenUser(HttpExchange exchange) {
        String userToken = exchange.getRequestHeaders().getFirst("UserJwtToken");
        String xyxToken = exchange.getRequestHeaders().getFirst("xyx_jwt");
        if (userToken == null || xyxToken == null) {
            return null;
        }
        for (Map<String, String> user : usersByMobile.values()) {
            if (userToken.equals(user.get("userJwtToken")) && xyxToken.equals(user.get("xyxJwtToken"))) {
                return user;
            }
        }
        return null;
    }

    private void refuse(HttpExchange exchange) throws IOException {
        send(exchange, 401, "application/json", gson.toJson(fail("401", "登录已失效，请重新登录")));
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 1);
        result.put("code", 1);
        result.put("data", data);
        return result;
    }

    private static Map<String, Object> fail(String errCode, String errMsg) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 0);
        result.put("code", 0);
        result.put("errCode", errCode);
        result.put("errMsg", errMsg);
        return result;
    }

    private void reply(HttpExchange exchange, Map<String, Object> result) throws IOException {
        send(exchange, 200, "application/json", gson.toJson(result));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> json(String body) {
        Map<String, Object> map = gson.fromJson(body, Map.class);
        return map == null ? new HashMap<>() : map;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (URLDecoder.decode(kv[0], "UTF-8").equals(name)) {
                return kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            }
        }
        return null;
    }

    private String digits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    // ---- picture code: the digits drawn in a 3x5 font, scaled, with noise, as a grey PNG ----

    private static final String[] FONT = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private byte[] drawPng(String code) throws IOException {
        int scale = 6, width = code.length() * 4 * scale + scale, height = 7 * scale;
        byte[] pixels = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (byte) (random.nextInt(8) == 0 ? 0xB0 : 0xF0);
        }
        for (int c = 0; c < code.length(); c++) {
            String glyph = FONT[code.charAt(c) - '0'];
            for (int bit = 0; bit < 15; bit++) {
                if (glyph.charAt(bit) == '1') {
                    int x0 = scale + c * 4 * scale + (bit % 3) * scale, y0 = scale + (bit / 3) * scale;
                    for (int y = y0; y < y0 + scale; y++) {
                        for (int x = x0; x < x0 + scale; x++) {
                            pixels[y * width + x] = 0x20;
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            raw.write(pixels, y * width, width);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[]{8, 0, 0, 0, 0}); // 8-bit greyscale
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        writeInt(png, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
