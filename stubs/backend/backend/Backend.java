// Stand-in for the operator's driver backend (the 13 GET endpoints under /admin/Driver_app_Api/ that
// APIs/Api_Interface calls) and for the app's store listing page read by update.ForceUpdateAsync.
// It holds its data in memory for the run, loaded from a seed file (system property backend.seed,
// default stubs/backend/seed.json); an OTP "sent by SMS" is written to stdout as the gateway would carry it.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class Backend {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter DAY_IN = DateTimeFormatter.ofPattern("[d-M-yyyy][yyyy-M-d]"); // both forms the app sends
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final JsonObject app;
    final JsonArray drivers, bookings, destinations, checklist;
    final JsonArray diesel = new JsonArray(), leaves = new JsonArray();

    public Backend(String seedJson) {
        JsonObject seed = GSON.fromJson(seedJson, JsonObject.class);
        app = seed.getAsJsonObject("app");
        drivers = seed.getAsJsonArray("drivers");
        bookings = seed.getAsJsonArray("bookings");
        destinations = seed.getAsJsonArray("destinations");
        checklist = seed.getAsJsonArray("checklist");
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(System.getProperty("backend.seed", "stubs/backend/seed.json"),
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Loads the seed and serves it on 127.0.0.1:port (0 picks a free port); stop() the result to end. */
    public static HttpServer start(String seedPath, int port) throws IOException {
        Backend backend = new Backend(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/admin/Driver_app_Api/", backend::api);
        server.createContext("/store/apps/details", backend::store);
        server.start();
        return server;
    }

    synchronized void api(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equals("GET")) {
            send(ex, 405, "text/plain", "GET only");
            return;
        }
        Map<String, String> q = query(ex);
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject reply;
        switch (name) {
            case "send_otp.php": reply = sendOtp(q); break;
            case "new_login.php": reply = login(q); break;
            case "getBookingList_New.php": reply = bookingList(q); break;
            case "billing_process.php": reply = billing(q); break;
            case "vehicle_status_new.php": reply = vehicleStatus(q); break;
            case "get_destination.php": reply = destinations(); break;
            case "apply_leave_new.php": reply = leave(q); break;
            case "InsertDieselEntry.php": reply = dieselEntry(q); break;
            case "getDriverBonus.php": reply = bonus(q); break;
            case "getTarget.php": reply = target(q); break;
            case "salary_slip.php": reply = salarySlip(q); break;
            case "driver_profile.php": reply = profile(q); break;
            case "check_list.php": reply = checkList(); break;
            default: send(ex, 404, "text/plain", "not found"); return;
        }
        System.out.println("GET " + path + " " + q + " -> " + reply.get("data").getAsString());
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply));
    }

    void store(HttpExchange ex) throws IOException {
        if (!s(app, "package").equals(query(ex).get("id"))) {
            send(ex, 404, "text/html", "<html><body>Not found</body></html>");
            return;
        }
        send(ex, 200, "text/html; charset=utf-8", "<html><head><title>" + s(app, "package") + "</title></head><body>"
                + "<div>Current Version</div><span itemprop=\"softwareVersion\">" + s(app, "version") + "</span></body></html>");
    }

    // ---- endpoints

    JsonObject sendOtp(Map<String, String> q) {
        String mobile = q.get("mobile_no");
        if (byMobile(mobile) == null) return fail("Mobile number is not registered");
        if (!q.get("otp_no").matches("\\d{4}")) return fail("Invalid OTP");
        System.out.println("SMS to " + mobile + ": " + q.get("otp_no") + " is your OTP to log in to the driver app.");
        return reply("TRUE", "OTP sent to " + mobile, new JsonArray());
    }

    JsonObject login(Map<String, String> q) {
        JsonObject d = byMobile(q.get("mobile"));
        if (d == null) return failRow("Mobile number is not registered");
        d.addProperty("token", q.get("token"));
        d.addProperty("device_id", q.get("device_id"));
        return reply("TRUE", "Login successful", rows(row("code", "TRUE", "sno", s(d, "sno"), "name", s(d, "name"), "mobileno", s(d, "mobileno"))));
    }

    JsonObject bookingList(Map<String, String> q) {
        JsonObject d = driver(q.get("driverid"));
        if (d == null) return fail("Driver not found");
        String type = q.get("type");
        if (!type.equals("FRESH") && !type.equals("HISTORY")) return fail("Unknown list type");
        JsonArray out = new JsonArray();
        for (JsonObject b : each(bookings)) {
            boolean closed = s(b, "running_status").equals("2");
            if (s(b, "driverid").equals(s(d, "sno")) && closed == type.equals("HISTORY")) {
                JsonObject row = b.deepCopy();
                row.addProperty("pickpoint", b64(s(b, "pickpoint")));
                row.addProperty("droppoint", b64(s(b, "droppoint")));
                out.add(row);
            }
        }
        return out.size() == 0 ? fail("No Data Found") : reply("TRUE", "Bookings", out);
    }

    JsonObject billing(Map<String, String> q) {
        JsonObject b = find(bookings, "sno", q.get("id"));
        if (b == null) return fail("Booking not found");
        if (!q.get("bookingref").isEmpty() && !q.get("bookingref").equals(s(b, "bookingref"))) return fail("Booking reference does not match");
        String status = s(b, "running_status");
        if (q.get("type").equals("START")) {
            if (!status.equals("0")) return fail("Trip already started");
            Integer km = integer(q.get("start_km"));
            if (km == null || km < 0) return fail("Enter valid start km");
            for (JsonObject o : each(bookings))
                if (s(o, "driverid").equals(s(b, "driverid")) && s(o, "running_status").equals("1")) return fail("Another trip is running");
            b.addProperty("running_status", "1");
            b.addProperty("sreading", String.valueOf(km));
            b.addProperty("start_time", q.get("start_time").isEmpty() ? now() : q.get("start_time"));
            b.addProperty("start_date", LocalDate.now().format(DAY));
            return reply("TRUE", "Trip started", new JsonArray());
        }
        if (q.get("type").equals("STOP")) {
            if (!status.equals("1")) return fail("Trip not started");
            Integer close = integer(q.get("close_km"));
            int start = integer(s(b, "sreading"));
            if (close == null || close <= start) return fail("Close km must be more than start km");
            int running = close - start, extra = Math.max(0, running - integer(s(b, "km_limit")));
            int extraCharge = extra * integer(s(b, "per_km_rent"));
            Integer timeCharge = integer(q.get("extra_time_charge"));
            if (timeCharge == null || timeCharge < 0) timeCharge = 0;
            int total = integer(s(b, "fare")) + integer(s(b, "gst")) + integer(s(b, "toll_nd_parking")) + extraCharge + timeCharge;
            set(b, "running_status", "2", "close_km", String.valueOf(close), "runing_km", String.valueOf(running),
                    "close_time", q.get("close_time").isEmpty() ? now() : q.get("close_time"), "close_date", LocalDate.now().format(DAY),
                    "extra_km", String.valueOf(extra), "extra_km_charge", String.valueOf(extraCharge),
                    "extra_time_charge", String.valueOf(timeCharge), "remark", q.get("remark"), "total", String.valueOf(total));
            return reply("TRUE", "Trip closed, total " + total, new JsonArray());
        }
        return fail("Unknown billing type");
    }

    JsonObject vehicleStatus(Map<String, String> q) {
        JsonObject d = driver(q.get("driverid"));
        if (d == null) return fail("Driver not found");
        JsonObject v = d.getAsJsonObject("vehicle");
        if (v == null) return fail("No vehicle assigned");
        boolean running = v.has("destination");
        switch (q.get("type")) {
            case "get_data":
                JsonObject row = row("vehicleno", s(v, "vehicleno"), "vehicle_name", s(v, "vehicle_name"),
                        "guest_type", s(v, "guest_type"), "source", s(v, "source"));
                if (running) row.addProperty("destination", s(v, "destination"));
                return reply(running ? "START" : "TRUE", running ? "Run under way" : "Vehicle ready", rows(row));
            case "Update":
                if (running) return fail("Vehicle is already on a run to " + s(v, "destination"));
                if (find(destinations, "name", q.get("destination")) == null) return fail("Unknown destination");
                set(v, "destination", q.get("destination"), "run_started", LocalDate.now().format(DAY) + " " + now());
                return reply("TRUE", "Vehicle on its way to " + q.get("destination"), new JsonArray());
            case "STOP":
                if (!running) return fail("No run under way");
                String reached = s(v, "destination");
                v.addProperty("source", reached);
                v.remove("destination");
                v.remove("run_started");
                return reply("STOP", "Vehicle reached " + reached, new JsonArray());
            default:
                return fail("Unknown type");
        }
    }

    JsonObject destinations() {
        JsonArray out = new JsonArray();
        for (JsonObject o : each(destinations)) out.add(row("sno", s(o, "sno"), "name", s(o, "name")));
        return reply("TRUE", "Destinations", out);
    }

    JsonObject leave(Map<String, String> q) {
        JsonObject d = driver(q.get("driverid"));
        if (d == null) return fail("Driver not found");
        LocalDate from = date(q.get("from_date")), to = date(q.get("to_date"));
        if (from == null || to == null || to.isBefore(from)) return fail("Invalid leave dates");
        leaves.add(row("driverid", s(d, "sno"), "from_date", from.format(DAY), "to_date", to.format(DAY),
                "start_time", q.get("start_time"), "end_time", q.get("end_time"), "entry_date", LocalDate.now().format(DAY)));
        return reply("TRUE", "Leave applied from " + from.format(DAY) + " to " + to.format(DAY), new JsonArray());
    }

    JsonObject dieselEntry(Map<String, String> q) {
        JsonObject d = driver(q.get("driverid"));
        if (d == null) return fail("Driver not found");
        JsonObject v = d.getAsJsonObject("vehicle");
        if (v == null) return fail("No vehicle assigned");
        double km = number(q.get("km")), litres = number(q.get("diesel")), rate = number(q.get("rate"));
        if (!(km > 0 && litres > 0 && rate > 0)) return fail("Enter valid km, diesel and rate");
        long amount = Math.round((km / v.get("mileage").getAsDouble() - litres) * rate);
        JsonObject entry = row("driverid", s(d, "sno"), "entry_date", LocalDate.now().format(DAY), "km", money(km),
                "diesal", money(litres), "rate", money(rate), "diesel_amount", money(litres * rate),
                "driver_amount", String.valueOf(amount), "driver_bonus", String.valueOf(amount));
        diesel.add(entry);
        return reply("TRUE", amount < 0 ? "Loss of " + -amount : "Bonus of " + amount, rows(entry));
    }

    JsonObject bonus(Map<String, String> q) {
        JsonObject d = driver(q.get("driverid"));
        if (d == null) return fail("Driver not found");
        JsonArray out = new JsonArray();
        for (JsonObject e : each(diesel)) if (s(e, "driverid").equals(s(d, "sno"))) out.add(e);
        return out.size() == 0 ? fail("No Data Found") : reply("TRUE", "Diesel entries", out);
    }

    JsonObject target(Map<String, String> q) {
        JsonObject d = driver(q.get("driverid"));
        if (d == null) return failRow("Driver not found");
        double[] f = figures(d, YearMonth.now());
        JsonObject v = d.getAsJsonObject("vehicle");
        return reply("TRUE", "Target", rows(row("code", "TRUE", "vehicle_type", v == null ? "" : s(v, "vehicle_type"),
                "total_monthly_income", money(f[0]), "no_of_trip", money(f[1]), "driver_bonus", money(f[3]))));
    }

    JsonObject salarySlip(Map<String, String> q) {
        JsonObject d = driver(q.get("driverid"));
        if (d == null) return failRow("Driver not found");
        Integer month = integer(q.get("month"));
        if (month == null || month < 1 || month > 12) return failRow("Invalid month");
        YearMonth now = YearMonth.now();
        YearMonth ym = YearMonth.of(month <= now.getMonthValue() ? now.getYear() : now.getYear() - 1, month);
        JsonObject pay = d.getAsJsonObject("salary").getAsJsonObject(String.valueOf(month));
        double[] f = figures(d, ym);
        if (pay == null && f[1] == 0 && f[3] == 0) return failRow("No salary for " + ym);
        if (pay == null) pay = new JsonObject();
        double salary = number(pay, "salary"), bhatta = number(pay, "bhatta"), advance = number(pay, "advance"), fine = number(pay, "fine");
        return reply("TRUE", "Salary slip " + ym, rows(row("code", "TRUE", "driver_salary", money(salary), "driver_bhatta", money(bhatta),
                "diesel_bonus", money(f[3]), "total_toll", money(f[2]), "target_income", money(f[0]), "advance", money(advance),
                "fine", money(fine), "total_driver_salary", money(salary + bhatta + f[3] + f[2] - advance - fine))));
    }

    JsonObject profile(Map<String, String> q) {
        JsonObject d = driver(q.get("driverid"));
        if (d == null) return failRow("Driver not found");
        if (!q.get("update").isEmpty()) d.addProperty("languages", q.get("update"));
        JsonObject v = d.getAsJsonObject("vehicle");
        JsonObject row = row("code", "TRUE", "vehicle_no", v == null ? "" : s(v, "vehicleno"), "languages", s(d, "languages"));
        for (String k : new String[]{"sno", "name", "mobileno", "fname", "address", "city", "reference", "license", "validity", "image"})
            row.addProperty(k, s(d, k));
        return reply("TRUE", "Profile", rows(row));
    }

    JsonObject checkList() {
        JsonArray out = new JsonArray();
        for (JsonObject g : each(checklist)) {
            JsonArray items = new JsonArray();
            for (JsonObject i : each(g.getAsJsonArray("items"))) items.add(row("name", b64(s(i, "name")), "fine", b64(s(i, "fine"))));
            JsonObject group = row("group_name", b64(s(g, "group_name")));
            group.add("data1", items);
            out.add(group);
        }
        return reply("TRUE", "Check list", out);
    }

    // ---- shared helpers

    /** Month figures of a driver: income, trips and toll of trips closed in it, and the diesel bonus. */
    double[] figures(JsonObject d, YearMonth ym) {
        double[] f = new double[4];
        for (JsonObject b : each(bookings)) {
            LocalDate closed = date(s(b, "close_date"));
            if (s(b, "driverid").equals(s(d, "sno")) && s(b, "running_status").equals("2") && closed != null && YearMonth.from(closed).equals(ym)) {
                f[0] += number(b, "total");
                f[1]++;
                f[2] += number(b, "toll_nd_parking");
            }
        }
        for (JsonObject e : each(diesel)) {
            LocalDate day = date(s(e, "entry_date"));
            if (s(e, "driverid").equals(s(d, "sno")) && day != null && YearMonth.from(day).equals(ym)) f[3] += number(e, "driver_amount");
        }
        return f;
    }

    JsonObject driver(String sno) { return find(drivers, "sno", sno); }

    JsonObject byMobile(String mobile) { return find(drivers, "mobileno", mobile); }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonObject o : each(list)) if (s(o, key).equals(value)) return o;
        return null;
    }

    static Iterable<JsonObject> each(JsonArray list) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : list) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject reply(String data, String type, JsonArray result) {
        JsonObject o = row("data", data, "type", type);
        o.add("result", result);
        return o;
    }

    static JsonObject fail(String type) { return reply("FALSE", type, new JsonArray()); }

    /** A failure for callers that read the code of each row. */
    static JsonObject failRow(String type) { return reply("FALSE", type, rows(row("code", "FALSE"))); }

    static JsonArray rows(JsonObject row) {
        JsonArray a = new JsonArray();
        a.add(row);
        return a;
    }

    static JsonObject row(String... kv) { return set(new JsonObject(), kv); }

    static JsonObject set(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static Integer integer(String text) {
        try { return Integer.valueOf(text.trim()); } catch (RuntimeException e) { return null; }
    }

    static double number(String text) {
        try { return Double.parseDouble(text.trim()); } catch (RuntimeException e) { return Double.NaN; }
    }

    static double number(JsonObject o, String key) {
        double n = number(s(o, key));
        return Double.isNaN(n) ? 0 : n;
    }

    /** Whole amounts without decimals, others with two. */
    static String money(double n) {
        return n == Math.rint(n) ? String.valueOf((long) n) : String.format(java.util.Locale.ROOT, "%.2f", n);
    }

    static LocalDate date(String text) {
        try { return LocalDate.parse(text.trim(), DAY_IN); } catch (RuntimeException e) { return null; }
    }

    static String now() { return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")); }

    static String b64(String text) { return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)); }

    /** Query parameters, each missing one read as "". */
    static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>() {
            @Override public String get(Object key) { return getOrDefault(key, ""); }
        };
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
