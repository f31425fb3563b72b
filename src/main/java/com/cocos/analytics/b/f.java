package com.cocos.analytics.b;

import com.cocos.analytics.CAAgent;

/**
 * Same check as b, but queued by a.a(event) after each recorded event instead of on the 5 s
 * schedule.
 */
final class f implements Runnable {
    private a logger;

    f(a owner) {
        this.logger = owner;
    }

    @Override
    public final void run() {
        synchronized (a.lock) {
            com.cocos.analytics.c.b.c("checkAndUploadLog");

            // Does nothing until the agent is initialised. Events stay pending until a later run.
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
            logger.g();

            // check to see if events need to be uploaded
            long eventCount = g.c();
            // A new task is submitted only when none exists or the last has finished, so uploads
            // never run in parallel.
            if (eventCount > 0 && (logger.upload == null || logger.upload.isDone())) {
                // submit an upload task if none is running
                logger.upload = logger.uploadExecutor.submit(new d(logger));
            }
        }
    }
}
