/*
 * Drives AppActivity through create, pause and resume on Robolectric and checks the logger's
 * play-time values, waiting through Await for values that change off the test thread.
 */
package com.cocos.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeTest {
    @Test
    public void secondsInTheForegroundAreCountedAndSaved() throws Exception {
        // before the agent is initialised the database can't open
        assertEquals(0, com.cocos.analytics.b.a.a());

        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // none saved yet
        assertEquals(0, com.cocos.analytics.b.a.a());
        // Await polls every 50 ms for up to 15 s and fails the test if the condition still doesn't
        // hold.
        Await.until(() -> CAAgent.logger.b() >= 2);

        // pause() reaches CAAgent.onPause through AppActivity, so its logger calls have run before
        // the next line reads.
        game.pause();
        long counted = CAAgent.logger.b();
        assertTrue(com.cocos.analytics.b.a.a() >= 2);
        // in the background nothing is counted
        Thread.sleep(2500);
        assertEquals(counted, CAAgent.logger.b());

        game.resume();
        Await.until(() -> CAAgent.logger.b() > counted);
        // d() stops the count
        CAAgent.logger.d();
        long stopped = CAAgent.logger.b();
        Thread.sleep(2500);
        assertEquals(stopped, CAAgent.logger.b());
    }
}
