/*
 * Holds one event, stamped with the time in ms at construction; b() builds a JSON object with
 * name, params parsed from its text into an object, and time.
 */
package com.cocos.analytics.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件
 */
public final class a {
    private final String name;
    private final String params;
    private final long time;

    public a(String name, String params) {
        this.name = name;
        this.params = params;
        this.time = System.currentTimeMillis();
    }

    public final JSONObject b() {
        JSONObject event = new JSONObject();
        try {
            event.put("name", name);
            event.put("params", new JSONObject(params));
            event.put("time", time);
        } catch (JSONException e) {
            com.cocos.analytics.c.b.a(e);
        }
        return event;
    }
}
