package zte.com.cn.gallery3d.app;

import android.os.Bundle;
import android.view.Menu;

/**
 * A page of an activity, kept on the StateManager's stack with the data it was started with.
 */
public abstract class ActivityState {
    protected GalleryActivity mActivity;
    protected Bundle mData;

    void initialize(GalleryActivity activity, Bundle data) {
        mActivity = activity;
        mData = data;
    }

    protected abstract void onCreate(Bundle data);

    /** The page comes on top of a resumed activity. */
    protected abstract void onResume();

    protected abstract boolean onCreateActionBar(Menu menu);
}
