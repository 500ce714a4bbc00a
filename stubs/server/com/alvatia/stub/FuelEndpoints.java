package com.alvatia.stub;

import java.util.Map;

/** The server stand-in's endpoints for the fuel reports. */
class FuelEndpoints {

    static void register(Map<String, StubServer.Endpoint> endpoints) {
    }
}
