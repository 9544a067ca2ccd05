/*
 * Shows a screen that fills the wallpaper with a solid dark colour at the display's full pixel
 * size, and unlocks that feature once a rewarded video has been watched. onCreate measures the
 * real screen into the static realWidth and realHeight. It then wires web-search buttons, a
 * model-list check and five cards that pass a percent key to SetWallpaper. SetWallpaper draws only
 * when the "WallpaperonRewarded" preference holds "yes"; otherwise it offers the ad, and
 * onRewarded writes that flag. The rewarded and native ad flows run separately: in the EEA or an
 * unknown region, each asks the consent library before initializing MobileAds and loading a
 * personalized or an "npa"=1 request.
 */
package com.altarel.clearprocesses;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.jaredrummler.android.device.DeviceName;
import com.altarel.clearprocesses.MyUtils.GetModelName;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements RewardedVideoAdListener so that the activity itself receives the callbacks registered
 * in initialization_ad, including onRewarded, which unlocks the wallpapers.
 */
public class MaxSaveBatteryWallpaperActivity extends AppCompatActivity implements RewardedVideoAdListener {
    //设置壁纸

    private static final String APP_ID="YOUR_ADMOB_APP_ID";
    /**
     * Rewarded unit shared by loadRewardedVideoAd and loadRewardedVideoAd_NON_PERSONALIZED; only
     * the request extras differ between the two.
     */
    private static final String AD_UNIT_ID ="YOUR_REWARDED_AD_UNIT_ID";
    //new native ad
    private static final String NATIVE_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";

    /**
     * Passed to startActivityForResult in showDrawOverlayPermission and compared in
     * onActivityResult to recognise the return from the overlay settings screen.
     */
    public static final int REQUEST_CODE = 3000;

    CoordinatorLayout mCoordinatorLayout;
    NestedScrollView mScrollView;

    public static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    /**
     * Static, so the size measured by the last onCreate is shared by every instance; SetWallpaper
     * reads both values to size its bitmap.
     */
    public static int realWidth;
    public static int realHeight;
    TextView modelText;

    /**
     * Each consent form is assigned at the end of its InLocationEea method, and its own listener
     * reads the field back to call show once loading finishes.
     */
    ConsentForm form;
    ConsentForm formNativeAd;
    /**
     * Set to true only in loadRewardedVideoAd_NON_PERSONALIZED and never reset here, so after one
     * non-personalized load every reload from onRewardedVideoAdClosed stays non-personalized.
     */
    boolean isNonPersonalizedAd = false;

    //定义广告
    private RewardedVideoAd mRewardedVideoAd;
    //定义广告结束

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        mCoordinatorLayout = findViewById(R.id.mCoordinatorLayout);
        mScrollView = findViewById(R.id.sv);

        // Final so the anonymous click listeners below can capture it; it feeds the search queries
        // and isSupportDevices.
        final String deviceModel = GetModelName.getDeviceNameB();

        // Both ad flows start here. On the consent path each one builds its own form.
        Admob_Eea_or_Not();
        Admob_Eea_or_Not_Native();

        SharedPreferences isSecondUse = getSharedPreferences("SecondUse", MODE_PRIVATE);
        Boolean SecondUse = isSecondUse.getBoolean("isSecondUse", false);


        // The default display is measured once here; rotating the device after this does not
        // change the stored width and height.
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();



        // From API 17, getRealMetrics reports the whole panel, including the areas taken by system
        // bars, so a full-screen wallpaper bitmap covers the entire screen.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);

            realWidth = displayMetrics.widthPixels;
            realHeight = displayMetrics.heightPixels;

