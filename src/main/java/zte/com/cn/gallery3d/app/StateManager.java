package zte.com.cn.gallery3d.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Stack;

/**
 * The stack of pages (ActivityState) of one activity. The top page is resumed while the activity
 * is; Back drops it, and the activity finishes when the last one goes. The stack (each page's
 * class and data) is kept in the activity's saved state.
 */
public class StateManager {
    private static final String KEY_MAIN = "activity-state";
    private static final String KEY_CLASS = "class";
    private static final String KEY_DATA = "data";

    private final GalleryActivity mContext;
    private final Stack<ActivityState> mStack = new Stack<ActivityState>();
    private boolean mIsResumed;
    /** Asked for by the picker; there is no gallery page here to launch on top. */
    private boolean mLaunchGalleryOnTop;

    public StateManager(GalleryActivity context) {
        mContext = context;
    }

    public void startState(Class<? extends ActivityState> klass, Bundle data) {
        ActivityState state;
        try {
            state = klass.newInstance();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        state.initialize(mContext, data);
        mStack.push(state);
        state.onCreate(data);
        ((Activity) mContext).invalidateOptionsMenu();
        if (mIsResumed) {
            state.onResume();
        }
    }

    @SuppressWarnings("unchecked")
    public void restoreFromState(Bundle inState) {
        for (Parcelable p : inState.getParcelableArray(KEY_MAIN)) {
            Bundle bundle = (Bundle) p;
            startState((Class<? extends ActivityState>) bundle.getSerializable(KEY_CLASS),
                    bundle.getBundle(KEY_DATA));
        }
    }

    public void saveState(Bundle outState) {
        Bundle[] list = new Bundle[mStack.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = new Bundle();
            list[i].putSerializable(KEY_CLASS, mStack.get(i).getClass());
            list[i].putBundle(KEY_DATA, mStack.get(i).mData);
        }
        outState.putParcelableArray(KEY_MAIN, list);
    }

    public void setLaunchGalleryOnTop(boolean enabled) {
        mLaunchGalleryOnTop = enabled;
    }

    public boolean createOptionsMenu(Menu menu) {
        return mStack.peek().onCreateActionBar(menu);
    }

    /** The pages prepare nothing more. */
    public boolean prepareOptionsMenu(Menu menu) {
        return true;
    }

    /** The pages have no menu items of their own. */
    public boolean itemSelected(MenuItem item) {
        return false;
    }

    public void onBackPressed() {
        if (mStack.size() == 1) {
            ((Activity) mContext).finish();
            return;
        }
        mStack.pop();
        ((Activity) mContext).invalidateOptionsMenu();
        if (mIsResumed) {
            mStack.peek().onResume();
        }
    }

    public void resume() {
        mIsResumed = true;
        if (!mStack.isEmpty()) {
            mStack.peek().onResume();
        }
    }

    public void pause() {
        mIsResumed = false;
    }

    public void destroy() {
        mStack.clear();
    }

    public int getStateCount() {
        return mStack.size();
    }
}
