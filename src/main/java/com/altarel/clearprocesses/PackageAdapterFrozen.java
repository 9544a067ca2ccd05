/*
 * Adapter with the same behaviour as PackageAdapter, kept as a separate class: each row shows the
 * app label and icon for one package name, looked up through PackageManager whenever the row is
 * bound. Lists arrive through call() as an RxJava Action1 and replace what is shown.
 */
package com.altarel.clearprocesses;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;

import java.util.List;

import rx.functions.Action1;

public class PackageAdapterFrozen extends CommonRecyclerAdapter<String> implements Action1<List<String>> {

    public PackageAdapterFrozen(Context context, int resId) {
        super(context, resId);
    }

    /**
     * Unknown packages fall back to the label "Service", because a missing package's
     * NameNotFoundException is caught and discarded.
     */
    public String getAppNameByPackage(String packageName) {

        PackageManager pm = mContext.getApplicationContext().getPackageManager();

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {

        }
        return (String) (applicationInfo != null ? pm.getApplicationLabel(applicationInfo) : "Service");

    }

    /**
     * Icon lookup uses the adapter's own context here, while the label lookup uses the application
     * context; a missing package yields null.
     */
    public Drawable getAppDrawableByPackage(String packageName) {
        Drawable appDrawable;
        try {
            PackageManager pm = mContext.getPackageManager();
            appDrawable = pm.getApplicationIcon(packageName);
            return appDrawable;
        } catch (PackageManager.NameNotFoundException e) {
            appDrawable = null;
            e.printStackTrace();
        }
        return appDrawable;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, String item, int position) {

        helper.setText(R.id.item_pkg, getAppNameByPackage(item));
        helper.setImageDrawable(R.id.img_pkg, getAppDrawableByPackage(item));

    }

    @Override
    public void call(List<String> strings) {
        // Empty or null input clears the rows, so an empty result never leaves old entries on
        // screen.
        if (strings != null && strings.size() > 0) {
            replaceAll(strings);
        } else {
            clear();
        }
    }
}
