/*
 * Robolectric tests for the screen that lists frozen apps. Each test installs fake packages
 * through TestApps, opens a fresh ShowFrozenAppActivity, waits for its list with TestApps.rows,
 * and then checks rows, snackbar text, started intents, alert dialogs or the options menu.
 * Behaviour switches are SharedPreferences values that the test commits: the theme, the
 * single-function unlock and the five-star flag. Robolectric resets application state between
 * tests, so no test sees the packages or preferences of another.
 */
package com.altarel.clearprocesses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static android.Manifest.permission.WAKE_LOCK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowFrozenAppActivityTest {

    /**
     * setup() drives the activity through create, start, postCreate, resume and visible, so its
     * views and list exist when this returns.
     */
    private static ShowFrozenAppActivity open() {
        return Robolectric.buildActivity(ShowFrozenAppActivity.class).setup().get();
    }

    /**
     * A listed app needs both FLAG_STOPPED and a launcher entry. Extra flags such as FLAG_SYSTEM
     * are ORed in to build the cases that the screen must leave out.
     */
    private static void installFrozen(String packageName, int flags) {
        TestApps.install(packageName, ApplicationInfo.FLAG_STOPPED | flags);
        TestApps.addLauncher(packageName);
    }

    private static String snackbar(ShowFrozenAppActivity frozen) {
        // The snackbar is shown through posted work, so the main looper is idled first. If no
        // snackbar is showing, the looked-up view is null and this throws.
        shadowOf(getMainLooper()).idle();
        return ((TextView) frozen.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void listsStoppedUserAppsWithALauncherEntry() throws Exception {
        // Only com.example.frozen qualifies. The next package is a system app, com.google.frozen
        // is set up the same way yet must still be left out, nolauncher has no launcher entry, and
        // running is not stopped.
        installFrozen("com.example.frozen", 0);
        installFrozen("com.example.frozensystem", ApplicationInfo.FLAG_SYSTEM);
        installFrozen("com.google.frozen", 0);
        TestApps.install("com.example.nolauncher", ApplicationInfo.FLAG_STOPPED);
        TestApps.install("com.example.running", 0, WAKE_LOCK);
        TestApps.addLauncher("com.example.running");
        ShowFrozenAppActivity frozen = open();
        assertEquals(1, TestApps.rows(frozen, R.id.main_rv_frozen));
        RecyclerView list = frozen.findViewById(R.id.main_rv_frozen);
        assertEquals("com.example.frozen", ((TextView) list.getChildAt(0).findViewById(R.id.item_pkg)).getText().toString());
    }

    @Test
    public void anEmptyListSaysSo() throws Exception {
        ShowFrozenAppActivity frozen = open();
        assertEquals(0, TestApps.rows(frozen, R.id.main_rv_frozen));
        assertEquals("No app is now in the freeze list.", snackbar(frozen));
    }

    @Test
    public void eachThemeColoursTheListAndItsRows() throws Exception {
        installFrozen("com.example.frozen", 0);
        // Indexed by theme number 0 to 10. White appears for themes 0, 5 and 6, so the list
        // background alone cannot tell those themes apart.
        int[] backgrounds = {R.color.White, R.color.DarkThemeDark, R.color.GoldThemeDark, R.color.SliverThemeDark,
                R.color.BlackThemeDark, R.color.White, R.color.White, R.color.CyberpunkAccent, R.color.SteampunkTheme,
                R.color.PrettyPinkAccent, R.color.UltraVioletAccent};
        int firstRowColour = 0;
        for (int theme = 0; theme <= 10; theme++) {
            // commit() writes synchronously, so the activity opened next already sees the new
            // theme.
            TestApps.context().getSharedPreferences("CurrentTheme", Context.MODE_PRIVATE).edit().putInt("CurrentThemeNow", theme).commit();
            ShowFrozenAppActivity frozen = open();
            assertEquals(ContextCompat.getColor(frozen, backgrounds[theme]),
                    ((ColorDrawable) frozen.findViewById(R.id.frozen_app_list).getBackground()).getColor());
            assertEquals(1, TestApps.rows(frozen, R.id.main_rv_frozen));
            int rowColour = ((ColorDrawable) ((RecyclerView) frozen.findViewById(R.id.main_rv_frozen)).getChildAt(0).getBackground()).getColor();
            // Row colours are compared only with theme 0's. For theme 5, whose list background is
            // White like theme 0's, the row must still get another colour.
            assertTrue("theme " + theme, theme == 0 || rowColour != firstRowColour);
            firstRowColour = theme == 0 ? rowColour : firstRowColour;
        }
    }

    @Test
    public void aTapThawsOnlyOnceQuickThawIsUnlocked() throws Exception {
        installFrozen("com.example.frozen", 0);
        ShowFrozenAppActivity frozen = open();
        // The count is ignored. The call is needed to wait for the list and lay it out, so that
        // getChildAt(0) returns a row.
        TestApps.rows(frozen, R.id.main_rv_frozen);
        RecyclerView list = frozen.findViewById(R.id.main_rv_frozen);
        list.getChildAt(0).performClick();
        // Without the unlock, a tap only asks the user to wait and starts nothing.
        assertEquals(frozen.getString(R.string.SnackBarPleaseWait), snackbar(frozen));
        assertNull(shadowOf(frozen).getNextStartedActivity());

        // A reward stores the unlock.
        frozen.onRewarded(null);
        assertEquals(frozen.getString(R.string.QuickThawSnackBar), snackbar(frozen));
        list.getChildAt(0).performClick();
        assertEquals("Thawing com.example.frozen", snackbar(frozen));
        // The launch is not started at once, so the looper clock is advanced 800 ms before the
        // started activity is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals("com.example.frozen", shadowOf(frozen).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aTapBeforeTheRescanThawsTheAppOfThatRow() throws Exception {
        installFrozen("com.example.frozena", 0);
        installFrozen("com.example.frozenb", 0);
        // Committing the unlock flag before open() lets the taps thaw without any reward.
        TestApps.context().getSharedPreferences("FuctionSingle", Context.MODE_PRIVATE).edit().putBoolean("isFuctionSingleUnlock", true).commit();
        ShowFrozenAppActivity frozen = open();
        assertEquals(2, TestApps.rows(frozen, R.id.main_rv_frozen));
        RecyclerView list = frozen.findViewById(R.id.main_rv_frozen);
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.item_pkg)).getText().toString();
        String second = ((TextView) list.getChildAt(1).findViewById(R.id.item_pkg)).getText().toString();
        // The listener is called directly with a null holder and view, so the activity must work
        // from the position alone. Both calls use row 0.
        frozen.onItemClick(null, null, 0);
        // The thawed row is gone, so the other app is now in row 0.
        frozen.onItemClick(null, null, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
        // The latest launch comes first.
        assertEquals(second, shadowOf(frozen).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(first, shadowOf(frozen).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void theUnlockIsOfferedOnceAnAdHasLoaded() {
        ShowFrozenAppActivity frozen = open();
        frozen.onRewardedVideoAdLoaded();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(frozen.getString(R.string.WatchOnce_GetIt_Permanently), shadowOf(offer).getMessage().toString());

        // reset() clears the latest dialog, so the null check below sees only what the second call
        // shows.
        ShadowAlertDialog.reset();
        TestApps.context().getSharedPreferences("FuctionSingle", Context.MODE_PRIVATE).edit().putBoolean("isFuctionSingleUnlock", true).commit();
        frozen.onRewardedVideoAdLoaded();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareShowsOnlyWhenTheUserLikesTheApp() {
        ShowFrozenAppActivity frozen = open();
        // A PopupMenu with no anchor supplies an empty real Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(frozen, null).getMenu();
        frozen.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.action_share));

        TestApps.context().getSharedPreferences("5Star", Context.MODE_PRIVATE).edit().putBoolean("Already5Star", true).commit();
        menu = new PopupMenu(frozen, null).getMenu();
        frozen.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_share));
        // Share starts a chooser whose EXTRA_INTENT holds the actual share intent, with the store
        // link in its text.
        frozen.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent chooser = shadowOf(frozen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.altarel.clearprocesses"));

        frozen.onOptionsItemSelected(new RoboMenuItem(R.id.action_other_app_t));
        assertEquals("Power Wallpaper", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        frozen.onOptionsItemSelected(new RoboMenuItem(R.id.action_close));
        assertTrue(frozen.isFinishing());
    }
}
