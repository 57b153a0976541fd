/*
 * Stand-in for the shop's own server, used by the app's tests and for running the app locally.
 * It keeps all state in memory, loaded at start from seed.json on the class path, and answers
 * the app's API from that state and what was posted. Images are placeholder PNGs under /img.
 * There is no SMS gateway: verification codes are printed to the log and kept for codeFor().
 */
package shopserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Routes each request by its path, lower-cased and with slashes trimmed at both ends:
 * apicore/ping/charge takes a JSON body, paths in routes take form fields from the query and body
 * and answer JSON, mobile/goods.php answers an HTML page, and any other path is looked up in
 * images. Route handlers, the goods page and the charge lookup run one at a time under this
 * object's lock, since all state is plain lists and counters shared by the pool's four threads.
 */
public class ShopServer {

    /**
     * Sent as retcode: OK on success, FAIL for ordinary failures, NO_MORE when a page of goods is
     * empty.
     */
    private static final int OK = 2000;
    private static final int FAIL = 4001;
    private static final int NO_MORE = 4004;
    /**
     * Goods per page in page(); page 1 covers entries 4 to 7 of the sorted list, counting from 0.
     */
    private static final int PAGE_SIZE = 4;
    private static final String AVATAR_PATH = "apicore/Uploads/Picture/201610/20161024162935426.jpg";
    /**
     * SECONDS stamps notices and orders, MINUTES board messages, and DAY gives the first eight
     * digits of an order number.
     */
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    // ---- State, in the shape of seed.json ----

    static class Seed {
        /**
         * Each list must be present in seed.json: the constructor and handlers iterate them
         * without null checks.
         */
        String servicePhone;
        List<Category> categories;
        List<Goods> goods;
        List<Banner> banners;
        List<String> cities;
        List<Region> regions;
        List<Card> warrantyCards;
        List<Shipping> shippings;
        List<User> users;
        List<Address> addresses;
        List<Favourite> favourites;
        List<CartRow> cart;
        List<Order> orders;
        List<BoardMessage> board;
        List<Notice> notices;
    }

    /**
     * parentId 0 marks a top-level category; any other value names the catId of its parent.
     */
    static class Category { int catId; int parentId; String catName; String typeImg; }

    /**
     * shopPrice is the base unit price that attribute prices add to; addTime is compared as text,
     * so it must sort as it reads; rank orders listings of any type other than 0, 1 or 2, highest
     * first.
     */
    static class Goods {
        int goodsId; int catId; String goodsName; String goodsSn;
        BigDecimal shopPrice; BigDecimal marketPrice; String goodsWeight; String addTime; int rank;
        String goodsThumb; List<String> images; String desc;
        List<AttrGroup> attrs; List<Install> installs;
    }

    static class AttrGroup { String attr; List<AttrValue> values; }

    /**
     * goodsAttrId should be unique across all groups of one goods, since attrValue returns the
     * first match it finds.
     */
    static class AttrValue { int goodsAttrId; String attrValue; BigDecimal attrPrice; }

    static class Install { int installId; String name; BigDecimal price; }

    static class Banner { String adCode; int goodsId; String adLink; }

    static class Region { int regionId; int parentId; String regionName; }

    static class Card { int cardId; String cardName; BigDecimal cardFee; }

    static class Shipping { int shippingId; String shippingName; }

    /**
     * newUser fills unset text fields with empty strings; QQ and WeChat users get an empty mobile
     * and password, so loginPw cannot reach them, as need rejects an empty mobile_phone.
     */
    static class User {
        int userId; String mobilePhone; String password; String nickname; String sex; String email;
        String qqOpenid; String wxCode; String headimgurl;
    }

    /**
     * province, city and district are region ids; 0 means none was given.
     */
    static class Address {
        int addressId; int userId; String consignee; String mobile;
        int province; int city; int district; String address; boolean isDefault;
    }

    static class Favourite { int userId; int goodsId; }

    /**
     * attrIds are kept sorted and without repeats so that equal choices compare equal; goodsPrice
     * is the unit price fixed when the row was made.
     */
    static class CartRow { int recId; int userId; int goodsId; List<Integer> attrIds; BigDecimal goodsPrice; int goodsNumber; }

    /**
     * Statuses are digit strings: payStatus "0" is set by newOrder and is the only status that can
     * be deleted or charged; confirmReceipt needs payStatus "2" and shippingStatus "1" and moves
     * shipping to "2"; commentStatus turns "1" once commented.
     */
    static class Order {
        int orderId; String orderSn; int userId; int addressId; BigDecimal orderAmount; String addTime;
        String payStatus; String shippingStatus; String commentStatus; List<OrderItem> items;
    }

    /**
     * Keeps name, unit price and attribute text as they were at order time; allOrders still lists
     * the item if its goods is gone, with an empty thumbnail.
     */
    static class OrderItem { int goodsId; String goodsName; BigDecimal goodsPrice; int goodsNumber; String goodsAttr; }

    /**
     * msgType "1" marks the user's own message; board shows any other type under a fixed service
     * name.
     */
    static class BoardMessage { int userId; String msgType; String msgTime; String msgContent; }

    static class Notice { int userId; String emailContent; String lastSend; }

    /** A failure reply: thrown by a handler, turned into {"retcode": code, "msg": msg}. */
    static class Fail extends RuntimeException {
        /**
         * handle turns a Fail thrown from a route into that reply with HTTP status 200, so clients
         * must read retcode to see the failure.
         */
        final int code;
        Fail(String msg) { this(FAIL, msg); }
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** A posted request: its form fields and the Host it came to. */
    static class Req {
        /**
         * Query fields are parsed first and body fields second, so a body field overrides a query
         * field of the same name.
         */
        final Map<String, String> fields = new HashMap<>();
        String host;

        /**
         * A missing field reads as empty and values are trimmed, so a field of only spaces counts
         * as missing for need.
         */
        String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }

        String need(String name) {
            String v = get(name);
            if (v.isEmpty()) throw new Fail("缺少参数");
            return v;
        }

        /**
         * Non-numeric text gives a Fail with a parameter error rather than a
         * NumberFormatException.
         */
        int needInt(String name) {
            return toInt(need(name));
        }
    }

