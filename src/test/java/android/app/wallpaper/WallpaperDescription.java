package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * For the host only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which
 * Android 15 lacks, so WallpaperManager can't load on SDK 35 without it. Nothing in the app uses it.
 */
public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
