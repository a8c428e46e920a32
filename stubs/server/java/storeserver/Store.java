// Stands in for the store's backend data: the in-memory state of the replacement store server, seeded from seed.json.
package storeserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {

    static class User { String id, name, email, mobile, dob, pwdMd5, googleId, fbId; }
    static class Named { String id, name; }
    static class Place extends Named { String parentId; }
    static class Category { String id, type, title, image; }
    static class PriceRange { String id, name; int min, max; }
    static class SortOption { String id, name, key; }
    static class Pic { String id, image; }
    static class Template { int id; String text; }
    static class Occasion { String id, name; List<Template> textTemplate; List<Pic> bgPics; }
    static class Personalise { String hasFrame, hasPic, hasText, hasBackground; int picCount; List<Pic> frames; List<Occasion> occasions; }
    static class Banner { String id, name, image, show, linkFlag, referenceId; }
    static class Coupon { String code, type; int value, minCart, max; boolean active; }

    static class Product {
        String id, name, description, specification, materialId, added, cod;
        int sold, shippingDays;
        List<String> categoryIds = new ArrayList<>(), flags = new ArrayList<>(), noShipPins = new ArrayList<>();
        Personalise personalise;
        List<Variant> variants;
    }

    static class Variant {
        String id, color, option, model;
        int price, mrp;
        List<String> images;
        transient Product product;
    }

    static class Address {
        String id, userId, name, address, countryId, stateId, cityId, pincode, landmark, mobile;
        boolean isDefault;
    }

    static class Billing { String userId, name, address, countryId, stateId, cityId, pin, landmark, mobile, gstNo; }

    static class Line {
        String cartId, variantId, frameId = "", text = "", bgId = "";
        int qty = 1, price;
        List<String> pictures = new ArrayList<>();
    }

    static class CartSettings {
        String deliverType = "STANDARD", date = "", wrapText = "", coupon = "";
        boolean wrap;
    }

    static class Cart {
        List<Line> lines = new ArrayList<>();
        CartSettings settings = new CartSettings();
    }

    static class Order {
        String id, orderNo, userId, date, status, deliveryDate, razorpayOrderId, receipt, prestoPaymentId, paymentId, addressId;
        List<Line> lines = new ArrayList<>();
        CartSettings settings = new CartSettings();
        Address shipping;
        Billing billing;
    }

    static class Review { String id, variantId, userId, userName, text, date; float rating; }
    static class Notification { String id, userId, title, body, tag, orderId, date, status; }

    static class Otp {
        String code, reason;
        long expires;
        boolean verified;
    }

    static class Seed {
        int appVersionCode = 1;
        String smsAppHash = "";
        int wrapPrice;
        Map<String, Integer> shipping = new HashMap<>();
        List<User> users = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Named> materials = new ArrayList<>();
        List<PriceRange> prices = new ArrayList<>();
        List<SortOption> sort = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        Map<String, List<Banner>> banners = new HashMap<>();
        List<Named> countries = new ArrayList<>();
        List<Place> states = new ArrayList<>(), cities = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<Billing> billing = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();
        List<Notification> notifications = new ArrayList<>();
        Map<String, List<String>> wishlist = new HashMap<>();
    }

    static final SecureRandom RANDOM = new SecureRandom();
    static final Gson GSON = new Gson();

    final Seed data;
    final String base;
    final String smsAppHash;
    final Map<String, Variant> variants = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, Cart> carts = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private int seq = 1000;

    Store(Seed data, String base) {
        this.data = data;
        this.base = base;
        smsAppHash = StoreServer.config("store.appHash", "STORE_APP_HASH", data.smsAppHash);
        for (Product p : data.products) {
            for (Variant v : p.variants) {
                v.product = p;
                variants.put(v.id, v);
            }
        }
        for (Order o : data.orders) {
            o.shipping = copy(address(o.userId, o.addressId));
            o.billing = copy(billing(o.userId));
            for (Line l : o.lines) {
                l.price = variants.get(l.variantId).price;
            }
        }
    }

    static Store load(String base) throws Exception {
        String file = StoreServer.config("store.seed", "STORE_SEED", "stubs/server/seed.json");
        Path path = Paths.get(file);
        InputStream in = Files.exists(path) ? Files.newInputStream(path) : Store.class.getResourceAsStream("/seed.json");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(GSON.fromJson(reader, Seed.class), base);
        }
    }

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    String image(String name) {
        return base + "images/" + name + ".png";
    }

    String upload(String name) {
        return base + "uploads/" + name;
    }

    User user(String id) {
        for (User u : data.users) {
            if (u.id.equals(id)) return u;
        }
        return null;
    }

    User userByLogin(String login) {
        if (login.isEmpty()) return null;
        for (User u : data.users) {
            if (login.equalsIgnoreCase(u.email) || login.equals(u.mobile)) return u;
        }
        return null;
    }

    String issueToken(User u) {
        String token = randomHex(16);
        sessions.put(token, u.id);
        return token;
    }

    Cart cart(String owner) {
        return carts.computeIfAbsent(owner, k -> new Cart());
    }

    void mergeCart(String guest, User u) {
        Cart g = carts.remove(guest);
        if (g != null) cart(u.id).lines.addAll(g.lines);
    }

    Category category(String id) {
        for (Category c : data.categories) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    List<Variant> defaults() {
        List<Variant> list = new ArrayList<>();
        for (Product p : data.products) list.add(p.variants.get(0));
        return list;
    }

    String placeName(List<? extends Named> list, String id) {
        for (Named n : list) {
            if (n.id.equals(id)) return n.name;
        }
        return "";
    }

    Address address(String userId, String id) {
        for (Address a : data.addresses) {
            if (a.userId.equals(userId) && a.id.equals(id)) return a;
        }
        return null;
    }

    Address defaultAddress(String userId) {
        for (Address a : data.addresses) {
            if (a.userId.equals(userId) && a.isDefault) return a;
        }
        return null;
    }

    Billing billing(String userId) {
        for (Billing b : data.billing) {
            if (b.userId.equals(userId)) return b;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(T o) {
        return o == null ? null : (T) GSON.fromJson(GSON.toJson(o), o.getClass());
    }

    List<Review> reviews(String variantId) {
        List<Review> list = new ArrayList<>();
        for (Review r : data.reviews) {
            if (r.variantId.equals(variantId)) list.add(r);
        }
        return list;
    }

    List<String> wishlist(String userId) {
        return data.wishlist.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    void notify(String userId, String title, String body, String tag, String orderId) {
        Notification n = new Notification();
        n.id = nextId(); n.userId = userId; n.title = title; n.body = body; n.tag = tag; n.orderId = orderId;
        n.date = today(); n.status = "unseen";
        data.notifications.add(n);
    }

    Order order(String userId, String id) {
        for (Order o : data.orders) {
            if (o.userId.equals(userId) && (o.id.equals(id) || o.receipt != null && o.receipt.equals(id))) return o;
        }
        return null;
    }

    boolean ordered(String userId, String variantId) {
        for (Order o : data.orders) {
            if (!o.userId.equals(userId) || "PENDING_PAYMENT".equals(o.status)) continue;
            for (Line l : o.lines) {
                if (l.variantId.equals(variantId)) return true;
            }
        }
        return false;
    }

    boolean reviewed(String userId, String variantId) {
        for (Review r : reviews(variantId)) {
            if (r.userId.equals(userId)) return true;
        }
        return false;
    }
}
