// Stands in for Google Analytics v3's MapBuilder (com.google.analytics.tracking.android), which no
// registry serves: builds the parameter map of one hit (app view or exception).
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> params = new HashMap<String, String>();

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    public static MapBuilder createException(String description, boolean fatal) {
        return new MapBuilder().set("&t", "exception").set("&exd", description)
                .set("&exf", fatal ? "1" : "0");
    }

    private MapBuilder set(String name, String value) {
        params.put(name, value);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(params);
    }
}
