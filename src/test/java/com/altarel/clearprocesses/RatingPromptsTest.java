/*
 * Robolectric tests of two rating prompts shown over a bare Activity: GivePingLun after a freeze
 * and GivePingLun2 on a later use. How often each prompt appears is kept in the Alreadyshow,
 * 5Star, isTrueLikeThisApp and DarkDialogshow preferences, so each test sets or clears these to
 * reach a case. A declined or answered rating can lead to the App Freezer Zero promo dialog, which
 * appears at most once across both prompts.
 */
package com.altarel.clearprocesses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.altarel.clearprocesses.MyUtils.GivePingLun_Freeze_Success;
import com.altarel.clearprocesses.MyUtils.GivePingLun_second_use;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptsTest {

    /**
     * A plain host activity for the dialogs, whose shadow shows which store intent is started.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private static SharedPreferences prefs(String name) {
        return TestApps.context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The latest dialog's title or message, then clears it; null when none was shown. */
    private static String shown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reset so that the next call reports only a dialog shown after this one.
        ShadowAlertDialog.reset();
        if (dialog == null) {
            return null;
        }
        CharSequence title = shadowOf(dialog).getTitle();
        // Falls back to the message when the title is null or empty.
        return title != null && title.length() > 0 ? title.toString() : shadowOf(dialog).getMessage().toString();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles the looper, so work the button posts, such as the next dialog, runs before the
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void afterAFreezeTheRatingIsAskedOnceAndADeclineLeadsToThePromo() {
        GivePingLun_Freeze_Success.GivePingLun(screen);
        assertEquals("App Freeze Success.", shown());
        GivePingLun_Freeze_Success.GivePingLun(screen);
        // The second call shows nothing while Alreadyshow still records the first.
        assertNull(shown());

        // Clearing Alreadyshow lets the prompt show again, so the decline path can be tested.
        prefs("Alreadyshow").edit().clear().commit();
        GivePingLun_Freeze_Success.GivePingLun(screen);
        press(AlertDialog.BUTTON_NEGATIVE);
        // Declining still records Already5Star, but the user is not marked as liking the app.
        assertTrue(prefs("5Star").getBoolean("Already5Star", false));
        assertFalse(GivePingLun_Freeze_Success.isTrueLikeThisApp(screen));
        assertEquals("App Freezer Zero", shown());
    }

    @Test
    public void acceptingTheRatingOpensTheStoreAndSkipsThePromo() {
        GivePingLun_Freeze_Success.GivePingLun(screen);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.altarel.clearprocesses", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(GivePingLun_Freeze_Success.isTrueLikeThisApp(screen));
        // The success dialog is still the latest after accepting, so no promo followed it.
        assertEquals("App Freeze Success.", shown());

        // Answered: later freezes go straight to the promo, once.
        GivePingLun_Freeze_Success.GivePingLun(screen);
        assertEquals("App Freezer Zero", shown());
    }

    @Test
    public void theSecondPromptAsksUntilAnsweredUnlessTheUserLikesTheApp() {
        GivePingLun_second_use.GivePingLun2(screen);
        assertEquals("5 star rating help us improve app for you.", shown());
        // The prompt is shown again because the first one was not answered.
        GivePingLun_second_use.GivePingLun2(screen);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs("5Star").getBoolean("Already5Star2", false));
        assertTrue(prefs("isTrueLikeThisApp").getBoolean("TrueLike", false));
        assertEquals("market://details?id=com.altarel.clearprocesses", shadowOf(screen).getNextStartedActivity().getDataString());
        // Reset so the leftover dialog is not read as the next one.
        ShadowAlertDialog.reset();

        GivePingLun_second_use.GivePingLun2(screen);
        // With TrueLike now set, the second prompt gives way to the promo.
        assertEquals("App Freezer Zero", shown());
    }

    @Test
    public void thePromoShowsAtMostOnceAcrossBothPrompts() {
        prefs("isTrueLikeThisApp").edit().putBoolean("TrueLike", true).commit();
        GivePingLun_second_use.GivePingLun2(screen);
        assertEquals("App Freezer Zero", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        // Declining the promo records DarkDialogshow.
        assertTrue(prefs("DarkDialogshow").getBoolean("isDialogshow", false));
        ShadowAlertDialog.reset();

        prefs("5Star").edit().putBoolean("Already5Star", true).commit();
        GivePingLun_Freeze_Success.GivePingLun(screen);
        GivePingLun_second_use.GivePingLun2(screen);
        // With Already5Star set and DarkDialogshow already true, neither prompt shows anything.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
