package zte.com.cn.gallery3d.app;

import android.app.Activity;

/**
 * The action bar of the picker's pages.
 */
public class GalleryActionBar {
    public GalleryActionBar(Activity activity) {
        throw new UnsupportedOperationException("J2 MultiPicker: GalleryActionBar");
    }
}
