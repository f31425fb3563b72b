package com.cocos.analytics.b;

import com.cocos.analytics.CAAgent;

/**
 * Same check as b, but queued by a.a(event) after each recorded event instead of on the 5 s
 * schedule.
 */
final class f implements Runnable {
    private a a_4;

    f(a owner) {
        this.a_4 = owner;
    }

    @Override
    public final void run() {
        synchronized (a.f) {
            com.cocos.analytics.c.b.c("checkAndUploadLog");

            // Does nothing until the agent is initialised. Events stay in d until a later run.
            if (!CAAgent.isInited()) return;
            
            // init database
            if (!g.b()) {
                g.a();
            }
            if (!g.b()) { // database not open ok
                com.cocos.analytics.c.b.b("checkAndUploadLog, database is not open!");
                return;
            }

            // save pending events
            a_4.g();

            // check to see if events need to be uploaded
            long eventCount = g.c();
            // A new task is submitted only when none exists or the last has finished, so uploads
            // never run in parallel.
            if (eventCount > 0 && (a_4.c == null || a_4.c.isDone())) {
                // submit an upload task if none is running
                a_4.c = a_4.b_3.submit(new d(a_4));
            }
        }
    }
}
