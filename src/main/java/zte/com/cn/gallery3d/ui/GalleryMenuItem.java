package zte.com.cn.gallery3d.ui;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

/**
 * Binds a menu item's action view.
 */
public class GalleryMenuItem {
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_PRESSED = 0xFF0099CC;

    /**
     * Gives the item an action view showing the icon and the label; a click on it reaches the
     * listener.
     */
    public static void bindActionMenuItem(Activity activity, MenuItem item,
            View.OnClickListener listener, int labelRes, int iconRes) {
        ZteSelectionButton button = new ZteSelectionButton(activity);
        button.setIcon(iconRes, iconRes);
        button.setLabel(labelRes);
        button.setColor(COLOR_NORMAL, COLOR_PRESSED);
        button.setOnClickListener(listener);
        item.setActionView(button);
    }
}
