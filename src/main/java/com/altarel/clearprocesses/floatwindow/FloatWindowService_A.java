package com.altarel.clearprocesses.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Shows the layout "layoutResId" of its intent, sized by its root "rootLayoutId", as a small
 * window over other apps until it is stopped.
 */
public class FloatWindowService_A extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            FloatWindowManager.getInstance(this).createSmallWindow(
                    intent.getIntExtra("layoutResId", 0), intent.getIntExtra("rootLayoutId", 0));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FloatWindowManager.getInstance(this).removeSmallWindow();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
