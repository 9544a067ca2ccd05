/*
 * Robolectric tests for the two wallpaper screens, most of them run in a loop over SCREENS so both
 * activities must behave alike. Device maker and model are set through ShadowBuild before a screen
 * opens. Wallpaper results are read from the shadow WallpaperManager, and dialogs and toasts
 * through their shadows. The battery-saver screen is tested alone where it differs: its shades are
 * set only once a reward is stored.
 */
package com.altarel.clearprocesses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.widget.TextView;

import com.altarel.clearprocesses.MyUtils.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WallpaperActivity and MaxSaveBatteryWallpaperActivity, started directly. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperActivitiesTest {

    private static final Class<?>[] SCREENS = {WallpaperActivity.class, MaxSaveBatteryWallpaperActivity.class};

    private static Activity open(Class<?> screen) {
        return Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Dialogs may be shown through posted work, so the looper is idled before the latest one is
     * read.
     */
    private static String dialogTitle() {
        shadowOf(getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /**
     * Reads the top-left pixel of the bitmap set for the home screen (FLAG_SYSTEM), for comparison
     * with a colour resource.
     */
    private static int wallpaperColour() {
        WallpaperManager wallpaper = WallpaperManager.getInstance(TestApps.context());
        return shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0);
    }

    @Test
    public void showResolutionAndModelAndSearchTheWebForTheModel() {
        // The maker is given in lower case and expected back capitalised, as in Samsung SM-G960F.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G960F");
        for (Class<?> screen : SCREENS) {
            Activity wallpaper = open(screen);
            // Width and height must be positive integers without a leading zero, e.g. Device
            // Resolution: 1080x1920.
            assertTrue(text(wallpaper, R.id.resolution).matches("Device Resolution: [1-9][0-9]*x[1-9][0-9]*"));
            assertEquals("Device Model: Samsung SM-G960F", text(wallpaper, R.id.dn));
            wallpaper.findViewById(R.id.searchc).performClick();
            Intent search = shadowOf(wallpaper).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, search.getAction());
            assertEquals("http://www.google.com/#q=Samsung SM-G960F has AMOLED Screen?", search.getDataString());
        }
        // The static helper returns the same formatted maker and model that the screens show.
        assertEquals("Samsung SM-G960F", DeviceInfo.getModel());
    }

    @Test
    public void autoDetectionAnswersSupportedOrNot() {
        for (Class<?> screen : SCREENS) {
            // A fresh activity is opened after each change of maker and model.
            ShadowBuild.setManufacturer("Google");
            ShadowBuild.setModel("Pixel 2");
            Activity wallpaper = open(screen);
            wallpaper.findViewById(R.id.AutoDetection).performClick();
            assertEquals("Congratulations!", dialogTitle());

            ShadowBuild.setManufacturer("Acme");
            ShadowBuild.setModel("Brick 1");
            wallpaper = open(screen);
            wallpaper.findViewById(R.id.AutoDetection).performClick();
            assertEquals("No matching device", dialogTitle());
        }
    }

    @Test
    public void eachCardSetsItsShade() {
        Activity wallpaper = open(WallpaperActivity.class);
        // Each card maps to its colour resource: u80 to Black80, u60 to Black60.
        wallpaper.findViewById(R.id.u80).performClick();
        assertEquals(ContextCompat.getColor(wallpaper, R.color.Black80), wallpaperColour());
        assertEquals("wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        wallpaper.findViewById(R.id.u60).performClick();
        assertEquals(ContextCompat.getColor(wallpaper, R.color.Black60), wallpaperColour());
    }

    @Test
    public void theBatterySaverSetsItsShadeOnlyOnceRewarded() {
        MaxSaveBatteryWallpaperActivity wallpaper = (MaxSaveBatteryWallpaperActivity) open(MaxSaveBatteryWallpaperActivity.class);
        wallpaper.findViewById(R.id.u100).performClick();
        assertEquals("Battery Save Wallpaper", dialogTitle());
        // Confirming the dialog without a reward only toasts the wait message and leaves no
        // wallpaper bitmap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(wallpaper.getString(R.string.SnackBarPleaseWait), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(WallpaperManager.getInstance(wallpaper)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The reward is stored under WallpaperonRewarded/yes, after which another card, u90, sets
        // its shade at once.
        wallpaper.onRewarded(null);
        assertTrue(wallpaper.getSharedPreferences("WallpaperonRewarded", Context.MODE_PRIVATE).getBoolean("yes", false));
        wallpaper.findViewById(R.id.u90).performClick();
        assertEquals(ContextCompat.getColor(wallpaper, R.color.Black90), wallpaperColour());
    }

    @Test
    public void previewScrollsDownAndShareOffersTheStoreLink() {
        for (Class<?> screen : SCREENS) {
            Activity wallpaper = open(screen);
            wallpaper.onOptionsItemSelected(new RoboMenuItem(R.id.preview));
            // Two seconds of looper time let the posted scroll work run.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            NestedScrollView scroll = wallpaper.findViewById(R.id.sv);
            scroll.computeScroll(); // as the next frame's drawing does
            // Fully scrolled down means scrollY equals the content height minus the visible
            // height, e.g. 3000 − 800 = 2200.
            assertEquals(scroll.getChildAt(0).getHeight() - scroll.getHeight(), scroll.getScrollY());

            wallpaper.onOptionsItemSelected(new RoboMenuItem(R.id.action_new_share));
            // The chooser wraps the share intent in EXTRA_INTENT. Its text is the store link of
            // another package, not of com.altarel.clearprocesses.
            Intent share = shadowOf(wallpaper).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://play.google.com/store/apps/details?id=com.example.amoledpowerwallpaper",
                    share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
