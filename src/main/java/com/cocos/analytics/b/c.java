package com.cocos.analytics.b;

final class c implements Runnable {
    private a a_4;

    c(a eventLogger) {
        this.a_4 = eventLogger;
    }

    @Override
    public final void run() {
        // only when enabled and in the foreground
        if (!a_4.g_3 || !a_4.h) return;
        // Skipped unless e() has set g_3 and a(true) has set h.
        synchronized (a.f) {
            a_4.a.execute(new e(a_4));
        }
    }
}
