/*
 * Robolectric tests of MainActivity, the screen that lists the apps a freeze would stop. From it
 * one app, or all of them, is frozen through the app details page and the help accessibility
 * service. Tests install fake apps through TestApps with chosen flags and permissions, then read
 * the package names shown in the list rows. Tapping a row or the freeze-all button starts the
 * details page or FloatActivity, and picker mode returns the tapped app instead. The close menu
 * leads through DialogActivity to freezing this app itself. FloatActivityTest also uses start.
 */
package com.altarel.clearprocesses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.altarel.clearprocesses.MyUtils.BoxEnableUtil;
import com.altarel.clearprocesses.MyUtils.FreezeController;
import com.altarel.clearprocesses.MyUtils.MyConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.Manifest.permission.CHANGE_NETWORK_STATE;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.RECEIVE_BOOT_COMPLETED;
import static android.Manifest.permission.WAKE_LOCK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void seenTour() {
        // Marks the tour as seen, so setup does not start the welcome screen and the
        // started-activity queue holds only what each test triggers.
        TestApps.context().getSharedPreferences("FirstUseFile", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", false).commit();
    }

    /**
     * Builds the activity and runs it to resume; a null intent gives a plain launch, while the
     * picker test passes showAllapp.
     */
    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Reads item_pkg from the first n laid-out children and sorts the names, so tests can compare
     * them to a fixed list; rows shown as b then a give [a, b].
     */
    static List<String> shown(Activity activity) throws InterruptedException {
        List<String> names = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.main_rv);
        int n = TestApps.rows(activity, R.id.main_rv);
        for (int i = 0; i < n; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_pkg)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Clicks the laid-out child at that position, so the rows must have been rendered first, as
     * shown does.
     */
    static void tapRow(Activity activity, int row) {
        ((RecyclerView) activity.findViewById(R.id.main_rv)).getChildAt(row).performClick();
    }

    @Test
    public void listsTheAppsAFreezeWouldStop() throws Exception {
        TestApps.install("com.example.running", 0, INTERNET, WAKE_LOCK);
        TestApps.install("com.example.boot", 0, RECEIVE_BOOT_COMPLETED);
        // Already stopped, so there is nothing for a freeze to do.
        TestApps.install("com.example.stopped", ApplicationInfo.FLAG_STOPPED, WAKE_LOCK);
        // INTERNET alone keeps an app off the list.
        TestApps.install("com.example.quiet", 0, INTERNET);
        // A system app, listed only once the system-app feature is on.
        TestApps.install("com.example.system", ApplicationInfo.FLAG_SYSTEM, CHANGE_NETWORK_STATE);
        // An updated system app stays off the list even with the feature on, although WAKE_LOCK
        // would otherwise qualify it.
        TestApps.install("com.example.updated", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, WAKE_LOCK);
        TestApps.install("com.example.whitelisted", 0, WAKE_LOCK);
        TestApps.install("com.example.whitelistedpro", 0, WAKE_LOCK); // starts with a whitelisted name
        // package_name in Drawables7 whitelists an app, and whitelistedpro is hidden as well, so
        // the check is not an exact match.
        TestApps.context().getSharedPreferences("Drawables7", Context.MODE_PRIVATE).edit()
                .putString("package_name", "com.example.whitelisted").commit();
        // This app's own package requests WAKE_LOCK, yet it is absent from the expected list.
        shadowOf(TestApps.context().getPackageManager()).getInternalMutablePackageInfo("com.altarel.clearprocesses")
                .requestedPermissions = new String[]{WAKE_LOCK};

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(List.of("com.example.boot", "com.example.running"), shown(controller.get()));

        // Freezer Lab's system-app switch takes effect when the main screen shows again.
        TestApps.context().getSharedPreferences("FreezerBox", Context.MODE_PRIVATE).edit()
                .putBoolean("isSystemAppFeatureOn", true).commit();
        // Resume is where the saved switch is copied into BoxEnableUtil.isSystemAppFeatureOn and
        // the list is refilled.
        controller.pause().resume();
        assertTrue(BoxEnableUtil.isSystemAppFeatureOn);
        assertEquals(List.of("com.example.boot", "com.example.running", "com.example.system"), shown(controller.get()));
    }

    @Test
    public void pickerListsStoppedAppsTooAndReturnsTheTappedOne() throws Exception {
        TestApps.install("com.example.stopped", ApplicationInfo.FLAG_STOPPED, WAKE_LOCK);
        // showAllapp turns the list into a picker that includes stopped apps.
        MainActivity picker = start(new Intent(TestApps.context(), MainActivity.class).putExtra("showAllapp", true));
        assertEquals(List.of("com.example.stopped"), shown(picker));

        // In picker mode a tap returns the package in the result extra and finishes, without
        // starting a freeze.
        tapRow(picker, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("com.example.stopped", shadowOf(picker).getResultIntent().getStringExtra("result"));
        assertFalse(FreezeController.getInstance().isFreezing());
    }

    @Test
    public void tourOpensOnTheFirstStartOnly() {
        TestApps.context().getSharedPreferences("FirstUseFile", Context.MODE_PRIVATE).edit().clear().commit();
        // With isFirstUse gone, the first start launches the welcome screen.
        Intent tour = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(NoSkipWelcomeActivity.class.getName(), tour.getComponent().getClassName());

        // Running the welcome screen marks the tour as seen for the next start.
        Robolectric.buildActivity(NoSkipWelcomeActivity.class).setup();
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());
    }

    @Test
    public void menuOpensWhitelistAndFrozenApps() {
        MainActivity main = start(null);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_frozen_apps));
        assertEquals(ShowFrozenAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Frozen apps opens on top of the main screen, while the whitelist item below also
        // finishes it.
        assertFalse(main.isFinishing());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_whitelist));
        assertEquals(AvoidFreezeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void tapWithoutTheServiceOpensAccessibilitySettings() throws Exception {
        TestApps.install("com.example.running", 0, WAKE_LOCK);
        MainActivity main = start(null);
        shown(main);
        tapRow(main, 0);
        // Without enableHelpService, a tap sends the user to accessibility settings with the
        // step-one toast and does not start a freeze.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(main.getString(R.string.Step1_info), ShadowToast.getTextOfLatestToast());
        assertFalse(FreezeController.getInstance().isFreezing());
    }

    @Test
    public void tapFreezesThatApp() throws Exception {
        TestApps.install("com.example.running", 0, WAKE_LOCK);
        TestApps.enableHelpService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shown(controller.get());
        tapRow(controller.get(), 0);
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        // The tapped app's details page is opened with a package: URI, and freezing is on while it
        // is open.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:com.example.running"), details.getData());
        assertTrue(FreezeController.getInstance().isFreezing());

        // Back on the main screen, the single freeze is over.
        controller.pause().resume();
        // Clearing the flag here matters because HelpServiceTest shows the service acts on windows
        // only while freezing is on.
        assertFalse(FreezeController.getInstance().isFreezing());
    }

    @Test
    public void freezeAllNeedsTheOverlayPermission() throws Exception {
        TestApps.install("com.example.running", 0, WAKE_LOCK);
        TestApps.enableHelpService();
        // With overlay permission denied, freeze-all opens only the overlay settings page and
        // never starts FloatActivity.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = start(null);
        shown(main);
        main.findViewById(R.id.fab_clean_all).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void freezeAllStartsFloatActivityThenEachDetailsPageInTurn() throws Exception {
        TestApps.install("com.example.a", 0, WAKE_LOCK);
        TestApps.install("com.example.b", 0, WAKE_LOCK);
        TestApps.enableHelpService();
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = start(null);
        assertEquals(2, shown(main).size());
        main.findViewById(R.id.fab_clean_all).performClick();

        // Freeze-all starts FloatActivity for a result with app_num set to 2, the number of listed
        // apps. The same start also appears in the plain started queue, and nothing else has
        // started yet.
        ShadowActivity.IntentForResult counter = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FloatActivity.class.getName(), counter.intent.getComponent().getClassName());
        assertEquals(2, counter.intent.getIntExtra("app_num", 0));
        assertEquals(counter.intent, shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The first details page opens within 500 ms, and the next opens freeze_time later.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        String first = shadowOf(main).getNextStartedActivity().getData().getSchemeSpecificPart();
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(MyConstants.freeze_time));
        String second = shadowOf(main).getNextStartedActivity().getData().getSchemeSpecificPart();
        // Sorted, because the test does not fix which of the two apps is frozen first.
        assertEquals(List.of("com.example.a", "com.example.b"), List.of(first, second).stream().sorted().toList());
    }

    @Test
    public void closeAcceptedFreezesThisAppItself() {
        TestApps.enableHelpService();
        MainActivity main = start(null);
        // Close finishes the main screen and hands the confirmation to DialogActivity.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_close));
        assertTrue(main.isFinishing());
        Intent dialogIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialogIntent.getComponent().getClassName());

        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, dialogIntent).setup().get();
        // Accepting opens this app's own details page and turns freezing on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent details = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Uri.parse("package:com.altarel.clearprocesses"), details.getData());
        assertTrue(FreezeController.getInstance().isFreezing());
    }

    @Test
    public void closeWithoutTheServiceJustFinishes() {
        // Without the help service, accepting only finishes the dialog activity.
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }
}
