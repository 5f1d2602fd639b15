/*
 * Creates each shared service on its first request and keeps it for the application's lifetime.
 * Each getter is synchronized on the application, so concurrent callers from screens and worker
 * threads get the same instance. ZteUiConfig is set up in onCreate, which the platform runs before
 * any activity starts.
 */
package zte.com.cn.gallery3d.app;

import android.app.Application;
import android.content.Context;

import zte.com.cn.gallery3d.data.DataManager;
import zte.com.cn.gallery3d.data.ImageCacheService;
import zte.com.cn.gallery3d.util.ThreadPool;
import zte.com.cn.utils.ZteUiConfig;

/**
 * The application: one DataManager, ThreadPool and ImageCacheService for all screens.
 */
public class GalleryAppImpl extends Application implements GalleryApp {
    private DataManager mDataManager;
    private ThreadPool mThreadPool;
    private ImageCacheService mImageCacheService;

    @Override
    public void onCreate() {
        super.onCreate();
        ZteUiConfig.initial(this);
    }

    @Override
    public Context getAndroidContext() {
        return this;
    }

    @Override
    public synchronized DataManager getDataManager() {
        if (mDataManager == null) {
            // The DataManager gets the application itself, through which it reaches the content
            // resolver.
            mDataManager = new DataManager(this);
        }
        return mDataManager;
    }

    @Override
    public synchronized ImageCacheService getImageCacheService() {
        if (mImageCacheService == null) {
            mImageCacheService = new ImageCacheService(getAndroidContext());
        }
        return mImageCacheService;
    }

    @Override
    public synchronized ThreadPool getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = new ThreadPool();
        }
        return mThreadPool;
    }
}
