package com.cocos.analytics;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

/** Polls for what the logger's own timers do, with a bound. */
final class Await {
    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
