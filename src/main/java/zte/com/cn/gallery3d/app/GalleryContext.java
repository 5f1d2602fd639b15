/*
 * Services shared across gallery components: the Android context, the data manager, the image
 * cache, the thread pool and system handles such as the content resolver, main looper and
 * resources.
 */
package zte.com.cn.gallery3d.app;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;

import zte.com.cn.gallery3d.data.DataManager;
import zte.com.cn.gallery3d.data.ImageCacheService;
import zte.com.cn.gallery3d.util.ThreadPool;

public interface GalleryContext {
    public Context getAndroidContext();
    public DataManager getDataManager();
    public ImageCacheService getImageCacheService();
    public ThreadPool getThreadPool();
    public ContentResolver getContentResolver();
    public Looper getMainLooper();
    public Resources getResources();
}
