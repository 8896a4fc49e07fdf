/*
 * Stand-in for the app's backend server (the app-backend host in util/Constants, which cannot be
 * had here). A small HTTP server on this machine that answers the app's ten JSON endpoints by the
 * request's path: users and maps are kept in memory for the server's life; events, featured
 * events, deals, ads, news and members come from backend-data.json beside this file. start()
 * points the app at it through the JVM's http.proxyHost/http.proxyPort settings.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

    private static final String[][] DISTANCE_FLAGS = {{"d_5k", "5K"}, {"d_10k", "10K"}, {"d_half", "Half Marathon"},
            {"d_marathon", "Marathon"}, {"d_ultra", "Ultra"}, {"d_other", "Other"}};

    private final JSONObject data;
    private final Map<String, JSONObject> usersByEmail = new HashMap<>();
    private final Map<String, JSONObject> usersByFacebookId = new HashMap<>();
    private final Map<String, JSONObject> mapsByIndex = new HashMap<>();
    private int lastUserId;
    private int lastMapId;
    private HttpServer server;

    public BackendServer() throws IOException, JSONException {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Starts on a free port of this machine and points the app's HTTP requests at it. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        JSONObject answer;
        try {
            String text = body.toString(StandardCharsets.UTF_8.name());
            answer = answer(path.substring(path.lastIndexOf('/') + 1), new JSONObject(text.isEmpty() ? "{}" : text));
        } catch (JSONException e) {
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one request, or null for an unknown path or map; tests call it to seed and read the data. */
    public synchronized JSONObject answer(String endpoint, JSONObject request) throws JSONException {
        switch (endpoint) {
            case "JSON_UserSave.asp":
                return saveUser(request);
            case "JSON_MapSave.asp":
                return saveMap(request);
            case "JSON_UserMaps.asp":
                return userMaps(request.optString("user_id"));
            case "JSON_MapGet.asp":
                return getMap(request.optString("map_index"));
            case "JSON_EventsFetch.asp":
                return list("event_cnt", "events", events(request), "name", "city", "state", "link", "distance", "date");
            case "JSON_FeaturedFetch.asp":
                return list("event_cnt", "events", ofDomain("featured", request), "name", "location", "link", "distance", "date");
            case "JSON_DealsFetch.asp":
                return list("deal_cnt", "deals", nearestFirst(ofDomain("deals", request), request, Integer.MAX_VALUE),
                        "image", "link", "text_field_1", "text_field_2", "text_field_3");
            case "JSON_AdFetch.asp":
                return list("ad_count", "ads", nearestFirst(ofDomain("ads", request), request, request.optInt("ad_count", 1)),
                        "id", "image", "link", "duration");
            case "JSON_NewsFetch.asp":
                return list("news_count", "news", ofDomain("news", request), "news_msg", "link");
            case "JSON_MembersFetch.asp":
                return list("member_cnt", "members", ofDomain("members", request), "id", "name", "event_name", "link");
            default:
                return null;
        }
    }

    private JSONObject saveUser(JSONObject request) throws JSONException {
        String email = request.optString("email");
        String facebookId = request.optString("fb_userid", "0");
        JSONObject user;
        if ("signup".equals(request.optString("action"))) {
            if (email.isEmpty() || usersByEmail.containsKey(email)) {
                return userAnswer(null, "This email is already registered.");
            }
            user = newUser(request);
        } else if (!"0".equals(facebookId)) {
            user = usersByFacebookId.get(facebookId);
            if (user == null) {
                user = newUser(request);
                usersByFacebookId.put(facebookId, user);
            }
        } else {
            user = usersByEmail.get(email);
            if (user == null || !user.getString("password").equals(request.optString("password"))) {
                return userAnswer(null, "Invalid email or password.");
            }
        }
        return userAnswer(user, "Welcome " + user.getString("f_name").trim());
    }

    private JSONObject newUser(JSONObject request) throws JSONException {
        JSONObject user = new JSONObject(request.toString()).put("userId", String.valueOf(++lastUserId));
        usersByEmail.putIfAbsent(user.optString("email"), user);
        return user;
    }

    private static JSONObject userAnswer(JSONObject user, String message) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("success", user == null ? "0" : "1");
        response.put("userId", user == null ? "0" : user.getString("userId"));
        response.put("message", message);
        return new JSONObject().put("response", response);
    }

    private JSONObject saveMap(JSONObject request) throws JSONException {
        JSONObject map;
        if (request.optBoolean("append")) {
            map = mapsByIndex.get(request.optString("map_index"));
            if (map == null) {
                return null;
            }
        } else {
            map = new JSONObject();
            map.put("map_id", ++lastMapId);
            map.put("map_index", String.format(Locale.US, "%08x", (lastMapId * 2654435761L) & 0xffffffffL));
            map.put("owner_id", request.optString("owner_id"));
            map.put("map_name", request.optString("map_name"));
            map.put("map_type", request.optInt("map_type"));
            map.put("map_create_date", gmt().format(new Date()));
            map.put("start_lat", request.getDouble("start_lat"));
            map.put("start_lng", request.getDouble("start_lng"));
            map.put("markers", new JSONArray());
            mapsByIndex.put(map.getString("map_index"), map);
        }
        JSONArray markers = request.optJSONArray("markers");
        for (int i = 0; markers != null && i < markers.length(); i++) {
            map.getJSONArray("markers").put(markers.getJSONObject(i));
        }
        map.put("map_distance", request.optDouble("distance", 0));
        map.put("seconds", request.optInt("seconds"));
        map.put("finish_lat", request.getDouble("finish_lat"));
        map.put("finish_lng", request.getDouble("finish_lng"));
        return new JSONObject().put("map_index", map.getString("map_index"));
    }

    private JSONObject userMaps(String userId) throws JSONException {
        List<JSONObject> maps = new ArrayList<>();
        for (JSONObject map : mapsByIndex.values()) {
            if (map.getString("owner_id").equals(userId)) {
                maps.add(map);
            }
        }
        maps.sort(Comparator.comparingInt(map -> map.optInt("map_id")));
        return list("map_cnt", "maps", maps, "map_id", "map_index", "map_name", "map_distance", "seconds", "map_create_date", "map_type");
    }

    private JSONObject getMap(String mapIndex) throws JSONException {
        JSONObject map = mapsByIndex.get(mapIndex);
        if (map == null) {
            return null;
        }
        JSONObject answer = pick(map, "start_lat", "start_lng", "finish_lat", "finish_lng");
        JSONArray markers = new JSONArray();
        for (int i = 0; i < map.getJSONArray("markers").length(); i++) {
            markers.put(pick(map.getJSONArray("markers").getJSONObject(i), "lat", "lng"));
        }
        return answer.put("markers", markers);
    }

    /** The domain's events within radius miles, in the date range and distance kinds asked for, by date or by distance. */
    private List<JSONObject> events(JSONObject request) throws JSONException {
        double radius = request.optDouble("radius", Double.MAX_VALUE);
        Date start = parseDate(request.optString("sdate"));
        Date end = parseDate(request.optString("edate"));
        List<String> kinds = new ArrayList<>();
        for (String[] flag : DISTANCE_FLAGS) {
            if ("1".equals(request.optString(flag[0]))) {
                kinds.add(flag[1]);
            }
        }
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject event : ofDomain("events", request)) {
            Date date = parseDate(event.getString("date"));
            if (miles(event, request) <= radius && kinds.contains(event.getString("distance"))
                    && (start == null || !date.before(start)) && (end == null || !date.after(end))) {
                events.add(event);
            }
        }
        if ("1".equals(request.optString("order"))) {
            events.sort(Comparator.comparing(event -> parseDate(event.optString("date"))));
            return events;
        }
        return nearestFirst(events, request, Integer.MAX_VALUE);
    }

    private List<JSONObject> ofDomain(String kind, JSONObject request) throws JSONException {
        List<JSONObject> entries = new ArrayList<>();
        JSONArray all = data.getJSONArray(kind);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("domain_id") == request.optInt("domain_id")) {
                entries.add(all.getJSONObject(i));
            }
        }
        return entries;
    }

    private static List<JSONObject> nearestFirst(List<JSONObject> entries, JSONObject request, int most) {
        List<JSONObject> sorted = new ArrayList<>(entries);
        sorted.sort(Comparator.comparingDouble(entry -> miles(entry, request)));
        return sorted.subList(0, Math.min(most, sorted.size()));
    }

    /** Great-circle miles between an entry's lat/lng and the request's. */
    private static double miles(JSONObject entry, JSONObject request) {
        double lat1 = Math.toRadians(entry.optDouble("lat")), lat2 = Math.toRadians(request.optDouble("lat"));
        double dLat = lat2 - lat1, dLng = Math.toRadians(request.optDouble("lng") - entry.optDouble("lng"));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
    }

    private static JSONObject list(String countKey, String listKey, List<JSONObject> entries, String... keys) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject entry : entries) {
            array.put(pick(entry, keys));
        }
        return new JSONObject().put(countKey, array.length()).put(listKey, array);
    }

    private static JSONObject pick(JSONObject entry, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            picked.put(key, entry.get(key));
        }
        return picked;
    }

    private static Date parseDate(String date) {
        try {
            return date.isEmpty() ? null : new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static SimpleDateFormat gmt() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
}
