package com.alvatia.stub;

import java.util.Map;

/** The server stand-in's endpoints for the vehicle reports (stoppage, trips, engine, A/C, temperature, alarms). */
class ReportEndpoints {

    static void register(Map<String, StubServer.Endpoint> endpoints) {
    }
}
