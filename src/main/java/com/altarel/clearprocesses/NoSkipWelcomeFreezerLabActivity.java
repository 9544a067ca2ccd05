/*
 * Builds a two-page tour of the Freezer Lab feature on a dark indigo background, with no skip
 * button but swipe-to-dismiss, and marks it as seen when configuration() runs.
 */
package com.altarel.clearprocesses;

import android.content.SharedPreferences;

import com.stephentuso.welcome.BasicPage;
import com.stephentuso.welcome.WelcomeActivity;
import com.stephentuso.welcome.WelcomeConfiguration;

public class NoSkipWelcomeFreezerLabActivity extends WelcomeActivity {

    @Override
    protected WelcomeConfiguration configuration() {

        // Uses the same "FirstUseFile" store as the main tour but its own "isFirstUse2" key, so
        // each tour's seen state is kept apart.
        SharedPreferences settings = getSharedPreferences("FirstUseFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isFirstUse2", false);
        editor.apply();

        // The second page's body separates its two strings with a blank line.
        return new WelcomeConfiguration.Builder(this).defaultBackgroundColor(R.color.darkIndigo)
                .defaultTitleTypefacePath("Roboto-Bold.ttf")
                .defaultHeaderTypefacePath("Roboto-Bold.ttf")
                .page(new BasicPage(R.drawable.freeze_lab, getResources().getString(R.string.Freezer_Lab), getResources().getString(R.string.Freezer_Lab_Detail)))
                .page(new BasicPage(R.drawable.tutorial2, getResources().getString(R.string.Get_Feature), getResources().getString(R.string.WatchOnce_GetIt_Permanently) + "\n\n" + getResources().getString(R.string.Get_Feature_Detail)))
                .canSkip(false).swipeToDismiss(true)
                .build();
    }

}
