/*
 * Reads the scale parameter into a field once per apply; filterPixel then moves each channel
 * towards or away from the pixel's luma.
 */
package zte.com.cn.gallery3d.effects;

import android.graphics.Color;

import zte.com.cn.gallery3d.effects.base.Effect;

// Rule: each channel c becomes y + (c - y) * (1 + scale), y the luma: -1 grey, 0 kept, 1 doubled.
public class SaturateEffect extends Effect {
    private float mScale;

    @Override
    public void apply(int srcTexture, int width, int height, int dstTexture) {
        mScale = ((Number) getParameter("scale")).floatValue();
        super.apply(srcTexture, width, height, dstTexture);
    }

    @Override
    protected int filterPixel(int color, int x, int y, int width, int height) {
        int grey = luma(color);
        // For example, scale 0.5, luma 100 and red 140 give 100 + 40 * 1.5 = 160.
        return Color.argb(Color.alpha(color), clamp(grey + (Color.red(color) - grey) * (1 + mScale)),
                clamp(grey + (Color.green(color) - grey) * (1 + mScale)),
                clamp(grey + (Color.blue(color) - grey) * (1 + mScale)));
    }
}
