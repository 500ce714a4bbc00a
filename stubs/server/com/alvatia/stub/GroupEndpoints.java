package com.alvatia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's endpoints for the group screens (tollgates, executive reports, sites, drivers).
 * Sites and tollgates are under data.json's "sites" key; saveSite, updateGeoFences and deleteSite change
 * the sites in memory. Tollgate passes, site visits and the executive figures come from the track samples.
 */
class GroupEndpoints {

    /** How near (degrees) a sample must come to a tollgate to count as passing it. */
    static final double TOLLGATE_RADIUS = 0.005;

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("getTollgateReport", GroupEndpoints::tollgateReport);
        endpoints.put("getExecutiveReport", GroupEndpoints::executiveReport);
        endpoints.put("getPerformanceReport", GroupEndpoints::performanceReport);
        endpoints.put("viewSite", GroupEndpoints::viewSite);
        endpoints.put("getSitewiseVehicleCount", GroupEndpoints::sitewiseVehicleCount);
        endpoints.put("saveSite", GroupEndpoints::saveSite);
        endpoints.put("updateGeoFences", GroupEndpoints::updateGeoFences);
        endpoints.put("deleteSite", GroupEndpoints::deleteSite);
    }

    static JsonObject sites() {
        return StubServer.data.getAsJsonObject("sites");
    }

    /** The user's groups ("NAME:FCODE"), none for an unknown user. */
    static List<String> groups(String userId) {
        List<String> groups = new ArrayList<>();
        JsonObject user = StubServer.user(userId);
        if (user != null) {
            for (JsonElement group : user.getAsJsonArray("groups")) {
                groups.add(group.getAsString());
            }
        }
        return groups;
    }

    /** The vehicles of a group of the user's; none when the group isn't the user's. */
    static List<JsonObject> vehicles(String userId, String group) {
        List<JsonObject> vehicles = new ArrayList<>();
        if (group != null && groups(userId).contains(group)) {
            for (JsonElement vehicle : StubServer.data.getAsJsonArray("vehicles")) {
                if (vehicle.getAsJsonObject().get("group").getAsString().equals(group)) {
                    vehicles.add(vehicle.getAsJsonObject());
                }
            }
        }
        return vehicles;
    }

    static long sampleTime(JsonElement sample) {
        return StubServer.time(sample.getAsJsonObject().get("t").getAsInt());
    }

    // ---- tollgates ----

    /** Each entry of a vehicle of the group into a tollgate's radius within [fromTimeUtc, toTimeUtc]. */
    static Object tollgateReport(Map<String, String> query) {
        long from = Long.parseLong(query.get("fromTimeUtc"));
        long to = Long.parseLong(query.get("toTimeUtc"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Map<String, Object>> reply = new ArrayList<>();
        for (JsonObject vehicle : vehicles(query.get("userId"), query.get("group"))) {
            List<Map<String, Object>> history = new ArrayList<>();
            JsonArray track = vehicle.getAsJsonArray("track");
            for (int i = 0; i < track.size(); i++) {
                long t = sampleTime(track.get(i));
                if (t < from || t > to || t > System.currentTimeMillis()) {
                    continue;
                }
                for (JsonElement element : sites().getAsJsonArray("tollgates")) {
                    JsonObject gate = element.getAsJsonObject();
                    if (near(track.get(i), gate) && (i == 0 || !near(track.get(i - 1), gate))) {
                        Map<String, Object> pass = new HashMap<>();
                        pass.put("tollgateName", gate.get("name").getAsString());
                        pass.put("lat", gate.get("lat").getAsDouble());
                        pass.put("lng", gate.get("lng").getAsDouble());
                        pass.put("address", StubServer.placeName(gate.get("lat").getAsDouble(), gate.get("lng").getAsDouble()));
                        pass.put("date", format.format(new Date(t)));
                        history.add(pass);
                    }
                }
            }
            if (!history.isEmpty()) {
                Map<String, Object> entry = new HashMap<>();
                entry.put("shortName", vehicle.get("shortName").getAsString());
                entry.put("vehicleId", vehicle.get("vehicleId").getAsString());
                entry.put("error", "");
                entry.put("history", history);
                reply.add(entry);
            }
        }
        if (reply.isEmpty()) {
            Map<String, Object> none = new HashMap<>();
            none.put("shortName", "");
            none.put("vehicleId", "");
            none.put("error", "No Data Found");
            reply.add(none);
        }
        return reply;
    }

    static boolean near(JsonElement sample, JsonObject gate) {
        JsonObject s = sample.getAsJsonObject();
        return Math.hypot(s.get("lat").getAsDouble() - gate.get("lat").getAsDouble(),
                s.get("lng").getAsDouble() - gate.get("lng").getAsDouble()) <= TOLLGATE_RADIUS;
    }

    // ---- executive figures ----

    /** One vehicle's day: distance, parkings, over-speed samples, odometer and times (ms) by state. */
    static Map<String, Object> day(JsonObject vehicle, int dayOffset) {
        long start = StubServer.time(dayOffset * 1440);
        long end = Math.min(StubServer.time((dayOffset + 1) * 1440), System.currentTimeMillis());
        JsonArray track = vehicle.getAsJsonArray("track");
        int limit = vehicle.get("overSpeedLimit").getAsInt();
        Double opening = null, closing = null;
        int parkings = 0, overSpeeds = 0;
        long running = 0, idle = 0, parked = 0;
        for (int i = 0; i < track.size(); i++) {
            JsonObject sample = track.get(i).getAsJsonObject();
            long t = sampleTime(sample);
            if (t > System.currentTimeMillis()) {
                break;
            }
            if (t >= start && t < end) {
                if (opening == null) {
                    opening = sample.get("odo").getAsDouble();
                }
                closing = sample.get("odo").getAsDouble();
                if (sample.get("speed").getAsInt() > limit) {
                    overSpeeds++;
                }
                if (i > 0 && state(sample) == 'P' && state(track.get(i - 1).getAsJsonObject()) != 'P') {
                    parkings++;
                }
            }
            // The time up to the next sample is in this sample's state; only the part inside the day counts.
            if (i + 1 < track.size() && sampleTime(track.get(i + 1)) <= System.currentTimeMillis()) {
                long span = Math.max(0, Math.min(sampleTime(track.get(i + 1)), end) - Math.max(t, start));
                char state = state(sample);
                if (state == 'M') {
                    running += span;
                } else if (state == 'S') {
                    idle += span;
                } else {
                    parked += span;
                }
            }
        }
        if (opening == null) {
            return null;
        }
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("shortName", vehicle.get("shortName").getAsString());
        day.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(start)));
        day.put("distanceToday", Math.round((closing - opening) * 100) / 100.0);
        day.put("parkingCount", parkings);
        day.put("overSpeedInstances", overSpeeds);
        day.put("odoOpeningReading", opening);
        day.put("odoClosingReading", closing);
        day.put("totalRunningTime", running);
        day.put("totalIdleTime", idle);
        day.put("totalParkedTime", parked);
        day.put("totalNoDataTime", Math.max(0, end - start - running - idle - parked));
        return day;
    }

    /** M moving, S idle (ignition on, standing), P parked. */
    static char state(JsonObject sample) {
        return sample.get("speed").getAsInt() > 0 ? 'M' : sample.get("ign").getAsString().equals("ON") ? 'S' : 'P';
    }

    /** The days (offsets from today) between two dates "yyyy-M-d", both included. */
    static List<Integer> days(String fromDate, String toDate) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long today = StubServer.time(0);
        int from = (int) Math.round((format.parse(fromDate.trim()).getTime() - today) / 86400000.0);
        int to = (int) Math.round((format.parse(toDate.trim()).getTime() - today) / 86400000.0);
        List<Integer> days = new ArrayList<>();
        for (int d = from; d <= to; d++) {
            days.add(d);
        }
        return days;
    }

    /** Per vehicle of the group and day of the range that has samples: the day's figures. */
    static Object executiveReport(Map<String, String> query) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject vehicle : vehicles(query.get("userId"), query.get("groupId"))) {
            for (int d : days(query.get("fromDate"), query.get("toDate"))) {
                Map<String, Object> day = day(vehicle, d);
                if (day != null) {
                    day.remove("totalParkedTime");
                    day.remove("totalNoDataTime");
                    rows.add(day);
                }
            }
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("execReportData", rows);
        return reply;
    }

    /** Per vehicle of the group with samples in the range: its totals and its days. */
    static Object performanceReport(Map<String, String> query) throws Exception {
        List<Map<String, Object>> reply = new ArrayList<>();
        for (JsonObject vehicle : vehicles(query.get("userId"), query.get("groupId"))) {
            List<Map<String, Object>> days = new ArrayList<>();
            double kms = 0;
            int parkings = 0, overSpeeds = 0;
            long move = 0, idle = 0;
            for (int d : days(query.get("fromDate"), query.get("toDate"))) {
                Map<String, Object> day = day(vehicle, d);
                if (day != null) {
                    days.add(day);
                    kms += (Double) day.get("distanceToday");
                    parkings += (Integer) day.get("parkingCount");
                    overSpeeds += (Integer) day.get("overSpeedInstances");
                    move += (Long) day.get("totalRunningTime");
                    idle += (Long) day.get("totalIdleTime");
                }
            }
            if (!days.isEmpty()) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("fromDate", query.get("fromDate"));
                entry.put("toDate", query.get("toDate"));
                entry.put("kms", String.valueOf(Math.round(kms * 100) / 100.0));
                entry.put("totalParkCount", String.valueOf(parkings));
                entry.put("overSpeedCount", String.valueOf(overSpeeds));
                entry.put("totalMoveTime", move);
                entry.put("totalIdleTime", idle);
                entry.put("excutiveData", days);
                reply.add(entry);
            }
        }
        return reply;
    }

    // ---- sites ----

    /** The fcodes of the user's groups, narrowed to one when the request names it. */
    static List<String> fcodes(String userId, String fcode) {
        List<String> fcodes = new ArrayList<>();
        for (String group : groups(userId)) {
            String code = group.split(":")[1];
            if (!fcodes.contains(code) && (fcode == null || fcode.equals(code))) {
                fcodes.add(code);
            }
        }
        return fcodes;
    }

    /** The organisations of the user's fcodes and each one's sites. */
    static Object viewSite(Map<String, String> query) {
        List<String> fcodes = fcodes(query.get("userId"), query.get("fcode"));
        List<String> orgIds = new ArrayList<>();
        List<Map<String, Object>> parents = new ArrayList<>();
        for (JsonElement element : sites().getAsJsonArray("orgs")) {
            JsonObject org = element.getAsJsonObject();
            if (!fcodes.contains(org.get("fcode").getAsString())) {
                continue;
            }
            String orgId = org.get("orgId").getAsString();
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement s : sites().getAsJsonArray("sites")) {
                JsonObject site = s.getAsJsonObject();
                if (site.get("fcode").equals(org.get("fcode")) && site.get("orgId").getAsString().equals(orgId)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("siteName", site.get("siteName").getAsString());
                    item.put("siteType", site.get("siteType").getAsString());
                    item.put("latLng", site.get("latLng").getAsString());
                    list.add(item);
                }
            }
            orgIds.add(orgId);
            Map<String, Object> parent = new LinkedHashMap<>();
            parent.put("orgId", orgId);
            parent.put("site", list);
            parents.add(parent);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("orgIds", orgIds);
        reply.put("siteParent", parents);
        return reply;
    }

    /** The site of that name in the fcode, or null. */
    static JsonObject site(String fcode, String siteName) {
        for (JsonElement element : sites().getAsJsonArray("sites")) {
            JsonObject site = element.getAsJsonObject();
            if (site.get("fcode").getAsString().equals(fcode) && site.get("siteName").getAsString().equalsIgnoreCase(siteName)) {
                return site;
            }
        }
        return null;
    }

    static boolean orgOf(String fcode, String orgId) {
        for (JsonElement element : sites().getAsJsonArray("orgs")) {
            JsonObject org = element.getAsJsonObject();
            if (org.get("fcode").getAsString().equals(fcode) && org.get("orgId").getAsString().equals(orgId)) {
                return true;
            }
        }
        return false;
    }

    /** Adds a site, or with type=update changes the site named siteNameOld. It becomes a geofence only on updateGeoFences. */
    static Object saveSite(Map<String, String> query) {
        String fcode = query.get("fcode");
        String name = query.get("siteName");
        if (!fcodes(query.get("userId"), fcode).contains(fcode) || !orgOf(fcode, query.get("orgId")) || name == null || name.trim().isEmpty()) {
            return "Failed";
        }
        boolean update = "update".equals(query.get("type"));
        JsonObject site = update ? site(fcode, query.get("siteNameOld")) : null;
        JsonObject other = site(fcode, name);
        if (update ? site == null || (other != null && other != site) : other != null) {
            return update ? "Site not found" : "Site name already exists";
        }
        if (site == null) {
            site = new JsonObject();
            site.addProperty("fcode", fcode);
            site.addProperty("geoFence", false);
            sites().getAsJsonArray("sites").add(site);
        }
        site.addProperty("orgId", query.get("orgId"));
        site.addProperty("siteName", name.trim());
        site.addProperty("siteType", query.get("siteType"));
        site.addProperty("latLng", query.get("latLng") == null ? "" : query.get("latLng"));
        return "Success";
    }

    /** Makes the named site a geofence of its organisation, with the given type. */
    static Object updateGeoFences(Map<String, String> query) {
        String fcode = query.get("fcode");
        JsonObject site = fcodes(query.get("userId"), fcode).contains(fcode) ? site(fcode, query.get("siteName")) : null;
        if (site == null || !orgOf(fcode, query.get("orgId"))) {
            return "Site not found";
        }
        site.addProperty("orgId", query.get("orgId"));
        site.addProperty("siteType", query.get("siteType"));
        site.addProperty("geoFence", true);
        return "Success";
    }

    static Object deleteSite(Map<String, String> query) {
        String fcode = query.get("fcode");
        if (fcodes(query.get("userId"), fcode).contains(fcode)) {
            for (Iterator<JsonElement> it = sites().getAsJsonArray("sites").iterator(); it.hasNext(); ) {
                JsonObject site = it.next().getAsJsonObject();
                if (site.get("fcode").getAsString().equals(fcode) && site.get("orgId").getAsString().equals(query.get("orgId"))
                        && site.get("siteName").getAsString().equals(query.get("siteName"))) {
                    it.remove();
                    return "Success";
                }
            }
        }
        return "Site not found";
    }

    /** Per geofence of the group's fcode: the group's vehicles now inside it, "name:status:position:ms in that state". */
    static Object sitewiseVehicleCount(Map<String, String> query) {
        String group = query.get("groupId");
        List<JsonObject> vehicles = vehicles(query.get("userId"), group);
        Map<String, Object> reply = new HashMap<>();
        if (!groups(query.get("userId")).contains(group)) {
            reply.put("error", "No data found");
            return reply;
        }
        List<Map<String, Object>> details = new ArrayList<>();
        for (JsonObject site : geoFences(group)) {
            List<String> inside = new ArrayList<>();
            for (JsonObject vehicle : vehicles) {
                JsonObject now = StubServer.current(vehicle);
                if (inside(site.get("latLng").getAsString(), now.get("lat").getAsDouble(), now.get("lng").getAsDouble())) {
                    Map<String, Object> data = CoreEndpoints.vehicleData(vehicle);
                    String position = (String) data.get("position");
                    String status = position.equals("M") ? "Moving" : position.equals("S") ? "Idle" : "Parked";
                    Object since = data.get(position.equals("M") ? "movingTime" : position.equals("S") ? "idleTime" : "parkedTime");
                    inside.add(vehicle.get("shortName").getAsString() + ":" + status + ":" + position + ":" + since);
                }
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("geoFence", site.get("siteName").getAsString());
            detail.put("getVehicles", inside);
            details.add(detail);
        }
        reply.put("siteDetails", details);
        return reply;
    }

    /** The sites of the group's fcode that are geofences. */
    static List<JsonObject> geoFences(String group) {
        List<JsonObject> geoFences = new ArrayList<>();
        for (JsonElement element : sites().getAsJsonArray("sites")) {
            JsonObject site = element.getAsJsonObject();
            if (site.get("fcode").getAsString().equals(group.split(":")[1]) && (!site.has("geoFence") || site.get("geoFence").getAsBoolean())) {
                geoFences.add(site);
            }
        }
        return geoFences;
    }

    /** Whether a position lies in a site's outline ("lat:lng,..."); with fewer than 3 points, near one of them. */
    static boolean inside(String latLng, double lat, double lng) {
        List<double[]> points = new ArrayList<>();
        for (String pair : latLng.split(",")) {
            if (pair.contains(":")) {
                points.add(new double[]{Double.parseDouble(pair.split(":")[0]), Double.parseDouble(pair.split(":")[1])});
            }
        }
        if (points.size() < 3) {
            for (double[] p : points) {
                if (Math.hypot(p[0] - lat, p[1] - lng) <= TOLLGATE_RADIUS) {
                    return true;
                }
            }
            return false;
        }
        boolean in = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double[] a = points.get(i), b = points.get(j);
            if ((a[1] > lng) != (b[1] > lng) && lat < (b[0] - a[0]) * (lng - a[1]) / (b[1] - a[1]) + a[0]) {
                in = !in;
            }
        }
        return in;
    }
}
