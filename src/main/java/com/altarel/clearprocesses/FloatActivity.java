/*
 * Runs one timed freeze session. onCreate marks FreezeController as freezing, picks per-app
 * timings by API level, records a baseline from Active_App_Num, starts two float window services,
 * and schedules five checks plus a fallback finish. Each check compares the drop in that count
 * with app_num on a new thread and posts to mHandler when they match. The handler acts only after
 * a pause-then-resume cycle: it stops both windows, animates a success image and the progress
 * view, and finishes with result 1. Otherwise the fallback closes the windows, finishes and clears
 * the freezing flag. Static fields and BoxEnableUtil and MyConstants flags are shared with other
 * classes.
 */
package com.altarel.clearprocesses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.altarel.clearprocesses.MyUtils.BoxEnableUtil;
import com.altarel.clearprocesses.MyUtils.FreezeController;
import com.altarel.clearprocesses.MyUtils.MyConstants;
import com.altarel.clearprocesses.MyUtils.RoundProgressTextView;
import com.altarel.clearprocesses.floatwindow.FloatWindowManager;
import com.altarel.clearprocesses.floatwindow.FloatWindowService_A;
import com.altarel.clearprocesses.floatwindowB.FloatWindowService_B;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static android.Manifest.permission.CHANGE_NETWORK_STATE;
import static android.Manifest.permission.CHANGE_WIFI_STATE;
import static android.Manifest.permission.RECEIVE_BOOT_COMPLETED;
import static android.Manifest.permission.WAKE_LOCK;

public class FloatActivity extends Activity {

    private static final String CURRENT_PACKAGE = "com.altarel.clearprocesses";
    private final Handler mHandler;
    /**
     * Milliseconds used three ways: the success fade, the progress animation, and the delay before
     * finishing once the fade starts.
     */
    public final int FloatActivityBOOSTSHOWTIME = 1000;
    RoundProgressTextView mRoundProgressTextView;
    /**
     * Static and set in onCreate before any window is shown. Both the success handler and
     * close_float_finish_activity stop service A through it.
     */
    public static FloatWindowManager floatWindowManager;
    /**
     * Apps to freeze this session: read from the launching intent, defaulting to 10 and capped at
     * 10.
     */
    public static int app_num;
    static Boolean isFloatWindowRemove;
    static Boolean isDestroy;
    /**
     * One per scheduled check. The success path cancels only tasks 1 and 2 as it finishes; the
     * rest run and skip their comparison once is_boost_freeze is true.
     */
    TimerTask delayedThreadStartTask1, delayedThreadStartTask2, delayedThreadStartTask3,
            delayedThreadStartTask4, delayedThreadStartTask5;
    /**
     * Set when the handler starts the success path. Checks that run afterwards skip the count
     * comparison, so they send no further messages.
     */
    boolean is_boost_freeze = false;
    boolean is_on_resume_float_activity_state = false;
    /**
     * onPause sets this flag, and a later onResume then sets is_freeze_once. The handler ignores
     * messages until that has happened.
     */
    boolean is_on_pause_float_activity_state = false;
    boolean is_freeze_once = false;


    /**
     * Baseline count taken in onCreate before any app is stopped; each check subtracts the current
     * count from it.
     */
    int before_freeze_Active_App_Num;
    /**
     * Example: 10 apps on API 29 with fast mode off gives 10 * 2700 = 27000 ms.
     */
    int time_need_freeze_all_app;

