/*
 * Starts AppActivity on Robolectric before each test and checks the services it creates, mostly
 * through the scripts they send. Cocos2dxJavascriptJavaBridge.evalString logs each script under
 * its TAG, and scripts() reads that log after idling the main looper, where runOnGLThread tasks
 * wait. The log collects over the whole test, so later checks either compare exact lists or test
 * membership.
 */
package org.cocos2dx.javascript.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;

import com.cocos.analytics.CAAgent;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** The scripts the bridge was given that hold part, after the GL-thread tasks have run. */
    private static List<String> scripts(String part) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
            .map(item -> item.msg).filter(msg -> msg.contains(part)).collect(Collectors.toList());
    }

    @Test
    public void startCreatesAndInitialisesEveryService() {
        // Both checks rely on AppActivity.onCreate having run: ServiceWechat's static instance
        // points at this activity, and CAAgent's flag is set.
        assertSame(activity, ServiceWechat.getInstance().getActivity());
        assertTrue(CAAgent.isInited());
    }

    @Test
    public void appInfoComesFromTheManifest() {
        assertEquals("1.0.0", AppInfoService.GetVersionName());
        assertEquals("1", AppInfoService.GetVersionCode());
        assertEquals("official", AppInfoService.GetPublisher());
        assertEquals("1", AppInfoService.GetHotUpdate());
    }

    @Test
    public void lifecycleReachesScriptOnlyAfterCocosIsReady() {
        // Until AppInfoService.CocosAlreadyOK is called, pausing and stopping tell script nothing.
        controller.pause().stop();
        assertTrue(scripts("PersistRoot").isEmpty());

        AppInfoService.CocosAlreadyOK();
        // restart() runs onRestart and onStart, and stop() runs onStop, so exactly these two
        // scripts are expected, in that order.
        controller.restart().stop();
        assertEquals(List.of("window.PersistRoot && PersistRoot.onStart();",
                             "window.PersistRoot && PersistRoot.onStop();"),
                     scripts("PersistRoot"));

        activity.onBackPressed();
        // The check uses contains, not equals, since the log still holds the onStart and onStop
        // scripts.
        assertTrue(scripts("PersistRoot").contains("window.PersistRoot && PersistRoot.onBackPressed();"));
    }

    @Test
    public void clipboardCopiesAndPastes() {
        // An empty clipboard pastes as the empty string, not null.
        assertEquals("", ClipboardService.PasteFromClipboard());
        ClipboardService.CopyToClipboard("room 42");
        assertEquals("room 42", ClipboardService.PasteFromClipboard());
    }

    private void broadcastNetwork(NetworkInfo info) {
        ConnectivityManager manager =
            (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the shadow ConnectivityManager's active network, sends the connectivity broadcast
        // and idles the main looper so registered receivers run before the caller asserts.
        shadowOf(manager).setActiveNetworkInfo(info);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkChangesReachScriptWhileMonitoringAndResumed() {
        // none is Wi-Fi in the DISCONNECTED state; the test expects it to give the same status, 1,
        // as null does, while connected Wi-Fi gives 0.
        NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);

        // not monitoring: the status follows, script is not told
        broadcastNetwork(none);
        // The status follows broadcasts even before startMonitoring; only the onStatusChanged
        // script waits for monitoring.
        assertEquals(1, NetworkService.getStatus());
        assertTrue(scripts("onStatusChanged").isEmpty());

        NetworkService.startMonitoring();
        broadcastNetwork(wifi);
        assertEquals(0, NetworkService.getStatus());
        broadcastNetwork(null);
        assertEquals(1, NetworkService.getStatus());
        String prefix = "window.NetworkManager && window.NetworkManager.getInstance() && "
                        + "NetworkManager.getInstance().onStatusChanged";
        // There are exactly two scripts, (0) then (1), because the broadcast before
        // startMonitoring sent none.
        assertEquals(List.of(prefix + "(0)", prefix + "(1)"), scripts("onStatusChanged"));

        // paused: the receiver is gone
        controller.pause();
        broadcastNetwork(wifi);
        assertEquals(1, NetworkService.getStatus());
    }

    @Test
    public void openUrlOpensTheInstalledAppOrTellsScript() {
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // that no known activity resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter makes the package manager report com.tencent.mm as installed with a
        // launchable activity.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(wechat, launcher);

        OpenUrlService.openUrl("weixin://");
        assertEquals(wechat, shadowOf(activity).getNextStartedActivity().getComponent());
        String cannot = "OpenUrlManager.getInstance().canNotOpenUrl();";
        assertTrue(scripts(cannot).isEmpty());

        // QQ is not installed, and https is no app of ours
        OpenUrlService.openUrl("mqqapi://");
        OpenUrlService.openUrl("https://example.com");
        assertEquals(List.of(cannot, cannot), scripts(cannot));
    }

    @Test
    public void vibrateOnceAndCancelOnStop() {
        Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(VibrateService.IsSupport());

        VibrateService.VibrateLight();
        // Pattern {0, 20} means no delay, then 20 ms on; repeat -1 plays it once.
        assertArrayEquals(new long[] {0, 20}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
        assertTrue(shadowOf(vibrator).isVibrating());

        // Pausing and stopping the activity end the vibration.
        controller.pause().stop();
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
