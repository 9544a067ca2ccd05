/*
 * Shows the device model and real screen resolution, offers web searches about the screen type,
 * checks the model against a built-in list, and sets a plain colored wallpaper at one of five
 * levels. onCreate measures the display into static fields and wires every button and card. Each
 * card click calls setWallpaperDimming, which fills a bitmap of the measured size with a color
 * resource and passes it to WallpaperManager. The auto-detection button calls isDeviceSupported to
 * match the model name against a comma-joined list. onStop writes a SharedPreferences flag that
 * the next onCreate reads back.
 */
package com.altarel.clearprocesses;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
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

import com.jaredrummler.android.device.DeviceName;
import com.altarel.clearprocesses.MyUtils.DeviceInfo;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class WallpaperActivity extends AppCompatActivity {
    TextView modelText;
    CoordinatorLayout coordinatorLayout;
    /**
     * Written only in onCreate and read by setWallpaperDimming as the bitmap size. Because they
     * are static, they keep the last measured values across instances until another onCreate
     * overwrites them.
     */
    public static int screenHeight;
    public static int screenWidth;
    NestedScrollView scrollView;
    private static int autoFocusFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallpaper);
        coordinatorLayout = findViewById(R.id.mCoordinatorLayout);
        //处理预览
        scrollView = findViewById(R.id.sv);

        //判断首次使用
        final String deviceModel = DeviceInfo.getModel();
        // The flag reads false until onStop has run once, because false is the default here.
        SharedPreferences setting = getSharedPreferences("SecondUse", MODE_PRIVATE);
        Boolean user_first = setting.getBoolean("isSecondUse", false);

        //测定分辨率
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // From API 17, getRealMetrics reports the full physical display, including areas the
        // system bars cover, so the wallpaper bitmap spans the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            Log.i("log5", "realWidth=" + screenWidth + "realHeight=" + screenHeight);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // On API 14 to 16, getRawWidth and getRawHeight are not public methods, so they are
            // looked up by reflection. Any failure (missing method, access or cast) falls back to
            // getWidth and getHeight, which can leave out the system decoration area.
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
            }
        } else {
            // Below API 14 only the app-visible size is available.
            screenWidth = display.getWidth(); // deprecated
            screenHeight = display.getHeight(); // deprecated
        }

        // Shows the values just measured, so a 1080 by 1920 screen reads "1080x1920".
        TextView resolution = findViewById(R.id.resolution);
        resolution.setText("Device Resolution: " + screenWidth + "x" + screenHeight);

        modelText = findViewById(R.id.dn);

        modelText.setText("Device Model: " + deviceModel);
        Button searchb = findViewById(R.id.searchb);
        searchb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The model name and a question are joined into the search URI as they are.
                // ACTION_VIEW lets the system pick an app that can open it. The two buttons below
                // differ only in the screen term.
                Uri uri = Uri.parse("http://www.google.com/#q=" + deviceModel + " has OLED Screen?");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        Button searchc = findViewById(R.id.searchc);
        searchc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Uri uri = Uri.parse("http://www.google.com/#q=" + deviceModel + " has AMOLED Screen?");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        Button searchd = findViewById(R.id.searchd);
        searchd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Uri uri = Uri.parse("http://www.google.com/#q=" + deviceModel + " has POLED Screen?");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Runs the list check and only informs the user: neither outcome changes any state.
        Button AutoDetection = findViewById(R.id.AutoDetection);

        AutoDetection.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The final deviceModel captured from onCreate is checked first, and
                // isDeviceSupported then tries the library name as well.
                if (isDeviceSupported(deviceModel)) {
                    AlertDialog.Builder alertDialog;
                    // The Material alert theme exists only from API 21, so older versions build
                    // the dialog with the default theme.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        alertDialog = new AlertDialog.Builder(WallpaperActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    else
                        alertDialog = new AlertDialog.Builder(WallpaperActivity.this);
                    alertDialog.setTitle("Congratulations!")
                            .setMessage("Your device is effectively supported.")
                            .setPositiveButton(
                                    android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        // The listener is empty because AlertDialog dismisses
                                        // itself when a button is tapped.
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    }
                            )
                            .setIcon(R.drawable.ic_verified_user_white_24dp)
                            .show();
                } else {
                    // Same dialog setup as the success branch, with a different title, message and
                    // icon.
                    AlertDialog.Builder alertDialog;
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        alertDialog = new AlertDialog.Builder(WallpaperActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    else
                        alertDialog = new AlertDialog.Builder(WallpaperActivity.this);
                    alertDialog.setTitle("No matching device")
                            .setMessage("No matching equipment, automatic detection is in the testing phase, it is recommended to use manual detection.")
                            .setPositiveButton(
                                    android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }
                            )
                            .setIcon(R.drawable.baseline_new_releases_white_24)
                            .show();
                }
            }
        });

        //dim the wallpaper
        CardView u60 = findViewById(R.id.u60);
        // Each card passes its level as a string. The string must equal one of the five values
        // compared in setWallpaperDimming, or the wallpaper is set with no fill.
        u60.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setWallpaperDimming("60");
            }
        });
        CardView u70 = findViewById(R.id.u70);
        u70.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setWallpaperDimming("70");
            }
        });
        CardView u80 = findViewById(R.id.u80);
        u80.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setWallpaperDimming("80");
            }
        });
        CardView u90 = findViewById(R.id.u90);
        u90.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setWallpaperDimming("90");
            }
        });
        CardView u100 = findViewById(R.id.u100);
        u100.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setWallpaperDimming("100");
            }
        });
    }

    //////////////////////////////////////////////////////////////////////设置暗化后的壁纸
    private void setWallpaperDimming(String diming) {
        // Looked up on each call. The wallpaper is set through the application context, not the
        // activity.
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        // Only IOException is caught here. createBitmap needs positive sizes, so onCreate must
        // already have measured the screen. The bitmap uses ARGB_8888 at four bytes per pixel, so
        // a 1080 by 1920 screen allocates about 8.3 MB on every call. A new bitmap starts fully
        // transparent, so an unmatched level string reaches setBitmap unchanged.
        try {
            //new a bitmap
            Bitmap mutableBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            //color the wallpaper
            if (diming.equals("100")) {
                // eraseColor fills every pixel with the resolved color, giving one flat color with
                // no image content.
                mutableBitmap.eraseColor(getResources().getColor(R.color.Black100));
            } else if (diming.equals("90")) {
                mutableBitmap.eraseColor(getResources().getColor(R.color.Black90));
            } else if (diming.equals("80")) {
                mutableBitmap.eraseColor(getResources().getColor(R.color.Black80));
            } else if (diming.equals("70")) {
                mutableBitmap.eraseColor(getResources().getColor(R.color.Black70));
            } else if (diming.equals("60")) {
                mutableBitmap.eraseColor(getResources().getColor(R.color.Black60));
            }
            // Replaces the system wallpaper. If it throws IOException, control jumps to the catch
            // block, so the success toast shows only after the wallpaper was actually set.
            myWallpaperManager.setBitmap(mutableBitmap);

            Toast.makeText(WallpaperActivity.this, "wallpaper set successfully", Toast.LENGTH_SHORT).show();
        } catch (IOException e1) {
            // On failure the trace is only logged, and the user sees no message.
            e1.printStackTrace();
        }
    }

    //////////////////////////////////////////判断是否第一次使用
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so any onCreate after the first stop reads true. apply writes to
        // disk in the background and does not block the UI thread.
        SharedPreferences.Editor editor = getSharedPreferences("SecondUse", MODE_PRIVATE).edit();
        editor.putBoolean("isSecondUse", true);
        editor.apply();
    }

    ////////////////////////////////////////////////////////////////判断设备支持行
    private Boolean isDeviceSupported(String deviceName) {
        // One string joined by commas, so no entry may contain a comma, because split below cuts
        // at each one. Entries may repeat: a match on any copy returns true, so repeats change
        // nothing.
        String supportedList = "Samsung Galaxy Tab S 10.5," +
                "Samsung Galaxy Tab S 8.4," +
                "Samsung Galaxy Note 9," +
                "Samsung Galaxy Note 8," +
                "Samsung Galaxy Note 7," +
                "Samsung Galaxy Note 5," +
                "Samsung Galaxy Note 4," +
                "Samsung Galaxy Note 3," +
                "Samsung Galaxy Tab 7.7," +
                "Samsung Galaxy Note 3 Neo," +
                "Samsung Galaxy Note II," +
                "Samsung Galaxy Note," +
                "Samsung Galaxy S9+," +
                "Samsung Galaxy S9," +
                "Samsung Galaxy S8+," +
                "Samsung Galaxy S8," +
                "Samsung Galaxy S7 Edge," +
                "Samsung Galaxy S7," +
                "Samsung Galaxy S7 Active," +
                "Samsung Galaxy S6 Edge+," +
                "Samsung Galaxy S6," +
                "Samsung Galaxy S6 Edge," +
                "Samsung Galaxy S6 Active," +
                "Samsung Galaxy S5," +
                "Samsung Galaxy S4," +
                "Samsung Galaxy S III," +
                "Samsung Galaxy S II," +
                "Samsung Galaxy Nexus," +
                "Samsung Galaxy S4 Mini," +
                "Samsung Galaxy J5," +
                "Samsung Galaxy E5," +
                "Samsung Galaxy J7," +
                "Samsung Galaxy S," +
                "Samsung Galaxy J," +
                "Samsung Galaxy A," +
                "Samsung Galaxy Note," +
                "OnePlus 3," +
                "OnePlus 3T," +
                "OnePlus 5," +
                "OnePlus 5T," +
                "OnePlus 6," +
                "OnePlus X," +
                "Moto X," +
                "Moto Z," +
                "Motorola Droid RAZR," +
                "Motorola Droid Turbo," +
                "Alcatel Idol 4S," +
                "ZTE Axon 7," +
                "Meizu MX5," +
                "Nexus 6P," +
                "Google Pixel," +
                "Google Pixel 2," +
                "Google Pixel XL," +
                "Google Pixel XL 2," +
                "Samsung Galaxy S," +
                "Samsung Galaxy Note," +
                "Samsung Galaxy Tab S," +
                "Huawei Mate 10 Pro," +
                "ZTE Axon 7," +
                "Micromax Dual 5," +
                "Micromax Canvas Sliver 5," +
                "Samsung A8," +
                "Gionee S11S," +
                "Gionee M7 Plus," +
                "Oppo A79," +
                "Oppo R11s," +
                "Hisense A2 Pro," +
                "Gionee M7," +
                "Lenovo P2," +
                "Samsung Galaxy J1," +
                "Micromax Canvas Knight 2," +
                "Gionee S6," +
                "Nubia N2," +
                "Intex Aqua 4.0," +
                "Gionee Elife E8," +
                "Vivo X7 Plus," +
                "Oppo R7 Lite," +
                "Motorola Moto X," +
                "Oppo F1 Plus," +
                "LYF Earth 1," +
                "Huawei Mate 9 Porsche Design Price," +
                "Motorola Moto Z," +
                "BlackBerry Optiemus," +
                "Nubia M2," +
                "Motorola Nexus 6," +
                "Motorola Moto Z2 Play," +
                "Micromax Canvas Selfie 3," +
                "Gionee Marathon M5 Plus," +
                "Panasonic Eluga Z," +
                "Yu Yureka S," +
                "Motorola Moto Z Force," +
                "Intex Aqua Ace," +
                "BlackBerry Priv," +
                "LYF Water 8," +
                "Vivo X5Max," +
                "Tecno Phantom 6," +
                "Gionee Elife S Plus," +
                "Motorola Moto X," +
                "Vivo X5Pro," +
                "Samsung Galaxy C10 Plus," +
                "Vivo X9 Plus," +
                "Kodak Ektra," +
                "Infinix Zero 4 Plus," +
                "Smartron t.phone," +
                "Vivo Xplay6," +
                "Micromax Canvas Hue AQ5000," +
                "Gionee Elife S7," +
                "Vivo X6," +
                "BlackBerry Q10," +
                "Oppo R9 Plus," +
                "Micromax Canvas 4 Plus," +
                "BlackBerry DTEK60," +
                "Samsung W2018," +
                "Motorola Moto Z2," +
                "Gionee M2017," +
                "Asus ZenFone 3 Zoom," +
                "Asus Zenfone 4 Pro," +
                "Asus ZenFone V," +
                "Asus Zenfone 4 Selfie Pro," +
                "EXTREME X-Tel 9500 V2," +
                "Motorola Moto Z2 Force," +
                "Gionee Elife S5.5," +
                "Gionee S8," +
                "Gionee Elife S5.1," +
                "Gionee M6S Plus," +
                "Gionee M6 Plus," +
                "Gionee M6," +
                "Gionee S11S," +
                "Gionee M7," +
                "Gionee M7 Plus," +
                "Huawei Mate 10 Pro," +
                "Huawei Mate 9 Pro," +
                "Huawei Honor Magic," +
                "LG G Flex 2," +
                "Blu Energy XL," +
                "Meizu PRO 5," +
                "Meizu Pro 6," +
                "Meizu Pro 6 Plus," +
                "Xiaomi Mi 8," +
                "Vivo X9," +
                "Vivo X7," +
                "Vivo X20 Plus," +
                "Vivo Xplay5," +
                "Vivo X6S," +
                "Vivo X6S Plus";
        // split treats the comma as a plain separator here. A trailing comma would not add an
        // empty entry, because split drops trailing empty strings.
        ArrayList<String> supportedDevices = new ArrayList<>(Arrays.asList(supportedList.split(",")));
        for (String d : supportedDevices) {
            // Case-insensitive containment: the name must contain the entry. For example, "samsung
            // galaxy s9+" contains "samsung galaxy s", so short entries match whole model
            // families.
            if (deviceName.toLowerCase().contains(d.toLowerCase())) {
                return true;
            }
        }
        // Second pass with the name reported by the DeviceName library. The parameter is
        // overwritten, so the third pass also uses this name.
        deviceName = DeviceName.getDeviceName();
        for (String d : supportedDevices) {
            if (deviceName.toLowerCase().contains(d.toLowerCase())) {
                return true;
            }
        }
        // The containment is reversed here: the entry must contain the name. For example, a name
        // of "Pixel XL" matches the entry "Google Pixel XL 2".
        for (String d : supportedDevices) {
            if (d.toLowerCase().contains(deviceName.toLowerCase())) {
                return true;
            }
        }
        // Reached only when none of the three passes found a match.
        return false;
    }

    /////////////////////////////////////////////////////////////////返回键监听
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns true, so the default back handling does
        // not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The hardware menu key is consumed, so pressing it does nothing on this screen. All
            // other keys go to the default handling.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Only request code 3000 is handled, and other codes do nothing. The result code and data are
     * not read.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3000:
                Settings.canDrawOverlays(this);
                break;
        }
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wallpaper, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //preview
        if (id == R.id.preview) {
            // A Handler created on the main thread posts to the main looper, so the scroll runs on
            // the UI thread 200 ms after the tap.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The scroll view clamps the target to its scroll range, so a y of 5000 ends
                    // at the bottom for any shorter content.
                    scrollView.smoothScrollTo(0, 5000);
                }
            }, 200L);
            return true;
        }

        // The five level items return true, so they count as handled, but they set no wallpaper.
        // Only the cards in onCreate call setWallpaperDimming.
        if (id == R.id.action_wallpapermax) {
            return true;
        }

        if (id == R.id.action_wallpaper90) {
            return true;
        }
        if (id == R.id.action_wallpaper80) {
            return true;
        }
        if (id == R.id.action_wallpaper70) {
            return true;
        }

        if (id == R.id.action_wallpaper60) {
            return true;
        }

        // Shares plain text with the app name as the subject. createChooser shows the app picker
        // on every share instead of reusing a default app.
        if (id == R.id.action_new_share) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.amoledpowerwallpaper");
            startActivity(Intent.createChooser(shareIntent, "choose one"));
            return true;
        }

        if (id == R.id.action_star) {
            return true;
        }
        //退出
        if (id == R.id.action_close) {
            // Close ends the activity the same way the Back key does.
            finish();
            return true;
        }

        // Any id not matched above goes to the default handling.
        return super.onOptionsItemSelected(item);


    }
}
