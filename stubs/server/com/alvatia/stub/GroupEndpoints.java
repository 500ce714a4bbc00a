package com.alvatia.stub;

import java.util.Map;

/** The server stand-in's endpoints for the group screens (tollgates, executive reports, sites, drivers). */
class GroupEndpoints {

    static void register(Map<String, StubServer.Endpoint> endpoints) {
    }
}
