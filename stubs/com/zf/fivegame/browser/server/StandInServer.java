// Stand-in for the app's own server (not to be had): a small HTTP server answering the RequestUtils
// methods (POST <server_url><methodName>, a JSON object in, {"errno":1001,"message","data"} or
// {"errno":0,"message","statusCode"} out) with real state: users, codes, tokens, wallet, records,
// orders, sign-in, box timers, bookmarks, history and invites. It also stands in for the SMS gateway:
// codes are printed to System.out. Hot sites, categories and the eight content tabs come from
// sites.json beside this file. GET /img/<name>.png and /avatar/<uid>.png serve small PNG images.
package com.zf.fivegame.browser.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {

    public static final int[] SIGN_AWARD = {10, 20, 30, 40, 50, 60, 100};
    public static final int READ_COIN = 10, READ_CAP = 20, HOUR_COIN = 20, FOUR_HOUR_COIN = 50,
            SIGN_SHARE_COIN = 20, SHARE_COIN = 50, BOX_SHARE_COIN = 30, INVITE_COIN = 100;
    public static final double RED_PACKET = 2.0, INVITE_CASH = 2.0;
    public static final long HOUR_BOX_MS = 3600 * 1000L, FOUR_BOX_MS = 4 * HOUR_BOX_MS, DAY_MS = 24 * HOUR_BOX_MS;

    /** One gold or cash record: amount in coins or yuan, negative for a withdrawal. */
    public static class Record {
        public String title, desc, time;
        public double amount;
        public long at;
    }

    public static class Order {
        public int id, type, status;
        public double money;
        public String title, time, desc, spec;
    }

    public static class User {
        public int uid, age, sex, coin, viewSeconds, inviteType, streak, readCount, avatarVersion;
        public String phone, password, nickname, wxAccount = "", aliAccount = "", inviteCode;
        public double money, sum;
        public long created, lastActive, hourBoxAt, fourBoxAt, signDay = -1, readDay = -1, signShareDay = -1, shareDay = -1;
        public boolean redPacketTaken, boxShareOpen;
        public User inviter;
        public byte[] avatar;
        public final List<Record> gold = new ArrayList<>(), cash = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
        public final Map<String, JsonObject> bookmarks = new LinkedHashMap<>();
        /** Uploaded history, keyed by url + "|" + time. */
        public final Map<String, JsonObject> history = new LinkedHashMap<>();
    }

    /** A refusal: errno 0 with this statusCode and message. */
    private static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Added to the clock, so a test can move to the next hour or day without sleeping. */
    public volatile long clockOffsetMillis;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final List<JsonObject> devices = new ArrayList<>();

    private final int port;
    private final String base;
    private final JsonObject sites;
    private static final Gson GSON = new Gson();
    private final Random random = new Random();
    private final byte[] defaultAvatar = png(0x4A90D9);
    private int orderSeq;
    private HttpServer http;

    public StandInServer(int port) {
        this.port = port;
        this.base = "http://127.0.0.1:" + port + "/";
        try (InputStream in = StandInServer.class.getResourceAsStream("sites.json")) {
            sites = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new StandInServer(port).start();
        System.out.println("[StandInServer] listening on http://127.0.0.1:" + port + "/");
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    public synchronized User userByToken(String token) {
        return tokens.get(token);
    }

    /** Logs the phone in as phoneCodeLogin does (creating the user on first use) and returns its token. */
    public synchronized String login(String phone) {
        User u = users.get(phone);
        return session(u != null ? u : newUser(phone)).get("api_token").getAsString();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] out;
        if (path.startsWith("/img/")) {
            out = png(0x808080 | (path.hashCode() & 0x7F7F7F));
            type = "image/png";
        } else if (path.startsWith("/avatar/")) {
            User u = null;
            synchronized (this) {
                for (User x : users.values()) if (path.startsWith("/avatar/" + x.uid + ".")) u = x;
            }
            out = u != null && u.avatar != null ? u.avatar : defaultAvatar;
            type = "image/png";
        } else if (path.equals("/share")) {
            out = ("<html><body><h3>邀请 " + ex.getRequestURI().getQuery() + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            String method = path.substring(path.lastIndexOf('/') + 1);
            JsonObject q;
            try {
                q = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                q = new JsonObject();
            }
            JsonObject reply;
            synchronized (this) {
                try {
                    reply = call(method, q);
                } catch (Refuse r) {
                    reply = obj("errno", 0, "message", r.getMessage(), "statusCode", r.code);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = obj("errno", 0, "message", "服务器错误", "statusCode", 500);
                }
            }
            System.out.println("[StandInServer] " + method + " -> " + reply.get("errno") + " " + reply.get("message"));
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject call(String m, JsonObject q) {
        if (sites.has(m) && sites.get(m).isJsonObject()) return ok(page(sites.getAsJsonObject(m), q));
        User u;
        long now = now();
        switch (m) {
            case "uploadDeviceInfo":
                devices.add(q);
                return ok(obj());
            case "getPhoneCode":
                return sendCode(s(q, "phone"));
            case "phoneCodeLogin": {
                String phone = s(q, "phone");
                checkCode(phone, s(q, "code"));
                u = users.get(phone);
                return ok(session(u != null ? u : newUser(phone)));
            }
            case "normalLogin":
                u = users.get(s(q, "phone"));
                if (u == null || u.password == null || !u.password.equals(s(q, "password"))) throw new Refuse(400, "手机号或密码错误");
                return ok(session(u));
            case "checkToken":
                user(q);
                return ok(obj());
            case "resetPhoneCode":
                samePhone(user(q), s(q, "phone"));
                return sendCode(s(q, "phone"));
            case "resetPassword": {
                u = user(q);
                samePhone(u, s(q, "phone"));
                String password = s(q, "password");
                if (password.length() < 6 || password.length() > 20) throw new Refuse(400, "密码长度为6-20位");
                checkCode(u.phone, s(q, "code"));
                u.password = password;
                return ok(obj());
            }
            case "getHomeBalance":
                return ok(obj("money", fmt(user(q).money)));
            case "redPickReward":
                return ok(obj("status", user(q).redPacketTaken ? 0 : 1));
            case "getRedPickReward":
                u = user(q);
                if (u.redPacketTaken) throw new Refuse(400, "新人红包已领取");
                u.redPacketTaken = true;
                cash(u, RED_PACKET, "新人红包", "新用户注册奖励");
                return ok(obj("money", fmt(RED_PACKET)));
            case "readReward":
                u = user(q);
                if (u.readDay != day(now)) {
                    u.readDay = day(now);
                    u.readCount = 0;
                }
                if (u.readCount >= READ_CAP) throw new Refuse(1008, "今日阅读奖励已达上限，明天再来吧");
                u.readCount++;
                u.viewSeconds += 30;
                gold(u, READ_COIN, "阅读奖励", "阅读网页30秒");
                return ok(obj("coin", READ_COIN));
            case "oneKeyUploadHistory": {
                u = user(q);
                JsonElement d = q.get("data");
                JsonArray list = d == null || d.isJsonNull() ? new JsonArray()
                        : d.isJsonArray() ? d.getAsJsonArray() : JsonParser.parseString(d.getAsString()).getAsJsonArray();
                for (JsonElement e : list) {
                    JsonObject h = e.getAsJsonObject();
                    u.history.putIfAbsent(s(h, "url") + "|" + s(h, "time"), h);
                }
                return ok(obj());
            }
            case "addCollection":
                u = user(q);
                if (s(q, "url").isEmpty()) throw new Refuse(400, "网址不能为空");
                u.bookmarks.put(s(q, "url"), obj("title", s(q, "title"), "url", s(q, "url"), "img", s(q, "img")));
                return ok(obj());
            case "getCollection": {
                JsonArray list = new JsonArray();
                for (JsonObject b : user(q).bookmarks.values()) list.add(b);
                return ok(list);
            }
            case "deleteCollection":
                if (user(q).bookmarks.remove(s(q, "url")) == null) throw new Refuse(400, "书签不存在");
                return ok(obj());
            case "getMemberHomeInfo":
                u = user(q);
                JsonArray carousel = new JsonArray();
                carousel.add(obj("path", base + "img/banner1.png", "href", ""));
                carousel.add(obj("path", base + "img/banner2.png", "href", ""));
                return ok(obj("avatar", avatarUrl(u), "nickname", u.nickname, "coin", u.coin, "money", fmt(u.money),
                        "view_time", u.viewSeconds / 60, "invite_type", u.inviteType, "carousel", carousel));
            case "getInviteType":
                return ok(obj("type", user(q).inviteType));
            case "getMemberDetail":
                u = user(q);
                return ok(obj("avatar", avatarUrl(u), "nickname", u.nickname, "age", u.age, "sex", u.sex, "phone", u.phone,
                        "wx_account", u.wxAccount, "ali_account", u.aliAccount));
            case "updateInfo":
                u = user(q);
                try {
                    int age = s(q, "age").isEmpty() ? u.age : Integer.parseInt(s(q, "age"));
                    int sex = s(q, "sex").isEmpty() ? u.sex : Integer.parseInt(s(q, "sex"));
                    if (age < 0 || age > 150 || sex < 0 || sex > 2) throw new NumberFormatException();
                    u.age = age;
                    u.sex = sex;
                } catch (NumberFormatException e) {
                    throw new Refuse(400, "资料格式不正确");
                }
                if (!s(q, "nickname").isEmpty()) u.nickname = s(q, "nickname");
                return ok(obj());
            case "updateAvatar": {
                u = user(q);
                String image = s(q, "avatar");
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1));
                } catch (IllegalArgumentException e) {
                    bytes = new byte[0];
                }
                if (bytes.length == 0) throw new Refuse(400, "头像图片无效");
                u.avatar = bytes;
                u.avatarVersion++;
                return ok(obj("avatar", avatarUrl(u)));
            }
            case "bindAlipay":
                u = user(q);
                if (s(q, "account").isEmpty()) throw new Refuse(400, "请输入支付宝账号");
                u.aliAccount = s(q, "account");
                return ok(obj(), "支付宝绑定成功");
            case "bindWechat": {
                u = user(q);
                String name = s(q, "nickname").isEmpty() ? s(q, "openid") : s(q, "nickname");
                if (name.isEmpty()) throw new Refuse(400, "微信授权信息不完整");
                u.wxAccount = name;
                return ok(obj(), "微信绑定成功");
            }
            case "getWalletInfo":
                u = user(q);
                return ok(obj("coin", u.coin, "money", fmt(u.money), "sum", fmt(u.sum)));
            case "getGoldChart":
                return ok(chart(user(q).gold, now, false));
            case "getCashChart":
                return ok(chart(user(q).cash, now, true));
            case "getWalletGoldDetail":
                return ok(records(user(q).gold, false));
            case "getWalletCashDetail":
                return ok(records(user(q).cash, true));
            case "getWithDrawData": {
                JsonArray options = new JsonArray();
                for (int amount : new int[]{1, 5, 10, 20, 50, 100}) {
                    options.add(amount == 1 ? obj("money", "1", "tip", "新人专享，1-3个工作日到账", "tip_title", "提现说明", "tag", "新人", "type", 1)
                            : obj("money", "" + amount, "tip", "", "tip_title", "", "tag", "", "type", 0));
                }
                return ok(obj("money", fmt(user(q).money), "withdraw", options));
            }
            case "withDraw": {
                u = user(q);
                int type = (int) d(q, "type");
                double amount = d(q, "money");
                String target = type == 1 ? "微信" : "支付宝";
                if (type != 1 && type != 2) throw new Refuse(400, "请选择提现方式");
                if ((type == 1 ? u.wxAccount : u.aliAccount).isEmpty()) throw new Refuse(400, "请先绑定" + target + "账号");
                if (amount <= 0) throw new Refuse(400, "请选择提现金额");
                if (u.money + 1e-9 < amount) throw new Refuse(400, "余额不足，无法提现");
                Order o = new Order();
                o.id = ++orderSeq;
                o.type = type;
                o.status = 1;
                o.money = amount;
                o.title = "提现到" + target;
                o.desc = "审核中";
                o.spec = s(q, "spec");
                o.time = time(now);
                u.orders.add(0, o);
                cash(u, -amount, "提现", o.title);
                return ok(obj("money", fmt(u.money)));
            }
            case "getOrderList": {
                int status = (int) d(q, "status");
                JsonArray list = new JsonArray();
                double sum = 0;
                for (Order o : user(q).orders) {
                    if (status != 0 && o.status != status) continue;
                    sum += o.money;
                    list.add(obj("id", o.id, "title", o.title, "money", fmt(o.money), "type", o.type, "status", o.status,
                            "time", o.time, "desc", o.desc));
                }
                return ok(obj("num", list.size(), "sum", fmt(sum), "list", list));
            }
            case "signIn": {
                u = user(q);
                long today = day(now);
                if (u.signDay == today) throw new Refuse(400, "今日已签到");
                u.streak = u.signDay == today - 1 ? u.streak % 7 + 1 : 1;
                u.signDay = today;
                int award = SIGN_AWARD[u.streak - 1];
                gold(u, award, "签到奖励", "连续签到第" + u.streak + "天");
                return ok(obj("days", u.streak, "coin", award, "share_award", u.signShareDay == today ? 0 : 1));
            }
            case "getSignIn":
                u = user(q);
                return ok(obj("count", u.signDay >= day(now) - 1 ? u.streak : 0, "award", SIGN_AWARD));
            case "signInShare":
                u = user(q);
                if (u.signShareDay == day(now)) throw new Refuse(400, "今日签到分享奖励已领取");
                u.signShareDay = day(now);
                gold(u, SIGN_SHARE_COIN, "签到分享奖励", "分享签到");
                return ok(obj("coin", SIGN_SHARE_COIN));
            case "getOneHourBoxStatus":
                return ok(box(user(q).hourBoxAt, now));
            case "getTimeGold":
                u = user(q);
                if (now < u.hourBoxAt) throw new Refuse(400, "宝箱还未到开启时间");
                u.hourBoxAt = now + HOUR_BOX_MS;
                gold(u, HOUR_COIN, "时段奖励", "开启一小时宝箱");
                return ok(obj("coin", HOUR_COIN, "time", HOUR_BOX_MS / 1000));
            case "getFourHoursStatus":
                return ok(box(user(q).fourBoxAt, now));
            case "getFourHoursGold":
                u = user(q);
                if (now < u.fourBoxAt) throw new Refuse(400, "宝箱还未到开启时间");
                u.fourBoxAt = now + FOUR_BOX_MS;
                u.boxShareOpen = true;
                gold(u, FOUR_HOUR_COIN, "宝箱奖励", "开启四小时宝箱");
                return ok(obj("url", shareUrl(u, 4, ""), "time", FOUR_BOX_MS / 1000, "coin", FOUR_HOUR_COIN));
            case "getDailyTask": {
                user(q);
                JsonArray tasks = new JsonArray();
                tasks.add(obj("title", "邀请好友", "desc", "好友填写你的邀请码，你得2元现金", "btn", "去邀请", "type", "1", "award_type", 2, "money", "2"));
                tasks.add(obj("title", "开宝箱", "desc", "每4小时可开一次宝箱，分享再得金币", "btn", "去开启", "type", "2", "award_type", 1, "money", "" + FOUR_HOUR_COIN));
                tasks.add(obj("title", "分享领红包", "desc", "每天分享一次得金币", "btn", "去分享", "type", "3", "award_type", 1, "money", "" + SHARE_COIN));
                tasks.add(obj("title", "唤醒好友", "desc", "提醒三天未登录的好友回来看看", "btn", "去唤醒", "type", "4", "award_type", 2, "money", "1"));
                tasks.add(obj("title", "填写邀请码", "desc", "填写好友的邀请码得金币", "btn", "去填写", "type", "5", "award_type", 1, "money", "" + INVITE_COIN));
                return ok(tasks);
            }
            case "bindInvite": {
                u = user(q);
                User inviter = null;
                for (User x : users.values()) if (x.inviteCode.equalsIgnoreCase(s(q, "code"))) inviter = x;
                if (inviter == null) throw new Refuse(400, "邀请码不存在");
                if (inviter == u) throw new Refuse(400, "不能填写自己的邀请码");
                if (u.inviter != null) throw new Refuse(400, "您已填写过邀请码");
                u.inviter = inviter;
                gold(u, INVITE_COIN, "填写邀请码", "填写好友的邀请码");
                cash(inviter, INVITE_CASH, "邀请好友奖励", "好友" + u.nickname + "填写了邀请码");
                return ok(obj(), "邀请码填写成功，获得" + INVITE_COIN + "金币");
            }
            case "getInviteInfo": {
                u = user(q);
                List<User> friends = friends(u);
                JsonArray list = new JsonArray();
                for (int i = 1; i <= 3; i++) {
                    list.add(obj("title", "邀请第" + i + "位好友", "desc", "奖励" + fmt(INVITE_CASH) + "元", "status", friends.size() >= i ? 1 : 0));
                }
                long countdown = d(q, "type") == 2 ? Math.max(0, (u.created + 7 * DAY_MS - now) / 1000) : 0;
                return ok(obj("invite_code", u.inviteCode, "countdown", countdown,
                        "money", fmt(Math.min(u.money, friends.size() * INVITE_CASH)), "list", list));
            }
            case "getFriends": {
                JsonArray list = new JsonArray();
                for (User f : friends(user(q))) {
                    list.add(obj("name", f.nickname, "time", time(f.created).substring(0, 10), "earning", fmt(INVITE_CASH), "expect", fmt(0)));
                }
                return ok(list);
            }
            case "getAwakeFriends": {
                JsonArray list = new JsonArray();
                for (User f : friends(user(q))) if (now - f.lastActive > 3 * DAY_MS) list.add(obj("name", f.nickname, "phone", f.phone));
                return ok(list);
            }
            case "getShareUrl":
                return ok(obj("url", shareUrl(user(q), (int) d(q, "type"), s(q, "phone"))));
            case "shareSuccess": {
                u = user(q);
                int type = (int) d(q, "type"), coin;
                if (type == 3) {
                    if (u.shareDay == day(now)) throw new Refuse(400, "今日分享奖励已领取");
                    u.shareDay = day(now);
                    coin = SHARE_COIN;
                } else if (type == 4) {
                    if (!u.boxShareOpen) throw new Refuse(400, "请先开启宝箱");
                    u.boxShareOpen = false;
                    coin = BOX_SHARE_COIN;
                } else {
                    throw new Refuse(400, "该分享没有奖励");
                }
                gold(u, coin, "分享奖励", type == 3 ? "分享领红包" : "开宝箱后分享");
                return ok(obj("coin", coin), "分享成功，获得" + coin + "金币");
            }
            default:
                throw new Refuse(404, "未知的接口：" + m);
        }
    }

    // ---- state ----

    private User user(JsonObject q) {
        User u = tokens.get(s(q, "api_token"));
        if (u == null) throw new Refuse(401, "请先登录");
        u.lastActive = now();
        return u;
    }

    private User newUser(String phone) {
        User u = new User();
        u.uid = users.size() + 1;
        u.phone = phone;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.inviteCode = "FG" + (1000 + u.uid);
        u.created = u.lastActive = now();
        u.hourBoxAt = u.created + HOUR_BOX_MS;
        u.fourBoxAt = u.created + FOUR_BOX_MS;
        users.put(phone, u);
        return u;
    }

    private JsonObject session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        u.lastActive = now();
        return obj("api_token", token, "nickname", u.nickname, "avatar", avatarUrl(u), "uid", u.uid);
    }

    private JsonObject sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Refuse(400, "请输入正确的手机号");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("[StandInServer] SMS to " + phone + ": 验证码 " + code);
        return ok(obj());
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Refuse(400, "验证码错误");
        codes.remove(phone);
    }

    private static void samePhone(User u, String phone) {
        if (!u.phone.equals(phone)) throw new Refuse(400, "手机号与当前账号不一致");
    }

    private void gold(User u, int coin, String title, String desc) {
        u.coin += coin;
        u.gold.add(0, record(coin, title, desc));
    }

    private void cash(User u, double money, String title, String desc) {
        u.money = Math.round((u.money + money) * 100) / 100.0;
        if (money > 0) u.sum = Math.round((u.sum + money) * 100) / 100.0;
        u.cash.add(0, record(money, title, desc));
    }

    private Record record(double amount, String title, String desc) {
        Record r = new Record();
        r.amount = amount;
        r.title = title;
        r.desc = desc;
        r.at = now();
        r.time = time(r.at);
        return r;
    }

    private List<User> friends(User u) {
        List<User> list = new ArrayList<>();
        for (User x : users.values()) if (x.inviter == u) list.add(x);
        return list;
    }

    /** The last seven days, oldest first: the income (positive records) of each day. */
    private JsonObject chart(List<Record> records, long now, boolean money) {
        JsonObject chart = new JsonObject();
        for (long day = day(now) - 6; day <= day(now); day++) {
            double sum = 0;
            for (Record r : records) if (r.amount > 0 && day(r.at) == day) sum += r.amount;
            String key = LocalDate.ofEpochDay(day).format(DateTimeFormatter.ofPattern("MM-dd"));
            if (money) chart.addProperty(key, Math.round(sum * 100) / 100.0);
            else chart.addProperty(key, (long) sum);
        }
        return chart;
    }

    private JsonArray records(List<Record> records, boolean money) {
        JsonArray list = new JsonArray();
        for (Record r : records) {
            list.add(obj("title", r.title, "money", money ? fmt(r.amount) : "" + (long) r.amount, "desc", r.desc, "time", r.time));
        }
        return list;
    }

    private static JsonObject box(long readyAt, long now) {
        return now >= readyAt ? obj("status", 0, "time", 0) : obj("status", 1, "time", (readyAt - now + 999) / 1000);
    }

    private String avatarUrl(User u) {
        return base + "avatar/" + u.uid + ".png?v=" + u.avatarVersion;
    }

    private String shareUrl(User u, int type, String phone) {
        return base + "share?code=" + u.inviteCode + "&type=" + type + (phone.isEmpty() ? "" : "&phone=" + phone);
    }

    /** page -1 (or none) gives all items; n >= 1 gives items 10(n-1) .. 10n-1. */
    private static JsonObject page(JsonObject tab, JsonObject q) {
        int page = (int) d(q, "page");
        if (page < 1) return tab;
        JsonArray all = tab.getAsJsonArray("content"), part = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(page * 10, all.size()); i++) part.add(all.get(i));
        return obj("id", tab.get("id"), "content", part);
    }

    // ---- helpers ----

    private long day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    private static String time(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static String fmt(double money) {
        return String.format(Locale.US, "%.2f", money);
    }

    private static String s(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double d(JsonObject q, String key) {
        try {
            return Double.parseDouble(s(q, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return ok(data, "ok");
    }

    private static JsonObject ok(JsonElement data, String message) {
        JsonObject o = obj("errno", 1001, "message", message);
        o.add("data", data);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A 48x48 PNG of one solid colour. */
    static byte[] png(int rgb) {
        int w = 48, row = 1 + w * 3;
        byte[] raw = new byte[w * row];
        for (int i = 0; i < raw.length; i++) {
            int x = i % row;
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw);
            }
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
