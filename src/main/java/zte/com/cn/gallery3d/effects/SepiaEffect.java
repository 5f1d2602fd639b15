package zte.com.cn.gallery3d.effects;

import android.graphics.Color;

import zte.com.cn.gallery3d.effects.base.Effect;

// Rule: R' = .393 R + .769 G + .189 B, G' = .349 R + .686 G + .168 B, B' = .272 R + .534 G + .131 B.
public class SepiaEffect extends Effect {
    @Override
    protected int filterPixel(int color, int x, int y, int width, int height) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(Color.alpha(color), clamp(0.393f * r + 0.769f * g + 0.189f * b),
                clamp(0.349f * r + 0.686f * g + 0.168f * b), clamp(0.272f * r + 0.534f * g + 0.131f * b));
    }
}
