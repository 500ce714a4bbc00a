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

/**
 * The server stand-in's endpoints for the fleet documents and services. getFmsDetails lists a
 * vehicle's documents, reminders and services; with documentType alone it deletes that entry, with
 * the document's fields too it saves the document, or the service when they hold an odometerDue.
 * Changes stay in memory for this process.
 */
public class FmsEndpoints {

    static final String DAY = "yyyy-MM-dd";

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("getFmsDetails", FmsEndpoints::fmsDetails);
    }

    static Object fmsDetails(Map<String, String> query) {
        JsonObject user = StubServer.user(query.get("userId"));
        JsonObject vehicle = StubServer.vehicle(query.get("vehicleId"));
        if (user == null || vehicle == null || !user.getAsJsonArray("groups").contains(vehicle.get("group"))) {
            return new HashMap<String, Object>();
        }
        String vehicleId = vehicle.get("vehicleId").getAsString();
        String type = query.get("documentType");
        if (type != null && query.containsKey("dueDate")) {
            save(vehicleId, query);
        } else if (type != null) {
            for (String list : new String[]{"documents", "services"}) {
                JsonArray entries = entries(vehicleId, list);
                for (int i = entries.size() - 1; i >= 0; i--) {
                    if (entries.get(i).getAsJsonObject().get("documentType").getAsString().equals(type)) {
                        entries.remove(i);
                    }
                }
            }
        }
        return details(vehicleId);
    }

    /** Adds the document (or service), or replaces the vehicle's one of the same type. */
    static void save(String vehicleId, Map<String, String> query) {
        JsonObject document = new JsonObject();
        for (String key : new String[]{"documentType", "odometerDue", "dueDate", "amount", "companyName", "description", "notifyInterval", "monthInterval"}) {
            document.addProperty(key, query.containsKey(key) ? query.get(key) : "");
        }
        JsonArray documents = entries(vehicleId, query.containsKey("odometerDue") ? "services" : "documents");
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).getAsJsonObject().get("documentType").getAsString().equals(document.get("documentType").getAsString())) {
                documents.set(i, document);
                return;
            }
        }
        documents.add(document);
    }

    /** The reply as the FMS screens read it, for the vehicle's entries as they stand now. */
    public static Map<String, Object> details(String vehicleId) {
        JsonObject fms = StubServer.data.getAsJsonObject("fms");
        List<Map<String, String>> documents = new ArrayList<>();
        List<Map<String, String>> reminders = new ArrayList<>();
        List<String> typesEntered = new ArrayList<>();
        for (JsonElement element : entries(vehicleId, "documents")) {
            Map<String, String> document = entry(element.getAsJsonObject());
            documents.add(document);
            typesEntered.add(document.get("documentType"));
            if (dueSoon(document)) {
                reminders.add(document);
            }
        }
        List<Map<String, String>> services = new ArrayList<>();
        for (JsonElement element : entries(vehicleId, "services")) {
            Map<String, String> service = entry(element.getAsJsonObject());
            services.add(service);
            typesEntered.add(service.get("documentType"));
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("getFmsData", documents);
        reply.put("getReminderList", reminders);
        reply.put("remainingList", notIn(fms.getAsJsonArray("documentTypes"), typesEntered));
        reply.put("getServiceList", notIn(fms.getAsJsonArray("serviceTypes"), typesEntered));
        reply.put("serviceList", services);
        return reply;
    }

    /** The vehicle's stored entries of one list ("documents" or "services"), made if missing. */
    static JsonArray entries(String vehicleId, String list) {
        JsonObject vehicles = StubServer.data.getAsJsonObject("fms").getAsJsonObject("vehicles");
        if (!vehicles.has(vehicleId)) {
            vehicles.add(vehicleId, new JsonObject());
        }
        JsonObject vehicle = vehicles.getAsJsonObject(vehicleId);
        if (!vehicle.has(list)) {
            vehicle.add(list, new JsonArray());
        }
        return vehicle.getAsJsonArray(list);
    }

    /** One entry with every field as text; a data "due" (days from today) becomes its dueDate. */
    static Map<String, String> entry(JsonObject stored) {
        Map<String, String> entry = new HashMap<>();
        entry.put("odometerDue", "");
        for (Map.Entry<String, JsonElement> field : stored.entrySet()) {
            entry.put(field.getKey(), field.getValue().getAsString());
        }
        if (stored.has("due")) {
            entry.remove("due");
            entry.put("dueDate", new SimpleDateFormat(DAY, Locale.US).format(StubServer.time(stored.get("due").getAsInt() * 1440)));
        }
        return entry;
    }

    /** Whether the document falls due (or fell due) within its notifyInterval days of today. */
    static boolean dueSoon(Map<String, String> document) {
        try {
            long due = new SimpleDateFormat(DAY, Locale.US).parse(document.get("dueDate")).getTime();
            long days = Math.round((due - StubServer.time(0)) / 86400000.0);
            return days <= Integer.parseInt(document.get("notifyInterval"));
        } catch (Exception e) {
            return false;
        }
    }

    static List<String> notIn(JsonArray types, List<String> entered) {
        List<String> open = new ArrayList<>();
        for (JsonElement type : types) {
            if (!entered.contains(type.getAsString())) {
                open.add(type.getAsString());
            }
        }
        return open;
    }
}
