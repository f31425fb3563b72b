package com.cocos.analytics.b;

/**
 * 计时: queued by c once a second, counts that second of play.
 */
final class e implements Runnable {
    private a logger;

    e(a logger) {
        this.logger = logger;
    }

    @Override
    public final void run() {
        // under lock, which b() reads totalPlayTime under
        synchronized (a.lock) {
            logger.playTime++;
            logger.totalPlayTime++;
        }
    }
}
