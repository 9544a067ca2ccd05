/*
 * Robolectric tests of FloatActivity, the screen that the main screen's freeze-all button starts
 * for a result. Each test builds FloatActivity from that intent and then advances the main
 * looper's clock. It then checks when the activity finishes, which result code it returns and
 * which rating dialog the main screen shows in reply. Setup installs one running app, turns on the
 * help accessibility service and overlay drawing, and resets the static boost-freeze success flag.
 * The last test also follows the two float-window services that FloatActivity starts, from their
 * views being added to their removal.
 */
package com.altarel.clearprocesses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.WindowManager;

import com.altarel.clearprocesses.MyUtils.BoxEnableUtil;
import com.altarel.clearprocesses.MyUtils.FreezeController;
import com.altarel.clearprocesses.MyUtils.MyConstants;
import com.altarel.clearprocesses.floatwindow.FloatWindowManager;
import com.altarel.clearprocesses.floatwindow.FloatWindowService_A;
import com.altarel.clearprocesses.floatwindowB.FloatWindowService_B;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.Manifest.permission.WAKE_LOCK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {

    /**
     * The main screen that started the freeze-all; the tests hand FloatActivity's result back to
     * it.
     */
    private MainActivity main;
    /**
     * The intent the freeze-all click started for a result; each test builds FloatActivity from
     * it, and the result is routed back under it.
     */
    private Intent counter;

    /** The main screen's freeze-all button, with one listed app. */
    @Before
    public void freezeAll() throws Exception {
        // The float window manager is a process-wide singleton; each test has a new process.
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "instance", null);
        // Marks the main screen's tour as seen, so MainActivity opens straight to its list instead
        // of starting the welcome screen.
        TestApps.context().getSharedPreferences("FirstUseFile", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", false).commit();
        // One app that is not stopped and holds WAKE_LOCK, which MainActivityTest shows is enough
        // for the main list to include it.
        TestApps.install("com.example.running", 0, WAKE_LOCK);
        TestApps.enableHelpService();
        // Freeze-all starts FloatActivity only with overlay permission; without it the overlay
        // settings page opens instead.
        ShadowSettings.setCanDrawOverlays(true);
        // This is a static field, so it is set here rather than left to a new activity; the tests
        // later check that it is still false.
        BoxEnableUtil.isBoostFreezeSuccess = false;
        main = MainActivityTest.start(null);
        TestApps.rows(main, R.id.main_rv);
        main.findViewById(R.id.fab_clean_all).performClick();
        // The FloatActivity intent, which MainActivityTest shows carries app_num, the number of
        // listed apps.
        counter = shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /**
     * The window manager whose Robolectric shadow records the views the float-window services add.
     */
    private static WindowManager windows() {
        return (WindowManager) TestApps.context().getSystemService(Context.WINDOW_SERVICE);
    }

    @Test
    public void detectsTheFreezeAndTheMainScreenAsksForARating() throws Exception {
        // setup takes the activity through create, start and resume, and the freeze is on by the
        // time it returns.
        ActivityController<FloatActivity> controller = Robolectric.buildActivity(FloatActivity.class, counter).setup();
        FloatActivity floatActivity = controller.get();
        assertTrue(FreezeController.getInstance().isFreezing());
        // The details page covers it and goes back, while HelpService stops the app.
        controller.pause();
        // Setting FLAG_STOPPED on the listed app is the change the test expects FloatActivity to
        // detect when it resumes.
        shadowOf(TestApps.context().getPackageManager()).getInternalMutablePackageInfo("com.example.running")
                .applicationInfo.flags |= ApplicationInfo.FLAG_STOPPED;
        controller.resume();

        // Polls up to 100 times at 100 ms, about 10 s in all, because detection is not done when
        // resume returns. Each pass sleeps in real time and then runs whatever was posted to the
        // main looper.
        for (int i = 0; i < 100 && !floatActivity.is_boost_freeze; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(floatActivity.is_boost_freeze);
        // Advances the looper clock by 1.5 s, past the delay after which the test expects the
        // activity to finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(floatActivity.isFinishing());
        // Result code 1 is what the main screen receives below.
        assertEquals(1, shadowOf(floatActivity).getResultCode());

        // Delivers FloatActivity's result to the main screen under the same intent, as the system
        // would after the activity finishes.
        shadowOf(main).receiveResult(counter, 1, shadowOf(floatActivity).getResultIntent());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App Freeze Success.", shadowOf(prompt).getTitle().toString());
        // Even after a detected freeze, the static success flag stays false.
        assertFalse(BoxEnableUtil.isBoostFreezeSuccess);
    }

    @Test
    public void withoutTheDropItsFallbackFinishesIt() {
        ActivityController<FloatActivity> controller = Robolectric.buildActivity(FloatActivity.class, counter).setup();
        // Jumps the clock past freeze_time plus wait_low_devices_time, with 200 ms to spare. With
        // no app marked stopped, this timed fallback is what finishes the activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(MyConstants.freeze_time + MyConstants.wait_low_devices_time + 200));
        assertTrue(controller.get().isFinishing());
        assertEquals(1, shadowOf(controller.get()).getResultCode());
        assertFalse(BoxEnableUtil.isBoostFreezeSuccess);
        // The fallback also ends the freezing state.
        assertFalse(FreezeController.getInstance().isFreezing());

        shadowOf(main).receiveResult(counter, 1, shadowOf(controller.get()).getResultIntent());
        // The result code here is 1, the same as in the first test, yet no dialog appears, so the
        // difference lies in the result intent.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void floatWindowsShowWhileItRunsAndGoWhenItCloses() {
        ActivityController<FloatActivity> controller = Robolectric.buildActivity(FloatActivity.class, counter).setup();
        // FloatActivity starts two services, A and then B, and the shadow hands them back in that
        // order.
        Intent small = shadowOf(TestApps.context()).getNextStartedService();
        Intent cover = shadowOf(TestApps.context()).getNextStartedService();
        assertEquals(FloatWindowService_A.class.getName(), small.getComponent().getClassName());
        assertEquals(FloatWindowService_B.class.getName(), cover.getComponent().getClassName());

        ShadowWindowManagerImpl shadowWindows = (ShadowWindowManagerImpl) shadowOf(windows());
        // A snapshot of the views already attached, so that only the views the services add are
        // counted.
        List<View> before = new ArrayList<>(shadowWindows.getViews());
        // A receives a start command and B only create; together they must add exactly two views.
        ServiceController<FloatWindowService_A> smallService = Robolectric.buildService(FloatWindowService_A.class, small).create().startCommand(0, 1);
        ServiceController<FloatWindowService_B> coverService = Robolectric.buildService(FloatWindowService_B.class, cover).create();
        List<View> floating = new ArrayList<>(shadowWindows.getViews());
        floating.removeAll(before);
        assertEquals(2, floating.size());
        // The first new view is A's small window.
        assertNotNull(floating.get(0).findViewById(R.id.small_window_layout));

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(MyConstants.freeze_time + MyConstants.wait_low_devices_time + 200));
        assertTrue(controller.get().isFinishing());
        // The services are stopped in reverse order, B before A.
        assertEquals(FloatWindowService_B.class.getName(), shadowOf(TestApps.context()).getNextStoppedService().getComponent().getClassName());
        assertEquals(FloatWindowService_A.class.getName(), shadowOf(TestApps.context()).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records stopService calls, so the services are destroyed by hand to
        // make them remove their views.
        smallService.destroy();
        coverService.destroy();
        assertTrue(Collections.disjoint(shadowWindows.getViews(), floating));
    }
}
