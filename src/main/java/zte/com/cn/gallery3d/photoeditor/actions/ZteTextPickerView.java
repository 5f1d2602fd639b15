/*
 * Tool view group that keeps every layout behaviour of FullscreenToolViewGroup and changes only
 * how requested animations are handled.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

public class ZteTextPickerView extends FullscreenToolViewGroup {
    public ZteTextPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startAnimation(Animation animation) {
        // animations are ignored for this view
    }
}
