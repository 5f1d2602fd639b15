package zte.com.cn.gallery3d.ui;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

/**
 * Binds a menu item's action view.
 */
public class GalleryMenuItem {
    public static void bindActionMenuItem(Activity activity, MenuItem item,
            View.OnClickListener listener, int labelRes, int iconRes) {
        throw new UnsupportedOperationException("J2 MultiPicker: GalleryMenuItem");
    }
}
