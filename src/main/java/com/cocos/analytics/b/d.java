/*
 * Uploads stored events. g.d reads every record in id order and returns the highest id read. Each
 * record's UTF-8 bytes are parsed into one JSON array, which is posted to CAAgent's server URL.
 * Only an HTTP 200 answer deletes records, through g.e(last), so events stored while the request
 * runs keep their larger ids and wait for the next run.
 */
package com.cocos.analytics.b;

import com.cocos.analytics.CAAgent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传: posts every stored event in one request and deletes exactly those records once the
 * collector answers with success. On an error answer or none they stay for a later tick.
 */
final class d implements Runnable {
    private a logger;

    d(a logger) {
        this.logger = logger;
    }

    @Override
    public final void run() {
        List<byte[]> records = new ArrayList<>();
        // With no records last is 0, so an empty array is still posted and g.e(0) deletes nothing.
        long last = g.d(records);
        try {
            JSONArray events = new JSONArray();
            for (byte[] record : records) {
                events.put(new JSONObject(new String(record, "UTF-8")));
            }

            HttpURLConnection connection =
                (HttpURLConnection)new URL(CAAgent.getServerUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(events.toString().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            connection.disconnect();

            if (code == HttpURLConnection.HTTP_OK) {
                g.e(last);
                com.cocos.analytics.c.b.c("uploaded " + records.size() + " events");
            } else {
                com.cocos.analytics.c.b.b("upload failed, response code " + code);
            }
        } catch (Exception e) {
            // A refused connection or any other failure lands here, before g.e, so every record
            // stays.
            com.cocos.analytics.c.b.a(e);
        }
    }
}
