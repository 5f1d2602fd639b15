package zte.com.cn.gallery3d.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The stack of pages (ActivityState) of one activity.
 */
public class StateManager {
    private final GalleryActivity mContext;

    public StateManager(GalleryActivity context) {
        mContext = context;
    }

    public void startState(Class<? extends ActivityState> klass, Bundle data) {
        throw new UnsupportedOperationException("J2 MultiPicker: StateManager");
    }

    public void restoreFromState(Bundle inState) {
        throw new UnsupportedOperationException("J2 MultiPicker: StateManager");
    }

    public void setLaunchGalleryOnTop(boolean enabled) {
        throw new UnsupportedOperationException("J2 MultiPicker: StateManager");
    }

    public boolean createOptionsMenu(Menu menu) {
        throw new UnsupportedOperationException("J2 MultiPicker: StateManager");
    }

    public boolean prepareOptionsMenu(Menu menu) {
        throw new UnsupportedOperationException("J2 MultiPicker: StateManager");
    }

    public boolean itemSelected(MenuItem item) {
        throw new UnsupportedOperationException("J2 MultiPicker: StateManager");
    }

    public void onBackPressed() {
        throw new UnsupportedOperationException("J2 MultiPicker: StateManager");
    }

    public void destroy() {
        throw new UnsupportedOperationException("J2 MultiPicker: StateManager");
    }

    public int getStateCount() {
        throw new UnsupportedOperationException("J2 MultiPicker: StateManager");
    }
}