    /**
     * All shop state; handlers change it in place, and nothing writes it back to seed.json.
     */
    private final Seed data;
    /**
     * Keyed by lower-cased path, so names match regardless of case: apicore/index/sendVerCode is
     * found under apicore/index/sendvercode.
     */
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    /**
     * Request path to file name under /img on the class path; goods paths keep only their last
     * segment, so two goods images with the same file name share one file.
     */
    private final Map<String, String> images = new HashMap<>();
    /**
     * Latest code per mobile: a new request replaces the old one, and checkCode leaves it in
     * place, so one code serves several checks.
     */
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<Map<String, String>> comments = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * Next ids to hand out, one past the largest seed id; handlers read and increment them under
     * the server lock.
     */
    private int nextUserId, nextAddressId, nextRecId, nextOrderId;
    private HttpServer server;
    private ExecutorService executor;

    private ShopServer(Seed data) {
        this.data = data;
        // orElse(0) makes the first id 1 for an empty list; with seed users 1 to 5 the next user
        // gets 6.
        nextUserId = 1 + data.users.stream().mapToInt(u -> u.userId).max().orElse(0);
        nextAddressId = 1 + data.addresses.stream().mapToInt(a -> a.addressId).max().orElse(0);
        nextRecId = 1 + data.cart.stream().mapToInt(c -> c.recId).max().orElse(0);
        nextOrderId = 1 + data.orders.stream().mapToInt(o -> o.orderId).max().orElse(0);
        for (Goods g : data.goods) {
            images.put(g.goodsThumb, fileName(g.goodsThumb));
            for (String img : g.images) images.put(img, fileName(img));
        }
        // Banner and category entries hold only a file name, so the served path adds a fixed
        // folder in front of it.
        for (Banner b : data.banners) images.put("mobile/data/afficheimg/" + b.adCode, b.adCode);
        for (Category c : data.categories) images.put("mobile/data/catthumb/" + c.typeImg, c.typeImg);
        images.put(AVATAR_PATH, "avatar.png");
        addRoutes();
    }

    // ---- Public API ----

