package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A group of tools laid over the photo, made from a layout.
 */
public class FullscreenToolViewGroup extends RelativeLayout {

    public FullscreenToolViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
