/*
 * Test helpers that set up the emulated device through Robolectric shadows. install registers a
 * package, addLauncher gives it a MAIN/LAUNCHER activity, enableHelpService marks one
 * accessibility service as enabled, and rows waits for a screen's RecyclerView to fill and lays it
 * out. Tests call install before addLauncher for the same name.
 */
package com.altarel.clearprocesses;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.accessibility.AccessibilityManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Installs apps on the emulated device and waits for the screens' lists. */
class TestApps {

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an enabled app with the given flags and requested permissions. */
    static void install(String packageName, int flags, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // With no permissions the field stays null rather than an empty array.
        info.requestedPermissions = permissions.length == 0 ? null : permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        // With nonLocalizedLabel set, loadLabel gives the package name.
        info.applicationInfo.nonLocalizedLabel = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.enabled = true;
        shadowOf(context().getPackageManager()).installPackage(info);
        shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
    }

    /** Gives an installed app a launcher entry. */
    static void addLauncher(String packageName) {
        // The launcher's class is the package name plus .Main, for example
        // com.example.frozen.Main.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    static void enableHelpService() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // The service's component is written into the private mComponentName field by reflection.
        ReflectionHelpers.setField(info, "mComponentName",
                new ComponentName("com.altarel.clearprocesses", "com.altarel.clearprocesses.HelpService"));
        AccessibilityManager manager = (AccessibilityManager) context().getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    /** Waits for the Rx list of the screen to arrive and lays it out; returns the row count. */
    static int rows(Activity activity, int recyclerViewId) throws InterruptedException {
        RecyclerView list = activity.findViewById(recyclerViewId);
        // Polls up to 100 times, each time sleeping 10 ms of real time and then running posted
        // main-thread work, and stops as soon as the adapter has items. An empty list therefore
        // costs about one second and then returns 0.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // One more short wait and idle lets later updates land after the first items appeared.
        Thread.sleep(50);
        shadowOf(getMainLooper()).idle();
        // measure(0, 0) is unspecified. Laying out at 1000 by 2000 pixels creates the row views
        // that tests reach with getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getAdapter().getItemCount();
    }
}
