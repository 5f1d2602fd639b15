/*
 * Seek bar that reports and accepts its position as a fraction from 0 to 1 instead of an integer
 * step; the range is fixed at 100 steps, and both the listener adapter and the float setter
 * convert through getMax.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

class ScaleSeekBar extends AbstractSeekBar {
    
    public interface OnScaleChangeListener {
        void onProgressChanged(float progress, boolean fromUser);
    }

    public ScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public void setOnScaleChangeListener(final OnScaleChangeListener listener) {
        // Passing null removes the adapter entirely, so no earlier listener keeps getting
        // callbacks.
        setOnSeekBarChangeListener(listener == null ? null : new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The float cast keeps the division from truncating to 0, so step 37 becomes 0.37.
                listener.onProgressChanged((float) progress / getMax(), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }
    
    public void setProgress(float progress) {
        // Truncates toward zero, so 0.5 gives step 50 and 0.999 gives step 99.
        setProgress((int) (getMax() * progress));
    }
}
