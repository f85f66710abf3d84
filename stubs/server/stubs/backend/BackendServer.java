// Stand-in for the app's backend server (App.serverAddress + the paths of ApiEnum), the short-link
// service (GET_SHORT_URL), the "大玩家" coupon-data service (GET_DAWANJIA_LIST), the image and the
// download hosts, none of which can be had here. Its data file is stubs/server/data/backend.json.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * An HTTP server on 127.0.0.1 that the JVM uses as its proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=port): it answers absolute-form requests for any host, dispatching on the path,
 * so no request of the app leaves this machine.
 * Its state comes from stubs/server/data/backend.json (read from the project root, the working
 * directory: goods, ad slots, configuration, users, one agent with a two-level team, orders and a
 * money log) and changes with the requests. Repeated slashes in a path count as one ("//api/..").
 * A verify code is printed ("[BackendServer] 短信验证码 phone: code") instead of sent by SMS.
 *
 * Answers: type 0/2 entries get {"success", "message", "data"} (ReturnBean), type 1 entries the raw
 * JSON, image paths (.png/.jpg/.gif/.webp) a small PNG, .apk paths a small file.
 * Sort types (search, button goods, "大玩家" order):
 * 0/default 综合, 1/cpnprice 券额从高到低, 2/pdtbuy 券后价从低到高, 3/pdtsell 销量从高到低.
 * Lists page by minId (the 1-based position of the next item, returned as minId), pageNum or start.
 * User calls need "u" (user id) or "a" (agent id) with the token "t" of the last login.
 *
 * Seeded: USER_PHONE 13800000001 (plain user 10001), AGENT_PHONE 13800000002 (user 10002, agent 501,
 * invitation code FC8888) with first-level partners 10003, 10004 and second-level 10005, 10006.
 *
 * Methods for tests: start() (idempotent, on the port of http.proxyPort) / stop(); reset() reloads
 * the data file; verifyCode(phone) the last code sent to a phone; userToken(userId) the user's token
 * (null after logout); favorites(userId) its favourite goods ids, newest first; agentBalance(agentId);
 * agentApplications() user ids that applied; userSource(userId); inviteCode(userId);
 * shortLinkTarget(shortUrl); taoPasswordTarget(tpwd); requestCount(path).
 */
public class BackendServer implements HttpHandler {

    public static final String USER_PHONE = "13800000001";
    public static final String AGENT_PHONE = "13800000002";
    public static final long USER_ID = 10001;
    public static final long AGENT_ID = 501;

    private static final String DATA_FILE = "stubs/server/data/backend.json";
    private static final String SHORT_HOST = "http://s.findcoupons.example/";
    private static final String WEB_HOST = "http://www.findcoupons.example/";
    private static final String KEY = "stubs.backend.server";
    private static final long DAY = 24L * 3600 * 1000;

    private static BackendServer running;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer server;
    private Data data;
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, String> shortLinks = new LinkedHashMap<>();
    private final Map<String, String> taoPasswords = new HashMap<>();
    private final Map<Long, List<String>> favorites = new HashMap<>();
    private final List<Long> applications = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private long nextUserId;

    // ---- data file ----

    static class Data {
        List<Good> goods;
        Map<String, List<AdSet>> adSets;
        List<Map<String, Object>> splash;
        Map<String, List<Map<String, Object>>> config;
        List<String> shareBackgrounds;
        Map<String, Object> version;
        List<User> users;
        List<Order> orders;
        List<MoneyLine> moneyLog;
    }

    static class Good {
        String id, title, description, cid;
        double originalPrice, couponPrice, commissionRate;
        int sales, couponDays, pictures;
        boolean tmall;
        List<Integer> types;
    }

    static class AdSet {
        long id;
        List<String> goodsIds;
        int periodHours;
    }

    static class User {
        long id;
        String phoneNumber, deviceId, invitationCode, accessToken, userSource;
        Long inviterId;
        int createDaysAgo;
        Agent agent;
    }

    static class Agent {
        long id;
        double profitToSelfRate, firstLevelRate, secondLevelRate;
        String accessToken;
    }

