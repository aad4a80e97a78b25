package hostserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer.Response;

/**
 * Stand-in for the shop endpoints of the host app's server (part of HostServer): the category
 * tree, products with their variants and filter options, each agent's cart, orders and
 * addresses, all kept here and answered from this state. Each product and category has a plain
 * picture drawn here: one solid shape (a disc for a product, a square for a category) in a colour
 * of its own.
 */
class HostShop {
    /** A product variant: its product, place in the category tree, prices, stock and filter options. */
    static final class Variant {
        final int productID, productDetailID, categoryID, sub1, sub2, brandID;
        final String productName;
        final double mrp, sellingPrice;
        int stock;
        final int[][] options; // {filterID, optionID}

        Variant(int productID, int productDetailID, String productName, int categoryID, int sub1, int sub2, int brandID,
                double mrp, double sellingPrice, int stock, int[]... options) {
            this.productID = productID;
            this.productDetailID = productDetailID;
            this.productName = productName;
            this.categoryID = categoryID;
            this.sub1 = sub1;
            this.sub2 = sub2;
            this.brandID = brandID;
            this.mrp = mrp;
            this.sellingPrice = sellingPrice;
            this.stock = stock;
            this.options = options;
        }

        boolean hasOption(int filterID, int optionID) {
            for (int[] o : options) if (o[0] == filterID && o[1] == optionID) return true;
            return false;
        }
    }

    static final class Order {
        int orderID, quantity;
        double totalCost;
        String entryDate, status;
    }

    private final HostServer host;
    final Map<Integer, String> categories = new LinkedHashMap<>();
    final Map<Integer, Object[]> subCategories = new LinkedHashMap<>();   // id -> {categoryID, name}
    final Map<Integer, Object[]> subCategories2 = new LinkedHashMap<>();  // id -> {sub1, name}
    final Map<Integer, String> filters = new LinkedHashMap<>();
    final Map<Integer, Object[]> filterOptions = new LinkedHashMap<>();   // optionID -> {filterID, name, colour}
    final Map<Integer, String> brands = new LinkedHashMap<>();
    final List<Variant> variants = new ArrayList<>();
    final List<Integer> trending = new ArrayList<>(), newArrivals = new ArrayList<>();
    /** Per agent (userID): productDetailID -> quantity in the cart. */
    final Map<String, Map<Integer, Integer>> carts = new LinkedHashMap<>();
    final Map<String, List<Order>> orders = new LinkedHashMap<>();
    final Map<String, List<String[]>> addresses = new LinkedHashMap<>();
    private int nextOrderID = 5001;

