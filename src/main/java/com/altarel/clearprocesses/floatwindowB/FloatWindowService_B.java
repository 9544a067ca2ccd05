package com.altarel.clearprocesses.floatwindowB;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import com.altarel.clearprocesses.R;
import com.altarel.clearprocesses.floatwindow.FloatWindowManager;

/**
 * Covers the screen with a second float window while apps are frozen, so the settings pages that
 * open and close underneath stay out of sight. The cover goes when the service stops.
 */
public class FloatWindowService_B extends Service {

    private View cover;

    @Override
    public void onCreate() {
        super.onCreate();
        cover = new View(this);
        cover.setBackgroundColor(ContextCompat.getColor(this, R.color.FreezeCover));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                FloatWindowManager.overlayType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(cover, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(cover);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
