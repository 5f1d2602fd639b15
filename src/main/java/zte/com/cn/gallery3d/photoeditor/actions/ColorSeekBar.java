/*
 * Reads the colour list from resources once and sets the bar's range to one step per colour, so
 * the progress is the colour's index both for the listener and for getColor.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import zte.com.cn.gallery3d.R;

/**
 * Seek bar with one step per colour of the colour picker.
 */
public class ColorSeekBar extends AbstractSeekBar {

    public interface OnColorChangeListener {
        void onColorChanged(int color, boolean fromUser);
    }

    private final int[] mColors;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With n colours max is n - 1, so progress 0 to n - 1 indexes mColors directly; for
        // example 8 colours give progress 0 to 7.
        TypedArray colors = context.getResources().obtainTypedArray(R.array.color_picker_colors);
        mColors = new int[colors.length()];
        for (int i = 0; i < mColors.length; i++) {
            // An entry that is no colour reads as 0.
            mColors[i] = colors.getColor(i, 0);
        }
        // The TypedArray is released here; its colours are already copied into mColors.
        colors.recycle();
        setMax(mColors.length - 1);
    }

    /**
     * Goes through setOnSeekBarChangeListener, so it replaces any seek bar listener set before.
     */
    public void setOnColorChangeListener(final OnColorChangeListener listener) {
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onColorChanged(mColors[progress], fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    public void setColorIndex(int index) {
        // The SeekBar keeps the progress within 0 to max, so getColor stays in bounds.
        setProgress(index);
    }

    public int getColor() {
        return mColors[getProgress()];
    }
}
