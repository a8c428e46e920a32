// Stands in for the store backend's cart, coupon, billing, checkout and order operations.
package storeserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static storeserver.StoreServer.fail;
import static storeserver.StoreServer.obj;
import static storeserver.StoreServer.ok;

class CartOps {

    static void register(Map<String, StoreServer.Op> ops) {
        ops.put("addToCart", CartOps::addToCart);
        ops.put("cartDetails", CartOps::cartDetails);
        ops.put("removeCartItems", CartOps::removeItem);
        ops.put("checkCoupon", CartOps::checkCoupon);
        ops.put("getCartBillingAddress", CartOps::billing);
        ops.put("setCartBillingAddress", CartOps::setBilling);
        ops.put("insertOrder", CartOps::insertOrder);
        ops.put("finalizePay", CartOps::finalizePay);
        ops.put("orderHistory", CartOps::orderHistory);
        ops.put("orderDetails", CartOps::orderDetails);
    }

    static class Totals {
        int items, days;
        double shipping, wrap, discount;
        String date;

        double grand() {
            return items + shipping + wrap - discount;
        }
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private static Store.Coupon coupon(Store s, String code) {
        for (Store.Coupon c : s.data.coupons) {
            if (c.active && c.code.equalsIgnoreCase(code)) return c;
        }
        return null;
    }

    static Totals totals(Store s, List<Store.Line> lines, Store.CartSettings settings) {
        Totals t = new Totals();
        for (Store.Line l : lines) {
            t.items += l.price * l.qty;
            t.days = Math.max(t.days, s.variants.get(l.variantId).product.shippingDays);
        }
        Map<String, Integer> ship = s.data.shipping;
        if (!lines.isEmpty()) {
            boolean free = settings.deliverType.equals("STANDARD") && t.items >= ship.get("freeAbove");
            t.shipping = free ? 0 : ship.getOrDefault(settings.deliverType, ship.get("STANDARD"));
        }
        t.wrap = settings.wrap ? s.data.wrapPrice * lines.size() : 0;
        Store.Coupon c = coupon(s, settings.coupon);
        if (c != null && t.items >= c.minCart) {
            double off = c.type.equals("PCT") ? Math.round(t.items * c.value) / 100.0 : c.value;
            t.discount = Math.min(t.items, c.max > 0 ? Math.min(c.max, off) : off);
        }
        boolean chosen = settings.deliverType.equals("EXPECTED") && !settings.date.isEmpty();
        int days = settings.deliverType.equals("EXPRESS") ? ship.get("expressDays") : t.days;
        t.date = chosen ? settings.date : LocalDate.now().plusDays(days).toString();
        return t;
    }

    private static String frameImage(Store s, Store.Variant v, String id) {
        Store.Personalise pz = v.product.personalise;
        if (pz != null && !id.isEmpty()) {
            for (Store.Pic p : pz.frames) {
                if (p.id.equals(id)) return s.image(p.image);
            }
        }
        return "";
    }

    private static String backgroundImage(Store s, Store.Variant v, String id) {
        Store.Personalise pz = v.product.personalise;
        if (pz != null && !id.isEmpty()) {
            for (Store.Occasion o : pz.occasions) {
                for (Store.Pic p : o.bgPics) {
                    if (p.id.equals(id)) return s.image(p.image);
                }
            }
        }
        return "";
    }

    private static List<Object> pictures(Store s, Store.Line l) {
        List<Object> list = new ArrayList<>();
        for (String name : l.pictures) list.add(obj("picture", name, "picture_path", s.upload(name)));
        return list;
    }

    private static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    private static Map<String, Object> lineJson(Store s, Store.Line l) {
        Store.Variant v = s.variants.get(l.variantId);
        String frame = frameImage(s, v, l.frameId), background = backgroundImage(s, v, l.bgId);
        return obj("productImage", CatalogueOps.firstImage(s, v), "productName", CatalogueOps.variantName(v), "variantId", v.id,
                "modelNo", v.model, "price", String.valueOf(l.price * l.qty), "quantity", String.valueOf(l.qty), "cartId", l.cartId,
                "hasFrame", yn(!frame.isEmpty()), "hasPicture", yn(!l.pictures.isEmpty()), "hasBackground", yn(!background.isEmpty()),
                "hasText", yn(!l.text.isEmpty()), "frameImage", frame,
                "pictureImage", l.pictures.isEmpty() ? "" : s.upload(l.pictures.get(0)), "backgroundImage", background,
                "printText", l.text, "ALL_PICTURES", pictures(s, l));
    }

