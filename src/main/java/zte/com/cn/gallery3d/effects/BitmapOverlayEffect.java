/*
 * Composites two layers onto the destination: first the source, then the bitmap parameter, both at
 * the top-left corner.
 */
package zte.com.cn.gallery3d.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.effects.base.TextureTable;

/**
 * Draws the "bitmap" parameter (the destination's size) over the source.
 */
public class BitmapOverlayEffect extends Effect {

    @Override
    public void apply(int srcTexture, int width, int height, int dstTexture) {
        Canvas canvas = new Canvas(TextureTable.get(dstTexture));
        canvas.drawBitmap(TextureTable.get(srcTexture), 0, 0, null);
        // Drawn second, so it covers the source wherever it is opaque.
        canvas.drawBitmap((Bitmap) getParameter("bitmap"), 0, 0, null);
    }
}