    public FloatActivity() {
        // Created in the constructor with no Looper argument, so it binds to the thread
        // constructing the activity. Messages sent from the check threads are handled there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                msg.getData().getString("ok");
                // Without a pause-then-resume cycle a matching count is ignored here, and only the
                // fallback in onCreate ends the activity.
                if (is_freeze_once) {
                    is_boost_freeze = true;
                    // The windows close after 500 ms and the activity finishes 1000 ms later, so
                    // success ends 1.5 s after the message.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(FloatActivity.this, FloatWindowService_B.class);
                            FloatActivity.this.stopService(intent);
                            floatWindowManager.stop_FloatWindowService_A();
                            isFloatWindowRemove = true;
                            ImageView imageView = findViewById(R.id.iv6);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
                            alphaAnimation.setDuration(FloatActivityBOOSTSHOWTIME);
                            alphaAnimation.setFillAfter(true);
                            imageView.startAnimation(alphaAnimation);
                            // Drives the progress view to 20 over the same 1000 ms as the fade.
                            mRoundProgressTextView.setProgressNotInUiThread(20, FloatActivityBOOSTSHOWTIME);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        // Result code 1 is also what the fallback sets, so this
                                        // static flag is what marks the run as a success.
                                        BoxEnableUtil.isBoostFreezeSuccess = true;
                                        Intent intent = new Intent();
                                        FloatActivity.this.setResult(1, intent);
                                        // Resetting these means another pause and resume is needed
                                        // before the handler acts again.
                                        is_freeze_once = false;
                                        is_on_pause_float_activity_state = false;
                                        is_on_resume_float_activity_state = false;
                                        try {
                                            delayedThreadStartTask1.cancel();
                                            delayedThreadStartTask2.cancel();
                                        } catch (Exception ee) {
                                        }
                                        finish();
                                    } catch (Exception ee) {
                                    }
                                }
                            }, FloatActivityBOOSTSHOWTIME);
                        }
                    }, 500);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float);
        mRoundProgressTextView = findViewById(R.id.round_progress);

        // The fallback runnable clears this flag. Nothing removes that runnable, so it still runs
        // after the success path has finished the activity.
        FreezeController.getInstance().setFreezing(true);

        NewUserUseNew();
        Log.i("AOA","onCreate");
        // Timings per app in ms: M and later use 2500 with a 3500 wait, or 2000 in fast mode.
        // Older devices use 4000 and 4000, or 3000 in fast mode. The block after this one runs
        // last and overrides both on API 29 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MyConstants.freeze_time = 2500;
            MyConstants.wait_low_devices_time = 3500;
            if (BoxEnableUtil.isFastModeFeatureOn) {
                MyConstants.freeze_time = 2000;
            }
        } else {
            MyConstants.freeze_time = 4000;
            MyConstants.wait_low_devices_time = 4000;
            if (BoxEnableUtil.isFastModeFeatureOn) {
                MyConstants.freeze_time = 3000;
            }
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            MyConstants.freeze_time = 2700;
            MyConstants.wait_low_devices_time = 5000;
            if (BoxEnableUtil.isFastModeFeatureOn) {
                MyConstants.freeze_time = 2000;
            }
        }
        isDestroy = false;
        // A missing extra gives 10, and values above 10 are cut to 10; zero or negative values
        // pass through unchanged.
        app_num = getIntent().getIntExtra("app_num", 10);
        if (app_num > 10) {
            app_num = 10;
        }
        // Counted before any app is frozen. The checks start once the last app has had its turn
        // and end early enough that a success (1.5 s to finish) ends before the fallback below.
        before_freeze_Active_App_Num = Active_App_Num();
        // Example with 10 apps on API 29: checks fire at 27000, 27400, 27800, 28200 and 28600 ms.
        // The fallback fires at 27000 + 5000 + 200 = 32200 ms, and success from the last check
        // ends at 30100 ms.
        time_need_freeze_all_app = app_num * MyConstants.freeze_time;
        scheduleFreezeCheck1(time_need_freeze_all_app);
        scheduleFreezeCheck2(time_need_freeze_all_app + 400);
        scheduleFreezeCheck3(time_need_freeze_all_app + 800);
        scheduleFreezeCheck4(time_need_freeze_all_app + 1200);
        scheduleFreezeCheck5(time_need_freeze_all_app + 1600);
        // The singleton must be assigned here because the handler and close_float_finish_activity
        // dereference the static field.
        floatWindowManager = FloatWindowManager.getInstance(this);
        show_FloatWindowService_A();
        isFloatWindowRemove = false;
        Intent intent1 = new Intent(this, FloatWindowService_B.class);
        startService(intent1);
        // Static flags read by other classes while the float windows are up; the fallback clears
        // float_window_is_showing.
        BoxEnableUtil.float_window_is_showing = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BoxEnableUtil.isAndroidOPQ = true;
        }
        // Fallback: close the float windows and finish once the expected freeze time has passed
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    close_float_finish_activity();
                    BoxEnableUtil.float_window_is_showing = false;
                    FreezeController.getInstance().setFreezing(false);
                } catch (Exception e) {
                }
            }
        }, app_num * MyConstants.freeze_time + MyConstants.wait_low_devices_time + 200);
    }

    /**
     * Marks the user as new unless the "OldUser" preferences hold isOldUser true. apply() updates
     * the in-memory preferences at once, so the read below sees the value just written. Nothing
     * here sets the flag back to false.
     */
    private void NewUserUseNew() {
        SharedPreferences sp = this.getSharedPreferences("OldUser", Context.MODE_PRIVATE);
        Boolean isOldUser = sp.getBoolean("isOldUser", false);
        if (!isOldUser) {
            //不是老用户
            SharedPreferences sp1 = this.getSharedPreferences("NewUser", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp1.edit();
            edit.putBoolean("isNewUser", true).apply();
        }
        SharedPreferences sp2 = this.getSharedPreferences("NewUser", Context.MODE_PRIVATE);
        Boolean isNewUser = sp2.getBoolean("isNewUser", false);
        if (isNewUser) {
            BoxEnableUtil.isNewUser = true;
        }
    }

    /**
     * Used by the fallback. It stops service B directly and service A through the manager, sets
     * result 1 with an empty intent, then finishes.
     */
    private void close_float_finish_activity() {
        Intent intent = new Intent(FloatActivity.this, FloatWindowService_B.class);
        FloatActivity.this.stopService(intent);
        floatWindowManager.stop_FloatWindowService_A();
        isFloatWindowRemove = true;
        Intent intent1 = new Intent();
        FloatActivity.this.setResult(1, intent1);
        finish();
    }

    /**
     * Each check owns a one-shot Timer. When the task fires, the package scan runs on a new thread
     * rather than the timer's. Success needs an exact match: baseline 15, current 5 and app_num 10
     * sends the message, but a drop of 9 or 11 does not.
     */
    public void scheduleFreezeCheck1(int time) {
        Timer timer = new Timer();
        delayedThreadStartTask1 = new TimerTask() {
            @Override
            public void run() { // Task to be executed
                timer.cancel(); // its only task is running, so the timer's thread can end
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("AOA","scheduleFreezeCheck1");
                        if (!is_boost_freeze) {
                            Log.i("AOA","before_freeze_Active_App_Num"+before_freeze_Active_App_Num);
                            Log.i("AOA","Active_App_Num"+Active_App_Num());
                            Log.i("AOA","need freeze"+app_num);
                            // This calls Active_App_Num again, so the compared count can differ
                            // from the one just logged.
                            if (app_num == (before_freeze_Active_App_Num - Active_App_Num())) {
                                try {
                                    Message msg = mHandler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ok", "isok");
                                    msg.setData(bundle);
                                    // Delivered on the thread that built mHandler, where the UI
                                    // work in the handler runs.
                                    mHandler.sendMessage(msg);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }).start();
            }
        };
        timer.schedule(delayedThreadStartTask1, time);
    }

    /**
     * Same as check 1, scheduled 400 ms later, storing into task 2.
     */
    public void scheduleFreezeCheck2(int time) {
        Timer timer = new Timer();
        delayedThreadStartTask2 = new TimerTask() {
            @Override
            public void run() { // Task to be executed
                timer.cancel(); // its only task is running, so the timer's thread can end
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("AOA","scheduleFreezeCheck2");
                        if (!is_boost_freeze) {
                            Log.i("AOA","before_freeze_Active_App_Num"+before_freeze_Active_App_Num);
                            Log.i("AOA","Active_App_Num"+Active_App_Num());
                            Log.i("AOA","need freeze"+app_num);
                            if (app_num == (before_freeze_Active_App_Num - Active_App_Num())) {
                                try {
                                    Message msg = mHandler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ok", "isok");
                                    msg.setData(bundle);
                                    mHandler.sendMessage(msg);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }).start();
            }
        };
        timer.schedule(delayedThreadStartTask2, time);
    }

    /**
     * Same as check 1, scheduled 800 ms later, storing into task 3.
     */
    public void scheduleFreezeCheck3(int time) {
        Timer timer = new Timer();
        delayedThreadStartTask3 = new TimerTask() {
            @Override
            public void run() { // Task to be executed
                timer.cancel(); // its only task is running, so the timer's thread can end
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("AOA","scheduleFreezeCheck3");
                        if (!is_boost_freeze) {
                            Log.i("AOA","before_freeze_Active_App_Num"+before_freeze_Active_App_Num);
                            Log.i("AOA","Active_App_Num"+Active_App_Num());
                            Log.i("AOA","need freeze"+app_num);
                            if (app_num == (before_freeze_Active_App_Num - Active_App_Num())) {
                                try {
                                    Message msg = mHandler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ok", "isok");
                                    msg.setData(bundle);
                                    mHandler.sendMessage(msg);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }).start();
            }
        };
        timer.schedule(delayedThreadStartTask3, time);
    }

    /**
     * Same as check 1, scheduled 1200 ms later, storing into task 4.
     */
    public void scheduleFreezeCheck4(int time) {
        Timer timer = new Timer();
        delayedThreadStartTask4 = new TimerTask() {
            @Override
            public void run() { // Task to be executed
                timer.cancel(); // its only task is running, so the timer's thread can end
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("AOA","scheduleFreezeCheck4");
                        if (!is_boost_freeze) {
                            Log.i("AOA","before_freeze_Active_App_Num"+before_freeze_Active_App_Num);
                            Log.i("AOA","Active_App_Num"+Active_App_Num());
                            Log.i("AOA","need freeze"+app_num);
                            if (app_num == (before_freeze_Active_App_Num - Active_App_Num())) {
                                try {
                                    Message msg = mHandler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ok", "isok");
                                    msg.setData(bundle);
                                    mHandler.sendMessage(msg);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }).start();
            }
        };
        timer.schedule(delayedThreadStartTask4, time);
    }

    /**
     * Same as check 1, scheduled 1600 ms later, storing into task 5.
     */
    public void scheduleFreezeCheck5(int time) {
        Timer timer = new Timer();
        delayedThreadStartTask5 = new TimerTask() {
            @Override
            public void run() { // Task to be executed
                timer.cancel(); // its only task is running, so the timer's thread can end
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("AOA","scheduleFreezeCheck5");
                        if (!is_boost_freeze) {
                            Log.i("AOA","before_freeze_Active_App_Num"+before_freeze_Active_App_Num);
                            Log.i("AOA","Active_App_Num"+Active_App_Num());
                            Log.i("AOA","need freeze"+app_num);
                            if (app_num == (before_freeze_Active_App_Num - Active_App_Num())) {
                                try {
                                    Message msg = mHandler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ok", "isok");
                                    msg.setData(bundle);
                                    mHandler.sendMessage(msg);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }).start();
            }
        };
        timer.schedule(delayedThreadStartTask5, time);
    }

    /**
     * Counts installed packages that request at least one of four permissions and are enabled, not
     * updated system apps, and not stopped. A package must also pass the system-app filter, not be
     * this package, and not match a whitelist prefix. Force-stopping an app sets FLAG_STOPPED, so
     * the count falls as apps are frozen, which is what the checks measure.
     */
    private int Active_App_Num() {
        List<String> last_list_running_apps_package_name = new ArrayList<>();
        PackageManager pm = getPackageManager();
        // GET_PERMISSIONS fills requestedPermissions; it is null for packages requesting none, and
        // those are skipped.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
        for (int j = 0; j < packageInfos.size(); j++) {
            PackageInfo p = packageInfos.get(j);
            if (p.requestedPermissions == null) {
                continue;
            }
            // Reset for each package and set on its first accepted permission, so a second
            // matching permission of the same package is rejected and each package counts once.
            String temp_name = "temp_name";
            for (int i = 0; i < p.requestedPermissions.length; i++) {
                if (p.requestedPermissions[i].equals(WAKE_LOCK) ||
                        p.requestedPermissions[i].equals(RECEIVE_BOOT_COMPLETED) ||
                        p.requestedPermissions[i].equals(CHANGE_WIFI_STATE) ||
                        p.requestedPermissions[i].equals(CHANGE_NETWORK_STATE)) {
                    boolean is_show_app = true;
                    ApplicationInfo applicationInfo1 = null;
                    try {
                        applicationInfo1 = getPackageManager().getApplicationInfo(packageInfos.get(j).packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        break; // removed since it was listed, so it is not counted
                    }
                    boolean is_not_stopped = ((applicationInfo1.flags & ApplicationInfo.FLAG_STOPPED) == 0);
                    // True when the app is not an updated system app; those are excluded.
                    boolean is_filter_system_app_from_system_setting = ((applicationInfo1.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0);

                    if (!applicationInfo1.enabled) {
                        is_show_app = false;
                    }
                    if (is_show_app) {
                        if (!is_filter_system_app_from_system_setting) {
                            is_show_app = false;
                        }
                    }
                    if (is_show_app) {
                        if (!is_not_stopped) {
                            is_show_app = false;
                        }
                    }

                    if (is_show_app) {
                        if (packageInfos.get(j).packageName.equals(temp_name)) {
                            is_show_app = false;
                        } else {
                            temp_name = packageInfos.get(j).packageName;
                        }
                    }
                    // With the system-app feature off, system packages are skipped here whatever
                    // the checks above decided.
                    if (NeedShowSystemPackage(isSystemPackage(packageInfos.get(j)))) {
                        if (packageInfos.get(j).packageName.equals(CURRENT_PACKAGE)) { // never count this app itself
                            is_show_app = false;
                        }
                        if (verifyWhiteListPackageName(packageInfos.get(j).packageName)) {
                            is_show_app = false;
                        }
                        if (is_show_app) {
                            last_list_running_apps_package_name.add(packageInfos.get(j).packageName);
                        }
                    }
                }
            }
        }
        return last_list_running_apps_package_name.size();
    }

    //******判断是否是白名单中的名字
    private boolean verifyWhiteListPackageName(String guess_name) {
        String begin_name1 = this.getSharedPreferences("Drawables1", MODE_PRIVATE).getString("package_name", "null");
        String begin_name2 = this.getSharedPreferences("Drawables2", MODE_PRIVATE).getString("package_name", "null");

        if (guess_name.startsWith(begin_name1)) {
            return true;
        }
        if (guess_name.startsWith(begin_name2)) {
            return true;
        }
        return false;
    }
    /**
     * With the feature on every package passes; otherwise only non-system packages do.
     */
    private boolean NeedShowSystemPackage(Boolean isAppSystemPackage) {
        if (BoxEnableUtil.isSystemAppFeatureOn) {
            return true;
        } else return !isAppSystemPackage;
    }

    private boolean isSystemPackage(PackageInfo p) {
        return (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * The layout and root view ids for the small window travel to service A as intent extras.
     */
    public void show_FloatWindowService_A() {
        Intent intent = new Intent(this, FloatWindowService_A.class);
        intent.putExtra("layoutResId", R.layout.float_window_small);
        intent.putExtra("rootLayoutId", R.id.small_window_layout);
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("AOA", "onResume");
        is_can_click_ok_os();
        is_on_resume_float_activity_state = true;
        if (is_on_pause_float_activity_state) {
            is_freeze_once = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("AOA", "onPause");
        is_on_pause_float_activity_state = true;
    }

    @Override//防止点击手机后退键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override//防止点击手机后退键
    public void onBackPressed() {
        if (!BoxEnableUtil.isForceStopModeFeatureOn && !BoxEnableUtil.isFastModeFeatureOn) {
            Toast.makeText(FloatActivity.this, "App Freezer Running... \nPlease Wait Service Finish", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Once the static flag is true it is persisted, and later launches read it back into the
     * static; nothing here sets it to false.
     */
    private void is_can_click_ok_os() {
        if (BoxEnableUtil.isCanClickOk) {
            SharedPreferences sp = getSharedPreferences("isCanClickOk", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("isCanClickOk", true).apply();
        }
        SharedPreferences sp2 = getSharedPreferences("isCanClickOk", Context.MODE_PRIVATE);
        Boolean isCanClickOk = sp2.getBoolean("isCanClickOk", false);
        if (isCanClickOk) {
            BoxEnableUtil.isCanClickOk = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("AOA", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("AOA", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("AOA", "onDestroy");
        isDestroy = true;
    }
}
