// Stands in for the store backend's catalogue, product page, review, personalisation and wishlist operations.
package storeserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static storeserver.StoreServer.fail;
import static storeserver.StoreServer.obj;
import static storeserver.StoreServer.ok;

class CatalogueOps {

    static void register(Map<String, StoreServer.Op> ops) {
        ops.put("getHomePageDataNew", CatalogueOps::home);
        ops.put("getDashboardCategories", CatalogueOps::categories);
        ops.put("getsmartgiftfinderspinner", CatalogueOps::finderLists);
        ops.put("getsmartgiftfinder", CatalogueOps::finder);
        ops.put("getAllProducts", CatalogueOps::allProducts);
        ops.put("getBannerLinkProducts", CatalogueOps::bannerProducts);
        ops.put("getFilteredLists", (s, r) -> ok("occasionsItems", filterItems(s, "Occasions"),
                "personalizedItems", filterItems(s, "Personalized"), "corporateItems", filterItems(s, "Corporate")));
        ops.put("getFilteredProduct", CatalogueOps::filtered);
        ops.put("getSortBylist", CatalogueOps::sortList);
        ops.put("getSortedProduct", CatalogueOps::sorted);
        ops.put("searchProduct", CatalogueOps::search);
        ops.put("getProductVariant", CatalogueOps::productVariant);
        ops.put("getProductOtherVariant", CatalogueOps::otherVariant);
        ops.put("reviewDetails", CatalogueOps::reviews);
        ops.put("ratingReview", CatalogueOps::rate);
        ops.put("getVariantPersonalizedData", CatalogueOps::personalise);
        ops.put("validatePin", CatalogueOps::validatePin);
        ops.put("getWishlist", CatalogueOps::wishlist);
        ops.put("addWishlist", CatalogueOps::addWishlist);
        ops.put("removeWishlist", CatalogueOps::removeWishlist);
    }

    static String firstImage(Store s, Store.Variant v) {
        for (String name : v.images) {
            if (!name.startsWith("youtube:")) return s.image(name);
        }
        return "";
    }

