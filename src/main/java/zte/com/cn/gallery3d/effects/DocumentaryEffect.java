package zte.com.cn.gallery3d.effects;

import android.graphics.Color;

import zte.com.cn.gallery3d.effects.base.Effect;

// Rule: each pixel becomes the grey ((luma - 128) * 1.3 + 128) * (1 - d / 2), d the cornerDistance.
public class DocumentaryEffect extends Effect {
    @Override
    protected int filterPixel(int color, int x, int y, int width, int height) {
        int grey = clamp(contrast(luma(color), 1.3f) * (1 - cornerDistance(x, y, width, height) / 2));
        return Color.argb(Color.alpha(color), grey, grey, grey);
    }
}
