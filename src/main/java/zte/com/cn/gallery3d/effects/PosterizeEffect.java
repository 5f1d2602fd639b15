package zte.com.cn.gallery3d.effects;

import android.graphics.Color;

import zte.com.cn.gallery3d.effects.base.Effect;

// Rule: each channel c keeps four levels, (c / 64) * 85, that is 0, 85, 170 or 255; alpha stays.
public class PosterizeEffect extends Effect {
    @Override
    protected int filterPixel(int color, int x, int y, int width, int height) {
        return Color.argb(Color.alpha(color), Color.red(color) / 64 * 85,
                Color.green(color) / 64 * 85, Color.blue(color) / 64 * 85);
    }
}
