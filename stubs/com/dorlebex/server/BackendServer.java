/*
 * Stand-in for the app's backend (leaderboard, uid, weather, feedback, sport and GPS uploads, the
 * A-GPS file gps.dat, avatars) and for HeWeather's city search (/find); its main also starts the
 * Strava stand-in (StravaUploadServer) on the next port.
 * A local HTTP server: it starts empty, keeps its state in memory and computes its answers from it;
 * the cities and their forecasts come from cities.json beside this file.
 */
package com.dorlebex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {
    static class User {
        int uid;
        String device, rankName, sex = "1", city = "", headUrl = "";
    }

    static class Msg {
        int src, dst;
        String type;
        long time;
        boolean delivered;
    }

    private final List<User> users = new ArrayList<>();
    private final Set<String> follows = new LinkedHashSet<>();    // "src>dst"
    private final Set<String> reactions = new LinkedHashSet<>();  // "src>dst@date#type"
    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, int[]> daily = new HashMap<>();     // "uid@yyyyMMdd" -> steps, distance, calorie
    private final List<String> uploads = new ArrayList<>();       // feedback, sport and GPS uploads as sent
    private final JsonArray cities;
    private HttpServer server;

    public BackendServer() throws IOException {
        String file = System.getProperty("hitfit.server.cities", "stubs/com/dorlebex/server/cities.json");
        cities = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/hitfit_v2/index.php/Api/api");
        System.out.println("Strava stand-in on http://127.0.0.1:" + new StravaUploadServer().start(port + 1));
    }

    /** Listens on localhost (port 0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = form(ex);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/avatars/")) {
                byte[] png = avatar(path.substring(9).replace(".png", ""));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else if (path.equals("/gps.dat")) {
                send(ex, 200, "application/octet-stream", gpsData());
            } else if (path.endsWith("/find")) {
                sendJson(ex, search(form.get("location"), form.get("number")));
            } else if (form.containsKey("method")) {
                JsonObject req = new JsonParser().parse(form.getOrDefault("content", "{}")).getAsJsonObject();
                JsonObject res;
                synchronized (this) {
                    res = api(form.get("method"), req, base);
                }
                if (res == null) {
                    send(ex, 404, "text/plain", ("unknown method " + form.get("method")).getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(ex, res);
                }
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject api(String method, JsonObject req, String base) {
        User me = req.has("UserID") ? byId(req.get("UserID").getAsInt()) : null;
        switch (method) {
            case "user_info": {
                User u = byDevice(str(req, "Device"), true);
                if (req.has("City")) u.city = str(req, "City");
                if (req.has("Sex")) u.sex = str(req, "Sex");
                if (req.has("Head_url")) u.headUrl = str(req, "Head_url");
                return code(0, String.valueOf(u.uid));
            }
            case "hitfit_uid":
            case "hitfit_uidcheck": {
                JsonObject o = new JsonObject();
                o.addProperty("Uid", String.valueOf(byDevice(str(req, "Device"), true).uid));
                return o;
            }
            case "rank_name_req": {
                User u = byDevice(str(req, "Device"), false);
                return u != null && u.rankName != null ? code(1, u.rankName) : code(0, "");
            }
            case "register_rank": {
                String name = str(req, "Rank_name");
                User owner = byName(name);
                if (me == null || (owner != null && owner != me)) {
                    return code(1, null);
                }
                me.rankName = name;
                JsonObject o = code(0, null);
                o.add("data", userJson(me, base));
                return o;
            }
            case "rank_name_remove": {
                User owner = byName(str(req, "Rank_name"));
                if (owner != null) owner.rankName = null;
                return code(0, null);
            }
            case "rand_friend": {
                List<User> pool = new ArrayList<>();
                for (User u : users) {
                    if (u != me && u.rankName != null) pool.add(u);
                }
                Collections.shuffle(pool);
                String city = req.has("city") ? str(req, "city") : "";
                pool.sort((a, b) -> Boolean.compare(!city.equals(a.city), !city.equals(b.city)));
                JsonArray arr = new JsonArray();
                for (User u : pool.subList(0, Math.min(10, pool.size()))) arr.add(userJson(u, base));
                return list(arr);
            }
            case "friend_req": {
                User u = req.has("UserID") ? me : byName(str(req, "Rank_name"));
                if (u == null) return code(1, null);
                JsonObject o = code(0, null);
                o.add("data", userJson(u, base));
                return o;
            }
            case "like": {
                User target = req.has("TargetID") ? byId(req.get("TargetID").getAsInt()) : null;
                if (me == null || target == null) return code(1, null);
                String type = str(req, "Type");
                String pair = me.uid + ">" + target.uid;
                if (type.equals("1") && follows.add(pair) || type.equals("4") && follows.remove(pair)
                        || (type.equals("2") || type.equals("3")) && reactions.add(pair + "@" + str(req, "Date") + "#" + type)) {
                    Msg m = new Msg();
                    m.src = me.uid;
                    m.dst = target.uid;
                    m.type = type;
                    m.time = System.currentTimeMillis() / 1000;
                    messages.add(m);
                }
                return code(0, null);
            }
            case "data_update": {
                if (me == null) return code(1, null);
                daily.put(me.uid + "@" + str(req, "Date"), new int[]{
                        req.has("Steps") ? req.get("Steps").getAsInt() : 0,
                        req.has("Distance") ? req.get("Distance").getAsInt() : 0,
                        req.has("Calorie") ? req.get("Calorie").getAsInt() : 0});
                return code(0, null);
            }
            case "rank_data": {
                String date = str(req, "Date");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement id : req.getAsJsonArray("List")) {
                    User u = byId(id.getAsInt());
                    if (u == null) continue;
                    JsonObject o = userJson(u, base);
                    o.addProperty("Steps", String.valueOf(steps(u.uid, date)));
                    o.addProperty("up", String.valueOf(countReactions(u.uid, date, "2")));
                    o.addProperty("down", String.valueOf(countReactions(u.uid, date, "3")));
                    rows.add(o);
                }
                rows.sort((a, b) -> Integer.compare(b.get("Steps").getAsInt(), a.get("Steps").getAsInt()));
                JsonArray arr = new JsonArray();
                rows.forEach(arr::add);
                return list(arr);
            }
            case "friend_step": {
                if (me == null) return code(1, null);
                JsonArray arr = new JsonArray();
                Calendar c = Calendar.getInstance();
                for (int i = 0; i < 7; i++) {
                    String date = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
                    JsonObject o = new JsonObject();
                    o.addProperty("Date", date);
                    o.addProperty("Steps", String.valueOf(steps(me.uid, date)));
                    arr.add(o);
                    c.add(Calendar.DAY_OF_MONTH, -1);
                }
                return list(arr);
            }
            case "message": {
                if (me == null) return code(1, null);
                JsonArray arr = new JsonArray();
                for (Msg m : messages) {
                    if (m.dst != me.uid || m.delivered) continue;
                    m.delivered = true;
                    JsonObject o = new JsonObject();
                    o.addProperty("SrcID", String.valueOf(m.src));
                    o.addProperty("Type", m.type);
                    o.addProperty("Time", m.time);
                    arr.add(o);
                }
                return list(arr);
            }
            case "data_restore": {
                if (me == null) return code(1, null);
                JsonArray follow = new JsonArray();
                JsonArray fans = new JsonArray();
                for (String f : follows) {
                    String[] p = f.split(">");
                    if (p[0].equals(String.valueOf(me.uid))) follow.add(Integer.parseInt(p[1]));
                    if (p[1].equals(String.valueOf(me.uid))) fans.add(Integer.parseInt(p[0]));
                }
                JsonObject data = new JsonObject();
                data.add("follow", follow);
                data.add("fans", fans);
                data.add("user", userJson(me, base));
                JsonObject o = new JsonObject();
                o.addProperty("code", "0");
                o.add("data", data);
                return o;
            }
            case "hitfit_weather_unauth":
                return weather(str(req, "City"));
            case "hitfit_feedback_unauth":
            case "sport_upload":
            case "gps_upload":
                uploads.add(method + " " + req);
                return code(0, null);
            default:
                return null;
        }
    }

    private User byId(int uid) {
        for (User u : users) {
            if (u.uid == uid) return u;
        }
        return null;
    }

    private User byName(String name) {
        for (User u : users) {
            if (u.rankName != null && u.rankName.equalsIgnoreCase(name)) return u;
        }
        return null;
    }

    private User byDevice(String device, boolean create) {
        for (User u : users) {
            if (u.device.equals(device)) return u;
        }
        if (!create) return null;
        User u = new User();
        u.uid = users.size() + 1;
        u.device = device;
        users.add(u);
        return u;
    }

    private int steps(int uid, String date) {
        int[] d = daily.get(uid + "@" + date);
        return d == null ? 0 : d[0];
    }

    private int countReactions(int uid, String date, String type) {
        int n = 0;
        for (String r : reactions) {
            if (r.contains(">" + uid + "@" + date + "#" + type)) n++;
        }
        return n;
    }

    private JsonObject userJson(User u, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("UserID", String.valueOf(u.uid));
        o.addProperty("Rank_name", u.rankName == null ? "" : u.rankName);
        o.addProperty("Sex", u.sex);
        o.addProperty("Head_url", u.headUrl.isEmpty() ? base + "/avatars/" + u.uid + ".png" : u.headUrl);
        return o;
    }

    private static JsonObject code(int code, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (data != null) o.addProperty("data", data);
        return o;
    }

    private static JsonObject list(JsonArray arr) {
        JsonObject o = code(0, null);
        o.add("data", arr);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** HeWeather's city search: the cities nearest to "lon,lat", or those named like the text. */
    JsonObject search(String location, String number) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : cities) hits.add(e.getAsJsonObject());
        String[] p = location == null ? new String[0] : location.split(",");
        try {
            double lon = Double.parseDouble(p[0].trim());
            double lat = Double.parseDouble(p[1].trim());
            hits.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
        } catch (RuntimeException notCoordinates) {
            hits.removeIf(c -> location == null || !(str(c, "location").equalsIgnoreCase(location) || str(c, "cid").equalsIgnoreCase(location)));
        }
        int n = number == null ? 10 : Integer.parseInt(number);
        JsonArray basic = new JsonArray();
        for (JsonObject c : hits.subList(0, Math.min(n, hits.size()))) {
            JsonObject b = basicJson(c);
            b.addProperty("type", "city");
            basic.add(b);
        }
        JsonObject one = new JsonObject();
        one.addProperty("status", basic.size() > 0 ? "ok" : "unknown location");
        if (basic.size() > 0) one.add("basic", basic);
        JsonArray all = new JsonArray();
        all.add(one);
        JsonObject o = new JsonObject();
        o.add("HeWeather6", all);
        return o;
    }

    private static double distance(JsonObject c, double lat, double lon) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(c.get("lat").getAsDouble());
        double dl = Math.toRadians(c.get("lon").getAsDouble() - lon);
        return Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
    }

    private static JsonObject basicJson(JsonObject c) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"cid", "location", "cnty", "lat", "lon", "tz"}) b.addProperty(k, str(c, k));
        return b;
    }

    /** The forecast of one city: today and the following days from the data file. */
    JsonObject weather(String cid) {
        for (JsonElement e : cities) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "cid").equals(cid)) continue;
            JsonObject o = new JsonObject();
            o.add("basic", basicJson(c));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date now = new Date();
            JsonObject update = new JsonObject();
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            update.addProperty("utc", f.format(now));
            f.setTimeZone(TimeZone.getTimeZone("GMT" + (str(c, "tz").startsWith("-") ? "" : "+") + str(c, "tz").replace(".00", ":00")));
            update.addProperty("loc", f.format(now));
            o.add("update", update);
            JsonObject elevation = new JsonObject();
            JsonObject at = new JsonObject();
            at.addProperty("lat", c.get("lat").getAsDouble());
            at.addProperty("lng", c.get("lon").getAsDouble());
            elevation.addProperty("elevation", c.get("elevation").getAsInt());
            elevation.add("location", at);
            elevation.addProperty("resolution", 30);
            JsonArray el = new JsonArray();
            el.add(elevation);
            o.add("elevation", el);
            JsonArray days = new JsonArray();
            Calendar cal = Calendar.getInstance();
            // Each day is the data file's entry as stored, with only its date set (today first,
            // then one day later per entry), so every request returns the same forecast; HeWeather
            // serves a live one.
            for (JsonElement d : c.getAsJsonArray("forecast")) {
                JsonObject day = d.getAsJsonObject().deepCopy();
                day.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
                cal.add(Calendar.DAY_OF_MONTH, 1);
                days.add(day);
            }
            o.add("daily_forecast", days);
            return o;
        }
        return code(1, null);
    }

    /** A-GPS data for the next 72 hours: per hour its index since 1980-01-06 and 12 bytes derived from it. */
    static byte[] gpsData() {
        long hour = (System.currentTimeMillis() / 1000 - 315964800L) / 3600;
        byte[] out = new byte[72 * 16];
        for (int i = 0; i < 72; i++) {
            long h = hour + i;
            for (int k = 0; k < 4; k++) out[i * 16 + k] = (byte) (h >> (24 - 8 * k));
            byte[] body = new byte[12];
            new Random(h).nextBytes(body);
            System.arraycopy(body, 0, out, i * 16 + 4, 12);
        }
        return out;
    }

    private byte[] avatar(String id) throws IOException {
        User u;
        synchronized (this) {
            u = byId(Integer.parseInt(id));
        }
        if (u == null) return null;
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((u.uid * 0.13f) % 1f, 0.5f, 0.9f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) img.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The query's and the url-encoded body's fields. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        return form;
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
