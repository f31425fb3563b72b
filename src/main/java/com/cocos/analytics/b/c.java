package com.cocos.analytics.b;

final class c implements Runnable {
    private a logger;

    c(a eventLogger) {
        this.logger = eventLogger;
    }

    @Override
    public final void run() {
        // only when enabled and in the foreground
        if (!logger.enabled || !logger.foreground) return;
        // Skipped unless e() has set enabled and a(true) has set foreground.
        synchronized (a.lock) {
            logger.scheduler.execute(new e(logger));
        }
    }
}
