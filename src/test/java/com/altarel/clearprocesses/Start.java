/*
 * A single Robolectric test used as a runner: it asserts nothing and passes unless a step throws.
 * Names from -Dapps are trimmed and installed with flags 0 and WAKE_LOCK, the setup the frozen-app
 * tests use for a running app. Blank entries are skipped, so an unset property installs nothing.
 * The runner waits for the main list with TestApps.rows, then prints one line per row and the
 * toolbar's menu titles.
 */
package com.altarel.clearprocesses;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.Manifest.permission.WAKE_LOCK;

/**
 * Starts the app in its host, as the README says: installs the packages of -Dapps (comma
 * separated) as running apps, launches the manifest's launcher activity and prints what the main
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        for (String app : System.getProperty("apps", "").split(",")) {
            if (!app.isEmpty()) {
                TestApps.install(app.trim(), 0, WAKE_LOCK);
            }
        }
        Intent launch = TestApps.context().getPackageManager().getLaunchIntentForPackage(TestApps.context().getPackageName());
        // The activity class comes from the launch intent's component, so whatever the manifest
        // marks as launcher is what gets started.
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        int rows = TestApps.rows(screen, R.id.main_rv);
        System.out.println("== " + screen.getTitle() + " (" + screen.getLocalClassName() + "): " + rows + " apps running");
        RecyclerView list = screen.findViewById(R.id.main_rv);
        for (int i = 0; i < rows; i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.item_pkg)).getText());
        }
        Menu menu = ((Toolbar) screen.findViewById(R.id.action_bar)).getMenu();
        StringBuilder items = new StringBuilder("menu:");
        for (int i = 0; i < menu.size(); i++) {
            items.append(" [").append(menu.getItem(i).getTitle()).append(']');
        }
        System.out.println(items);
    }
}