    private static Map<String, Object> addToCart(Store s, StoreServer.Req r) {
        Store.Variant v = s.variants.get(r.p("variantId"));
        if (v == null) return fail("Product not found");
        if (v.product.noShipPins.contains(r.p("deliveryPin"))) return fail("Delivery is not available at this pincode");
        Store.Line l = new Store.Line();
        l.cartId = s.nextId();
        l.variantId = v.id;
        l.price = v.price;
        l.frameId = r.p("frameId");
        l.text = r.p("occassionText");
        l.bgId = r.p("bgImgId");
        for (StoreServer.Part f : r.files) {
            if (f.name.startsWith("image") && f.data.length > 0) {
                String name = l.cartId + "_" + f.name.substring(5) + ".jpg";
                s.uploads.put(name, f.data);
                l.pictures.add(name);
            }
        }
        s.cart(r.owner()).lines.add(l);
        return ok("message", "Added to cart", "cartId", l.cartId);
    }

    private static Map<String, Object> cartDetails(Store s, StoreServer.Req r) {
        Store.Cart cart = s.cart(r.owner());
        Store.CartSettings st = cart.settings;
        boolean fromCart = r.p("fromCartScreen").equals("YES");
        String type = r.p("deliverChoice");
        if (type.matches("STANDARD|EXPRESS|EXPECTED")) st.deliverType = type;
        else if (fromCart) st.deliverType = "STANDARD";
        String date = r.p("deliveryTypeDate").matches("\\d{4}-\\d{2}-\\d{2}") ? r.p("deliveryTypeDate") : "";
        if (fromCart || !date.isEmpty()) st.date = date;
        if (fromCart || r.p("wrapChoice").equals("HAS_WRAP")) st.wrap = r.p("wrapChoice").equals("HAS_WRAP");
        if (fromCart || !r.p("cardWrapText").isEmpty()) st.wrapText = r.p("cardWrapText");
        Store.Coupon c = coupon(s, r.p("coupon"));
        if (fromCart || c != null) st.coupon = c == null ? "" : c.code;
        return ok("cartDetails", cartJson(s, cart));
    }

    private static Map<String, Object> cartJson(Store s, Store.Cart cart) {
        Store.CartSettings st = cart.settings;
        Totals t = totals(s, cart.lines, st);
        List<Object> lines = new ArrayList<>();
        for (Store.Line l : cart.lines) lines.add(lineJson(s, l));
        return obj("cartList", lines, "hasCoupon", yn(!st.coupon.isEmpty()), "couponCode", st.coupon,
                "couponDiscountAmount", money(t.discount), "totalPrice", String.valueOf(t.items),
                "totalShippingPrice", money(t.shipping), "deliverType", st.deliverType, "specificDeliveryDate", t.date,
                "totalWrapPrice", st.wrap ? money(t.wrap) : "", "totalWrapText", st.wrapText,
                "expectedShippingDate", LocalDate.now().plusDays(t.days).toString(), "expectedShippingDayCount", String.valueOf(t.days));
    }

    private static Map<String, Object> removeItem(Store s, StoreServer.Req r) {
        Store.Cart cart = s.cart(r.owner());
        if (!cart.lines.removeIf(l -> l.cartId.equals(r.p("cartItemId")))) return fail("Item not found in your cart");
        Totals t = totals(s, cart.lines, cart.settings);
        return ok("message", "Item removed from your cart", "totalPrice", String.valueOf(t.items), "totalShippingPrice", money(t.shipping));
    }

    private static Map<String, Object> checkCoupon(Store s, StoreServer.Req r) {
        Store.Coupon c = coupon(s, r.p("coupon"));
        if (c == null) return fail("Invalid coupon code");
        Store.Cart cart = s.cart(r.owner());
        if (totals(s, cart.lines, cart.settings).items < c.minCart) {
            return fail("Add items worth ₹" + c.minCart + " or more to use this coupon");
        }
        return ok("message", "Coupon applied");
    }

    private static Map<String, Object> billing(Store s, StoreServer.Req r) {
        Store.Billing b = s.billing(r.user.id);
        if (b == null) return fail("No billing address found");
        return ok("billing", obj("name", b.name, "address", b.address, "country_id", b.countryId,
                "country", s.placeName(s.data.countries, b.countryId), "state_id", b.stateId,
                "state", s.placeName(s.data.states, b.stateId), "city_id", b.cityId,
                "city", s.placeName(s.data.cities, b.cityId), "pin", b.pin, "landmark", b.landmark, "mobile", b.mobile,
                "gst_no", b.gstNo));
    }

