/*
 * Darkens pixels by their corner distance. apply reads the scale parameter into a field before
 * Effect.apply calls filterPixel for each pixel.
 */
package zte.com.cn.gallery3d.effects;

import android.graphics.Color;

import zte.com.cn.gallery3d.effects.base.Effect;

// Rule: each channel c becomes c * (1 - scale * d), d the cornerDistance: scale 1 blackens the corners.
public class VignetteEffect extends Effect {
    private float mScale;

    @Override
    public void apply(int srcTexture, int width, int height, int dstTexture) {
        mScale = ((Number) getParameter("scale")).floatValue();
        super.apply(srcTexture, width, height, dstTexture);
    }

    @Override
    protected int filterPixel(int color, int x, int y, int width, int height) {
        // For example, scale 0.5 gives light of about 0.5 at a corner; a negative scale brightens
        // instead, with clamp capping each channel at 255.
        float light = 1 - mScale * cornerDistance(x, y, width, height);
        return Color.argb(Color.alpha(color), clamp(Color.red(color) * light),
                clamp(Color.green(color) * light), clamp(Color.blue(color) * light));
    }
}
