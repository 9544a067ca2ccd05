/*
 * Shows a two-button dialog as soon as the activity is created. Accept passes through a gate: the
 * device must be above API 28, and the accessibility service whose id equals SERVICE_NAME must be
 * enabled with generic feedback. If both hold, the shared FreezeController freezing flag is set
 * and the system app-details screen opens for this package. In any other case the activity
 * finishes. Deny's listener adds nothing to the dialog's own dismissal.
 */
package com.altarel.clearprocesses;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import com.altarel.clearprocesses.MyUtils.FreezeController;

import java.util.List;

public class DialogActivity extends Activity {

    /**
     * Compared with equals against AccessibilityServiceInfo.getId(), which is the package name and
     * short class name joined by a slash, so this string must keep that exact form to match.
     */
    final static private String SERVICE_NAME = "com.altarel.clearprocesses/.HelpService";
    /**
     * Uri scheme for the settings screen; Uri.fromParts with a package name yields "package:" plus
     * the name, the form ACTION_APPLICATION_DETAILS_SETTINGS reads.
     */
    final static private String PACKAGE = "package";
    final static private String CURRENT_PACKAGE = "com.altarel.clearprocesses";
    private AccessibilityManager mAccessibilityManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create() returns the dialog before it is shown, so the title, icon and buttons are set
        // on the AlertDialog itself instead of on the builder.
        AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setTitle(" ");
        builder.setMessage("");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setButton("Accept", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Freeze_App_Freezer();
            }
        });
        builder.setButton2("Deny", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

    private boolean WhatNeedNewWayToForceStopApp(int need_version) {
        // Strictly greater, so P (28) matches API 29 and later.
        if (Build.VERSION.SDK_INT > need_version) {
            return true;
        }
        return false;
    }

    /**
     * Only services that declare generic feedback are returned, so the matching service must
     * declare that type to be found; the manager field is reassigned on each call.
     */
    private boolean checkEnabledAccessibilityService_close_app() {
        mAccessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> accessibilityServices = mAccessibilityManager.getEnabledAccessibilityServiceList(
                AccessibilityServiceInfo.FEEDBACK_GENERIC);
        for (AccessibilityServiceInfo info : accessibilityServices) {
            if (info.getId().equals(SERVICE_NAME)) {
                return true;
            }
        }
        return false;
    }

    private void showPackageDetail(String packageName) {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts(PACKAGE, packageName, null));
        startActivity(intent);
    }

    /**
     * The freezing flag is set before the settings screen is started. On API 28 or lower, or with
     * the service off, the activity just finishes and the flag is left as it was.
     */
    private void Freeze_App_Freezer() {
        if (WhatNeedNewWayToForceStopApp(Build.VERSION_CODES.P)) {
            if (checkEnabledAccessibilityService_close_app()) {
                FreezeController.getInstance().setFreezing(true);
                showPackageDetail(CURRENT_PACKAGE);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

}