    private static Map<String, Object> setBilling(Store s, StoreServer.Req r) {
        if (r.p("delivery_name").isEmpty() || r.p("delivery_address").isEmpty()) return fail("Please enter the name and address");
        if (!r.p("delivery_pincode").matches("\\d{6}")) return fail("Please enter a valid pincode");
        if (!r.p("delivery_mobile_no").matches("\\d{10}")) return fail("Please enter a valid mobile number");
        Store.Billing b = s.billing(r.user.id);
        if (b == null) {
            b = new Store.Billing();
            b.userId = r.user.id;
            s.data.billing.add(b);
        }
        b.name = r.p("delivery_name"); b.address = r.p("delivery_address"); b.countryId = r.p("delivery_country_id");
        b.stateId = r.p("delivery_state_id"); b.cityId = r.p("delivery_city_id"); b.pin = r.p("delivery_pincode");
        b.landmark = r.p("delivery_landmark"); b.mobile = r.p("delivery_mobile_no"); b.gstNo = r.p("delivery_gst_no");
        return ok("message", "Billing address saved");
    }

    private static Map<String, Object> insertOrder(Store s, StoreServer.Req r) {
        Store.Cart cart = s.cart(r.user.id);
        if (cart.lines.isEmpty()) return fail("Your cart is empty");
        Store.Address address = s.defaultAddress(r.user.id);
        if (address == null) return fail("Please add a delivery address");
        Store.Billing billing = s.billing(r.user.id);
        if (billing == null) return fail("Please add a billing address");
        Store.Order o = new Store.Order();
        o.id = s.nextId();
        o.orderNo = String.format("TV-%06d", Integer.parseInt(o.id));
        o.userId = r.user.id;
        o.date = Store.today();
        o.status = "PENDING_PAYMENT";
        o.lines = new ArrayList<>(cart.lines);
        o.settings = Store.copy(cart.settings);
        o.shipping = Store.copy(address);
        o.billing = Store.copy(billing);
        o.deliveryDate = totals(s, o.lines, o.settings).date;
        o.receipt = "rcpt_" + o.id;
        o.prestoPaymentId = "PAY" + o.id;
        o.razorpayOrderId = "order_" + Store.randomHex(7);
        s.data.orders.add(o);
        String amount = String.valueOf(Math.round(totals(s, o.lines, o.settings).grand() * 100));
        return ok("order", obj("orderId", o.razorpayOrderId, "amount", amount, "amountPaid", "0", "amountDue", amount,
                "currency", "INR", "receipt", o.receipt, "status", "created", "attempts", "0",
                "prestoOrderId", o.id, "prestoPaymentId", o.prestoPaymentId));
    }

    private static Map<String, Object> finalizePay(Store s, StoreServer.Req r) {
        Store.Order o = s.order(r.user.id, r.p("prestoOrderId"));
        if (o == null) o = s.order(r.user.id, r.p("recipt"));
        if (o == null) return fail("Order not found");
        if (o.status.equals("PENDING_PAYMENT")) {
            o.status = "PLACED";
            o.paymentId = r.p("paymentId");
            Store.Cart cart = s.cart(r.user.id);
            cart.lines.removeAll(o.lines);
            cart.settings = new Store.CartSettings();
            s.notify(r.user.id, "Order placed", "Your order " + o.orderNo + " has been placed.", "order placed", o.id);
        }
        Map<String, Object> address = AccountOps.addressJson(s, o.shipping);
        address.put("deliveryDate", o.deliveryDate);
        return ok("paymentDetails", obj("amount", money(totals(s, o.lines, o.settings).grand()), "invoiceNo", o.orderNo),
                "addressDetails", address);
    }

    private static String invoiceLink(Store s, Store.Order o) {
        return s.base + "invoice/" + o.id;
    }

    private static Map<String, Object> orderHistory(Store s, StoreServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = s.data.orders.size() - 1; i >= 0; i--) {
            Store.Order o = s.data.orders.get(i);
            if (!o.userId.equals(r.user.id) || o.status.equals("PENDING_PAYMENT")) continue;
            Totals t = totals(s, o.lines, o.settings);
            List<Object> products = new ArrayList<>();
            for (Store.Line l : o.lines) {
                Store.Variant v = s.variants.get(l.variantId);
                products.add(obj("productName", CatalogueOps.variantName(v), "productModel", v.model,
                        "productImage", CatalogueOps.firstImage(s, v), "frameImage", frameImage(s, v, l.frameId),
                        "selectedText", l.text, "bgImage", backgroundImage(s, v, l.bgId),
                        "uploadImage", l.pictures.isEmpty() ? "" : s.upload(l.pictures.get(0)),
                        "canrate", yn(!s.reviewed(r.user.id, v.id)), "varientId", v.id));
            }
            list.add(obj("orderDetails", obj("orderId", o.id, "orderDate", o.date, "deliveryDate", o.deliveryDate,
                            "invoice_link", invoiceLink(s, o), "orderNo", o.orderNo),
                    "productDetails", products, "shippingDetails", AccountOps.addressJson(s, o.shipping),
                    "priceDetails", obj("itemPrice", String.valueOf(t.items), "shippingPrice", money(t.shipping),
                            "totalPrice", money(t.grand()))));
        }
        return ok("orderList", list);
    }

