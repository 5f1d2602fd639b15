package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Base of the editor's seek bars, made from layouts.
 */
public abstract class AbstractSeekBar extends SeekBar {

    public AbstractSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
