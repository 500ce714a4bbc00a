/*
 * Stand-in for the app's own web server, which can't be had: a small HTTP server on 127.0.0.1 that
 * computes every reply from stubs/data.json and the request's parameters. Requests are routed by
 * the last segment of their path, so "/mobile/x", "//mobile/x" and "/x" all reach endpoint x.
 */
package com.alvatia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /** Computes the reply to one request: a String is sent as it is, anything else as JSON. */
    public interface Endpoint {
        Object reply(Map<String, String> query) throws Exception;
    }

    static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
    static final Gson GSON = new Gson();
    public static JsonObject data;
    private static HttpServer server;

    /** Starts the server once for this process on a free port and returns its base URL. */
    public static synchronized String start() throws Exception {
        if (server == null) {
            data = JsonParser.parseReader(new FileReader(new File("stubs/data.json"))).getAsJsonObject();
            CoreEndpoints.register(ENDPOINTS);
            ReportEndpoints.register(ENDPOINTS);
            FuelEndpoints.register(ENDPOINTS);
            GroupEndpoints.register(ENDPOINTS);
            LiveEndpoints.register(ENDPOINTS);
            NotificationEndpoints.register(ENDPOINTS);
            FmsEndpoints.register(ENDPOINTS);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Endpoint endpoint = ENDPOINTS.get(name);
        int status = 200;
        String body;
        try {
            if (endpoint == null) {
                status = 404;
                body = "no endpoint " + name;
            } else {
                Object reply = endpoint.reply(query(exchange.getRequestURI().getRawQuery()));
                body = reply instanceof String ? (String) reply : GSON.toJson(reply);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static Map<String, String> query(String raw) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    /** Epoch ms of a data time: minutes from today's local midnight (negative for earlier days). */
    public static long time(int minutes) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis() + minutes * 60000L;
    }

    public static JsonObject user(String userId) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userId").getAsString().equalsIgnoreCase(String.valueOf(userId))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject vehicle(String vehicleId) {
        for (JsonElement vehicle : data.getAsJsonArray("vehicles")) {
            if (vehicle.getAsJsonObject().get("vehicleId").getAsString().equalsIgnoreCase(String.valueOf(vehicleId))) {
                return vehicle.getAsJsonObject();
            }
        }
        return null;
    }

    /** The track samples of a vehicle whose time lies in [from, to] (epoch ms). */
    public static JsonArray samples(JsonObject vehicle, long from, long to) {
        JsonArray result = new JsonArray();
        for (JsonElement sample : vehicle.getAsJsonArray("track")) {
            long t = time(sample.getAsJsonObject().get("t").getAsInt());
            if (t >= from && t <= to) {
                result.add(sample);
            }
        }
        return result;
    }

    /**
     * The vehicle's newest sample up to now; the first one when all lie ahead. A newer fix from
     * its tracker (LiveEndpoints) moves that sample to the fix.
     */
    public static JsonObject current(JsonObject vehicle) {
        JsonArray track = vehicle.getAsJsonArray("track");
        JsonObject now = track.get(0).getAsJsonObject();
        for (JsonElement sample : track) {
            if (time(sample.getAsJsonObject().get("t").getAsInt()) <= System.currentTimeMillis()) {
                now = sample.getAsJsonObject();
            }
        }
        JsonObject fix = LiveEndpoints.fix(vehicle, now);
        return fix != null ? fix : now;
    }

    /** The name of the data's place nearest to a position. */
    public static String placeName(double lat, double lng) {
        String name = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            double d = Math.hypot(place.get("lat").getAsDouble() - lat, place.get("lng").getAsDouble() - lng);
            if (d < best) {
                best = d;
                name = place.get("name").getAsString();
            }
        }
        return name;
    }
}
