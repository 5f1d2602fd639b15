/*
 * Supplies a gallery activity's shared services by delegating to the application object, and ties
 * the activity lifecycle to a StateManager made on first use: resume, pause and state saving are
 * passed to it after the superclass call. The GLRoot is looked up each time a layout is set, so
 * getGLRoot stays null until setContentView has run.
 */
package zte.com.cn.gallery3d.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.data.DataManager;
import zte.com.cn.gallery3d.data.ImageCacheService;
import zte.com.cn.gallery3d.ui.GLRoot;
import zte.com.cn.gallery3d.ui.PositionRepository;
import zte.com.cn.gallery3d.util.ThreadPool;

/**
 * Base of the gallery's activities: hands out the application's services, a StateManager for
 * the pages, and the GLRoot of the layout (null where the layout has none).
 */
public abstract class AbstractGalleryActivity extends Activity implements GalleryActivity {
    private StateManager mStateManager;
    private GLRoot mGLRoot;
    private PositionRepository mPositionRepository = new PositionRepository();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Null when the layout has no view with this id; a view of another type makes this cast
        // throw.
        mGLRoot = (GLRoot) findViewById(R.id.gl_root_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Goes through getStateManager rather than the field, so the manager exists even if no
        // page has been started yet.
        getStateManager().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getStateManager().pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores each page's class and data so StateManager.restoreFromState can rebuild the stack
        // in the same order.
        getStateManager().saveState(outState);
    }

    @Override
    public Context getAndroidContext() {
        return this;
    }

    @Override
    public GalleryApp getGalleryApplication() {
        return (GalleryApp) getApplication();
    }

    @Override
    public DataManager getDataManager() {
        return getGalleryApplication().getDataManager();
    }

    @Override
    public ThreadPool getThreadPool() {
        return getGalleryApplication().getThreadPool();
    }

    @Override
    public ImageCacheService getImageCacheService() {
        return getGalleryApplication().getImageCacheService();
    }

    @Override
    public synchronized StateManager getStateManager() {
        // Synchronized so two threads asking at once cannot each create their own manager.
        if (mStateManager == null) {
            mStateManager = new StateManager(this);
        }
        return mStateManager;
    }

    @Override
    public GLRoot getGLRoot() {
        return mGLRoot;
    }

    @Override
    public GalleryActionBar getGalleryActionBar() {
        return null;
    }

    @Override
    public PositionRepository getPositionRepository() {
        return mPositionRepository;
    }
}
