package com.alvatia.stub;

import java.util.Map;

/** The server stand-in's endpoints for the live vehicle positions. */
class LiveEndpoints {

    static void register(Map<String, StubServer.Endpoint> endpoints) {
    }
}
