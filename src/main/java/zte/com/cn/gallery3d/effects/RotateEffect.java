/*
 * Fills the destination by inverse mapping. For each destination pixel, it mirrors the centred
 * coordinates as asked, turns them back into source coordinates about the source centre, and
 * copies the nearest source pixel. The destination may differ in size from the source; the two
 * centres are aligned.
 */
package zte.com.cn.gallery3d.effects;

import android.graphics.Bitmap;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.effects.base.TextureTable;

// Rule: the destination pixel takes the source pixel that a clockwise turn by angle degrees about
// the centres, then the mirrors of the turned picture, bring onto it; transparent where none does.
public class RotateEffect extends Effect {
    @Override
    public void apply(int srcTexture, int width, int height, int dstTexture) {
        int[] src = new int[width * height];
        TextureTable.get(srcTexture).getPixels(src, 0, width, 0, 0, width, height);
        Bitmap dst = TextureTable.get(dstTexture);
        int dstWidth = dst.getWidth();
        int dstHeight = dst.getHeight();
        double radians = Math.toRadians(((Number) getParameter("angle")).floatValue());
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        boolean horizontal = (Boolean) getParameter("horizontal_mirror");
        boolean vertical = (Boolean) getParameter("vertical_mirror");
        // A new int array starts at zero, so destination pixels with no source pixel stay
        // transparent black.
        int[] pixels = new int[dstWidth * dstHeight];
        for (int y = 0; y < dstHeight; y++) {
            for (int x = 0; x < dstWidth; x++) {
                // The +0.5 samples pixel centres, so a 0-degree turn between equal sizes maps x to
                // floor(x + 0.5) = x and copies pixels one to one.
                double u = (x + 0.5 - dstWidth / 2.0) * (horizontal ? -1 : 1);
                double v = (y + 0.5 - dstHeight / 2.0) * (vertical ? -1 : 1);
                int sx = (int) Math.floor(u * cos + v * sin + width / 2.0);
                int sy = (int) Math.floor(v * cos - u * sin + height / 2.0);
                if (sx >= 0 && sx < width && sy >= 0 && sy < height) {
                    pixels[y * dstWidth + x] = src[sy * width + sx];
                }
            }
        }
        dst.setPixels(pixels, 0, dstWidth, 0, 0, dstWidth, dstHeight);
    }
}
