/*
 * Shows three feature switches whose on/off states are kept in the "FreezerBox" shared
 * preferences, each locked until the user watches a rewarded video ad, plus a native ad drawn in a
 * template view. onCreate starts the native-ad consent path, wires the unlock buttons and
 * switches, then starts the rewarded-ad consent path. Each path loads ads directly outside the
 * EEA; inside it, it asks the consent SDK and may show a consent form, adding the "npa" extra when
 * consent is not personalized. An unlock tap stores its index in UnlockFlag and shows a loaded
 * video, onRewarded saves the matching unlock key, and onResume reads those keys to enable
 * switches and hide buttons.
 */
package com.altarel.clearprocesses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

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
import com.altarel.clearprocesses.MyUtils.FirstUseToolBoxUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The activity registers itself as the rewarded video listener in initialization_ad, so the
 * callbacks near the end of the class drive loading, reloading and unlocking.
 */
public class FreezerLabActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Null until a consent outcome calls initialization_ad; the lifecycle methods and the unlock
     * click check for null before using it.
     */
    private RewardedVideoAd mRewardedVideoAd;
    Switch AlphaModeSwitch;
    Switch FastModeSwitch;
    Switch SystemAppSwitch;
    Button AlphaFreezerUnlockButton;
    Button mSystemAppUnlockButton;
    Button mFastModeUnlockButton;
    Context mContext;
    /**
     * The rewarded consent path builds its form here and the native path builds its own in
     * formNativeAd, so each UNKNOWN branch loads the form whose close handler loads its ad.
     */
    ConsentForm form;
    ConsentForm formNativeAd;
    /**
     * Set to true by loadRewardedVideoAd_NON_PERSONALIZED and read in onRewardedVideoAdClosed so
     * the next request uses the same kind as the first; nothing in this class sets it back to
     * false.
     */
    boolean isNonPersonalizedAd = false;
    /**
     * Index of the last unlock button tapped (1, 2 or 3), stored before the video is shown and
     * read later in onRewarded; the default 0 matches no branch there, so a reward with no tap
     * unlocks nothing.
     */
    int UnlockFlag;

    /**
     * Used for every rewarded request, personalized or not; only the request extras differ between
     * the two.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private static final String NATIVE_AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freezer_lab);


        // Kept as a field because the switch listeners and the dialog they build run inside
        // anonymous classes that need the activity as context.
        mContext = this;
        Admob_Eea_or_Not_Native();

        FirstUseToolBoxUtil.isFirstUseActivity(FreezerLabActivity.this);

        // Buttons and switches must be found here, because onResume runs after onCreate and
        // isUnlock reads these fields without null checks.
        Unlock_Buttons();
        Feature_Switchs();
        // Runs after the views exist; whichever consent outcome follows, the ad it loads reports
        // back through this activity's listener methods.
        Admob_Eea_or_Not();
    }

    /**
     * Initializes the SDK, takes the shared rewarded video instance and registers this activity as
     * its listener; each rewarded consent outcome calls this before loading, so the load methods
     * see a non-null ad.
     */
    private void initialization_ad(){
        MobileAds.initialize(this, APP_ID);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }



    private void Feature_Switchs(){
        AlphaModeFeatureSwitch();
        SystemAppFeatureSwitch();
        FastModeFeatureSwitch();
    }

    /**
     * All three buttons call Unlock_Buttons_Click_Unlock, passing 1, 2 or 3; these match the
     * branches in onRewarded: 1 for the force-stop mode, 2 for system apps, 3 for fast mode.
     */
    private void Unlock_Buttons(){
        // 解锁按钮1
        AlphaFreezerUnlockButton = findViewById(R.id.unlock01);
        AlphaFreezerUnlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Unlock_Buttons_Click_Unlock(1);

            }
        });

        // 解锁按钮2
        mSystemAppUnlockButton = findViewById(R.id.unlock02);
        mSystemAppUnlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Unlock_Buttons_Click_Unlock(2);
            }
        });

        // 解锁按钮3
        mFastModeUnlockButton = findViewById(R.id.unlock03);
        mFastModeUnlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Unlock_Buttons_Click_Unlock(3);
            }
        });
    }

    /**
     * Three outcomes: offline shows the retry snackbar; online with no ad object or no loaded ad
     * shows the wait snackbar; online with a loaded ad stores the index and shows the video. For
     * example, tapping unlock02 with an ad ready sets UnlockFlag to 2, and the reward then saves
     * SystemAppFeatureUnlock.
     */
    private void Unlock_Buttons_Click_Unlock(int index){

        if (isOnline()){

            // 广告在用户同意之前尚未初始化
            if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()){
                // Must be set before the video opens, because the reward arrives later in a
                // callback that only knows this field.
                UnlockFlag = index;
                showRewardedVideo();
            }else{
                Snackbar.make(findViewById(R.id.freezer_lab_cl), getResources().getString(R.string.SnackBarPleaseWait), Snackbar.LENGTH_LONG)
                        .show();
            }

        }else {
            SnackBarRetry();
        }
    }


    /**
     * Returns true only when there is an active network and it reports connected; with no active
     * network the info is null and the result is false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    private void SnackBarRetry(){
        // Indefinite length keeps the message up until the user taps Retry, which hands control to
        // SnackBarDoListener.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.freezer_lab_cl), "Need the Internet, please connect and click \"Retry\".", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("Retry", new SnackBarDoListener());
        snackbar.show();
    }



    /**
     * When the network is back, it recreates the activity so onCreate reruns both consent paths
     * and ad loads; otherwise it shows the retry snackbar again, repeating until a connection
     * exists.
     */
    public class SnackBarDoListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (isOnline()){
                FreezerLabActivity.this.recreate();
            }else {
                SnackBarRetry();
            }
        }
    }


    /**
     * Requests located in the EEA, or where the location is unknown, go through the consent flow;
     * others get a personalized rewarded ad at once.
     */
    private void Admob_Eea_or_Not(){
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()){
            InLocationEea();
        }else {
            initialization_ad();
            loadRewardedVideoAd();
        }
    }

    /**
     * Asks the consent SDK for the user's status and builds the consent form that the UNKNOWN
     * outcome loads; PERSONALIZED and NON_PERSONALIZED load the matching rewarded request right
     * away.
     */
    private void InLocationEea(){

        String[] publisherIds = {"pub-0000000000000000"};// publisher ID 管理员ID
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.

                if (consentStatus.equals(ConsentStatus.PERSONALIZED)){
                    initialization_ad();
                    loadRewardedVideoAd();
                }else if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)){

                    initialization_ad();
                    loadRewardedVideoAd_NON_PERSONALIZED();
                }else if(consentStatus.equals(ConsentStatus.UNKNOWN)){
                    // No choice recorded yet: loading the form leads to onConsentFormLoaded, which
                    // shows it, and its close handler then initializes and loads the ad.
                    form.load();
                }


            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });



        // Stays null if the URL constructor throws; the builder receives whatever value results.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/AppFreezerNoRootPrivacyPolicy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        // The form offers both the personalized and non-personalized choices; it is only built
        // here and is loaded and shown only from the UNKNOWN branch.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was opened.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            initialization_ad();
                            loadRewardedVideoAd();
                        }else {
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
     * Reads isForceStopModeFeatureOn (default false) and sets text and checked state before the
     * listener is attached, so this initial setChecked does not trigger the listener or rewrite
     * the preference.
     */
    private void AlphaModeFeatureSwitch(){

        AlphaModeSwitch = findViewById(R.id.mode_switch1);

        SharedPreferences IsItOn = getSharedPreferences("FreezerBox", MODE_PRIVATE);

        boolean isOn = IsItOn.getBoolean("isForceStopModeFeatureOn", false);

        if (isOn){
            AlphaModeSwitch.setText("ON");
            AlphaModeSwitch.setChecked(true);

        }else{
            AlphaModeSwitch.setText("OFF");
            AlphaModeSwitch.setChecked(false);
        }


        AlphaModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning on saves the flag and opens a dialog that cannot be cancelled and has an
                // image; its OK handler is empty, so pressing it only dismisses the dialog.
                if (isChecked){

                    AlphaModeSwitch.setText("ON");

                    SharedPreferences.Editor editor1 = getSharedPreferences("FreezerBox", MODE_PRIVATE).edit();
                    editor1.putBoolean("isForceStopModeFeatureOn", true);
                    editor1.apply();

                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageResource(R.drawable.close_app2);
                    imageView.setAdjustViewBounds(true);

                    new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("MAX RAM")
                            .setCancelable(false)
                            .setMessage("It is recommended to click the \"x\" button, App Freezer will completely shut itself down and not run in the background to maximize the available memory of your phone.")
                            .setView(imageView)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }else {
                    // Turning off saves false under the same key, so the state read at the next
                    // onCreate matches the switch.
                    AlphaModeSwitch.setText("OFF");

                    SharedPreferences.Editor editor1 = getSharedPreferences("FreezerBox", MODE_PRIVATE).edit();
                    editor1.putBoolean("isForceStopModeFeatureOn", false);
                    editor1.apply();
                }


            }
        });
    }

    /**
     * Same pattern as the force-stop switch but backed by isSystemAppFeatureOn, with no dialog;
     * the state is set before the listener is attached so it is not written back.
     */
    private void SystemAppFeatureSwitch(){

        SystemAppSwitch = findViewById(R.id.mode_switch_systemapp);

        SharedPreferences p = getSharedPreferences("FreezerBox", MODE_PRIVATE);
        boolean isOn = p.getBoolean("isSystemAppFeatureOn", false);
        if (isOn){
            SystemAppSwitch.setText("ON");
            SystemAppSwitch.setChecked(true);
        }else {
            SystemAppSwitch.setText("OFF");
            SystemAppSwitch.setChecked(false);
        }

        SystemAppSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    SystemAppSwitch.setText("ON");


                    SharedPreferences.Editor editor1 = getSharedPreferences("FreezerBox", MODE_PRIVATE).edit();
                    editor1.putBoolean("isSystemAppFeatureOn", true);
                    editor1.apply();

                }else {
                    SystemAppSwitch.setText("OFF");

                    SharedPreferences.Editor editor1 = getSharedPreferences("FreezerBox", MODE_PRIVATE).edit();
                    editor1.putBoolean("isSystemAppFeatureOn", false);
                    editor1.apply();
                }
            }
        });
    }

    /**
     * Same pattern again, backed by isFastModeFeatureOn; whether the switch can be used at all is
     * decided separately by IsUnlock_FastMode.
     */
    private void FastModeFeatureSwitch(){

        FastModeSwitch = findViewById(R.id.mode_switch3);

        SharedPreferences p = getSharedPreferences("FreezerBox",MODE_PRIVATE);
        boolean isOn = p.getBoolean("isFastModeFeatureOn", false);
        if (isOn){
            FastModeSwitch.setText("ON");
            FastModeSwitch.setChecked(true);
        }else {
            FastModeSwitch.setText("OFF");
            FastModeSwitch.setChecked(false);
        }

        FastModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    FastModeSwitch.setText("ON");

                    SharedPreferences.Editor editor1 = getSharedPreferences("FreezerBox", MODE_PRIVATE).edit();
                    editor1.putBoolean("isFastModeFeatureOn", true);
                    editor1.apply();

                }else {
                    FastModeSwitch.setText("OFF");

                    SharedPreferences.Editor editor1 = getSharedPreferences("FreezerBox", MODE_PRIVATE).edit();
                    editor1.putBoolean("isFastModeFeatureOn", false);
                    editor1.apply();
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_freezerlab, menu);
        return true;
    }

    /**
     * The close item finishes the activity; the other item starts OurOtherAppActivity; every path
     * returns true, so each item counts as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        if (id == R.id.action_close) {
            finish();
            return true;
        }else if (id == R.id.action_other_app_e){
            startActivity(new Intent(this, OurOtherAppActivity.class));
        }

        return true;
    }

    /**
     * Resumes the ad, then reapplies unlock state, so a reward earned while the video covered this
     * activity shows up as soon as it returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }

        isUnlock();
    }

    private void isUnlock(){
        IsUnlock_AlphaMode();
        IsUnlock_SystemApp();
        IsUnlock_FastMode();
    }

    /**
     * When FastModeFeatureUnlock is true the switch becomes clickable and the unlock button is
     * removed from layout; otherwise the switch ignores taps and the button is shown.
     */
    private void IsUnlock_FastMode(){
        if (Boolean.valueOf(getSharedPreferences("FreezerBox", MODE_PRIVATE).getBoolean("FastModeFeatureUnlock",false))){
            FastModeSwitch.setClickable(true);
            mFastModeUnlockButton.setVisibility(View.GONE);
        }else {
            FastModeSwitch.setClickable(false);
            mFastModeUnlockButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for the system app switch, keyed on SystemAppFeatureUnlock.
     */
    private void IsUnlock_SystemApp(){
        if (Boolean.valueOf(getSharedPreferences("FreezerBox", MODE_PRIVATE).getBoolean("SystemAppFeatureUnlock",false))){
            SystemAppSwitch.setClickable(true);
            mSystemAppUnlockButton.setVisibility(View.GONE);
        }else {
            SystemAppSwitch.setClickable(false);
            mSystemAppUnlockButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for the force-stop switch, keyed on AlphaModeFeatureUnlock.
     */
    private void IsUnlock_AlphaMode(){
        if (Boolean.valueOf(getSharedPreferences("FreezerBox",MODE_PRIVATE).getBoolean("AlphaModeFeatureUnlock",false))){
            AlphaModeSwitch.setClickable(true);
            AlphaFreezerUnlockButton.setVisibility(View.GONE);
        }else {
            AlphaModeSwitch.setClickable(false);
            AlphaFreezerUnlockButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded because the ad object exists only after a consent outcome has called
        // initialization_ad.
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
     * Checks isLoaded again, so it does nothing if the ad stopped being loaded after the click
     * handler's check.
     */
    private void showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    /**
     * Skips the request when an ad is already loaded, so a second load cannot replace a ready ad;
     * the request carries no extras, making it personalized.
     */
    private void loadRewardedVideoAd() {
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(AD_UNIT_ID,
                    new AdRequest.Builder().build());
        }
    }

    private void loadRewardedVideoAd_NON_PERSONALIZED() {
        // Set before the loaded check, so even a skipped load records that this activity uses
        // non-personalized requests.
        isNonPersonalizedAd = true;
        if (!mRewardedVideoAd.isLoaded()) {
            Bundle extras = new Bundle();
            // The "npa" extra with value "1", attached to the AdMob adapter bundle, is how this
            // request asks for non-personalized ads.
            extras.putString("npa", "1");

            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            mRewardedVideoAd.loadAd(AD_UNIT_ID, request);
        }
    }



    /**
     * Finishes instead of the default back handling, matching the close menu item.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Tells the user the unlock buttons can now show a video; before this, taps get the wait
        // message.
        Snackbar.make(findViewById(R.id.freezer_lab_cl), getResources().getString(R.string.SnackBarUnlockButtonReady), Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {


        // Requests the next ad so that another locked feature can be unlocked, with the request
        // of the consent path that loaded the first ad.
        if (isNonPersonalizedAd) {
            // Unlike the unlock click, this assumes mRewardedVideoAd is non-null, which holds
            // because a video could only close after one was created and shown.
            loadRewardedVideoAd_NON_PERSONALIZED();
        } else {
            loadRewardedVideoAd();
        }
        Snackbar.make(findViewById(R.id.freezer_lab_cl), "You will be able to get the next feature in about 5 seconds.", Snackbar.LENGTH_LONG)
               .show();
    }

    /**
     * Saves the unlock key that matches UnlockFlag; example: UnlockFlag 3 sets
     * FastModeFeatureUnlock to true. apply writes in memory at once, so the isUnlock call in the
     * next onResume already sees the new value.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (UnlockFlag == 1){

            SharedPreferences.Editor editor = getSharedPreferences("FreezerBox", MODE_PRIVATE).edit();
            editor.putBoolean("AlphaModeFeatureUnlock", true);
            editor.apply();

        }else if (UnlockFlag == 2){

            SharedPreferences.Editor editor = getSharedPreferences("FreezerBox", MODE_PRIVATE).edit();
            editor.putBoolean("SystemAppFeatureUnlock", true);
            editor.apply();
        }else if (UnlockFlag == 3){

            SharedPreferences.Editor editor = getSharedPreferences("FreezerBox", MODE_PRIVATE).edit();
            editor.putBoolean("FastModeFeatureUnlock", true);
            editor.apply();

        }


    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Native-ad counterpart of Admob_Eea_or_Not: outside the EEA it initializes with the activity
     * context and loads a personalized native ad at once.
     */
    private void Admob_Eea_or_Not_Native(){
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()){
            InLocationEea_NativeAd();
        }else {



            MobileAds.initialize(this, APP_ID);

            AdLoader adLoader = new AdLoader.Builder(this, NATIVE_AD_UNIT_ID)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {



                            // Each loaded native ad is drawn in my_template_lab with a white main
                            // background; the template view is looked up again every time an ad
                            // arrives.
                            ColorDrawable ad_item_ColorDrawable = new ColorDrawable(Color.WHITE);

                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.Builder().withMainBackgroundColor(ad_item_ColorDrawable).build();

                            TemplateView template = findViewById(R.id.my_template_lab);
                            template.setStyles(styles);
                            template.setNativeAd(unifiedNativeAd);
                        }
                    }).build();

            AdRequest adRequest = new AdRequest.Builder().build();

            adLoader.loadAd(adRequest);

        }
    }

    /**
     * Runs the same consent decisions as InLocationEea but for the native ad, building a separate
     * AdLoader on the application context for each outcome; UNKNOWN loads formNativeAd instead of
     * the rewarded form.
     */
    private void InLocationEea_NativeAd(){
        String[] publisherIds = {"pub-0000000000000000"};// publisher ID 管理员ID
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)){

                    MobileAds.initialize(getApplicationContext(), APP_ID);

                    AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), NATIVE_AD_UNIT_ID)
                            .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                @Override
                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                    ColorDrawable ad_item_ColorDrawable = new ColorDrawable(Color.WHITE);

                                    NativeTemplateStyle styles = new
                                            NativeTemplateStyle.Builder().withMainBackgroundColor(ad_item_ColorDrawable).build();

                                    TemplateView template = findViewById(R.id.my_template_lab);
                                    template.setStyles(styles);
                                    template.setNativeAd(unifiedNativeAd);
                                }
                            }).build();

                    AdRequest adRequest = new AdRequest.Builder().build();

                    adLoader.loadAd(adRequest);
                }

                else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)){
                    // The non-personalized request is built before the loader and carries the same
                    // "npa" extra used for the rewarded video.
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");

                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();


                    MobileAds.initialize(getApplicationContext(), APP_ID);

                    AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), NATIVE_AD_UNIT_ID)
                            .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                @Override
                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                    ColorDrawable ad_item_ColorDrawable = new ColorDrawable(Color.WHITE);

                                    NativeTemplateStyle styles = new
                                            NativeTemplateStyle.Builder().withMainBackgroundColor(ad_item_ColorDrawable).build();

                                    TemplateView template = findViewById(R.id.my_template_lab);
                                    template.setStyles(styles);
                                    template.setNativeAd(unifiedNativeAd);
                                }
                            }).build();


                    adLoader.loadAd(adRequest);
                }else if(consentStatus.equals(ConsentStatus.UNKNOWN)){
                    // Loads the native-ad form, whose onConsentFormLoaded shows it; the native ad
                    // is requested only after the form closes.
                    formNativeAd.load();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.

            }
        });



        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/AppFreezerNoRootPrivacyPolicy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        // Built right after the update request; its close handler loads a personalized native ad
        // for PERSONALIZED and an "npa" request for any other status.
        formNativeAd = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        formNativeAd.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was opened.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)){

                            MobileAds.initialize(getApplicationContext(), APP_ID);

                            AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), NATIVE_AD_UNIT_ID)
                                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                        @Override
                                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {


                                            ColorDrawable ad_item_ColorDrawable = new ColorDrawable(Color.WHITE);

                                            NativeTemplateStyle styles = new
                                                    NativeTemplateStyle.Builder().withMainBackgroundColor(ad_item_ColorDrawable).build();

                                            TemplateView template = findViewById(R.id.my_template_lab);
                                            template.setStyles(styles);
                                            template.setNativeAd(unifiedNativeAd);
                                        }
                                    }).build();

                            AdRequest adRequest = new AdRequest.Builder().build();

                            adLoader.loadAd(adRequest);
                        }else {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");

                            AdRequest adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();


                            MobileAds.initialize(getApplicationContext(), APP_ID);

                            AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), NATIVE_AD_UNIT_ID)
                                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                        @Override
                                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {


                                            ColorDrawable ad_item_ColorDrawable = new ColorDrawable(Color.WHITE);

                                            NativeTemplateStyle styles = new
                                                    NativeTemplateStyle.Builder().withMainBackgroundColor(ad_item_ColorDrawable).build();

                                            TemplateView template = findViewById(R.id.my_template_lab);
                                            template.setStyles(styles);
                                            template.setNativeAd(unifiedNativeAd);
                                        }
                                    }).build();


                            adLoader.loadAd(adRequest);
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
