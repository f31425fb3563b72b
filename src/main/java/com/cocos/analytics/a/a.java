package com.cocos.analytics.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件
 */
public final class a {
    private final String a;
    private final String c;
    private final long d;

    public a(String name, String params) {
        this.a = name;
        this.c = params;
        this.d = System.currentTimeMillis();
    }

    public final JSONObject b() {
        JSONObject event = new JSONObject();
        try {
            event.put("name", a);
            event.put("params", new JSONObject(c));
            event.put("time", d);
        } catch (JSONException e) {
            com.cocos.analytics.c.b.a(e);
        }
        return event;
    }
}
