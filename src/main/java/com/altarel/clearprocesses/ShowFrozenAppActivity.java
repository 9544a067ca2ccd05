/*
 * Lists apps that are launchable, enabled, not system, and in the stopped (frozen) state, and
 * restarts one when its row is tapped. onCreate applies the saved theme, starts the ad consent
 * flow, and builds the list adapter; every onResume rescans installed launcher activities on a
 * worker thread and feeds the result to both mPackageList and the adapter. A tap only thaws an app
 * once the "FuctionSingle" preference is set, and onRewarded sets it after a rewarded video. The
 * ad object is created only after consent is resolved, so every lifecycle method checks it for
 * null first.
 */
package com.altarel.clearprocesses;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.classic.adapter.CommonRecyclerAdapter;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.altarel.clearprocesses.MyUtils.BoxEnableUtil;
import com.altarel.clearprocesses.MyUtils.GivePingLun_Freeze_Success;
import com.altarel.clearprocesses.MyUtils.UnlockFuctionSingle;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The activity is its own row-click listener and its own rewarded-video listener, so adapter taps
 * and ad events both arrive here.
 */
public class ShowFrozenAppActivity extends AppCompatActivity implements CommonRecyclerAdapter.OnItemClickListener,RewardedVideoAdListener{

    private Context mAppContext;
    /**
     * Holds package names in the same order as the adapter rows, so a row position is also an
     * index into this list.
     */
    private ArrayList<String> mPackageList;
    private ActivityManager mActivityManager;
    /**
     * Collects the scan subscriptions made on each resume so onDestroy can cancel them all at
     * once.
     */
    private CompositeSubscription mCompositeSubscription;
    private PackageAdapterFrozen mPackageAdapter;
    private RecyclerView mRecyclerView;

    private static final String CURRENT_PACKAGE = "com.altarel.clearprocesses";
    private static final String SERVICE_NAME = CURRENT_PACKAGE + "/.HelpService";
    private static final String PACKAGE = "package";
    /**
     * Packages starting with any of these strings are left out of the scan; matching is a plain
     * prefix test with no dot boundary.
     */
    private static String[] PACKAGE_PREFIX = new String[]{
            "com.android", "com.eg.android", "com.google",
            "android", "system", "com.cyanogenmod", "org.cyanogenmod", "com.qualcomm", "com.huawei",
            "in.zhaoj",
            "com.mi", "com.xiaomi.xmsf", "com.xiaomi.finddevice","com.lbe.security.miui",
            "com.samsung.android",
            "com.github.shadowsocks",
            "com.koushikdutta.cast", "com.bubblesoft.android.bubbleupnp",
            "cast.video.screenmirroring.casttotv", "castwebbrowsertotv.castwebvideo.webvideocaster",
            "com.instantbits.cast.webvideo",
            "com.castify",
            "com.wukongtv.wkcast.intl",
            "com.altarel.clearprocesses",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first, because it calls setContentView and every later findViewById depends on
        // that layout.
        MoreTheme_Bg();

        isPaused = false;

        // Either loads an ad at once or waits for the consent result, so mRewardedVideoAd may
        // still be null when onCreate returns.
        Admob_Eea_or_Not();

        mAppContext = getApplicationContext();
        mPackageList = new ArrayList<>();
        mCompositeSubscription = new CompositeSubscription();
        mRecyclerView = findViewById(R.id.main_rv_frozen);
        final LinearLayoutManager lm = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(lm);
        mActivityManager = (ActivityManager) mAppContext
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Uses mAppContext, so it has to run after that field is assigned above; the adapter it
        // creates is attached on the next line.
        moreTheme_item();

        mRecyclerView.setAdapter(mPackageAdapter);
        mPackageAdapter.setOnItemClickListener(this);

    }


