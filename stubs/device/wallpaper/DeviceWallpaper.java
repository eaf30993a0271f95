package wallpaper;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the device's wallpaper service, registered for every run in robolectric.properties:
 * Robolectric 4.18.1's own shadow of WallpaperManager needs SDK 36 classes. It keeps the bytes of
 * the wallpaper last set.
 */
@Implements(WallpaperManager.class)
public class DeviceWallpaper {

    public static byte[] wallpaper;

    /**
     * Returns 1, not the platform's wallpaper id; ignores crop hint and which.
     */
    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        wallpaper = data.readAllBytes();
        return 1;
    }
}
