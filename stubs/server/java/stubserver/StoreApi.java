package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The business side of the stand-in server: the in-memory data loaded from the seed file and one
 * method per "detect" value. Every answer is computed from the current data.
 */
class StoreApi {

    /**
     * Output format for every created_at and date_create value, for example a time of 8 o'clock
     * prints as "08:00:00".
     */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Accepts one- or two-digit month and day, so padded and unpadded request dates both parse.
     */
    private static final DateTimeFormatter DAY_IN = DateTimeFormatter.ofPattern("uuuu-M-d");
    /**
     * The hour may have one digit and seconds are optional, so "8:05" and "08:05:30" both parse.
     */
    private static final DateTimeFormatter TIME_IN = DateTimeFormatter.ofPattern("H:mm[:ss]");
    /**
     * Chart keys for a date range given by date_start/date_end; periods chosen by date_option use
     * DAY instead.
     */
    private static final DateTimeFormatter DAY_MONTH = DateTimeFormatter.ofPattern("dd/MM");
    /**
     * Used only inside the human-readable period titles.
     */
    private static final DateTimeFormatter DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    // ---- seed shapes (the same objects are kept and changed in memory) ----

    static class Seed {
        /**
         * Field names must equal the seed JSON keys, because Gson maps them by name. A list
         * missing from the seed stays null, and prepare() iterates products, bestsell, orders and
         * reports without a null check.
         */
        AppVersion app_version;
        List<Industrial> industrials;
        List<Store> stores;
        List<Supplier> suppliers;
        List<Customer> customers;
        List<Category> categories;
        List<Product> products;
        List<BestSell> bestsell;
        List<Order> orders;
        List<Report> reports;
    }

    static class AppVersion {
        String android_retailer;
    }

    static class Industrial {
        String id, industrial, short_industrial;
    }

    static class Store {
        String id, phone, password, store_name, address, email, avatar, industrial;
        long wallet_balance;
        List<String> favourites;
    }

    static class Supplier {
        String id, email, password, supplier_name, contactor_name, phone_number, address, avatar;
    }

    static class Customer {
        String id, first_name, last_name, phone_number, avatar, company;
    }

    static class Category {
        String id, category, image, category_hot;
    }

    static class Product {
        String id, id_category, product, code, unit_name, description, photo_avatar;
        long price, price_discount, price_market_1, price_market_2;
        String name_market_1, name_market_2;
        List<String> photos;
        List<Barcode> barcodes;
    }

    static class Barcode {
        String barcode, description;
        /**
         * Age in days relative to the day the seed is loaded; prepare() turns it into created_at.
         */
        int days_ago;
        /**
         * Transient, so Gson neither reads nor writes these; prepare() fills them.
         */
        transient String id, created_at; // set at load
    }

    static class BestSell {
        String id, id_store, id_product;
        long best_sell, limit_buy, quantity;
    }

    static class Order {
        String id, store, customer, status, time, delivery, payment, bestsell, swp, swp_note;
        String code_coupon, code_voucher, note, cancel_type, evaluate, comment;
        /**
         * Age in days relative to the load day; prepare() combines it with time to form created.
         */
        int days_ago;
        long price_voucher;
        /**
         * Product ids are stored as numbers and looked up as their decimal strings.
         */
        long[][] lines; // [product id, quantity]
        // set at load
        transient LocalDateTime created;
        transient List<Line> detail;
        /**
         * Sum of the line amounts minus price_voucher, fixed at load; wallet, income and report
         * figures all use this value.
         */
        transient long total;
    }

    static class Line {
        /**
         * Set only when the line was priced from a best-sell item at load; listBestSell counts
         * sold quantities through it.
         */
        String id, id_product, id_item_bestsell;
        long price, price_discount, quantity;

        /**
         * A positive discount price wins. For example, price 100000 with discount 80000 gives
         * 80000, and discount 0 gives 100000.
         */
        long unitPrice() {
            return price_discount > 0 ? price_discount : price;
        }
    }

    static class Report {
        String id, id_supplier, title, time;
        String type_option_1, description_1, type_option_2, description_2;
        /**
         * The report falls months_ago months before the load month, on the given day, clamped as
         * prepare() shows.
         */
        int months_ago, day;
        List<String> industrials;
        List<ReportProduct> products;
        /**
         * The middle value is a position in products, not a product id; listReport sums quantities
         * by that position.
         */
        long[][] takes; // [store id, index in products, quantity]
        transient LocalDateTime created; // set at load
    }

    static class ReportProduct {
        String product;
        long quantity;
    }

    /** A failed request: HTTP 400 for a malformed one, HTTP 200 with success "false" otherwise. */
    static class ApiError extends RuntimeException {
        /**
         * The HTTP status to send: 400 from bad(), 200 from fail() and for rejected status
         * changes.
         */
        final int status;
        /**
         * "1002" for a rejected order status change; empty for every other error built here.
         */
        final String errorCode;

