package com.alvatia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's endpoints for the live vehicle positions, and its tracker port (setting
 * stub.tcp.port, 9965 as the app's TcpClient uses): each 42-byte frame a phone sends there becomes
 * the newest position of the vehicle whose imei the frame names.
 */
public class LiveEndpoints {

    /** The newest fix of each device by IMEI: latitude, longitude, epoch ms. */
    static final Map<String, double[]> FIXES = new ConcurrentHashMap<>();

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("getNearestVehicle", LiveEndpoints::nearestVehicles);
        endpoints.put("getSelectedVehicleLocation", query -> CoreEndpoints.vehicleData(StubServer.vehicle(query.get("vehicleId"))));
        listen(Integer.getInteger("stub.tcp.port", 9965));
    }

    /** The group's vehicles within kms of the selected vehicle, nearest first, the selected one too. */
    static Object nearestVehicles(Map<String, String> query) {
        JsonObject here = StubServer.current(StubServer.vehicle(query.get("vehicleId")));
        double kms = Double.parseDouble(query.get("kms").trim());
        List<Map<String, Object>> nearby = new ArrayList<>();
        for (JsonElement element : StubServer.data.getAsJsonArray("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            if (!vehicle.get("group").getAsString().equalsIgnoreCase(query.get("groupId"))) {
                continue;
            }
            JsonObject now = StubServer.current(vehicle);
            double distance = distance(here.get("lat").getAsDouble(), here.get("lng").getAsDouble(), now.get("lat").getAsDouble(), now.get("lng").getAsDouble());
            if (distance <= kms) {
                Map<String, Object> entry = new HashMap<>();
                entry.put("vehicleId", vehicle.get("vehicleId").getAsString());
                entry.put("shortName", vehicle.get("shortName").getAsString());
                entry.put("latitude", now.get("lat").getAsDouble());
                entry.put("longitude", now.get("lng").getAsDouble());
                entry.put("distance", distance);
                entry.put("address", StubServer.placeName(now.get("lat").getAsDouble(), now.get("lng").getAsDouble()));
                nearby.add(entry);
            }
        }
        nearby.sort(Comparator.comparingDouble(entry -> (Double) entry.get("distance")));
        return nearby;
    }

    /** Great-circle distance in km. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The sample now moved to the vehicle's newest tracker fix, when that fix is newer; else null. */
    static JsonObject fix(JsonObject vehicle, JsonObject now) {
        double[] fix = FIXES.get(vehicle.get("imei").getAsString());
        if (fix == null || fix[2] < StubServer.time(now.get("t").getAsInt())) {
            return null;
        }
        JsonObject sample = now.deepCopy();
        sample.addProperty("t", (int) Math.floor((fix[2] - StubServer.time(0)) / 60000));
        sample.addProperty("lat", fix[0]);
        sample.addProperty("lng", fix[1]);
        return sample;
    }

    /** Forgets every tracker fix, so the data's own samples are the positions again. */
    public static void forgetFixes() {
        FIXES.clear();
    }

    private static void listen(int port) {
        try {
            ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            Thread acceptor = new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = server.accept();
                        Thread reader = new Thread(() -> read(socket));
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            acceptor.setDaemon(true);
            acceptor.start();
        } catch (IOException e) {
            System.err.println("stand-in tracker port " + port + ": " + e);
        }
    }

    private static void read(Socket socket) {
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            byte[] frame = new byte[42];
            while (true) {
                in.readFully(frame);
                store(frame);
            }
        } catch (IOException e) {
            // the phone closed the connection
        }
    }

    /**
     * Decodes a frame: bytes 5-12 the IMEI as 16 digits, 16-21 the phone's local date and time
     * (YY MM DD hh mm ss), 22-25 and 26-29 |latitude| and |longitude| as minutes x 30000. A phone
     * without an IMEI sends all zeros, which name no device.
     */
    static void store(byte[] frame) {
        if (frame[0] != 0x68) {
            return;
        }
        StringBuilder imei = new StringBuilder();
        for (int i = 5; i <= 12; i++) {
            imei.append(String.format("%02x", frame[i]));
        }
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(2000 + frame[16], frame[17] - 1, frame[18], frame[19], frame[20], frame[21]);
        double lat = ByteBuffer.wrap(frame, 22, 4).getInt() / 30000.0 / 60;
        double lng = ByteBuffer.wrap(frame, 26, 4).getInt() / 30000.0 / 60;
        FIXES.put(imei.toString().replaceFirst("^0+", ""), new double[]{lat, lng, time.getTimeInMillis()});
    }
}
