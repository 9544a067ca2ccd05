/*
 * Manages ten whitelist slots, each holding one app's package name in its own SharedPreferences
 * file named "Drawables" plus the slot number. Each slot shows that app's label and icon, or an
 * add placeholder when the stored value is the string "null". Tapping a slot records the slot
 * number in MyConstants.set_icon_flag and opens MainActivity for a result. onActivityResult then
 * saves the returned package into that slot's file and redraws the matching views. Slots 3 to 10
 * open only when a paired package is installed or an "installed" flag is stored; otherwise a
 * dialog offers the store page or a rewarded video whose reward sets the flags for both slots of
 * the pair. Creation also runs two consent checks that initialize and load a rewarded video and a
 * native template ad, with non-personalized requests when consent calls for it.
 */
package com.altarel.clearprocesses;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.altarel.clearprocesses.MyUtils.MyConstants;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Acts as its own rewarded video listener, so onRewarded can read showRewardedVideo_package_name
 * and write the unlock flags for the chosen pair of slots.
 */
public class AvoidFreezeActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Slot labels numbered 1 to 10, matching the Drawables file suffix and the set_icon_flag value
     * that each slot's click listener records.
     */
    TextView mTextView1, mTextView2, mTextView3, mTextView4, mTextView5
            , mTextView6, mTextView7, mTextView8, mTextView9, mTextView10;
    /**
     * Slot icons, numbered the same way as the labels; each shows either the stored app's icon or
     * the add placeholder drawable.
     */
    ImageView mImageView1, mImageView2, mImageView3, mImageView4, mImageView5
            , mImageView6, mImageView7, mImageView8, mImageView9, mImageView10;

    /**
     * Reset button: it writes "null" into all ten Drawables files and recreates the activity so
     * every slot redraws as empty.
     */
    FloatingActionButton mFreezeAllFab;
    /**
     * One request code shared by all ten slots. The result does not say which slot asked, so the
     * slot number travels in MyConstants.set_icon_flag instead.
     */
    int requestCodeA = 96;

    /**
     * Application id passed to MobileAds.initialize on every path that initializes the ads
     * library, for both the rewarded and the native ads.
     */
    private static final String APP_ID = "YOUR_ADMOB_APP_ID";
    /**
     * Ad unit for the single rewarded video. Watching it to the reward unlocks the pair of slots
     * tied to the package offered in the dialog.
     */
    private static final String AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";

    /**
     * Ad unit for the native ad drawn into the TemplateView with id my_template_avoid.
     */
    private static final String NATIVE_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";

    /**
     * Assigned only in initialization_ad, so it stays null until a consent path reaches that call;
     * onResume, onPause, onDestroy and showRewardedVideo check for null for that reason.
     */
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Package offered by the most recent unlock dialog. onRewarded compares it with UNLOCK1 to
     * UNLOCK4 to pick which two slots to unlock; it is null until the video button is pressed the
     * first time.
     */
    String showRewardedVideo_package_name;

    /**
     * Each UNLOCK constant pairs with two slots, matching the packages the listeners check:
     * UNLOCK1 with 3 and 4, UNLOCK2 with 5 and 6, UNLOCK3 with 7 and 8, UNLOCK4 with 9 and 10.
     */
    final String UNLOCK1 = "com.example.makeup";
    final String UNLOCK2 = "com.example.dynamic";
    final String UNLOCK3 = "com.example.launcherwithcamera";
    final String UNLOCK4 = "com.example.trendwallpaper";

    /**
     * Consent form for the rewarded ad. It is built at the end of InLocationEea and loaded from
     * that method's update callback when the status is UNKNOWN.
     */
    ConsentForm form;
    /**
     * Separate consent form for the native ad, with its own listener that loads the native ad
     * after the user chooses.
     */
    ConsentForm formNativeAd;
    /**
     * Set to true by loadRewardedVideoAd_NON_PERSONALIZED and never set back to false in this
     * class, so every reload after a close keeps the non-personalized request for the life of the
     * activity.
     */
    boolean isNonPersonalizedAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avoid_freeze);

        // The rewarded and the native ad each run their own region and consent check, so a user in
        // the EEA with unknown consent can be shown two forms, one per check.
        Admob_Eea_or_Not();
        Admob_Eea_or_Not_Native();

        // The reset does not touch the installedN files, so slots unlocked by install or reward
        // stay unlocked after a reset.
        mFreezeAllFab = findViewById(R.id.fab_clean_all);
        mFreezeAllFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Writes the literal string "null" instead of removing the key, because
                // getStoreApp treats that exact string, which is also its read default, as an
                // empty slot.
                SharedPreferences sharedPreferences = getSharedPreferences("Drawables1", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = sharedPreferences.edit();
                mEditor.putString("package_name","null").apply();

                SharedPreferences sharedPreferences2 = getSharedPreferences("Drawables2", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor2 = sharedPreferences2.edit();
                mEditor2.putString("package_name","null").apply();

                SharedPreferences sharedPreferences3 = getSharedPreferences("Drawables3", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor3 = sharedPreferences3.edit();
                mEditor3.putString("package_name","null").apply();

                SharedPreferences sharedPreferences4 = getSharedPreferences("Drawables4", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor4 = sharedPreferences4.edit();
                mEditor4.putString("package_name","null").apply();

                SharedPreferences sharedPreferences5 = getSharedPreferences("Drawables5", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor5 = sharedPreferences5.edit();
                mEditor5.putString("package_name","null").apply();

                SharedPreferences sharedPreferences6 = getSharedPreferences("Drawables6", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor6 = sharedPreferences6.edit();
                mEditor6.putString("package_name","null").apply();

                SharedPreferences sharedPreferences7 = getSharedPreferences("Drawables7", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor7 = sharedPreferences7.edit();
                mEditor7.putString("package_name","null").apply();

                SharedPreferences sharedPreferences8 = getSharedPreferences("Drawables8", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor8 = sharedPreferences8.edit();
                mEditor8.putString("package_name","null").apply();

                SharedPreferences sharedPreferences9 = getSharedPreferences("Drawables9", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor9 = sharedPreferences9.edit();
                mEditor9.putString("package_name","null").apply();

                // Same reset for slot 10; every one of the ten files gets the same "null" value.
                SharedPreferences sharedPreferences10 = getSharedPreferences("Drawables10", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor10 = sharedPreferences10.edit();
                mEditor10.putString("package_name","null").apply();

                // apply updates the in-memory preferences at once, so after recreate the onResume
                // call to getStoreApp already reads "null" and shows the add placeholder in every
                // slot.
                recreate();
                // Shown after recreate is requested, using this activity as the context for the
                // toast.
                Toast.makeText(AvoidFreezeActivity.this, getResources().getString(R.string.Reset), Toast.LENGTH_SHORT).show();

            }
        });

        // Views are bound after the two consent calls start; the native ad callbacks look up the
        // template view only when an ad arrives, by which time the layout is set.
        mTextView1 = findViewById(R.id.mTextView1);
        mTextView2 = findViewById(R.id.mTextView2);
        mTextView3 = findViewById(R.id.mTextView3);
        mTextView4 = findViewById(R.id.mTextView4);
        mTextView5 = findViewById(R.id.mTextView5);
        mTextView6 = findViewById(R.id.mTextView6);
        mTextView7 = findViewById(R.id.mTextView7);
        mTextView8 = findViewById(R.id.mTextView8);
        mTextView9 = findViewById(R.id.mTextView9);
        mTextView10 = findViewById(R.id.mTextView10);
        mImageView1 = findViewById(R.id.imageView1);
        mImageView2 = findViewById(R.id.imageView2);
        mImageView3 = findViewById(R.id.imageView3);
        mImageView4 = findViewById(R.id.imageView4);
        mImageView5 = findViewById(R.id.imageView5);
        mImageView6 = findViewById(R.id.imageView6);
        mImageView7 = findViewById(R.id.imageView7);
        mImageView8 = findViewById(R.id.imageView8);
        mImageView9 = findViewById(R.id.imageView9);
        mImageView10 = findViewById(R.id.imageView10);

        // Clickable cards for the ten slots. Only slots 1 and 2 open the picker with no lock
        // check.
        CardView inStandby1 = findViewById(R.id.add_app1);
        CardView inStandby2 = findViewById(R.id.add_app2);
        CardView inStandby3 = findViewById(R.id.add_app3);
        CardView inStandby4 = findViewById(R.id.add_app4);
        CardView inStandby5 = findViewById(R.id.add_app5);
        CardView inStandby6 = findViewById(R.id.add_app6);
        CardView inStandby7 = findViewById(R.id.add_app7);
        CardView inStandby8 = findViewById(R.id.add_app8);
        CardView inStandby9 = findViewById(R.id.add_app9);
        CardView inStandby10 = findViewById(R.id.add_app10);
        // Slot 1 has no lock: a tap goes straight to the picker.
        inStandby1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AvoidFreezeActivity.this, MainActivity.class);
                // showAllapp=true is passed to MainActivity; onActivityResult expects the chosen
                // package back in a "result" extra.
                intent.putExtra("showAllapp", true);
                startActivityForResult(intent, requestCodeA);
                // Set after startActivityForResult returns, which still comes before the result
                // because launching is asynchronous. onActivityResult reads this value to pick the
                // file and views; change_icon is cleared there once the pick returns.
                MyConstants.set_icon_flag = 1;
                MyConstants.change_icon = true;

            }
        });

        // Slot 2 is also open without any lock, the same as slot 1.
        inStandby2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AvoidFreezeActivity.this, MainActivity.class);
                intent.putExtra("showAllapp", true);
                startActivityForResult(intent, requestCodeA);
                MyConstants.set_icon_flag = 2;
                MyConstants.change_icon = true;

            }
        });

        // Slots 3-10 are locked until the paired app is installed or a rewarded video is watched
        inStandby3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Slot 3 is the first locked slot; the install check and the stored flag are
                // evaluated on each tap, not once at startup.
                PackageManager packageManager = getPackageManager();
                SharedPreferences sharedPreferences = getSharedPreferences("installed3", Context.MODE_PRIVATE);
                // Default false means a slot that was never unlocked reads as locked.
                boolean installed = sharedPreferences.getBoolean("installed", false);

                // Open when the paired package is installed now or was unlocked earlier. The
                // stored flag keeps the slot open after that package is removed.
                if(isPackageInstalled("com.example.makeup", packageManager)
                        || installed
                ) {
                    Intent intent = new Intent(AvoidFreezeActivity.this, MainActivity.class);
                    intent.putExtra("showAllapp", true);
                    startActivityForResult(intent, requestCodeA);
                    MyConstants.set_icon_flag = 3;
                    MyConstants.change_icon = true;

                    // Saving true on the first successful tap is what keeps the slot usable after
                    // an uninstall; on later taps it rewrites the same value.
                    SharedPreferences sharedPreferences2 = getSharedPreferences("installed3", Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = sharedPreferences2.edit();
                    mEditor.putBoolean("installed", true).apply();
                }
                else {
                    // The name passed here is opened or shown on the store by the dialog, and it
                    // is the name onRewarded later matches against UNLOCK1.
                    dialog_go_to("com.example.makeup");
                }

            }
        });

        // Slot 4 checks the same package as slot 3 but its own installed4 file; a reward for
        // UNLOCK1 sets both installed3 and installed4 together.
        inStandby4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager packageManager = getPackageManager();
                SharedPreferences sharedPreferences = getSharedPreferences("installed4", Context.MODE_PRIVATE);
                boolean installed = sharedPreferences.getBoolean("installed", false);

                if(isPackageInstalled("com.example.makeup", packageManager)
                        || installed
                ) {
                    Intent intent = new Intent(AvoidFreezeActivity.this, MainActivity.class);
                    intent.putExtra("showAllapp", true);
                    startActivityForResult(intent, requestCodeA);
                    MyConstants.set_icon_flag = 4;
                    MyConstants.change_icon = true;

                    SharedPreferences sharedPreferences2 = getSharedPreferences("installed4", Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = sharedPreferences2.edit();
                    mEditor.putBoolean("installed", true).apply();
                }
                else {
                    // Offers the same package as slot 3, so watching the video from either slot
                    // unlocks both.
                    dialog_go_to("com.example.makeup");
                }

            }
        });

        // Slot 5 is paired with slot 6 on UNLOCK2's package; its flag lives in installed5.
        inStandby5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager packageManager = getPackageManager();
                SharedPreferences sharedPreferences = getSharedPreferences("installed5", Context.MODE_PRIVATE);
                boolean installed = sharedPreferences.getBoolean("installed", false);

                if(isPackageInstalled("com.example.dynamic", packageManager)
                        || installed
                ) {
                    Intent intent = new Intent(AvoidFreezeActivity.this, MainActivity.class);
                    intent.putExtra("showAllapp", true);
                    startActivityForResult(intent, requestCodeA);
                    MyConstants.set_icon_flag = 5;
                    MyConstants.change_icon = true;

                    SharedPreferences sharedPreferences2 = getSharedPreferences("installed5", Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = sharedPreferences2.edit();
                    mEditor.putBoolean("installed", true).apply();
                }
                else {
                    dialog_go_to("com.example.dynamic");
                }

            }
        });

        // Slot 6 shares the package check with slot 5 and keeps its own installed6 flag.
        inStandby6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager packageManager = getPackageManager();
                SharedPreferences sharedPreferences = getSharedPreferences("installed6", Context.MODE_PRIVATE);
                boolean installed = sharedPreferences.getBoolean("installed", false);

                if(isPackageInstalled("com.example.dynamic", packageManager)
                        || installed
                ) {
                    Intent intent = new Intent(AvoidFreezeActivity.this, MainActivity.class);
                    intent.putExtra("showAllapp", true);
                    startActivityForResult(intent, requestCodeA);
                    MyConstants.set_icon_flag = 6;
                    MyConstants.change_icon = true;

                    SharedPreferences sharedPreferences2 = getSharedPreferences("installed6", Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = sharedPreferences2.edit();
                    mEditor.putBoolean("installed", true).apply();
                }
                else {
                    dialog_go_to("com.example.dynamic");
                }

            }
        });

        // Slot 7 is paired with slot 8 on UNLOCK3's package; its flag lives in installed7.
        inStandby7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager packageManager = getPackageManager();
                SharedPreferences sharedPreferences = getSharedPreferences("installed7", Context.MODE_PRIVATE);
                boolean installed = sharedPreferences.getBoolean("installed", false);

                if(isPackageInstalled("com.example.launcherwithcamera", packageManager)
                        || installed
                ) {
                    Intent intent = new Intent(AvoidFreezeActivity.this, MainActivity.class);
                    intent.putExtra("showAllapp", true);
                    startActivityForResult(intent, requestCodeA);
                    MyConstants.set_icon_flag = 7;
                    MyConstants.change_icon = true;

                    SharedPreferences sharedPreferences2 = getSharedPreferences("installed7", Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = sharedPreferences2.edit();
                    mEditor.putBoolean("installed", true).apply();
                }
                else {
                    dialog_go_to("com.example.launcherwithcamera");
                }

            }
        });

        // Slot 8 shares the package check with slot 7 and keeps its own installed8 flag.
        inStandby8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager packageManager = getPackageManager();
                SharedPreferences sharedPreferences = getSharedPreferences("installed8", Context.MODE_PRIVATE);
                boolean installed = sharedPreferences.getBoolean("installed", false);

                if(isPackageInstalled("com.example.launcherwithcamera", packageManager)
                        || installed
                ) {
                    Intent intent = new Intent(AvoidFreezeActivity.this, MainActivity.class);
                    intent.putExtra("showAllapp", true);
                    startActivityForResult(intent, requestCodeA);
                    MyConstants.set_icon_flag = 8;
                    MyConstants.change_icon = true;

                    SharedPreferences sharedPreferences2 = getSharedPreferences("installed8", Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = sharedPreferences2.edit();
                    mEditor.putBoolean("installed", true).apply();
                }
                else {
                    dialog_go_to("com.example.launcherwithcamera");
                }

            }
        });

        // Slot 9 is paired with slot 10 on UNLOCK4's package; its flag lives in installed9.
        inStandby9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager packageManager = getPackageManager();
                SharedPreferences sharedPreferences = getSharedPreferences("installed9", Context.MODE_PRIVATE);
                boolean installed = sharedPreferences.getBoolean("installed", false);

                if(isPackageInstalled("com.example.trendwallpaper", packageManager)
                        || installed
                ) {
                    Intent intent = new Intent(AvoidFreezeActivity.this, MainActivity.class);
                    intent.putExtra("showAllapp", true);
                    startActivityForResult(intent, requestCodeA);
                    MyConstants.set_icon_flag = 9;
                    MyConstants.change_icon = true;

                    SharedPreferences sharedPreferences2 = getSharedPreferences("installed9", Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = sharedPreferences2.edit();
                    mEditor.putBoolean("installed", true).apply();
                }
                else {
                    dialog_go_to("com.example.trendwallpaper");
                }

            }
        });

        // Slot 10 shares the package check with slot 9 and keeps its own installed10 flag.
        inStandby10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager packageManager = getPackageManager();
                SharedPreferences sharedPreferences = getSharedPreferences("installed10", Context.MODE_PRIVATE);
                boolean installed = sharedPreferences.getBoolean("installed", false);

                if(isPackageInstalled("com.example.trendwallpaper", packageManager)
                        || installed
                ) {
                    Intent intent = new Intent(AvoidFreezeActivity.this, MainActivity.class);
                    intent.putExtra("showAllapp", true);
                    startActivityForResult(intent, requestCodeA);
                    MyConstants.set_icon_flag = 10;
                    MyConstants.change_icon = true;

                    SharedPreferences sharedPreferences2 = getSharedPreferences("installed10", Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = sharedPreferences2.edit();
                    mEditor.putBoolean("installed", true).apply();
                }
                else {
                    dialog_go_to("com.example.trendwallpaper");
                }

            }
        });

    }

    /**
     * Dialog for a locked slot with three choices: open the package or its store listing, dismiss,
     * or watch a rewarded video to unlock the slot pair.
     */
    private void dialog_go_to(final String packname) {

        // Not cancelable, so back presses and outside taps do nothing; only one of the three
        // buttons closes it.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("(1)Install our app once and permanently unlock it. (You can uninstall it after the feature is unlocked). Thanks for the support, developing the app is very hard.\n\n(2)If you don't want to choose \"(1) Install our app\", you can choose to watch the advertisement once to unlock all Whitelist space.")
                .setPositiveButton("Get It On Google Play", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            // getLaunchIntentForPackage returns null when the package is not
                            // installed. Starting a null intent throws, and the broad catch then
                            // falls through to the store links.
                            Intent intent = getPackageManager().getLaunchIntentForPackage(packname);
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                // The market scheme opens an installed store app. If no activity
                                // handles it, ActivityNotFoundException drops to the web address
                                // for the same package id.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packname)));
                            }
                            catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packname)));
                            }

                        }
                    }})

                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    // Dismissing does nothing, and the slot stays locked.
                    public void onClick(DialogInterface dialog, int which) { }})

                .setNeutralButton(getResources().getString(R.string.WatchOnce_GetIt_Permanently), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // showRewardedVideo shows the ad only if one is loaded; otherwise it shows
                        // a wait toast. The package name is stored in the same click handler, and
                        // onRewarded reads it later.
                        showRewardedVideo();
                        showRewardedVideo_package_name = packname;
                    }
                })

                .show();
    }

    @Override
    protected void onResume() {
        // super.onResume runs first, then the slots are redrawn.
        super.onResume();

        // Runs on every resume, so the slots pick up changes made while away, including the reset
        // followed by recreate and a package removed in the meantime.
        getStoreApp();
        // Null until initialization_ad has run, which can be after the first onResume because the
        // consent update is asynchronous.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }
    }

    /**
     * Redraws all ten slots from their Drawables files. The string "null" gives the add label and
     * the placeholder; any other value gives that app's label and icon.
     */
    private void getStoreApp() {


        SharedPreferences sharedPreferences = getSharedPreferences("Drawables1", Context.MODE_PRIVATE);
        // The "null" default makes a slot with no file or no key look the same as a reset slot.
        String pack_name = sharedPreferences.getString("package_name","null");
        if (pack_name.equals("null")) {
            mTextView1.setText(getResources().getString(R.string.Add));
            mImageView1.setImageResource(R.drawable.twotone_add_circle_white_48);
        }
        else {
            // For a package removed since it was chosen, getName gives "(unknown)" and getIcon
            // gives null, which leaves the image view empty.
            mTextView1.setText(getName(pack_name));
            mImageView1.setImageDrawable(getIcon(pack_name));
        }

        SharedPreferences sharedPreferences2 = getSharedPreferences("Drawables2", Context.MODE_PRIVATE);
        String pack_name2 = sharedPreferences2.getString("package_name","null");
        if (pack_name2.equals("null")) {
            mTextView2.setText(getResources().getString(R.string.Add));
            mImageView2.setImageResource(R.drawable.twotone_add_circle_white_48);
        }
        else {
            mTextView2.setText(getName(pack_name2));
            mImageView2.setImageDrawable(getIcon(pack_name2));
        }

        SharedPreferences sharedPreferences3 = getSharedPreferences("Drawables3", Context.MODE_PRIVATE);
        String pack_name3 = sharedPreferences3.getString("package_name","null");
        if (pack_name3.equals("null")) {
            mTextView3.setText(getResources().getString(R.string.Add));
            mImageView3.setImageResource(R.drawable.twotone_add_circle_white_48);
        }
        else {
            mTextView3.setText(getName(pack_name3));
            mImageView3.setImageDrawable(getIcon(pack_name3));
        }

        SharedPreferences sharedPreferences4 = getSharedPreferences("Drawables4", Context.MODE_PRIVATE);
        String pack_name4 = sharedPreferences4.getString("package_name","null");
        if (pack_name4.equals("null")) {
            mTextView4.setText(getResources().getString(R.string.Add));
            mImageView4.setImageResource(R.drawable.twotone_add_circle_white_48);
        }
        else {
            mTextView4.setText(getName(pack_name4));
            mImageView4.setImageDrawable(getIcon(pack_name4));
        }

        SharedPreferences sharedPreferences5 = getSharedPreferences("Drawables5", Context.MODE_PRIVATE);
        String pack_name5 = sharedPreferences5.getString("package_name","null");
        if (pack_name5.equals("null")) {
            mTextView5.setText(getResources().getString(R.string.Add));
            mImageView5.setImageResource(R.drawable.twotone_add_circle_white_48);
        }
        else {
            mTextView5.setText(getName(pack_name5));
            mImageView5.setImageDrawable(getIcon(pack_name5));
        }

        SharedPreferences sharedPreferences6 = getSharedPreferences("Drawables6", Context.MODE_PRIVATE);
        String pack_name6 = sharedPreferences6.getString("package_name","null");
        if (pack_name6.equals("null")) {
            mTextView6.setText(getResources().getString(R.string.Add));
            mImageView6.setImageResource(R.drawable.twotone_add_circle_white_48);
        }
        else {
            mTextView6.setText(getName(pack_name6));
            mImageView6.setImageDrawable(getIcon(pack_name6));
        }

        SharedPreferences sharedPreferences7 = getSharedPreferences("Drawables7", Context.MODE_PRIVATE);
        String pack_name7 = sharedPreferences7.getString("package_name","null");
        if (pack_name7.equals("null")) {
            mTextView7.setText(getResources().getString(R.string.Add));
            mImageView7.setImageResource(R.drawable.twotone_add_circle_white_48);
        }
        else {
            mTextView7.setText(getName(pack_name7));
            mImageView7.setImageDrawable(getIcon(pack_name7));
        }

        SharedPreferences sharedPreferences8 = getSharedPreferences("Drawables8", Context.MODE_PRIVATE);
        String pack_name8 = sharedPreferences8.getString("package_name","null");
        if (pack_name8.equals("null")) {
            mTextView8.setText(getResources().getString(R.string.Add));
            mImageView8.setImageResource(R.drawable.twotone_add_circle_white_48);
        }
        else {
            mTextView8.setText(getName(pack_name8));
            mImageView8.setImageDrawable(getIcon(pack_name8));
        }

        SharedPreferences sharedPreferences9 = getSharedPreferences("Drawables9", Context.MODE_PRIVATE);
        String pack_name9 = sharedPreferences9.getString("package_name","null");
        if (pack_name9.equals("null")) {
            mTextView9.setText(getResources().getString(R.string.Add));
            mImageView9.setImageResource(R.drawable.twotone_add_circle_white_48);
        }
        else {
            mTextView9.setText(getName(pack_name9));
            mImageView9.setImageDrawable(getIcon(pack_name9));
        }

        // Slot 10 goes through the same read and the same two outcomes as the slots above.
        SharedPreferences sharedPreferences10 = getSharedPreferences("Drawables10", Context.MODE_PRIVATE);
        String pack_name10 = sharedPreferences10.getString("package_name","null");
        if (pack_name10.equals("null")) {
            mTextView10.setText(getResources().getString(R.string.Add));
            mImageView10.setImageResource(R.drawable.twotone_add_circle_white_48);
        }
        else {
            mTextView10.setText(getName(pack_name10));
            mImageView10.setImageDrawable(getIcon(pack_name10));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no data Intent changes nothing, so the slot keeps its previous package and
        // views.
        if (data != null) {
            // Only requestCodeA is handled; the slot is chosen by MyConstants.set_icon_flag, not
            // by the request code.
            if (requestCode == requestCodeA) {
                // getExtras and the "result" string are used without checks, so the reply must
                // carry a "result" extra with the package name.
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                // Clears the flag that the slot listener set before launching MainActivity.
                MyConstants.change_icon = false;

                // The file name is built from the flag. For example, a flag of 7 writes
                // "Drawables7", the same file getStoreApp reads for mTextView7 and mImageView7.
                SharedPreferences sharedPreferences = getSharedPreferences("Drawables" + MyConstants.set_icon_flag, Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = sharedPreferences.edit();
                mEditor.putString("package_name",result).apply();

                // At most one of these ten branches matches. A flag outside 1 to 10 still saves to
                // "Drawables" plus that number but updates no view.
                if (MyConstants.set_icon_flag == 1) {
                    mTextView1.setText(getName(result));
                    mImageView1.setImageDrawable(getIcon(result));
                }
                if (MyConstants.set_icon_flag == 2) {
                    mTextView2.setText(getName(result));
                    mImageView2.setImageDrawable(getIcon(result));
                }
                if (MyConstants.set_icon_flag == 3) {
                    mTextView3.setText(getName(result));
                    mImageView3.setImageDrawable(getIcon(result));
                }
                if (MyConstants.set_icon_flag == 4) {
                    mTextView4.setText(getName(result));
                    mImageView4.setImageDrawable(getIcon(result));
                }
                if (MyConstants.set_icon_flag == 5) {
                    mTextView5.setText(getName(result));
                    mImageView5.setImageDrawable(getIcon(result));
                }
                if (MyConstants.set_icon_flag == 6) {
                    mTextView6.setText(getName(result));
                    mImageView6.setImageDrawable(getIcon(result));
                }
                if (MyConstants.set_icon_flag == 7) {
                    mTextView7.setText(getName(result));
                    mImageView7.setImageDrawable(getIcon(result));
                }
                if (MyConstants.set_icon_flag == 8) {
                    mTextView8.setText(getName(result));
                    mImageView8.setImageDrawable(getIcon(result));
                }
                if (MyConstants.set_icon_flag == 9) {
                    mTextView9.setText(getName(result));
                    mImageView9.setImageDrawable(getIcon(result));
                }
                if (MyConstants.set_icon_flag == 10) {
                    mTextView10.setText(getName(result));
                    mImageView10.setImageDrawable(getIcon(result));
                }
            }
        }
    }

    /**
     * Looks up the label through the application context's PackageManager and returns "(unknown)"
     * when the package is not installed.
     */
    private String getName(String packageName) {

        Context context = getApplicationContext();
        final PackageManager pm = context.getPackageManager();

        ApplicationInfo ai;
        try
        {ai = pm.getApplicationInfo(packageName, 0);}
        catch (final PackageManager.NameNotFoundException e)
        {ai = null;}

        // The ternary's type is CharSequence, because one arm is the label and the other a String,
        // hence the cast to String.
        return (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
    }

    /**
     * Returns the installed app's icon, or null after printing the stack trace when the package is
     * missing. Callers pass the value straight to setImageDrawable.
     */
    private Drawable getIcon(String packageName) {

        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo ai = pm
                    .getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
            return pm.getApplicationIcon(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_avoid_freeze, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Back does not pop to the previous screen; it starts MainActivity and finishes this one. The
     * hardware menu key is consumed and does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(AvoidFreezeActivity.this, MainActivity.class));
            finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        // Every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Close goes to MainActivity and finishes this activity. The lab item opens FreezerLabActivity
     * on top and leaves this one in the stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.action_close:
                startActivity(new Intent(AvoidFreezeActivity.this, MainActivity.class));
                finish();
                break;

            case R.id.action_freezer_lab:
                startActivity(new Intent(AvoidFreezeActivity.this, FreezerLabActivity.class));
                break;
        }

        // Returns true for every item, including ids not listed here, so no selection is passed on
        // to the default handling.
        return true;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * catch is the only path that returns false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Load, open and start events need no action; showRewardedVideo checks isLoaded itself when
     * the user asks.
     */
    @Override
    public void onRewardedVideoAdLoaded() { }

    @Override
    public void onRewardedVideoAdOpened() { }

    @Override
    public void onRewardedVideoStarted() { }

    @Override
    public void onRewardedVideoAdClosed() {
        // Starts the next load as soon as an ad closes, so a later unlock finds an ad ready. It
        // uses the request of the consent path that loaded the first ad.
        if (isNonPersonalizedAd) {
            loadRewardedVideoAd_NON_PERSONALIZED();
        } else {
            loadRewardedVideoAd();
        }
    }

    /**
     * Unlocks the pair of slots tied to the offered package by writing installed=true to both
     * installed files. The slots open on their next tap, because the listeners read the flag at
     * tap time. For example, after UNLOCK2 was offered, a reward writes installed5 and installed6.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

        if (showRewardedVideo_package_name.equals(UNLOCK1)) {
            SharedPreferences sharedPreferences2 = getSharedPreferences("installed3", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = sharedPreferences2.edit();
            mEditor.putBoolean("installed", true).apply();

            SharedPreferences sharedPreferences3 = getSharedPreferences("installed4", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor2 = sharedPreferences3.edit();
            mEditor2.putBoolean("installed", true).apply();
        }
        else if (showRewardedVideo_package_name.equals(UNLOCK2)) {
            SharedPreferences sharedPreferences2 = getSharedPreferences("installed5", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = sharedPreferences2.edit();
            mEditor.putBoolean("installed", true).apply();

            SharedPreferences sharedPreferences3 = getSharedPreferences("installed6", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor2 = sharedPreferences3.edit();
            mEditor2.putBoolean("installed", true).apply();
        }
        else if (showRewardedVideo_package_name.equals(UNLOCK3)) {
            SharedPreferences sharedPreferences2 = getSharedPreferences("installed7", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = sharedPreferences2.edit();
            mEditor.putBoolean("installed", true).apply();

            SharedPreferences sharedPreferences3 = getSharedPreferences("installed8", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor2 = sharedPreferences3.edit();
            mEditor2.putBoolean("installed", true).apply();
        }
        else if (showRewardedVideo_package_name.equals(UNLOCK4)) {
            SharedPreferences sharedPreferences2 = getSharedPreferences("installed9", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = sharedPreferences2.edit();
            mEditor.putBoolean("installed", true).apply();

            SharedPreferences sharedPreferences3 = getSharedPreferences("installed10", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor2 = sharedPreferences3.edit();
            mEditor2.putBoolean("installed", true).apply();
        }
    }


    @Override
    public void onRewardedVideoAdLeftApplication() { }

    /**
     * Load failures are ignored and no retry starts here, so isLoaded stays false and the dialog's
     * video button keeps showing the wait toast.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) { }

    @Override
    public void onPause() {
        // super.onPause runs before the ad is paused, mirroring onResume, which resumes it after
        // super.
        super.onPause();
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad, which holds this activity as its context and listener.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    /**
     * When the request location is known to be outside the EEA, the rewarded ad is initialized and
     * loaded at once with a personalized request. When it is in the EEA or unknown, consent info
     * is requested first.
     */
    private void Admob_Eea_or_Not () {
        if (ConsentInformation.getInstance(AvoidFreezeActivity.this).isRequestLocationInEeaOrUnknown()) {
            InLocationEea();
        }
        else {
            initialization_ad();
            loadRewardedVideoAd();
        }
    }

    private void InLocationEea () {
        // Asks for the stored consent status for the publisher id. The reply comes through the
        // listener, and the form it may load is built at the end of this method.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.

                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    // A stored personalized choice loads the standard request, and
                    // isNonPersonalizedAd stays false.
                    initialization_ad();
                    loadRewardedVideoAd();
                }
                else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                    // A stored non-personalized choice loads with the npa extra; that call also
                    // sets isNonPersonalizedAd so later reloads keep it.
                    initialization_ad();
                    loadRewardedVideoAd_NON_PERSONALIZED();
                }
                else if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                    // UNKNOWN means the user has not chosen yet. form is built further down in
                    // this method, and the update callback arrives after that assignment.
                    // InLocationEea_NativeAd keeps its own form in formNativeAd.
                    form.load();
                }

            }

            // On failure nothing is initialized: mRewardedVideoAd stays null, and the dialog's
            // video button only shows the wait toast.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });

        // privacyUrl stays null if the literal fails to parse; the builder gets whatever value
        // results.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://policies.example/AppFreezerNoRootPrivacyPolicy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Offers both personalized and non-personalized choices. The listener shows the form as
        // soon as loading finishes, with no further user action.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Any closing status other than PERSONALIZED, including UNKNOWN, takes the
                        // non-personalized branch.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            initialization_ad();
                            loadRewardedVideoAd();
                        }
                        else {
                            initialization_ad();
                            loadRewardedVideoAd_NON_PERSONALIZED();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
    }

    /**
     * Shows the ad only when it exists and has finished loading. Otherwise a toast asks the user
     * to wait, and the slot stays locked.
     */
    private void showRewardedVideo() {
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
        else {
            Toast.makeText(this, getResources().getString(R.string.SnackBarPleaseWait), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the rewarded ad object and makes this activity its listener. Both load methods use
     * mRewardedVideoAd directly, so this must run before either of them.
     */
    private void initialization_ad() {

        // Initialization is also called separately on the native ad paths, so the ads library can
        // be initialized more than once per activity.
        MobileAds.initialize(this, APP_ID);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    /**
     * Skips the request when an ad is already loaded, so a reload after a close does not replace
     * an ad that is ready.
     */
    private void loadRewardedVideoAd() {
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
        }
    }

    /**
     * The flag is set before the isLoaded check, so it becomes true even when no new request goes
     * out.
     */
    private void loadRewardedVideoAd_NON_PERSONALIZED() {
        isNonPersonalizedAd = true;
        if (!mRewardedVideoAd.isLoaded()) {

            Bundle extras = new Bundle();
            // npa=1 in the AdMob adapter's network extras marks the request as non-personalized.
            extras.putString("npa", "1");

            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            mRewardedVideoAd.loadAd(AD_UNIT_ID, adRequest);
        }
    }

    /**
     * Same region test as Admob_Eea_or_Not, but for the native template. Outside the EEA it loads
     * with a plain request and fills the template when an ad arrives.
     */
    private void Admob_Eea_or_Not_Native () {
        if (ConsentInformation.getInstance(AvoidFreezeActivity.this).isRequestLocationInEeaOrUnknown()) {
            InLocationEea_NativeAd();
        }
        else {
            MobileAds.initialize(this, APP_ID);
            // This path builds the loader with the activity as context, while the consent paths
            // below use the application context.
            AdLoader adLoader = new AdLoader.Builder(this, NATIVE_AD_UNIT_ID)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Show the ad.

                                ColorDrawable main_background_result = new ColorDrawable(Color.WHITE);
                                // The white background style is applied to the template before the
                                // ad is set.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(main_background_result).build();

                                // Looked up when the ad arrives rather than in onCreate; the
                                // layout is in place by then because setContentView ran first.
                                TemplateView template = findViewById(R.id.my_template_avoid);
                                template.setStyles(styles);
                                template.setNativeAd(unifiedNativeAd);

                        }
                    })
                    .build();

            // Plain request with no npa extra, so the ad may be personalized.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Same consent flow as InLocationEea, but for the native template ad. It builds its own form
     * with a different privacy URL and stores it in formNativeAd.
     */
    private void InLocationEea_NativeAd () {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.

                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    // These consent paths use the application context for both initialize and the
                    // loader, while findViewById in the callback still resolves against this
                    // activity.
                    MobileAds.initialize(getApplicationContext(), APP_ID);
                    AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), NATIVE_AD_UNIT_ID)
                            .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                @Override
                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                    // Show the ad.

                                    ColorDrawable main_background_result = new ColorDrawable(Color.WHITE);
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(main_background_result).build();

                                    TemplateView template = findViewById(R.id.my_template_avoid);
                                    template.setStyles(styles);
                                    template.setNativeAd(unifiedNativeAd);

                                }
                            })
                            .build();

                    adLoader.loadAd(new AdRequest.Builder().build());
                } else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                    // Non-personalized native request, built with the same npa extra as
                    // loadRewardedVideoAd_NON_PERSONALIZED.
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");

                    AdRequest request = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();

                    MobileAds.initialize(getApplicationContext(), APP_ID);
                    AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), NATIVE_AD_UNIT_ID)
                            .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                @Override
                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                    // Show the ad.

                                    ColorDrawable main_background_result = new ColorDrawable(Color.WHITE);
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(main_background_result).build();

                                    TemplateView template = findViewById(R.id.my_template_avoid);
                                    template.setStyles(styles);
                                    template.setNativeAd(unifiedNativeAd);

                                }
                            })
                            .build();

                    adLoader.loadAd(request);
                } else if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                    // formNativeAd is assigned at the end of this method, and this callback
                    // arrives after the asynchronous update.
                    formNativeAd.load();
                }

            }

            // On failure no native ad is loaded, and the template view stays without an ad.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });

        URL privacyUrl = null;
        try {
            // A different policy page from the rewarded ad's form; if it fails to parse,
            // privacyUrl stays null.
            privacyUrl = new URL("https://policies.example/DynamicWallpaperMakerPrivacyPolicy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Its listener loads the native ad only, so choosing in this form does not change how the
        // rewarded ad loads.
        formNativeAd = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        formNativeAd.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // A personalized choice loads the native ad with the standard request.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            MobileAds.initialize(getApplicationContext(), APP_ID);
                            AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), NATIVE_AD_UNIT_ID)
                                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                        @Override
                                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                            // Show the ad.

                                            ColorDrawable main_background_result = new ColorDrawable(Color.WHITE);
                                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(main_background_result).build();

                                            TemplateView template = findViewById(R.id.my_template_avoid);
                                            template.setStyles(styles);
                                            template.setNativeAd(unifiedNativeAd);

                                        }
                                    })
                                    .build();

                            adLoader.loadAd(new AdRequest.Builder().build());
                        } else {
                            // Every other closing status, UNKNOWN included, loads the native ad
                            // non-personalized.
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");

                            AdRequest request = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();

                            MobileAds.initialize(getApplicationContext(), APP_ID);
                            AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), NATIVE_AD_UNIT_ID)
                                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                        @Override
                                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                            // Show the ad.

                                            ColorDrawable main_background_result = new ColorDrawable(Color.WHITE);
                                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(main_background_result).build();

                                            TemplateView template = findViewById(R.id.my_template_avoid);
                                            template.setStyles(styles);
                                            template.setNativeAd(unifiedNativeAd);

                                        }
                                    })
                                    .build();

                            // The npa request built above is used for this load.
                            adLoader.loadAd(request);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
    }

}
