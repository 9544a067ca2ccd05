/*
 * Shows a one-time rating dialog after a freeze succeeds and then, depending on the answer or on
 * an earlier one, a one-time dialog promoting another store listing. All state lives in
 * SharedPreferences. In the 5Star file, Already5Star records that the rating prompt was answered.
 * In isTrueLikeThisApp, TrueLike records whether the answer was OK. In Alreadyshow, isAlreadyshow
 * stops the rating dialog from reappearing, and in DarkDialogshow, isDialogshow stops the
 * promotion from reappearing. GivePingLun is the entry point, and isTrueLikeThisApp lets other
 * code read back the answer.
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

public class GivePingLun_Freeze_Success {

    /**
     * Precondition: mContext must be able to host a dialog window, such as an Activity. If
     * Already5Star is true, the call goes straight to the promotion. If Already5Star is false and
     * isShown is false, the rating dialog appears. If Already5Star is false and isShown is true,
     * nothing is shown.
     */
    public static void GivePingLun(final Context mContext){
        Boolean Already5Star=mContext.getSharedPreferences("5Star", Context.MODE_PRIVATE).getBoolean("Already5Star",false);
        Boolean isShown=mContext.getSharedPreferences("Alreadyshow",Context.MODE_PRIVATE).getBoolean("isAlreadyshow",false);

        if (!Already5Star){//如果没有5星
            // One listener serves both buttons and branches on which. Because the dialog is not
            // cancelable, one of these two branches runs once the user responds.
            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            yesButtonClicked(mContext);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            // Cancel still sets Already5Star, so later calls skip the rating
                            // prompt and go straight to the promotion. Writing TrueLike false lets
                            // isTrueLikeThisApp report the refusal.
                            SharedPreferences.Editor sharedPreferencesEditor_5star=mContext.getSharedPreferences("5Star",Context.MODE_PRIVATE).edit();
                            sharedPreferencesEditor_5star.putBoolean("Already5Star",true);
                            sharedPreferencesEditor_5star.apply();
                            SharedPreferences.Editor sharedPreferencesEditor_isTrueLike=mContext.getSharedPreferences("isTrueLikeThisApp",Context.MODE_PRIVATE).edit();
                            sharedPreferencesEditor_isTrueLike.putBoolean("TrueLike",false);
                            sharedPreferencesEditor_isTrueLike.apply();
                            // The promotion checks DarkDialogshow itself, so after a cancel it
                            // shows only if it has not been answered before.
                            NewFunnyApp(mContext);
                            break;

                    }
                }
            };

            if (!isShown){

                ImageView imageView=new ImageView(mContext);
                imageView.setImageResource(R.drawable.star5es5playgreen_2);
                imageView.setAdjustViewBounds(true);

                new AlertDialog.Builder(mContext).setTitle("App Freeze Success.")
                        .setIcon(R.drawable.ic_dialog_success)
                        .setView(imageView)
                        .setPositiveButton(android.R.string.ok, buttonListener)
                        .setNegativeButton(android.R.string.cancel, buttonListener)
                        .setCancelable(false)
                        .show();

                // isAlreadyshow is written right after show() returns and before the user answers,
                // because show() does not block. The rating dialog therefore appears at most once,
                // even if the app closes before a button is pressed.
                SharedPreferences.Editor sharedPreferencesEditor=mContext.getSharedPreferences("Alreadyshow",Context.MODE_PRIVATE).edit();
                sharedPreferencesEditor.putBoolean("isAlreadyshow",true);
                sharedPreferencesEditor.apply();

            }
            
        }else {//如果已经5星
            NewFunnyApp(mContext);
        }

    }

    /**
     * Shows the promotion at most once. Both buttons set isDialogshow, and setCancelable(false)
     * leaves the buttons as the way to close the dialog.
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
                            final String appPackageName = "com.example.appfreezer.donationpack";
                            try {
                                // If no installed app handles the market scheme, startActivity
                                // throws ActivityNotFoundException, and the catch opens the same
                                // listing over https instead.
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            // Marks the promotion as answered so NewFunnyApp does not show it
                            // again.
                            SharedPreferences.Editor sharedPreferencesEditor=mContext.getSharedPreferences("DarkDialogshow",Context.MODE_PRIVATE).edit();
                            sharedPreferencesEditor.putBoolean("isDialogshow",true);
                            sharedPreferencesEditor.apply();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            SharedPreferences.Editor sharedPreferencesEditor=mContext.getSharedPreferences("DarkDialogshow",Context.MODE_PRIVATE).edit();
                            sharedPreferencesEditor.putBoolean("isDialogshow",true);
                            sharedPreferencesEditor.apply();
                        }
                    })
                    .show();
        }

    }

    /**
     * Opens this app's own listing, built from the package name of mContext. It then records the
     * rating prompt as answered, with TrueLike set to true.
     */
    private static void yesButtonClicked(Context mContext){
        final String appPackageName = mContext.getPackageName();
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        SharedPreferences.Editor sharedPreferencesEditor=mContext.getSharedPreferences("5Star",Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.putBoolean("Already5Star",true);
        sharedPreferencesEditor.apply();
        SharedPreferences.Editor sharedPreferencesEditor2=mContext.getSharedPreferences("isTrueLikeThisApp",Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor2.putBoolean("TrueLike",true);
        sharedPreferencesEditor2.apply();
    }

    /**
     * Returns the stored TrueLike answer and uses Already5Star only to choose the default when
     * TrueLike was never written. For example, Already5Star true with no stored TrueLike gives
     * true, and Already5Star false with no stored TrueLike gives false. A stored TrueLike value is
     * returned as is in both branches.
     */
    public static Boolean isTrueLikeThisApp(Context mContext){
        Boolean Already5Star=mContext.getSharedPreferences("5Star",Context.MODE_PRIVATE).getBoolean("Already5Star",false);
        SharedPreferences sharedPreferences=mContext.getSharedPreferences("isTrueLikeThisApp",Context.MODE_PRIVATE);
        if (Already5Star){
            return sharedPreferences.getBoolean("TrueLike",true);
        }else {
            return  sharedPreferences.getBoolean("TrueLike",false);
        }
    }

}
