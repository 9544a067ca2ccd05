/*
 * Supplies the welcome library with a tour that has no skip button but can be swiped away, and
 * records in the "FirstUseFile" preferences that the first-use tour was shown. The library calls
 * configuration() to get the pages. This override clears "isFirstUse" before building them, then
 * picks the page set by Android version: three pages on API 29 and up, five on older versions.
 */
package com.altarel.clearprocesses;

import android.content.SharedPreferences;
import android.os.Build;

import com.stephentuso.welcome.BasicPage;
import com.stephentuso.welcome.WelcomeActivity;
import com.stephentuso.welcome.WelcomeConfiguration;

public class NoSkipWelcomeActivity extends WelcomeActivity {

    /**
     * Runs each time the library needs the tour layout, so the flag is written as false on every
     * call; writing false again changes nothing further.
     */
    @Override
    protected WelcomeConfiguration configuration() {

        // The tour is marked as seen while it is being built, not when the user finishes it, so
        // leaving part-way still counts as seen. apply() saves in the background.
        SharedPreferences settings = getSharedPreferences("FirstUseFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isFirstUse", false);
        editor.apply();


        // API 29 and up. Level 28 (P) itself takes the five-page branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            // Newer versions get no step pages and no Force Stop hint; the third page instead
            // advises closing the app with its "x" button to free memory. Each two-part body joins
            // its strings with a blank line.
            return new WelcomeConfiguration.Builder(this)
                    .defaultBackgroundColor(R.color.colorPrimary)
                    .defaultTitleTypefacePath("Roboto-Bold.ttf")
                    .defaultHeaderTypefacePath("Roboto-Bold.ttf")
                    .page(new BasicPage(R.drawable.device145636, getResources().getString(R.string.FreezeOneAllTitle), getResources().getString(R.string.FreezeOneDetail) + "\n\n" + getResources().getString(R.string.FreezeAllDetail)))
                    .page(new BasicPage(R.drawable.device16, getResources().getString(R.string.SmartDetectTitle), getResources().getString(R.string.SmartDetectDetail) + "\n\n" + getResources().getString(R.string.SmartUnfreezeDetail)))
                    .page(new BasicPage(R.drawable.close_app2, "MAX RAM", "It is recommended to click the \"x\" button, App Freezer will completely shut itself down and not run in the background to maximize the available memory of your phone."))
                    .canSkip(false).swipeToDismiss(true)
                    .build();
        }else{
            // Older versions open with two step pages: the first title puts two strings on
            // separate lines, and each body prefixes the step info with the step label and ": ".
            // The last page, "Plan B", points to Force Stop mode when default freezing fails.
            return new WelcomeConfiguration.Builder(this).defaultBackgroundColor(R.color.colorPrimary)
                    .defaultTitleTypefacePath("Roboto-Bold.ttf")
                    .defaultHeaderTypefacePath("Roboto-Bold.ttf")
                    .page(new BasicPage(R.drawable.device145610, getResources().getString(R.string.Phone_Accelerate) + "\n" + getResources().getString(R.string.JustNeed2Steps), getResources().getString(R.string.Step1) + ": " + getResources().getString(R.string.Step1_info)))
                    .page(new BasicPage(R.drawable.device145543, getResources().getString(R.string.Step2), getResources().getString(R.string.Step2) + ": " + getResources().getString(R.string.Step2_info)))
                    .page(new BasicPage(R.drawable.device145636, getResources().getString(R.string.FreezeOneAllTitle), getResources().getString(R.string.FreezeOneDetail) + "\n\n" + getResources().getString(R.string.FreezeAllDetail)))
                    .page(new BasicPage(R.drawable.device16, getResources().getString(R.string.SmartDetectTitle), getResources().getString(R.string.SmartDetectDetail) + "\n\n" + getResources().getString(R.string.SmartUnfreezeDetail)))
                    .page(new BasicPage(R.drawable.tutorial2, "Plan B", "If freezing application fails using default mode, please turn on 'Force Stop' mode and try again."))
                    .canSkip(false).swipeToDismiss(true)
                    .build();
        }

    }

}
