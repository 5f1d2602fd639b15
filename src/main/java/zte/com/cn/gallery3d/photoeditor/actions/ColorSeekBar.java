package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Seek bar with one step per colour of the colour picker.
 */
public class ColorSeekBar extends AbstractSeekBar {

    public interface OnColorChangeListener {
        void onColorChanged(int color, boolean fromUser);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        throw new UnsupportedOperationException("J4 Add text: setOnColorChangeListener");
    }

    public void setColorIndex(int index) {
        throw new UnsupportedOperationException("J4 Add text: setColorIndex");
    }

    public int getColor() {
        throw new UnsupportedOperationException("J4 Add text: getColor");
    }
}
