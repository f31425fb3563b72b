package com.cocos.analytics.b;

/**
 * 计时: queued by c once a second, counts that second of play.
 */
final class e implements Runnable {
    private a a_4;

    e(a logger) {
        this.a_4 = logger;
    }

    @Override
    public final void run() {
        // under f, which b() reads j under
        synchronized (a.f) {
            a_4.i++;
            a_4.j++;
        }
    }
}