    HostShop(HostServer host) {
        this.host = host;
        categories.put(1, "Mobiles");
        categories.put(2, "Grocery");
        categories.put(3, "Electronics");
        subCategories.put(11, new Object[]{1, "Smartphones"});
        subCategories.put(12, new Object[]{1, "Accessories"});
        subCategories.put(21, new Object[]{2, "Staples"});
        subCategories.put(22, new Object[]{2, "Snacks"});
        subCategories.put(31, new Object[]{3, "Audio"});
        subCategories2.put(111, new Object[]{11, "Android Phones"});
        subCategories2.put(112, new Object[]{11, "Feature Phones"});
        filters.put(1, "Color");
        filters.put(2, "Storage");
        filterOptions.put(101, new Object[]{1, "Black", "#212121"});
        filterOptions.put(102, new Object[]{1, "Blue", "#1565C0"});
        filterOptions.put(201, new Object[]{2, "64 GB", null});
        filterOptions.put(202, new Object[]{2, "128 GB", null});
        brands.put(7, "Samsung");
        brands.put(8, "Nokia");
        brands.put(9, "Tata");
        variants.add(new Variant(1, 1001, "Galaxy M12", 1, 11, 111, 7, 11999, 9999, 10, new int[]{1, 101}, new int[]{2, 201}));
        variants.add(new Variant(1, 1002, "Galaxy M12", 1, 11, 111, 7, 13999, 12999, 3, new int[]{1, 102}, new int[]{2, 202}));
        variants.add(new Variant(2, 2001, "Nokia 105", 1, 11, 112, 8, 1499, 1299, 20, new int[]{1, 101}));
        variants.add(new Variant(3, 3001, "Fast Charger 18W", 1, 12, 0, 7, 799, 499, 50));
        variants.add(new Variant(4, 4001, "Basmati Rice 5 kg", 2, 21, 0, 9, 600, 549, 30));
        variants.add(new Variant(5, 5001, "Toor Dal 1 kg", 2, 21, 0, 9, 150, 139, 0));
        variants.add(new Variant(6, 6001, "Potato Chips", 2, 22, 0, 9, 20, 20, 100));
        variants.add(new Variant(7, 7001, "Bluetooth Speaker", 3, 31, 0, 8, 2499, 1499, 5));
        trending.add(1001);
        trending.add(3001);
        trending.add(7001);
        newArrivals.add(2001);
        newArrivals.add(4001);
        newArrivals.add(6001);
        List<String[]> ramesh = new ArrayList<>();
        ramesh.add(new String[]{"1", "Ramesh Kumar", "12 Station Road, Jaipur", "302001", "9876543210"});
        addresses.put("101", ramesh);

        route("GetShoppingMenu", (agent, in) -> menu());
        route("GetProducts", (agent, in) -> products(in));
        route("GetTrendingProducts", (agent, in) -> productList(trending));
        route("GetNewArrivalProducts", (agent, in) -> productList(newArrivals));
        route("GetProductDescription", (agent, in) -> description(in));
        route("GetAllFilters", (agent, in) -> allFilters(in));
        route("AddToCart", (agent, in) -> addToCart(agent, in));
        route("GetCartDetail", (agent, in) -> cart(agent));
        route("PlaceOrder", (agent, in) -> placeOrder(agent));
        route("GetOrderList", (agent, in) -> orderList(agent));
        route("GetAddressList", (agent, in) -> addressList(agent));
        host.server.route("/image/Products/", req -> productImage(req.path));
        host.server.route("/Image/icon/Shopping/", req -> categoryImage(req.path));
    }

    /** "image/Products/{productID}/{file}": the product's disc. */
    private Response productImage(String path) throws IOException {
        String[] parts = path.split("/");
        List<String> products = new ArrayList<>();
        for (Variant v : variants) if (!products.contains("" + v.productID)) products.add("" + v.productID);
        int i = parts.length == 5 ? products.indexOf(parts[3]) : -1;
        return i < 0 ? Response.status(404, "no image " + path) : picture(i, false);
    }

    /** "Image/icon/Shopping/{id}.png", "S1_{id}.png", "S2_{id}.png": the category's square. */
    private Response categoryImage(String path) throws IOException {
        List<String> names = new ArrayList<>();
        for (int id : categories.keySet()) names.add(id + ".png");
        for (int id : subCategories.keySet()) names.add("S1_" + id + ".png");
        for (int id : subCategories2.keySet()) names.add("S2_" + id + ".png");
        int i = names.indexOf(path.substring(path.lastIndexOf('/') + 1));
        return i < 0 ? Response.status(404, "no image " + path) : picture(i, true);
    }

