/*
 * Backend stand-in (not part of the app): a small local replacement for the shop's API server
 * (https://api.shop.example/api/, declared in the app's RetrofitInterface), which can't be had.
 * It serves, on 127.0.0.1 under /api/, only the paths the app calls, with the JSON keys of the
 * app's models, and keeps its own state in memory: customers, one-time codes, devices, addresses,
 * wallets, orders and franchise applications. The catalogue, locations, promo codes, messages and
 * app version come from the seed file /seed.json; /images/<any>.png serves one placeholder image.
 * It stands in for the SMS gateway too: each code it issues is logged and readable by lastOtp().
 * Used by the tests (start(0) ... stop()) and by the start command (main, port as argument).
 */
package com.jalnera.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

public class BackendStandIn {

    // ----- state that tests can read -----
    public static class Customer {
        public String id, mobile, firstName = "", lastName = "", email = "", address = "", stateId = "",
                cityId = "", pinCode = "", franchiseCode = "";
        public double wallet;
        public final List<WalletEntry> walletHistory = new ArrayList<>();
    }

    public static class WalletEntry {
        public String date, summary, type;
        public double amount, balance;
    }

    public static class Device {
        public String userId, deviceId, token, mobile, appVersion, isIOS;
    }

    public static class Address {
        public String id, customerId, name, tagId, tagName, countryId, stateId, cityId, pinCode, mobile,
                email, areaId, area, buildingId, building, buildingNo, landmark, others;
    }

    public static class Order {
        public String id, customerId, addressId, jurisdictionId, promoCode = "";
        public long time;
        public double subtotal, discount, wallet, total;
        public final List<Line> lines = new ArrayList<>();
    }

    /** One ordered row: a product variant, or a buyable banner (bannerId not "0"). */
    public static class Line {
        public String productId, attributeId, bannerId, name, weight;
        public int quantity;
        public double mrp, price;
    }

    // ----- seed data (field names are the keys of seed.json) -----
    static class Seed {
        Version version;
        String whatsAppNo;
        int pageSize;
        double walletStart, walletMaxPerOrder, walletMinOrder;
        List<Place> countries, states, cities, pins, areas, buildings, tags;
        List<Cat> categories;
        List<Product> products;
        List<Banner> banners;
        List<Promo> promos;
        List<String> messages;
    }

    static class Version {
        String code, web, market;
        boolean force;
    }

    static class Place {
        String id, name, code, pin, jur, country, state, city, area;
    }

    static class Cat {
        String id, name;
        List<Place> subs;
    }

    static class Product {
        String id, cat, sub, name, sold, special, desc, feat, notes;
        boolean rec;
        List<String> jur;
        List<Variant> v;
    }

    static class Variant {
        String id, w, pack;
        double mrp, p;
        int min, max;
        boolean out, freeze, best;
    }

    static class Banner {
        String id, type, cat, title, acat, link;
        int after, action;
        Variant v;
    }

    static class Promo {
        String id, code, name, type, start, end, terms;
        double amount, min, max;
    }

    private static final String FULL = "dd MMM yyyy hh:mm a";
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Seed seed;
    private final byte[] image;
    private final HttpServer server;
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Address> addresses = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Map<String, String>> franchises = new ArrayList<>();
    private int nextCustomer = 1, nextAddress = 1, nextOrder = 1001;

