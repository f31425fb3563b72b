package com.cocos.analytics.b;

import com.cocos.analytics.CAAgent;

final class b implements Runnable {
    private a logger;

    b(a logger) {
        this.logger = logger;
    }

    @Override
    public final void run() {
        synchronized (a.lock) {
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
            logger.g();

            // check to see if events need to be uploaded
            long eventCount = g.c();
            // At most one upload task exists at a time. A new one is submitted only if none was
            // ever submitted or the last one has finished.
            if (eventCount > 0 && (logger.upload == null || logger.upload.isDone())) {
                // submit an upload task if none is running
                logger.upload = logger.uploadExecutor.submit(new d(logger));
            }
        }
    }
}
