/*
 * Stretches contrast on each channel and darkens towards the corners, where the light factor falls
 * to about 0.5.
 */
package zte.com.cn.gallery3d.effects;

import android.graphics.Color;

import zte.com.cn.gallery3d.effects.base.Effect;

// Rule: each channel c becomes ((c - 128) * 1.5 + 128) * (1 - d / 2), d the cornerDistance.
public class LomoishEffect extends Effect {
    @Override
    protected int filterPixel(int color, int x, int y, int width, int height) {
        float light = 1 - cornerDistance(x, y, width, height) / 2;
        // contrast has already clamped each channel, and light is at most 1, so the outer clamp
        // only rounds.
        return Color.argb(Color.alpha(color), clamp(contrast(Color.red(color), 1.5f) * light),
                clamp(contrast(Color.green(color), 1.5f) * light),
                clamp(contrast(Color.blue(color), 1.5f) * light));
    }
}