        ApiError(int status, String errorCode, String message) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }
    }

    /** A successful answer: the data rows, the page count and the message. */
    static class Answer {
        final List<Object> data;
        /**
         * At least 1; page() computes it, and the other handlers pass 1.
         */
        final int totalPage;
        final String message;

        Answer(List<Object> data, int totalPage, String message) {
            this.data = data;
            this.totalPage = totalPage;
            this.message = message;
        }
    }

    /** An uploaded or stored file. */
    static class Upload {
        final String filename, contentType;
        final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /**
     * The whole data set. Handlers change these objects in place, so updates last only as long as
     * this instance.
     */
    private final Seed db;
    /**
     * Uploaded avatars, keyed by the path that saveAvatar() also stores on the profile; image()
     * reads them back.
     */
    private final Map<String, Upload> images = new HashMap<>();
    /**
     * Starts at 0 for each instance. It is incremented for every upload, so each avatar path is
     * new even for the same owner.
     */
    private int uploadCounter;
    /**
     * Highest best-sell id in the seed after prepare(); createBestSell takes the next number. This
     * requires numeric best-sell ids.
     */
    private int bestSellCounter;

    StoreApi(Path seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            db = new Gson().fromJson(reader, Seed.class);
        }
        prepare();
    }

    /** Turns the seed's day offsets into dates and prices the order lines. */
    private void prepare() {
        // Read once: every derived date is fixed relative to the load day. period() reads the
        // current day again for each request.
        LocalDate today = LocalDate.now();
        int barcodeId = 0;
        for (Product p : db.products) {
            if (p.barcodes == null) continue;
            for (Barcode b : p.barcodes) {
                // Barcode ids are numbered 1, 2, 3… across all products in seed order, so they are
                // unique over the whole catalogue.
                b.id = String.valueOf(++barcodeId);
                // For example, days_ago 2 gives two days before the load day, at 08:00:00.
                b.created_at = today.minusDays(b.days_ago).atTime(8, 0).format(DATE_TIME);
            }
        }
        for (BestSell b : db.bestsell) {
            // parseInt throws NumberFormatException for a non-numeric id, which aborts loading.
            bestSellCounter = Math.max(bestSellCounter, Integer.parseInt(b.id));
        }
        int lineId = 0;
        for (Order o : db.orders) {
            // o.time uses the ISO time form (such as "14:30" or "14:30:00"), not TIME_IN.
            o.created = today.minusDays(o.days_ago).atTime(LocalTime.parse(o.time));
            o.detail = new ArrayList<>();
            long sum = 0;
            for (long[] l : o.lines) {
                // An unknown product id makes product() throw, which aborts the constructor.
                Product p = product(String.valueOf(l[0]));
                Line line = new Line();
                line.id = String.valueOf(++lineId);
                line.id_product = p.id;
                line.price = p.price;
                line.quantity = l[1];
                // The best-sell price applies only to orders marked "Y", and only when the store
                // has an item for that product in the seed. Otherwise the product's own discount
                // is used.
                BestSell item = "Y".equals(o.bestsell) ? findBestSell(o.store, p.id) : null;
                if (item != null) {
                    line.price_discount = item.best_sell;
                    line.id_item_bestsell = item.id;
                } else {
                    line.price_discount = p.price_discount;
                }
                o.detail.add(line);
                // For example, price 50000, discount 40000 and quantity 3 add 120000.
                sum += line.unitPrice() * line.quantity;
            }
            o.total = sum - o.price_voucher;
        }
        for (Report r : db.reports) {
            // The first day of the current month, moved back months_ago months.
            LocalDate first = today.withDayOfMonth(1).minusMonths(r.months_ago);
            // For example, day 31 in a 30-day month becomes 30.
            int day = Math.min(r.day, first.lengthOfMonth());
            // In the current month the day is capped at today, so no report is dated after the
            // load day.
            if (r.months_ago == 0) day = Math.min(day, today.getDayOfMonth());
            r.created = first.withDayOfMonth(day).atTime(LocalTime.parse(r.time));
        }
    }

    /**
     * Null for a path that was never uploaded to this instance.
     */
    Upload image(String path) {
        return images.get(path);
    }

    /**
     * p holds the form fields and files holds the uploads by field name. An unknown detect value
     * is a 400.
     */
    Answer handle(String detect, Map<String, String> p, Map<String, Upload> files) {
        switch (detect) {
            case "check_version": return one(row("android_retailer", db.app_version.android_retailer), "");
            case "store_login": return storeLogin(p);
            case "supplier_login": return supplierLogin(p);
            case "list_order": return listOrder(p);
            case "update_status_order": return updateStatusOrder(p);
            // An unknown order id fails with HTTP 200, not 400.
            case "order_detail": return one(orderRow(order(req(p, "id_order"))), "");
            case "list_product": return listProduct(p);
            case "list_bestsell_by_store": return listBestSell(p);
            case "list_category": return listCategory();
            case "create_bestsell": return createBestSell(p);
            case "remove_bestsell": return removeBestSell(p);
            case "user_balance": return userBalance(p);
            case "income": return income(p);
            case "report": return report(p);
            case "list_report": return listReport(p);
            case "check_detail_industrial_store": return industrialStores(p);
            case "store_evaluate": return storeEvaluate(p);
            case "update_store_profile": return updateStoreProfile(p, files);
            case "update_supplier_profile": return updateSupplierProfile(p, files);
            default: throw bad("Yêu cầu không hợp lệ: " + detect);
        }
    }

    // ---- accounts ----

    private Answer storeLogin(Map<String, String> p) {
        String username = req(p, "username");
        String password = req(p, "password");
        for (Store s : db.stores) {
            // Stores log in with their exact phone; suppliers use their email, with case ignored.
            if (s.phone.equals(username) && s.password.equals(password)) {
                return one(userRow(s), "Đăng nhập thành công.");
            }
        }
        // No match for either field gives the same message, with HTTP 200.
        throw fail("Số điện thoại hoặc mật khẩu không đúng.");
    }

    private Answer supplierLogin(Map<String, String> p) {
        String username = req(p, "username");
        String password = req(p, "password");
        for (Supplier s : db.suppliers) {
            if (s.email.equalsIgnoreCase(username) && s.password.equals(password)) {
                return one(userRow(s), "Đăng nhập thành công.");
            }
        }
        throw fail("Email hoặc mật khẩu không đúng.");
    }

    private Answer updateStoreProfile(Map<String, String> p, Map<String, Upload> files) {
        Store s = store(req(p, "id"));
        String message = "Cập nhật thông tin thành công.";
        // Either key starts a change, but changePassword() needs both.
        if (p.containsKey("old_password") || p.containsKey("new_password")) {
            // This runs before any field is written. A wrong or short password therefore rejects
            // the whole request with nothing changed.
            s.password = changePassword(s.password, p);
            message = "Đổi mật khẩu thành công.";
        }
        // These use containsKey and the raw value, so a field sent empty clears the stored value,
        // and its spaces are not trimmed.
        if (p.containsKey("store_name")) s.store_name = p.get("store_name");
        if (p.containsKey("address")) s.address = p.get("address");
        if (p.containsKey("email")) s.email = p.get("email");
        // The phone is also the store's login name, so this changes how it logs in.
        if (p.containsKey("phone_number")) s.phone = p.get("phone_number");
        // Each upload gets a new path; the earlier image stays in the images map.
        if (files.containsKey("avatar")) s.avatar = saveAvatar("store_" + s.id, files.get("avatar"));
        return one(userRow(s), message);
    }

    private Answer updateSupplierProfile(Map<String, String> p, Map<String, Upload> files) {
        Supplier s = supplier(req(p, "id"));
        String message = "Cập nhật thông tin thành công.";
        if (p.containsKey("old_password") || p.containsKey("new_password")) {
            s.password = changePassword(s.password, p);
            message = "Đổi mật khẩu thành công.";
        }
        if (p.containsKey("supplier_name")) s.supplier_name = p.get("supplier_name");
        if (p.containsKey("contactor_name")) s.contactor_name = p.get("contactor_name");
        if (p.containsKey("phone_number")) s.phone_number = p.get("phone_number");
        if (p.containsKey("address")) s.address = p.get("address");
        if (p.containsKey("email")) s.email = p.get("email");
        if (files.containsKey("avatar")) s.avatar = saveAvatar("supplier_" + s.id, files.get("avatar"));
        return one(userRow(s), message);
    }

    /**
     * The checks run in this order: both present, old matches, new has at least 6 characters.
     * opt() trims, so surrounding spaces are not part of the password.
     */
    private String changePassword(String current, Map<String, String> p) {
        String oldPassword = opt(p, "old_password");
        String newPassword = opt(p, "new_password");
        if (oldPassword == null || newPassword == null) {
            throw fail("Vui lòng nhập mật khẩu cũ và mật khẩu mới.");
        }
        if (!current.equals(oldPassword)) throw fail("Mật khẩu cũ không đúng.");
        if (newPassword.length() < 6) throw fail("Mật khẩu mới phải có ít nhất 6 ký tự.");
        return newPassword;
    }

    private String saveAvatar(String owner, Upload file) {
        String ext = "jpg";
        // The extension comes from the last dot and is lower-cased. It defaults to jpg when there
        // is no dot or the name ends with one. For example, "Photo.PNG" with counter 3 gives
        // avatar/store_5_3.png for store 5.
        int dot = file.filename.lastIndexOf('.');
        if (dot >= 0 && dot < file.filename.length() - 1) {
            ext = file.filename.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        String path = "avatar/" + owner + "_" + (++uploadCounter) + "." + ext;
        images.put(path, file);
        return path;
    }

    private Map<String, Object> userRow(Store s) {
        // Stores and suppliers reply with the same keys. A store has empty contactor and supplier
        // names; a supplier repeats its id in id_store and its name in store_name.
        return row("id", s.id, "id_store", s.id, "store_name", s.store_name, "address", s.address,
                "address_personal", s.address, "avatar", s.avatar, "phone_number", s.phone,
                "email", s.email, "contactor_name", "", "supplier_name", "");
    }

    private Map<String, Object> userRow(Supplier s) {
        return row("id", s.id, "id_store", s.id, "store_name", s.supplier_name, "address", s.address,
                "address_personal", s.address, "avatar", s.avatar, "phone_number", s.phone_number,
                "email", s.email, "contactor_name", s.contactor_name, "supplier_name", s.supplier_name);
    }

    // ---- orders ----

    private Answer listOrder(Map<String, String> p) {
        String orderId = opt(p, "order_id");
        String idStore = opt(p, "id_store");
        String status = opt(p, "order_status");
        String timeFilter = opt(p, "time_filter");
        // order_id alone is enough; otherwise id_store is required.
        if (orderId == null && idStore == null) throw bad("Thiếu id_store.");
        // Only checks that the store exists, so an unknown store fails even when nothing would
        // match.
        if (idStore != null) store(idStore);
        LocalDate day = null;
        LocalTime from = null;
        if (timeFilter != null) {
            // The filter is a day, optionally followed by a space and a time. With a time, only
            // orders created at or after it on that day are kept.
            String[] parts = timeFilter.split(" ");
            day = parseDay(parts[0], "time_filter");
            if (parts.length > 1) from = parseTime(parts[1]);
        }
        List<Order> found = new ArrayList<>();
        for (Order o : db.orders) {
            if (idStore != null && !o.store.equals(idStore)) continue;
            if (orderId != null && !o.id.equals(orderId)) continue;
            if (status != null && !o.status.equals(status)) continue;
            if (day != null && !o.created.toLocalDate().equals(day)) continue;
            if (from != null && o.created.toLocalTime().isBefore(from)) continue;
            found.add(o);
        }
        // With order_id the list is not paged, so totalPage is 1.
        sortNewestFirst(found);
        List<Object> rows = new ArrayList<>();
        if (orderId != null) {
            for (Order o : found) rows.add(orderRow(o));
            return new Answer(rows, 1, "");
        }
        return page(found, p, this::orderRow);
    }

    private Answer updateStatusOrder(Map<String, String> p) {
        Order o = order(req(p, "id_order"));
        String to = req(p, "order_status");
        String from = o.status;
        // The only allowed moves are 1→2, 1→4, 2→3 and 2→4. A repeat of the current status, or any
        // move out of 3 or 4, is rejected.
        boolean allowed = ("1".equals(from) && ("2".equals(to) || "4".equals(to)))
                || ("2".equals(from) && ("3".equals(to) || "4".equals(to)));
        if (!allowed) {
            throw new ApiError(200, "1002", "Đơn hàng " + o.id + " đang ở trạng thái \"" + statusName(from)
                    + "\", không thể chuyển sang \"" + statusName(to) + "\".");
        }
        if ("4".equals(to)) {
            String note = opt(p, "note");
            // Checked after the transition rule, so an invalid move reports the status error
            // first.
            if (note == null) throw fail("Vui lòng nhập lý do hủy đơn hàng.");
            o.note = note;
            String type = opt(p, "cancel_order_type");
            // With no cancel type given, it defaults to "2" when cancelled from status 1 and to
            // "3" from status 2.
            o.cancel_type = type != null ? type : ("1".equals(from) ? "2" : "3");
        }
        // The status is written last, so any failed check leaves the order untouched.
        o.status = to;
        return new Answer(new ArrayList<>(), 1, "Cập nhật trạng thái đơn hàng thành công.");
    }

    private static String statusName(String status) {
        switch (status) {
            case "1": return "Chờ duyệt";
            case "2": return "Đang giao";
            case "3": return "Hoàn thành";
            case "4": return "Đã hủy";
            default: return status;
        }
    }

    private Map<String, Object> orderRow(Order o) {
        // An order whose store is missing fails; a missing customer throws IllegalStateException
        // instead.
        Store s = store(o.store);
        Customer c = customer(o.customer);
        List<Object> lines = new ArrayList<>();
        for (Line l : o.detail) {
            Product p = product(l.id_product);
            // the product's own fields (photos, description, barcodes, market prices) for its detail screen
            Map<String, Object> line = productRow(p, false);
            line.putAll(row("id", p.id, "id_product", p.id, "product", p.product, "product_name", p.product,
                    "code", p.code, "price", num(l.price), "price_discount", l.price_discount > 0 ? num(l.price_discount) : "",
                    "percent_discount", l.price_discount > 0 ? percent(l.price, l.price_discount) : "0",
                    "quantity", num(l.quantity), "product_quantity", num(l.quantity),
                    "photo_avatar", p.photo_avatar, "id_item_bestsell", l.id_item_bestsell));
            lines.add(line);
        }
        // Blank delivery, payment, best-sell and swp values are sent as the defaults store, cod, N
        // and N.
        return row("id_order", o.id, "id_store", o.store, "id_customer", c.id, "last_name", c.last_name,
                "first_name", c.first_name, "phone_number", c.phone_number,
                "delivery", or(o.delivery, "store"), "payment_type", or(o.payment, "cod"), "order_status", o.status,
                "is_order_bestsell", or(o.bestsell, "N"), "order_swp", or(o.swp, "N"), "order_swp_note", o.swp_note,
                "total_payment", num(o.total), "created_at", o.created.format(DATE_TIME),
                "code_voucher", o.code_voucher, "price_voucher", num(o.price_voucher), "code_coupon", o.code_coupon,
                "store_name", s.store_name, "store_phone", s.phone, "store_address", s.address, "company", c.company,
                "evaluate", o.evaluate, "comment", o.comment, "note", o.note, "cancel_order_type", o.cancel_type,
                "order_detail", lines);
    }

    private Answer storeEvaluate(Map<String, String> p) {
        String idStore = req(p, "id_store");
        store(idStore);
        String idOrder = opt(p, "id_order");
        List<Order> found = new ArrayList<>();
        for (Order o : db.orders) {
            // Only orders with a non-blank evaluate are listed; an optional id_order narrows the
            // list to that one order.
            if (!o.store.equals(idStore) || isEmpty(o.evaluate)) continue;
            if (idOrder != null && !o.id.equals(idOrder)) continue;
            found.add(o);
        }
        sortNewestFirst(found);
        return page(found, p, o -> {
            Customer c = customer(o.customer);
            return row("id", o.id, "id_order", o.id, "id_store", o.store, "id_customer", c.id,
                    "first_name", c.first_name, "last_name", c.last_name, "avatar", c.avatar,
                    "evaluate", o.evaluate, "comment", o.comment, "created_at", o.created.format(DATE_TIME));
        });
    }

    // ---- products ----

    private Answer listCategory() {
        List<Object> rows = new ArrayList<>();
        for (Category c : db.categories) {
            // A blank category_hot is sent as N.
            rows.add(row("id", c.id, "category", c.category, "image", c.image, "category_hot", or(c.category_hot, "N")));
        }
        return new Answer(rows, 1, "");
    }

    private Answer listProduct(Map<String, String> p) {
        Set<String> favourites = new HashSet<>();
        String idCustomer = opt(p, "id_customer");
        // id_customer is matched against store ids: favourites come from that store. An unknown id
        // flags nothing and raises no error.
        for (Store s : db.stores) {
            if (s.id.equals(idCustomer) && s.favourites != null) favourites.addAll(s.favourites);
        }
        List<Product> found = new ArrayList<>();
        for (Product pr : db.products) {
            if (matches(pr, p)) found.add(pr);
        }
        return page(found, p, pr -> productRow(pr, favourites.contains(pr.id)));
    }

    private Answer listBestSell(Map<String, String> p) {
        String idStore = req(p, "id_store");
        Store s = store(idStore);
        List<BestSell> found = new ArrayList<>();
        for (BestSell b : db.bestsell) {
            if (b.id_store.equals(idStore) && matches(product(b.id_product), p)) found.add(b);
        }
        // Newest item first, because ids grow as items are created; numeric order, so "10" comes
        // after "9".
        found.sort(Comparator.comparing((BestSell b) -> Integer.parseInt(b.id)).reversed());
        Set<String> favourites = s.favourites != null ? new HashSet<>(s.favourites) : new HashSet<>();
        return page(found, p, b -> {
            Product pr = product(b.id_product);
            Map<String, Object> r = productRow(pr, favourites.contains(pr.id));
            // Sold counts the quantities on order lines linked to this item in orders that are not
            // cancelled. For example, quantity 50 with 12 sold leaves 38, and overselling shows 0.
            long sold = 0;
            for (Order o : db.orders) {
                if ("4".equals(o.status)) continue;
                for (Line l : o.detail) {
                    if (b.id.equals(l.id_item_bestsell)) sold += l.quantity;
                }
            }
            // Fills the best-sell fields that productRow() leaves blank, and replaces its discount
            // with the best-sell price.
            r.put("id_item_bestsell", b.id);
            r.put("price_discount", num(b.best_sell));
            r.put("percent_discount", percent(pr.price, b.best_sell));
            r.put("limit_buy", num(b.limit_buy));
            r.put("quantity", num(b.quantity));
            r.put("quantity_remain", num(Math.max(0, b.quantity - sold)));
            return r;
        });
    }

    /** The product filters: id_category, name contains "product", category name equals "category". */
    private boolean matches(Product pr, Map<String, String> p) {
        // All filters that are given must hold. Names are compared after fold(), so case and
        // Vietnamese accents are ignored.
        String idCategory = opt(p, "id_category");
        String name = opt(p, "product");
        String categoryName = opt(p, "category");
        if (idCategory != null && !pr.id_category.equals(idCategory)) return false;
        // The name is matched as a substring, and the category name in the branch below as an
        // exact folded match.
        if (name != null && !fold(pr.product).contains(fold(name))) return false;
        if (categoryName != null) {
            Category c = category(pr.id_category);
            // Line breaks are removed from the requested name first. A product whose category is
            // not in the seed never matches a category filter.
            if (c == null || !fold(c.category).equals(fold(categoryName.replace("\r", "").replace("\n", "")))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Absent discounts and market prices are sent as "", and the percentage as "0". The best-sell
     * fields are blank placeholders that the best-sell list and order lines fill.
     */
    private Map<String, Object> productRow(Product p, boolean favourite) {
        List<Object> photos = new ArrayList<>();
        if (p.photos != null) {
            for (String photo : p.photos) photos.add(row("product_photo", photo));
        }
        List<Object> barcodes = new ArrayList<>();
        if (p.barcodes != null) {
            for (Barcode b : p.barcodes) {
                barcodes.add(row("id", b.id, "id_product", p.id, "barcode", b.barcode,
                        "description", b.description, "created_at", b.created_at));
            }
        }
        return row("id", p.id, "id_product", p.id, "id_category", p.id_category, "product", p.product,
                "product_name", p.product, "code", p.code, "unit_name", p.unit_name,
                "price", num(p.price), "price_discount", p.price_discount > 0 ? num(p.price_discount) : "",
                "percent_discount", p.price_discount > 0 ? percent(p.price, p.price_discount) : "0",
                "description", p.description, "photo_avatar", p.photo_avatar, "product_photo", photos, "barcodes", barcodes,
                "name_market_1", p.name_market_1, "price_market_1", p.price_market_1 > 0 ? num(p.price_market_1) : "",
                "name_market_2", p.name_market_2, "price_market_2", p.price_market_2 > 0 ? num(p.price_market_2) : "",
                "favourite_product", favourite ? "Y" : "N",
                "id_item_bestsell", "", "limit_buy", "", "quantity", "", "quantity_remain", "");
    }

    private static String percent(long price, long discounted) {
        // The percentage is rounded. For example, 120000 discounted to 90000 gives 30000 × 100 /
        // 120000 = 25, sent as "25".
        return num(Math.round((price - discounted) * 100.0 / price));
    }

    private Answer createBestSell(Map<String, String> p) {
        Store s = store(req(p, "id_store"));
        Product pr = product(req(p, "id_product"));
        // number() truncates decimals, so "15000.9" counts as 15000 before the checks below.
        long best = number(p, "best_sell");
        long limit = number(p, "limit_buy");
        long quantity = number(p, "quantity");
        if (best <= 0) throw fail("Nhập giá khuyến mãi.");
        if (best >= pr.price) throw fail("Giá khuyến mãi phải nhỏ hơn giá sản phẩm.");
        if (limit <= 0) throw fail("Nhập số lượng tối đa 1 người được mua.");
        if (quantity <= 0) throw fail("Nhập số lượng bán.");
        // A limit equal to the quantity is allowed.
        if (limit > quantity) throw fail("Số lượng tối đa 1 người mua phải nhỏ hơn số lượng bán.");
        String idItem = opt(p, "id_item_bestsell");
        BestSell item;
        // An explicit item id must belong to this store and product. Without one, an existing item
        // for the pair is updated, or a new one is created.
        if (idItem != null) {
            item = null;
            // The loop does not stop at a match, so with duplicate ids the last one wins.
            for (BestSell b : db.bestsell) {
                if (b.id.equals(idItem)) item = b;
            }
            if (item == null || !item.id_store.equals(s.id) || !item.id_product.equals(pr.id)) {
                throw fail("Sản phẩm giá tốt không thuộc cửa hàng này.");
            }
        } else {
            item = findBestSell(s.id, pr.id);
        }
        String message = "Cập nhật sản phẩm giá tốt thành công.";
        if (item == null) {
            item = new BestSell();
            // A new item takes the number after the highest id so far, so ids stay unique even
            // after removals.
            item.id = String.valueOf(++bestSellCounter);
            item.id_store = s.id;
            item.id_product = pr.id;
            db.bestsell.add(item);
            message = "Thêm sản phẩm giá tốt thành công.";
        }
        item.best_sell = best;
        item.limit_buy = limit;
        item.quantity = quantity;
        return new Answer(new ArrayList<>(), 1, message);
    }

    private Answer removeBestSell(Map<String, String> p) {
        String idStore = req(p, "id_store");
        store(idStore);
        String idItem = opt(p, "id_item_bestsell");
        String idProduct = opt(p, "id_product");
        // Either id is enough; when both are given, an item must match both.
        if (idItem == null && idProduct == null) throw bad("Thiếu id_item_bestsell.");
        BestSell item = null;
        for (BestSell b : db.bestsell) {
            if (idItem != null && !b.id.equals(idItem)) continue;
            if (idProduct != null && !b.id_product.equals(idProduct)) continue;
            // The last matching item of this store is chosen.
            if (b.id_store.equals(idStore)) item = b;
        }
        if (item == null) throw fail("Không tìm thấy sản phẩm giá tốt của cửa hàng.");
        // Orders keep their id_item_bestsell links; they are not changed here.
        db.bestsell.remove(item);
        return new Answer(new ArrayList<>(), 1, "Đã xóa sản phẩm khỏi danh sách giá tốt.");
    }

    private BestSell findBestSell(String idStore, String idProduct) {
        for (BestSell b : db.bestsell) {
            // Returns the first item for the pair, or null.
            if (b.id_store.equals(idStore) && b.id_product.equals(idProduct)) return b;
        }
        return null;
    }

    // ---- money ----

    /** Wallet: the opening balance plus every completed order paid through the wallet. */
    private Answer userBalance(Map<String, String> p) {
        Store s = store(req(p, "id_store"));
        List<Order> paid = new ArrayList<>();
        long balance = s.wallet_balance;
        for (Order o : db.orders) {
            // A blank payment counts as cod, so only completed orders with another payment type
            // add to the wallet.
            if (o.store.equals(s.id) && "3".equals(o.status) && !"cod".equals(or(o.payment, "cod"))) {
                paid.add(o);
                // Adds the total after the voucher, as prepare() computed it.
                balance += o.total;
            }
        }
        sortNewestFirst(paid);
        List<Object> history = new ArrayList<>();
        for (Order o : paid) {
            Customer c = customer(o.customer);
            List<Object> lines = new ArrayList<>();
            for (Line l : o.detail) {
                Product pr = product(l.id_product);
                lines.add(row("id_order_detail", l.id, "product", pr.product, "price_product", num(l.price),
                        "price_discount", l.price_discount > 0 ? num(l.price_discount) : "",
                        "quantity", num(l.quantity), "avatar_product", pr.photo_avatar));
            }
            history.add(row("id_order", o.id, "total_payment", num(o.total), "date_create", o.created.format(DATE_TIME),
                    "first_name", c.first_name, "last_name", c.last_name, "avatar", c.avatar, "order_detail", lines));
        }
        return one(row("wallet_value", num(balance), "order_history", history), "");
    }

    /** A date period of the income and report requests; byMonth groups a chart by month. */
    private static class Period {
        LocalDate start, end;
        String title;
        boolean byMonth, range;
    }

    private Period period(Map<String, String> p) {
        Period period = new Period();
        LocalDate today = LocalDate.now();
        String option = opt(p, "date_option");
        // date_option wins over date_start/date_end when present.
        if (option != null) {
            Matcher month = Pattern.compile("M(\\d{1,2})_(\\d{4})").matcher(option);
            Matcher quarter = Pattern.compile("Q([1-4])_(\\d{4})").matcher(option);
            if (option.equals("today")) {
                period.start = period.end = today;
                period.title = "Hôm nay " + today.format(DAY_MONTH_YEAR);
            } else if (option.equals("yesterday")) {
                period.start = period.end = today.minusDays(1);
                period.title = "Hôm qua " + period.start.format(DAY_MONTH_YEAR);
            } else if (option.equals("lastweek")) {
                // Six days back plus today makes the seven days of the title.
                period.start = today.minusDays(6);
                period.end = today;
                period.title = "7 ngày vừa qua";
            } else if (month.matches() && Integer.parseInt(month.group(1)) >= 1 && Integer.parseInt(month.group(1)) <= 12) {
                YearMonth ym = YearMonth.of(Integer.parseInt(month.group(2)), Integer.parseInt(month.group(1)));
                period.start = ym.atDay(1);
                period.end = ym.atEndOfMonth();
                period.title = "Tháng " + ym.getMonthValue() + "/" + ym.getYear();
            } else if (quarter.matches()) {
                int q = Integer.parseInt(quarter.group(1));
                int year = Integer.parseInt(quarter.group(2));
                // Quarter q covers months 3q−2 to 3q; for example, Q2 gives April to June.
                period.start = LocalDate.of(year, q * 3 - 2, 1);
                period.end = YearMonth.of(year, q * 3).atEndOfMonth();
                period.title = "Quý " + q + "/" + year;
                // Quarter and year periods chart one point per month; the others chart one point
                // per day.
                period.byMonth = true;
            } else if (option.matches("\\d{4}")) {
                int year = Integer.parseInt(option);
                period.start = LocalDate.of(year, 1, 1);
                period.end = LocalDate.of(year, 12, 31);
                period.title = "Năm " + year;
                period.byMonth = true;
            } else {
                throw bad("date_option không hợp lệ: " + option);
            }
            return period;
        }
        period.start = parseDay(req(p, "date_start"), "date_start");
        String end = opt(p, "date_end");
        // Without date_end the range is the single start day. An end before the start is a fail
        // with HTTP 200, not a 400.
        period.end = end != null ? parseDay(end, "date_end") : period.start;
        if (period.end.isBefore(period.start)) throw fail("Ngày bắt đầu phải trước ngày kết thúc.");
        period.title = period.start.equals(period.end) ? "Ngày " + period.start.format(DAY_MONTH_YEAR)
                : "Từ " + period.start.format(DAY_MONTH_YEAR) + " đến " + period.end.format(DAY_MONTH_YEAR);
        // Marks a request-given range, whose chart keys use dd/MM instead of yyyy-MM-dd.
        period.range = true;
        return period;
    }

    /** The completed orders of a store created within the period. */
    private List<Order> completed(String idStore, Period period) {
        List<Order> found = new ArrayList<>();
        for (Order o : db.orders) {
            LocalDate day = o.created.toLocalDate();
            // Status 3 only; both ends of the period are included.
            if (o.store.equals(idStore) && "3".equals(o.status)
                    && !day.isBefore(period.start) && !day.isAfter(period.end)) {
                found.add(o);
            }
        }
        return found;
    }

    private Answer income(Map<String, String> p) {
        Store s = store(req(p, "id_store"));
        Period period = period(p);
        // Every day or month of the period is put in first with 0, so days without sales still
        // appear, in date order.
        Map<String, Long> chart = new LinkedHashMap<>();
        if (period.byMonth) {
            // Quarter and year periods start on the first of a month, so stepping by months visits
            // each month once.
            for (LocalDate d = period.start; !d.isAfter(period.end); d = d.plusMonths(1)) {
                chart.put("Tháng " + d.getMonthValue(), 0L);
            }
        } else {
            for (LocalDate d = period.start; !d.isAfter(period.end); d = d.plusDays(1)) {
                chart.put(d.format(period.range ? DAY_MONTH : DAY), 0L);
            }
        }
        for (Order o : completed(s.id, period)) {
            LocalDate d = o.created.toLocalDate();
            String key = period.byMonth ? "Tháng " + d.getMonthValue() : d.format(period.range ? DAY_MONTH : DAY);
            // chart.get(key) is never null here, because completed() keeps only orders whose day
            // lies in the period, and every such day or month already has a key.
            chart.put(key, chart.get(key) + o.total);
        }
        List<Object> points = new ArrayList<>();
        for (Map.Entry<String, Long> e : chart.entrySet()) {
            points.add(row("title", e.getKey(), "value", num(e.getValue())));
        }
        return one(row("title_filter", period.title, "data_chart", points), "");
    }

    private Answer report(Map<String, String> p) {
        Store s = store(req(p, "id_store"));
        Period period = period(p);
        long cash = 0, wallet = 0;
        final Map<String, Long> sold = new LinkedHashMap<>();
        for (Order o : completed(s.id, period)) {
            // A blank payment counts as cash; every other payment type counts as wallet. Both add
            // the total after the voucher.
            if ("cod".equals(or(o.payment, "cod"))) cash += o.total;
            else wallet += o.total;
            for (Line l : o.detail) {
                Long before = sold.get(l.id_product);
                sold.put(l.id_product, (before != null ? before : 0L) + l.quantity);
            }
        }
        List<String> ids = new ArrayList<>(sold.keySet());
        // Most sold first; equal quantities go by ascending numeric product id. Only the first 10
        // are sent.
        ids.sort((a, b) -> {
            int bySold = Long.compare(sold.get(b), sold.get(a));
            return bySold != 0 ? bySold : Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        });
        List<Object> top = new ArrayList<>();
        for (String id : ids.subList(0, Math.min(10, ids.size()))) {
            Product pr = product(id);
            top.add(row("id", pr.id, "product", pr.product, "code", pr.code, "avatar", pr.photo_avatar,
                    "total_sell_quantity", num(sold.get(id))));
        }
        return one(row("title_filter", period.title, "total_payment", num(cash + wallet),
                "total_payment_cash", num(cash), "total_payment_wallet", num(wallet), "top_product", top), "");
    }

    // ---- supplier ----

    private Answer listReport(Map<String, String> p) {
        Supplier s = supplier(req(p, "id_supplier"));
        String timeFilter = opt(p, "time_filter");
        // Only the month of the given day matters; the optional time part is ignored.
        YearMonth month = timeFilter != null ? YearMonth.from(parseDay(timeFilter.split(" ")[0], "time_filter")) : null;
        List<Report> found = new ArrayList<>();
        for (Report r : db.reports) {
            if (r.id_supplier.equals(s.id) && (month == null || YearMonth.from(r.created).equals(month))) {
                found.add(r);
            }
        }
        // Newest report first; reports created at the same moment go by higher id first.
        found.sort(Comparator.comparing((Report r) -> r.created).thenComparing(r -> Integer.parseInt(r.id)).reversed());
        List<Object> rows = new ArrayList<>();
        for (Report r : found) {
            List<Object> zones = new ArrayList<>();
            for (String idZone : r.industrials) {
                Industrial z = industrial(idZone);
                StringBuilder stores = new StringBuilder();
                // The ids of the zone's stores that took part, joined by commas in the order of
                // their first take.
                for (Store st : takingStores(r, idZone)) {
                    stores.append(stores.length() > 0 ? "," : "").append(st.id);
                }
                zones.add(row("id", z.id, "id_store", stores.toString(), "industrial", z.industrial,
                        "short_industrial", z.short_industrial));
            }
            long totalQuantity = 0, totalTaken = 0;
            List<Object> detail = new ArrayList<>();
            for (int i = 0; i < r.products.size(); i++) {
                long taken = 0;
                for (long[] t : r.takes) {
                    // Sums every take made against position i in products, across all stores.
                    if (t[1] == i) taken += t[2];
                }
                ReportProduct rp = r.products.get(i);
                totalQuantity += rp.quantity;
                totalTaken += taken;
                detail.add(row("product", rp.product, "quantity", num(rp.quantity), "count_quantity", num(taken)));
            }
            rows.add(row("id_order", r.id, "title", r.title, "created_at", r.created.format(DATE_TIME),
                    "type_option_1", r.type_option_1, "description_1", r.description_1,
                    "type_option_2", r.type_option_2, "description_2", r.description_2,
                    "report_industrial", zones,
                    "statictis", row("total_quantity", num(totalQuantity), "total_count_quantity", num(totalTaken),
                            "detail", detail)));
        }
        return new Answer(rows, 1, "");
    }

    private Answer industrialStores(Map<String, String> p) {
        String idZone = req(p, "id_industrial");
        // The report is found by id alone, not by supplier; with duplicate ids the last one wins.
        String idReport = req(p, "id_supplier_order");
        Report report = null;
        for (Report r : db.reports) {
            if (r.id.equals(idReport)) report = r;
        }
        if (report == null) throw fail("Không tìm thấy đơn hàng của nhà cung cấp.");
        List<Object> rows = new ArrayList<>();
        for (Store s : takingStores(report, idZone)) {
            rows.add(row("id", s.id, "store_name", s.store_name, "address", s.address, "phone_number", s.phone));
        }
        return new Answer(rows, 1, "");
    }

    /** The stores of an industrial zone that ordered from a supplier order, in order of first take. */
    private List<Store> takingStores(Report r, String idZone) {
        Set<String> ids = new LinkedHashSet<>();
        // The LinkedHashSet drops repeat takes by the same store and keeps first-take order. An
        // unknown store id fails in store().
        for (long[] t : r.takes) ids.add(String.valueOf(t[0]));
        List<Store> stores = new ArrayList<>();
        for (String id : ids) {
            Store s = store(id);
            if (idZone.equals(s.industrial)) stores.add(s);
        }
        return stores;
    }

    // ---- lookups ----

    private Store store(String id) {
        // The lookups below scan their lists. The ids a client sends fail with HTTP 200. Customer
        // and industrial references come from the seed and throw IllegalStateException. An unknown
        // category gives null.
        for (Store s : db.stores) {
            if (s.id.equals(id)) return s;
        }
        throw fail("Không tìm thấy cửa hàng.");
    }

    private Supplier supplier(String id) {
        for (Supplier s : db.suppliers) {
            if (s.id.equals(id)) return s;
        }
        throw fail("Không tìm thấy nhà cung cấp.");
    }

    private Order order(String id) {
        for (Order o : db.orders) {
            if (o.id.equals(id)) return o;
        }
        throw fail("Không tìm thấy đơn hàng.");
    }

    private Product product(String id) {
        for (Product p : db.products) {
            if (p.id.equals(id)) return p;
        }
        throw fail("Không tìm thấy sản phẩm.");
    }

    private Customer customer(String id) {
        for (Customer c : db.customers) {
            if (c.id.equals(id)) return c;
        }
        throw new IllegalStateException("seed: no customer " + id);
    }

    private Category category(String id) {
        for (Category c : db.categories) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    private Industrial industrial(String id) {
        for (Industrial z : db.industrials) {
            if (z.id.equals(id)) return z;
        }
        throw new IllegalStateException("seed: no industrial zone " + id);
    }

    // ---- helpers ----

    private interface RowMaker<T> {
        Map<String, Object> make(T item);
    }

    /** One page of items by "page" (1-based, default 1) and "limit" (default 20). */
    private <T> Answer page(List<T> items, Map<String, String> p, RowMaker<T> maker) {
        // For example, 45 items with limit 20 give totalPage 3, and page 3 returns items 40 to 44.
        // A page past the end returns no rows but the same totalPage, and an empty list still
        // reports one page.
        int page = positive(p, "page", 1);
        int limit = positive(p, "limit", 20);
        int totalPage = Math.max(1, (items.size() + limit - 1) / limit);
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) {
            rows.add(maker.make(items.get(i)));
        }
        return new Answer(rows, totalPage, "");
    }

    private static void sortNewestFirst(List<Order> orders) {
        // reversed() applies to the whole comparator, so both the time and the numeric id sort in
        // descending order.
        orders.sort(Comparator.comparing((Order o) -> o.created).thenComparing(o -> Integer.parseInt(o.id)).reversed());
    }

    private static Answer one(Map<String, Object> row, String message) {
        // Copied into an ArrayList so the row list can be changed, unlike a bare singletonList.
        return new Answer(new ArrayList<>(Collections.singletonList(row)), 1, message);
    }

    /** A JSON object from key/value pairs; null values become "". */
    static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1] != null ? keyValues[i + 1] : "");
        }
        return map;
    }

    private static String num(long value) {
        // Numbers are sent as decimal strings, not JSON numbers.
        return String.valueOf(value);
    }

    private static String or(String value, String fallback) {
        // A value of only spaces also counts as missing.
        return isEmpty(value) ? fallback : value;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Lower case without Vietnamese accents, for the name filters. */
    private static String fold(String text) {
        // NFD splits accented letters into base letters plus combining marks, which \p{M} removes.
        // The letters đ and Đ have no such split, so they are replaced by hand.
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        return plain.replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT).trim();
    }

    /** A field's trimmed value, or null when it is absent or empty. */
    private static String opt(Map<String, String> p, String key) {
        String value = p.get(key);
        // Both absent and blank values become null, so req() treats them alike.
        return isEmpty(value) ? null : value.trim();
    }

    private static String req(Map<String, String> p, String key) {
        String value = opt(p, key);
        if (value == null) throw bad("Thiếu " + key + ".");
        return value;
    }

    private static long number(Map<String, String> p, String key) {
        String value = req(p, key);
        try {
            // Parsed as a double and truncated toward zero: "12.7" gives 12 and "1e3" gives 1000.
            // Text that is not a number fails with HTTP 200.
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw fail("Giá trị không hợp lệ: " + key + ".");
        }
    }

    private static int positive(Map<String, String> p, String key, int fallback) {
        String value = opt(p, key);
        if (value == null) return fallback;
        try {
            // Zero, negative and non-integer values give 400; only a missing value falls back.
            int n = Integer.parseInt(value);
            if (n > 0) return n;
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw bad(key + " không hợp lệ: " + value);
    }

    private static LocalDate parseDay(String value, String key) {
        try {
            // Only the day part is read, with DAY_IN, so an unpadded month or day is accepted.
            return LocalDate.parse(value.trim(), DAY_IN);
        } catch (DateTimeParseException e) {
            throw bad(key + " không hợp lệ: " + value);
        }
    }

    private static LocalTime parseTime(String value) {
        try {
            return LocalTime.parse(value.trim(), TIME_IN);
        } catch (DateTimeParseException e) {
            throw bad("time_filter không hợp lệ: " + value);
        }
    }

    static ApiError bad(String message) {
        // Malformed request: HTTP 400 with an empty error code.
        return new ApiError(400, "", message);
    }

    private static ApiError fail(String message) {
        // Well-formed request that cannot be done: HTTP 200, which the reply reports as a failure.
        return new ApiError(200, "", message);
    }
}
