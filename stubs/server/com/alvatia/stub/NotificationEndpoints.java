package com.alvatia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's endpoints for the notification settings and push registration. */
class NotificationEndpoints {

    /** The notification types each user has ticked, once changed through updateNotification. */
    static final Map<String, List<String>> SELECTED = new HashMap<>();
    /** The push token each user registered through pushGcm. */
    static final Map<String, String> TOKENS = new HashMap<>();

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("getUserNotification", NotificationEndpoints::userNotification);
        endpoints.put("updateNotification", NotificationEndpoints::updateNotification);
        endpoints.put("pushGcm", NotificationEndpoints::pushGcm);
    }

    static JsonObject notifications() {
        return StubServer.data.getAsJsonObject("notifications");
    }

    /** Every notification type, and those the user receives. */
    static Object userNotification(Map<String, String> query) {
        Map<String, Object> reply = new HashMap<>();
        if (StubServer.user(query.get("userId")) == null) {
            return reply;
        }
        reply.put("notification", notifications().getAsJsonArray("types"));
        reply.put("selectedNotification", selected(query.get("userId")));
        return reply;
    }

    static synchronized List<String> selected(String userId) {
        String key = userId.toLowerCase();
        if (!SELECTED.containsKey(key)) {
            List<String> list = new ArrayList<>();
            JsonArray initial = notifications().getAsJsonObject("selected").getAsJsonArray(key);
            if (initial != null) {
                for (JsonElement type : initial) {
                    list.add(type.getAsString());
                }
            }
            SELECTED.put(key, list);
        }
        return SELECTED.get(key);
    }

    /** Stores the user's ticked types, given as "A,B"; only known types of a known user. */
    static synchronized Object updateNotification(Map<String, String> query) {
        String value = query.get("defaultValue");
        if (StubServer.user(query.get("userId")) == null || value == null || value.isEmpty()) {
            return "failure";
        }
        List<String> types = new ArrayList<>();
        for (JsonElement type : notifications().getAsJsonArray("types")) {
            types.add(type.getAsString());
        }
        List<String> ticked = new ArrayList<>();
        for (String type : value.split(",")) {
            if (!types.contains(type.trim())) {
                return "failure";
            }
            ticked.add(type.trim());
        }
        selected(query.get("userId")).clear();
        selected(query.get("userId")).addAll(ticked);
        return "success";
    }

    /** Registers the user's push token; the user's password must match. */
    static synchronized Object pushGcm(Map<String, String> query) {
        JsonObject user = StubServer.user(query.get("userId"));
        if (user == null || !user.get("password").getAsString().equals(query.get("password"))
                || query.get("gcmId") == null || query.get("gcmId").isEmpty()) {
            return "Failure";
        }
        TOKENS.put(user.get("userId").getAsString(), query.get("gcmId"));
        return "Success";
    }
}
