/*
 * Shows a list of package names as rows of app label and icon. An RxJava source hands lists to
 * call(), which swaps the adapter's contents. The adapter then calls onUpdate() for each row,
 * which resolves the name and icon through PackageManager on every bind, with no caching.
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

public class PackageAdapter extends CommonRecyclerAdapter<String> implements Action1<List<String>> {

    public PackageAdapter(Context context, int resId) {
        super(context, resId);
    }

    /**
     * Looks the package up with no flags. When it is not installed, the NameNotFoundException is
     * ignored and "Service" is returned, so a removed package shows as "Service".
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
     * Returns null for an unknown package after printing the stack trace, and the row then gets a
     * null drawable.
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
        // A null or empty list empties the adapter instead of being passed to replaceAll().
        if (strings != null && strings.size() > 0) {
            replaceAll(strings);
        } else {
            clear();
        }
    }
}
