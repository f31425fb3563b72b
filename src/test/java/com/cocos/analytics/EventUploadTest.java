package com.cocos.analytics;

import static org.junit.Assert.assertEquals;

import collector.Collector;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {
    /** The port of the manifest's cocos_analytics_url. */
    private static final int PORT = 18731;

    @Test
    public void eventsReachTheCollectorOnceAndFailedOnesStay() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();

        // the collector is down: the upload fails and the record stays
        CAAgent.onEvent("offline", "{}");
        Await.until(() -> ShadowLog.getLogsForTag("CocosAnalytics").stream()
                              .anyMatch(item -> item.msg.contains("ConnectException")));

        Collector collector = new Collector(PORT);
        try {
            // a later tick sends it
            Await.until(() -> collector.bodies.size() == 1);
            JSONArray first = new JSONArray(collector.bodies.get(0));
            assertEquals(1, first.length());
            assertEquals("offline", first.getJSONObject(0).getString("name"));

            // sent records left the database: the next upload holds the new event alone
            CAAgent.onEvent("level_up", "{\"level\":3}");
            Await.until(() -> collector.bodies.size() == 2);
            JSONArray second = new JSONArray(collector.bodies.get(1));
            assertEquals(1, second.length());
            JSONObject event = second.getJSONObject(0);
            assertEquals("level_up", event.getString("name"));
            assertEquals(3, event.getJSONObject("params").getInt("level"));
        } finally {
            collector.stop();
        }
    }
}
