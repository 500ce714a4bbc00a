package com.alvatia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The server stand-in's endpoints for logging in and listing vehicles. */
class CoreEndpoints {

    /** A licence is due for renewal from this many days before it expires. */
    static final int RENEWAL_DAYS = 30;

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("getVehicleLocations", CoreEndpoints::vehicleLocations);
        endpoints.put("geocode", query -> {
            String[] latLng = query.get("latlng").split(",");
            Map<String, Object> result = new HashMap<>();
            result.put("formatted_address", StubServer.placeName(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
            Map<String, Object> reply = new HashMap<>();
            reply.put("results", new Object[]{result});
            return reply;
        });
    }

    /**
     * The user's groups, each with its vehicles as they stand now; "group" narrows it to one group.
     * None for an unknown user, or when a password is given and is not the user's.
     */
    static Object vehicleLocations(Map<String, String> query) {
        JsonObject user = StubServer.user(query.get("userId"));
        List<Map<String, Object>> groups = new ArrayList<>();
        if (user == null || query.containsKey("password") && !query.get("password").equals(user.get("password").getAsString())) {
            return groups;
        }
        for (JsonElement groupName : user.getAsJsonArray("groups")) {
            String group = groupName.getAsString();
            if (query.get("group") != null && !query.get("group").isEmpty() && !query.get("group").equalsIgnoreCase(group)) {
                continue;
            }
            List<Map<String, Object>> vehicles = new ArrayList<>();
            for (JsonElement element : StubServer.data.getAsJsonArray("vehicles")) {
                JsonObject vehicle = element.getAsJsonObject();
                if (vehicle.get("group").getAsString().equalsIgnoreCase(group)) {
                    vehicles.add(vehicleData(vehicle));
                }
            }
            Map<String, Object> entry = new HashMap<>();
            entry.put("group", group);
            entry.put("vehicleLocations", vehicles);
            groups.add(entry);
        }
        return groups;
    }

    /** A vehicle as the app's VehicleData reads it, from its newest sample up to now. */
    static Map<String, Object> vehicleData(JsonObject vehicle) {
        JsonArray today = StubServer.samples(vehicle, StubServer.time(0), System.currentTimeMillis());
        JsonObject now = StubServer.current(vehicle);
        long nowTime = StubServer.time(now.get("t").getAsInt());
        int speed = now.get("speed").getAsInt();
        boolean ignition = now.get("ign").getAsString().equals("ON");
        String position = speed > 0 ? "M" : ignition ? "S" : "P";
        long since = nowTime;
        JsonArray track = vehicle.getAsJsonArray("track");
        for (int i = track.size() - 1; i >= 0; i--) {
            JsonObject sample = track.get(i).getAsJsonObject();
            long t = StubServer.time(sample.get("t").getAsInt());
            if (t > nowTime) {
                continue;
            }
            boolean same = sample.get("speed").getAsInt() > 0 == speed > 0 && sample.get("ign").getAsString().equals(now.get("ign").getAsString());
            if (!same) {
                break;
            }
            since = t;
        }
        long duration = System.currentTimeMillis() - since;
        double first = today.size() > 0 ? today.get(0).getAsJsonObject().get("odo").getAsDouble() : now.get("odo").getAsDouble();
        Map<String, Object> data = new HashMap<>();
        for (String key : new String[]{"vehicleId", "shortName", "vehicleType", "overSpeedLimit", "driverName", "driverMobile", "fuel", "sensorCount", "tankSize"}) {
            data.put(key, vehicle.get(key));
        }
        data.put("latitude", now.get("lat").getAsString());
        data.put("longitude", now.get("lng").getAsString());
        data.put("address", StubServer.placeName(now.get("lat").getAsDouble(), now.get("lng").getAsDouble()));
        data.put("speed", speed);
        data.put("position", position);
        data.put("ignitionStatus", now.get("ign").getAsString());
        data.put("vehicleBusy", now.get("ac").getAsString().equals("ON") ? "yes" : "no");
        data.put("isOverSpeed", speed > vehicle.get("overSpeedLimit").getAsInt() ? "Y" : "N");
        data.put("insideGeoFence", insideGeoFence(vehicle, now) ? "Y" : "N");
        // ON while the vehicle's newest sample is less than a day old.
        data.put("status", System.currentTimeMillis() - nowTime < 86400000L ? "ON" : "OFF");
        long expiry = StubServer.time(vehicle.get("licenceExpiry").getAsInt() * 1440);
        String day = new SimpleDateFormat(FmsEndpoints.DAY, Locale.US).format(expiry);
        String name = vehicle.get("shortName").getAsString();
        if (expiry < System.currentTimeMillis()) {
            data.put("expired", "Yes");
            data.put("expiryStatus", "Licence expired on " + day);
            data.put("licenceExpiry", name + " licence expired on " + day);
        } else if (expiry < System.currentTimeMillis() + RENEWAL_DAYS * 86400000L) {
            data.put("expired", "No");
            data.put("expiryStatus", "Licence expires on " + day);
            data.put("licenceExpiry", name + " licence due for renewal");
        } else {
            data.put("expired", "No");
            data.put("expiryStatus", "no");
            data.put("licenceExpiry", "-");
        }
        data.put("date", nowTime);
        data.put("lastComunicationTime", nowTime);
        data.put("distanceCovered", Math.round((now.get("odo").getAsDouble() - first) * 100) / 100.0);
        data.put(position.equals("M") ? "movingTime" : position.equals("S") ? "idleTime" : "parkedTime", duration);
        if (now.has("fuel")) {
            JsonElement fuel = now.get("fuel");
            if (fuel.isJsonArray()) {
                JsonArray sizes = vehicle.getAsJsonArray("tankSizes");
                data.put("fuelLitres", fuel.getAsJsonArray().get(0).getAsString() + ":" + fuel.getAsJsonArray().get(1).getAsString());
                data.put("nTankSize", sizes.get(0).getAsString() + ":" + sizes.get(1).getAsString());
                data.put("fuelLitre", String.valueOf(fuel.getAsJsonArray().get(0).getAsDouble() + fuel.getAsJsonArray().get(1).getAsDouble()));
            } else {
                data.put("fuelLitre", fuel.getAsString());
            }
        }
        return data;
    }

    /** Whether the position lies in a geofence site of the vehicle's organisation (its group's fcode). */
    static boolean insideGeoFence(JsonObject vehicle, JsonObject now) {
        for (JsonObject site : GroupEndpoints.geoFences(vehicle.get("group").getAsString())) {
            if (GroupEndpoints.inside(site.get("latLng").getAsString(), now.get("lat").getAsDouble(), now.get("lng").getAsDouble())) {
                return true;
            }
        }
        return false;
    }
}
