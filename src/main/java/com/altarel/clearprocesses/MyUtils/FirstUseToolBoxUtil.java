package com.altarel.clearprocesses.MyUtils;

import android.app.Activity;
import android.content.Intent;

import com.altarel.clearprocesses.NoSkipWelcomeFreezerLabActivity;

/**
 * Opens the Freezer Lab tour while "isFirstUse2" is unset; the tour clears it.
 */
public class FirstUseToolBoxUtil {

    public static void isFirstUseActivity(Activity activity) {
        if (activity.getSharedPreferences("FirstUseFile", Activity.MODE_PRIVATE).getBoolean("isFirstUse2", true)) {
            activity.startActivity(new Intent(activity, NoSkipWelcomeFreezerLabActivity.class));
        }
    }
}
