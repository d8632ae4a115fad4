/*
 * Stand-in for Strava's sign-in (OAuth: GET /oauth/mobile/authorize, POST /oauth/token and
 * /oauth/deauthorize) and upload API (POST /api/v3/uploads, GET /api/v3/uploads/{id}), which
 * ExerciseRecord, ServerRequestUtil and UploadRest reach. A local HTTP server: its authorize page
 * approves at once, redirecting with a new code; it issues a token for that code and client, takes
 * only tokens it issued and has not revoked, reads the multipart upload, keeps it in memory and
 * processes it when its status is asked for.
 */
package com.dorlebex.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StravaUploadServer {
    private final List<Map<String, String>> uploads = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>(); // code -> client_id
    private final Set<String> tokens = new HashSet<>();
    private int activities;
    private HttpServer server;

    /** Listens on localhost (port 0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v3/uploads", this::handle);
        server.createContext("/oauth", this::oauth);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The parts of every upload received, in order (the file under "file"). */
    public synchronized List<Map<String, String>> uploads() {
        return new ArrayList<>(uploads);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Tokens here stay valid until deauthorized, unlike Strava, whose access tokens expire
        // after a few hours and must be refreshed.
        if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
            JsonObject o = new JsonObject();
            o.addProperty("message", "Authorization Error");
            send(ex, 401, o);
            return;
        }
        String[] path = ex.getRequestURI().getPath().split("/");
        if ("POST".equals(ex.getRequestMethod())) {
            Map<String, String> upload = parts(ex);
            String type = upload.get("data_type");
            // Only gpx content is inspected, for a trkpt tag, and a file sent twice is accepted
            // again; Strava parses fit and tcx files too and reports a duplicate as an error.
            if (!upload.containsKey("file") || type == null || !type.matches("(fit|tcx|gpx)(\\.gz)?")) {
                upload.put("error", "Improperly formatted data.");
            } else if (type.startsWith("gpx") && !upload.get("file").contains("<trkpt")) {
                upload.put("error", "The file has no track points.");
            }
            uploads.add(upload);
            send(ex, 201, status(uploads.size(), upload));
        } else if (path.length == 5 && path[4].matches("\\d+") && Integer.parseInt(path[4]) <= uploads.size()
                && Integer.parseInt(path[4]) > 0) {
            Map<String, String> upload = uploads.get(Integer.parseInt(path[4]) - 1);
            if (!upload.containsKey("error") && !upload.containsKey("activity_id")) {
                upload.put("activity_id", String.valueOf(++activities));
            }
            send(ex, 200, status(Integer.parseInt(path[4]), upload));
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("message", "Record Not Found");
            send(ex, 404, o);
        }
    }

    private synchronized void oauth(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = BackendServer.form(ex);
        JsonObject o = new JsonObject();
        if (path.endsWith("/authorize") && form.containsKey("redirect_uri")) {
            String code = UUID.randomUUID().toString();
            codes.put(code, form.get("client_id"));
            ex.getResponseHeaders().set("Location", form.get("redirect_uri") + "?code=" + code);
            ex.sendResponseHeaders(302, -1);
            ex.close();
        } else if (path.endsWith("/token") && form.containsKey("client_id") && form.get("client_id").equals(codes.remove(form.get("code")))) {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            o.addProperty("access_token", token);
            send(ex, 200, o);
        } else if (path.endsWith("/deauthorize") && tokens.remove(form.get("access_token"))) {
            o.addProperty("access_token", form.get("access_token"));
            send(ex, 200, o);
        } else {
            o.addProperty("message", "Bad Request");
            send(ex, 400, o);
        }
    }

    private static JsonObject status(int id, Map<String, String> upload) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("external_id", upload.get("external_id"));
        o.addProperty("error", upload.get("error"));
        o.addProperty("status", upload.containsKey("error") ? "There was an error processing your activity."
                : upload.containsKey("activity_id") ? "Your activity is ready." : "Your activity is still being processed.");
        o.addProperty("activity_id", upload.containsKey("activity_id") ? Long.valueOf(upload.get("activity_id")) : null);
        return o;
    }

    private static Map<String, String> parts(HttpExchange ex) throws IOException {
        Map<String, String> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!b.find()) {
            return parts;
        }
        for (String part : new String(BackendServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(part);
            if (split > 0 && name.find() && name.start() < split) {
                String value = part.substring(split + 4);
                parts.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return parts;
    }

    private static void send(HttpExchange ex, int code, JsonObject o) throws IOException {
        BackendServer.send(ex, code, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
    }
}
