package zte.com.cn.gallery3d.effects;

import zte.com.cn.gallery3d.effects.base.Effect;

// Rule: each colour channel c becomes 255 - c; alpha stays.
public class NegativeEffect extends Effect {
    @Override
    protected int filterPixel(int color, int x, int y, int width, int height) {
        return color ^ 0x00ffffff;
    }
}
