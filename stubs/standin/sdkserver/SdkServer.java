/*
 * Stand-in for the bug-reporting SDK's server (it can't be had): a small working replacement on the
 * JDK's HTTP server that keeps its state in memory. It answers, under /api/sdk/v3, the bug reports,
 * the feature requests (list, vote, timeline, submit) and the surveys (list, responses) the SDK
 * sends. It starts from seed.json beside this file.
 */
package standin.sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkServer {
    public static final String PATH = "/api/sdk/v3";
    public static final int PAGE_SIZE = 10;
    private static final long DAY = 86400000L;
    private static final long TRENDING_DAYS = 30;
    private static final Pattern FR_ITEM = Pattern.compile("/feature_reqs/(\\d+)/(like|timeline)");
    private static final Pattern SURVEY_RESPONSES = Pattern.compile("/surveys/(\\d+)/responses");

    /** The server last made; its bug reports and survey responses are what the statics give. */
    private static SdkServer last;

    private final List<JsonObject> bugs = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<JsonObject> surveyResponses = Collections.synchronizedList(new ArrayList<JsonObject>());

    private final Map<Long, JsonObject> featureRequests = new LinkedHashMap<>();
    private final Map<Long, JsonArray> timelines = new HashMap<>();
    private final List<JsonObject> surveys = new ArrayList<>();
    private long nextId = 1000;
    private HttpServer server;

    /** The bug reports that arrived at the last server made, oldest first. */
    public static List<JsonObject> getBugs() {
        return last.bugs;
    }

    /** The survey responses that arrived at the last server made, oldest first. */
    public static List<JsonObject> getSurveyResponses() {
        return last.surveyResponses;
    }

    /** A feature request as the server has it now, or null. */
    public synchronized JsonObject getFeatureRequest(long id) {
        return featureRequests.get(id);
    }

    /** The feature requests whose title is the one given (e.g. one just submitted). */
    public synchronized List<JsonObject> findFeatureRequests(String title) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject fr : featureRequests.values()) {
            if (fr.get("title").getAsString().equals(title)) found.add(fr);
        }
        return found;
    }

    public SdkServer() {
        loadSeed();
        last = this;
    }

    private void loadSeed() {
        InputStream in = SdkServer.class.getResourceAsStream("seed.json");
        JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("feature_requests")) {
            JsonObject fr = e.getAsJsonObject();
            // seed dates are given as days ago so that trending keeps its meaning on any day
            fr.addProperty("date", now - fr.remove("days_ago").getAsLong() * DAY);
            JsonArray comments = fr.has("comments") ? fr.remove("comments").getAsJsonArray() : new JsonArray();
            for (JsonElement c : comments) {
                JsonObject comment = c.getAsJsonObject();
                comment.addProperty("id", nextId++);
                comment.addProperty("date", now - comment.remove("days_ago").getAsLong() * DAY);
            }
            fr.addProperty("comments_count", comments.size());
            fr.addProperty("liked", false);
            featureRequests.put(fr.get("id").getAsLong(), fr);
            timelines.put(fr.get("id").getAsLong(), comments);
        }
        for (JsonElement e : seed.getAsJsonArray("surveys")) {
            surveys.add(e.getAsJsonObject());
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH + "/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (RuntimeException e) {
                    JsonObject error = new JsonObject();
                    error.addProperty("error", String.valueOf(e.getMessage()));
                    reply(exchange, 400, error);
                }
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts on a free port and points the SDK at it (system property instabug.api.url). */
    public static SdkServer startForSdk() throws IOException {
        SdkServer sdkServer = new SdkServer();
        sdkServer.start(0);
        System.setProperty("instabug.api.url", sdkServer.baseUrl());
        return sdkServer;
    }

    public static void main(String[] args) throws IOException {
        SdkServer sdkServer = new SdkServer();
        sdkServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("SDK server at " + sdkServer.baseUrl());
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Matcher item = FR_ITEM.matcher(path);
        Matcher responses = SURVEY_RESPONSES.matcher(path);
        if (path.equals("/bugs") && method.equals("POST")) {
            JsonObject bug = readBody(exchange);
            bug.addProperty("id", nextId++);
            bugs.add(bug);
            System.out.println("SDK server: bug report " + bug.get("id") + " received");
            reply(exchange, 200, idOf(bug));
        } else if (path.equals("/feature_reqs") && method.equals("GET")) {
            reply(exchange, 200, listFeatureRequests(query));
        } else if (path.equals("/feature_reqs") && method.equals("POST")) {
            reply(exchange, 200, addFeatureRequest(readBody(exchange)));
        } else if (item.matches() && featureRequests.containsKey(Long.parseLong(item.group(1)))) {
            JsonObject fr = featureRequests.get(Long.parseLong(item.group(1)));
            if (item.group(2).equals("timeline") && method.equals("GET")) {
                JsonObject timeline = new JsonObject();
                timeline.add("id", fr.get("id"));
                timeline.add("timeline", timelines.get(fr.get("id").getAsLong()));
                reply(exchange, 200, timeline);
            } else if (item.group(2).equals("like") && (method.equals("POST") || method.equals("DELETE"))) {
                boolean like = method.equals("POST");
                // one user per SDK: a second vote or unvote changes nothing
                if (fr.get("liked").getAsBoolean() != like) {
                    fr.addProperty("liked", like);
                    fr.addProperty("likes_count", fr.get("likes_count").getAsInt() + (like ? 1 : -1));
                }
                reply(exchange, 200, fr);
            } else {
                reply(exchange, 405, new JsonObject());
            }
        } else if (path.equals("/surveys") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject survey : surveys) {
                if (!survey.has("responded_at")) {
                    list.add(survey);
                }
            }
            JsonObject body = new JsonObject();
            body.add("surveys", list);
            reply(exchange, 200, body);
        } else if (responses.matches() && method.equals("POST") && findSurvey(Long.parseLong(responses.group(1))) != null) {
            JsonObject response = readBody(exchange);
            response.addProperty("survey_id", Long.parseLong(responses.group(1)));
            surveyResponses.add(response);
            JsonObject survey = findSurvey(Long.parseLong(responses.group(1)));
            survey.addProperty("responded_at", response.has("responded_at") ? response.get("responded_at").getAsLong() : System.currentTimeMillis());
            JsonObject body = new JsonObject();
            body.addProperty("survey_id", survey.get("id").getAsLong());
            reply(exchange, 200, body);
        } else {
            reply(exchange, 404, new JsonObject());
        }
    }

    private JsonObject listFeatureRequests(Map<String, String> query) {
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        boolean byVotes = !"recently_updated".equals(query.get("sort_by"));
        boolean trending = "true".equals(query.get("trending"));
        boolean completedOnly = "true".equals(query.get("completed"));
        long since = System.currentTimeMillis() - TRENDING_DAYS * DAY;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject fr : featureRequests.values()) {
            if (completedOnly && !fr.get("status").getAsString().equals("completed")) continue;
            // trending: the requests that moved in the last 30 days
            if (trending && fr.get("date").getAsLong() < since) continue;
            list.add(fr);
        }
        Collections.sort(list, byVotes ? new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(b.get("likes_count").getAsInt(), a.get("likes_count").getAsInt());
            }
        } : new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong());
            }
        });
        JsonArray items = new JsonArray();
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        for (int i = from; i < Math.min(list.size(), from + PAGE_SIZE); i++) {
            items.add(list.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("feature_requests", items);
        body.addProperty("has_next_page", from + PAGE_SIZE < list.size());
        return body;
    }

    private JsonObject addFeatureRequest(JsonObject body) {
        if (!body.has("title") || body.get("title").getAsString().trim().isEmpty()) {
            throw new IllegalArgumentException("title is required");
        }
        JsonObject fr = new JsonObject();
        fr.addProperty("id", nextId++);
        fr.add("title", body.get("title"));
        fr.add("description", body.has("description") ? body.get("description") : null);
        fr.addProperty("status", "open");
        fr.addProperty("likes_count", 1);
        fr.addProperty("liked", true);
        fr.addProperty("comments_count", 0);
        fr.addProperty("date", System.currentTimeMillis());
        fr.add("name", body.get("name"));
        fr.add("email", body.get("email"));
        featureRequests.put(fr.get("id").getAsLong(), fr);
        timelines.put(fr.get("id").getAsLong(), new JsonArray());
        return fr;
    }

    private JsonObject findSurvey(long id) {
        for (JsonObject survey : surveys) {
            if (survey.get("id").getAsLong() == id) return survey;
        }
        return null;
    }

    private static JsonObject idOf(JsonObject object) {
        JsonObject id = new JsonObject();
        id.add("id", object.get("id"));
        return id;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        return text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
