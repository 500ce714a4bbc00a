package com.alvatia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's endpoints for the vehicle reports (stoppage, trips, engine, A/C, temperature,
 * alarms), each computed from the vehicle's track samples or events in the request's time range. A stop
 * runs from a standing sample (speed 0) to the next moving one, a trip from a moving sample to the next
 * standing one; both end at the range's last sample when the range ends first.
 */
class ReportEndpoints {

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("getVehicleHistory", ReportEndpoints::vehicleHistory);
        endpoints.put("getTripHistorySummary", ReportEndpoints::tripHistorySummary);
        endpoints.put("getAcReport", ReportEndpoints::acReport);
        endpoints.put("getTemperatureReport", ReportEndpoints::temperatureReport);
        endpoints.put("getAlarmReport", ReportEndpoints::alarmReport);
    }

    /** The request's vehicle when it is in one of the user's groups, else null. */
    static JsonObject vehicle(Map<String, String> query) {
        JsonObject user = StubServer.user(query.get("userId"));
        JsonObject vehicle = StubServer.vehicle(query.get("vehicleId"));
        if (user == null || vehicle == null) {
            return null;
        }
        for (JsonElement group : user.getAsJsonArray("groups")) {
            if (group.getAsString().equalsIgnoreCase(vehicle.get("group").getAsString())) {
                return vehicle;
            }
        }
        return null;
    }

    /** The vehicle's samples in the request's range: fromDateUTC/toDateUTC, or fromTimeUtc/toTimeUtc. */
    static List<JsonObject> samples(JsonObject vehicle, Map<String, String> query) {
        List<JsonObject> samples = new ArrayList<>();
        if (vehicle != null) {
            String from = query.containsKey("fromDateUTC") ? query.get("fromDateUTC") : query.get("fromTimeUtc");
            for (JsonElement sample : StubServer.samples(vehicle, Long.parseLong(from), to(query))) {
                samples.add(sample.getAsJsonObject());
            }
        }
        return samples;
    }

    /** The end of the request's range: toDateUTC, or toTimeUtc. */
    static long to(Map<String, String> query) {
        return Long.parseLong(query.containsKey("toDateUTC") ? query.get("toDateUTC") : query.get("toTimeUtc"));
    }

    static long time(JsonObject sample) {
        return StubServer.time(sample.get("t").getAsInt());
    }

    static boolean moving(JsonObject sample) {
        return sample.get("speed").getAsInt() > 0;
    }

    static String address(JsonObject sample) {
        return StubServer.placeName(sample.get("lat").getAsDouble(), sample.get("lng").getAsDouble());
    }

    /** Index of the first sample after i whose moving state differs from i's, or the last index. */
    static int spanEnd(List<JsonObject> samples, int i) {
        for (int k = i + 1; k < samples.size(); k++) {
            if (moving(samples.get(k)) != moving(samples.get(i))) {
                return k;
            }
        }
        return samples.size() - 1;
    }

    /** True when sample i starts a span: the range's first sample, or one that changes the moving state. */
    static boolean spanStart(List<JsonObject> samples, int i) {
        return i == 0 || moving(samples.get(i - 1)) != moving(samples.get(i));
    }

    /**
     * Every sample of the range in time order with its position, speed and ignition; the sample that
     * starts a stop also carries the stop's length (stoppageTime, ms) and end (endStoppageTime), the
     * others a stoppageTime of 0. A stop that lasts to the range's last sample lasts until the range's
     * end or now, whichever comes first.
     */
    static Object vehicleHistory(Map<String, String> query) {
        JsonObject vehicle = vehicle(query);
        List<JsonObject> samples = samples(vehicle, query);
        List<Map<String, Object>> locations = new ArrayList<>();
        long until = Math.min(to(query), System.currentTimeMillis());
        for (int i = 0; i < samples.size(); i++) {
            JsonObject sample = samples.get(i);
            Map<String, Object> location = new HashMap<>();
            location.put("date", time(sample));
            location.put("latitude", sample.get("lat").getAsDouble());
            location.put("longitude", sample.get("lng").getAsDouble());
            location.put("speed", sample.get("speed").getAsInt());
            location.put("ignitionStatus", sample.get("ign").getAsString());
            location.put("address", address(sample));
            location.put("gsmLevel", StubServer.data.getAsJsonObject("reports").getAsJsonObject("gsmLevel").get(vehicle.get("vehicleId").getAsString()).getAsString());
            long stoppage = 0;
            if (!moving(sample) && spanStart(samples, i)) {
                JsonObject last = samples.get(spanEnd(samples, i));
                long end = moving(last) ? time(last) : Math.max(time(sample), until);
                stoppage = end - time(sample);
                location.put("endStoppageTime", end);
            }
            location.put("stoppageTime", stoppage);
            locations.add(location);
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("vehicleLocations", locations);
        return reply;
    }

    /** The trips of the range in time order: start and end time and place, and the km between them. */
    static Object tripHistorySummary(Map<String, String> query) {
        List<JsonObject> samples = samples(vehicle(query), query);
        List<Map<String, Object>> trips = new ArrayList<>();
        for (int i = 0; i < samples.size(); i++) {
            if (moving(samples.get(i)) && spanStart(samples, i)) {
                JsonObject start = samples.get(i);
                JsonObject end = samples.get(spanEnd(samples, i));
                Map<String, Object> trip = new HashMap<>();
                trip.put("fT", time(start));
                trip.put("tT", time(end));
                trip.put("sLoc", address(start));
                trip.put("eLoc", address(end));
                trip.put("dt", Math.round((end.get("odo").getAsDouble() - start.get("odo").getAsDouble()) * 100) / 100.0);
                trips.add(trip);
            }
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("trip", trips);
        return reply;
    }

    static Map<String, Object> alarm(JsonObject sample, String type, long time) {
        Map<String, Object> alarm = new HashMap<>();
        alarm.put("alarmType", type);
        alarm.put("alarmTime", time);
        alarm.put("lat", sample.get("lat").getAsDouble());
        alarm.put("lng", sample.get("lng").getAsDouble());
        alarm.put("address", address(sample));
        return alarm;
    }

    /** "A/C ON" and "A/C OFF" at each change of the samples' ac in the range (an ON at its start too). */
    static Object acReport(Map<String, String> query) {
        List<JsonObject> samples = samples(vehicle(query), query);
        List<Map<String, Object>> alarms = new ArrayList<>();
        String previous = "OFF";
        for (JsonObject sample : samples) {
            String ac = sample.get("ac").getAsString();
            if (!ac.equals(previous)) {
                alarms.add(alarm(sample, "A/C " + ac, time(sample)));
            }
            previous = ac;
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("alarmList", alarms);
        return reply;
    }

    /** The samples' temperatures in the range. */
    static Object temperatureReport(Map<String, String> query) {
        List<Map<String, Object>> readings = new ArrayList<>();
        for (JsonObject sample : samples(vehicle(query), query)) {
            if (sample.has("temp")) {
                Map<String, Object> reading = new HashMap<>();
                reading.put("date", time(sample));
                reading.put("lat", sample.get("lat").getAsDouble());
                reading.put("lng", sample.get("lng").getAsDouble());
                reading.put("temperature", sample.get("temp").getAsString());
                reading.put("address", address(sample));
                readings.add(reading);
            }
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("temperature", readings);
        return reply;
    }

    /** The vehicle's events in the range in time order, each where the vehicle last was before it. */
    static Object alarmReport(Map<String, String> query) {
        JsonObject vehicle = vehicle(query);
        List<Map<String, Object>> alarms = new ArrayList<>();
        if (vehicle != null) {
            long from = Long.parseLong(query.get("fromDateUTC"));
            long to = Long.parseLong(query.get("toDateUTC"));
            List<JsonObject> events = new ArrayList<>();
            for (JsonElement event : vehicle.getAsJsonArray("events")) {
                long t = time(event.getAsJsonObject());
                if (t >= from && t <= to) {
                    events.add(event.getAsJsonObject());
                }
            }
            events.sort((a, b) -> Long.compare(time(a), time(b)));
            for (JsonObject event : events) {
                JsonArray track = vehicle.getAsJsonArray("track");
                JsonObject at = track.get(0).getAsJsonObject();
                for (JsonElement sample : track) {
                    if (time(sample.getAsJsonObject()) <= time(event)) {
                        at = sample.getAsJsonObject();
                    }
                }
                alarms.add(alarm(at, event.get("type").getAsString(), time(event)));
            }
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("alarmList", alarms);
        return reply;
    }
}
