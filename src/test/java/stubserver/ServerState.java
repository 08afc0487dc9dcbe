/*
 * Reads and changes StubServer's in-memory customers, orders, tables, captchas, SMS codes and
 * drawing tasks directly from tests, through tokens and order numbers. It can also swap the
 * handler that answers every request, to fail or drop requests, and put the normal one back with
 * online. Setters act on the objects StubServer holds, so the next request sees the change.
 */
package stubserver;

/** 测试专用：直接读写服务端替身（StubServer）在内存里的状态 */
public class ServerState {

    /** 短信替身“发出”的验证码 */
    public static String smsCode(String phone) {
        // Takes the first element of the array StubServer stores for the phone.
        return StubServer.smsCodes.get(phone)[0];
    }

    /** 图形验证码 uuid -> 验证码 */
    public static java.util.Map<String, String> captchas() {
        return StubServer.captchas;
    }

    /** rest/v1 某张表的行 */
    public static java.util.List<com.google.gson.JsonObject> rows(String table) {
        // Returns the list StubServer holds for the table, so a row the server adds is visible
        // through the same list.
        return StubServer.tables.get(table);
    }

    public static String phone(String token) {
        return StubServer.tokens.get(token).phone;
    }

    public static long coins(String token) {
        return StubServer.tokens.get(token).coins;
    }

    /** token 对应客户的智币 */
    public static void setCoins(String token, long coins) {
        StubServer.tokens.get(token).coins = coins;
    }

    /** 替这个客户下一笔未支付订单，返回订单号 */
    public static String newOrder(String token, String goodsId) {
        return StubServer.order(StubServer.tokens.get(token), goodsId).number;
    }

    /** 把订单置为已支付（只在测试里） */
    public static void markPaid(String orderNum) {
        StubServer.orders.get(orderNum).state = "1";
    }

    public static String goodsOf(String orderNum) {
        return StubServer.orders.get(orderNum).goodsId;
    }

    /** token 对应客户的资料（昵称 custName、头像 headImg、手机号 phone）和聊天配置 config */
    public static com.google.gson.JsonObject cust(String token) {
        StubServer.Cust c = StubServer.tokens.get(token);
        com.google.gson.JsonObject o = StubServer.custJson(c);
        o.add("config", c.config);
        return o;
    }

    public static void setPhone(String token, String phone) {
        StubServer.tokens.get(token).phone = phone;
    }

    /** 给这个客户加会员天数，同兑换码的 days */
    public static void addVipDays(String token, long days) {
        // The days go through the same grant path as a redeemed code, so repeated calls add up; 7
        // and then 30 days give an end 37 days away.
        com.google.gson.JsonObject g = new com.google.gson.JsonObject();
        g.addProperty("days", days);
        StubServer.grant(StubServer.tokens.get(token), g);
    }

    /** 最近的绘画任务："提示词|风格|图宽*高|张数" */
    public static String lastDraw() {
        // Takes the task with the largest taskId; get() throws NoSuchElementException when there
        // is no task.
        StubServer.Task t = StubServer.tasks.values().stream().max(java.util.Comparator.comparingLong(x -> x.taskId)).get();
        return t.text + "|" + t.style + "|" + t.width + "*" + t.height + "|" + t.num;
    }

    /** 替身的每个请求都改由 handler 回答；端口不放开，客户、订单等状态都留着，online() 复原 */
    public static void answerWith(com.sun.net.httpserver.HttpHandler handler) {
        // The old context is removed first, because HttpServer.createContext throws
        // IllegalArgumentException when the path already has one.
        StubServer.server.removeContext("/");
        StubServer.server.createContext("/", handler);
    }

    /** 网络出错：端口照样接受连接，但一收到请求就断开 */
    public static void dropConnections() {
        // Closing the exchange without sending headers ends the connection with no response.
        answerWith(exchange -> exchange.close());
    }

    public static void online() {
        answerWith(StubServer::handle);
    }
}
