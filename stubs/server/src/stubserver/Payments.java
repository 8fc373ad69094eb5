package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;

/**
 * VIP and urgent-card packages (data/packages.json), orders and urgent requests. An order is made
 * unpaid and stays so: no payment is ever confirmed here, only StubServer.markPaid (a test's own
 * call) pays the user's open orders.
 */
class Payments {
    static final int NO_PERMISSION = 403;

    private final StubServer s;
    private final Store st;

    Payments(StubServer s) {
        this.s = s;
        this.st = s.store;
    }

    void register() {
        s.route("GET", "/app/userPay/package/list", r -> packages().get("vip"));
        s.route("GET", "/app/userPay/urgentPackage/list", r -> packages().get("urgent"));
        s.route("GET", "/app/urgentRequest/getConfig", r -> packages().get("urgentConfig"));
        s.route("POST", "/app/userPay/order", this::order);
        s.route("GET", "/app/userPay", this::userPay);
        s.route("POST", "/app/urgentRequest/add", this::urgentRequest);
        s.route("POST", "/app/urgentRequest/cancel", r -> {
            for (JsonObject q : st.rows("urgentRequests", r.user(), "open", true)) {
                q.addProperty("open", false);
            }
            return null;
        });
    }

    private JsonObject packages() {
        return st.data("packages.json").getAsJsonObject();
    }

    private Object order(Req r) {
        String channel = r.need("channel");
        long index = r.num("userPayPackageType", -1);
        JsonObject pkg = null;
        String kind = null;
        for (String k : new String[]{"vip", "urgent"}) {
            for (JsonElement e : packages().getAsJsonArray(k)) {
                if (e.getAsJsonObject().get("index").getAsLong() == index) {
                    pkg = e.getAsJsonObject();
                    kind = k;
                }
            }
        }
        if (pkg == null) {
            throw new Fail(BAD_REQUEST, "套餐不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("kind", kind);
        order.addProperty("packageIndex", index);
        order.addProperty("channel", channel);
        order.addProperty("amount", pkg.get("money").getAsInt() * 100);
        order.addProperty("days", pkg.has("days") ? pkg.get("days").getAsLong() : 0);
        order.addProperty("count", pkg.has("count") ? pkg.get("count").getAsInt() : 0);
        order.addProperty("paid", false);
        st.add("orders", r.user(), order);
        // the charge the app hands to the payment screen, in the payment service's shape
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + order.get("id").getAsLong());
        charge.addProperty("object", "charge");
        charge.addProperty("order_no", String.valueOf(order.get("id").getAsLong()));
        charge.addProperty("channel", channel);
        charge.addProperty("amount", order.get("amount").getAsInt());
        charge.addProperty("currency", "cny");
        charge.addProperty("subject", pkg.get("name").getAsString());
        charge.addProperty("paid", false);
        charge.addProperty("created", System.currentTimeMillis() / 1000);
        return charge;
    }

    /** data.vo.UserPay: payStatus 1 while VIP, its expiry and days left. */
    private Object userPay(Req r) {
        JsonObject u = st.user(r.user());
        long expire = Store.longOf(u, "_expireDate");
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("payStatus", expire > now ? 1 : 0);
        if (expire > 0) {
            o.addProperty("expiryTime", expire);
            o.addProperty("shouldPayDate", expire);
        }
        o.addProperty("presentTime", expire > now ? (int) ((expire - now + 86399999L) / 86400000L) : 0);
        return o;
    }

    /**
     * An urgent request (requestType 0) uses one urgent card and is refused without one; a free
     * request (requestType 1) needs none. Answers data.model.UrgentTime.
     */
    private Object urgentRequest(Req r) {
        JsonObject u = st.user(r.user());
        long type = r.num("requestType", 0);
        if (type == 0) {
            synchronized (st) {
                int cards = Store.intOf(u, "_leftUrgentCard");
                if (cards <= 0) {
                    throw new Fail(NO_PERMISSION, "没有可用的加急卡");
                }
                u.addProperty("_leftUrgentCard", cards - 1);
            }
        }
        JsonObject q = Accounts.toJson(r.params);
        q.addProperty("requestType", type);
        q.addProperty("open", true);
        st.add("urgentRequests", r.user(), q);
        JsonObject time = new JsonObject();
        int limit = packages().getAsJsonObject("urgentConfig").get("timeLimit").getAsInt();
        time.addProperty("timeLimit", type == 0 ? limit : 0);
        time.addProperty("startTime", q.get("createdAt").getAsLong());
        return time;
    }
}
