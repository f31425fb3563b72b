package com.cocos.analytics.b;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 事件记录
 */
public final class a {
    /**
     * Guards the pending-event array. It is held while appending and while flushing, so an event
     * cannot be put between the copy loop and the reset.
     */
    private static final Object eventsLock = new Object();
    /**
     * Shared with b, c and f. It serialises the playTime read and the flush-and-upload check.
     */
    static final Object lock = new Object();
    ScheduledExecutorService scheduler = null;
    ExecutorService uploadExecutor = null;
    Future upload = null;
    private JSONArray events = new JSONArray();
    boolean enabled = false;
    boolean foreground = false;
    long playTime = 0;
    long totalPlayTime = 0;

    public a() {
        // 计时
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // b first runs after 5 s and then every 5 s, and c runs every second. One scheduler thread
        // runs both, so they never overlap.
        scheduler.scheduleWithFixedDelay(new b(this), 5, 5, TimeUnit.SECONDS);
        scheduler.scheduleWithFixedDelay(new c(this), 1, 1, TimeUnit.SECONDS);

        // Tasks submitted from b and f run here one at a time, off the timer thread.
        uploadExecutor = Executors.newSingleThreadExecutor();
    }

    public static int a() {
        synchronized (lock) {
            // init database
            if (!g.b()) {
                g.a();
            }
            // Checked again after g.a(), so a failed attempt returns 0 instead of reading.
            if (!g.b()) { // database not open ok
                com.cocos.analytics.c.b.b("checkAndUploadLog, database is not open!");
                return 0;
            }

            String tmp = g.a("playTime");
            // No stored value gives 0. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException.
            if (tmp == null) return 0;
            else return Integer.valueOf(tmp);
        }
    }

    private synchronized void a(String type, String data) {
        if (!g.b()) {
            com.cocos.analytics.c.b.b("addRecordToDataBase, database init failed!");
            return;
        }

        g.a(type, a(data));
    }

    private static byte[] a(String src) {
        if (null != src) {
            try {
                return src.getBytes("UTF-8");
            } catch (UnsupportedEncodingException exception) {}
        }
        // Null input gives null. UTF-8 is always supported, so the catch is not reached for real
        // input.
        return null;
    }

    final void g() {
        if (events == null) return;

        synchronized (eventsLock) {
            for (int i = 0; i < events.length(); i++) {
                try {
                    a("userEvent", events.get(i).toString());
                } catch (JSONException e) {
                    com.cocos.analytics.c.b.a(e);
                }
            }

            // Reset while still holding eventsLock, so no event lands in the old array after it was
            // copied and is then dropped.
            events = new JSONArray();
        }
    }

    public final void a(com.cocos.analytics.a.a event) {
        if (events == null) return;
        synchronized (eventsLock) {
            events.put(event.b());
            // Each event also queues f, so it is flushed without waiting for the 5 s tick.
            scheduler.execute(new f(this));
        }
    }

    public final void a(boolean foreground) {
        this.foreground = foreground;
        this.playTime = 0;
    }

    public final long b() {
        synchronized (lock) {
            return totalPlayTime;
        }
    }

    /*
     * saves pending events and the play time
     */
    public final void c() {
        com.cocos.analytics.c.b.c("destroy...");
        // save pending events
        g();
        if (g.b()) {
            // stored as the value that a() reads back
            g.a("playTime", String.valueOf(playTime));
        }
    }

    public final void d() { enabled = false; }

    public final void e() { enabled = true; }
}
