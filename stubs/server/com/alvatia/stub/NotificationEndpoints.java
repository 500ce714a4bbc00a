package com.alvatia.stub;

import java.util.Map;

/** The server stand-in's endpoints for the notification settings and push registration. */
class NotificationEndpoints {

    static void register(Map<String, StubServer.Endpoint> endpoints) {
    }
}