    /**
     * Maps the saved theme index 0 to 10 to a row layout for the adapter; a missing key reads as
     * 0, and any other value falls back to the same layout as 0.
     */
    private void moreTheme_item(){
        SharedPreferences settings = getSharedPreferences("CurrentTheme", MODE_PRIVATE);
        switch(settings.getInt("CurrentThemeNow", 0)){

            case 0:
                mPackageAdapter = new PackageAdapterFrozen(mAppContext, R.layout.item_app_info_frozen);

                break;

            case 1:
                mPackageAdapter = new PackageAdapterFrozen(mAppContext, R.layout.item_app_info_frozen_dark);

                break;

            case 2:
                mPackageAdapter = new PackageAdapterFrozen(mAppContext, R.layout.item_app_info_frozen_golden);

                break;

            case 3:
                mPackageAdapter = new PackageAdapterFrozen(mAppContext, R.layout.item_app_info_frozen_sliver);

                break;

            case 4:
                mPackageAdapter = new PackageAdapterFrozen(mAppContext, R.layout.item_app_info_frozen_black);

                break;

            case 5:
                mPackageAdapter = new PackageAdapterFrozen(mAppContext, R.layout.item_app_info_frozen_material);

                break;

            case 6:
                mPackageAdapter = new PackageAdapterFrozen(mAppContext, R.layout.item_app_info_frozen_material_blue);

                break;

            case 7:
                mPackageAdapter = new PackageAdapterFrozen(mAppContext, R.layout.item_app_info_frozen_cyberpunk);

                break;

            case 8:
                mPackageAdapter = new PackageAdapterFrozen(mAppContext, R.layout.item_app_info_frozen_steampunk);

                break;

            case 9:
                mPackageAdapter = new PackageAdapterFrozen(mAppContext, R.layout.item_app_info_frozen_prettypink);

                break;

            case 10:
                mPackageAdapter = new PackageAdapterFrozen(mAppContext, R.layout.item_app_info_frozen_ultraviolet);

                break;

            default:
                mPackageAdapter = new PackageAdapterFrozen(mAppContext, R.layout.item_app_info_frozen);
        }

    }



    /**
     * Reads the same theme index as moreTheme_item, so the page background and the rows always
     * follow one stored value.
     */
    private void MoreTheme_Bg(){
        SharedPreferences settings = getSharedPreferences("CurrentTheme", MODE_PRIVATE);

        switch(settings.getInt("CurrentThemeNow", 0)){

            case 0:
                // setTheme is called before setContentView so that the inflated layout picks up
                // this theme's attributes.
                setTheme(R.style.FrozenTheme);
                setContentView(R.layout.activity_show_frozen_app);
                CoordinatorLayout coordinatorLayout0 = findViewById(R.id.frozen_app_list);
                coordinatorLayout0.setBackgroundColor(ContextCompat.getColor(this, R.color.White));

                break;

            case 1:
                setTheme(R.style.DarkTheme);
                setContentView(R.layout.activity_show_frozen_app);
                CoordinatorLayout coordinatorLayout1 = findViewById(R.id.frozen_app_list);
                coordinatorLayout1.setBackgroundColor(ContextCompat.getColor(this, R.color.DarkThemeDark));

                break;

            case 2:
                setTheme(R.style.GoldTheme);
                setContentView(R.layout.activity_show_frozen_app);
                CoordinatorLayout coordinatorLayout2 = findViewById(R.id.frozen_app_list);
                coordinatorLayout2.setBackgroundColor(ContextCompat.getColor(this, R.color.GoldThemeDark));

                break;

            case 3:
                setTheme(R.style.SliverTheme);
                setContentView(R.layout.activity_show_frozen_app);
                CoordinatorLayout coordinatorLayout3 = findViewById(R.id.frozen_app_list);
                coordinatorLayout3.setBackgroundColor(ContextCompat.getColor(this, R.color.SliverThemeDark));

                break;

            case 4:
                setTheme(R.style.BlackTheme);
                setContentView(R.layout.activity_show_frozen_app);
                CoordinatorLayout coordinatorLayout4 = findViewById(R.id.frozen_app_list);
                coordinatorLayout4.setBackgroundColor(ContextCompat.getColor(this, R.color.BlackThemeDark));

                break;

            case 5:
                setTheme(R.style.MaterialTheme);
                setContentView(R.layout.activity_show_frozen_app);
                CoordinatorLayout coordinatorLayout5 = findViewById(R.id.frozen_app_list);
                coordinatorLayout5.setBackgroundColor(ContextCompat.getColor(this, R.color.White));

                break;

            case 6:
                setTheme(R.style.IndigoMaterialTheme);
                setContentView(R.layout.activity_show_frozen_app);
                CoordinatorLayout coordinatorLayout6 = findViewById(R.id.frozen_app_list);
                coordinatorLayout6.setBackgroundColor(ContextCompat.getColor(this, R.color.White));

                break;

            case 7:
                setTheme(R.style.CyberpunkTheme);
                setContentView(R.layout.activity_show_frozen_app);
                CoordinatorLayout coordinatorLayout7 = findViewById(R.id.frozen_app_list);
                coordinatorLayout7.setBackgroundColor(ContextCompat.getColor(this, R.color.CyberpunkAccent));

                break;

            case 8:
                setTheme(R.style.SteampunkTheme);
                setContentView(R.layout.activity_show_frozen_app);
                CoordinatorLayout coordinatorLayout8 = findViewById(R.id.frozen_app_list);
                coordinatorLayout8.setBackgroundColor(ContextCompat.getColor(this, R.color.SteampunkTheme));

                break;

            case 9:
                setTheme(R.style.PrettypinkTheme);
                setContentView(R.layout.activity_show_frozen_app);
                CoordinatorLayout coordinatorLayout9 = findViewById(R.id.frozen_app_list);
                coordinatorLayout9.setBackgroundColor(ContextCompat.getColor(this, R.color.PrettyPinkAccent));

                break;

            case 10:
                setTheme(R.style.UltraVioletTheme);
                setContentView(R.layout.activity_show_frozen_app);
                CoordinatorLayout coordinatorLayout10 = findViewById(R.id.frozen_app_list);
                coordinatorLayout10.setBackgroundColor(ContextCompat.getColor(this, R.color.UltraVioletAccent));

                break;

            default:
                setTheme(R.style.FrozenTheme);
                setContentView(R.layout.activity_show_frozen_app);
                CoordinatorLayout coordinatorLayoutZero = findViewById(R.id.frozen_app_list);
                coordinatorLayoutZero.setBackgroundColor(ContextCompat.getColor(this, R.color.White));
        }



    }