            Log.i("log5","realWidth="+realWidth+"realHeight="+realHeight);

        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            // On API 14 to 16, the raw size comes from getRawWidth and getRawHeight through
            // reflection; if either lookup or call throws, the catch falls back to the plain
            // getters.
            try {
                Method mGetHeight = Display.class.getMethod("getRawHeight");
                Method mGetWidth = Display.class.getMethod("getRawWidth");
                realWidth =(int) mGetWidth.invoke(display);
                realHeight=(int) mGetHeight.invoke(display);

            }catch (Exception e){
                // The plain getters report the app's usable area, which can be smaller than the
                // panel, so the wallpaper bitmap may come out shorter than the physical screen.
                realWidth=display.getWidth();
                realHeight=display.getHeight();
            }
        }else {
            // Below API 14, only the plain size getters exist.
            realWidth=display.getWidth();
            realHeight=display.getHeight();
        }



        TextView resolution = findViewById(R.id.resolution);
        // Shows the same two values that SetWallpaper uses as the bitmap dimensions.
        resolution.setText("Device Resolution: " + realWidth + "x" + realHeight);
        modelText = findViewById(R.id.dn);
        modelText.setText("Device Model: " + deviceModel);

        Button sb = findViewById(R.id.searchb);
        sb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The model name and question are concatenated straight into the query, and
                // whichever app handles ACTION_VIEW for the URI opens it.
                Uri uri = Uri.parse("http://www.google.com/#q=" + deviceModel + " has OLED Screen?");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                MaxSaveBatteryWallpaperActivity.this.startActivity(it);

            }
        });

        Button sc = findViewById(R.id.searchc);
        sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same search flow as the button above, differing only in the screen type named in
                // the query.
                Uri uri = Uri.parse("http://www.google.com/#q=" + deviceModel + " has AMOLED Screen?");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                MaxSaveBatteryWallpaperActivity.this.startActivity(it);

            }
        });

        Button sd = findViewById(R.id.searchd);
        sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same search flow again, with a third screen type named in the query.
                Uri uri = Uri.parse("http://www.google.com/#q=" + deviceModel + " has POLED Screen?");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                MaxSaveBatteryWallpaperActivity.this.startActivity(it);

            }
        });

        Button AutoDetection = findViewById(R.id.AutoDetection);
        AutoDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The answer depends only on matching names against the fixed list in
                // isSupportDevices; the display hardware itself is never queried.
                if (isSupportDevices(deviceModel)) {

                    AlertDialog.Builder builder;
                    // The Material alert theme exists only from API 21, so older versions fall
                    // back to the default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(MaxSaveBatteryWallpaperActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(MaxSaveBatteryWallpaperActivity.this);
                    }
                    builder.setTitle("Congratulations!")
                            .setMessage("Your device is effectively supported.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                // The empty handler still closes the dialog, because an
                                // AlertDialog button dismisses the dialog by default after its
                                // listener runs.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {}})
                            .setIcon(R.drawable.ic_verified_user_white_24dp)
                            .show();



                } else {


                    // Same dialog setup as the matching branch, but with the no-match message and
                    // icon.
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(MaxSaveBatteryWallpaperActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(MaxSaveBatteryWallpaperActivity.this);
                    }
                    builder.setTitle("No matching device")
                            .setMessage("No matching equipment, automatic detection is in the testing phase, it is recommended to use manual detection.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(R.drawable.baseline_new_releases_white_24)
                            .show();



                }

            }
        });

        // Each card passes a percent string; SetWallpaper maps "60" to "100" onto the Black60 to
        // Black100 colour resources.
        CardView u60 = findViewById(R.id.u60);
        u60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetWallpaper("60");
            }
        });

        CardView u70 = findViewById(R.id.u70);
        u70.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetWallpaper("70");
            }
        });

        CardView u80 = findViewById(R.id.u80);
        u80.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetWallpaper("80");
            }
        });

        CardView u90 = findViewById(R.id.u90);
        u90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetWallpaper("90");
            }
        });

        CardView u100 = findViewById(R.id.u100);
        u100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetWallpaper("100");
            }
        });

    }


    /**
     * The dialog cannot be cancelled, so the user must choose: No only dismisses it, while OK
     * starts the video. The wallpaper is not set here; after the reward the user taps a card
     * again.
     */
    private void ad_dialog(){
        new AlertDialog.Builder(MaxSaveBatteryWallpaperActivity.this)
                .setTitle("Battery Save Wallpaper")
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.WatchOnce_GetIt_Permanently))
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        showRewardedVideo();

                    }
                })
                .show();

    }


    /**
     * SetWallpaper either unlocks or asks. With the flag set, it builds a bitmap of realWidth by
     * realHeight, fills it with the colour for percent and installs it as the wallpaper; without
     * the flag, it opens ad_dialog instead.
     */
    private void SetWallpaper(String percent){


        // Only onRewarded writes this flag, so a single completed reward unlocks all five cards,
        // and nothing in this class clears it again.
        SharedPreferences WallpaperonRewarded = getSharedPreferences("WallpaperonRewarded", MODE_PRIVATE);
        Boolean yes = WallpaperonRewarded.getBoolean("yes", false);

        if (yes){


            WallpaperManager wpm =
                    WallpaperManager.getInstance(getApplicationContext());

            try {
                // ARGB_8888 takes four bytes per pixel, so a 1080x2340 screen needs 1080*2340*4 =
                // 10,108,800 bytes, about 10 MB, for one wallpaper.
                Bitmap bmp = Bitmap.createBitmap(realWidth,realHeight, Bitmap.Config.ARGB_8888);

                // The strings are matched exactly; any percent outside these five leaves the
                // bitmap unfilled, but it is still passed to setBitmap.
                if (percent.equals("100")){
                    bmp.eraseColor(getResources().getColor(R.color.Black100));
                }else if (percent.equals("90")){
                    bmp.eraseColor(getResources().getColor(R.color.Black90));
                }else if (percent.equals("80")){
                    bmp.eraseColor(getResources().getColor(R.color.Black80));
                }else if (percent.equals("70")){
                    bmp.eraseColor(getResources().getColor(R.color.Black70));
                }else if (percent.equals("60")){
                    bmp.eraseColor(getResources().getColor(R.color.Black60));
                }

                // setBitmap can throw IOException; the catch only prints the trace, so on failure
                // the user sees no toast and no message.
                wpm.setBitmap(bmp);

                Toast.makeText(MaxSaveBatteryWallpaperActivity.this, "wallpaper set successfully", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else{
            ad_dialog();
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Written on every stop, so any later onCreate reads isSecondUse as true.
        SharedPreferences isSecondUse = getSharedPreferences("SecondUse", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = isSecondUse.edit();
        editor1.putBoolean("isSecondUse", true);
        editor1.apply();


    }

    /**
     * isSupportDevices returns true on the first case-insensitive substring match, trying three
     * comparisons in order. First, the passed model contains a list entry; second, the library's
     * device name contains an entry; third, an entry contains the library's name. For example,
     * "Samsung Galaxy S9+" already matches the entry "Samsung Galaxy S9", and short entries such
     * as "Samsung Galaxy J" match every model that starts with them.
     */
    private Boolean isSupportDevices(String devicesModelName){
        // The list comes from splitting one comma-separated string, so no entry can itself contain
        // a comma; repeated names only cause repeated checks and never change the result.
        ArrayList list = new ArrayList<>(Arrays.asList("Samsung Galaxy Tab S 10.5,Samsung Galaxy Tab S 8.4,Samsung Galaxy Note 9,Samsung Galaxy Note 8,Samsung Galaxy Note 7,Samsung Galaxy Note 5,Samsung Galaxy Note 4,Samsung Galaxy Note 3,Samsung Galaxy Tab 7.7,Samsung Galaxy Note 3 Neo,Samsung Galaxy Note II,Samsung Galaxy Note,Samsung Galaxy S9+,Samsung Galaxy S9,Samsung Galaxy S8+,Samsung Galaxy S8,Samsung Galaxy S7 Edge,Samsung Galaxy S7,Samsung Galaxy S7 Active,Samsung Galaxy S6 Edge+,Samsung Galaxy S6,Samsung Galaxy S6 Edge,Samsung Galaxy S6 Active,Samsung Galaxy S5,Samsung Galaxy S4,Samsung Galaxy S III,Samsung Galaxy S II,Samsung Galaxy Nexus,Samsung Galaxy S4 Mini,Samsung Galaxy J5,Samsung Galaxy E5,Samsung Galaxy J7,Samsung Galaxy S,Samsung Galaxy J,Samsung Galaxy A,Samsung Galaxy Note,OnePlus 3,OnePlus 3T,OnePlus 5,OnePlus 5T,OnePlus 6,OnePlus X,Moto X,Moto Z,Motorola Droid RAZR,Motorola Droid Turbo,Alcatel Idol 4S,ZTE Axon 7,Meizu MX5,Nexus 6P,Google Pixel,Google Pixel 2,Google Pixel XL,Google Pixel XL 2,Samsung Galaxy S,Samsung Galaxy Note,Samsung Galaxy Tab S,Huawei Mate 10 Pro,ZTE Axon 7,Micromax Dual 5,Micromax Canvas Sliver 5,Samsung A8,Gionee S11S,Gionee M7 Plus,Oppo A79,Oppo R11s,Hisense A2 Pro,Gionee M7,Lenovo P2,Samsung Galaxy J1,Micromax Canvas Knight 2,Gionee S6,Nubia N2,Intex Aqua 4.0,Gionee Elife E8,Vivo X7 Plus,Oppo R7 Lite,Motorola Moto X,Oppo F1 Plus,LYF Earth 1,Huawei Mate 9 Porsche Design Price,Motorola Moto Z,BlackBerry Optiemus,Nubia M2,Motorola Nexus 6,Motorola Moto Z2 Play,Micromax Canvas Selfie 3,Gionee Marathon M5 Plus,Panasonic Eluga Z,Yu Yureka S,Motorola Moto Z Force,Intex Aqua Ace,BlackBerry Priv,LYF Water 8,Vivo X5Max,Tecno Phantom 6,Gionee Elife S Plus,Motorola Moto X,Vivo X5Pro,Samsung Galaxy C10 Plus,Vivo X9 Plus,Kodak Ektra,Infinix Zero 4 Plus,Smartron t.phone,Vivo Xplay6,Micromax Canvas Hue AQ5000,Gionee Elife S7,Vivo X6,BlackBerry Q10,Oppo R9 Plus,Micromax Canvas 4 Plus,BlackBerry DTEK60,Samsung W2018,Motorola Moto Z2,Gionee M2017,Asus ZenFone 3 Zoom,Asus Zenfone 4 Pro,Asus ZenFone V,Asus Zenfone 4 Selfie Pro,EXTREME X-Tel 9500 V2,Motorola Moto Z2 Force,Gionee Elife S5.5,Gionee S8,Gionee Elife S5.1,Gionee M6S Plus,Gionee M6 Plus,Gionee M6,Gionee S11S,Gionee M7,Gionee M7 Plus,Huawei Mate 10 Pro,Huawei Mate 9 Pro,Huawei Honor Magic,LG G Flex 2,Blu Energy XL,Meizu PRO 5,Meizu Pro 6,Meizu Pro 6 Plus,Xiaomi Mi 8,Vivo X9,Vivo X7,Vivo X20 Plus,Vivo Xplay5,Vivo X6S,Vivo X6S Plus".split(",")));
        for (Object aList : list) {
            if (devicesModelName.toLowerCase().contains(aList.toString().toLowerCase())) {
                return true;
            }
        }
        // A second name source, from the device-name library, is checked in case GetModelName
        // yields a form that no entry is contained in.
        String libraryDevicesName = DeviceName.getDeviceName();
        for (Object aList : list) {
            if (libraryDevicesName.toLowerCase().contains(aList.toString().toLowerCase())) {
                return true;
            }
        }
        // The reverse direction catches a library name that is a shorter form of an entry; for
        // example, a name of "Pixel XL" lower-cases to "pixel xl", which "google pixel xl"
        // contains.
        for (Object aList : list) {
            if (aList.toString().toLowerCase().contains(libraryDevicesName.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private void addShortcut(String name) {
        Intent shortcut = new Intent(ACTION_ADD_SHORTCUT);
        // 快捷方式名字
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra("duplicate", false); // 不允许重复创建

        // 快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        // 点击快捷方式时打开本页面
        Intent myIntent = new Intent(Intent.ACTION_MAIN);
        myIntent.setClass(this, MaxSaveBatteryWallpaperActivity.class);
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        sendBroadcast(shortcut);
    }

    /////////////////////////////////////////
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showDrawOverlayPermission() {
        try {
            // The package: URI opens the overlay permission page for this app alone; the result
            // returns to onActivityResult under REQUEST_CODE.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
            this.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Couldn't find overlay premission activity.\nPlease permit drawing over apps manually through the device settings.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at once, and Menu is consumed by returning true, so the
        // hardware Menu key does nothing on this screen; every other key takes the default path.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (Settings.canDrawOverlays(this)) {

            }
        }
    }

//创建菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wallpaper, menu);
        return true;
    }

//点击菜单
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.preview) {

            // smoothScrollTo clamps the target to the scroll range, so 5000 pixels scrolls to the
            // bottom whenever the content is shorter than that; the scroll runs 200 ms after the
            // tap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    mScrollView.smoothScrollTo(0, 5000);
                }
            }, 200);


            return true;

        }else if (id == R.id.action_wallpapermax) {



            return true;
        }else if (id == R.id.action_wallpaper90) {



            return true;
        }else if (id == R.id.action_wallpaper80) {



            return true;
        }else if (id == R.id.action_wallpaper70) {



            return true;
        }else if (id == R.id.action_wallpaper60) {


            return true;
        }else if (id == R.id.action_new_share) {

            // Sends a plain-text share with the app name as the subject and a store link as the
            // body; the chooser lets the user pick the receiving app every time.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.amoledpowerwallpaper");
            startActivity(Intent.createChooser(shareIntent, "choose one"));


            return true;
        } else if (id == R.id.action_star) {


            return true;

        }else if (id == R.id.action_close) {

            // Close ends only this activity, the same as the Back key in onKeyDown.
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //admob rewarde video start

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Loads the next ad, with the request of the consent path that loaded the first one.
        if (isNonPersonalizedAd) {
            loadRewardedVideoAd_NON_PERSONALIZED();
        } else {
            loadRewardedVideoAd();
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {

        // The reward type and amount are ignored; any reward sets the flag that SetWallpaper
        // checks, and apply writes it in the background.
        SharedPreferences WallpaperonRewarded = getSharedPreferences("WallpaperonRewarded", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = WallpaperonRewarded.edit();
        editor.putBoolean("yes", true);
        editor.apply();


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


    //admob rewarde Video Ad finish

    @Override
    protected void onResume() {
        super.onResume();
        // 欧洲用户同意前广告尚未初始化
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }
    }

    @Override
    public void onPause() {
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
    ////////admob eea////////////
    private void Admob_Eea_or_Not (){
        // Outside the EEA, the rewarded ad loads at once with a personalized request; inside it,
        // or when the region is unknown, loading waits for the consent result.
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()){
            InLocationEea();
        }else {
            initialization_ad();
            loadRewardedVideoAd();
        }

    }
//admob欧洲自动请求
    private void InLocationEea() {


        // The consent update is asynchronous, so this method returns before any ad is initialized;
        // mRewardedVideoAd stays null until one of the branches below runs.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                // A stored PERSONALIZED or NON_PERSONALIZED answer skips the form and picks the
                // matching request type for the rewarded ad.
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    initialization_ad();
                    loadRewardedVideoAd();
                } else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                    initialization_ad();
                    loadRewardedVideoAd_NON_PERSONALIZED();

                } else if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                    // form is built below, after this request has been sent. This branch relies on
                    // the callback arriving after that assignment.
                    form.load();
                }

            }

            // On failure nothing is initialized, so mRewardedVideoAd stays null and every attempt
            // to watch the video only shows the wait toast.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {


            }
        });


        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/AppFreezerNoRootPrivacyPolicy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers both the personalized and the non-personalized choice; its listener
        // shows the form as soon as it has loaded.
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
                        // Consent form was closed.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // Any closed status other than PERSONALIZED, including UNKNOWN, falls
                            // to the non-personalized load, so closing the form always leads to
                            // some ad request.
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

    //开始显示广告
    private void showRewardedVideo() {

        // The null check covers the EEA case before consent, when initialization_ad has not yet
        // run; the isLoaded check covers a request still loading or one that failed.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }else{
            Toast.makeText(MaxSaveBatteryWallpaperActivity.this, getResources().getString(R.string.SnackBarPleaseWait), Toast.LENGTH_SHORT).show();
        }
    }

    ////////admob eea end////////////

    ////admob 视频广告
    private void initialization_ad() {

        // Both the rewarded and the native flows call initialize with the same app ID, whichever
        // finishes first.
        MobileAds.initialize(this, APP_ID);
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Registering this activity routes onRewarded and onRewardedVideoAdClosed to the methods
        // above.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    private void loadRewardedVideoAd() {
        // Requires initialization_ad to have run first, since mRewardedVideoAd is dereferenced
        // without a null check; every caller here does so. A video already loaded is kept, not
        // replaced.
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
        }
    }

    private void loadRewardedVideoAd_NON_PERSONALIZED() {
        // The flag is set before the isLoaded check, so a later reload uses non-personalized
        // extras even when no new request is sent here.
        isNonPersonalizedAd = true;
        if (!mRewardedVideoAd.isLoaded()) {

            Bundle extras = new Bundle();
            // The "npa" extra with value "1" is the AdMob network extra that asks for
            // non-personalized ads.
            extras.putString("npa", "1");
            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();


            mRewardedVideoAd.loadAd(AD_UNIT_ID, request);
        }
    }

