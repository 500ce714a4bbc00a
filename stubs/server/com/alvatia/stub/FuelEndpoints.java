package com.alvatia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's endpoints for the fuel reports, computed from the `fuel` values of the
 * vehicles' track samples (litres, or [sensor 1, sensor 2]): a fill is a rise between two samples,
 * a drop a fall while the vehicle stands (speed 0 at both), consumption what is left of the start
 * level, the fills and the drops at the end level. The `sensor` parameter ("1" or "2") picks one
 * sensor of a two-sensor vehicle; without it the sensors are added up.
 */
class FuelEndpoints {

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("getFuelDetailForMachinery", FuelEndpoints::fuelDetail);
        endpoints.put("getFuelRawData", FuelEndpoints::rawData);
        endpoints.put("getConsolidatedFuelReport", FuelEndpoints::consolidated);
    }

    /** Fills, drops and totals of the vehicle, sensor and range fromDateTime..toDateTime (ms). */
    static Object fuelDetail(Map<String, String> query) {
        List<JsonObject> samples = fuelSamples(StubServer.vehicle(query.get("vehicleId")),
                Long.parseLong(query.get("fromDateTime")), Long.parseLong(query.get("toDateTime")));
        Figures f = new Figures(samples, query.get("sensor"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("tFuelCon", String.valueOf(f.consumption()));
        reply.put("tdistance", String.valueOf(f.distance));
        reply.put("sFuelLevel", String.valueOf(f.start));
        reply.put("eFuelLevel", String.valueOf(f.end));
        reply.put("totalFuelFills", f.fill);
        reply.put("fuelFills", f.fills);
        reply.put("fuelDrops", f.drops);
        return reply;
    }

    /** The samples of the range fromTimeUtc..toTimeUtc, at least `interval` minutes apart. */
    static Object rawData(Map<String, String> query) {
        List<JsonObject> samples = fuelSamples(StubServer.vehicle(query.get("vehicleId")),
                Long.parseLong(query.get("fromTimeUtc")), Long.parseLong(query.get("toTimeUtc")));
        String interval = query.get("interval");
        int minutes = interval == null || interval.isEmpty() || interval.equals("null") ? 0 : Integer.parseInt(interval);
        List<Map<String, Object>> rows = new ArrayList<>();
        Integer last = null;
        String lastPlace = null;
        for (JsonObject sample : samples) {
            int t = sample.get("t").getAsInt();
            if (last != null && t - last < minutes) {
                continue;
            }
            last = t;
            String place = sample.get("lat").getAsString() + "," + sample.get("lng").getAsString();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("dt", StubServer.time(t));
            row.put("fuelLitr", String.valueOf(round(fuel(sample, query.get("sensor")))));
            row.put("sp", sample.get("speed").getAsString());
            row.put("ignitionStatus", sample.get("ign").getAsString());
            row.put("odoMeterReading", sample.get("odo").getAsDouble());
            row.put("address", place.equals(lastPlace) ? "P" : place);
            lastPlace = place;
            rows.add(row);
        }
        if (rows.isEmpty()) {
            Map<String, Object> error = new HashMap<>();
            error.put("error", "No Data Found.");
            rows.add(error);
        }
        return rows;
    }

    /** One element per fuel vehicle of the user's group for the day `date`, with its sensors and tanks. */
    static Object consolidated(Map<String, String> query) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        JsonObject user = StubServer.user(query.get("userId"));
        String group = String.valueOf(query.get("groupName"));
        boolean member = false;
        for (JsonElement userGroup : user == null ? new JsonArray() : user.getAsJsonArray("groups")) {
            member |= userGroup.getAsString().equals(group);
        }
        if (!member) {
            return rows;
        }
        String date = query.get("date").trim();
        long from = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        for (JsonElement element : StubServer.data.getAsJsonArray("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            if (!vehicle.get("group").getAsString().equals(group) || !vehicle.get("fuel").getAsString().equals("yes")) {
                continue;
            }
            List<JsonObject> samples = fuelSamples(vehicle, from, from + 86400000L - 1);
            int sensors = vehicle.get("sensorCount").getAsInt();
            List<Map<String, Object>> perSensor = new ArrayList<>();
            for (int s = 1; s <= sensors; s++) {
                Map<String, Object> sensor = summary(new Figures(samples, sensors > 1 ? String.valueOf(s) : null));
                sensor.put("sensor", s);
                perSensor.add(sensor);
            }
            Figures total = new Figures(samples, null);
            Map<String, Object> row = summary(total);
            row.put("vehicleId", vehicle.get("vehicleId").getAsString());
            row.put("vehicleName", vehicle.get("shortName").getAsString());
            row.put("date", date);
            row.put("dist", total.distance);
            row.put("sensor", sensors);
            row.put("fuelsensors", perSensor);
            row.put("tankData", perSensor);
            rows.add(row);
        }
        return rows;
    }

    static Map<String, Object> summary(Figures f) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("startFuel", String.valueOf(f.start));
        row.put("endFuel", String.valueOf(f.end));
        row.put("fuelConsumption", String.valueOf(f.consumption()));
        row.put("fuelFilling", String.valueOf(f.fill));
        row.put("fuelTheft", String.valueOf(f.drop));
        row.put("kmpl", String.valueOf(f.consumption() > 0 ? round(f.distance / f.consumption()) : 0.0));
        row.put("ltrsPerHrs", String.valueOf(f.engineHours > 0 ? round(f.consumption() / f.engineHours) : 0.0));
        return row;
    }

    /** The fills, drops and levels of a run of samples for one sensor (null: all sensors). */
    static class Figures {
        double start, end, fill, drop, distance, engineHours;
        List<Map<String, Object>> fills = new ArrayList<>();
        List<Map<String, Object>> drops = new ArrayList<>();

        Figures(List<JsonObject> samples, String sensor) {
            if (samples.isEmpty()) {
                return;
            }
            JsonObject first = samples.get(0);
            JsonObject last = samples.get(samples.size() - 1);
            start = round(fuel(first, sensor));
            end = round(fuel(last, sensor));
            distance = round(last.get("odo").getAsDouble() - first.get("odo").getAsDouble());
            for (int i = 1; i < samples.size(); i++) {
                JsonObject a = samples.get(i - 1);
                JsonObject b = samples.get(i);
                double before = fuel(a, sensor);
                double after = fuel(b, sensor);
                if (a.get("ign").getAsString().equals("ON")) {
                    engineHours += (b.get("t").getAsInt() - a.get("t").getAsInt()) / 60.0;
                }
                boolean standing = a.get("speed").getAsInt() == 0 && b.get("speed").getAsInt() == 0;
                if (after > before || (after < before && standing)) {
                    Map<String, Object> event = new LinkedHashMap<>();
                    event.put("startTime", StubServer.time(a.get("t").getAsInt()));
                    event.put("time", StubServer.time(b.get("t").getAsInt()));
                    event.put("lt", round(Math.abs(after - before)));
                    event.put("odo", b.get("odo").getAsDouble());
                    if (after > before) {
                        fill += after - before;
                        event.put("pFuel", round(before));
                        event.put("cFuel", round(after));
                        event.put("lat", b.get("lat").getAsDouble());
                        event.put("lng", b.get("lng").getAsDouble());
                        fills.add(event);
                    } else {
                        drop += before - after;
                        event.put("pFuel", String.valueOf(round(before)));
                        event.put("cFuel", String.valueOf(round(after)));
                        event.put("lat", b.get("lat").getAsString());
                        event.put("lng", b.get("lng").getAsString());
                        drops.add(event);
                    }
                }
            }
            fill = round(fill);
            drop = round(drop);
        }

        double consumption() {
            return round(start + fill - drop - end);
        }
    }

    /** The vehicle's samples with a fuel value in [from, to] (epoch ms); none for no vehicle. */
    static List<JsonObject> fuelSamples(JsonObject vehicle, long from, long to) {
        List<JsonObject> samples = new ArrayList<>();
        if (vehicle != null) {
            for (JsonElement sample : StubServer.samples(vehicle, from, to)) {
                if (sample.getAsJsonObject().has("fuel")) {
                    samples.add(sample.getAsJsonObject());
                }
            }
        }
        return samples;
    }

    /** The sample's litres: of sensor "1" or "2" of a two-sensor vehicle, else of all its sensors. */
    static double fuel(JsonObject sample, String sensor) {
        JsonElement fuel = sample.get("fuel");
        if (!fuel.isJsonArray()) {
            return fuel.getAsDouble();
        }
        JsonArray sensors = fuel.getAsJsonArray();
        if ("1".equals(sensor) || "2".equals(sensor)) {
            return sensors.get(Integer.parseInt(sensor) - 1).getAsDouble();
        }
        double sum = 0;
        for (JsonElement value : sensors) {
            sum += value.getAsDouble();
        }
        return sum;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