    static class Order {
        long userId;
        double commission;
        int daysAgo;
        boolean settled;
    }

    static class MoneyLine {
        long agentId;
        String title;
        double amount;
        int daysAgo;
        Long time;
    }

    /** A failure answered as {"success":false,"message":...}. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    // ---- start, stop, state for tests ----

    public static synchronized BackendServer start() throws IOException {
        if (running != null) {
            return running;
        }
        // A server left by another class loader (another Robolectric sandbox) holds the port.
        Object other = System.getProperties().get(KEY);
        if (other != null) {
            try {
                other.getClass().getMethod("stop").invoke(other);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
        BackendServer backend = new BackendServer();
        backend.reset();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        backend.server.createContext("/", backend);
        backend.server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        backend.server.start();
        System.getProperties().put(KEY, backend);
        running = backend;
        return backend;
    }

    public void stop() {
        synchronized (BackendServer.class) {
            server.stop(0);
            System.getProperties().remove(KEY);
            running = null;
        }
    }

    public synchronized void reset() throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        for (MoneyLine line : data.moneyLog) {
            line.time = System.currentTimeMillis() - line.daysAgo * DAY;
        }
        nextUserId = 0;
        for (User user : data.users) {
            nextUserId = Math.max(nextUserId, user.id + 1);
        }
        verifyCodes.clear();
        shortLinks.clear();
        taoPasswords.clear();
        favorites.clear();
        applications.clear();
        requests.clear();
    }

    public synchronized String verifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    public synchronized String userToken(long userId) {
        User user = findUser(userId);
        return user == null ? null : user.accessToken;
    }

    public synchronized List<String> favorites(long userId) {
        return new ArrayList<>(favoritesOf(userId));
    }

    public synchronized double agentBalance(long agentId) {
        return balance(agentId);
    }

    public synchronized List<Long> agentApplications() {
        return new ArrayList<>(applications);
    }

    public synchronized String userSource(long userId) {
        return findUser(userId).userSource;
    }

    public synchronized String inviteCode(long userId) {
        return findUser(userId).invitationCode;
    }

    public synchronized String shortLinkTarget(String shortUrl) {
        return shortLinks.get(shortUrl.substring(shortUrl.lastIndexOf('/') + 1));
    }

    public synchronized String taoPasswordTarget(String tpwd) {
        return taoPasswords.get(tpwd);
    }

    public synchronized int requestCount(String path) {
        return Collections.frequency(requests, path);
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Map<String, String> params = params(exchange);
            synchronized (this) {
                requests.add(path);
            }
            // An image host serves each good's own picture; here every image path, the numbered
            // extra pictures too, gets a 16×16 square of one colour picked from the path's hash.
            if (path.endsWith(".png")) {
                type = "image/png";
                body = png(path);
            } else if (path.endsWith(".apk")) {
                type = "application/vnd.android.package-archive";
                body = ("stand-in of " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                synchronized (this) {
                    answer = answer(path, params);
                }
                if (answer == null) {
                    status = 404;
                    answer = reply(false, "接口不存在: " + path, null);
                }
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = gson.toJson(reply(false, "服务器错误", null)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> reply(boolean success, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    /** The answer of an endpoint: a ReturnBean map, or the raw JSON of the type 1 entries; null if unknown. */
    private Object answer(String path, Map<String, String> p) {
        if (path.equals("/jl_info.php")) {
            return dawanjiaList(p);
        }
        try {
            Object data = ok(path, p);
            return data == NOT_FOUND ? null : reply(true, "成功", data);
        } catch (Fail fail) {
            return reply(false, fail.getMessage(), null);
        }
    }

    private static final Object NOT_FOUND = new Object();