///////////////////////////////
///////////////////////////////

    private void Admob_Eea_or_Not_Native (){

        // The native flow checks the region on its own, so on the EEA path the user may meet a
        // second consent form built by InLocationEea_NativeAd.
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()){
            InLocationEea_NativeAd();
        }else {
            MobileAds.initialize(this, APP_ID);
            // The loaded native ad goes into the template view with a white background; the view
            // is looked up only when the ad arrives.
            AdLoader adLoader = new AdLoader.Builder(this, NATIVE_AD_UNIT_ID)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        // OnUnifiedNativeAdLoadedListener implementation.
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                            ColorDrawable backgroundColorDrawable = new ColorDrawable(Color.WHITE);
                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.Builder().withMainBackgroundColor(backgroundColorDrawable).build();

                            TemplateView template = findViewById(R.id.my_template_wallpaper);
                            template.setStyles(styles);
                            template.setNativeAd(unifiedNativeAd);
                        }
                    })
                    .build();
            // Outside the EEA the native request has no extras, so it is personalized.
            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }

    private void InLocationEea_NativeAd() {


        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {

                    // The application context is used for initialize and AdLoader, while
                    // findViewById in the callback still resolves against this activity, because
                    // the listener is an inner class of it.
                    MobileAds.initialize(getApplicationContext(), APP_ID);
                    AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), NATIVE_AD_UNIT_ID)
                            .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                // OnUnifiedNativeAdLoadedListener implementation.
                                @Override
                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                    ColorDrawable backgroundColorDrawable = new ColorDrawable(Color.WHITE);
                                    NativeTemplateStyle styles = new
                                            NativeTemplateStyle.Builder().withMainBackgroundColor(backgroundColorDrawable).build();

                                    TemplateView template = findViewById(R.id.my_template_wallpaper);
                                    template.setStyles(styles);
                                    template.setNativeAd(unifiedNativeAd);
                                }
                            })
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());


                } else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {

                    // Same "npa"=1 extras as in loadRewardedVideoAd_NON_PERSONALIZED, so the
                    // native request is non-personalized.
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    AdRequest request = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();

                    MobileAds.initialize(getApplicationContext(), APP_ID);
                    AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), NATIVE_AD_UNIT_ID)
                            .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                // OnUnifiedNativeAdLoadedListener implementation.
                                @Override
                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                    ColorDrawable backgroundColorDrawable = new ColorDrawable(Color.WHITE);
                                    NativeTemplateStyle styles = new
                                            NativeTemplateStyle.Builder().withMainBackgroundColor(backgroundColorDrawable).build();

                                    TemplateView template = findViewById(R.id.my_template_wallpaper);
                                    template.setStyles(styles);
                                    template.setNativeAd(unifiedNativeAd);
                                }
                            })
                            .build();
                    adLoader.loadAd(request);


                } else if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                    // Loads the native form and depends on the same timing as form.load in
                    // InLocationEea, because formNativeAd is assigned after the request is sent.
                    formNativeAd.load();
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {


            }
        });


        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/AppFreezerNoRootPrivacyPolicy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Built the same way as form, but its close handler loads the native ad instead of the
        // rewarded video.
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
                        // Consent form was closed.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {

                            // A PERSONALIZED choice in the form sends a native request without
                            // extras.
                            MobileAds.initialize(getApplicationContext(), APP_ID);
                            AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), NATIVE_AD_UNIT_ID)
                                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                        // OnUnifiedNativeAdLoadedListener implementation.
                                        @Override
                                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                            ColorDrawable backgroundColorDrawable = new ColorDrawable(Color.WHITE);
                                            NativeTemplateStyle styles = new
                                                    NativeTemplateStyle.Builder().withMainBackgroundColor(backgroundColorDrawable).build();

                                            TemplateView template = findViewById(R.id.my_template_wallpaper);
                                            template.setStyles(styles);
                                            template.setNativeAd(unifiedNativeAd);
                                        }
                                    })
                                    .build();
                            adLoader.loadAd(new AdRequest.Builder().build());


                        } else {

                            // Any other closed status, including UNKNOWN, sends the native request
                            // with the non-personalized extras.
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            AdRequest request = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();


                            MobileAds.initialize(getApplicationContext(), APP_ID);
                            AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), NATIVE_AD_UNIT_ID)
                                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                        // OnUnifiedNativeAdLoadedListener implementation.
                                        @Override
                                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                            ColorDrawable backgroundColorDrawable = new ColorDrawable(Color.WHITE);
                                            NativeTemplateStyle styles = new
                                                    NativeTemplateStyle.Builder().withMainBackgroundColor(backgroundColorDrawable).build();

                                            TemplateView template = findViewById(R.id.my_template_wallpaper);
                                            template.setStyles(styles);
                                            template.setNativeAd(unifiedNativeAd);
                                        }
                                    })
                                    .build();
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
