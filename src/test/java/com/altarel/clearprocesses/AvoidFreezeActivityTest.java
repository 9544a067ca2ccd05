package com.altarel.clearprocesses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.Manifest.permission.WAKE_LOCK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvoidFreezeActivityTest {

    @Before
    public void seenTour() {
        TestApps.context().getSharedPreferences("FirstUseFile", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", false).commit();
    }

    private static AvoidFreezeActivity open() {
        return Robolectric.buildActivity(AvoidFreezeActivity.class).setup().get();
    }

    private static String slot(AvoidFreezeActivity whitelist, int id) {
        return ((TextView) whitelist.findViewById(id)).getText().toString();
    }

    private static boolean installed(int slot) {
        return TestApps.context().getSharedPreferences("installed" + slot, Context.MODE_PRIVATE).getBoolean("installed", false);
    }

    /** Taps the slot and, if it opens the picker, picks its only row; false when it does not. */
    private static boolean pickInto(AvoidFreezeActivity whitelist, int cardId) throws Exception {
        whitelist.findViewById(cardId).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(whitelist).getNextStartedActivityForResult();
        if (pick == null) {
            return false;
        }
        assertEquals(MainActivity.class.getName(), pick.intent.getComponent().getClassName());
        MainActivity picker = MainActivityTest.start(pick.intent);
        assertEquals(1, TestApps.rows(picker, R.id.main_rv));
        MainActivityTest.tapRow(picker, 0);
        shadowOf(whitelist).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return true;
    }

    @Test
    public void slotsOneAndTwoPickAnAppAndKeepIt() throws Exception {
        TestApps.install("com.example.mail", ApplicationInfo.FLAG_STOPPED, WAKE_LOCK);
        AvoidFreezeActivity whitelist = open();
        assertEquals("Add", slot(whitelist, R.id.mTextView2));
        assertTrue(pickInto(whitelist, R.id.add_app2));
        assertEquals("com.example.mail", slot(whitelist, R.id.mTextView2));
        assertEquals("Add", slot(whitelist, R.id.mTextView1));

        assertEquals("com.example.mail", slot(open(), R.id.mTextView2));
    }

    @Test
    public void lockedSlotsOfferTheUnlockUntilTheirAppOrFlag() throws Exception {
        TestApps.install("com.example.mail", 0, WAKE_LOCK);
        AvoidFreezeActivity whitelist = open();
        assertFalse(pickInto(whitelist, R.id.add_app3));
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(unlock).getMessage().toString().startsWith("(1)Install our app once"));

        // Watching the ad: none is ever loaded, and only a reward would unlock slots 3 and 4.
        unlock.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(whitelist.getString(R.string.SnackBarPleaseWait), ShadowToast.getTextOfLatestToast());
        assertFalse(installed(3));
        whitelist.onRewarded(null);
        assertTrue(installed(3));
        assertTrue(installed(4));
        assertFalse(installed(5));

        assertTrue(pickInto(whitelist, R.id.add_app4));
        assertEquals("com.example.mail", slot(whitelist, R.id.mTextView4));

        // The paired app installed unlocks the slot for good; the picker leaves out whitelisted apps.
        TestApps.install("com.example.trendwallpaper", 0);
        TestApps.install("com.example.maps", 0, WAKE_LOCK);
        assertTrue(pickInto(whitelist, R.id.add_app10));
        assertEquals("com.example.maps", slot(whitelist, R.id.mTextView10));
        assertTrue(installed(10));
        assertFalse(installed(9));
    }

    @Test
    public void resetEmptiesEverySlot() {
        TestApps.install("com.example.mail", 0);
        for (int i = 1; i <= 10; i++) {
            TestApps.context().getSharedPreferences("Drawables" + i, Context.MODE_PRIVATE).edit()
                    .putString("package_name", "com.example.mail").commit();
        }
        AvoidFreezeActivity whitelist = open();
        assertEquals("com.example.mail", slot(whitelist, R.id.mTextView10));
        whitelist.findViewById(R.id.fab_clean_all).performClick();
        assertEquals("Reset", ShadowToast.getTextOfLatestToast());
        AvoidFreezeActivity reopened = open();
        for (int id : new int[]{R.id.mTextView1, R.id.mTextView5, R.id.mTextView10}) {
            assertEquals("Add", slot(reopened, id));
        }
    }

    @Test
    public void backAndCloseReturnToTheMainScreenAndTheMenuOpensFreezerLab() {
        AvoidFreezeActivity whitelist = open();
        whitelist.onOptionsItemSelected(new RoboMenuItem(R.id.action_freezer_lab));
        assertEquals(FreezerLabActivity.class.getName(), shadowOf(whitelist).getNextStartedActivity().getComponent().getClassName());
        assertFalse(whitelist.isFinishing());

        whitelist.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(whitelist).getNextStartedActivity().getComponent().getClassName());
        assertTrue(whitelist.isFinishing());

        AvoidFreezeActivity closed = open();
        closed.onOptionsItemSelected(new RoboMenuItem(R.id.action_close));
        Intent main = shadowOf(closed).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.getBooleanExtra("showAllapp", false));
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());
    }
}
