package zte.com.cn.gallery3d.effects;

import android.graphics.Color;

import zte.com.cn.gallery3d.effects.base.Effect;

// Rule: red and green c become (c - 128) * 1.4 + 128, blue b becomes 64 + b / 2.
public class CrossProcessEffect extends Effect {
    @Override
    protected int filterPixel(int color, int x, int y, int width, int height) {
        return Color.argb(Color.alpha(color), contrast(Color.red(color), 1.4f),
                contrast(Color.green(color), 1.4f), clamp(64 + Color.blue(color) / 2f));
    }
}
