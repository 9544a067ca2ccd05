/*
 * Offers a second, one-time rating prompt and otherwise falls through to a one-time promotion
 * dialog. It shares SharedPreferences with the freeze-success prompt. TrueLike in
 * isTrueLikeThisApp is read here to skip users who already answered OK, and
 * DarkDialogshow/isDialogshow guards the promotion. This prompt's own once-only flag is
 * Already5Star2 in the 5Star file. GivePingLun2 decides which dialog to show, and the private
 * NewFunnyApp holds the promotion logic.
 */
package com.altarel.clearprocesses.MyUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ImageView;

import com.altarel.clearprocesses.R;

public class GivePingLun_second_use {
    /**
     * Mutable static flags that stay false until some caller sets them, shared process-wide while
     * the class stays loaded.
     */
    public static boolean openWhiteListActivity,openRecreateActivity,openVPCActivity;

    /**
     * If Already5Star2 is true or TrueLike is true, the call skips the rating prompt and goes to
     * the promotion. The rating dialog is shown only when both are false. TrueLike defaults to
     * false when never stored, so a user who has answered neither prompt sees this one.
     */
    public static void GivePingLun2(final Context mContext){
        Boolean Already5Star2=mContext.getSharedPreferences("5Star",Context.MODE_PRIVATE).getBoolean("Already5Star2",false);
        boolean Already5StarTrueLike=mContext.getSharedPreferences("isTrueLikeThisApp", Context.MODE_PRIVATE).getBoolean("TrueLike",false);
        if (!Already5Star2){
            if (!Already5StarTrueLike){
                // Both buttons run the switch and then set Already5Star2, so after any answer this
                // prompt is not shown again. Unlike the freeze-success prompt, the once-only flag
                // is written on answer rather than on show.
                DialogInterface.OnClickListener buttonListener=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i){
                            case DialogInterface.BUTTON_POSITIVE:
                                // TrueLike is saved before the listing is launched, so the answer
                                // is recorded before control passes to another app.
                                SharedPreferences.Editor sharedPreferencesEditor_isTrueLike=mContext.getSharedPreferences("isTrueLikeThisApp",Context.MODE_PRIVATE).edit();
                                sharedPreferencesEditor_isTrueLike.putBoolean("TrueLike",true);
                                sharedPreferencesEditor_isTrueLike.apply();
                                final String appPackageName = mContext.getPackageName();
                                try {
                                    // A missing handler for the market scheme throws
                                    // ActivityNotFoundException, and the catch retries with the
                                    // https listing URL.
                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                SharedPreferences.Editor sharedPreferencesEditor_isTrueLike2=mContext.getSharedPreferences("isTrueLikeThisApp",Context.MODE_PRIVATE).edit();
                                sharedPreferencesEditor_isTrueLike2.putBoolean("TrueLike",false);
                                sharedPreferencesEditor_isTrueLike2.apply();
                                // Declining leads to the promotion, which checks isDialogshow
                                // itself and may show nothing.
                                NewFunnyApp(mContext);
                                break;
                        }
                        SharedPreferences.Editor sharedPreferencesEditor_5star=mContext.getSharedPreferences("5Star",Context.MODE_PRIVATE).edit();
                        sharedPreferencesEditor_5star.putBoolean("Already5Star2",true);
                        sharedPreferencesEditor_5star.apply();
                    }
                };

                ImageView imageView=new ImageView(mContext);
                imageView.setImageResource(R.drawable.star5es5playgreen_2);
                imageView.setAdjustViewBounds(true);

                // Because the dialog is non-cancelable, back presses and outside taps cannot close
                // it without an answer, so the listener gets to record one.
                new AlertDialog.Builder(mContext).setMessage("5 star rating help us improve app for you.")
                        .setPositiveButton(android.R.string.yes,buttonListener)
                        .setCancelable(false)
                        .setNegativeButton(android.R.string.no,buttonListener)
                        .setView(imageView)
                        .show();
            }else {
                NewFunnyApp(mContext);
            }

        }else {
            NewFunnyApp(mContext);
        }

    }

    /**
     * Shows the same once-only promotion as the freeze-success class and is keyed on the same
     * DarkDialogshow/isDialogshow flag. Answering it in either place suppresses it in both.
     */
    private static void NewFunnyApp(final Context mContext) {
        Boolean isNewFunnyApp_has_shown=mContext.getSharedPreferences("DarkDialogshow",Context.MODE_PRIVATE).getBoolean("isDialogshow",false);
        if (!isNewFunnyApp_has_shown){
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.zero_dialog);
            imageView.setAdjustViewBounds(true);

            new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("App Freezer Zero")
                    .setCancelable(false)
                    .setMessage("#New & Unique way to save power.\n#Install 'Zero' = Sponsor Our R&D")

                    .setView(imageView)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens a fixed package's listing rather than this app's, with the
                            // same https fallback as the rating prompt.
                            final String appPackageName = "com.example.appfreezer.donationpack";
                            try {
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            SharedPreferences.Editor sharedPreferencesEditor=mContext.getSharedPreferences("DarkDialogshow",Context.MODE_PRIVATE).edit();
                            sharedPreferencesEditor.putBoolean("isDialogshow",true);
                            sharedPreferencesEditor.apply();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // Cancel also sets the flag, so declining counts as seen and the
                            // promotion is not offered again.
                            SharedPreferences.Editor sharedPreferencesEditor=mContext.getSharedPreferences("DarkDialogshow",Context.MODE_PRIVATE).edit();
                            sharedPreferencesEditor.putBoolean("isDialogshow",true);
                            sharedPreferencesEditor.apply();
                        }
                    })
                    .show();
        }
    }
}
