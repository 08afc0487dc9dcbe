// 服务端替身（stand-in）：代替本应用的全部后台——账号与聊天 API（auth/、api/）、rest/v1/ 数据表服务、
// 文件上传（fs/api/）、AI 绘画接口（moduleApi/）、版本检查（coupons/android/check）和支付页（pay/）。
// 只用 JDK 的 HttpServer 与 Gson；种子数据在 stubs/server/data.json，运行中的状态只放在内存里。
// 单独启动：java stubserver.StubServer [端口]（默认 8080）；测试在同一 JVM 里调用 start(port) / stop()。
// 短信发送、大模型、绘画模型都是简单替身：验证码打印到标准输出，回复由请求拼出，图片是按提示词着色的纯色图。
// 支付永远不会成功：没有任何接口把订单置为已支付（测试可直接改 orders 里订单的 state）。
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    static HttpServer server;
    static ExecutorService executor;
    static JsonObject seed;
    static PrivateKey privateKey;
    static Path fileDir;

    // 运行中的状态（包内可见，测试可直接读写）
    static final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>(); // rest/v1 表名 -> 行
    static final Map<String, Cust> custs = new ConcurrentHashMap<>();     // 客户 id -> 客户
    static final Map<String, Cust> tokens = new ConcurrentHashMap<>();    // token -> 客户
    static final Map<String, String> captchas = new ConcurrentHashMap<>(); // 图形验证码 uuid -> 验证码
    static final Map<String, String[]> smsCodes = new ConcurrentHashMap<>(); // 手机号 -> {短信验证码, phoneUuid}
    static final Map<String, Order> orders = new ConcurrentHashMap<>();   // 订单号 -> 订单（state "0" 未支付，"1" 已支付）
    static final Set<String> usedCodes = ConcurrentHashMap.newKeySet();   // 已兑换过的兑换码
    static final Set<String> drawTokens = ConcurrentHashMap.newKeySet();  // 绘画接口的 access_token
    static final Map<Long, Task> tasks = new ConcurrentHashMap<>();       // 绘画任务
    static final AtomicLong ids = new AtomicLong(1000);

    static class Cust {
        String id, deviceId, custName, headImg = "", phone = "";
        long coins;
        LocalDateTime vipUntil;
        JsonObject config;
    }

    static class Order {
        String id, number, goodsId, goodsName, money, createDate;
        volatile String state = "0";
        transient String custId;
        transient boolean credited;
    }

    static class Task {
        long taskId;
        String text, style;
        int width, height, num, polls;
        long created = System.currentTimeMillis();
        List<String> urls;
    }

    /** 出错时以 4xx 和 {"message": "..."} 回答 */
    static class Bad extends RuntimeException {
        final int code;

        Bad(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer 已启动: http://127.0.0.1:" + port + "/");
    }

    /** 启动并重置全部状态；传 0 时取一个空闲端口，返回实际端口 */
    public static synchronized int start(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        stop();
        loadSeed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        executor = Executors.newSingleThreadExecutor();
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            // 删掉本次运行存下的上传文件和图片
            try (var files = Files.walk(fileDir)) {
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            } catch (IOException ignored) {
            }
        }
    }

    static void loadSeed() throws Exception {
        // 相对模块目录（/work/main）读取，surefire 与 mvn exec:java 都在这里运行
        seed = JsonParser.parseString(Files.readString(Path.of("stubs/server/data.json"))).getAsJsonObject();
        tables.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tables").entrySet()) {
            List<JsonObject> rows = new CopyOnWriteArrayList<>();
            e.getValue().getAsJsonArray().forEach(r -> rows.add(r.getAsJsonObject()));
            tables.put(e.getKey(), rows);
        }
        for (Map<?, ?> m : List.of(custs, tokens, captchas, smsCodes, orders, tasks)) m.clear();
        usedCodes.clear();
        drawTokens.clear();
        byte[] key = Base64.getMimeDecoder().decode(seed.get("rsaPrivateKey").getAsString());
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        fileDir = Files.createTempDirectory("stubserver");
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String m = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            Cust c = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
            if ((p.startsWith("api/") || p.startsWith("fs/api/")) && c == null) {
                throw new Bad(401, "登录已失效，请重新登录");
            }
            String[] seg = p.split("/");
            String last = seg[seg.length - 1];
            if (p.startsWith("rest/v1/")) {
                rest(ex, m, seg[2], q, body);
            } else if (p.equals("auth/cust/loginDevice/courage")) {
                String deviceId = decrypt(json(body).get("deviceId").getAsString());
                Cust cust = custs.values().stream().filter(x -> deviceId.equals(x.deviceId)).findFirst().orElse(null);
                if (cust == null) {
                    cust = newCust();
                    cust.deviceId = deviceId;
                }
                reply(ex, 200, login(cust));
            } else if (p.equals("auth/cust/login/agent")) {
                JsonObject r = json(body);
                String phone = str(r, "phone");
                checkSms(phone, str(r, "code"), null);
                Cust cust = custs.values().stream().filter(x -> phone.equals(x.phone)).findFirst().orElse(null);
                if (cust == null) {
                    cust = newCust();
                    cust.phone = phone;
                }
                reply(ex, 200, login(cust));
            } else if (p.equals("api/custDevice/code")) {
                reply(ex, 200, captcha());
            } else if (p.equals("api/custDevice/phoneCode")) {
                reply(ex, 200, phoneCode(json(body)));
            } else if (p.equals("api/custDevice/phoneBind")) {
                JsonObject r = json(decrypt(str(json(body), "ciphertext")));
                String phone = str(r, "phone");
                checkSms(phone, str(r, "phoneCode"), str(r, "phoneCodeUUid"));
                if (custs.values().stream().anyMatch(x -> x != c && phone.equals(x.phone))) {
                    throw new Bad(400, "该手机号已绑定其他账号");
                }
                c.phone = phone;
                reply(ex, 200, custJson(c));
            } else if (p.equals("api/custAmount/cust")) {
                JsonObject o = json(body);
                o.addProperty("amount", "smartGoldCoin".equals(str(o, "amountType")) ? c.coins : 0);
                reply(ex, 200, o);
            } else if (p.equals("api/custRoleBind/roleInfo")) {
                reply(ex, 200, roles(c));
            } else if (p.equals("api/cust/get")) {
                reply(ex, 200, custJson(c));
            } else if (p.equals("api/cust/edit")) {
                JsonObject r = json(body);
                if (r.has("custName")) c.custName = str(r, "custName");
                if (r.has("headImg")) c.headImg = str(r, "headImg");
                reply(ex, 200, custJson(c));
            } else if (p.equals("api/custChatgptConfig/get")) {
                reply(ex, 200, c.config);
            } else if (p.equals("api/custChatgptConfig/cust")) {
                json(body).entrySet().forEach(e -> c.config.addProperty(e.getKey(), e.getValue().getAsString()));
                reply(ex, 200, c.config);
            } else if (p.equals("api/gptCoin/exchangCust")) {
                String code = str(json(body), "code");
                JsonObject gift = seed.getAsJsonObject("redeemCodes").getAsJsonObject(code);
                if (gift == null) throw new Bad(400, "兑换码不存在");
                if (!usedCodes.add(code)) throw new Bad(400, "兑换码已被使用");
                grant(c, gift);
                reply(ex, 200, account(c));
            } else if (p.equals("fs/api/file/multiUpload")) {
                reply(ex, 200, base(upload(raw)));
            } else if (p.startsWith("api/custOrder/stripe/") || p.startsWith("api/custOrder/appAliPay/")) {
                Order o = order(c, last);
                if (p.contains("appAliPay")) {
                    reply(ex, 200, "out_trade_no=" + o.number + "&total_amount=" + o.money + "&subject=" + o.goodsName);
                } else {
                    reply(ex, 200, pay(ex, o));
                }
            } else if (p.startsWith("api/custOrder/reStripe/")) {
                Order o = orders.values().stream().filter(x -> x.id.equals(last) && x.custId.equals(c.id)).findFirst()
                        .orElseThrow(() -> new Bad(400, "订单不存在"));
                if (!"0".equals(o.state)) throw new Bad(400, "订单已支付");
                reply(ex, 200, pay(ex, o));
            } else if (p.equals("api/custOrder/list")) {
                reply(ex, 200, orderList(c, q));
            } else if (p.startsWith("api/custOrder/payment/")) {
                Order o = orders.get(last);
                if (o == null || !o.custId.equals(c.id)) throw new Bad(400, "订单不存在");
                if ("1".equals(o.state) && !o.credited) {
                    o.credited = true;
                    grant(c, seed.getAsJsonObject("goods").getAsJsonObject(o.goodsId));
                }
                send(ex, 200, "text/plain", o.state.getBytes(StandardCharsets.UTF_8));
            } else if (p.equals("api/custMsg/send")) {
                chat(ex, c, json(body));
            } else if (p.startsWith("pay/")) {
                Order o = orders.get(last);
                String html = "<html><meta charset=\"utf-8\"><body><h3>支付替身</h3><p>订单 " + last + (o == null ? " 不存在" :
                        "（" + o.goodsName + "，￥" + o.money + "）") + "</p><p>这里是测试用的替身页面，不能付款。</p></body></html>";
                send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (p.startsWith("files/")) {
                Path f = fileDir.resolve(last);
                if (!Files.exists(f)) throw new Bad(404, "文件不存在");
                send(ex, 200, last.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f));
            } else if (p.startsWith("moduleApi/portal/api/")) {
                draw(ex, last, q);
            } else if (p.equals("coupons/android/check")) {
                reply(ex, 200, update());
            } else {
                throw new Bad(404, "接口不存在: " + p);
            }
        } catch (Bad e) {
            JsonObject o = new JsonObject();
            o.addProperty("message", e.getMessage());
            reply(ex, e.code, o);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("message", "请求有误: " + e);
            reply(ex, 400, o);
        } finally {
            ex.close();
        }
    }

    // ---------- rest/v1：PostgREST 风格的数据表 ----------

    static void rest(HttpExchange ex, String m, String table, Map<String, String> q, String body) throws IOException {
        // A table missing from the seed is created empty here, so an unknown table name answers
        // 200 with an empty array, where PostgREST answers 404 for a relation it cannot find.
        List<JsonObject> rows = tables.computeIfAbsent(table, t -> new CopyOnWriteArrayList<>());
        // Only POST writes. PATCH and DELETE fall through to the read below and change nothing,
        // whereas PostgREST updates or deletes the rows that the filters pick.
        if ("POST".equals(m)) {
            JsonElement in = JsonParser.parseString(body);
            JsonArray added = new JsonArray();
            for (JsonElement e : in.isJsonArray() ? in.getAsJsonArray() : List.of(in)) {
                JsonObject row = e.getAsJsonObject();
                // A row without an id gets the largest id already in the table plus one (rows with
                // ids 1 and 7 give 8, and an empty table gives 1). PostgREST leaves an omitted
                // column to the database column default.
                if (!row.has("id")) row.addProperty("id", rows.stream().mapToLong(r -> r.has("id") ? r.get("id").getAsLong() : 0).max().orElse(0) + 1);
                rows.add(row);
                added.add(row);
            }
            // The inserted rows are always sent back with status 201. PostgREST sends them only
            // when the request carries Prefer: return=representation, and otherwise answers with
            // an empty body.
            reply(ex, 201, added);
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            boolean match = true;
            for (Map.Entry<String, String> f : q.entrySet()) {
                // Only the eq. operator filters. Any other operator, such as gt., like. or in.,
                // and parameters such as select, order, limit or offset are ignored, unlike in
                // PostgREST, which applies them. Such a query therefore returns every row that
                // passes its eq. filters, in stored order.
                if (f.getValue().startsWith("eq.")) {
                    JsonElement v = row.get(f.getKey());
                    match &= v != null && !v.isJsonNull() && v.getAsString().equals(f.getValue().substring(3));
                }
            }
            if (match) out.add(row);
        }
        reply(ex, 200, out);
    }

    // ---------- 账号 ----------

    static Cust newCust() {
        Cust c = new Cust();
        c.id = String.valueOf(ids.incrementAndGet());
        c.custName = "用户" + c.id;
        c.coins = seed.get("startCoins").getAsLong();
        c.config = seed.getAsJsonObject("defaultConfig").deepCopy();
        custs.put(c.id, c);
        return c;
    }

    static JsonObject login(Cust c) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, c);
        JsonObject info = new JsonObject();
        info.addProperty("id", c.id);
        info.add("cust", custJson(c));
        info.add("roleInfos", roles(c));
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.add("config", c.config);
        o.add("info", info);
        return o;
    }

    static JsonObject custJson(Cust c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("custName", c.custName);
        o.addProperty("headImg", c.headImg);
        o.addProperty("phone", c.phone);
        return o;
    }

    /** 会员有效期内才有 "cust:4" 角色 */
    static JsonArray roles(Cust c) {
        JsonArray a = new JsonArray();
        if (c.vipUntil != null && c.vipUntil.isAfter(LocalDateTime.now())) {
            JsonObject r = new JsonObject();
            r.addProperty("custRoleCode", "cust:4");
            r.addProperty("custRoleName", "会员");
            r.addProperty("validDate", c.vipUntil.format(TIME));
            a.add(r);
        }
        return a;
    }

    static JsonObject account(Cust c) {
        JsonObject o = new JsonObject();
        o.addProperty("amount", c.coins);
        o.add("roleInfos", roles(c));
        return o;
    }

    /** 兑换码或商品：coins 加智币，days 延长会员天数 */
    static void grant(Cust c, JsonObject g) {
        if (g.has("coins")) c.coins += g.get("coins").getAsLong();
        if (g.has("days")) {
            LocalDateTime from = c.vipUntil != null && c.vipUntil.isAfter(LocalDateTime.now()) ? c.vipUntil : LocalDateTime.now();
            c.vipUntil = from.plusDays(g.get("days").getAsLong());
        }
    }

    static String decrypt(String b64) {
        try {
            byte[] in = Base64.getMimeDecoder().decode(b64);
            int block = ((RSAKey) privateKey).getModulus().bitLength() / 8;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += block) out.write(cipher.doFinal(in, i, Math.min(block, in.length - i)));
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Bad(400, "数据解密失败");
        }
    }

    // ---------- 图形验证码与短信 ----------

    static JsonObject captcha() throws IOException {
        String chars = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(chars.charAt(RANDOM.nextInt(chars.length())));
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        g.drawString(code.toString(), 14, 30);
        g.dispose();
        String uuid = UUID.randomUUID().toString().replace("-", "");
        captchas.put(uuid, code.toString());
        JsonObject o = new JsonObject();
        o.addProperty("img", Base64.getEncoder().encodeToString(png(img)));
        o.addProperty("uuid", uuid);
        return o;
    }

    static JsonObject phoneCode(JsonObject r) {
        String phone = str(r, "phone");
        if (!phone.matches("1\\d{10}")) throw new Bad(400, "手机号格式不正确");
        if (!str(r, "code").isEmpty()) {
            String expect = captchas.remove(str(r, "codeUUid"));
            if (expect == null || !expect.equalsIgnoreCase(str(r, "code").trim())) throw new Bad(400, "图形验证码错误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String phoneUuid = UUID.randomUUID().toString().replace("-", "");
        smsCodes.put(phone, new String[]{code, phoneUuid});
        // 短信发送替身：只打印出来
        System.out.println("[短信替身] 手机号 " + phone + " 的验证码：" + code);
        JsonObject o = new JsonObject();
        o.addProperty("phoneUuid", phoneUuid);
        return o;
    }

    /** 校验短信验证码（uuid 为 null 时不比对），用过即作废 */
    static void checkSms(String phone, String code, String uuid) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code.trim()) || (uuid != null && !sent[1].equals(uuid))) {
            throw new Bad(400, "短信验证码错误");
        }
        smsCodes.remove(phone);
    }

    // ---------- 订单（只会生成未支付订单） ----------

    /** 同一客户同一商品有未支付订单时沿用，否则新建 */
    static Order order(Cust c, String goodsId) {
        JsonObject g = seed.getAsJsonObject("goods").getAsJsonObject(goodsId);
        if (g == null) throw new Bad(400, "商品不存在");
        for (Order o : orders.values()) {
            if (o.custId.equals(c.id) && o.goodsId.equals(goodsId) && "0".equals(o.state)) return o;
        }
        Order o = new Order();
        o.id = String.valueOf(ids.incrementAndGet());
        o.number = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.id;
        o.goodsId = goodsId;
        o.goodsName = g.get("goodsName").getAsString();
        o.money = g.get("money").getAsString();
        o.createDate = LocalDateTime.now().format(TIME);
        o.custId = c.id;
        orders.put(o.number, o);
        return o;
    }

    static JsonObject pay(HttpExchange ex, Order o) {
        JsonObject r = new JsonObject();
        r.addProperty("payUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/pay/" + o.number);
        r.addProperty("orderNum", o.number);
        return r;
    }

    static JsonObject orderList(Cust c, Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "0"));
        int size = Integer.parseInt(q.getOrDefault("size", "10"));
        List<Order> mine = new ArrayList<>();
        orders.values().stream().filter(o -> o.custId.equals(c.id))
                .sorted(Comparator.comparingLong((Order o) -> Long.parseLong(o.id)).reversed()).forEach(mine::add);
        JsonObject r = new JsonObject();
        r.add("content", GSON.toJsonTree(mine.subList(Math.min(page * size, mine.size()), Math.min((page + 1) * size, mine.size()))));
        r.addProperty("totalElements", mine.size());
        return r;
    }

    // ---------- 聊天：替身模型，流式回答 ----------

    static void chat(HttpExchange ex, Cust c, JsonObject r) throws IOException {
        String model = str(r, "model");
        String role = "", ask = "";
        int inLen = 0;
        JsonArray messages = r.getAsJsonArray("messages");
        for (JsonElement e : messages) {
            JsonObject msg = e.getAsJsonObject();
            JsonElement v = msg.get("content");
            String content = v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
            inLen += content.length();
            if ("system".equals(str(msg, "role"))) role = content;
            if ("user".equals(str(msg, "role"))) ask = content;
        }
        String answer = "（" + (role.isEmpty() ? "智能助手" : role.length() > 12 ? role.substring(0, 12) + "…" : role) + "）你说：" + ask
                + "。这是替身模型按 " + messages.size() + " 条消息拼出的回复。";
        // 计费：按字数，MODEL-4 十倍；会员用 MODEL-3.5 不扣智币
        boolean free = !roles(c).isEmpty() && !"gpt-4".equals(model);
        int rate = free ? 0 : "gpt-4".equals(model) ? 10 : 1;
        long used = (long) inLen * rate, replyCost = (long) answer.length() * rate;
        ex.getResponseHeaders().set("Content-Type", "text/event-stream;charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        if (!free && c.coins < used + replyCost) {
            line(out, Map.of("status", 421, "message", "智币不足，请充值后再试"));
            return;
        }
        c.coins -= used + replyCost;
        for (int i = 0; i < answer.length(); i += 8) {
            String piece = answer.substring(i, Math.min(i + 8, answer.length()));
            line(out, Map.of("choices", List.of(Map.of("index", 0, "delta", Map.of("content", piece)))));
        }
        line(out, Map.of("reply", answer, "usedServicesAmount", used, "replyServicesAmount", replyCost, "surplus", c.coins));
        out.write("data:[DONE]\n\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    static void line(OutputStream out, Object o) throws IOException {
        out.write(("data:" + GSON.toJson(o) + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    // ---------- AI 绘画：替身渲染器，每张图一个按提示词着色的纯色 PNG ----------

    static void draw(HttpExchange ex, String action, Map<String, String> q) throws IOException {
        if ("token".equals(action)) {
            if (q.getOrDefault("client_id", "").isEmpty()) throw new Bad(400, "client_id 不能为空");
            String token = UUID.randomUUID().toString().replace("-", "");
            drawTokens.add(token);
            reply(ex, 200, base(Map.of("access_token", token, "expires_in", 2592000)));
            return;
        }
        if (!drawTokens.contains(q.getOrDefault("access_token", ""))) throw new Bad(400, "access_token 无效");
        if ("txt2img".equals(action)) {
            Task t = new Task();
            t.text = q.getOrDefault("text", "");
            if (t.text.isEmpty()) throw new Bad(400, "请输入画面描述");
            t.style = q.getOrDefault("style", "");
            String[] wh = q.getOrDefault("resolution", "1024*1024").split("[*xX]");
            double scale = 256.0 / Math.max(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
            t.width = (int) (Integer.parseInt(wh[0]) * scale);
            t.height = (int) (Integer.parseInt(wh[1]) * scale);
            t.num = Math.max(1, Math.min(6, Integer.parseInt(q.getOrDefault("num", "1"))));
            t.taskId = ids.incrementAndGet();
            tasks.put(t.taskId, t);
            reply(ex, 200, base(Map.of("taskId", t.taskId)));
        } else if ("getImg".equals(action)) {
            Task t = tasks.get(Long.parseLong(q.getOrDefault("taskId", "0")));
            if (t == null) throw new Bad(400, "任务不存在");
            // 第二次查询或一秒之后算画完
            if (t.urls == null && (t.polls++ >= 1 || System.currentTimeMillis() - t.created >= 1000)) {
                t.urls = new ArrayList<>();
                for (int i = 0; i < t.num; i++) {
                    BufferedImage img = new BufferedImage(t.width, t.height, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = img.createGraphics();
                    g.setColor(new Color((t.text + t.style + i).hashCode() & 0xFFFFFF));
                    g.fillRect(0, 0, t.width, t.height);
                    g.dispose();
                    String name = "draw_" + t.taskId + "_" + i + ".png";
                    Files.write(fileDir.resolve(name), png(img));
                    t.urls.add("http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + name);
                }
            }
            Map<String, Object> d = new HashMap<>();
            d.put("taskId", t.taskId);
            d.put("status", t.urls == null ? 0 : 1);
            List<Map<String, Object>> imgs = new ArrayList<>();
            if (t.urls != null) t.urls.forEach(u -> imgs.add(Map.of("image", u)));
            d.put("imgUrls", imgs);
            reply(ex, 200, base(d));
        } else {
            throw new Bad(404, "接口不存在: " + action);
        }
    }

    // ---------- 文件上传 ----------

    /** 取 multipart 里第一个带文件名的部分，存入临时目录，返回 "files/<名字>" */
    static String upload(byte[] raw) throws IOException {
        String s = new String(raw, StandardCharsets.ISO_8859_1);
        String boundary = s.substring(0, s.indexOf("\r\n"));
        for (String part : s.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int fn = part.indexOf("filename=\"");
            if (head < 0 || fn < 0 || fn > head) continue;
            String filename = part.substring(fn + 10, part.indexOf('"', fn + 10));
            String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "";
            String name = UUID.randomUUID().toString().replace("-", "") + ext;
            Files.write(fileDir.resolve(name), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return "files/" + name;
        }
        throw new Bad(400, "没有收到文件");
    }

    // ---------- 版本检查（XUpdate 读取）：由 version 表 id 1001 的行和 config_info 的下载地址组成 ----------

    static JsonObject update() {
        JsonObject v = tables.get("version").stream().filter(r -> r.get("id").getAsLong() == 1001).findFirst().orElseThrow();
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", v.get("version").getAsInt());
        o.addProperty("versionName", v.get("versionName").getAsString());
        o.addProperty("updateContent", v.get("updateContent").getAsString());
        o.addProperty("downloadUrl", tables.get("config_info").get(0).get("downloadUrl").getAsString());
        return o;
    }

    // ---------- 小工具 ----------

    static Map<String, Object> base(Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", 200);
        m.put("msg", "成功");
        m.put("data", data);
        return m;
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static JsonObject json(String s) {
        return s.isBlank() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    static void reply(HttpExchange ex, int code, Object o) throws IOException {
        send(ex, code, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
