package zte.com.cn.gallery3d.effects;

import android.graphics.Color;

import zte.com.cn.gallery3d.effects.base.Effect;

// Rule: each pixel becomes the grey of its luma, 0.299 R + 0.587 G + 0.114 B; alpha stays.
public class GrayscaleEffect extends Effect {
    @Override
    protected int filterPixel(int color, int x, int y, int width, int height) {
        int grey = luma(color);
        return Color.argb(Color.alpha(color), grey, grey, grey);
    }
}
