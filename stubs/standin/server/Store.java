/*
 * State of the app server replacement (see AppServer): the catalogue read from seed.json and
 * everything requests make (accounts, sessions, orders, cards, bank accounts, messages,
 * notifications, contact forms), kept in memory for the life of the server. Each method answers
 * one request with the envelope the app reads: {"success", "message", "data", ...}.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Store {

    private static final String TAG = Store.class.getSimpleName();
    private static final int PAGE_SIZE = 10;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** The owner side answers a request within this time: the next list or details approve it. */
    private static final long AUTO_APPROVE_MS = 60 * 1000;

    static final class User {
        int id;
        String firstName = "", lastName = "", email = "", password = "", countryCode = "", number = "";
        String profilePic = "", address = "", facebookId = "", userType = "1";
        boolean verified, owner, mustReset;
        String signupCode, resetCode;
    }

    static final class Order {
        int id, userId, propertyId, stalls, full, days, status;
        String paymentStatus = "0", bookingToken, bookingDate, fromDate, toDate, reason = "";
        long from, to;
        double rentTotal, fullTotal, products, deposit, fee, processing, discount, total;
        JsonArray productRows = new JsonArray();
        JsonArray discounts = new JsonArray();
        String comments = "";
        JsonArray ratings = new JsonArray();
        String signature = "";
        long created;
    }

    static final class Message {
        int id, from, to, propertyId;
        Integer bookingId;
        String content, status, createdAt;
        boolean read;
    }

    static final class Note {
        int id, to, from, propertyId;
        Integer bookingId;
        String type, message, createdAt;
        boolean read;
    }

    private final JsonObject seed;
    private final String webUrl;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, JsonObject> cities = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> properties = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();
    private final Map<Integer, String> defaultCards = new HashMap<>();
    private final Map<String, JsonObject> banks = new LinkedHashMap<>();
    private final Set<String> usedTokens = new HashSet<>();
    private final List<Message> messages = new ArrayList<>();
    private final Set<String> hiddenChats = new HashSet<>();
    private final List<Note> notes = new ArrayList<>();
    private final List<JsonObject> contacts = new ArrayList<>();
    private int nextUser = 1, nextOrder = 1, nextMessage = 1, nextNote = 1, nextCard = 1, nextBank = 1;
    boolean paymentsSucceed;

    Store(String webUrl) {
        this.webUrl = webUrl;
        InputStream in = Store.class.getResourceAsStream("/standin/server/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the class path");
        }
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            cities.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("properties")) {
            properties.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("owners")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.firstName = o.get("first_name").getAsString();
            u.lastName = o.get("last_name").getAsString();
            u.email = o.get("email").getAsString();
            u.profilePic = o.get("profile_pic").getAsString();
            u.verified = true;
            u.owner = true;
            u.userType = "2";
            users.put(u.id, u);
        }
    }

    // ---------------------------------------------------------------- envelope and helpers

    static JsonObject reply(int success, String message, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("message", message);
        r.add("data", json(data));
        return r;
    }

    static JsonObject fail(String message) {
        return reply(0, message, new JsonArray());
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return def;
        }
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** Dates come as yyyy-M-d (padded or not); answers midnight UTC in ms, or -1. */
    private static long day(String s) {
        if (s == null) {
            return -1;
        }
        for (String pattern : new String[]{"yyyy-M-d", "dd MMMM, yyyy"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            f.setLenient(false);
            try {
                return f.parse(s.trim()).getTime();
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return -1;
    }

    private static String dayText(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    private static String decode(String b64) {
        if (b64 == null) {
            return "";
        }
        try {
            return new String(Base64.getMimeDecoder().decode(b64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private String code() {
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    private String newToken() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
                return u;
            }
        }
        return null;
    }

    /** The user a session token belongs to, or null. */
    private User session(Map<String, String> p) {
        Integer id = sessions.get(p.get("token"));
        return id == null ? null : users.get(id);
    }

    private User userParam(Map<String, String> p) {
        return users.get(toInt(p.get("user_id"), -1));
    }

    private static JsonObject noSession() {
        return fail("Your session has expired, please log in again");
    }

    private JsonArray pageOf(List<? extends JsonElement> all, int start, int size) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, start); i < all.size() && i < start + size; i++) {
            a.add(all.get(i));
        }
        return a;
    }

    private String imageBase() {
        return webUrl + "images/";
    }

    /** A stored image name as a whole address on this server ("" stays ""). */
    private String webImage(String name) {
        return name.isEmpty() ? "" : imageBase() + name;
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject profile(User u, String token) {
        return obj("id", u.id, "user_id", u.id, "first_name", u.firstName, "last_name", u.lastName,
                "name", (u.firstName + " " + u.lastName).trim(), "display_name", u.firstName,
                "profile_pic", u.profilePic, "email", u.email, "address", u.address,
                "userType", u.userType, "sessionToken", token, "contact_number", u.countryCode + u.number,
                "number", u.number, "country_code", u.countryCode, "proof", "");
    }

    private String open(User u) {
        String token = newToken();
        sessions.put(token, u.id);
        return token;
    }

    private void splitPhone(User u, String phone) {
        String digits = phone == null ? "" : phone.trim();
        String best = "";
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            String c = str(e.getAsJsonObject(), "code");
            if (digits.startsWith(c) && c.length() > best.length()) {
                best = c;
            }
        }
        u.countryCode = best;
        u.number = digits.substring(best.length());
    }

    synchronized JsonObject signUp(Map<String, String> p) {
        String email = p.get("email") == null ? "" : p.get("email").trim();
        String phone = p.get("contact_number") == null ? "" : p.get("contact_number").trim();
        JsonArray firstNameErrors = new JsonArray();
        if (p.get("first_name") == null || p.get("first_name").trim().isEmpty()) {
            firstNameErrors.add("The first name field is required.");
        }
        JsonObject errors = obj("first_name", firstNameErrors);
        if (email.isEmpty() || !email.contains("@")) {
            errors.add("email", arr("The email must be a valid email address."));
        } else if (byEmail(email) != null) {
            errors.add("email", arr("The email has already been taken."));
        }
        for (User u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.countryCode + u.number)) {
                errors.add("contact_number", arr("The contact number has already been taken."));
                break;
            }
        }
        if (errors.size() > 1 || firstNameErrors.size() > 0) {
            JsonObject r = new JsonObject();
            r.addProperty("success", 0);
            r.add("message", errors);
            r.add("data", new JsonArray());
            return r;
        }
        User u = new User();
        u.id = 1000 + nextUser++;
        u.firstName = p.get("first_name").trim();
        u.lastName = p.get("last_name") == null ? "" : p.get("last_name").trim();
        u.email = email;
        u.password = decode(p.get("password"));
        u.userType = p.get("user_type") == null ? "1" : p.get("user_type");
        u.facebookId = p.get("facebook_id") == null ? "" : p.get("facebook_id");
        splitPhone(u, phone);
        users.put(u.id, u);
        if ("1".equals(p.get("facebook_email"))) {
            // The email came from a Facebook sign-in, so it counts as verified.
            u.verified = true;
            return reply(2, "Registered successfully", profile(u, open(u)));
        }
        u.signupCode = code();
        System.out.println(TAG + ": sign-up code for " + u.email + ": " + u.signupCode);
        return reply(1, "A verification code has been sent to " + u.email, profile(u, ""));
    }

    private static JsonArray arr(String... items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(s);
        }
        return a;
    }

    synchronized JsonObject verifySignUp(Map<String, String> p) {
        User u = byEmail(p.get("email"));
        if (u == null) {
            return fail("No account for this email");
        }
        String code = p.get("code") == null ? "" : p.get("code").trim();
        if (u.signupCode == null || !u.signupCode.equals(code)) {
            return fail("The code is not valid");
        }
        u.verified = true;
        u.signupCode = null;
        return reply(1, "Email verified", profile(u, open(u)));
    }

    synchronized JsonObject resendSignUp(Map<String, String> p) {
        User u = byEmail(p.get("email"));
        if (u == null) {
            return fail("No account for this email");
        }
        if (u.verified) {
            return fail("This email is already verified");
        }
        u.signupCode = code();
        System.out.println(TAG + ": sign-up code for " + u.email + ": " + u.signupCode);
        return reply(1, "A new code has been sent to " + u.email, new JsonArray());
    }

    synchronized JsonObject login(Map<String, String> p) {
        User u = byEmail(p.get("email"));
        String password = decode(p.get("password"));
        if (u == null || u.owner || password.isEmpty()) {
            return fail("Invalid credentials");
        }
        if (u.resetCode != null && u.resetCode.equals(password.trim())) {
            // A one-time reset code logs in once; the app then asks for a new password.
            u.resetCode = null;
            u.mustReset = true;
            return reply(2, "Please set a new password", profile(u, open(u)));
        }
        if (!u.password.equals(password)) {
            return fail("Invalid credentials");
        }
        if (!u.verified) {
            u.signupCode = code();
            System.out.println(TAG + ": sign-up code for " + u.email + ": " + u.signupCode);
            return reply(3, "Please verify your email first", profile(u, ""));
        }
        return reply(1, "Logged in successfully", profile(u, open(u)));
    }

    synchronized JsonObject facebookLogin(Map<String, String> p) {
        User u = byEmail(p.get("email"));
        if (u == null || u.owner) {
            return reply(2, "Please sign up first", obj("email", p.get("email"),
                    "first_name", p.get("first_name"), "last_name", p.get("last_name")));
        }
        if (p.get("facebook_id") != null) {
            u.facebookId = p.get("facebook_id");
        }
        if (!u.verified) {
            return reply(3, "Please verify your email first", profile(u, ""));
        }
        return reply(1, "Logged in successfully", profile(u, open(u)));
    }

    synchronized JsonObject forgotPassword(Map<String, String> p, boolean resend) {
        User u = byEmail(p.get("email"));
        if (u == null || u.owner) {
            return fail("No account for this email");
        }
        u.resetCode = code();
        // The reset code is also only printed. No email goes out, whatever the reply text says.
        System.out.println(TAG + ": password reset code for " + u.email + ": " + u.resetCode);
        return reply(1, resend ? "A new code has been sent" : "A reset code has been sent to your email",
                obj("contact_number", u.countryCode + u.number, "email", u.email));
    }

    synchronized JsonObject verifyForgot(Map<String, String> p) {
        User u = byEmail(p.get("email"));
        String code = p.get("code") == null ? "" : p.get("code").trim();
        if (u == null || u.resetCode == null || !u.resetCode.equals(code)) {
            return fail("The code is not valid");
        }
        u.resetCode = null;
        u.mustReset = true;
        return reply(2, "Please set a new password", profile(u, open(u)));
    }

    synchronized JsonObject resetPassword(Map<String, String> p) {
        User u = byEmail(p.get("email"));
        String password = decode(p.get("newpassword"));
        if (u == null || !u.mustReset) {
            return fail("Please ask for a reset code first");
        }
        if (password.length() < 8) {
            return fail("The password must be at least 8 characters");
        }
        u.password = password;
        u.mustReset = false;
        u.verified = true;
        return reply(1, "Your password has been reset", new JsonArray());
    }

    synchronized JsonObject changePassword(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        if (!u.password.equals(decode(p.get("currentpassword")))) {
            return fail("The current password is not correct");
        }
        String password = decode(p.get("newpassword"));
        if (password.length() < 8) {
            return fail("The password must be at least 8 characters");
        }
        u.password = password;
        return reply(1, "Password changed successfully", new JsonArray());
    }

    synchronized JsonObject logout(Map<String, String> p) {
        if (sessions.remove(p.get("token")) == null) {
            return noSession();
        }
        return reply(1, "Logged out", new JsonArray());
    }

    synchronized JsonObject profile(Map<String, String> p) {
        User u = users.get(toInt(p.get("id"), -1));
        if (u == null || u.owner) {
            return fail("User not found");
        }
        return reply(1, "Profile", profile(u, ""));
    }

    synchronized JsonObject updateUser(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        if ("1".equals(p.get("clear_profile_pic"))) {
            u.profilePic = "";
            return reply(1, "Profile photo removed", profile(u, p.get("token")));
        }
        if (p.get("first_name") != null && !p.get("first_name").trim().isEmpty()) {
            u.firstName = p.get("first_name").trim();
        }
        if (p.get("last_name") != null) {
            u.lastName = p.get("last_name").trim();
        }
        if (p.get("contact_number") != null && !p.get("contact_number").trim().isEmpty()) {
            splitPhone(u, p.get("contact_number"));
        }
        String pic = p.get("profile_pic");
        if (pic != null && !pic.isEmpty()) {
            // A file name is kept; uploaded image data is stored under a name of its own.
            u.profilePic = pic.length() < 200 && pic.matches("[\\w./-]+\\.(jpg|jpeg|png|gif)")
                    ? pic : "users/" + u.id + "-" + System.currentTimeMillis() + ".jpg";
        }
        return reply(1, "Profile updated", profile(u, p.get("token")));
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject cityRow(JsonObject c) {
        return obj("id", str(c, "id"), "name", str(c, "name"), "status", str(c, "status"),
                "state_name", str(c, "state_name"));
    }

    synchronized JsonObject cities() {
        JsonArray data = new JsonArray();
        for (JsonObject c : cities.values()) {
            data.add(cityRow(c));
        }
        JsonObject r = reply(1, "Cities", data);
        r.add("codes", seed.getAsJsonArray("countries").deepCopy());
        return r;
    }

    synchronized JsonObject featuredCities() {
        JsonArray data = new JsonArray();
        for (JsonObject c : cities.values()) {
            if (c.get("featured").getAsBoolean()) {
                data.add(cityRow(c));
            }
        }
        return reply(1, "Featured cities", data);
    }

    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double r = 3958.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private JsonObject event(int id) {
        for (JsonElement e : seed.getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Miles from the event when one is given, else from the city centre. */
    private double distance(JsonObject prop, JsonObject event) {
        JsonObject from = event != null ? event : cities.get(prop.get("city_id").getAsInt());
        return round(miles(num(from, "latitude"), num(from, "longitude"), num(prop, "latitude"), num(prop, "longitude")));
    }

    /** Most stalls taken on any day of [from, to] by orders that hold stalls. */
    private int booked(int propertyId, long from, long to) {
        int max = 0;
        for (long d = from; d <= to; d += DAY_MS) {
            int n = 0;
            for (Order o : orders.values()) {
                if (o.propertyId == propertyId && (o.status == 0 || o.status == 1 || o.status == 5)
                        && o.from <= d && d <= o.to) {
                    n += o.stalls;
                }
            }
            max = Math.max(max, n);
        }
        return max;
    }

    private static double avgRating(JsonObject prop) {
        double sum = 0;
        int n = 0;
        for (JsonElement e : prop.getAsJsonArray("ratings")) {
            sum += num(e.getAsJsonObject(), "rating");
            n++;
        }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }

    private JsonArray images(JsonObject prop) {
        return prop.getAsJsonArray("images").deepCopy();
    }

    private String firstImage(JsonObject prop) {
        JsonArray a = prop.getAsJsonArray("images");
        return a.size() == 0 ? "" : a.get(0).getAsString();
    }

    private String ownerName(JsonObject prop) {
        User o = users.get(prop.get("owner_id").getAsInt());
        return o == null ? "" : o.firstName;
    }

    /** Test hook (AppServer.copyProperty): more barns like one in the catalogue, with their own ids and rents. */
    synchronized void copyProperty(int id, int copies) {
        JsonObject prop = properties.get(id);
        int next = Collections.max(properties.keySet());
        for (int i = 1; i <= copies; i++) {
            JsonObject copy = prop.deepCopy();
            copy.addProperty("id", next + i);
            copy.addProperty("name", str(prop, "name") + " " + (i + 1));
            copy.addProperty("rent", (int) num(prop, "rent") + i);
            properties.put(next + i, copy);
        }
    }

    synchronized JsonObject search(Map<String, String> p) {
        int cityId = toInt(p.get("city"), -1);
        long from = day(p.get("checkin"));
        long to = day(p.get("checkout"));
        int stalls = Math.max(1, toInt(p.get("no_of_stall"), 1));
        int page = Math.max(1, toInt(p.get("page"), 1));
        if (!cities.containsKey(cityId)) {
            return fail("Please choose a city");
        }
        if (from < 0 || to < from) {
            return fail("Please choose valid dates");
        }
        JsonObject event = p.get("events") == null ? null : event(toInt(p.get("events"), -1));
        final String sortBy = p.get("sort_by") == null ? "" : p.get("sort_by");
        final boolean high = "high".equals(p.get(sortBy));
        double rentFrom = p.get("rent_from") == null ? -1 : toInt(p.get("rent_from"), -1);
        double rentTo = p.get("rent_to") == null ? -1 : toInt(p.get("rent_to"), -1);
        double maxDistance = -1;
        if (p.get("distance") != null && !"distance".equals(sortBy)) {
            try {
                maxDistance = Double.parseDouble(p.get("distance"));
            } catch (NumberFormatException ignored) {
                maxDistance = -1;
            }
        }
        int days = (int) ((to - from) / DAY_MS) + 1;
        List<JsonObject> hits = new ArrayList<>();
        double minRent = Double.MAX_VALUE, maxRent = 0, farthest = 0;
        for (JsonObject prop : properties.values()) {
            if (prop.get("city_id").getAsInt() != cityId) {
                continue;
            }
            int taken = booked(prop.get("id").getAsInt(), from, to);
            if (prop.get("no_of_stall").getAsInt() - taken < stalls) {
                continue;
            }
            double rent = num(prop, "rent");
            double dist = distance(prop, event);
            minRent = Math.min(minRent, rent);
            maxRent = Math.max(maxRent, rent);
            farthest = Math.max(farthest, dist);
            if ((rentFrom >= 0 && rent < rentFrom) || (rentTo >= 0 && rent > rentTo)
                    || (maxDistance >= 0 && dist > maxDistance)) {
                continue;
            }
            JsonObject city = cities.get(cityId);
            hits.add(obj("id", prop.get("id").getAsInt(), "property_id", prop.get("id").getAsInt(),
                    "name", str(prop, "name"), "ratings", String.valueOf(avgRating(prop)),
                    "address", str(prop, "address"), "latitude", str(prop, "latitude"),
                    "longitude", str(prop, "longitude"), "city_id", cityId, "city_name", str(city, "name"),
                    "rent", str(prop, "rent"), "monthly_rent", money(num(prop, "rent") * 30),
                    "no_of_stall", prop.get("no_of_stall").getAsInt(), "booked", taken,
                    "count", prop.get("no_of_stall").getAsInt() - taken, "distance", String.valueOf(dist),
                    "days", days, "checkin", dayText(from), "checkout", dayText(to),
                    "images_name", images(prop), "property_img", firstImage(prop),
                    "description", str(prop, "description"), "ownerName", ownerName(prop)));
        }
        final String key = sortBy.equals("price") ? "rent" : sortBy.equals("ratings") ? "ratings"
                : sortBy.equals("proximity") || sortBy.equals("distance") ? "distance" : "";
        if (!key.isEmpty()) {
            Collections.sort(hits, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int c = Double.compare(num(a, key), num(b, key));
                    return high ? -c : c;
                }
            });
        }
        JsonArray data = pageOf(hits, (page - 1) * PAGE_SIZE, PAGE_SIZE);
        JsonArray events = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("city_id").getAsInt() == cityId) {
                events.add(obj("id", str(e.getAsJsonObject(), "id"), "event_name", str(e.getAsJsonObject(), "event_name")));
            }
        }
        JsonArray map = new JsonArray();
        for (JsonObject h : hits) {
            map.add(h.deepCopy());
        }
        JsonObject r = reply(1, data.size() > 0 ? "Properties found"
                : page > 1 ? "No more properties" : "No properties available for these dates", data);
        r.add("pagination", obj("minrent", minRent == Double.MAX_VALUE ? "0" : String.valueOf((int) minRent),
                "maxrent", String.valueOf((int) Math.ceil(maxRent)), "maxdistance", String.valueOf(Math.ceil(farthest)),
                "perpage", String.valueOf(PAGE_SIZE), "page", page, "total", hits.size()));
        r.add("events", events);
        if (map.size() > 0) {
            // The results screens read a missing "map" as "nothing found" (an empty one shows the map link).
            r.add("map", map);
        }
        return r;
    }

    synchronized JsonObject eventMaxDistance(Map<String, String> p) {
        JsonObject event = event(toInt(p.get("events"), -1));
        int cityId = toInt(p.get("city"), -1);
        if (event == null) {
            return fail("Event not found");
        }
        double max = 0;
        for (JsonObject prop : properties.values()) {
            if (prop.get("city_id").getAsInt() == cityId) {
                max = Math.max(max, distance(prop, event));
            }
        }
        return reply(1, "Max distance", obj("max_distance", String.valueOf(max), "event_name", str(event, "event_name")));
    }

    synchronized JsonObject propertyDetails(Map<String, String> p) {
        JsonObject prop = properties.get(toInt(p.get("id"), -1));
        if (prop == null) {
            return fail("Property not found");
        }
        User owner = users.get(prop.get("owner_id").getAsInt());
        JsonObject city = cities.get(prop.get("city_id").getAsInt());
        JsonObject d = obj("id", str(prop, "id"), "user_id", str(prop, "owner_id"), "name", str(prop, "name"),
                "address", str(prop, "address"), "no_of_stall", str(prop, "no_of_stall"), "city_id", str(prop, "city_id"),
                "type", str(prop, "type"), "amenities", str(prop, "dry_amenities"), "status", "1",
                "approved_status", "1", "storefront_status", "1", "rent", str(prop, "rent"),
                "full_status", str(prop, "full_status"), "full_rent", str(prop, "full_rent"),
                "full_amenities", str(prop, "full_amenities"), "dry_amenities", str(prop, "dry_amenities"),
                "contact_name", owner.firstName + " " + owner.lastName, "contact_number", "",
                "document", "", "addons_status", "1", "full_addons_status", "1",
                "description", str(prop, "description"), "dry_amenities_status", "1", "full_amenities_status", "1",
                "poimage", owner.profilePic, "poname", owner.firstName, "city_name", str(city, "name"),
                "dry_addons_count", String.valueOf(addonCount("1")), "full_addons_count", String.valueOf(addonCount("2")),
                "disciplines", str(prop, "disciplines"), "overall_rating", avgRating(prop),
                "cancellation_days", prop.get("cancellation_days").getAsInt(),
                "cancellation_percent", str(prop, "cancellation_percent"),
                "latitude", str(prop, "latitude"), "longitude", str(prop, "longitude"),
                "images", String.join(",", imageNames(prop)), "images_name", images(prop),
                "ratings", prop.getAsJsonArray("ratings").deepCopy(), "comments", prop.getAsJsonArray("comments").deepCopy());
        JsonArray data = new JsonArray();
        data.add(d);
        JsonObject r = reply(1, "Property details", data);
        r.add("city", cityRow(city));
        return r;
    }

    private List<String> imageNames(JsonObject prop) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : prop.getAsJsonArray("images")) {
            names.add(e.getAsString());
        }
        return names;
    }

    private int addonCount(String type) {
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("addon_products")) {
            if (type.equals(str(e.getAsJsonObject(), "type"))) {
                n++;
            }
        }
        return n;
    }

    synchronized JsonObject serviceTax(Map<String, String> p) {
        JsonObject prop = properties.get(toInt(p.get("property_id"), -1));
        if (prop == null) {
            return fail("Property not found");
        }
        JsonObject fees = seed.getAsJsonObject("fees");
        JsonObject r = reply(1, "Service tax", obj("service_tax", str(fees, "service_tax"),
                "is_waived", prop.get("fee_waived").getAsInt()));
        r.add("security_deposit", obj("percent", str(fees, "security_deposit")));
        JsonArray charge = new JsonArray();
        charge.add(obj("id", 1, "type", "processing", "percent", num(fees, "payment_charge")));
        r.add("payment_charge", charge);
        return r;
    }

    synchronized JsonObject checkAvailability(Map<String, String> p) {
        JsonObject prop = properties.get(toInt(p.get("property_id"), -1));
        long from = day(p.get("checkin"));
        long to = day(p.get("checkout"));
        int stalls = toInt(p.get("no_of_stall"), 0);
        if (prop == null) {
            return fail("Property not found");
        }
        if (from < 0 || to < from || stalls < 1) {
            return fail("Please choose valid dates and stalls");
        }
        int free = prop.get("no_of_stall").getAsInt() - booked(prop.get("id").getAsInt(), from, to);
        if (free < stalls) {
            return reply(0, "Only " + Math.max(0, free) + " stalls are free for these dates", obj("available", Math.max(0, free)));
        }
        return reply(1, "Stalls are available", obj("available", free, "booking_token", newToken()));
    }

    synchronized JsonObject shortTermBarns(Map<String, String> p) {
        int start;
        int size;
        if (p.containsKey("index")) {
            start = toInt(p.get("index"), 0);
            size = toInt(p.get("size"), PAGE_SIZE);
        } else {
            size = PAGE_SIZE;
            start = (Math.max(1, toInt(p.get("page"), 1)) - 1) * size;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject prop : properties.values()) {
            if (prop.get("short_term").getAsBoolean()) {
                rows.add(obj("id", prop.get("id").getAsInt(), "no_of_stall", str(prop, "no_of_stall"),
                        "approved_status", "0", "rent", str(prop, "rent"), "rating", String.valueOf(avgRating(prop)),
                        "images", String.join(",", imageNames(prop)), "po_name", ownerName(prop),
                        "property_name", str(prop, "name")));
            }
        }
        // The carousel adds its own "more" row (approved_status "1") when its end is reached.
        return reply(1, "Short term barns", pageOf(rows, start, size));
    }

    synchronized JsonObject text(String key) {
        JsonArray data = new JsonArray();
        data.add(key.equals("lease_agreement") ? obj("id", 1, "lease_agreement", str(seed, key))
                : obj("id", 1, "content", str(seed, key)));
        return reply(1, "Content", data);
    }

    synchronized JsonObject addonCategories() {
        return reply(1, "Categories", seed.getAsJsonArray("addon_categories").deepCopy());
    }

    synchronized JsonObject propertyAddons(Map<String, String> p) {
        int propertyId = toInt(p.get("id"), -1);
        if (!properties.containsKey(propertyId)) {
            return fail("Property not found");
        }
        String type = p.get("type");
        int category = toInt(p.get("category"), -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("addon_products")) {
            JsonObject a = e.getAsJsonObject();
            // Type 1 (dry stalls) offers type 1 add-ons; type 2 (full board) offers them all.
            if ((category > 0 && a.get("category").getAsInt() != category)
                    || (type != null && toInt(str(a, "type"), 1) > toInt(type, 1))) {
                continue;
            }
            rows.add(obj("id", a.get("id").getAsInt(), "name", str(a, "name"), "image", webImage(str(a, "image")),
                    "price", str(a, "price"), "quantity", "0", "totalPrice", "0", "propertyId", String.valueOf(propertyId)));
        }
        int page = Math.max(1, toInt(p.get("page"), 1));
        return reply(1, "Add-ons", category > 0 ? pageOf(rows, 0, rows.size()) : pageOf(rows, (page - 1) * PAGE_SIZE, PAGE_SIZE));
    }

    synchronized JsonObject cancellationReasons(Map<String, String> p) {
        JsonArray data = new JsonArray();
        String type = p.get("type") == null ? "1" : p.get("type");
        for (JsonElement e : seed.getAsJsonArray("cancellation_reasons")) {
            if (type.equals(str(e.getAsJsonObject(), "type"))) {
                data.add(obj("id", e.getAsJsonObject().get("id").getAsInt(), "reason", str(e.getAsJsonObject(), "reason")));
            }
        }
        return reply(1, "Reasons", data);
    }

    // ---------------------------------------------------------------- orders

    private String orderId(Order o) {
        return "ST" + (1000 + o.id);
    }

    private boolean firstOrder(User u) {
        for (Order o : orders.values()) {
            if (o.userId == u.id && o.status != 2 && o.status != 3) {
                return false;
            }
        }
        return true;
    }

    synchronized JsonObject promo(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        long from = day(p.get("checkin"));
        long to = day(p.get("checkout"));
        if (from < 0 || to <= from) {
            return reply(0, "First night free needs a stay of two nights or more", obj("is_eligible", 0));
        }
        if (!firstOrder(u)) {
            return reply(0, "First night free is for your first booking only", obj("is_eligible", 0));
        }
        return reply(1, "Your first night is free", obj("is_eligible", 1, "type", "2"));
    }

    synchronized JsonObject book(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        String bookingToken = p.get("booking_token");
        if (bookingToken != null && !bookingToken.isEmpty()) {
            for (Order o : orders.values()) {
                if (o.userId == u.id && bookingToken.equals(o.bookingToken)) {
                    return reply(1, "Order requested", bookingRow(o));
                }
            }
        }
        JsonObject prop = properties.get(toInt(p.get("property_id"), -1));
        long from = day(p.get("checkin"));
        long to = day(p.get("checkout"));
        int stalls = toInt(p.get("no_of_stall"), 0);
        int full = Math.max(0, toInt(p.get("no_of_full_stall"), 0));
        if (prop == null) {
            return fail("Property not found");
        }
        if (from < 0 || to < from || stalls < 1) {
            return fail("Please choose valid dates and stalls");
        }
        int pid = prop.get("id").getAsInt();
        if (prop.get("no_of_stall").getAsInt() - booked(pid, from, to) < stalls) {
            return fail("These stalls are no longer available");
        }
        if (!"1".equals(str(prop, "full_status"))) {
            full = 0;
        }
        Order o = new Order();
        o.id = nextOrder++;
        o.userId = u.id;
        o.propertyId = pid;
        o.from = from;
        o.to = to;
        o.fromDate = dayText(from);
        o.toDate = dayText(to);
        o.days = (int) ((to - from) / DAY_MS) + 1;
        o.stalls = stalls;
        o.full = Math.min(full, stalls);
        o.bookingToken = bookingToken;
        o.bookingDate = now();
        o.created = System.currentTimeMillis();
        o.rentTotal = round(stalls * o.days * num(prop, "rent"));
        o.fullTotal = round(o.full * o.days * num(prop, "full_rent"));
        String[] ids = p.get("addons") == null ? new String[0] : p.get("addons").split(",");
        String[] qty = p.get("addons_quantity") == null ? new String[0] : p.get("addons_quantity").split(",");
        for (int i = 0; i < ids.length; i++) {
            int q = i < qty.length ? toInt(qty[i], 0) : 0;
            for (JsonElement e : seed.getAsJsonArray("addon_products")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("id").getAsInt() == toInt(ids[i], -1) && q > 0) {
                    double t = round(num(a, "price") * q);
                    o.products += t;
                    o.productRows.add(obj("id", a.get("id").getAsInt(), "name", str(a, "name"), "quantity", String.valueOf(q),
                            "price", str(a, "price"), "total", money(t), "property_id", String.valueOf(pid)));
                }
            }
        }
        JsonObject fees = seed.getAsJsonObject("fees");
        double sub = o.rentTotal + o.fullTotal + o.products;
        o.deposit = round(num(fees, "security_deposit") / 100 * (o.rentTotal + o.fullTotal));
        boolean waived = prop.get("fee_waived").getAsInt() == 1;
        o.fee = waived ? 0 : round(num(fees, "service_tax") / 100 * (sub + o.deposit));
        if (waived) {
            o.discounts.add(obj("id", 1, "booking_id", o.id, "amount", money(round(num(fees, "service_tax") / 100 * (sub + o.deposit))),
                    "type", "1", "voucher_id", ""));
        }
        o.processing = round(num(fees, "payment_charge") / 100 * (sub + o.deposit + o.fee));
        o.total = round(sub + o.deposit + o.fee + o.processing - o.discount);
        orders.put(o.id, o);
        User owner = users.get(prop.get("owner_id").getAsInt());
        notify(u.id, owner.id, "1", "Your booking request " + orderId(o) + " was sent to " + owner.firstName + "'s Barn", o);
        System.out.println(TAG + ": order " + o.id + " (" + orderId(o) + ") requested by " + u.email);
        return reply(1, "Order requested", bookingRow(o));
    }

    /** The owner side approves a requested order: the booking can then be paid. */
    synchronized boolean approve(int id) {
        Order o = orders.get(id);
        if (o == null || o.status != 0) {
            return false;
        }
        o.status = 1;
        o.paymentStatus = "0";
        JsonObject prop = properties.get(o.propertyId);
        User owner = users.get(prop.get("owner_id").getAsInt());
        Message m = post(owner.id, o.userId, o.id, o.propertyId,
                "Your booking " + orderId(o) + " is approved. Please complete the payment.", "1");
        m.read = false;
        notify(o.userId, owner.id, "8", "Your booking " + orderId(o) + " has been approved", o);
        System.out.println(TAG + ": order " + o.id + " approved");
        return true;
    }

    /** The owner side: approves requests after a while and closes paid stays that have ended. */
    private void approveDue() {
        long today = System.currentTimeMillis() / DAY_MS * DAY_MS;
        for (Order o : new ArrayList<>(orders.values())) {
            if (o.status == 0 && System.currentTimeMillis() - o.created >= AUTO_APPROVE_MS) {
                approve(o.id);
            } else if (o.status == 1 && due(o) == 0 && o.to < today) {
                o.status = 4;
            }
        }
    }

    private JsonObject bookingRow(Order o) {
        JsonObject prop = properties.get(o.propertyId);
        User owner = users.get(prop.get("owner_id").getAsInt());
        return obj("id", String.valueOf(o.id), "booking_id", String.valueOf(o.id), "userId", o.userId, "order_id", orderId(o),
                "ownername", owner.firstName, "ownerImage", owner.profilePic, "property_image", firstImage(prop),
                "from_date", o.fromDate, "to_date", o.toDate, "status", String.valueOf(o.status),
                "paymentStatus", o.paymentStatus, "propertyname", str(prop, "name"),
                "property_description", str(prop, "description"),
                "city_name", str(cities.get(prop.get("city_id").getAsInt()), "name"), "total_due", money(due(o)));
    }

    private double due(Order o) {
        return "1".equals(o.paymentStatus) || "2".equals(o.paymentStatus) ? 0 : o.total;
    }

    synchronized JsonObject orders(Map<String, String> p) {
        User u = userParam(p);
        if (u == null) {
            return fail("User not found");
        }
        approveDue();
        List<JsonObject> rows = new ArrayList<>();
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId == u.id) {
                mine.add(0, o);
            }
        }
        for (Order o : mine) {
            rows.add(bookingRow(o));
        }
        int start = toInt(p.get("index"), 0);
        int size = toInt(p.get("size"), PAGE_SIZE);
        if (size <= 0) {
            size = PAGE_SIZE;
        }
        JsonArray page = pageOf(rows, start, size);
        return reply(1, page.size() > 0 ? "Orders" : "No orders found",
                obj("bookings", page, "imageurl", imageBase(), "total", rows.size()));
    }

    private Order ownOrder(Map<String, String> p, User u) {
        Order o = orders.get(toInt(p.get("booking_id"), -1));
        return o == null || u == null || o.userId != u.id ? null : o;
    }

    synchronized JsonObject orderDetails(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        approveDue();
        Order o = ownOrder(p, u);
        if (o == null) {
            return fail("Order not found");
        }
        JsonObject prop = properties.get(o.propertyId);
        User owner = users.get(prop.get("owner_id").getAsInt());
        JsonObject fees = seed.getAsJsonObject("fees");
        double sub = o.rentTotal + o.fullTotal + o.products;
        JsonArray leases = new JsonArray();
        if (!o.signature.isEmpty()) {
            leases.add(obj("aggrement", webUrl + "leases/lease-" + orderId(o) + ".pdf"));
        }
        JsonObject d = obj("id", String.valueOf(o.id), "order_id", orderId(o), "propertyname", str(prop, "name"),
                "property_address", str(prop, "address"), "property_id", String.valueOf(o.propertyId),
                "from_date", o.fromDate, "to_date", o.toDate, "rent_per_day", str(prop, "rent"),
                "rent", money(o.rentTotal), "days", String.valueOf(o.days), "no_of_stall", String.valueOf(o.stalls),
                "total_no_of_stall", money(o.rentTotal), "no_of_full_stall", o.full,
                "total_no_of_full_stall", money(o.fullTotal), "total_product_price", money(o.products),
                "sub_total", money(sub), "service_tax", str(fees, "service_tax"), "service_tax_total", money(o.fee),
                "security_deposit", str(fees, "security_deposit"), "security_deposit_total", money(o.deposit),
                "payment_charge", str(fees, "payment_charge"), "payment_charge_total", money(o.processing),
                "total_amount", money(o.total), "total_due", money(due(o)),
                "cancellation_days", prop.get("cancellation_days").getAsInt(),
                "cancellation_percent", str(prop, "cancellation_percent"),
                "dry_amenities", str(prop, "dry_amenities"), "full_amenities", str(prop, "full_amenities"),
                "status", String.valueOf(o.status), "payment_status", o.paymentStatus, "booking_date", o.bookingDate,
                "bucket_url", webUrl + "invoices/", "user_invoice", "invoice-" + orderId(o) + ".pdf",
                "property_description", str(prop, "description"),
                "city_name", str(cities.get(prop.get("city_id").getAsInt()), "name"), "poname", owner.firstName,
                "discounts", o.discounts.deepCopy(), "product", o.productRows.deepCopy(),
                "lease_agreement", leases, "cancellation_reason", o.reason);
        JsonObject r = reply(1, "Order details", d);
        JsonArray comments = new JsonArray();
        if (!o.comments.isEmpty()) {
            comments.add(obj("comments", o.comments, "name", u.firstName, "created_at", o.bookingDate));
        }
        r.add("comments", comments);
        r.add("ratings", o.ratings.deepCopy());
        return r;
    }

    /** Text of an order's invoice (served as a small PDF under the web base), or null. */
    synchronized List<String> invoiceLines(String orderText) {
        for (Order o : orders.values()) {
            if (orderId(o).equals(orderText)) {
                JsonObject prop = properties.get(o.propertyId);
                User u = users.get(o.userId);
                List<String> lines = new ArrayList<>();
                lines.add("Invoice " + orderId(o) + "  " + o.bookingDate);
                lines.add(u.firstName + " " + u.lastName + " <" + u.email + ">");
                lines.add(str(prop, "name") + ", " + str(prop, "address"));
                lines.add(o.fromDate + " to " + o.toDate + " (" + o.days + " days), " + o.stalls + " stalls, " + o.full + " full board");
                lines.add("Stalls $" + money(o.rentTotal) + "  Full board $" + money(o.fullTotal) + "  Add-ons $" + money(o.products));
                lines.add("Deposit $" + money(o.deposit) + "  Booking fee $" + money(o.fee) + "  Processing $" + money(o.processing));
                lines.add("Discount $" + money(o.discount) + "  Total $" + money(o.total) + "  Due $" + money(due(o)));
                return lines;
            }
        }
        return null;
    }

    synchronized JsonObject cancelOrder(Map<String, String> p) {
        User u = session(p);
        Order o = ownOrder(p, u);
        if (u == null) {
            return noSession();
        }
        if (o == null) {
            return fail("Order not found");
        }
        if (o.status != 0 && o.status != 1) {
            return fail("This order can no longer be cancelled");
        }
        String reason = "";
        for (JsonElement e : seed.getAsJsonArray("cancellation_reasons")) {
            if (str(e.getAsJsonObject(), "id").equals(p.get("cancellation_reasons"))) {
                reason = str(e.getAsJsonObject(), "reason");
            }
        }
        o.status = 2;
        o.reason = reason;
        notify(u.id, users.get(properties.get(o.propertyId).get("owner_id").getAsInt()).id, "10",
                "Your order " + orderId(o) + " has been cancelled", o);
        return reply(1, "Your order has been cancelled", bookingRow(o));
    }

    synchronized JsonObject emailInvoice(Map<String, String> p) {
        User u = session(p);
        Order o = ownOrder(p, u);
        if (u == null) {
            return noSession();
        }
        if (o == null) {
            return fail("Order not found");
        }
        // Nothing is mailed here. The invoice is only logged, and the reply still reports it as
        // sent.
        System.out.println(TAG + ": invoice " + orderId(o) + " mailed to " + u.email);
        return reply(1, "The invoice has been sent to " + u.email, new JsonArray());
    }

    synchronized JsonObject ratingTypes() {
        return reply(1, "Rating types", seed.getAsJsonArray("rating_types").deepCopy());
    }

    synchronized JsonObject rate(Map<String, String> p) {
        User u = session(p);
        Order o = ownOrder(p, u);
        if (u == null) {
            return noSession();
        }
        if (o == null) {
            return fail("Order not found");
        }
        if (o.status != 4 && !(o.status == 1 && due(o) == 0)) {
            return fail("Only a paid stay can be rated");
        }
        if (o.ratings.size() > 0) {
            return fail("You have already rated this stay");
        }
        String[] values = p.get("rating") == null ? new String[0] : p.get("rating").split(",");
        JsonArray types = seed.getAsJsonArray("rating_types");
        if (values.length == 0 || values.length > types.size()) {
            return fail("Please rate every item");
        }
        for (int i = 0; i < values.length; i++) {
            o.ratings.add(obj("id", String.valueOf(i + 1), "type", str(types.get(i).getAsJsonObject(), "type"),
                    "rating", values[i].trim()));
        }
        o.comments = p.get("comments") == null ? "" : p.get("comments").trim();
        JsonObject prop = properties.get(o.propertyId);
        if (!o.comments.isEmpty()) {
            prop.getAsJsonArray("comments").add(obj("commentId", String.valueOf(100 + o.id), "name", u.firstName,
                    "rating", values[0].trim(), "comments", o.comments, "reply", "", "profile_pic", u.profilePic,
                    "po_profile_pic", users.get(prop.get("owner_id").getAsInt()).profilePic, "created_at", now()));
        }
        return reply(1, "Thanks for your review!", obj("rating", p.get("rating"), "comments", o.comments));
    }

    synchronized JsonObject leaseAgreement(Map<String, String> p) {
        User u = session(p);
        Order o = ownOrder(p, u);
        if (u == null) {
            return noSession();
        }
        if (o == null) {
            return fail("Order not found");
        }
        if (p.get("signature") != null && !p.get("signature").isEmpty()) {
            o.signature = p.get("signature");
            return reply(1, "The lease agreement has been signed", new JsonArray());
        }
        JsonObject prop = properties.get(o.propertyId);
        JsonArray data = new JsonArray();
        int i = 1;
        for (JsonElement e : seed.getAsJsonArray("lease_documents")) {
            String html = e.getAsString().replace("{order_id}", orderId(o)).replace("{stalls}", String.valueOf(o.stalls))
                    .replace("{property}", str(prop, "name")).replace("{from}", o.fromDate).replace("{to}", o.toDate);
            data.add(obj("id", i++, "document", html));
        }
        return reply(1, "Lease agreement", data);
    }

    // ---------------------------------------------------------------- payments

    synchronized JsonObject addCard(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        String token = p.get("stripe_token");
        if (token == null || token.trim().isEmpty() || !usedTokens.add(token)) {
            return fail("The card token is not valid");
        }
        // The token id may carry the card as tok_<last4>_<mm>_<yyyy>_<brand>; otherwise its tail.
        String[] parts = token.split("_");
        String last4 = parts.length > 1 ? parts[1] : token.substring(Math.max(0, token.length() - 4));
        String id = "card_" + nextCard++;
        cards.put(id, obj("id", id, "user", u.id, "brand", parts.length > 4 ? parts[4] : "Card", "last4", last4,
                "exp_month", parts.length > 2 ? parts[2] : "12", "exp_year", parts.length > 3 ? parts[3] : "2030"));
        if (!defaultCards.containsKey(u.id)) {
            defaultCards.put(u.id, id);
        }
        return reply(1, "Card added", obj("id", id));
    }

    /** The user's own rows (cards, bank accounts), without the owner key. */
    private static JsonArray rowsOf(Iterable<JsonObject> rows, User u) {
        JsonArray data = new JsonArray();
        for (JsonObject c : rows) {
            if (c.get("user").getAsInt() == u.id) {
                JsonObject row = c.deepCopy();
                row.remove("user");
                data.add(row);
            }
        }
        return data;
    }

    synchronized JsonObject cards(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        JsonArray data = rowsOf(cards.values(), u);
        JsonObject r = reply(1, data.size() > 0 ? "Cards" : "No cards added", new JsonArray());
        r.add("card", obj("object", "list", "data", data));
        r.addProperty("default_card", defaultCards.containsKey(u.id) ? defaultCards.get(u.id) : "");
        return r;
    }

    private JsonObject ownCard(Map<String, String> p, User u) {
        JsonObject c = cards.get(p.get("card"));
        return c == null || c.get("user").getAsInt() != u.id ? null : c;
    }

    synchronized JsonObject deleteCard(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        if (ownCard(p, u) == null) {
            return fail("Card not found");
        }
        if (p.get("card").equals(defaultCards.get(u.id))) {
            return fail("The default card cannot be deleted");
        }
        cards.remove(p.get("card"));
        return reply(1, "Card deleted", new JsonArray());
    }

    synchronized JsonObject defaultCard(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        if (ownCard(p, u) == null) {
            return fail("Card not found");
        }
        defaultCards.put(u.id, p.get("card"));
        return reply(1, "Default card updated", new JsonArray());
    }

    synchronized JsonObject addBank(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        String publicToken = p.get("public_token");
        String account = p.get("account_id");
        if (publicToken == null || publicToken.isEmpty() || account == null || account.isEmpty()
                || !usedTokens.add(publicToken)) {
            return fail("The bank account could not be linked");
        }
        String id = "ba_" + nextBank++;
        // The public token is only checked for reuse and is never exchanged. The bank name and
        // routing number are fixed values, and last4 comes from the end of account_id.
        banks.put(id, obj("id", id, "user", u.id, "account_id", account, "bank_name", "Linked bank",
                "account_holder_name", (u.firstName + " " + u.lastName).trim(),
                "last4", account.substring(Math.max(0, account.length() - 4)), "routing_number", "110000000"));
        return reply(1, "Bank account added", obj("id", id));
    }

    synchronized JsonObject banks(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        JsonArray data = rowsOf(banks.values(), u);
        return reply(1, data.size() > 0 ? "Bank accounts" : "No bank accounts", obj("object", "list", "data", data));
    }

    synchronized JsonObject deleteBank(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        JsonObject b = banks.get(p.get("bank_id"));
        if (b == null || b.get("user").getAsInt() != u.id) {
            return fail("Bank account not found");
        }
        banks.remove(p.get("bank_id"));
        return reply(1, "Bank account deleted", new JsonArray());
    }

    synchronized JsonObject pay(Map<String, String> p) {
        User u = session(p);
        Order o = ownOrder(p, u);
        if (u == null) {
            return noSession();
        }
        if (o == null) {
            return fail("Order not found");
        }
        if (o.status != 1 && o.status != 5) {
            return fail("This order cannot be paid now");
        }
        if (due(o) == 0) {
            return fail("This order is already paid");
        }
        boolean card = "2".equals(p.get("payment_type"));
        JsonObject source = card ? cards.get(p.get("payment_id")) : banks.get(p.get("payment_id"));
        if (source == null || source.get("user").getAsInt() != u.id) {
            return fail(card ? "Please choose a card" : "Please choose a bank account");
        }
        // The paymentsSucceed flag alone decides the outcome, and the chosen card or bank row is
        // never charged. A decline leaves the order payable, with paymentStatus "3".
        if (!paymentsSucceed) {
            o.paymentStatus = "3";
            System.out.println(TAG + ": payment for " + orderId(o) + " declined");
            return fail(card ? "Your card was declined" : "Your bank account could not be charged");
        }
        o.paymentStatus = card ? "1" : "2";
        o.status = 1;
        User owner = users.get(properties.get(o.propertyId).get("owner_id").getAsInt());
        notify(u.id, owner.id, "9", "Payment for your order " + orderId(o) + " was received", o);
        return reply(1, "Payment successful", bookingRow(o));
    }

    // ---------------------------------------------------------------- messages and notifications

    private Note notify(int to, int from, String type, String message, Order o) {
        Note n = new Note();
        n.id = nextNote++;
        n.to = to;
        n.from = from;
        n.type = type;
        n.message = message;
        n.bookingId = o == null ? null : o.id;
        n.propertyId = o == null ? 0 : o.propertyId;
        n.createdAt = now();
        notes.add(n);
        return n;
    }

    private Message post(int from, int to, Integer bookingId, int propertyId, String content, String status) {
        Message m = new Message();
        m.id = nextMessage++;
        m.from = from;
        m.to = to;
        m.bookingId = bookingId;
        m.propertyId = propertyId;
        m.content = content;
        m.status = status;
        m.createdAt = now();
        messages.add(m);
        hiddenChats.remove(to + ":" + chatKey(bookingId, propertyId));
        hiddenChats.remove(from + ":" + chatKey(bookingId, propertyId));
        return m;
    }

    private static String chatKey(Integer bookingId, int propertyId) {
        return bookingId != null ? "b" + bookingId : "p" + propertyId;
    }

    private boolean inChat(Message m, Integer bookingId, int propertyId, int userId) {
        boolean same = bookingId != null ? bookingId.equals(m.bookingId) : m.bookingId == null && m.propertyId == propertyId;
        return same && (m.from == userId || m.to == userId);
    }

    private JsonObject messageRow(Message m) {
        User from = users.get(m.from);
        User to = users.get(m.to);
        return obj("id", m.id, "message_id", String.valueOf(m.id), "from_user_id", String.valueOf(m.from),
                "to_user_id", String.valueOf(m.to), "booking_id", m.bookingId == null ? "null" : String.valueOf(m.bookingId),
                "property_id", String.valueOf(m.propertyId), "status", m.status, "from_user", from.firstName,
                "to_user", to.firstName, "from_user_image", webImage(from.profilePic), "to_user_image", webImage(to.profilePic),
                "content", m.content, "created_at", m.createdAt);
    }

    /** Which chat a request names: a booking the user holds, else a property (booking null). */
    private Object[] chatOf(Map<String, String> p, User u) {
        String b = p.get("booking_id");
        if (b != null && !b.isEmpty() && !"null".equals(b)) {
            Order o = orders.get(toInt(b, -1));
            return o == null || o.userId != u.id ? null : new Object[]{o.id, o.propertyId};
        }
        int pid = toInt(p.get("property_id"), -1);
        return properties.containsKey(pid) ? new Object[]{null, pid} : null;
    }

    synchronized JsonObject postMessage(Map<String, String> p) {
        User u = userParam(p);
        if (u == null) {
            return fail("User not found");
        }
        Object[] chat = chatOf(p, u);
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (chat == null) {
            return fail("Conversation not found");
        }
        if (content.isEmpty()) {
            return fail("Please enter message");
        }
        int pid = (Integer) chat[1];
        Order o = chat[0] == null ? null : orders.get((Integer) chat[0]);
        if (o != null && (o.status == 2 || o.status == 3 || o.status == 4)) {
            return fail("This conversation is closed");
        }
        int owner = properties.get(pid).get("owner_id").getAsInt();
        Message m = post(u.id, owner, (Integer) chat[0], pid, content, "0");
        return reply(1, "Message sent", messageRow(m));
    }

    synchronized JsonObject messages(Map<String, String> p, boolean newer) {
        User u = userParam(p);
        if (u == null) {
            return fail("User not found");
        }
        Object[] chat = chatOf(p, u);
        if (chat == null) {
            return fail("Conversation not found");
        }
        Integer bookingId = (Integer) chat[0];
        int pid = (Integer) chat[1];
        int since = toInt(p.get(newer ? "new_message_id" : "old_message_id"), 0);
        JsonArray data = new JsonArray();
        int last = 0;
        for (Message m : messages) {
            if (!inChat(m, bookingId, pid, u.id)) {
                continue;
            }
            last = Math.max(last, m.id);
            if (newer ? m.id > since : since <= 0 || m.id < since) {
                data.add(messageRow(m));
                if (m.to == u.id) {
                    m.read = true;
                }
            }
        }
        JsonObject r = reply(1, data.size() > 0 ? "Messages" : "No messages", data);
        r.addProperty("new_message_id", last);
        return r;
    }

    synchronized JsonObject inbox(Map<String, String> p) {
        User u = userParam(p);
        if (u == null) {
            return fail("User not found");
        }
        Map<String, Message> latest = new LinkedHashMap<>();
        Map<String, Boolean> unread = new HashMap<>();
        for (Message m : messages) {
            if (m.from != u.id && m.to != u.id) {
                continue;
            }
            String key = chatKey(m.bookingId, m.propertyId);
            if (hiddenChats.contains(u.id + ":" + key)) {
                continue;
            }
            latest.remove(key);
            latest.put(key, m);
            if (m.to == u.id && !m.read) {
                unread.put(key, true);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Message> e : latest.entrySet()) {
            Message m = e.getValue();
            JsonObject prop = properties.get(m.propertyId);
            User owner = users.get(prop.get("owner_id").getAsInt());
            Order o = m.bookingId == null ? null : orders.get(m.bookingId);
            // The inbox row loads its image address as it comes: a whole address.
            rows.add(0, obj("name", owner.firstName, "user_id", owner.id, "image", webImage(firstImage(prop)),
                    "booking_id", o == null ? "null" : String.valueOf(o.id), "property_id", String.valueOf(m.propertyId),
                    "status", o == null ? "" : String.valueOf(o.status), "total_due", o == null ? "" : money(due(o)),
                    "property_name", str(prop, "name"), "from_date", o == null ? "" : o.fromDate,
                    "to_date", o == null ? "" : o.toDate, "order_id", o == null ? "" : orderId(o),
                    "msgid", String.valueOf(m.id), "city_name", str(cities.get(prop.get("city_id").getAsInt()), "name"),
                    "user_read_status", unread.containsKey(e.getKey()) ? "0" : "1", "message", m.content,
                    "property_description", str(prop, "description")));
        }
        int page = Math.max(1, toInt(p.get("page"), 1));
        JsonArray data = pageOf(rows, (page - 1) * PAGE_SIZE, PAGE_SIZE);
        return reply(1, data.size() > 0 ? "Inbox" : "No more data available", data);
    }

    synchronized JsonObject deleteChat(Map<String, String> p) {
        User u = userParam(p);
        if (u == null) {
            return fail("User not found");
        }
        Object[] chat = chatOf(p, u);
        if (chat == null) {
            return fail("Conversation not found");
        }
        hiddenChats.add(u.id + ":" + chatKey((Integer) chat[0], (Integer) chat[1]));
        return reply(1, "Conversation deleted", new JsonArray());
    }

    synchronized JsonObject inboxCount(Map<String, String> p) {
        User u = userParam(p);
        if (u == null) {
            return fail("User not found");
        }
        int n = 0;
        for (Message m : messages) {
            if (m.to == u.id && !m.read && !hiddenChats.contains(u.id + ":" + chatKey(m.bookingId, m.propertyId))) {
                n++;
            }
        }
        return reply(1, "Unread messages", n);
    }

    synchronized JsonObject notifications(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Note n : notes) {
            if (n.to != u.id) {
                continue;
            }
            User from = users.get(n.from);
            JsonObject prop = properties.get(n.propertyId);
            Order o = n.bookingId == null ? null : orders.get(n.bookingId);
            rows.add(0, obj("id", String.valueOf(n.id), "notification_type", n.type, "created_at", n.createdAt,
                    "from_user_id", String.valueOf(n.from), "to_user_id", n.to, "po_name", from == null ? "" : from.firstName,
                    "message", n.message, "read_status", n.read ? "1" : "0",
                    "booking_id", n.bookingId == null ? "" : String.valueOf(n.bookingId),
                    "property_id", prop == null ? "" : String.valueOf(n.propertyId),
                    "profile_pic", from == null ? "" : from.profilePic, "property_image", prop == null ? "" : firstImage(prop),
                    "status", o == null ? "" : String.valueOf(o.status)));
        }
        JsonArray data = pageOf(rows, toInt(p.get("index"), 0), Math.max(1, toInt(p.get("size"), 50)));
        return reply(1, data.size() > 0 ? "Notifications" : "No notifications", data);
    }

    synchronized JsonObject clearNotifications(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            return noSession();
        }
        Set<String> ids = new HashSet<>();
        if (p.get("notification_ids") != null) {
            for (String s : p.get("notification_ids").split(",")) {
                ids.add(s.trim());
            }
        }
        int n = 0;
        for (Note note : notes) {
            if (note.to == u.id && !note.read && (ids.isEmpty() || ids.contains(String.valueOf(note.id)))) {
                note.read = true;
                n++;
            }
        }
        return reply(1, n + " notifications marked read", new JsonArray());
    }

    synchronized JsonObject contactOwner(Map<String, String> p, boolean read) {
        int pid = toInt(p.get("property_id"), -1);
        if (!properties.containsKey(pid)) {
            return fail("Property not found");
        }
        String userId = p.get("user_id") == null ? "" : p.get("user_id");
        if (read) {
            JsonArray data = new JsonArray();
            for (JsonObject c : contacts) {
                if (str(c, "property_id").equals(String.valueOf(pid)) && !userId.isEmpty() && str(c, "user_id").equals(userId)) {
                    data.add(c.deepCopy());
                }
            }
            return reply(1, data.size() > 0 ? "You have already contacted this owner" : "No messages", data);
        }
        String message = p.get("message") == null ? "" : p.get("message").trim();
        String email = p.get("email") == null ? "" : p.get("email").trim();
        if (message.isEmpty() || !email.contains("@")) {
            return fail("Please enter your email and a message");
        }
        JsonObject c = obj("id", contacts.size() + 1, "property_id", String.valueOf(pid), "user_id", userId,
                "first_name", p.get("first_name"), "last_name", p.get("last_name"), "phone", p.get("phone"),
                "email", email, "message", message, "from_date", p.get("from_date"), "to_date", p.get("to_date"),
                "no_of_stall", p.get("no_of_stall"), "type_of_stall", p.get("type_of_stall"), "created_at", now());
        contacts.add(c);
        // The contact form is kept in memory and logged. Nothing is forwarded to the owner,
        // although the reply says it was sent.
        System.out.println(TAG + ": contact form for property " + pid + " from " + email);
        return reply(1, "Your message has been sent to the owner", c);
    }

    /** The last one-time code sent to an email (sign-up or reset), or null. */
    synchronized String codeFor(String email) {
        User u = byEmail(email);
        return u == null ? null : u.resetCode != null ? u.resetCode : u.signupCode;
    }
}
