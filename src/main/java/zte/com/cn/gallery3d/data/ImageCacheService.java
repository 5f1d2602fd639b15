package zte.com.cn.gallery3d.data;

import android.content.Context;

/**
 * The app's image cache. Thumbnails are decoded on request, so it holds nothing yet.
 */
public class ImageCacheService {
    public ImageCacheService(Context context) {
    }
}
