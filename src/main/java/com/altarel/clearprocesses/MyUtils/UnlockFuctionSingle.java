package com.altarel.clearprocesses.MyUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.altarel.clearprocesses.R;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Offers to watch a loaded rewarded video to unlock quick thaw for good. The caller's onRewarded
 * stores the unlock in "FuctionSingle"/"isFuctionSingleUnlock".
 */
public class UnlockFuctionSingle {

    public static void FuctionA(Activity activity, final RewardedVideoAd rewardedVideoAd) {
        if (activity.getSharedPreferences("FuctionSingle", Activity.MODE_PRIVATE).getBoolean("isFuctionSingleUnlock", false)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getResources().getString(R.string.WatchOnce_GetIt_Permanently))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rewardedVideoAd.show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
