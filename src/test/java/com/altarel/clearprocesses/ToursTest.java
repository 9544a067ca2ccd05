/*
 * Counts the pages of the two welcome tours by pressing their next button until the activity
 * finishes. SDK_INT is faked through reflection to reach the older tour, and is restored after
 * each test.
 */
package com.altarel.clearprocesses;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ToursTest {

    /**
     * JUnit creates a new instance per test, so this holds the runner's SDK level to restore.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** Goes through the tour with its button and counts the pages until it closes. */
    private static int pages(Class<? extends Activity> tour) {
        Activity activity = Robolectric.buildActivity(tour).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("no skip button", 4, page.getChildCount());
        int pages = 1;
        // The same button is pressed on every page. pages starts at 1 and grows after each press,
        // so three presses leave 4 and the method returns 3.
        for (Button next = (Button) page.getChildAt(3); !activity.isFinishing(); pages++) {
            next.performClick();
        }
        return pages - 1;
    }

    @Test
    public void theTourHasThreePagesFromAndroid10AndFiveBefore() {
        assertEquals(3, pages(NoSkipWelcomeActivity.class));
        // Finishing the tour also stores isFirstUse as false.
        assertFalse(TestApps.context().getSharedPreferences("FirstUseFile", Context.MODE_PRIVATE).getBoolean("isFirstUse", true));

        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        assertEquals(5, pages(NoSkipWelcomeActivity.class));
    }

    @Test
    public void theFreezerLabTourHasTwoPages() {
        assertEquals(2, pages(NoSkipWelcomeFreezerLabActivity.class));
    }
}