    /** A PNG: white, with one solid shape whose hue steps by the golden ratio with each index. */
    private static Response picture(int index, boolean square) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.getHSBColor(index * 0.618034f % 1, 0.65f, 0.85f));
        if (square) g.fillRect(20, 20, 80, 80);
        else g.fillOval(20, 20, 80, 80);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Response(200, "image/png", png.toByteArray());
    }

    private void route(String name, HostServer.SessionRoute route) {
        host.server.route("/App/" + name, req -> host.withSession(req, route));
    }

    private static int intOf(JsonObject in, String key) {
        JsonElement e = in.get(key);
        if (e == null || e.isJsonNull()) return 0;
        String s = e.getAsString();
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private Variant variant(int productDetailID) {
        for (Variant v : variants) if (v.productDetailID == productDetailID) return v;
        return null;
    }

    private JsonObject productJson(Variant v) {
        JsonObject p = new JsonObject();
        p.addProperty("productID", v.productID);
        p.addProperty("productDetailID", v.productDetailID);
        p.addProperty("productName", v.productName);
        p.addProperty("categoryID", v.categoryID);
        p.addProperty("subCategoryID1", v.sub1);
        p.addProperty("subCategoryID2", v.sub2);
        p.addProperty("brandID", v.brandID);
        p.addProperty("mrp", v.mrp);
        p.addProperty("sellingPrice", v.sellingPrice);
        p.addProperty("discount", Math.round((v.mrp - v.sellingPrice) * 100 / v.mrp));
        p.addProperty("discountType", true);
        p.addProperty("quantity", v.stock);
        p.addProperty("shippingCharges", v.sellingPrice >= 500 ? 0 : 40);
        p.addProperty("imgUrl", "1.png");
        return p;
    }

    private Response menu() {
        JsonArray menu = new JsonArray();
        for (Map.Entry<Integer, String> c : categories.entrySet()) {
            JsonObject m = new JsonObject();
            m.addProperty("categoryID", c.getKey());
            m.addProperty("categoryName", c.getValue());
            m.addProperty("isActive", true);
            JsonArray level1 = new JsonArray();
            for (Map.Entry<Integer, Object[]> s : subCategories.entrySet()) {
                if (!s.getValue()[0].equals(c.getKey())) continue;
                JsonObject l1 = new JsonObject();
                l1.addProperty("categoryID", c.getKey());
                l1.addProperty("subCategoryID", s.getKey());
                l1.addProperty("subCategoryName", (String) s.getValue()[1]);
                JsonArray level2 = new JsonArray();
                for (Map.Entry<Integer, Object[]> s2 : subCategories2.entrySet()) {
                    if (!s2.getValue()[0].equals(s.getKey())) continue;
                    JsonObject l2 = new JsonObject();
                    l2.addProperty("categoryID", c.getKey());
                    l2.addProperty("categoryName", c.getValue());
                    l2.addProperty("subCategoryID", s.getKey());
                    l2.addProperty("subCategoryName", (String) s.getValue()[1]);
                    l2.addProperty("subCategoryIDLvl2", s2.getKey());
                    l2.addProperty("subCategoryNameLvl2", (String) s2.getValue()[1]);
                    l2.addProperty("isActive", true);
                    level2.add(l2);
                }
                l1.add("menuLevel2", level2);
                level1.add(l1);
            }
            m.addProperty("isNextLevelExists", level1.size() > 0);
            m.add("menuLevel1", level1);
            menu.add(m);
        }
        JsonObject o = host.status(1, "");
        o.add("getShoppingMenu", menu);
        return host.json(o);
    }

    /** Whether a variant is in the category scope and has every filter group chosen ("filterID_optionID", "Brand_ID"). */
    private boolean matches(Variant v, int cid, int sid, int s2id, List<String> chosen) {
        if ((cid != 0 && v.categoryID != cid) || (sid != 0 && v.sub1 != sid) || (s2id != 0 && v.sub2 != s2id)) return false;
        Map<String, Boolean> groups = new LinkedHashMap<>();
        for (String f : chosen) {
            String[] parts = f.split("_");
            boolean hit = parts[0].equals("Brand") ? v.brandID == Integer.parseInt(parts[1])
                    : v.hasOption(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            groups.merge(parts[0], hit, Boolean::logicalOr);
        }
        return !groups.containsValue(false);
    }

    private static List<String> strings(JsonObject in, String key) {
        List<String> list = new ArrayList<>();
        if (in.has(key) && in.get(key).isJsonArray()) for (JsonElement e : in.getAsJsonArray(key)) list.add(e.getAsString());
        return list;
    }

    private Response products(JsonObject in) {
        List<String> chosen = strings(in, "filters");
        JsonArray list = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (Variant v : variants) {
            if (seen.contains(v.productID) || !matches(v, intOf(in, "CID"), intOf(in, "SID"), intOf(in, "S2ID"), chosen)) continue;
            seen.add(v.productID);
            list.add(productJson(v));
        }
        JsonObject o = host.status(1, "");
        o.add("products", list);
        return host.json(o);
    }

    private Response productList(List<Integer> detailIDs) {
        JsonArray list = new JsonArray();
        for (int id : detailIDs) list.add(productJson(variant(id)));
        JsonObject o = host.status(1, "");
        o.add("products", list);
        return host.json(o);
    }

    private JsonObject option(int optionID, boolean selected) {
        Object[] def = filterOptions.get(optionID);
        JsonObject op = new JsonObject();
        op.addProperty("filterID", (Integer) def[0]);
        op.addProperty("filterOptionID", optionID);
        op.addProperty("id", optionID);
        op.addProperty("option", (String) def[1]);
        if (def[2] != null) op.addProperty("optionalID", (String) def[2]);
        op.addProperty("isActive", true);
        op.addProperty("isSelected", selected);
        return op;
    }

    /** The filters of the given variants, each with the options that occur in them. */
    private JsonArray filterDetails(List<Variant> scope, Variant selected) {
        JsonArray details = new JsonArray();
        for (Map.Entry<Integer, String> f : filters.entrySet()) {
            JsonArray opts = new JsonArray();
            for (Integer optionID : filterOptions.keySet()) {
                boolean used = false;
                for (Variant v : scope) used |= v.hasOption(f.getKey(), optionID);
                if (used) opts.add(option(optionID, selected != null && selected.hasOption(f.getKey(), optionID)));
            }
            if (opts.size() == 0) continue;
            JsonObject d = new JsonObject();
            d.addProperty("filterID", f.getKey());
            d.addProperty("filterName", f.getValue());
            d.add("filterOption", opts);
            details.add(d);
        }
        return details;
    }

    private Response description(JsonObject in) {
        int productID = intOf(in, "productID");
        List<Variant> product = new ArrayList<>();
        for (Variant v : variants) if (v.productID == productID) product.add(v);
        if (product.isEmpty()) return host.json(host.status(-1, "Product not found"));
        List<String> chosen = strings(in, "filters");
        Variant v = null;
        if (!chosen.isEmpty()) {
            for (Variant c : product) if (v == null && matches(c, 0, 0, 0, chosen)) v = c;
            // No variant has every option chosen: the option tapped (listed first) decides.
            for (Variant c : product) if (v == null && matches(c, 0, 0, 0, chosen.subList(0, 1))) v = c;
        }
        if (v == null) v = variant(intOf(in, "productDetailID"));
        if (v == null || v.productID != productID) v = product.get(0);
        JsonObject o = productJson(v);
        JsonObject status = host.status(1, "");
        for (Map.Entry<String, JsonElement> e : status.entrySet()) o.add(e.getKey(), e.getValue());
        JsonArray files = new JsonArray();
        files.add(v.productID + "/1.png");
        o.add("files", files);
        o.add("filterDetail", filterDetails(product, v));
        o.addProperty("discription", "<p>" + v.productName + "</p>");
        return host.json(o);
    }

    private Response allFilters(JsonObject in) {
        List<Variant> scope = new ArrayList<>();
        for (Variant v : variants) if (matches(v, intOf(in, "CID"), intOf(in, "SID"), intOf(in, "S2ID"), new ArrayList<>())) scope.add(v);
        JsonArray brandList = new JsonArray();
        for (Map.Entry<Integer, String> b : brands.entrySet()) {
            boolean used = false;
            for (Variant v : scope) used |= v.brandID == b.getKey();
            if (!used) continue;
            JsonObject br = new JsonObject();
            br.addProperty("brandId", b.getKey());
            br.addProperty("brandName", b.getValue());
            brandList.add(br);
        }
        JsonObject o = host.status(1, "");
        o.add("filters", filterDetails(scope, null));
        o.add("brands", brandList);
        return host.json(o);
    }

    private Map<Integer, Integer> cartOf(HostServer.Agent agent) {
        return carts.computeIfAbsent(agent.userID, k -> new LinkedHashMap<>());
    }

    private int units(Map<Integer, Integer> cart) {
        int n = 0;
        for (int q : cart.values()) n += q;
        return n;
    }

    private Response addToCart(HostServer.Agent agent, JsonObject in) {
        Variant v = variant(intOf(in, "productDetailID"));
        int quantity = intOf(in, "quantity");
        if (v == null || v.productID != intOf(in, "productID")) return host.json(host.status(-1, "Product not found"));
        Map<Integer, Integer> cart = cartOf(agent);
        int inCart = cart.getOrDefault(v.productDetailID, 0);
        if (quantity <= 0 || inCart + quantity > v.stock) return host.json(host.status(-1, "Only " + v.stock + " unit available"));
        cart.put(v.productDetailID, inCart + quantity);
        JsonObject o = host.status(1, "Added to cart");
        o.addProperty("totalItem", units(cart));
        return host.json(o);
    }

    private Response cart(HostServer.Agent agent) {
        Map<Integer, Integer> cart = cartOf(agent);
        JsonArray lines = new JsonArray();
        double total = 0, discount = 0, shipping = 0;
        for (Map.Entry<Integer, Integer> line : cart.entrySet()) {
            Variant v = variant(line.getKey());
            JsonObject l = productJson(v);
            l.addProperty("quantity", line.getValue());
            lines.add(l);
            total += v.sellingPrice * line.getValue();
            discount += (v.mrp - v.sellingPrice) * line.getValue();
        }
        if (total > 0 && total < 500) shipping = 40;
        JsonObject o = host.status(1, "");
        o.add("cartDetail", lines);
        o.addProperty("quantity", units(cart));
        o.addProperty("totalCost", total + shipping);
        o.addProperty("shippingCharge", shipping);
        o.addProperty("totalDiscount", discount);
        return host.json(o);
    }

    private Response placeOrder(HostServer.Agent agent) {
        Map<Integer, Integer> cart = cartOf(agent);
        if (cart.isEmpty()) return host.json(host.status(-1, "Your cart is empty"));
        if (!addresses.containsKey(agent.userID)) return host.json(host.status(-1, "Please add a delivery address"));
        double total = 0;
        for (Map.Entry<Integer, Integer> line : cart.entrySet()) {
            Variant v = variant(line.getKey());
            if (v.stock < line.getValue()) return host.json(host.status(-1, v.productName + " is out of stock"));
            total += v.sellingPrice * line.getValue();
        }
        if (total < 500) total += 40;
        if (agent.wallets[0] < total) return host.json(host.status(-1, "Insufficient balance"));
        agent.wallets[0] -= total;
        Order order = new Order();
        order.orderID = nextOrderID++;
        order.quantity = units(cart);
        order.totalCost = total;
        order.entryDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
        order.status = "Placed";
        for (Map.Entry<Integer, Integer> line : cart.entrySet()) variant(line.getKey()).stock -= line.getValue();
        cart.clear();
        orders.computeIfAbsent(agent.userID, k -> new ArrayList<>()).add(0, order);
        return host.json(host.status(1, "Order #" + order.orderID + " placed"));
    }

    private Response orderList(HostServer.Agent agent) {
        JsonArray list = new JsonArray();
        for (Order order : orders.getOrDefault(agent.userID, new ArrayList<>())) list.add(host.gson.toJsonTree(order));
        JsonObject o = host.status(1, "");
        o.add("orders", list);
        return host.json(o);
    }

    private Response addressList(HostServer.Agent agent) {
        JsonArray list = new JsonArray();
        for (String[] a : addresses.getOrDefault(agent.userID, new ArrayList<>())) {
            JsonObject ad = new JsonObject();
            ad.addProperty("addressID", Integer.parseInt(a[0]));
            ad.addProperty("customerName", a[1]);
            ad.addProperty("address", a[2]);
            ad.addProperty("pincode", a[3]);
            ad.addProperty("mobileNo", a[4]);
            list.add(ad);
        }
        JsonObject o = host.status(1, "");
        o.add("addresses", list);
        return host.json(o);
    }
}