    public static ShopServer start(int port) throws IOException {
        // seed.json keys are the snake_case forms of the Seed fields, e.g. goods_thumb for
        // goodsThumb and warranty_cards for warrantyCards.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Seed seed;
        try (InputStream in = ShopServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json not found on the class path");
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        ShopServer shop = new ShopServer(seed);
        // Binds the loopback address only; port 0 picks a free port, which port() then reports.
        shop.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Four worker threads share this object, hence the synchronized blocks in handle, charge
        // and codeFor.
        shop.executor = Executors.newFixedThreadPool(4);
        shop.server.setExecutor(shop.executor);
        shop.server.createContext("/", shop::handle);
        shop.server.start();
        return shop;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * stop(0) closes without waiting for open exchanges; shutdownNow then interrupts the workers.
     */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Synchronized because sendVerCode writes codes on a worker thread; gives null when no code
     * was sent for the mobile.
     */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        // Port from the first argument, 8080 without one; a non-number throws
        // NumberFormatException.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer shop = start(port);
        System.out.println("Shop server stand-in serving http://127.0.0.1:" + shop.port() + "/");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // All leading and trailing slashes are stripped next, so /apicore/index/cart/ and
            // apicore/index/cart give the same key.
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            // The key is lower-cased for the routes, but images are looked up by the path with its
            // case kept.
            String key = path.toLowerCase(Locale.ROOT);
            byte[] body = ex.getRequestBody().readAllBytes();
            Function<Req, JsonObject> route = routes.get(key);
            // Checked before routes because this body is JSON rather than form fields.
            if (key.equals("apicore/ping/charge")) {
                charge(ex, new String(body, StandardCharsets.UTF_8));
            } else if (route != null) {
                Req req = new Req();
                req.host = ex.getRequestHeaders().getFirst("Host");
                if (req.host == null) req.host = "127.0.0.1:" + port();
                parseForm(ex.getRequestURI().getRawQuery(), req.fields);
                parseForm(new String(body, StandardCharsets.UTF_8), req.fields);
                JsonObject reply;
                // One request changes state at a time; the reply is built inside the lock and sent
                // outside it, so a slow client does not hold the lock.
                synchronized (this) {
                    try {
                        reply = route.apply(req);
                    } catch (Fail f) {
                        reply = new JsonObject();
                        reply.addProperty("retcode", f.code);
                        reply.addProperty("msg", f.getMessage());
                    }
                }
                // Failures are HTTP 200 too; only retcode tells them apart.
                send(ex, 200, "application/json; charset=utf-8", reply.toString());
            } else if (key.equals("mobile/goods.php")) {
                Map<String, String> query = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), query);
                String page;
                synchronized (this) {
                    // goodsPage gives null for a missing, non-numeric or unknown id, which becomes
                    // the 404 page.
                    page = goodsPage(query.get("id"));
                }
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        page == null ? "<html><body>商品不存在</body></html>" : page);
            } else {
                byte[] png = null;
                // A path not registered in images, or registered with no file under /img, gets
                // 404.
                String file = images.get(path);
                if (file != null) {
                    try (InputStream in = ShopServer.class.getResourceAsStream("/img/" + file)) {
                        if (in != null) png = in.readAllBytes();
                    }
                }
                if (png == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "Not found");
                } else {
                    send(ex, 200, "image/png", png);
                }
            }
        } catch (RuntimeException e) {
            // Any other RuntimeException, such as one from a null lookup, is logged and answered
            // 500; an IOException is not caught here and passes up.
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "Server error");
        } finally {
            // Closing in finally ends the exchange on every branch, the 500 one included.
            ex.close();
        }
    }

    /**
     * Splits on & and then on the first =, so a=b=c gives a → b=c and a bare name gets an empty
     * value; a later repeat of a name overwrites the earlier value.
     */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // URLDecoder turns + into a space; a malformed % sequence throws
                // IllegalArgumentException, and only that pair is dropped.
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // Not form data (e.g. a JSON body): ignore this part.
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is the byte count, not the character count: 元 is one char but three UTF-8
        // bytes.
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    // ---- Reply helpers ----

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("retcode", OK);
        reply.addProperty("msg", msg);
        // data is left out altogether when null, as in plain acknowledgements.
        if (data != null) reply.add("data", data);
        return reply;
    }

    private static JsonObject ok(String msg) {
        return ok(msg, null);
    }

    /** An object from name/value pairs; values other than JSON elements are sent as strings. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        // Pairs alternate name and value, so the count must be even; numbers go out as strings, so
        // ids reach the client as "6", not 6.
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof BigDecimal) {
                // Money always has two decimals: 1299 becomes "1299.00".
                o.addProperty((String) pairs[i], money((BigDecimal) v));
            } else {
                // null gives an empty string, not the text null.
                o.addProperty((String) pairs[i], v == null ? "" : String.valueOf(v));
            }
        }
        return o;
    }

    private static String money(BigDecimal amount) {
        // HALF_UP: 12.345 gives 12.35 and 12.344 gives 12.34; toPlainString avoids forms like
        // 1E+3.
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int toInt(String text) {
        try {
            // Surrounding spaces are allowed; "12a", an empty string or a value beyond int range
            // all give a Fail.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数错误");
        }
    }

    private static String fileName(String path) {
        // Everything after the last slash, or the whole path if there is none: a/b/c.png gives
        // c.png.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String now(DateTimeFormatter format) {
        // Uses the server's default time zone.
        return LocalDateTime.now().format(format);
    }

    // ---- Look-ups ----

    private User user(int userId) {
        // Linear scans that give null when absent; each caller decides whether that is a Fail.
        for (User u : data.users) if (u.userId == userId) return u;
        return null;
    }

    private User loggedIn(Req req) {
        // user_id must be present and numeric; an id with no user gives the login-required Fail.
        User u = user(toInt(req.need("user_id")));
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    private Goods goods(int goodsId) {
        for (Goods g : data.goods) if (g.goodsId == goodsId) return g;
        return null;
    }

    private Goods knownGoods(Req req) {
        Goods g = goods(req.needInt("goods_id"));
        if (g == null) throw new Fail("商品不存在");
        return g;
    }

    private Region region(int regionId) {
        for (Region r : data.regions) if (r.regionId == regionId) return r;
        return null;
    }

    private Address address(int addressId) {
        for (Address a : data.addresses) if (a.addressId == addressId) return a;
        return null;
    }

    private Order order(int orderId) {
        for (Order o : data.orders) if (o.orderId == orderId) return o;
        return null;
    }

    private JsonObject userJson(User u) {
        return obj("user_id", u.userId, "sex", u.sex, "nickname", u.nickname, "mobile_phone", u.mobilePhone);
    }

    private JsonObject goodsJson(Goods g, boolean withMarketPrice) {
        JsonObject o = obj("goods_id", g.goodsId, "goods_name", g.goodsName, "shop_price", g.shopPrice);
        // Only paged listings carry the market price; new goods and favourites leave it out.
        if (withMarketPrice) o.addProperty("market_price", money(g.marketPrice));
        o.addProperty("goods_thumb", g.goodsThumb);
        return o;
    }

    /** Ids like "12,3", "," or "12," checked against the goods' attribute values, sorted. */
    private static List<Integer> attrIds(Goods g, String text) {
        List<Integer> ids = new ArrayList<>();
        // For "12, 3,12": blank parts are skipped, toInt trims " 3", the repeated 12 is dropped
        // and the result is [3, 12]; one id outside this goods' values fails the whole call.
        for (String part : text.split(",")) {
            if (part.isBlank()) continue;
            int id = toInt(part);
            if (attrValue(g, id) == null) throw new Fail("商品属性错误");
            if (!ids.contains(id)) ids.add(id);
        }
        // Sorting makes the list a canonical key, so cartAdd treats "3,12" and "12,3" as the same
        // row.
        ids.sort(null);
        return ids;
    }

    private static AttrValue attrValue(Goods g, int goodsAttrId) {
        for (AttrGroup group : g.attrs) {
            for (AttrValue v : group.values) if (v.goodsAttrId == goodsAttrId) return v;
        }
        return null;
    }

    /**
     * Shop price plus each chosen value's attrPrice, e.g. 1299.00 + 100.00 + 0.00 = 1399.00; ids
     * must already have passed attrIds, since attrValue gives null for an unknown one.
     */
    private static BigDecimal unitPrice(Goods g, List<Integer> ids) {
        BigDecimal price = g.shopPrice;
        for (int id : ids) price = price.add(attrValue(g, id).attrPrice);
        return price;
    }

    /**
     * Chosen value names joined by single spaces in id order; empty when nothing was chosen.
     */
    private static String attrText(Goods g, List<Integer> ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids) names.add(attrValue(g, id).attrValue);
        return String.join(" ", names);
    }

    /**
     * messages() lists these newest first for the user.
     */
    private void notice(int userId, String text) {
        Notice n = new Notice();
        n.userId = userId;
        n.emailContent = text;
        n.lastSend = now(SECONDS);
        data.notices.add(n);
    }

    // ---- Routes ----

    private void route(String path, Function<Req, JsonObject> handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    /**
     * Each path here is one API call; the charge call and the goods page are dispatched in handle
     * instead.
     */
    private void addRoutes() {
        route("apicore/index/login_pw", this::loginPw);
        route("apicore/index/register", this::register);
        route("apicore/index/get_user_info_qq", this::loginQq);
        route("apicore/index/get_user_info_wx", this::loginWx);
        route("apicore/index/sendVerCode", this::sendVerCode);
        route("apicore/index/find_password", this::findPassword);
        route("apicore/index/Modify_password", this::modifyPassword);
        route("apicore/index/modify_nickname", this::modifyNickname);
        route("apicore/index/updateEmail", this::updateEmail);
        route("apicore/index/feedback", this::feedback);
        route("apicore/index/phone", req -> ok("获取成功", obj("value", data.servicePhone)));
        route("apicore/index/message", this::messages);
        route("apicore/index/get_banner", this::banners);
        route("apicore/index/category", this::category);
        route("apicore/index/sort", this::sort);
        route("apicore/index/get_goods_new", this::newGoods);
        route("apicore/index/get_city", this::cities);
        route("apicore/index/get_fenlei_goods", this::categoryGoods);
        route("apicore/index/search", this::search);
        route("apicore/index/goods_xiangqing", this::goodsDetail);
        route("apicore/index/goods_attr", this::goodsAttr);
        route("apicore/index/warranty_card", this::warrantyCards);
        route("apicore/index/install", this::installs);
        route("apicore/index/collect", this::collect);
        route("apicore/index/collect_list", this::collectList);
        route("apicore/index/collect_delete", this::collectDelete);
        route("apicore/index/cartadd", this::cartAdd);
        route("apicore/index/cart", this::cart);
        route("apicore/index/cart_num", this::cartNum);
        route("apicore/index/cart_delete", this::cartDelete);
        route("apicore/index/order_li", this::orderNow);
        route("apicore/index/order", this::orderFromCart);
        route("apicore/index/allorder", this::allOrders);
        route("apicore/index/order_delete", this::orderDelete);
        route("apicore/index/confirm_receipt", this::confirmReceipt);
        route("apicore/index/comment", this::comment);
        route("apicore/index/express_delivery", this::shippings);
        route("apicore/index/address", this::addresses);
        route("apicore/index/add_address", this::addAddress);
        route("apicore/index/save_address", this::saveAddress);
        route("apicore/index/delete_address", this::deleteAddress);
        route("apicore/index/myaddress", this::defaultAddress);
        route("apicore/index/address_city_classification", this::regions);
        route("apicore/index/lyb", this::board);
        route("apicore/index/lyb_add", this::boardAdd);
    }

    // ---- Users and codes ----

    private User userByMobile(String mobile) {
        for (User u : data.users) if (mobile.equals(u.mobilePhone)) return u;
        return null;
    }

    /**
     * Takes the next id and appends the user at once; sex starts as "0".
     */
    private User newUser(String mobile, String password, String nickname) {
        User u = new User();
        u.userId = nextUserId++;
        u.mobilePhone = mobile;
        u.password = password;
        u.nickname = nickname;
        u.sex = "0";
        u.email = "";
        u.qqOpenid = "";
        u.wxCode = "";
        u.headimgurl = "";
        data.users.add(u);
        return u;
    }

    private JsonObject loginPw(Req req) {
        String mobile = req.need("mobile_phone");
        String password = req.need("password");
        // An unknown mobile and a wrong password fail with different messages.
        User u = userByMobile(mobile);
        if (u == null) throw new Fail("用户不存在");
        if (!u.password.equals(password)) throw new Fail("密码错误");
        return ok("登录成功", userJson(u));
    }

    private JsonObject register(Req req) {
        String mobile = req.need("mobile_phone");
        String password = req.need("password");
        if (userByMobile(mobile) != null) throw new Fail("该手机号已注册");
        // The mobile also becomes the first nickname.
        return ok("注册成功", userJson(newUser(mobile, password, mobile)));
    }

    /**
     * A known openid returns that user, whatever nickname is sent; an unknown one creates a user
     * named by the nickname or a default, with no mobile or password.
     */
    private JsonObject loginQq(Req req) {
        String openid = req.need("openid");
        for (User u : data.users) if (openid.equals(u.qqOpenid)) return ok("登录成功", userJson(u));
        String nickname = req.get("nickname");
        User u = newUser("", "", nickname.isEmpty() ? "QQ用户" : nickname);
        u.qqOpenid = openid;
        u.headimgurl = req.get("headimgurl");
        return ok("登录成功", userJson(u));
    }

    /**
     * The code itself is the key: signing in again with the same code finds the same user, while a
     * new code makes a new user.
     */
    private JsonObject loginWx(Req req) {
        String code = req.need("code");
        for (User u : data.users) if (code.equals(u.wxCode)) return ok("登录成功", userJson(u));
        User u = newUser("", "", "微信用户");
        u.wxCode = code;
        return ok("登录成功", userJson(u));
    }

    private JsonObject sendVerCode(Req req) {
        String mobile = req.need("mobile");
        // Six digits with leading zeros: nextInt(1000000) gives 0 to 999999, and 42 becomes
        // "000042".
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[ShopServer] verification code for " + mobile + ": " + code);
        return ok("验证码已发送");
    }

    /**
     * Compares with the latest code for the mobile; with none sent, code.equals(null) is false, so
     * it fails.
     */
    private void checkCode(String mobile, String code) {
        if (!code.equals(codes.get(mobile))) throw new Fail("验证码错误");
    }

    /**
     * The code is checked before the user is looked up, so a wrong code fails even for an unknown
     * mobile.
     */
    private JsonObject findPassword(Req req) {
        String mobile = req.need("mobile");
        String code = req.need("code");
        String password = req.need("password");
        checkCode(mobile, code);
        User u = userByMobile(mobile);
        if (u == null) throw new Fail("用户不存在");
        u.password = password;
        return ok("密码重置成功");
    }

    /**
     * All five fields must be present before the user is checked, so a missing field fails first
     * even for an unknown user; success also adds a notice.
     */
    private JsonObject modifyPassword(Req req) {
        User u = user(req.needInt("user_id"));
        String oldPassword = req.need("oldpassword");
        String password = req.need("password");
        String code = req.need("code");
        String mobile = req.need("mobile");
        if (u == null) throw new Fail("用户不存在");
        if (!u.password.equals(oldPassword)) throw new Fail("原密码错误");
        checkCode(mobile, code);
        u.password = password;
        notice(u.userId, "您的密码已修改");
        return ok("修改成功");
    }

    private JsonObject modifyNickname(Req req) {
        User u = user(req.needInt("user_id"));
        String nickname = req.need("user_name");
        if (u == null) throw new Fail("用户不存在");
        u.nickname = nickname;
        return ok("修改成功");
    }

    private JsonObject updateEmail(Req req) {
        User u = user(req.needInt("user_id"));
        String email = req.need("email");
        if (u == null) throw new Fail("用户不存在");
        u.email = email;
        return ok("修改成功");
    }

    /**
     * Only content is required; the other fields are kept as sent, empty when missing.
     */
    private JsonObject feedback(Req req) {
        if (req.get("content").isEmpty()) throw new Fail("反馈内容不能为空");
        Map<String, String> row = new HashMap<>();
        for (String name : new String[] {"user_id", "user_name", "email", "content"}) row.put(name, req.get(name));
        feedbacks.add(row);
        return ok("感谢您的反馈");
    }

    private JsonObject messages(Req req) {
        int userId = req.needInt("user_id");
        JsonArray list = new JsonArray();
        // Notices are appended, so walking backwards lists the newest first.
        for (int i = data.notices.size() - 1; i >= 0; i--) {
            Notice n = data.notices.get(i);
            if (n.userId == userId) list.add(obj("email_content", n.emailContent, "last_send", n.lastSend));
        }
        return ok("获取成功", list);
    }

    // ---- Catalogue ----

    private JsonObject banners(Req req) {
        JsonArray list = new JsonArray();
        for (Banner b : data.banners) {
            String link = b.goodsId > 0 ? "http://" + req.host + "/mobile/goods.php?id=" + b.goodsId : b.adLink;
            list.add(obj("ad_code", b.adCode, "ad_link", link));
        }
        return ok("获取成功", list);
    }

    private JsonObject category(Req req) {
        JsonArray list = new JsonArray();
        for (Category c : data.categories) {
            if (c.parentId == 0) list.add(obj("cat_id", c.catId, "cat_name", c.catName, "type_img", c.typeImg));
        }
        return ok("获取成功", list);
    }

    /**
     * Each top category with its direct children under "two"; deeper levels are not listed.
     */
    private JsonObject sort(Req req) {
        JsonArray list = new JsonArray();
        for (Category top : data.categories) {
            if (top.parentId != 0) continue;
            JsonArray two = new JsonArray();
            for (Category c : data.categories) {
                if (c.parentId == top.catId) two.add(obj("cat_id", c.catId, "cat_name", c.catName, "type_img", c.typeImg));
            }
            list.add(obj("cat_id", top.catId, "cat_name", top.catName, "two", two));
        }
        return ok("获取成功", list);
    }

    private JsonObject newGoods(Req req) {
        List<Goods> goods = new ArrayList<>(data.goods);
        // Newest first by addTime text; equal times keep seed order, since List.sort is stable.
        goods.sort(Comparator.comparing((Goods g) -> g.addTime).reversed());
        JsonArray list = new JsonArray();
        for (Goods g : goods) list.add(goodsJson(g, false));
        return ok("获取成功", list);
    }

    private JsonObject cities(Req req) {
        JsonArray list = new JsonArray();
        for (String name : data.cities) list.add(obj("region_name", name));
        return ok("获取成功", list);
    }

    /** One page of goods, or a failure when the page holds none. */
    private JsonObject page(List<Goods> goods, Req req) {
        String pageText = req.get("page");
        // page counts from 0 and defaults to 0; a negative page reads as 0.
        int page = pageText.isEmpty() ? 0 : toInt(pageText);
        int from = Math.max(page, 0) * PAGE_SIZE;
        // With 10 goods, page 2 holds entries 8 and 9 and page 3 fails; page 0 of an empty list
        // and a page past the end fail with different messages but the same NO_MORE code.
        if (from >= goods.size()) throw new Fail(NO_MORE, page > 0 ? "已经是最后一页" : "没有更多商品");
        JsonArray list = new JsonArray();
        // The end is clamped, so the last page can be short.
        for (Goods g : goods.subList(from, Math.min(from + PAGE_SIZE, goods.size()))) list.add(goodsJson(g, true));
        return ok("获取成功", list);
    }

    private JsonObject categoryGoods(Req req) {
        int catId = req.needInt("cat_id");
        String typeText = req.get("type");
        // type 0 or missing sorts by price ascending, 1 oldest first, 2 newest first, anything
        // else by rank descending; ties always go by goods id ascending.
        int type = typeText.isEmpty() ? 0 : toInt(typeText);
        Set<Integer> cats = new HashSet<>();
        cats.add(catId);
        // The category and its direct children only, not grandchildren.
        for (Category c : data.categories) if (c.parentId == catId) cats.add(c.catId);
        List<Goods> goods = new ArrayList<>();
        for (Goods g : data.goods) if (cats.contains(g.catId)) goods.add(g);
        Comparator<Goods> byId = Comparator.comparingInt(g -> g.goodsId);
        if (type == 0) goods.sort(Comparator.comparing((Goods g) -> g.shopPrice).thenComparing(byId));
        else if (type == 1) goods.sort(Comparator.comparing((Goods g) -> g.addTime).thenComparing(byId));
        else if (type == 2) goods.sort(Comparator.comparing((Goods g) -> g.addTime).reversed().thenComparing(byId));
        else goods.sort(Comparator.comparingInt((Goods g) -> -g.rank).thenComparing(byId));
        return page(goods, req);
    }

    private JsonObject search(Req req) {
        // need has trimmed the text, so no word is empty; goods match only when the name contains
        // every word, ignoring case, e.g. "tv 55" matches "55 inch TV".
        String[] words = req.need("keywords").toLowerCase(Locale.ROOT).split("\\s+");
        List<Goods> goods = new ArrayList<>();
        for (Goods g : data.goods) {
            boolean all = true;
            for (String w : words) if (!g.goodsName.toLowerCase(Locale.ROOT).contains(w)) all = false;
            if (all) goods.add(g);
        }
        goods.sort(Comparator.comparingInt(g -> g.goodsId));
        return page(goods, req);
    }

    private JsonObject goodsDetail(Req req) {
        Goods g = knownGoods(req);
        JsonArray photos = new JsonArray();
        for (String img : g.images) photos.add(obj("img_url", img));
        JsonArray list = new JsonArray();
        // is_shipping is "1" exactly when the goods has install options; the single detail object
        // is wrapped in an array.
        list.add(obj("goods_id", g.goodsId, "goods_name", g.goodsName, "goods_sn", g.goodsSn,
                "goods_thumb", g.goodsThumb, "market_price", g.marketPrice, "shop_price", g.shopPrice,
                "goods_weight", g.goodsWeight, "is_shipping", g.installs.isEmpty() ? "0" : "1",
                "goods_images", photos));
        return ok("获取成功", list);
    }

    private JsonObject goodsAttr(Req req) {
        Goods g = knownGoods(req);
        JsonArray list = new JsonArray();
        for (AttrGroup group : g.attrs) {
            JsonArray values = new JsonArray();
            for (AttrValue v : group.values) {
                values.add(obj("goods_attr_id", v.goodsAttrId, "attr_value", v.attrValue, "attr_price", v.attrPrice));
            }
            list.add(obj("attr", group.attr, "goods_attr", values));
        }
        return ok("获取成功", list);
    }

    private JsonObject warrantyCards(Req req) {
        JsonArray list = new JsonArray();
        for (Card c : data.warrantyCards) list.add(obj("card_id", c.cardId, "card_name", c.cardName, "card_fee", c.cardFee));
        return ok("获取成功", list);
    }

    private JsonObject installs(Req req) {
        Goods g = knownGoods(req);
        JsonArray list = new JsonArray();
        for (Install i : g.installs) list.add(obj("install_id", i.installId, "name", i.name, "price", i.price));
        return ok("获取成功", list);
    }

    private String goodsPage(String id) {
        Goods g;
        try {
            g = id == null ? null : goods(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            g = null;
        }
        if (g == null) return null;
        // The image src starts at the server root, so handle serves it from images under the
        // goods' thumbnail path.
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + g.goodsName + "</title></head>\n<body>\n"
                + "<h1>" + g.goodsName + "</h1>\n"
                + "<img src=\"/" + g.goodsThumb + "\" alt=\"\">\n"
                + "<p>本店价：￥" + money(g.shopPrice) + "　市场价：￥" + money(g.marketPrice) + "</p>\n"
                + "<p>" + g.desc + "</p>\n</body></html>\n";
    }

    // ---- Favourites and cart ----

    private JsonObject collect(Req req) {
        // Adding the same favourite twice also succeeds, without a second row.
        User u = loggedIn(req);
        Goods g = knownGoods(req);
        for (Favourite f : data.favourites) {
            if (f.userId == u.userId && f.goodsId == g.goodsId) return ok("收藏成功");
        }
        Favourite f = new Favourite();
        f.userId = u.userId;
        f.goodsId = g.goodsId;
        data.favourites.add(f);
        return ok("收藏成功");
    }

    private JsonObject collectList(Req req) {
        // The user need not exist: an unknown id gives an empty list.
        int userId = req.needInt("user_id");
        JsonArray list = new JsonArray();
        // Favourites whose goods is gone are skipped; the rest follow the order they were added.
        for (Favourite f : data.favourites) {
            Goods g = goods(f.goodsId);
            if (f.userId == userId && g != null) list.add(goodsJson(g, false));
        }
        return ok("获取成功", list);
    }

    private JsonObject collectDelete(Req req) {
        int userId = req.needInt("user_id");
        int goodsId = req.needInt("goods_id");
        // removeIf reports whether any row matched; none gives a Fail.
        if (!data.favourites.removeIf(f -> f.userId == userId && f.goodsId == goodsId)) throw new Fail("收藏不存在");
        return ok("删除成功");
    }

    private CartRow cartRow(Req req) {
        int recId = req.needInt("rec_id");
        for (CartRow row : data.cart) if (row.recId == recId) return row;
        throw new Fail("购物车中没有该商品");
    }

    private JsonObject cartAdd(Req req) {
        // A missing user_id becomes 0, which fails as not logged in rather than as a missing field
        // unless a user has id 0.
        User u = user(toInt(req.get("user_id").isEmpty() ? "0" : req.get("user_id")));
        if (u == null) throw new Fail("请先登录");
        Goods g = knownGoods(req);
        String numberText = req.get("goods_number");
        int number = numberText.isEmpty() ? 1 : toInt(numberText);
        if (number < 1) throw new Fail("数量不能小于1");
        List<Integer> ids = attrIds(g, req.get("goods_attr_id"));
        for (CartRow row : data.cart) {
            // The same user, goods and attribute list merge into one row by adding the count; the
            // row keeps the price it was made with.
            if (row.userId == u.userId && row.goodsId == g.goodsId && row.attrIds.equals(ids)) {
                row.goodsNumber += number;
                return ok("加入购物车成功");
            }
        }
        CartRow row = new CartRow();
        row.recId = nextRecId++;
        row.userId = u.userId;
        row.goodsId = g.goodsId;
        row.attrIds = ids;
        row.goodsPrice = unitPrice(g, ids);
        row.goodsNumber = number;
        data.cart.add(row);
        return ok("加入购物车成功");
    }

    private JsonObject cart(Req req) {
        int userId = req.needInt("user_id");
        JsonArray list = new JsonArray();
        for (CartRow row : data.cart) {
            if (row.userId != userId) continue;
            Goods g = goods(row.goodsId);
            list.add(obj("rec_id", row.recId, "goods_id", g.goodsId, "goods_name", g.goodsName,
                    "goods_price", row.goodsPrice, "goods_number", row.goodsNumber,
                    "goods_attr", attrText(g, row.attrIds), "goods_thumb", g.goodsThumb));
        }
        return ok("获取成功", list);
    }

    /**
     * Sets the count rather than adding to it; it must stay at least 1, so removing a row takes
     * cart_delete.
     */
    private JsonObject cartNum(Req req) {
        CartRow row = cartRow(req);
        int number = req.needInt("goods_number");
        if (number < 1) throw new Fail("数量不能小于1");
        row.goodsNumber = number;
        return ok("修改成功");
    }

    private JsonObject cartDelete(Req req) {
        // cartRow fails for an unknown rec_id before remove is reached.
        data.cart.remove(cartRow(req));
        return ok("删除成功");
    }

    // ---- Orders ----

    private JsonObject newOrder(User u, Req req, List<OrderItem> items) {
        Order o = new Order();
        o.orderId = nextOrderId++;
        // Eight date digits followed by the id padded to five, e.g. id 12 ends in 00012; ids above
        // 99999 make the number longer.
        o.orderSn = now(DAY) + String.format("%05d", o.orderId);
        o.userId = u.userId;
        String addressId = req.get("address_id");
        // A missing address_id gives 0.
        o.addressId = addressId.isEmpty() ? 0 : toInt(addressId);
        o.orderAmount = BigDecimal.ZERO;
        // Sum of unit price times count, rounded once at the end: 2 × 1399.00 + 1 × 59.90 =
        // 2857.90.
        for (OrderItem item : items) o.orderAmount = o.orderAmount.add(item.goodsPrice.multiply(BigDecimal.valueOf(item.goodsNumber)));
        o.orderAmount = o.orderAmount.setScale(2, RoundingMode.HALF_UP);
        o.addTime = now(SECONDS);
        o.payStatus = "0";
        o.shippingStatus = "0";
        o.commentStatus = "0";
        o.items = items;
        data.orders.add(o);
        notice(u.userId, "您的订单 " + o.orderSn + " 已提交");
        JsonObject reply = obj("order_sn", o.orderSn);
        // order_amount goes out as a JSON number, unlike the strings obj makes.
        reply.add("order_amount", new JsonPrimitive(o.orderAmount));
        return ok("订单提交成功", reply);
    }

    /**
     * Takes the price given, so cart orders keep the cart row's price and direct orders use the
     * current one.
     */
    private static OrderItem item(Goods g, List<Integer> ids, BigDecimal price, int number) {
        OrderItem item = new OrderItem();
        item.goodsId = g.goodsId;
        item.goodsName = g.goodsName;
        item.goodsPrice = price;
        item.goodsNumber = number;
        item.goodsAttr = attrText(g, ids);
        return item;
    }

    /**
     * Same count and attribute rules as cartAdd, but the cart is left untouched.
     */
    private JsonObject orderNow(Req req) {
        User u = loggedIn(req);
        Goods g = knownGoods(req);
        String numberText = req.get("goods_number");
        int number = numberText.isEmpty() ? 1 : toInt(numberText);
        if (number < 1) throw new Fail("数量不能小于1");
        List<Integer> ids = attrIds(g, req.get("goods_attr_id"));
        List<OrderItem> items = new ArrayList<>();
        items.add(item(g, ids, unitPrice(g, ids), number));
        return newOrder(u, req, items);
    }

    private JsonObject orderFromCart(Req req) {
        User u = loggedIn(req);
        Set<Integer> goodsIds = new HashSet<>();
        // goods_id is a comma list such as "6,9"; every cart row of this user for those goods is
        // ordered, whatever its attributes, and taken out of the cart.
        for (String part : req.need("goods_id").split(",")) if (!part.isBlank()) goodsIds.add(toInt(part));
        List<CartRow> rows = new ArrayList<>();
        for (CartRow row : data.cart) if (row.userId == u.userId && goodsIds.contains(row.goodsId)) rows.add(row);
        // Ids with no cart row are ignored, but no matching row at all fails.
        if (rows.isEmpty()) throw new Fail("购物车中没有这些商品");
        List<OrderItem> items = new ArrayList<>();
        for (CartRow row : rows) items.add(item(goods(row.goodsId), row.attrIds, row.goodsPrice, row.goodsNumber));
        data.cart.removeAll(rows);
        return newOrder(u, req, items);
    }

    private JsonObject allOrders(Req req) {
        int userId = req.needInt("user_id");
        List<Order> orders = new ArrayList<>();
        for (Order o : data.orders) if (o.userId == userId) orders.add(o);
        // reversed applies to both keys, so newest first, and two orders made in the same second
        // list the higher id first.
        orders.sort(Comparator.comparing((Order o) -> o.addTime).thenComparingInt(o -> o.orderId).reversed());
        JsonArray list = new JsonArray();
        for (Order o : orders) {
            JsonArray goods = new JsonArray();
            for (OrderItem item : o.items) {
                Goods g = goods(item.goodsId);
                goods.add(obj("goods_id", item.goodsId, "goods_name", item.goodsName, "goods_price", item.goodsPrice,
                        "goods_number", item.goodsNumber, "goods_attr", item.goodsAttr,
                        "goods_thumb", g == null ? "" : g.goodsThumb));
            }
            list.add(obj("order_id", o.orderId, "order_sn", o.orderSn, "order_amount", o.orderAmount,
                    "add_time", o.addTime, "pay_status", o.payStatus, "shipping_status", o.shippingStatus,
                    "comment_status", o.commentStatus, "order_goods", goods));
        }
        return ok("获取成功", list);
    }

    private JsonObject orderDelete(Req req) {
        Order o = order(req.needInt("order_id"));
        if (o == null) throw new Fail("订单不存在");
        if (!o.payStatus.equals("0")) throw new Fail("只能删除未付款的订单");
        data.orders.remove(o);
        return ok("删除成功");
    }

    private JsonObject confirmReceipt(Req req) {
        // Checked separately so a missing order_id gets its own message instead of the generic
        // missing-field one.
        if (req.get("order_id").isEmpty()) throw new Fail("缺少订单号");
        Order o = order(req.needInt("order_id"));
        if (o == null) throw new Fail("订单不存在");
        if (!o.payStatus.equals("2") || !o.shippingStatus.equals("1")) throw new Fail("订单尚未发货");
        o.shippingStatus = "2";
        return ok("确认收货成功");
    }

    /**
     * The text is stored apart from any order; it marks only the user's lowest-id received,
     * uncommented order, and still succeeds when there is none.
     */
    private JsonObject comment(Req req) {
        User u = loggedIn(req);
        String content = req.get("content");
        if (content.isEmpty()) throw new Fail("评价内容不能为空");
        Map<String, String> row = new HashMap<>();
        row.put("user_id", String.valueOf(u.userId));
        row.put("content", content);
        comments.add(row);
        Order oldest = null;
        for (Order o : data.orders) {
            if (o.userId == u.userId && o.shippingStatus.equals("2") && o.commentStatus.equals("0")
                    && (oldest == null || o.orderId < oldest.orderId)) {
                oldest = o;
            }
        }
        if (oldest != null) oldest.commentStatus = "1";
        return ok("评价成功");
    }

    private JsonObject shippings(Req req) {
        JsonArray list = new JsonArray();
        for (Shipping s : data.shippings) list.add(obj("shipping_id", s.shippingId, "shipping_name", s.shippingName));
        return ok("获取成功", list);
    }

    /** Pay: a Ping++-style charge object for an unpaid order whose amount in fen matches. */
    private void charge(HttpExchange ex, String body) throws IOException {
        JsonObject charge = null;
        synchronized (this) {
            try {
                JsonObject in = JsonParser.parseString(body).getAsJsonObject();
                String sn = in.get("order_sn").getAsString();
                // The amount comes in fen, a whole number: an order of 1299.00 must arrive as
                // 129900, which movePointRight(2) gives from the stored amount; longValueExact
                // throws on a fraction of a fen, which the catch answers as a failure.
                long fen = in.get("order_amount").getAsLong();
                // pay_name becomes the charge's channel, empty when missing.
                String channel = in.has("pay_name") ? in.get("pay_name").getAsString() : "";
                for (Order o : data.orders) {
                    // Only an unpaid order matches, and a match does not mark it paid, so the same
                    // order can be charged again.
                    if (o.orderSn.equals(sn) && o.payStatus.equals("0")
                            && o.orderAmount.movePointRight(2).longValueExact() == fen) {
                        charge = new JsonObject();
                        // Clearing the sign bit keeps the id non-negative before it is written in
                        // hex after ch_.
                        charge.addProperty("id", "ch_" + Long.toHexString(random.nextLong() & Long.MAX_VALUE));
                        charge.addProperty("object", "charge");
                        charge.addProperty("order_no", o.orderSn);
                        charge.addProperty("amount", fen);
                        charge.addProperty("channel", channel);
                        charge.addProperty("currency", "cny");
                        charge.addProperty("paid", false);
                        charge.addProperty("created", System.currentTimeMillis() / 1000);
                    }
                }
            } catch (RuntimeException e) {
                // Bad JSON, a missing field or a non-number amount all end in the same reply as a
                // mismatch.
                charge = null;
            }
        }
        // The charge is sent outside the lock, like route replies.
        if (charge != null) {
            send(ex, 200, "application/json; charset=utf-8", charge.toString());
        } else {
            // Unlike route failures, this reply uses HTTP 400.
            JsonObject fail = new JsonObject();
            fail.addProperty("retcode", FAIL);
            fail.addProperty("msg", "订单或金额不符");
            send(ex, 400, "application/json; charset=utf-8", fail.toString());
        }
    }

    // ---- Addresses and regions ----

    private String regionName(int regionId) {
        // An id with no region gives an empty name.
        Region r = region(regionId);
        return r == null ? "" : r.regionName;
    }

    /**
     * An empty field keeps the old id, so saveAddress can change just some levels; a given id must
     * exist as a region.
     */
    private int regionId(Req req, String name, int old) {
        String text = req.get(name);
        if (text.isEmpty()) return old;
        int id = toInt(text);
        if (region(id) == null) throw new Fail("地区不存在");
        return id;
    }

    private JsonObject addresses(Req req) {
        int userId = req.needInt("user_id");
        JsonArray list = new JsonArray();
        for (Address a : data.addresses) {
            if (a.userId != userId) continue;
            list.add(obj("address_id", a.addressId, "consignee", a.consignee, "mobile", a.mobile,
                    "province", a.province, "province_name", regionName(a.province),
                    "city", a.city, "city_name", regionName(a.city),
                    "district", a.district, "district_name", regionName(a.district),
                    "address", a.address, "defaults", a.isDefault ? "1" : "0"));
        }
        return ok("获取成功", list);
    }

    private JsonObject addAddress(Req req) {
        User u = loggedIn(req);
        Address a = new Address();
        a.consignee = req.need("consignee");
        a.mobile = req.need("mobile");
        // All three region fields are required here even though regionId would fall back to 0.
        req.need("province");
        req.need("city");
        req.need("district");
        a.province = regionId(req, "province", 0);
        a.city = regionId(req, "city", 0);
        a.district = regionId(req, "district", 0);
        a.address = req.need("address");
        // The limit is checked after every field, so a fourth address with a bad field reports the
        // field error first.
        int count = 0;
        for (Address other : data.addresses) if (other.userId == u.userId) count++;
        if (count >= 3) throw new Fail("最多设置3条地址");
        a.addressId = nextAddressId++;
        a.userId = u.userId;
        // A user's first address becomes the default.
        a.isDefault = count == 0;
        data.addresses.add(a);
        return ok("添加成功");
    }

    private Address knownAddress(Req req) {
        Address a = address(req.needInt("address_id"));
        if (a == null) throw new Fail("地址不存在");
        return a;
    }

    private JsonObject saveAddress(Req req) {
        // Only non-empty fields are applied, so posting just mobile changes the mobile alone and a
        // field cannot be cleared.
        Address a = knownAddress(req);
        if (!req.get("consignee").isEmpty()) a.consignee = req.get("consignee");
        if (!req.get("mobile").isEmpty()) a.mobile = req.get("mobile");
        if (!req.get("address").isEmpty()) a.address = req.get("address");
        a.province = regionId(req, "province", a.province);
        a.city = regionId(req, "city", a.city);
        a.district = regionId(req, "district", a.district);
        return ok("修改成功");
    }

    private JsonObject deleteAddress(Req req) {
        Address a = knownAddress(req);
        data.addresses.remove(a);
        // When the default is deleted, the user's first remaining address in list order takes
        // over; with none left, nothing is default.
        if (a.isDefault) {
            for (Address other : data.addresses) {
                if (other.userId == a.userId) {
                    other.isDefault = true;
                    break;
                }
            }
        }
        return ok("删除成功");
    }

    /**
     * user_id must own the address; then one address of the user is marked default, e.g. addresses
     * 4, 7 and 9 with 7 chosen give false, true, false.
     */
    private JsonObject defaultAddress(Req req) {
        Address a = knownAddress(req);
        int userId = req.needInt("user_id");
        if (a.userId != userId) throw new Fail("地址不存在");
        for (Address other : data.addresses) if (other.userId == userId) other.isDefault = other == a;
        return ok("设置成功");
    }

    private JsonObject regions(Req req) {
        String parentText = req.get("parent_id");
        // A missing parent_id lists the top level, the regions with parent 0.
        int parentId = parentText.isEmpty() ? 0 : toInt(parentText);
        JsonArray list = new JsonArray();
        for (Region r : data.regions) {
            if (r.parentId == parentId) list.add(obj("region_id", r.regionId, "region_name", r.regionName));
        }
        return ok("获取成功", list);
    }

    // ---- Message board ----

    private JsonObject board(Req req) {
        User u = loggedIn(req);
        JsonArray list = new JsonArray();
        for (BoardMessage m : data.board) {
            if (m.userId != u.userId) continue;
            // Only the logged-in user's messages are listed, in stored order with new ones last;
            // their own carry their nickname.
            list.add(obj("msg_type", m.msgType, "user_name", m.msgType.equals("1") ? u.nickname : "客服",
                    "msg_time", m.msgTime, "msg_content", m.msgContent));
        }
        return ok("获取成功", list);
    }

    private JsonObject boardAdd(Req req) {
        User u = loggedIn(req);
        String content = req.get("msg_content");
        if (content.isEmpty()) throw new Fail("留言内容不能为空");
        BoardMessage m = new BoardMessage();
        m.userId = u.userId;
        m.msgType = "1";
        m.msgTime = now(MINUTES);
        m.msgContent = content;
        data.board.add(m);
        return ok("留言成功");
    }
}