    private Object ok(String path, Map<String, String> p) {
        switch (path) {
            // 用户
            case "/api/user/getVerifyCode": {
                String phone = p.get("phoneNumber");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    throw new Fail("请输入正确的手机号");
                }
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                verifyCodes.put(phone, code);
                System.out.println("[BackendServer] 短信验证码 " + phone + ": " + code);
                return null;
            }
            case "/api/user/loginByPhone":
                return loginByPhone(p);
            case "/api/user/loginAsGuest": {
                String deviceId = p.get("deviceId");
                User user = null;
                for (User u : data.users) {
                    if (u.phoneNumber == null && deviceId.equals(u.deviceId)) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = newUser(null, null);
                    user.deviceId = deviceId;
                }
                user.userSource = p.get("userSource");
                return signIn(user);
            }
            case "/api/user/quit": {
                User user = user(p);
                user.accessToken = null;
                if (user.agent != null) {
                    user.agent.accessToken = null;
                }
                return null;
            }
            case "/api/user/getInfo":
                return userJson(p.containsKey("a") ? agentUser(p) : user(p));
            case "/api/user/setUserSource":
                user(p).userSource = p.get("userSource");
                return null;
            case "/api/user/getInvitationCode": {
                User user = user(p);
                if (user.invitationCode == null) {
                    user.invitationCode = "FC" + user.id;
                }
                return map("code", user.invitationCode);
            }
            // 配置
            case "/api/adConfig/getLogo":
                return data.config.get("logo");
            case "/api/adConfig/getBanner":
                return data.config.get("banners");
            case "/api/adConfig/getIcon":
                return data.config.get("icons");
            case "/api/adConfig/getHotSearch":
                return data.config.get("hotSearch");
            case "/api/adConfig/getSuspension":
                return data.config.get("suspension");
            case "/api/openAdConfig/getOpenAdConfigByType": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> ad : data.splash) {
                    if (String.valueOf(((Number) ad.get("type")).intValue()).equals(p.get("type"))) {
                        list.add(map("imageUrl", ad.get("imageUrl"), "url", ad.get("url")));
                    }
                }
                return list;
            }
            case "/api/background/getBackground": {
                List<Object> list = new ArrayList<>();
                for (String url : data.shareBackgrounds) {
                    list.add(map("imageUrl", url));
                }
                return list;
            }
            case "/api/versionlog/getNewestVersionLog":
                return data.version;
            // 广告位
            case "/api/adSet/getRushPurchases":
                return adSets("rushPurchases");
            case "/api/adSet/getDayPopupAdSet":
                return adSets("dayPopup");
            case "/api/adSet/getRecommends":
                return adSets("recommends");
            // 商品
            case "/api/goods/getGoodsByIds": {
                List<Good> list = new ArrayList<>();
                for (String id : String.valueOf(p.get("goodIds")).split(",")) {
                    Good good = findGood(id.trim());
                    if (good != null) {
                        list.add(good);
                    }
                }
                return goodsJson(page(list, intOf(p.get("pageNum"), 1), intOf(p.get("pageSize"), 10)));
            }
            case "/api/tb/bursting":
                return cursorPage(sort(withCoupon(data.goods), 3), p);
            case "/api/tb/tbGoodsSearch":
                return cursorPage(sort(withCoupon(search(p.get("keyword"))), intOf(p.get("sortType"), 0)), p);
            case "/api/tb/getIconGoodsList": {
                List<Good> list = new ArrayList<>();
                for (Good good : withCoupon(data.goods)) {
                    if (good.types.contains(intOf(p.get("type"), -1))) {
                        list.add(good);
                    }
                }
                return cursorPage(sort(list, intOf(p.get("sortType"), 0)), p);
            }
            case "/api/tb/getTbWholeNetworkItems":
                return goodsJson(page(search(p.get("keyword")), intOf(p.get("pageNum"), 1), intOf(p.get("pageSize"), 10)));
            case "/api/tb/getTaoBaoGoodsImages": {
                Good good = good(p.get("goodsId"));
                String[] images = new String[good.pictures];
                for (int i = 0; i < images.length; i++) {
                    images[i] = imageUrl(good).replace(".png", "_" + (i + 1) + ".png");
                }
                return images;
            }
            // 收藏
            case "/api/goods/checkFavorite":
                return map("collection", favoritesOf(user(p).id).contains(p.get("commodityId")));
            case "/api/goods/addFavorite": {
                List<String> list = favoritesOf(user(p).id);
                String id = good(p.get("commodityId")).id;
                list.remove(id);
                list.add(0, id);
                return map("collection", true);
            }
            case "/api/goods/delFavorite": {
                List<String> list = favoritesOf(user(p).id);
                list.removeAll(Arrays.asList(String.valueOf(p.get("commodityIds")).split(",")));
                return null;
            }
            case "/api/goods/getFavoriteGoods": {
                List<Good> list = new ArrayList<>();
                for (String id : favoritesOf(user(p).id)) {
                    list.add(findGood(id));
                }
                return goodsJson(page(list, intOf(p.get("pageNum"), 1), intOf(p.get("pageSize"), 10)));
            }
            // 分享
            case "/link/getShortLink":
                return shortLink(WEB_HOST + p.get("function") + "?" + p.get("query") + "&app=" + p.get("appName"));
            case "/api/agent/getShareParams": {
                User user = findUser(longOf(p.get("u")));
                List<Object> list = new ArrayList<>();
                for (String id : String.valueOf(p.get("commodityIds")).split(",")) {
                    Good good = good(id);
                    String couponUrl = couponUrl(good) + "&pid=mm_" + (user != null && user.agent != null ? user.agent.id : 0);
                    String page = WEB_HOST + "share/detail?" + (p.containsKey("params") ? p.get("params") + "&" : "") + "u=" + p.get("u");
                    list.add(map("couponClickUrl", couponUrl, "tpwd", taoPassword(couponUrl), "shortHref", shortLink(page)));
                }
                return list;
            }
            // 代理
            case "/api/agentApply/toAgentApply": {
                User user = user(p);
                if (user.agent != null) {
                    throw new Fail("您已经是合伙人");
                }
                if (applications.contains(user.id)) {
                    throw new Fail("申请已提交，请耐心等待审核");
                }
                applications.add(user.id);
                return null;
            }
            case "/api/order/getAgentEarningReport":
                return Collections.singletonList(earnings(agentUser(p)));
            case "/api/order/getAgentPartnerInfos":
                return team(agentUser(p), intOf(p.get("agentLevel"), 1));
            case "/api/agent/getAgentMoneyLogs": {
                Agent agent = agentUser(p).agent;
                List<MoneyLine> lines = moneyLines(agent.id);
                List<Object> list = new ArrayList<>();
                double after = balance(agent.id);
                for (int i = lines.size() - 1; i >= 0; i--) {
                    MoneyLine line = lines.get(i);
                    list.add(map("title", line.title, "amount", line.amount, "balanceMoney", round(after), "createTime", time(line.time)));
                    after -= line.amount;
                }
                return page(list, intOf(p.get("pageNum"), 1), intOf(p.get("pageSize"), 10));
            }
            // Nothing is paid to the zfbAcount given: the withdrawal is only a negative line in
            // the money log, which lowers balance at once.
            case "/api/agent/withdraw": {
                Agent agent = agentUser(p).agent;
                double amount = doubleOf(p.get("amount"));
                if (amount <= 0) {
                    throw new Fail("提现金额不正确");
                }
                if (amount > balance(agent.id) + 1e-9) {
                    throw new Fail("余额不足");
                }
                MoneyLine line = new MoneyLine();
                line.agentId = agent.id;
                line.title = "提现到支付宝 " + p.get("zfbAcount");
                line.amount = -amount;
                line.time = System.currentTimeMillis();
                data.moneyLog.add(line);
                return null;
            }
            default:
                return NOT_FOUND;
        }
    }

    // ---- users and tokens ----

    private Object loginByPhone(Map<String, String> p) {
        String phone = p.get("phoneNumber");
        String code = verifyCodes.get(phone);
        if (empty(p.get("verifyCode")) || !p.get("verifyCode").equals(code)) {
            throw new Fail("验证码错误");
        }
        verifyCodes.remove(phone);
        User user = null;
        for (User u : data.users) {
            if (phone.equals(u.phoneNumber)) {
                user = u;
            }
        }
        if (user == null) {
            Long inviter = null;
            if (!empty(p.get("invitationCode"))) {
                for (User u : data.users) {
                    if (p.get("invitationCode").equals(u.invitationCode)) {
                        inviter = u.id;
                    }
                }
                if (inviter == null) {
                    throw new Fail("邀请码不存在");
                }
            }
            user = newUser(phone, inviter);
        }
        user.userSource = p.get("userSource");
        return signIn(user);
    }

    private User newUser(String phone, Long inviter) {
        User user = new User();
        user.id = nextUserId++;
        user.phoneNumber = phone;
        user.inviterId = inviter;
        data.users.add(user);
        return user;
    }

    private Object signIn(User user) {
        user.accessToken = token();
        if (user.agent != null) {
            user.agent.accessToken = token();
        }
        return userJson(user);
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    /** The user of a "u"/"t" call; a wrong or ended token fails. */
    private User user(Map<String, String> p) {
        User user = findUser(longOf(p.get("u")));
        if (user == null || user.accessToken == null || !user.accessToken.equals(p.get("t"))) {
            throw new Fail("登录已失效，请重新登录");
        }
        return user;
    }

    /** The agent's user of an "a"/"t" call; a wrong or ended token fails. */
    private User agentUser(Map<String, String> p) {
        for (User user : data.users) {
            if (user.agent != null && String.valueOf(user.agent.id).equals(p.get("a"))) {
                if (user.agent.accessToken == null || !user.agent.accessToken.equals(p.get("t"))) {
                    break;
                }
                return user;
            }
        }
        throw new Fail("登录已失效，请重新登录");
    }

    private User findUser(long id) {
        for (User user : data.users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    private Map<String, Object> userJson(User user) {
        Map<String, Object> agent = null;
        if (user.agent != null) {
            agent = map("id", user.agent.id, "accessToken", user.agent.accessToken,
                    "balanceMoney", round(balance(user.agent.id)), "profitToSelfRate", user.agent.profitToSelfRate);
        }
        return map("id", user.id, "accessToken", user.accessToken, "phoneNumber", user.phoneNumber, "agentInfo", agent);
    }

    private List<String> favoritesOf(long userId) {
        List<String> list = favorites.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            favorites.put(userId, list);
        }
        return list;
    }

    // ---- goods ----

    private Good findGood(String id) {
        for (Good good : data.goods) {
            if (good.id.equals(id)) {
                return good;
            }
        }
        return null;
    }

    private Good good(String id) {
        Good good = findGood(id);
        if (good == null) {
            throw new Fail("商品不存在");
        }
        return good;
    }

    private List<Good> search(String keyword) {
        List<Good> list = new ArrayList<>();
        for (Good good : data.goods) {
            boolean match = true;
            for (String word : String.valueOf(keyword).trim().split("\\s+")) {
                match &= (good.title + good.description).contains(word);
            }
            if (match) {
                list.add(good);
            }
        }
        return list;
    }

    private static List<Good> withCoupon(List<Good> goods) {
        List<Good> list = new ArrayList<>();
        for (Good good : goods) {
            if (good.couponPrice > 0) {
                list.add(good);
            }
        }
        return list;
    }

    private static List<Good> sort(List<Good> goods, int sortType) {
        List<Good> list = new ArrayList<>(goods);
        if (sortType == 1) {
            list.sort(Comparator.comparingDouble((Good g) -> g.couponPrice).reversed());
        } else if (sortType == 2) {
            list.sort(Comparator.comparingDouble(BackendServer::discountPrice));
        } else if (sortType == 3) {
            list.sort(Comparator.comparingInt((Good g) -> g.sales).reversed());
        }
        return list;
    }

    private static double discountPrice(Good good) {
        return round(good.originalPrice - good.couponPrice);
    }

    private static <T> List<T> page(List<T> list, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + pageSize, list.size())));
    }

    /** A DawanjiaBean: minId is the 1-based position of the first item, answered with the next one. */
    private Object cursorPage(List<Good> list, Map<String, String> p) {
        int from = Math.max(1, intOf(p.get("minId"), 1)) - 1;
        int to = Math.min(from + intOf(p.get("pageSize"), 10), list.size());
        List<Good> goods = from < to ? list.subList(from, to) : Collections.<Good>emptyList();
        return map("minId", String.valueOf(from + goods.size() + 1), "goodsList", goodsJson(goods));
    }

    private List<Object> goodsJson(List<Good> goods) {
        long start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Object> list = new ArrayList<>();
        for (Good good : goods) {
            list.add(map("commodityId", good.id, "title", good.title, "description", good.description,
                    "imageUrl", imageUrl(good), "originalPrice", good.originalPrice, "discountPrice", discountPrice(good),
                    "couponPrice", good.couponPrice, "commission", round(discountPrice(good) * good.commissionRate / 100),
                    "sales", good.sales, "tmall", good.tmall,
                    "couponStartTime", start, "couponEndTime", start + good.couponDays * DAY));
        }
        return list;
    }

    private static String imageUrl(Good good) {
        return "http://img.findcoupons.example/goods/" + good.id + ".png";
    }

    /** GET_DAWANJIA_LIST: the goods with a coupon of category "sort", in "order", from "start". */
    private Object dawanjiaList(Map<String, String> p) {
        List<Good> list = new ArrayList<>();
        for (Good good : withCoupon(data.goods)) {
            if (good.cid.equals(p.get("sort"))) {
                list.add(good);
            }
        }
        list = sort(list, Arrays.asList("default", "cpnprice", "pdtbuy", "pdtsell").indexOf(p.get("order")));
        int from = Math.min(intOf(p.get("start"), 0), list.size());
        // The coupon service gives each coupon its own dates; here every coupon runs from today to
        // 30 days on.
        String day = LocalDate.now().toString();
        String end = LocalDate.now().plusDays(30).toString();
        List<Object> result = new ArrayList<>();
        for (Good good : list.subList(from, Math.min(from + intOf(p.get("limit"), 10), list.size()))) {
            result.add(map("pdtid", good.id, "pdttitle", good.title, "pdtdesc", good.description, "pdtpic", imageUrl(good),
                    "pdtprice", good.originalPrice, "pdtbuy", discountPrice(good), "cpnprice", good.couponPrice,
                    "pdtsell", good.sales, "pdttmall", good.tmall ? "1" : "0", "cpnstart", day, "cpnend", end,
                    "cmsrate", good.commissionRate));
        }
        return result;
    }

    private List<Object> adSets(String slot) {
        List<Object> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (AdSet set : data.adSets.get(slot)) {
            Map<String, Object> json = map("id", set.id, "goodsId", String.join(",", set.goodsIds), "endTime", 0);
            if (slot.equals("dayPopup")) {
                // a new popup each day
                json.put("id", Long.parseLong(LocalDate.now().toString().replace("-", "")) * 100 + set.id);
            }
            if (set.periodHours > 0) {
                long period = set.periodHours * 3600000L;
                json.put("endTime", today + ((now - today) / period + 1) * period);
            }
            list.add(json);
        }
        return list;
    }

    // ---- links ----

    private static String couponUrl(Good good) {
        return "http://uland.coupon-data.example/coupon/edetail?itemId=" + good.id + "&activityId="
                + Integer.toHexString(("xor" + good.id).hashCode());
    }

    /**
     * A short-link service redirects the short URL to its target; here a request for it reaches ok
     * as an unknown path and is answered 404, so only shortLinkTarget resolves it.
     */
    private String shortLink(String target) {
        for (Map.Entry<String, String> entry : shortLinks.entrySet()) {
            if (entry.getValue().equals(target)) {
                return SHORT_HOST + entry.getKey();
            }
        }
        String code = Integer.toString(46656 + shortLinks.size() * 37, 36);
        shortLinks.put(code, target);
        return SHORT_HOST + code;
    }

    private String taoPassword(String url) {
        String tpwd = "￥" + Long.toString((url.hashCode() & 0xffffffffL) + 0x100000000L, 36).toUpperCase(Locale.ROOT) + "￥";
        taoPasswords.put(tpwd, url);
        return tpwd;
    }

    // ---- agent ----

    private List<MoneyLine> moneyLines(long agentId) {
        List<MoneyLine> lines = new ArrayList<>();
        for (MoneyLine line : data.moneyLog) {
            if (line.agentId == agentId) {
                lines.add(line);
            }
        }
        lines.sort(Comparator.comparingLong(l -> l.time));
        return lines;
    }

    private double balance(long agentId) {
        double sum = 0;
        for (MoneyLine line : moneyLines(agentId)) {
            sum += line.amount;
        }
        return round(sum);
    }

    /** 1 for the agent's first-level partners, 2 for theirs, 0 for the agent, -1 for others. */
    private int level(User agentUser, User user) {
        if (user.id == agentUser.id) {
            return 0;
        }
        User inviter = user.inviterId == null ? null : findUser(user.inviterId);
        if (inviter == null) {
            return -1;
        }
        if (inviter.id == agentUser.id) {
            return 1;
        }
        return inviter.inviterId != null && inviter.inviterId == agentUser.id ? 2 : -1;
    }

    private double share(User agentUser, Order order) {
        Agent agent = agentUser.agent;
        double[] rates = {agent.profitToSelfRate, agent.firstLevelRate, agent.secondLevelRate};
        int level = level(agentUser, findUser(order.userId));
        return level < 0 ? 0 : order.commission * rates[level];
    }

    private Map<String, Object> earnings(User agentUser) {
        // [period][level]: periods month/last month balance (settled), month/yesterday/today budget
        double[][] sums = new double[5][3];
        int[] orders = new int[5];
        double total = 0;
        LocalDate today = LocalDate.now();
        for (Order order : data.orders) {
            int level = level(agentUser, findUser(order.userId));
            if (level < 0) {
                continue;
            }
            double money = share(agentUser, order);
            LocalDate day = today.minusDays(order.daysAgo);
            YearMonth month = YearMonth.from(day);
            boolean[] in = {order.settled && month.equals(YearMonth.now()), order.settled && month.equals(YearMonth.now().minusMonths(1)),
                    month.equals(YearMonth.now()), day.equals(today.minusDays(1)), day.equals(today)};
            for (int i = 0; i < 5; i++) {
                if (in[i]) {
                    sums[i][level] += money;
                    orders[i]++;
                }
            }
            if (order.settled) {
                total += money;
            }
        }
        String[] periods = {"month%sBalance", "lastMonth%sBalance", "month%sBudget", "yesterday%sBudget", "today%sBudget"};
        String[] levels = {"Self", "FirstLevel", "SecondLevel"};
        Map<String, Object> bean = new LinkedHashMap<>();
        for (int i = 0; i < 5; i++) {
            bean.put(String.format(periods[i], "Total"), money(sums[i][0] + sums[i][1] + sums[i][2]));
            for (int l = 0; l < 3; l++) {
                bean.put(String.format(periods[i], levels[l]), money(sums[i][l]));
            }
        }
        bean.put("monthOrders", orders[2]);
        bean.put("yesterdayOrders", orders[3]);
        bean.put("todayOrders", orders[4]);
        bean.put("totalMoney", round(total));
        return bean;
    }

    /** GET_AGENT_TEAM: the partners of one level (1 invited by the agent, 2 by those). */
    private List<Object> team(User agentUser, int agentLevel) {
        List<Object> list = new ArrayList<>();
        for (User user : data.users) {
            if (level(agentUser, user) != agentLevel) {
                continue;
            }
            double sum = 0;
            for (Order o : data.orders) {
                sum += o.userId == user.id ? share(agentUser, o) : 0;
            }
            String phone = user.phoneNumber == null ? "游客" : user.phoneNumber.substring(0, 3) + "****" + user.phoneNumber.substring(7);
            list.add(map("phoneNumber", phone,
                    "createTime", LocalDate.now().minusDays(user.createDaysAgo).toString(), "totalBudget", round(sum)));
        }
        return list;
    }

    // ---- helpers ----

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static int intOf(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long longOf(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double doubleOf(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(millis));
    }
}
