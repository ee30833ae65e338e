// Stand-in for the camera vendor's cloud service behind MasterRequest: accounts (those of the
// account service the app signs in to; one is opened here by its first request), each account's
// cameras, the events cameras report, cloud clips of events recorded while a device's
// cloud-storage service is valid, the cloud-storage products, orders and service periods. Orders
// stay unpaid: only setOrderPaid, which a test calls, marks one paid and opens its service.
// Addresses it hands out (P2P server, push server, clip storage) come from system properties
// camera.p2p.host / camera.p2p.port / camera.push.host / camera.cloud.url (default this machine).
package com.jjhome.master.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import p2ptran.sdk.p2ptransdk;

/**
 * A single shared instance keeps accounts, devices, events, products and orders in memory, and its
 * synchronized request methods answer each call as a JSON string carrying errcode and errinfo.
 * Requests pass first through account(), which fails on an empty user id or password and otherwise
 * opens or finds the account; device-scoped requests also go through owner(), which fails unless
 * the device is in that account. Events come back newest first, and eventList, cloudVideos and
 * products page their lists, reading a page below 1 as 1 and a size of 0 or less as one page
 * holding everything. A clip is listed only when its event recorded one, falls within the
 * requested start and end, and falls inside a paid order's window for that device, from paidAt to
 * paidAt plus validMonths in UTC. Because only setOrderPaid sets an order's status to 1, no clip
 * is listed and serviceStatus shows no service until it runs, and events from before payment stay
 * hidden after it.
 */
public class CameraCloud {
    public static final int ERR_OK = 0;
    public static final int ERR_FAILED = 1;
    public static final int ERR_BAD_PASSWORD = 106;
    public static final int ERR_NOT_LOGGED_IN = 1100;

    private static final CameraCloud INSTANCE = new CameraCloud();

    public static CameraCloud get() {
        return INSTANCE;
    }

    static final class Account {
        final String userId;
        final Map<String, Device> devices = new LinkedHashMap<>();

        Account(String userId) {
            this.userId = userId;
        }
    }

    static final class Device {
        final String id;
        String name;
        String password;
        String type;
        String owner;

        Device(String id) {
            this.id = id;
        }
    }

    static final class Event {
        final String deviceId;
        final long time;
        final int type;
        final int recordMode;
        final String parameter;

        Event(String deviceId, long time, int type, int recordMode, String parameter) {
            this.deviceId = deviceId;
            this.time = time;
            this.type = type;
            this.recordMode = recordMode;
            this.parameter = parameter;
        }
    }

    static final class Product {
        final int id;
        final int type;
        final String name;
        final String detail;
        final float price;
        final int currency;
        final int saveDays;
        final int validMonths;

