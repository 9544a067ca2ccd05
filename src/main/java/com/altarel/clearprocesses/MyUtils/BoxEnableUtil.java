package com.altarel.clearprocesses.MyUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide flags. The three *FeatureOn flags mirror the "FreezerBox" switches of the Freezer
 * Lab and are reloaded by load() whenever the main screen shows.
 */
public class BoxEnableUtil {
    public static boolean isBoostFreezeSuccess = false;
    public static boolean isFastModeFeatureOn = false;
    public static boolean isSystemAppFeatureOn = false;
    public static boolean isForceStopModeFeatureOn = false;
    public static boolean isCanClickOk = false;
    public static boolean isNewUser = false;
    public static boolean isAndroidOPQ = false;
    public static boolean float_window_is_showing = false;

    public static void load(Context context) {
        SharedPreferences box = context.getSharedPreferences("FreezerBox", Context.MODE_PRIVATE);
        isFastModeFeatureOn = box.getBoolean("isFastModeFeatureOn", false);
        isSystemAppFeatureOn = box.getBoolean("isSystemAppFeatureOn", false);
        isForceStopModeFeatureOn = box.getBoolean("isForceStopModeFeatureOn", false);
    }
}
