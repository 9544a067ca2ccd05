package com.altarel.clearprocesses.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Adds and removes the small float window that shows over other apps while a freeze runs.
 */
public class FloatWindowManager {

    private static FloatWindowManager instance;
    private final Context context;
    private final WindowManager windowManager;
    private View smallWindow;

    private FloatWindowManager(Context context) {
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager(context);
        }
        return instance;
    }

    /**
     * Shows the layout as the small window, sized as its root view rootLayoutId.
     */
    public void createSmallWindow(int layoutResId, int rootLayoutId) {
        if (smallWindow != null) {
            return;
        }
        FrameLayout window = new FrameLayout(context);
        LayoutInflater.from(context).inflate(layoutResId, window);
        ViewGroup.LayoutParams size = window.findViewById(rootLayoutId).getLayoutParams();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size.width, size.height,
                overlayType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(window, params);
        smallWindow = window;
    }

    /**
     * FloatWindowService_A calls this as it stops.
     */
    void removeSmallWindow() {
        if (smallWindow != null) {
            windowManager.removeView(smallWindow);
            smallWindow = null;
        }
    }

    public void stop_FloatWindowService_A() {
        context.stopService(new Intent(context, FloatWindowService_A.class));
    }

    /**
     * The window type that draws over other apps on this Android version.
     */
    public static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }
}