    private RewardedVideoAd mRewardedVideoAd;
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    private static final String APP_ID = "YOUR_ADMOB_APP_ID";

    /**
     * Set true in onPause; onRewardedVideoAdLoaded checks it so that the ad-loaded handling is
     * skipped while the activity is not in front.
     */
    boolean isPaused = false;




    /**
     * Assigned at the end of InLocationEea and used from the consent-status callback when the
     * status is UNKNOWN.
     */
    ConsentForm form;

    /**
     * Outside the EEA, a personalized ad request is made right away; inside it, or when the
     * location is unknown, loading waits for the consent flow.
     */
    private void Admob_Eea_or_Not(){
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {

            InLocationEea();

        } else {

            initialization_ad();

            loadRewardedVideoAd();

        }
    }


    /**
     * Asks for the stored consent status; a known status loads the matching kind of ad, while
     * UNKNOWN loads the form, and the user's choice in the form decides the request.
     */
    private void InLocationEea(){

        ConsentInformation consentInformation1 = ConsentInformation.getInstance(this);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        consentInformation1.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {

                    initialization_ad();

                    loadRewardedVideoAd();

                } else if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)){

                    initialization_ad();

                    loadRewardedVideoAd_NON_PERSONALIZED();

                } else if(consentStatus.equals(ConsentStatus.UNKNOWN)){

                    // The form is shown from onConsentFormLoaded, and loading resumes in
                    // onConsentFormClosed.
                    form.load();//加载表单
                    //在onConsentFormLoaded()中展示表单
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }

        });


        // If the URL literal failed to parse, privacyUrl would stay null and be passed to the
        // builder as is.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/AppFreezerNoRootPrivacyPolicy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Offers both personalized and non-personalized choices; the listener turns the closed
        // form's answer into one of the two load paths.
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

                    // Only PERSONALIZED gives personalized ads; any other status, including
                    // UNKNOWN, gets the non-personalized request.
                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {

                            initialization_ad();

                            loadRewardedVideoAd();

                        } else {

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
     * Plays the video only when it has finished loading; otherwise the user is asked to wait and
     * nothing is queued.
     */
    private void showRewardedVideo() {
        if(mRewardedVideoAd.isLoaded()){
            mRewardedVideoAd.show();
        }else{
            Toast.makeText(this,getResources().getString(R.string.SnackBarPleaseWait),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates the rewarded ad and registers this activity as its listener; it must run before
     * either load method, which both dereference mRewardedVideoAd.
     */
    private void initialization_ad(){

        MobileAds.initialize(this,APP_ID);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);//在启动时初始化

    }


    /**
     * Skipping the request when an ad is already loaded avoids replacing a ready ad.
     */
    private void loadRewardedVideoAd() {

        if (!mRewardedVideoAd.isLoaded()) {//开启activity时加载，如果广告没有加载的话

            mRewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());

        }
    }

    private void loadRewardedVideoAd_NON_PERSONALIZED() {

        if (!mRewardedVideoAd.isLoaded()) {//开启activity时加载，如果广告没有加载的话
            Bundle extras = new Bundle();
            // The npa extra with value "1" marks the request as non-personalized for the AdMob
            // adapter.
            extras.putString("npa", "1");

            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            // Load an ad.
            mRewardedVideoAd.loadAd(AD_UNIT_ID, adRequest);

        }
    }





    @Override
    protected void onResume() {
        super.onResume();

        // The ad is created asynchronously once consent is known
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);

            // Covers an ad that finished loading while the activity was paused, since
            // onRewardedVideoAdLoaded skips its call in that state.
            if (mRewardedVideoAd.isLoaded()) {
               UnlockFuctionSingle.FuctionA(this,mRewardedVideoAd);
            }
        }


        // Rescanning on every resume lets an app that was just launched, and so left the stopped
        // state, drop out of the list on return.
        query();
    }

    private void query(){
        // Emits one list and completes; doOnNext refills mPackageList on the main thread before
        // the adapter, as subscriber, receives the same list, keeping positions aligned.
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                // The scan runs on a new worker thread. Its list refills mPackageList on the main
                // thread, where onItemClick and Unfreeze index into it, just before the adapter.
                subscriber.onNext(queryBackgroundProcesses());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> packages) {
                        mPackageList.clear();
                        mPackageList.addAll(packages);
                    }
                })
                .subscribe(mPackageAdapter));
    }

    /**
     * Builds the frozen-app list from launcher activities rather than from the running processes,
     * since a stopped app has no running process.
     */
    @SuppressWarnings("unchecked")
    private List<String> queryBackgroundProcesses(){
        List<String> recentList = new ArrayList<String>();
        mActivityManager.getRunningAppProcesses();

        PackageManager packageManager = getPackageManager();
        // Only packages with a launcher entry are considered, which also guarantees that
        // launchPackage can later find a launch intent for a listed app.
        Intent intent = new Intent(Intent.ACTION_MAIN,null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infoList = packageManager.queryIntentActivities(intent,0);

            for(ResolveInfo resolveInfo:infoList){

                // For example, a package whose name starts with "android" or "system" is skipped
                // here before any lookup is done.
                if(verifyPackageName(resolveInfo.activityInfo.applicationInfo.packageName)){

                    continue;

                }else{

                    // Strips a process-style suffix so the name can be passed to
                    // getApplicationInfo.
                    String packageName = getPackageName(resolveInfo
                            .activityInfo.applicationInfo.packageName);

                    if(!recentList.contains(packageName)){// 因为下面的一个包可能允许多个入口这样会重复，所有人加个判定

                        ApplicationInfo app = null;
                        try {
                            app = getPackageManager().getApplicationInfo(packageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            // A package removed between the query and this lookup is skipped
                            // instead of stopping the scan.
                            continue;
                        }

                        // FLAG_STOPPED is set while an app has not been started since install or
                        // since a force stop, which is the frozen state the list shows; system and
                        // updated system apps are filtered out by the flag tests.
                        boolean isSystemApp = !((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
                        boolean isSystemUpdateApp = !((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0);

                        // Only stopped (frozen) user apps are listed
                        if(app.enabled && (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (app.flags & ApplicationInfo.FLAG_STOPPED)!=0 && !isSystemUpdateApp && NeedShowSystemPackage(isSystemApp)){

                            if(!resolveInfo.activityInfo.applicationInfo.packageName.equals(CURRENT_PACKAGE)){

                                recentList.add(packageName);
                            }

                        }

                    }

                }
        }

        // An empty scan still returns an empty list, so the adapter is cleared and the user is
        // told why.
        if(recentList.size()==0){

            Snackbar snackbar = Snackbar.make(findViewById(R.id.frozen_app_list), "No app is now in the freeze list.", Snackbar.LENGTH_LONG);
            snackbar.show();

        }


        return recentList;
    }


    private void TestUnit(ResolveInfo resolveInfo,ApplicationInfo app){

        boolean 系统可停用的应用 = (app.flags & ApplicationInfo.FLAG_STOPPED) == 0;
        boolean 是否是内置应用 = (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        boolean 是否是系统的App = (app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
        boolean 启用状态 = app.enabled;

        Log.i("Ooo","&"+resolveInfo.activityInfo.applicationInfo.packageName+"=="+系统可停用的应用+" true "+是否是系统的App+" "+是否是内置应用+" "+启用状态);





        if(启用状态 && 是否是内置应用 && 是否是系统的App && 系统可停用的应用){

            Log.i("Ooo","#"+resolveInfo.activityInfo.applicationInfo.packageName+"="+系统可停用的应用+" true "+是否是系统的App+" "+是否是内置应用+" "+启用状态);

        }


    }


    /**
     * With the system-app option on, every candidate passes; with it off, only non-system apps
     * pass.
     */
    private boolean NeedShowSystemPackage(Boolean isSystemApp){
        if(BoxEnableUtil.isSystemAppFeatureOn){
            return true;
        }else{
            return !isSystemApp;
        }
    }


    private boolean isSystemPackage(ApplicationInfo pkgInfo) {
        return (pkgInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }


    /* package filter */
    private String getPackageName(final String packageName) {
        // For example, "com.a.b:remote" becomes "com.a.b", and a name without a colon is returned
        // unchanged.
        return packageName.contains(":") ? packageName.split(":")[0] : packageName;
    }

    /**
     * Returns on the first matching prefix; an empty prefix list would let every package through.
     */
    private boolean verifyPackageName(final String packageName) {
        for (final String prefix : PACKAGE_PREFIX) {
            if (packageName.startsWith(prefix)) return true;
        }
        return false;
    }

    /**
     * The unlock flag is read from preferences on each tap, so a reward earned in this session
     * takes effect without a restart.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, View view, final int position) {
        boolean isFuctionSingleUnlock = getSharedPreferences("FuctionSingle", MODE_PRIVATE).getBoolean("isFuctionSingleUnlock", false);

        if (isFuctionSingleUnlock) {
            try {
                Unfreeze(position);

            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(this,getResources().getString(R.string.ToastRefreshing),Toast.LENGTH_SHORT).show();

                // Any failure, such as a position that no longer matches mPackageList, rebuilds
                // the activity and with it a fresh scan.
                recreate();

            }


        }else{
            // Without the unlock, a tap only shows a wait message and the list stays unchanged.
            Snackbar.make(findViewById(R.id.frozen_app_list), getResources().getString(R.string.SnackBarPleaseWait), Snackbar.LENGTH_SHORT).show();

        }


    }

    /**
     * Shows the app's name first, because once the row is removed the index no longer refers to
     * that package.
     */
    private void Unfreeze(final int temp_position){


        // The name is read from mPackageList by adapter position, so the list order must match the
        // adapter rows. Both come from the same list emitted in query(), and a thaw removes the
        // row from both.
        Snackbar.make(findViewById(R.id.frozen_app_list),
                getResources().getString(R.string.ThawSingle) + " " +
                        getAppNameByPackage(mPackageList.get(temp_position)), Snackbar.LENGTH_SHORT).show();



        mPackageAdapter.remove(temp_position);
        final String packageName = mPackageList.remove(temp_position);

        // The row is removed before this delayed launch, which starts the package taken above.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // The 800 ms delay lets the snackbar and the row removal appear before the
                    // other app comes to the front.
                    launchPackage(packageName);
                } catch (Exception e) {
                    // Any exception from the launch ends here; the row has already been removed,
                    // and the next resume rescan will list the package again if it is still
                    // stopped.
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.frozen_app_list), "This app status is due to your device system optimization. App Freezer cannot be optimized.", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }


            }
        }, 800);


    }

    /**
     * Starting the package's launch activity is what takes it out of the stopped state.
     */
    protected void launchPackage(String packageName) {
        PackageManager pm = getPackageManager();
        startActivity(pm.getLaunchIntentForPackage(packageName));
    }

    /**
     * Falls back to the label "Service" when the package cannot be found, so the snackbar text
     * never holds a null.
     */
    public String getAppNameByPackage(String packageName) {
        PackageManager pm = getApplicationContext().getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return (String) ((ai != null) ? pm.getApplicationLabel(ai) : "Service");
    }







    /**
     * Cancelling the composite stops any scan still running, so its result is not delivered to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad, which holds this activity as its context and listener.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }

        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }


    /**
     * Which of the two menus is inflated depends on GivePingLun_Freeze_Success.isTrueLikeThisApp;
     * R.id.action_share is handled below for whichever menu contains it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        boolean canGivePingLun = GivePingLun_Freeze_Success.isTrueLikeThisApp(this);

        if(canGivePingLun){
            getMenuInflater().inflate(R.menu.menu_main_frozen_share, menu);
        }else{
            getMenuInflater().inflate(R.menu.menu_main_frozen, menu);
        }


        return true;
    }



    /**
     * Every branch returns true, so unmatched items are also reported as handled and are not
     * passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_close:
                finish();

                return true;
            case R.id.action_share:

                try
                {
                    // Sends a plain-text recommendation through a chooser; any failure is ignored
                    // and the item still counts as handled.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT,"App Freezer No Root");
                    String sAux = "Let me recommend you this application: \n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=com.altarel.clearprocesses" +" ";
                    i.putExtra(Intent.EXTRA_TEXT,sAux);
                    startActivity(Intent.createChooser(i,"choose one"));
                }
                catch(Exception e){
                }
                return true;
            // Setting the flag before the dialog opens makes onRewarded skip storing the unlock
            // while the flag stays true.
            case R.id.action_other_app_t:
                isClickOptionImageButton = true;
                OurAppDialog();

                return true;

            default:

        }

        return true;
    }

    /**
     * Offers the promoted app: open it if installed, otherwise go to its store page.
     */
    private void OurAppDialog(){
        AlertDialog.Builder dialogBuilder = null;
        // The Material dialog theme exists only from Lollipop on, so older versions use the
        // default builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            dialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        }else {
            dialogBuilder = new AlertDialog.Builder(this);
        }


            dialogBuilder.setTitle("Power Wallpaper")
                    .setMessage("Save Up To 7.6% Battery Life, Only For AMOLED Screen & POLED Screen & OLED Screen.")

                    .setPositiveButton("Google Play", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        try{
                        // When the app is not installed the launch intent is null and
                        // startActivity throws, which moves to the store fallback.
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.example.amoledpowerwallpaper");
                        startActivity(intent);
                    }catch (Exception e){
                        try {
                            // Tries the store app's market URI first, then the web page when no
                            // activity can handle that scheme.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.amoledpowerwallpaper")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.amoledpowerwallpaper")));
                        }

                    }
                        }
                    })

                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .show();


        }



    /**
     * Back closes the activity directly, and the hardware menu key is consumed so it does nothing
     * here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * Pauses the ad when one exists and marks the activity as paused for onRewardedVideoAdLoaded.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(this);
        }

        isPaused = true;

    }









    /**
     * A load that finishes while paused is not handled here; onResume makes the same call when the
     * activity returns.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        if(isPaused == false) {
            UnlockFuctionSingle.FuctionA(this, mRewardedVideoAd);
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    /**
     * Grants the thaw unlock only when the reward did not follow the "other app" menu item, as
     * tracked by isClickOptionImageButton.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

        if(isClickOptionImageButton == false){
            SharedPreferences settings;
            settings = getSharedPreferences("FuctionSingle", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();


            // This is the key onItemClick reads; apply writes it asynchronously, but the in-memory
            // value is visible at once to the next tap.
            editor.putBoolean("isFuctionSingleUnlock", true);


            editor.apply();

            Snackbar.make(findViewById(R.id.frozen_app_list), getResources().getString(R.string.QuickThawSnackBar), Snackbar.LENGTH_INDEFINITE).show();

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
     * Starts false and is set true from the options menu; onRewarded reads it to decide whether a
     * reward unlocks thawing.
     */
    boolean isClickOptionImageButton = false;
}
