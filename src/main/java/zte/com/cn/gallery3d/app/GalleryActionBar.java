/*
 * Wraps the activity's platform action bar so pages can set its title.
 */
package zte.com.cn.gallery3d.app;

import android.app.ActionBar;
import android.app.Activity;

/**
 * The action bar of the picker's pages.
 */
public class GalleryActionBar {
    private final ActionBar mActionBar;

    public GalleryActionBar(Activity activity) {
        mActionBar = activity.getActionBar();
    }

    public void setTitle(String title) {
        mActionBar.setTitle(title);
    }
}
