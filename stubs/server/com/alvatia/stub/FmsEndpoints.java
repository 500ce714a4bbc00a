package com.alvatia.stub;

import java.util.Map;

/** The server stand-in's endpoints for the fleet documents and services. */
class FmsEndpoints {

    static void register(Map<String, StubServer.Endpoint> endpoints) {
    }
}
