/*
 * Robolectric tests of the Freezer Lab screen, whose mode switches are read from and saved to the
 * FreezerBox preferences. A switch stays locked until its unlock flag is set. A locked switch
 * still shows its saved on or off state but cannot be clicked, and an unlock button is shown
 * beside it. Unlocking comes from a rewarded ad whose buttons check the network first, and a
 * reward shows on screen only after a pause and resume. Other tests cover the first-visit tour and
 * the menu that closes the lab or opens a list of other apps that link to store pages.
 */
package com.altarel.clearprocesses;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreezerLabActivityTest {

    /**
     * The preferences the lab reads for unlock flags and switch states; tests write flags here
     * before building the lab and read them after clicks.
     */
    private final SharedPreferences box = TestApps.context().getSharedPreferences("FreezerBox", Context.MODE_PRIVATE);

    @Before
    public void seenTour() {
        // The lab's own tour flag, kept apart from the isFirstUse key that the main screen uses in
        // the same file.
        TestApps.context().getSharedPreferences("FirstUseFile", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse2", false).commit();
    }

    private static String snackbar(FreezerLabActivity lab) {
        // Runs pending main-looper work, so a snackbar that was just posted is in the view tree
        // before its text is read.
        shadowOf(getMainLooper()).idle();
        return ((TextView) lab.findViewById(R.id.snackbar_text)).getText().toString();
    }

    /**
     * Reads the sibling just before the switch, which is taken as its label; a switch at child
     * index 3 is labelled by child 2. The switch must not be its parent's first child, and that
     * sibling must be a TextView.
     */
    private static String labelAbove(FreezerLabActivity lab, int switchId) {
        View view = lab.findViewById(switchId);
        android.view.ViewGroup parent = (android.view.ViewGroup) view.getParent();
        return ((TextView) parent.getChildAt(parent.indexOfChild(view) - 1)).getText().toString();
    }

    @Test
    public void tourOnTheFirstVisitOnly() {
        // Clearing the file removes isFirstUse2, so the lab counts as never visited.
        TestApps.context().getSharedPreferences("FirstUseFile", Context.MODE_PRIVATE).edit().clear().commit();
        FreezerLabActivity lab = Robolectric.buildActivity(FreezerLabActivity.class).setup().get();
        Intent tour = shadowOf(lab).getNextStartedActivity();
        assertEquals(NoSkipWelcomeFreezerLabActivity.class.getName(), tour.getComponent().getClassName());

        // Running the tour marks it seen, so the next lab start opens no tour.
        Robolectric.buildActivity(NoSkipWelcomeFreezerLabActivity.class, tour).setup();
        lab = Robolectric.buildActivity(FreezerLabActivity.class).setup().get();
        assertNull(shadowOf(lab).getNextStartedActivity());
    }

    @Test
    public void lockedSwitchesShowTheirStateButAreNotClickable() {
        // Fast mode is saved as on but not unlocked.
        box.edit().putBoolean("isFastModeFeatureOn", true).commit();
        FreezerLabActivity lab = Robolectric.buildActivity(FreezerLabActivity.class).setup().get();
        Switch fast = lab.findViewById(R.id.mode_switch3);
        assertTrue(fast.isChecked());
        assertEquals("ON", fast.getText().toString());
        assertFalse(fast.isClickable());
        // The unlock button stays visible beside a locked switch.
        assertEquals(View.VISIBLE, lab.findViewById(R.id.unlock03).getVisibility());
        Switch system = lab.findViewById(R.id.mode_switch_systemapp);
        // Nothing is saved for system apps, so the switch reads OFF.
        assertFalse(system.isChecked());
        assertEquals("OFF", system.getText().toString());
    }

    @Test
    public void unlockedSwitchesSaveTheirFlags() {
        // Unlocks all three features; the label check below makes sure each switch still sits
        // under its own title.
        box.edit().putBoolean("AlphaModeFeatureUnlock", true).putBoolean("SystemAppFeatureUnlock", true)
                .putBoolean("FastModeFeatureUnlock", true).commit();
        FreezerLabActivity lab = Robolectric.buildActivity(FreezerLabActivity.class).setup().get();
        assertEquals(View.GONE, lab.findViewById(R.id.unlock01).getVisibility());
        assertEquals(lab.getString(R.string.LabForceStopMode), labelAbove(lab, R.id.mode_switch1));
        assertEquals(lab.getString(R.string.LabSystemApps), labelAbove(lab, R.id.mode_switch_systemapp));
        assertEquals(lab.getString(R.string.LabFastMode), labelAbove(lab, R.id.mode_switch3));

        // Each click saves the switch's flag at once, and force-stop mode also opens a MAX RAM
        // dialog.
        lab.findViewById(R.id.mode_switch1).performClick();
        assertTrue(box.getBoolean("isForceStopModeFeatureOn", false));
        assertEquals("MAX RAM", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        lab.findViewById(R.id.mode_switch_systemapp).performClick();
        assertTrue(box.getBoolean("isSystemAppFeatureOn", false));
        // Two clicks turn fast mode on and then off. Because getBoolean defaults to true below,
        // the assert passes only if false was actually saved.
        lab.findViewById(R.id.mode_switch3).performClick();
        lab.findViewById(R.id.mode_switch3).performClick();
        assertFalse(box.getBoolean("isFastModeFeatureOn", true));
        assertEquals("OFF", ((Switch) lab.findViewById(R.id.mode_switch3)).getText().toString());
    }

    @Test
    public void unlockButtonsNeedTheInternetAndALoadedAd() {
        FreezerLabActivity lab = Robolectric.buildActivity(FreezerLabActivity.class).setup().get();
        // Robolectric's default network is connected, so this click gets past the network check
        // and asks the user to wait.
        lab.findViewById(R.id.unlock01).performClick();
        assertEquals(lab.getString(R.string.SnackBarPleaseWait), snackbar(lab));

        ConnectivityManager connectivity = (ConnectivityManager) lab.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next unlock click asks for the Internet.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        lab.findViewById(R.id.unlock02).performClick();
        assertEquals("Need the Internet, please connect and click \"Retry\".", snackbar(lab));
    }

    @Test
    public void aRewardUnlocksTheChosenFeatureOnTheNextResume() {
        ActivityController<FreezerLabActivity> controller = Robolectric.buildActivity(FreezerLabActivity.class).setup();
        FreezerLabActivity lab = controller.get();
        // UnlockFlag selects which feature the reward unlocks; the asserts below show that 2
        // selects the system-app switch.
        lab.UnlockFlag = 2;
        lab.onRewarded(null);
        // Straight after the reward the switch is still locked; only the pause and resume below
        // bring the change to the screen.
        assertFalse(lab.findViewById(R.id.mode_switch_systemapp).isClickable());
        controller.pause().resume();
        assertTrue(lab.findViewById(R.id.mode_switch_systemapp).isClickable());
        assertEquals(View.GONE, lab.findViewById(R.id.unlock02).getVisibility());
        // Only the chosen feature unlocks: fast mode's unlock button and force-stop mode's lock
        // both remain.
        assertEquals(View.VISIBLE, lab.findViewById(R.id.unlock03).getVisibility());
        assertFalse(lab.findViewById(R.id.mode_switch1).isClickable());
    }

    @Test
    public void menuClosesOrOpensOurOtherAppsWhoseRowsOpenStorePages() {
        FreezerLabActivity lab = Robolectric.buildActivity(FreezerLabActivity.class).setup().get();
        // The other-apps item opens OurOtherAppActivity without finishing the lab, while close
        // does finish it.
        lab.onOptionsItemSelected(new RoboMenuItem(R.id.action_other_app_e));
        Intent others = shadowOf(lab).getNextStartedActivity();
        assertEquals(OurOtherAppActivity.class.getName(), others.getComponent().getClassName());
        lab.onOptionsItemSelected(new RoboMenuItem(R.id.action_close));
        assertTrue(lab.isFinishing());

        OurOtherAppActivity list = Robolectric.buildActivity(OurOtherAppActivity.class, others).setup().get();
        // The list is the first child of the content frame and is found by position rather than by
        // id.
        ListView rows = (ListView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        rows.performItemClick(null, 0, 0);
        // With Robolectric's default of checkActivities off, the market: intent is recorded even
        // though no app handles it.
        assertEquals("market://details?id=com.example.makeup", shadowOf(list).getNextStartedActivity().getDataString());

        // With no store app, the web page opens.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(TestApps.context().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(TestApps.context().getPackageManager()).addIntentFilterForActivity(browser, web);
        // With activity checks on, the market: link has no handler while the https one matches the
        // browser filter, so row 1 falls back to the store web page.
        shadowOf(TestApps.context()).checkActivities(true);
        rows.performItemClick(null, 1, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.dynamic",
                shadowOf(list).getNextStartedActivity().getDataString());
    }
}
