package zte.com.cn.gallery3d.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's cache.
 */
public class CacheManager {
    private static final String GIF_CACHE_FOLDER = "gif";

    /**
     * The folder for GIF frames and encoded GIFs, in the app's cache; made when missing.
     */
    public static String getGifCachePath(Context context) {
        File folder = new File(context.getCacheDir(), GIF_CACHE_FOLDER);
        if (!folder.exists() && !folder.mkdirs()) {
            Log.w("CacheManager", "cannot make " + folder);
        }
        return folder.getAbsolutePath();
    }
}