    static String variantName(Store.Variant v) {
        List<String> parts = new ArrayList<>();
        if (v.color != null && !v.color.isEmpty()) parts.add(v.color);
        if (v.option != null && !v.option.isEmpty()) parts.add(v.option);
        return parts.isEmpty() ? v.product.name : v.product.name + " (" + String.join(", ", parts) + ")";
    }

    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.1f", d);
    }

    private static double avgRating(List<Store.Review> reviews) {
        double sum = 0;
        for (Store.Review r : reviews) sum += r.rating;
        return reviews.isEmpty() ? 0 : sum / reviews.size();
    }

    static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) list.add(id.trim());
        }
        return list;
    }

    private static boolean favourite(Store s, Store.User u, Store.Variant v) {
        return u != null && s.wishlist(u.id).contains(v.id);
    }

    private static Map<String, Object> list(Store s, List<Store.Variant> variants, Store.User u) {
        List<Object> cards = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Store.Variant v : variants) {
            List<Store.Review> reviews = s.reviews(v.id);
            int off = v.mrp > 0 ? Math.round((v.mrp - v.price) * 100f / v.mrp) : 0;
            cards.add(obj("productId", v.product.id, "variantId", v.id, "productName", variantName(v),
                    "marketPrice", String.valueOf(v.price), "sellerPrice", String.valueOf(v.mrp), "discount", off + "%",
                    "customerRating", num(avgRating(reviews)), "totalReview", String.valueOf(reviews.size()),
                    "imageUrl", firstImage(s, v), "isFavourite", favourite(s, u, v) ? "Y" : "N"));
            ids.add(v.id);
        }
        return ok("productList", cards, "idList", String.join(",", ids), "message", cards.isEmpty() ? "No products found" : null);
    }

    private static List<Store.Variant> scope(Store s, String productIds) {
        if (productIds.isEmpty()) return s.defaults();
        List<Store.Variant> list = new ArrayList<>();
        for (String id : split(productIds)) {
            if (s.variants.containsKey(id)) list.add(s.variants.get(id));
        }
        return list;
    }

    private static Map<String, Object> tile(Store s, Store.Variant v) {
        return obj("id", v.id, "name", v.product.name, "price", String.valueOf(v.price), "imageUrl", firstImage(s, v),
                "variants", String.valueOf(v.product.variants.size()));
    }

    private static Map<String, Object> home(Store s, StoreServer.Req r) {
        String flag = r.p("homePageDataFor");
        List<Object> items = new ArrayList<>();
        if (flag.equals("CATEGORY")) {
            for (Store.Category c : s.data.categories) {
                items.add(obj("id", c.id, "name", c.title, "title", c.title, "imageUrl", s.image(c.image)));
            }
        } else if (s.data.banners.containsKey(flag)) {
            for (Store.Banner b : s.data.banners.get(flag)) {
                items.add(obj("id", b.id, "name", b.name, "imageUrl", s.image(b.image),
                        "link", obj("show", b.show, "linkFlag", b.linkFlag, "referenceId", b.referenceId)));
            }
        } else {
            for (Store.Variant v : s.defaults()) {
                if (v.product.flags.contains(flag)) items.add(tile(s, v));
            }
        }
        return ok("homeRecycler", obj("flag", flag, "innerChild", items));
    }

    private static int productCount(Store s, String categoryId) {
        int n = 0;
        for (Store.Product p : s.data.products) {
            if (p.categoryIds.contains(categoryId)) n++;
        }
        return n;
    }

    private static Map<String, Object> categories(Store s, StoreServer.Req r) {
        List<Object> items = new ArrayList<>();
        for (Store.Category c : s.data.categories) {
            if (c.type.equalsIgnoreCase(r.p("category"))) {
                items.add(obj("id", c.id, "title", c.title, "name", c.title, "counter", String.valueOf(productCount(s, c.id)),
                        "imageUrl", s.image(c.image)));
            }
        }
        return ok("items", items);
    }

    private static List<Object> filterItems(Store s, String type) {
        List<Object> items = new ArrayList<>();
        for (Store.Category c : s.data.categories) {
            if (c.type.equals(type)) items.add(obj("id", c.id, "title", c.title, "name", c.title, "isChecked", "N"));
        }
        return items;
    }

    private static Map<String, Object> finderLists(Store s, StoreServer.Req r) {
        List<Object> materials = new ArrayList<>(), occasions = new ArrayList<>(), prices = new ArrayList<>();
        for (Store.Named m : s.data.materials) materials.add(obj("id", m.id, "name", m.name));
        for (Store.Category c : s.data.categories) {
            if (c.type.equals("Occasions")) occasions.add(obj("id", c.id, "name", c.title));
        }
        for (Store.PriceRange p : s.data.prices) prices.add(obj("id", p.id, "name", p.name));
        return ok("materials", materials, "occasions", occasions, "prices", prices);
    }

    private static Map<String, Object> finder(Store s, StoreServer.Req r) {
        Store.PriceRange range = null;
        for (Store.PriceRange p : s.data.prices) {
            if (p.id.equals(r.p("price"))) range = p;
        }
        List<Store.Variant> found = new ArrayList<>();
        for (Store.Product p : s.data.products) {
            if (!r.p("material").isEmpty() && !r.p("material").equals(p.materialId)) continue;
            if (!r.p("occasion").isEmpty() && !p.categoryIds.contains(r.p("occasion"))) continue;
            for (Store.Variant v : p.variants) {
                if (range == null || v.price >= range.min && v.price <= range.max) {
                    found.add(v);
                    break;
                }
            }
        }
        return list(s, found, r.user);
    }

    private static Map<String, Object> allProducts(Store s, StoreServer.Req r) {
        List<Store.Variant> found = new ArrayList<>();
        for (Store.Variant v : s.defaults()) {
            if (!r.p("flag").isEmpty() && !v.product.flags.contains(r.p("flag"))) continue;
            if (!r.p("categoryId").isEmpty() && !v.product.categoryIds.contains(r.p("categoryId"))) continue;
            found.add(v);
        }
        return list(s, found, r.user);
    }

    private static Map<String, Object> bannerProducts(Store s, StoreServer.Req r) {
        List<String> ids = split(r.p("ids"));
        String show = r.p("show").toUpperCase();
        List<Store.Variant> found = new ArrayList<>();
        if (show.equals("CATEGORY") || show.equals("FLAG")) {
            for (Store.Variant v : s.defaults()) {
                if (!Collections.disjoint(show.equals("FLAG") ? v.product.flags : v.product.categoryIds, ids)) found.add(v);
            }
        } else {
            found = ids.isEmpty() ? s.defaults() : scope(s, r.p("ids"));
        }
        if (found.isEmpty()) return fail("No products found");
        Map<String, Object> m = list(s, found, r.user);
        m.putAll(product(s, found.get(0), r.user));
        return m;
    }

    private static Map<String, Object> filtered(Store s, StoreServer.Req r) {
        List<List<String>> groups = Arrays.asList(split(r.p("occasionIds")), split(r.p("personalizedIds")), split(r.p("corporateIds")));
        double min = lenient(r.p("minPrice"), 0), max = lenient(r.p("maxPrice"), Double.MAX_VALUE);
        List<Store.Variant> found = new ArrayList<>();
        outer:
        for (Store.Variant v : scope(s, r.p("productIds"))) {
            for (List<String> group : groups) {
                if (!group.isEmpty() && Collections.disjoint(group, v.product.categoryIds)) continue outer;
            }
            if (v.price >= min && v.price <= max) found.add(v);
        }
        return list(s, found, r.user);
    }

    private static double lenient(String text, double fallback) {
        try {
            return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, Object> sortList(Store s, StoreServer.Req r) {
        List<Object> items = new ArrayList<>();
        for (Store.SortOption o : s.data.sort) items.add(obj("id", o.id, "name", o.name));
        return ok("sortlist", items);
    }

    private static Map<String, Object> sorted(Store s, StoreServer.Req r) {
        String key = null;
        for (Store.SortOption o : s.data.sort) {
            if (o.id.equals(r.p("sortId"))) key = o.key;
        }
        Comparator<Store.Variant> order;
        if ("priceAsc".equals(key)) order = Comparator.comparingInt(v -> v.price);
        else if ("priceDesc".equals(key)) order = Comparator.comparingInt((Store.Variant v) -> v.price).reversed();
        else if ("newest".equals(key)) order = Comparator.comparing((Store.Variant v) -> v.product.added).reversed();
        else if ("popular".equals(key)) order = Comparator.comparingInt((Store.Variant v) -> v.product.sold).reversed();
        else if ("rating".equals(key)) order = Comparator.comparingDouble((Store.Variant v) -> avgRating(s.reviews(v.id))).reversed();
        else return fail("Unknown sort option");
        List<Store.Variant> found = scope(s, r.p("productIds"));
        found.sort(order);
        return list(s, found, r.user);
    }

    private static Map<String, Object> search(Store s, StoreServer.Req r) {
        String text = r.p("text").toLowerCase();
        List<Store.Variant> found = new ArrayList<>();
        for (Store.Variant v : text.isEmpty() ? Collections.<Store.Variant>emptyList() : s.defaults()) {
            boolean match = v.product.name.toLowerCase().contains(text);
            for (String c : v.product.categoryIds) {
                match |= s.category(c).title.toLowerCase().contains(text);
            }
            if (match) found.add(v);
        }
        return list(s, found, r.user);
    }

    static Map<String, Object> product(Store s, Store.Variant v, Store.User u) {
        Store.Product p = v.product;
        List<Store.Review> reviews = s.reviews(v.id);
        int[] stars = new int[6];
        for (Store.Review rv : reviews) stars[Math.max(1, Math.min(5, Math.round(rv.rating)))]++;
        String count = String.valueOf(reviews.size());
        List<Object> images = new ArrayList<>();
        for (int i = 0; i < v.images.size(); i++) {
            String name = v.images.get(i);
            boolean video = name.startsWith("youtube:");
            images.add(obj("id", v.id + "-" + i, "image", video ? "https://youtu.be/" + name.substring(8) : s.image(name),
                    "type", video ? "youtube" : "image"));
        }
        Store.Personalise pz = p.personalise;
        boolean canRate = u != null && s.ordered(u.id, v.id) && !s.reviewed(u.id, v.id);
        Map<String, Object> variant = obj("productId", p.id, "variantId", v.id, "variantName", variantName(v), "images", images,
                "price", String.valueOf(v.price), "mrpPrice", String.valueOf(v.mrp), "savePrice", String.valueOf(v.mrp - v.price),
                "description", p.description, "specification", p.specification,
                "ratingDetails", obj("totalRating", count, "totalReviews", count, "total5StarReviews", String.valueOf(stars[5]),
                        "total4StarReviews", String.valueOf(stars[4]), "total3StarReviews", String.valueOf(stars[3]),
                        "total2StarReviews", String.valueOf(stars[2]), "total1StarReviews", String.valueOf(stars[1]),
                        "avgRating", num(avgRating(reviews))),
                "hasFrame", pz == null ? "N" : pz.hasFrame, "hasPic", pz == null ? "N" : pz.hasPic,
                "hasText", pz == null ? "N" : pz.hasText, "canrate", canRate ? "Y" : "N",
                "isWishlist", favourite(s, u, v) ? "Y" : "N", "modelNo", v.model, "option", v.option, "color", v.color);
        List<Object> alsoLike = new ArrayList<>();
        for (Store.Variant d : s.defaults()) {
            if (d.product != p && !Collections.disjoint(d.product.categoryIds, p.categoryIds) && alsoLike.size() < 10) {
                alsoLike.add(tile(s, d));
            }
        }
        List<Object> others = new ArrayList<>(), colors = new ArrayList<>(), options = new ArrayList<>();
        Set<String> colorNames = new LinkedHashSet<>(), optionNames = new LinkedHashSet<>();
        for (Store.Variant x : p.variants) {
            others.add(obj("variantId", x.id, "optionName", variantName(x)));
            if (x.color != null && !x.color.isEmpty()) colorNames.add(x.color);
            if (x.option != null && !x.option.isEmpty()) optionNames.add(x.option);
        }
        for (String c : colorNames) colors.add(obj("NAME", c));
        for (String o : optionNames) options.add(obj("NAME", o));
        return ok("variant", variant, "youmaylike", alsoLike, "otherDetails", others, "ALL_COLORS", colors, "ALL_OPTIONS", options);
    }

    private static Map<String, Object> productVariant(Store s, StoreServer.Req r) {
        Store.Variant v = s.variants.get(r.has("variantId") ? r.p("variantId") : r.p("id"));
        return v == null ? fail("No products found") : product(s, v, r.user);
    }

    private static Map<String, Object> otherVariant(Store s, StoreServer.Req r) {
        Store.Variant current = s.variants.get(r.p("variantId"));
        String productId = !r.p("productId").isEmpty() || current == null ? r.p("productId") : current.product.id;
        for (Store.Product p : s.data.products) {
            if (!p.id.equals(productId)) continue;
            for (Store.Variant v : p.variants) {
                if ((r.p("color").isEmpty() || r.p("color").equals(v.color)) && (r.p("option").isEmpty() || r.p("option").equals(v.option))) {
                    return product(s, v, r.user);
                }
            }
        }
        return fail("No products found");
    }

    private static Map<String, Object> reviews(Store s, StoreServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Review rv : s.reviews(r.p("variantId"))) {
            list.add(obj("id", rv.id, "userImage", s.image("user-" + rv.userId), "userName", rv.userName,
                    "userRating", String.valueOf(rv.rating), "description", rv.text, "date", rv.date));
        }
        Collections.reverse(list);
        return ok("reviewList", list);
    }

    private static Map<String, Object> rate(Store s, StoreServer.Req r) {
        if (!s.variants.containsKey(r.p("variantId"))) return fail("Product not found");
        if (s.reviewed(r.user.id, r.p("variantId"))) return fail("You have already reviewed this product");
        float rating = (float) lenient(r.p("rating"), 0);
        if (rating <= 0 || rating > 5) return fail("Please select a rating");
        Store.Review rv = new Store.Review();
        rv.id = s.nextId(); rv.variantId = r.p("variantId"); rv.userId = r.user.id; rv.userName = r.user.name;
        rv.rating = rating; rv.text = r.p("ratingComment"); rv.date = Store.today();
        s.data.reviews.add(rv);
        return ok("message", "Thank you for your review");
    }

    private static List<Object> pics(Store s, List<Store.Pic> pics) {
        List<Object> list = new ArrayList<>();
        for (Store.Pic p : pics) list.add(obj("id", p.id, "image", s.image(p.image)));
        return list;
    }

    private static Map<String, Object> personalise(Store s, StoreServer.Req r) {
        Store.Variant v = s.variants.get(r.p("variantId"));
        if (v == null) return fail("Product not found");
        Store.Personalise pz = v.product.personalise;
        if (pz == null) {
            return ok("hasFrame", "N", "hasPic", "N", "hasText", "N", "hasBackground", "N", "picCount", "0",
                    "frames", new ArrayList<>(), "occasions", new ArrayList<>());
        }
        List<Object> occasions = new ArrayList<>();
        for (Store.Occasion o : pz.occasions) {
            List<Object> templates = new ArrayList<>();
            for (Store.Template t : o.textTemplate) templates.add(obj("id", t.id, "text", t.text));
            occasions.add(obj("id", o.id, "name", o.name, "textTemplate", templates, "bgPics", pics(s, o.bgPics)));
        }
        return ok("hasFrame", pz.hasFrame, "hasPic", pz.hasPic, "hasText", pz.hasText, "hasBackground", pz.hasBackground,
                "picCount", String.valueOf(pz.picCount), "frames", pics(s, pz.frames), "occasions", occasions);
    }

    private static Map<String, Object> validatePin(Store s, StoreServer.Req r) {
        Store.Variant v = s.variants.get(r.p("variantId"));
        if (v == null) return fail("Product not found");
        String pin = r.p("pincode");
        String available = pin.matches("\\d{6}") && !v.product.noShipPins.contains(pin) ? "Y" : "N";
        return ok("availability ", available, "availability", available, "shippingDays", String.valueOf(v.product.shippingDays),
                "cashOnDelivary", available.equals("Y") && "Y".equals(v.product.cod) ? "Y" : "N");
    }

    private static Map<String, Object> wishlist(Store s, StoreServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (String id : s.wishlist(r.user.id)) {
            Store.Variant v = s.variants.get(id);
            list.add(obj("variantId", v.id, "variantName", variantName(v), "variantImage", firstImage(s, v),
                    "modelNo", v.model, "price", String.valueOf(v.price)));
        }
        return ok("wishList", list);
    }

    private static Map<String, Object> addWishlist(Store s, StoreServer.Req r) {
        if (!s.variants.containsKey(r.p("variantId"))) return fail("Product not found");
        if (!s.wishlist(r.user.id).contains(r.p("variantId"))) s.wishlist(r.user.id).add(r.p("variantId"));
        return ok("message", "Added to wishlist");
    }

    private static Map<String, Object> removeWishlist(Store s, StoreServer.Req r) {
        s.wishlist(r.user.id).remove(r.p("variantId"));
        return ok("message", "Removed from wishlist");
    }
}