    private BackendStandIn(int port) throws IOException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/seed.json");
             InputStream png = BackendStandIn.class.getResourceAsStream("/placeholder.png")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            image = png.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) {
        BackendStandIn standIn = start(Integer.parseInt(args[0]));
        System.out.println("[backend stand-in] serving " + standIn.baseUrl());
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendStandIn start(int port) {
        try {
            return new BackendStandIn(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app, e.g. http://127.0.0.1:PORT/api/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    // ----- accessors for tests -----
    /** The last code sent to this mobile number and not yet used, or null. */
    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    public synchronized Customer customer(String id) {
        return customers.get(id);
    }

    public synchronized Customer customerByMobile(String mobile) {
        return customers.values().stream().filter(c -> c.mobile.equals(mobile)).findFirst().orElse(null);
    }

    /** The customer with this mobile number, created (with the seed's wallet credit) if new. */
    public synchronized Customer addCustomer(String mobile, String firstName, String lastName) {
        Customer c = customerByMobile(mobile);
        if (c == null) c = newCustomer(mobile);
        c.firstName = firstName;
        c.lastName = lastName;
        return c;
    }

    public synchronized List<Address> addresses(String customerId) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) if (a.customerId.equals(customerId)) list.add(a);
        return list;
    }

    public synchronized List<Order> orders(String customerId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (o.customerId.equals(customerId)) list.add(o);
        return list;
    }

    public synchronized Device device(String userId, String deviceId) {
        return devices.get(userId + "|" + deviceId);
    }

    public synchronized List<Map<String, String>> franchiseApplications() {
        return new ArrayList<>(franchises);
    }

    /** Replaces the seed's app version (Login/GetAppVersionData). */
    public synchronized void setAppVersion(int versionCode, boolean force) {
        seed.version.code = String.valueOf(versionCode);
        seed.version.force = force;
    }

    /** Marks a catalogue variant (or a banner's variant) out of stock or back in stock. */
    public synchronized void setOutOfStock(String attributeId, boolean outOfStock) {
        for (Product p : seed.products) for (Variant v : p.v) if (v.id.equals(attributeId)) v.out = outOfStock;
        for (Banner b : seed.banners) if (b.v != null && b.v.id.equals(attributeId)) b.v.out = outOfStock;
    }

    // ----- HTTP -----
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Object out = null;
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                out = image;
            } else if (path.startsWith("/api/")) {
                Map<String, String> q = new HashMap<>();
                String raw = ex.getRequestURI().getRawQuery();
                if (raw != null) for (String pair : raw.split("&")) {
                    int i = pair.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                    q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
                synchronized (this) {
                    out = route(path.substring(5), q, text, base);
                }
            }
            if (out instanceof byte[]) {
                body = (byte[]) out;
                type = "image/png";
            } else {
                if (out == null) status = 404;
                body = gson.toJson(out == null ? m("Message", "Not found") : out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = gson.toJson(m("Message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Object route(String path, Map<String, String> q, String body, String base) {
        switch (path) {
            case "Login/SendOtp": return sendOtp(q.getOrDefault("mobile_number", "").trim());
            case "Login/GetOtpVerify": return verifyOtp(q);
            case "Notification/RegisterDeviceDetailCustomer": return registerDevice(q);
            case "Login/RemoveRegisterDevice":
                return devices.remove(q.get("UserId") + "|" + q.get("deviceid")) != null
                        ? m("resultflag", "1", "Message", "Device removed.")
                        : m("resultflag", "0", "Message", "Device not registered.");
            case "Login/GetAppVersionData":
                return m("response", "1", "message", "", "Version", seed.version.code, "IsForceUpdate", seed.version.force,
                        "PlayStoreURL1", seed.version.web, "PlayStoreURL2", seed.version.market);
            case "CheckPincode/CheckPincode": return checkPin(q.getOrDefault("Pincode", "").trim(), false);
            case "CheckPincode/GetStateCityDetails": return checkPin(q.getOrDefault("Pincode", "").trim(), true);
            case "MasterData/AreaList": {
                List<Object> list = new ArrayList<>();
                for (Place a : seed.areas) if (a.pin.equals(q.get("zipcode"))) list.add(m("AreaId", a.id, "AreaName", a.name));
                return m("Response", list.isEmpty() ? "0" : "1", "Message", list.isEmpty() ? "No areas found for this pin code." : "", "Arealist", list);
            }
            case "MasterData/BuildingSocietyList": {
                List<Object> list = new ArrayList<>();
                Place area = find(seed.areas, q.get("areaId"));
                for (Place b : seed.buildings)
                    if (b.area.equals(q.get("areaId"))) list.add(m("AreaId", area.id, "AreaName", area.name, "BuildingId", b.id, "BuildingName", b.name));
                return m("Response", list.isEmpty() ? "0" : "1", "Message", list.isEmpty() ? "No buildings found for this area." : "", "Buildinglist", list);
            }
            case "MasterData/Taglist": {
                List<Object> list = new ArrayList<>();
                for (Place t : seed.tags) list.add(m("Tid", t.id, "Tname", t.name));
                return m("Response", "1", "Message", "", "TagList", list);
            }
            case "MasterData/Statelist": {
                List<Object> list = new ArrayList<>();
                for (Place s : seed.states) list.add(m("Sid", s.id, "StateCode", s.code, "StateShortName", s.code, "stateName", s.name));
                return m("Response", "1", "Message", "", "StateList", list);
            }
            case "MasterData/Citylist": {
                List<Object> list = new ArrayList<>();
                for (Place c : seed.cities) list.add(m("CityId", c.id, "Cityshortname", c.name, "Cityname", c.name));
                return m("Response", "1", "Message", "", "CityList", list);
            }
            case "Category/GetDashBoardCategoryDetails": {
                List<Object> list = new ArrayList<>();
                for (Cat c : seed.categories) {
                    List<Object> subs = new ArrayList<>();
                    for (Place s : c.subs) subs.add(m("CategoryId", c.id, "SubCategoryId", s.id, "SubCategoryName", s.name, "SubCategoryDescription", ""));
                    list.add(m("CategoryId", c.id, "CategoryName", c.name, "CategoryImage", base + "images/category" + c.id + ".png", "SubCategoryList", subs));
                }
                return m("response", "1", "message", "", "CategoryList", list);
            }
            case "Product/GetDashBoardProductDetails": return productList(q, base);
            case "Search/SearchHintListV1": return searchHints(q.getOrDefault("SearchName", "").trim().toLowerCase(), q.get("JurisdictionID"));
            case "CustomerAddress/AddressDairy_V4": {
                List<Object> list = new ArrayList<>();
                for (Address a : addresses(q.get("custid"))) list.add(addressJson(a, list.isEmpty()));
                return m("Response", "1", "Message", list.isEmpty() ? "No address found." : "", "CustAddressList", list);
            }
            case "CustomerAddress/AddAddressV4": return saveAddress(q, null);
            case "CustomerAddress/EditAddressV4": return saveAddress(q, q.getOrDefault("addrid2", ""));
            case "CustomerAddress/CustomenrInfo": return profile(customers.get(q.get("custid")), "");
            case "CustomerAddress/UpdateCustomerProfile_V1": {
                Customer c = customers.get(q.get("custid"));
                if (c != null) {
                    c.firstName = q.getOrDefault("fname", "");
                    c.lastName = q.getOrDefault("lname", "");
                    c.email = q.getOrDefault("email", "");
                    c.mobile = q.getOrDefault("mobile", c.mobile);
                    c.address = q.getOrDefault("address", "");
                    c.cityId = q.getOrDefault("cityid", "");
                    c.stateId = q.getOrDefault("stateid", "");
                    c.pinCode = q.getOrDefault("pincode", "");
                }
                return profile(c, "Profile updated successfully.");
            }
            case "Wallet/GetWalletHistory": {
                Customer c = customers.get(q.get("CustomerId"));
                if (c == null) return m("response", "0", "message", "Customer not found.");
                List<Object> list = new ArrayList<>();
                for (int i = c.walletHistory.size() - 1; i >= 0; i--) {
                    WalletEntry w = c.walletHistory.get(i);
                    list.add(m("Date", w.date, "Summary", w.summary, "type", w.type, "CrDrAmount", f(w.amount), "Balance", f(w.balance)));
                }
                return m("response", "1", "message", "", "WalletBalance", f(c.wallet), "WalletHistoryList", list);
            }
            case "Wallet/GetCustomerOfferDetail": {
                Customer c = customers.get(q.get("CustomerId"));
                if (c == null) return m("response", "0", "message", "Customer not found.");
                List<Object> list = new ArrayList<>();
                for (Promo p : seed.promos)
                    list.add(m("wallet_id", p.id, "campaign_name", p.name, "PromoCode", p.code, "per_type", p.type, "per_amount", n(p.amount),
                            "min_order_amount", n(p.min), "balance", n(p.max > 0 ? p.max : p.amount), "start_date", p.start,
                            "end_date", p.end, "terms", p.terms, "OfferId", p.id, "OfferName", p.name));
                return m("response", "1", "message", "", "RedeemeAmount", f(c.wallet),
                        "RedeemableAmount", f(redeemable(c, num(q.get("OrderAmount")))), "MinimumOrderAmount", n(seed.walletMinOrder),
                        "RedeemDetails", "Use up to Rs. " + n(seed.walletMaxPerOrder) + " from your wallet on orders of Rs. " + n(seed.walletMinOrder) + " or more.",
                        "PromoCodeList", list);
            }
            case "Wallet/RedeemePromoCodeFromOrder": {
                double amount = num(q.get("OrderAmount"));
                Promo p = promo(q.getOrDefault("PromoCode", "").trim());
                String error = customers.containsKey(q.get("CustomerId")) ? promoError(p, amount) : "Customer not found.";
                if (error != null) return m("response", "0", "message", error, "ValidationMessage", error);
                double discount = discount(p, amount);
                return m("response", "1", "message", "Promo code " + p.code + " applied. You save Rs. " + f(discount) + ".",
                        "ValidationMessage", "", "PromoCodeId", p.id, "PromoCodeLinkId", p.id, "PromoCodetype", p.type,
                        "PromoCodeCalcAmount", f(discount), "PromoCodeCrAmount", f(discount), "PromoCodeCrDate", date("dd MMM yyyy", System.currentTimeMillis()),
                        "PromoCodeCrDescription", p.name, "PromoCodebalance", f(amount - discount), "OfferId", p.id, "OfferName", p.name);
            }
            case "Wallet/RedeemeWalletFromOrder": {
                Customer c = customers.get(q.get("CustomerId"));
                double amount = num(q.get("OrderAmount")), asked = num(q.get("RedeemeAmount"));
                String error = c == null ? "Customer not found." : walletError(c, amount, asked);
                if (error != null) return m("response", "0", "message", error, "ValidationMessage", error);
                double used = Math.min(asked, redeemable(c, amount));
                return m("response", "1", "message", "Rs. " + f(used) + " will be paid from your wallet.", "ValidationMessage", "",
                        "WalletId", c.id, "WalletLinkId", c.id, "WalletType", "Debit", "CrAmount", f(used),
                        "CrDate", date("dd MMM yyyy", System.currentTimeMillis()), "CrDescription", "Wallet redeemed on order",
                        "balance", f(c.wallet - used));
            }
            case "CODOrder/CODPlaceMultipleOrderNew": return placeOrder(JsonParser.parseString(body).getAsJsonObject());
            case "Order/CustMultipleOrderList": {
                List<Object> list = new ArrayList<>();
                List<Order> mine = orders(q.get("custid"));
                for (int i = mine.size() - 1; i >= 0; i--) {
                    Order o = mine.get(i);
                    for (Line l : o.lines)
                        list.add(m("orderid", o.id, "totalamt", f(o.total), "orderdate", date(FULL, o.time), "OrderStatus", "0",
                                "OrderStatusId", "1", "OrderStatusText", "Order Placed", "productimg", lineImage(l, base),
                                "productname", l.name, "ProductId", l.productId, "VariantId", l.attributeId, "Quantity", String.valueOf(l.quantity),
                                "IsCancel", "0", "expdate", date("dd MMM yyyy hh:mm:ss", o.time + 7L * 24 * 3600 * 1000),
                                "whatsappflag", "1", "whatsappMessage", shareText(o)));
                }
                return m("Responce", "1", "Message", list.isEmpty() ? "No orders found." : "", "ListOrder", list);
            }
            case "Order/CustOrderDetailForMultipleProduct": return orderDetails(q.get("CustomerId"), q.get("OrderId"), base);
            case "CODOrder/GetProductListFromReOrder": return reOrder(q.get("CustomerId"), q.get("OrderId"), q.get("JurisdictionID"), base);
            case "Product/GetPreviousProductDetails": return previousProducts(q, base);
            case "Franchies/BecomeNewFranchise": {
                Map<String, String> form = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                    form.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
                String id = String.valueOf(franchises.size() + 1);
                form.put("FranchieId", id);
                franchises.add(form);
                return m("response", "1", "FranchieId", id, "message", "Thank you! Your franchise application has been received.");
            }
            case "Common/getRandomMessageTextForPopup": {
                int number;
                try {
                    number = Integer.parseInt(q.getOrDefault("randomNumber", "").trim());
                } catch (NumberFormatException e) {
                    return m("response", "0", "message", "");
                }
                return m("response", "1", "message", seed.messages.get(Math.floorMod(number, seed.messages.size())), "OrderId", "");
            }
            default: return null;
        }
    }

    // ----- sign-in and devices -----
    private Object sendOtp(String mobile) {
        if (!mobile.matches("\\d{10}")) return m("resultflag", "0", "Message", "Please enter a valid 10 digit mobile number.");
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(mobile, code);
        System.out.println("[backend stand-in] SMS to " + mobile + ": your one-time code is " + code);
        return m("resultflag", "1", "Message", "A one-time code has been sent to " + mobile + ".");
    }

    private Object verifyOtp(Map<String, String> q) {
        String mobile = q.getOrDefault("mobile_number", "").trim();
        String code = otps.get(mobile);
        if (code == null || !code.equals(q.getOrDefault("Otp", "").trim()))
            return m("resultflag", "0", "Message", "The code you entered is incorrect. Please try again.");
        otps.remove(mobile);
        Customer c = customerByMobile(mobile);
        if (c == null) {
            c = newCustomer(mobile);
            c.franchiseCode = q.getOrDefault("fcode", "");
        }
        return m("resultflag", "1", "Message", "Signed in.", "UserId", c.id, "FirstName", c.firstName, "LastName", c.lastName);
    }

    private Customer newCustomer(String mobile) {
        Customer c = new Customer();
        c.id = String.valueOf(nextCustomer++);
        c.mobile = mobile;
        customers.put(c.id, c);
        if (seed.walletStart > 0) walletEntry(c, "Welcome bonus", "Credit", seed.walletStart);
        return c;
    }

    private Object registerDevice(Map<String, String> q) {
        Device d = new Device();
        d.userId = q.getOrDefault("UserId", "");
        d.deviceId = q.getOrDefault("deviceid", "");
        d.token = q.getOrDefault("FCMRegistrationid", "");
        d.mobile = q.getOrDefault("mobilenumber", "");
        d.appVersion = q.getOrDefault("AppVersion", "");
        d.isIOS = q.getOrDefault("isIOS", "");
        if (!customers.containsKey(d.userId) || d.deviceId.isEmpty())
            return m("resultflag", "0", "Message", "Unknown customer or device.");
        devices.put(d.userId + "|" + d.deviceId, d);
        return m("resultflag", "1", "Message", "Device registered.");
    }

    // ----- location -----
    private Object checkPin(String pin, boolean v4) {
        Place p = null;
        for (Place x : seed.pins) if (x.pin.equals(pin)) p = x;
        if (p == null) {
            String msg = "Sorry, we do not deliver to pin code " + pin + " yet.";
            return v4 ? m("Response", "0", "Message", msg) : m("resultflag", "0", "Message", msg);
        }
        Place country = find(seed.countries, p.country), state = find(seed.states, p.state), city = find(seed.cities, p.city);
        if (v4) return m("Response", "1", "Message", "", "CountryId", country.id, "CountryName", country.name,
                "StateId", state.id, "StateName", state.name, "CityId", city.id, "CityName", city.name);
        return m("resultflag", "1", "Message", "We deliver to " + pin + ".", "JurisdictionID", p.jur, "CountryID", country.id,
                "CountryName", country.name, "StateID", state.id, "StateName", state.name, "CityId", city.id, "CityName", city.name);
    }

    private static Place find(List<Place> list, String id) {
        for (Place p : list) if (p.id.equals(id)) return p;
        Place none = new Place();
        none.id = id == null ? "" : id;
        none.name = "";
        return none;
    }

    // ----- catalogue -----
    /** Whether the product is sold in this jurisdiction (one of the seed pins' jurisdictions). */
    private boolean sells(Product p, String jur) {
        return seed.pins.stream().anyMatch(x -> x.jur.equals(jur)) && (p.jur == null || p.jur.contains(jur));
    }

    private Product product(String id) {
        for (Product p : seed.products) if (p.id.equals(id)) return p;
        return null;
    }

    private static String discountText(Variant v) {
        return v.mrp > v.p ? Math.round((v.mrp - v.p) * 100 / v.mrp) + "% OFF" : "";
    }

    /** Sorts by Filter: 1 price low-high, 2 high-low, 3 discount, 4 recommended first; else as given. */
    private static <T> void sort(List<T> list, String filter, Function<T, Product> product, Function<T, Variant> variant) {
        Comparator<T> price = Comparator.comparingDouble(t -> variant.apply(t).p);
        switch (filter == null ? "0" : filter) {
            case "1": list.sort(price); break;
            case "2": list.sort(price.reversed()); break;
            case "3": list.sort(Comparator.comparingDouble(t -> -(variant.apply(t).mrp - variant.apply(t).p) / variant.apply(t).mrp)); break;
            case "4": list.sort(Comparator.comparing(t -> !product.apply(t).rec)); break;
            default:
        }
    }

    private Map<String, Object> attribute(Variant v, boolean selected, int quantity, String image) {
        return m("AttributeId", v.id, "weight", v.w, "PackingType", v.pack == null ? "" : v.pack, "Mrp", v.mrp, "jalneraPrice", v.p,
                "Discount", discountText(v), "isOutOfStock", v.out, "isSelected", selected, "isQtyFreeze", v.freeze, "isBestBuy", v.best,
                "MinQty", Math.max(1, v.min), "MaxQty", v.max > 0 ? v.max : 10, "Quantity", quantity, "AImageName", image);
    }

    private Map<String, Object> productJson(Product p, List<?> attributes, boolean available) {
        boolean info = p.desc != null || p.feat != null || p.notes != null;
        return m("ItemType", "1", "ProductId", p.id, "bannerId", "0", "CategoryId", p.cat, "CategoryName", catName(p.cat),
                "ProductName", p.name, "SoldCount", p.sold == null ? "" : p.sold, "DisplayOrder", seed.products.indexOf(p) + 1,
                "IsJalneraRecommended", p.rec, "JalneraRecommended", p.rec ? "Recommended" : "",
                "IsSpecialMessage", p.special != null, "SpecialMessage", p.special == null ? "" : p.special,
                "IsProductDescription", info, "ProductDescription", p.desc == null ? "" : p.desc,
                "ProductKeyFeatures", p.feat == null ? "" : p.feat, "ProductNotes", p.notes == null ? "" : p.notes,
                "OfferEndDate", "", "isOfferExpired", false, "isProductAvailable", available, "ProductAttributesList", attributes);
    }

    private Map<String, Object> bannerJson(Banner b, int quantity, String base) {
        List<Object> attributes = new ArrayList<>();
        if (b.v != null) attributes.add(attribute(b.v, true, quantity, base + "images/banner" + b.id + ".png"));
        return m("ItemType", b.type, "ProductId", "0", "bannerId", b.id, "CategoryId", b.cat, "CategoryName", catName(b.cat),
                "ProductName", b.title, "Title", b.title, "bannerURL", base + "images/banner" + b.id + ".png", "ActionId", b.action,
                "action", b.action == 1 ? "OpenUrl" : b.action == 2 ? "Category" : "Product",
                "openUrlLink", b.link == null ? "" : base + b.link, "ActionCategoryId", b.acat == null ? "" : b.acat,
                "ActionCategoryName", b.acat == null ? "" : catName(b.acat), "isOfferExpired", false, "isProductAvailable", true,
                "ProductAttributesList", attributes);
    }

    private String catName(String id) {
        for (Cat c : seed.categories) if (c.id.equals(id)) return c.name;
        return "";
    }

    private Object productList(Map<String, String> q, String base) {
        String jur = q.get("JurisdictionID"), cat = q.getOrDefault("CategoryId", "-1"), sub = q.getOrDefault("SubCategoryId", "-1");
        List<Product> list = new ArrayList<>();
        for (Product p : seed.products)
            if (sells(p, jur) && ("-1".equals(cat) || p.cat.equals(cat)) && ("-1".equals(sub) || p.sub.equals(sub))) list.add(p);
        sort(list, q.get("Filter"), p -> p, p -> p.v.get(0));
        Product first = product(q.getOrDefault("SearchProductId", "-1"));
        if (first != null && list.remove(first)) list.add(0, first);
        // StartNo..EndNo (1-based, inclusive) counts products; each banner sits before the product
        // at its "after" index (trailing ones after the last product, in the last window).
        int size = list.size(), from = Math.max(0, (int) num(q.get("StartNo")) - 1), to = Math.min((int) num(q.get("EndNo")), size);
        List<Object> rows = new ArrayList<>();
        for (int k = from; k <= to && from < size; k++) {
            if (k == to && to < size) break;
            for (Banner b : seed.banners)
                if (b.cat.equals(cat) && "-1".equals(sub) && Math.min(b.after, size) == k) rows.add(bannerJson(b, 0, base));
            if (k < to) {
                Product p = list.get(k);
                List<Object> attributes = new ArrayList<>();
                for (Variant v : p.v) attributes.add(attribute(v, v == p.v.get(0), 0, base + "images/product" + p.id + ".png"));
                rows.add(productJson(p, attributes, true));
            }
        }
        return m("response", rows.isEmpty() ? "0" : "1", "message", rows.isEmpty() ? "No products found." : "",
                "BannerPosition", String.valueOf(seed.pageSize), "WhatsAppNo", seed.whatsAppNo, "ProductList", rows);
    }

    private Object searchHints(String text, String jur) {
        List<Object> cats = new ArrayList<>(), subs = new ArrayList<>(), prods = new ArrayList<>(), rows = new ArrayList<>();
        for (Cat c : seed.categories) {
            if (c.name.toLowerCase().contains(text)) cats.add(hint(c.name, "1", c.id, "-1", "-1", c.name, ""));
            for (Place s : c.subs)
                if (s.name.toLowerCase().contains(text)) subs.add(hint(s.name, "2", c.id, s.id, "-1", c.name, s.name));
        }
        for (Product p : seed.products)
            if (sells(p, jur) && p.name.toLowerCase().contains(text))
                for (Cat c : seed.categories)
                    for (Place s : c.subs) if (s.id.equals(p.sub)) prods.add(hint(p.name, "3", c.id, s.id, p.id, c.name, s.name));
        String[] headers = {"Categories", "Sub Categories", "Products"};
        List<List<Object>> groups = List.of(cats, subs, prods);
        for (int i = 0; i < 3; i++) if (!text.isEmpty() && !groups.get(i).isEmpty()) {
            rows.add(m("Header", headers[i], "Name", "", "PageType", "0"));
            rows.addAll(groups.get(i));
        }
        return m("resultflag", rows.isEmpty() ? "0" : "1", "Message", rows.isEmpty() ? "No results found." : "", "ProductSearch", rows);
    }

    private static Map<String, Object> hint(String name, String type, String cat, String sub, String product, String catName, String subName) {
        return m("Name", name, "PageType", type, "Header", "", "CategoryId", cat, "SubCategoryId", sub, "ProductId", product,
                "CategoryName", catName, "SubCategoryName", subName);
    }

    // ----- addresses and profile -----
    private Object saveAddress(Map<String, String> q, String editId) {
        String customerId = q.getOrDefault("custid", "");
        if (!customers.containsKey(customerId)) return m("Response", "0", "Message", "Customer not found.", "LastId", "", "IsActive", "");
        Address a = null;
        if (editId == null) {
            a = new Address();
            a.id = String.valueOf(nextAddress++);
            a.customerId = customerId;
            addresses.add(a);
        } else for (Address x : addresses(customerId)) if (x.id.equals(editId)) a = x;
        if (a == null) return m("Response", "0", "Message", "Address not found.", "LastId", "", "IsActive", "");
        a.name = q.getOrDefault("name", "");
        a.tagId = q.getOrDefault("tagid", "");
        a.tagName = find(seed.tags, a.tagId).name;
        a.countryId = q.getOrDefault("countryid", "");
        a.stateId = q.getOrDefault("sid", "");
        a.cityId = q.getOrDefault("cid", "");
        a.pinCode = q.getOrDefault("pincode", "");
        a.mobile = q.getOrDefault("mobile", "");
        a.email = q.getOrDefault("email", "");
        a.areaId = q.getOrDefault("areaid", "");
        a.area = q.getOrDefault("area", "");
        if (a.area.isEmpty()) a.area = find(seed.areas, a.areaId).name;
        a.buildingId = q.getOrDefault(editId == null ? "buildingid" : "buildingId", "");
        a.building = q.getOrDefault("building", "");
        if (a.building.isEmpty()) a.building = find(seed.buildings, a.buildingId).name;
        a.buildingNo = q.getOrDefault("buildingNo", "");
        a.landmark = q.getOrDefault("landmark", "");
        a.others = q.getOrDefault("others", "");
        return m("Response", "1", "Message", editId == null ? "Address added successfully." : "Address updated successfully.",
                "LastId", a.id, "IsActive", "true");
    }

    private Map<String, Object> addressJson(Address a, boolean isDefault) {
        return m("CustomerAddressId", a.id, "Custid", a.customerId, "fname", a.name, "lname", "", "tagname", a.tagName,
                "countryId", a.countryId, "countryName", find(seed.countries, a.countryId).name, "stateId", a.stateId,
                "statename", find(seed.states, a.stateId).name, "cityId", a.cityId, "cityname", find(seed.cities, a.cityId).name,
                "addr", "", "email", a.email, "pcode", a.pinCode, "mob", a.mobile, "AreaId", a.areaId, "Area", a.area,
                "BuildingId", a.buildingId, "Building", a.building, "BuildingNo", a.buildingNo, "LandMark", a.landmark,
                "OtherDetail", a.others, "Isdefault", isDefault ? "1" : "0", "Selected", "0");
    }

    private Object profile(Customer c, String message) {
        if (c == null) return m("Response", "0", "Message", "Customer not found.");
        return m("Response", "1", "Message", message, "AddressId", c.id, "FirstName", c.firstName, "LastName", c.lastName,
                "Email", c.email, "MobileNo", c.mobile, "Address", c.address, "StateName", find(seed.states, c.stateId).name,
                "CityName", find(seed.cities, c.cityId).name, "Pincode", c.pinCode);
    }

    // ----- wallet and promo rules -----
    private double redeemable(Customer c, double orderAmount) {
        return orderAmount < seed.walletMinOrder ? 0 : Math.max(0, Math.min(c.wallet, seed.walletMaxPerOrder));
    }

    private String walletError(Customer c, double orderAmount, double asked) {
        if (asked <= 0) return "Please enter the amount to redeem.";
        if (c.wallet <= 0) return "Your wallet balance is not enough.";
        if (orderAmount < seed.walletMinOrder) return "The wallet can be used on orders of Rs. " + n(seed.walletMinOrder) + " or more.";
        return null;
    }

    private Promo promo(String code) {
        for (Promo p : seed.promos) if (p.code.equalsIgnoreCase(code)) return p;
        return null;
    }

    private static String promoError(Promo p, double orderAmount) {
        if (p == null) return "This promo code is not valid.";
        if (orderAmount < p.min) return "Promo code " + p.code + " needs a minimum order of Rs. " + n(p.min) + ".";
        return null;
    }

    private static double discount(Promo p, double orderAmount) {
        double d = "Percentage".equalsIgnoreCase(p.type) ? Math.round(orderAmount * p.amount) / 100.0 : p.amount;
        return Math.min(p.max > 0 ? Math.min(d, p.max) : d, orderAmount);
    }

    private void walletEntry(Customer c, String summary, String type, double amount) {
        c.wallet += "Credit".equals(type) ? amount : -amount;
        WalletEntry w = new WalletEntry();
        w.date = date(FULL, System.currentTimeMillis());
        w.summary = summary;
        w.type = type;
        w.amount = amount;
        w.balance = c.wallet;
        c.walletHistory.add(w);
    }

    // ----- orders -----
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /**
     * Body keys: CustomerId, AddressId, JurisdictionID, PromoCode (else the first line's couponCode),
     * RedeemeAmount (wallet) and ProductList (PlaceMultipleProductOrder lines: productid, AttributeId,
     * Quantity, BannerId; a BannerId other than "0" marks a buyable banner). Prices come from the catalogue.
     */
    private Object placeOrder(JsonObject body) {
        Customer c = customers.get(str(body, "CustomerId"));
        if (c == null) return m("resultflag", "0", "Message", "Customer not found.", "OrderId", "");
        Address address = null;
        for (Address a : addresses(c.id)) if (a.id.equals(str(body, "AddressId"))) address = a;
        if (address == null) return m("resultflag", "0", "Message", "Please select a delivery address.", "OrderId", "");
        String jur = str(body, "JurisdictionID");
        for (Place p : seed.pins) if (jur.isEmpty() && p.pin.equals(address.pinCode)) jur = p.jur;
        JsonArray items = body.has("ProductList") ? body.getAsJsonArray("ProductList") : new JsonArray();
        if (items.size() == 0) return m("resultflag", "0", "Message", "Your cart is empty.", "OrderId", "");
        Order o = new Order();
        String promoCode = str(body, "PromoCode");
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (promoCode.isEmpty()) promoCode = str(item, "couponCode");
            Line l = new Line();
            l.quantity = (int) num(str(item, "Quantity"));
            l.bannerId = str(item, "BannerId").isEmpty() ? "0" : str(item, "BannerId");
            l.attributeId = str(item, "AttributeId");
            Variant v = null;
            if (!"0".equals(l.bannerId)) {
                for (Banner b : seed.banners) if (b.id.equals(l.bannerId) && b.v != null) { v = b.v; l.name = b.title; }
                l.productId = "0";
            } else {
                Product p = product(str(item, "productid"));
                if (p != null) for (Variant x : p.v) if (x.id.equals(l.attributeId)) { v = x; l.name = p.name; }
                if (v != null && !sells(p, jur)) return m("resultflag", "0", "Message", p.name + " is not available at your location.", "OrderId", "");
                l.productId = str(item, "productid");
            }
            if (v == null) return m("resultflag", "0", "Message", "A product in your cart is no longer sold.", "OrderId", "");
            if (v.out) return m("resultflag", "0", "Message", l.name + " (" + v.w + ") is out of stock.", "OrderId", "");
            if (l.quantity < 1) return m("resultflag", "0", "Message", "Please check the quantity of " + l.name + ".", "OrderId", "");
            l.attributeId = v.id;
            l.weight = v.w;
            l.mrp = v.mrp;
            l.price = v.p;
            o.subtotal += l.price * l.quantity;
            o.lines.add(l);
        }
        if (!promoCode.isEmpty()) {
            Promo p = promo(promoCode);
            String error = promoError(p, o.subtotal);
            if (error != null) return m("resultflag", "0", "Message", error, "OrderId", "");
            o.promoCode = p.code;
            o.discount = discount(p, o.subtotal);
        }
        double asked = num(str(body, "RedeemeAmount"));
        if (asked > 0) {
            String error = walletError(c, o.subtotal, asked);
            if (error != null) return m("resultflag", "0", "Message", error, "OrderId", "");
            o.wallet = Math.min(Math.min(asked, redeemable(c, o.subtotal)), o.subtotal - o.discount);
        }
        o.total = o.subtotal - o.discount - o.wallet;
        o.id = String.valueOf(nextOrder++);
        o.customerId = c.id;
        o.addressId = address.id;
        o.jurisdictionId = jur;
        o.time = System.currentTimeMillis();
        orders.add(o);
        if (o.wallet > 0) walletEntry(c, "Redeemed on order #" + o.id, "Debit", o.wallet);
        return m("resultflag", "1", "Message", "Your order #" + o.id + " has been placed.", "OrderId", o.id);
    }

    private Order order(String customerId, String orderId) {
        for (Order o : orders) if (o.id.equals(orderId) && o.customerId.equals(customerId)) return o;
        return null;
    }

    private Address address(String id) {
        for (Address a : addresses) if (a.id.equals(id)) return a;
        return new Address();
    }

    private String shareText(Order o) {
        return "I placed order #" + o.id + " of Rs. " + f(o.total) + " on " + date(FULL, o.time) + ".";
    }

    private static String lineImage(Line l, String base) {
        return base + "images/" + ("0".equals(l.bannerId) ? "product" + l.productId : "banner" + l.bannerId) + ".png";
    }

    private Object orderDetails(String customerId, String orderId, String base) {
        Order o = order(customerId, orderId);
        if (o == null) return m("Response", "0", "Message", "Order not found.");
        Address a = address(o.addressId);
        List<Object> products = new ArrayList<>();
        int quantity = 0;
        for (Line l : o.lines) {
            quantity += l.quantity;
            products.add(m("ProductImg", lineImage(l, base), "ProductName", l.name, "Weight", l.weight, "MRP", f(l.mrp),
                    "JalneraPrice", f(l.price), "Qty", String.valueOf(l.quantity), "WhatsappbtnShowStatus", "1", "WhatsappMsg", shareText(o)));
        }
        StringBuilder place = new StringBuilder();
        for (String part : new String[]{a.buildingNo, a.building, a.area, a.landmark, a.others,
                find(seed.cities, a.cityId).name, find(seed.states, a.stateId).name, a.pinCode})
            if (part != null && !part.isEmpty()) place.append(place.length() > 0 ? ", " : "").append(part);
        return m("Response", "1", "Message", "", "OrderId", o.id, "OrderDate", date(FULL, o.time), "Amount", f(o.total),
                "Qty", String.valueOf(quantity), "PaymentMode", "Cash on Delivery", "OrderStatus", "0", "OrderStatusText", "Order Placed",
                "IsCancel", "0", "CustName", a.name, "CustAddress", place.toString(), "CustMob", a.mobile, "WhatsappMsg", shareText(o),
                "products", products);
    }

    private Object reOrder(String customerId, String orderId, String jur, String base) {
        Order o = order(customerId, orderId);
        if (o == null) return m("response", "0", "message", "Order not found.");
        List<Object> products = new ArrayList<>();
        for (Line l : o.lines) {
            if (!"0".equals(l.bannerId)) {
                for (Banner b : seed.banners) if (b.id.equals(l.bannerId)) products.add(bannerJson(b, l.quantity, base));
                continue;
            }
            Product p = product(l.productId);
            if (p == null) continue;
            for (Variant v : p.v)
                if (v.id.equals(l.attributeId))
                    products.add(productJson(p, List.of(attribute(v, true, l.quantity, base + "images/product" + p.id + ".png")), sells(p, jur)));
        }
        List<Object> list = new ArrayList<>();
        for (Address a : addresses(customerId)) list.add(addressJson(a, list.isEmpty()));
        return m("response", "1", "message", "", "AddressId", o.addressId, "ProductList", products, "CustAddressList", list);
    }

    private Object previousProducts(Map<String, String> q, String base) {
        String jur = q.get("JurisdictionID");
        // One entry per product variant ordered before, newest order first: {product, variant, times, last quantity}.
        Map<String, Object[]> seen = new LinkedHashMap<>();
        List<Order> mine = orders(q.getOrDefault("CustomerID", ""));
        for (int i = mine.size() - 1; i >= 0; i--)
            for (Line l : mine.get(i).lines) {
                Product p = product(l.productId);
                if (p == null || !sells(p, jur)) continue;
                for (Variant v : p.v)
                    if (v.id.equals(l.attributeId)) {
                        Object[] e = seen.computeIfAbsent(v.id, k -> new Object[]{p, v, 0, l.quantity});
                        e[2] = (int) e[2] + 1;
                    }
            }
        List<Object[]> list = new ArrayList<>(seen.values());
        sort(list, q.get("Filter"), e -> (Product) e[0], e -> (Variant) e[1]);
        List<Object> rows = new ArrayList<>();
        int start = Math.max(1, (int) num(q.get("StartNo"))), end = (int) num(q.get("EndNo"));
        for (int k = start - 1; k < Math.min(end, list.size()); k++) {
            Product p = (Product) list.get(k)[0];
            Variant v = (Variant) list.get(k)[1];
            Map<String, Object> row = productJson(p, null, true);
            row.remove("ProductAttributesList");
            row.putAll(attribute(v, true, 0, base + "images/product" + p.id + ".png"));
            for (String key : new String[]{"Mrp", "jalneraPrice", "weight", "Quantity"}) row.remove(key);
            row.putAll(m("MRP", v.mrp, "JalneraPrice", v.p, "Weight", v.w, "SubCategoryId", p.sub,
                    "NumberOfTimesOrdered", String.valueOf(list.get(k)[2]), "OrderedQuantity", list.get(k)[3]));
            rows.add(row);
        }
        return m("response", rows.isEmpty() ? "0" : "1", "message", rows.isEmpty() ? "You have not ordered any products yet." : "",
                "WhatsAppNo", seed.whatsAppNo, "ProductList", rows);
    }

    // ----- helpers -----
    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Money with two decimals, e.g. "150.00". */
    private static String f(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /** A plain number, e.g. "200" or "12.5". */
    private static String n(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String date(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(time));
    }
}