        Product(int id, int type, String name, String detail, float price, int currency, int saveDays, int validMonths) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.detail = detail;
            this.price = price;
            this.currency = currency;
            this.saveDays = saveDays;
            this.validMonths = validMonths;
        }
    }

    static final class Order {
        final String id;
        final String userId;
        final String deviceId;
        final Product product;
        final long created;
        int status;             // 0 unpaid, 1 paid, 2 cancelled
        int payType;            // 0 none chosen, 1 WeChat, 2 Alipay
        long paidAt;

        Order(String id, String userId, String deviceId, Product product, long created) {
            this.id = id;
            this.userId = userId;
            this.deviceId = deviceId;
            this.product = product;
            this.created = created;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final List<Product> products = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String[]> wifiConfigs = new LinkedHashMap<>();
    private final String merchantId = "1000000001";
    private final byte[] signKey = new byte[16];
    private int orderSeq;

    private CameraCloud() {
        new SecureRandom().nextBytes(signKey);
        // The cloud-storage catalogue: type 2 products (event recording, kept save_day days).
        products.add(new Product(101, 2, "7-day cloud storage, 1 month", "Event clips kept 7 days", 30f, 0, 7, 1));
        products.add(new Product(102, 2, "7-day cloud storage, 1 year", "Event clips kept 7 days", 300f, 0, 7, 12));
        products.add(new Product(103, 2, "30-day cloud storage, 1 month", "Event clips kept 30 days", 60f, 0, 30, 1));
        products.add(new Product(104, 2, "30-day cloud storage, 1 year", "Event clips kept 30 days", 600f, 0, 30, 12));
    }

    // ---- time ---------------------------------------------------------------------------------

    static String utc(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    static long parseUtc(String s, long fallback) {
        if (s == null) {
            return fallback;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(s.trim()).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }

    // ---- replies ------------------------------------------------------------------------------

    private static JsonObject result(int errcode, String errinfo) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", errcode);
        o.addProperty("errinfo", errinfo);
        return o;
    }

    /**
     * The account for these credentials, opened on first use. Accounts are those of the account
     * service the app signs in to (which checks passwords and one-time login codes), so here a
     * request only has to name the user and carry a password or code. Null with err[0] set when
     * it does not.
     */
    private Account account(String userId, String password, int[] err) {
        if (userId == null || userId.isEmpty()) {
            err[0] = ERR_NOT_LOGGED_IN;
            return null;
        }
        if (password == null || password.isEmpty()) {
            err[0] = ERR_BAD_PASSWORD;
            return null;
        }
        Account a = accounts.get(userId);
        if (a == null) {
            a = new Account(userId);
            accounts.put(userId, a);
        }
        return a;
    }

    private static String errText(int code) {
        return code == ERR_BAD_PASSWORD ? "no password" : code == ERR_NOT_LOGGED_IN ? "not logged in" : "failed";
    }

    // ---- devices ------------------------------------------------------------------------------

    /** A camera that heard a Wi-Fi setup registers the setup's code here. */
    public synchronized void registerWifiConfig(String configCode, String deviceId, int deviceType) {
        wifiConfigs.put(configCode, new String[]{deviceId, String.valueOf(deviceType)});
    }

    synchronized String wifiConfigResult(String userId, String configCode) {
        String[] found = configCode == null ? null : wifiConfigs.get(configCode);
        JsonObject o = result(found == null ? ERR_FAILED : ERR_OK, found == null ? "no device yet" : "ok");
        o.addProperty("device_id", found == null ? "" : found[0]);
        o.addProperty("device_type", found == null ? 0 : Integer.parseInt(found[1]));
        return o.toString();
    }

    synchronized String addDevice(String userId, String userPwd, String deviceId, String devicePass, String type,
                                  String alias) {
        int[] err = new int[1];
        Account a = account(userId, userPwd, err);
        if (a == null) {
            return result(err[0], errText(err[0])).toString();
        }
        if (deviceId == null || deviceId.isEmpty()) {
            return result(ERR_FAILED, "no device id").toString();
        }
        Device d = devices.get(deviceId);
        if (d != null && d.owner != null && !d.owner.equals(userId)) {
            return result(ERR_FAILED, "device bound to another account").toString();
        }
        if (d == null) {
            d = new Device(deviceId);
            devices.put(deviceId, d);
        }
        d.owner = userId;
        d.password = devicePass;
        d.type = type == null ? "0" : type;
        d.name = alias == null || alias.isEmpty() ? deviceId : alias;
        a.devices.put(deviceId, d);
        return result(ERR_OK, "ok").toString();
    }

    synchronized String deleteDevice(String userId, String userPwd, String deviceId) {
        int[] err = new int[1];
        Account a = account(userId, userPwd, err);
        if (a == null) {
            return result(err[0], errText(err[0])).toString();
        }
        Device d = a.devices.remove(deviceId);
        if (d == null) {
            return result(ERR_FAILED, "no such device").toString();
        }
        d.owner = null;
        return result(ERR_OK, "ok").toString();
    }

    synchronized String deviceList(String userId, String userPwd) {
        int[] err = new int[1];
        Account a = account(userId, userPwd, err);
        if (a == null) {
            return result(err[0], errText(err[0])).toString();
        }
        JsonObject o = result(ERR_OK, "ok");
        JsonArray list = new JsonArray();
        for (Device d : a.devices.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("device_id", d.id);
            item.addProperty("device_name", d.name);
            item.addProperty("device_pass", d.password);
            item.addProperty("type", d.type);
            item.addProperty("share", false);
            item.addProperty("shared_by", "");
            item.addProperty("pushserver_ip", System.getProperty("camera.push.host", "127.0.0.1"));
            item.addProperty("p2pserver_ip", System.getProperty("camera.p2p.host", "127.0.0.1"));
            item.addProperty("p2pserver_port", System.getProperty("camera.p2p.port", "8000"));
            list.add(item);
        }
        o.add("device_list", list);
        return o.toString();
    }

    synchronized String modifyDevice(String userId, String userPwd, String deviceId, String devicePass,
                                     String deviceName) {
        int[] err = new int[1];
        Account a = account(userId, userPwd, err);
        if (a == null) {
            return result(err[0], errText(err[0])).toString();
        }
        Device d = a.devices.get(deviceId);
        if (d == null) {
            return result(ERR_FAILED, "no such device").toString();
        }
        if (devicePass != null && !devicePass.isEmpty()) {
            d.password = devicePass;
        }
        if (deviceName != null && !deviceName.isEmpty()) {
            d.name = deviceName;
        }
        return result(ERR_OK, "ok").toString();
    }

    // ---- events and cloud clips ---------------------------------------------------------------

    /** A camera reports an event (3 motion, 5 sound); recordMode 0 means no clip was recorded, else it is on its card. */
    public synchronized void reportEvent(String deviceId, int eventType, int recordMode, String parameter) {
        long time = System.currentTimeMillis();
        events.add(new Event(deviceId, time, eventType, recordMode, parameter));
        if (recordMode != 0) {
            p2ptransdk.recordEvent(deviceId, time);
        }
    }

    private List<Event> eventsOf(String deviceId) {
        List<Event> out = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).deviceId.equals(deviceId)) {
                out.add(events.get(i));
            }
        }
        return out;
    }

    private Account owner(String userId, String userPwd, String deviceId, int[] err) {
        Account a = account(userId, userPwd, err);
        if (a != null && !a.devices.containsKey(deviceId)) {
            err[0] = ERR_FAILED;
            return null;
        }
        return a;
    }

    synchronized String eventList(String userId, String userPwd, String deviceId, int page, int size) {
        int[] err = new int[1];
        if (owner(userId, userPwd, deviceId, err) == null) {
            return result(err[0], errText(err[0])).toString();
        }
        List<Event> all = eventsOf(deviceId);
        int per = size <= 0 ? Math.max(1, all.size()) : size;
        int p = Math.max(1, page);
        int pages = Math.max(1, (all.size() + per - 1) / per);
        JsonObject o = result(ERR_OK, "ok");
        o.addProperty("lastpage", pages);
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * per; i < Math.min(all.size(), p * per); i++) {
            Event e = all.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("event_parameter", e.parameter == null ? "" : e.parameter);
            item.addProperty("create_time", utc(e.time));
            item.addProperty("recordmode", e.recordMode);
            item.addProperty("event_type", e.type);
            list.add(item);
        }
        o.add("event_list", list);
        return o.toString();
    }

    /** Whether the device had a valid cloud-storage service at that time. */
    private boolean covered(String deviceId, long time) {
        for (Order order : orders.values()) {
            if (order.status == 1 && order.deviceId.equals(deviceId) && time >= order.paidAt
                    && time < serviceEnd(order)) {
                return true;
            }
        }
        return false;
    }

    private static long serviceEnd(Order order) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(order.paidAt);
        c.add(Calendar.MONTH, order.product.validMonths);
        return c.getTimeInMillis();
    }

    synchronized String cloudVideos(String userId, String userPwd, String deviceId, String start, String end,
                                    int page, int size) {
        int[] err = new int[1];
        if (owner(userId, userPwd, deviceId, err) == null) {
            return result(err[0], errText(err[0])).toString();
        }
        long from = parseUtc(start, 0);
        long to = parseUtc(end, Long.MAX_VALUE);
        List<Event> clips = new ArrayList<>();
        for (Event e : eventsOf(deviceId)) {
            if (e.recordMode != 0 && e.time >= from && e.time <= to && covered(deviceId, e.time)) {
                clips.add(e);
            }
        }
        int per = size <= 0 ? Math.max(1, clips.size()) : size;
        int p = Math.max(1, page);
        String base = System.getProperty("camera.cloud.url", "http://127.0.0.1:8080");
        JsonObject o = result(ERR_OK, "ok");
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * per; i < Math.min(clips.size(), p * per); i++) {
            Event e = clips.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("create_time", utc(e.time));
            item.addProperty("path", base + "/clips/" + deviceId + "/" + e.time + ".mp4");
            item.addProperty("event_type", e.type);
            list.add(item);
        }
        o.add("file_list", list);
        return o.toString();
    }

    // ---- cloud storage: products, orders, service ---------------------------------------------

    synchronized String products(int type, int page, int size) {
        List<Product> of = new ArrayList<>();
        for (Product p : products) {
            if (p.type == type) {
                of.add(p);
            }
        }
        int per = size <= 0 ? Math.max(1, of.size()) : size;
        int pg = Math.max(1, page);
        JsonObject o = result(ERR_OK, "ok");
        JsonArray list = new JsonArray();
        for (int i = (pg - 1) * per; i < Math.min(of.size(), pg * per); i++) {
            Product p = of.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("product_id", p.id);
            item.addProperty("name", p.name);
            item.addProperty("detail", p.detail);
            item.addProperty("price", p.price);
            item.addProperty("currency", p.currency);
            item.addProperty("save_day", p.saveDays);
            item.addProperty("valid_month", p.validMonths);
            list.add(item);
        }
        o.add("product_list", list);
        return o.toString();
    }

    private static JsonObject orderJson(Order order) {
        JsonObject item = new JsonObject();
        item.addProperty("order_id", order.id);
        item.addProperty("name", order.product.name);
        item.addProperty("detail", order.product.detail);
        item.addProperty("price", order.product.price);
        item.addProperty("status", order.status);
        item.addProperty("type", order.product.type);
        item.addProperty("create_time", utc(order.created));
        return item;
    }

    /** The first member is the new order's id ("" when no order was made). */
    synchronized String submitOrder(String userId, String userPwd, int productId, String deviceId) {
        JsonObject o = new JsonObject();
        int[] err = new int[1];
        Product product = null;
        for (Product p : products) {
            if (p.id == productId) {
                product = p;
            }
        }
        if (owner(userId, userPwd, deviceId, err) == null || product == null) {
            int code = product == null && err[0] == 0 ? ERR_FAILED : err[0];
            o.addProperty("order_id", "");
            o.addProperty("errcode", code);
            o.addProperty("errinfo", product == null ? "no such product" : errText(code));
            return o.toString();
        }
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        String id = "CS" + f.format(new Date(now)) + String.format("%04d", ++orderSeq);
        orders.put(id, new Order(id, userId, deviceId, product, now));
        o.addProperty("order_id", id);
        o.addProperty("errcode", ERR_OK);
        o.addProperty("errinfo", "ok");
        return o.toString();
    }

    synchronized String allOrders(String userId, String userPwd) {
        int[] err = new int[1];
        if (account(userId, userPwd, err) == null) {
            return result(err[0], errText(err[0])).toString();
        }
        JsonObject o = result(ERR_OK, "ok");
        JsonArray list = new JsonArray();
        for (Order order : orders.values()) {
            if (order.userId.equals(userId)) {
                list.add(orderJson(order));
            }
        }
        o.add("order_list", list);
        return o.toString();
    }

    synchronized String queryOrder(String userId, String userPwd, String orderId) {
        int[] err = new int[1];
        if (account(userId, userPwd, err) == null) {
            return result(err[0], errText(err[0])).toString();
        }
        Order order = orders.get(orderId);
        JsonObject o = result(order == null || !order.userId.equals(userId) ? ERR_FAILED : ERR_OK,
                order == null ? "no such order" : "ok");
        JsonArray list = new JsonArray();
        if (order != null && order.userId.equals(userId)) {
            list.add(orderJson(order));
        }
        o.add("order_list", list);
        return o.toString();
    }

    /**
     * Starts paying an order with WeChat (1) or Alipay (2): answers what the payment app needs.
     * The order stays unpaid; no payment app confirms it here.
     */
    synchronized String payOrder(String appKey, String userId, String userPwd, String orderId, int payType) {
        int[] err = new int[1];
        if (account(userId, userPwd, err) == null) {
            return result(err[0], errText(err[0])).toString();
        }
        Order order = orders.get(orderId);
        if (order == null || !order.userId.equals(userId) || order.status != 0) {
            return result(ERR_FAILED, order == null ? "no such order" : "order cannot be paid").toString();
        }
        order.payType = payType;
        String nonce = Long.toHexString(new SecureRandom().nextLong());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject o = result(ERR_OK, "ok");
        if (payType == 1) {
            String prepay = "wx" + md5(order.id + nonce).substring(0, 28);
            String pkg = "Sign=WXPay";
            String signed = "appid=" + appKey + "&noncestr=" + nonce + "&package=" + pkg + "&partnerid="
                    + merchantId + "&prepayid=" + prepay + "&timestamp=" + timestamp;
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", appKey);
            pay.addProperty("partnerid", merchantId);
            pay.addProperty("prepayid", prepay);
            pay.addProperty("ex_package", pkg);
            pay.addProperty("noncestr", nonce);
            pay.addProperty("timestamp", timestamp);
            pay.addProperty("sign", md5(signed + "&key=" + md5(new String(signKey, StandardCharsets.ISO_8859_1))).toUpperCase());
            o.add("payback", pay);
        } else {
            String orderInfo = "app_id=" + appKey + "&out_trade_no=" + order.id + "&total_amount="
                    + order.product.price + "&subject=" + order.product.name + "&timestamp=" + timestamp;
            o.addProperty("payUrlParam", orderInfo + "&sign=" + md5(orderInfo + new String(signKey, StandardCharsets.ISO_8859_1)));
        }
        return o.toString();
    }

    synchronized String serviceStatus(String userId, String userPwd, String deviceId) {
        int[] err = new int[1];
        if (owner(userId, userPwd, deviceId, err) == null) {
            return result(err[0], errText(err[0])).toString();
        }
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (Order order : orders.values()) {
            if (order.status == 1 && order.deviceId.equals(deviceId) && serviceEnd(order) > now) {
                JsonObject item = new JsonObject();
                item.addProperty("start_time", utc(order.paidAt));
                item.addProperty("end_time", utc(serviceEnd(order)));
                item.addProperty("valid_day", (int) ((serviceEnd(order) - now + 86399999L) / 86400000L));
                list.add(item);
            }
        }
        JsonObject o = result(ERR_OK, "ok");
        if (list.size() > 0) {
            o.add("list", list);
        }
        return o.toString();
    }

    /** For tests only: marks an order paid (as the payment provider would), opening its service. */
    public synchronized boolean setOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.status != 0) {
            return false;
        }
        order.status = 1;
        order.paidAt = System.currentTimeMillis();
        return true;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
