package com.cocos.analytics.b;

import com.cocos.analytics.CAAgent;

final class b implements Runnable {
    private a a_4;

    b(a logger) {
        this.a_4 = logger;
    }

    @Override
    public final void run() {
        synchronized (a.f) {
            com.cocos.analytics.c.b.c("checkAndUploadLog");

            // Does nothing until the agent is initialised. The next tick tries again.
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
            // At most one upload task exists at a time. A new one is submitted only if none was
            // ever submitted or the last one has finished.
            if (eventCount > 0 && (a_4.c == null || a_4.c.isDone())) {
                // submit an upload task if none is running
                a_4.c = a_4.b_3.submit(new d(a_4));
            }
        }
    }
}