    private static String place(Store s, String address, String landmark, String cityId, String stateId, String countryId, String pin) {
        StringBuilder b = new StringBuilder(address);
        if (landmark != null && !landmark.isEmpty()) b.append(", ").append(landmark);
        return b.append(", ").append(s.placeName(s.data.cities, cityId)).append(", ").append(s.placeName(s.data.states, stateId))
                .append(", ").append(s.placeName(s.data.countries, countryId)).append(" - ").append(pin).toString();
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
    }

    private static Map<String, Object> orderDetails(Store s, StoreServer.Req r) {
        Store.Order o = s.order(r.user.id, r.p("orderId"));
        if (o == null || o.status.equals("PENDING_PAYMENT")) return fail("Order not found");
        Totals t = totals(s, o.lines, o.settings);
        List<Object> items = new ArrayList<>();
        for (Store.Line l : o.lines) {
            Store.Variant v = s.variants.get(l.variantId);
            String frame = frameImage(s, v, l.frameId), background = backgroundImage(s, v, l.bgId);
            items.add(obj("product_image", CatalogueOps.firstImage(s, v), "name", CatalogueOps.variantName(v), "model", v.model,
                    "sku_code", v.model, "description", plain(v.product.description), "guidelines", "",
                    "specification", plain(v.product.specification), "color", v.color,
                    "amount", money(l.price * l.qty), "min_delivery_day", String.valueOf(v.product.shippingDays),
                    "option_name", v.option, "has_frame", yn(!frame.isEmpty()), "frame_id", l.frameId, "frame_img_path", frame,
                    "has_picture", yn(!l.pictures.isEmpty()), "ALL_PICTURES", pictures(s, l), "has_text", yn(!l.text.isEmpty()),
                    "print_text", l.text, "has_background", yn(!background.isEmpty()), "background_id", l.bgId,
                    "BACKGROUND_IMAGE", background, "product_id", v.product.id, "variant_id", v.id));
        }
        Store.Address a = o.shipping;
        Store.Billing b = o.billing;
        return ok("orderDetails", obj("orderNo", o.orderNo, "orderDate", o.date,
                "orderThrough", o.paymentId == null || o.paymentId.isEmpty() ? "" : "Online payment",
                "customerName", a.name, "customerAddress", place(s, a.address, a.landmark, a.cityId, a.stateId, a.countryId, a.pincode),
                "customerPhone", a.mobile, "itemCount", String.valueOf(o.lines.size()), "shiptmentDate", o.deliveryDate,
                "shiptmentAmount", money(t.shipping), "invoice_link", invoiceLink(s, o), "items", items,
                "billingAddress", place(s, b.address, b.landmark, b.cityId, b.stateId, b.countryId, b.pin),
                "billingName", b.name, "billingPhone", b.mobile, "billingGST", b.gstNo, "totalBillAmount", money(t.grand()),
                "orederImage", o.lines.isEmpty() ? "" : CatalogueOps.firstImage(s, s.variants.get(o.lines.get(0).variantId)),
                "wrappingAmount", money(t.wrap)));
    }

    static String invoice(Store s, String id) {
        for (Store.Order o : s.data.orders) {
            if (!o.id.equals(id) || o.status.equals("PENDING_PAYMENT")) continue;
            Totals t = totals(s, o.lines, o.settings);
            StringBuilder html = new StringBuilder("<html><body><h2>Invoice " + o.orderNo + "</h2><p>Date: " + o.date
                    + "<br>Billed to: " + o.billing.name + "</p><table border=\"1\" cellpadding=\"4\">");
            for (Store.Line l : o.lines) {
                html.append("<tr><td>").append(CatalogueOps.variantName(s.variants.get(l.variantId))).append("</td><td>")
                        .append(l.qty).append("</td><td>").append(money(l.price * l.qty)).append("</td></tr>");
            }
            return html.append("<tr><td>Shipping</td><td></td><td>").append(money(t.shipping))
                    .append("</td></tr><tr><td>Wrapping</td><td></td><td>").append(money(t.wrap))
                    .append("</td></tr><tr><td>Discount</td><td></td><td>-").append(money(t.discount))
                    .append("</td></tr><tr><td><b>Total</b></td><td></td><td><b>").append(money(t.grand()))
                    .append("</b></td></tr></table></body></html>").toString();
        }
        return null;
    }
}
