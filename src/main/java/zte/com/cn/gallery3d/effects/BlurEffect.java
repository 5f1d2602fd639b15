/*
 * Blends each pixel between the source and a blurred copy, according to its distance from a focus
 * point or line. apply blurs the source once per source bitmap and caches the result, then reads
 * the parameters into fields. It then lets Effect.apply walk the pixels through filterPixel, which
 * reads those fields, so filterPixel relies on apply having run first.
 */
package zte.com.cn.gallery3d.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.effects.base.TextureTable;
import zte.com.cn.utils.ZteBitmapUtils;

// Rule: d is the distance from the centre (mode 1) or from the line through it turned by rotation
// degrees (mode 2); d < inner keeps the pixel, d >= outer takes the blurred one, between they blend
// linearly. The blurred picture is ZteBitmapUtils' box blur of radius max(width, height) / 80 + 1.
public class BlurEffect extends Effect {
    private Bitmap mSource;
    private int[] mBlurred;
    private float mInner;
    private float mOuter;
    private int mCenterX;
    private int mCenterY;
    private double mRotation;
    private int mMode;

    @Override
    public void apply(int srcTexture, int width, int height, int dstTexture) {
        Bitmap source = TextureTable.get(srcTexture);
        // This is a reference comparison: the blur is recomputed only when a different bitmap
        // object arrives, so repeated applies with new parameters reuse mBlurred.
        if (source != mSource) {
            mBlurred = new int[width * height];
            source.getPixels(mBlurred, 0, width, 0, 0, width, height);
            byte[] org = new byte[width * height * 4];
            byte[] blur = new byte[org.length];
            // The ARGB ints are laid out as bytes through a big-endian ByteBuffer view, four per
            // pixel in A, R, G, B order, and are read back the same way.
            ByteBuffer.wrap(org).asIntBuffer().put(mBlurred);
            // For a 640x480 picture, the blur radius is 640 / 80 + 1 = 9.
            ZteBitmapUtils.createBlurImage(org, blur, width, height, Math.max(width, height) / 80 + 1);
            ByteBuffer.wrap(blur).asIntBuffer().get(mBlurred);
            mSource = source;
        }
        mInner = ((Number) getParameter("inner_range")).floatValue();
        mOuter = ((Number) getParameter("outter_range")).floatValue();
        mCenterX = ((Number) getParameter("center_x")).intValue();
        mCenterY = ((Number) getParameter("center_y")).intValue();
        mRotation = Math.toRadians(((Number) getParameter("rotation")).floatValue());
        mMode = ((Number) getParameter("mode")).intValue();
        super.apply(srcTexture, width, height, dstTexture);
    }

    @Override
    protected int filterPixel(int color, int x, int y, int width, int height) {
        int dx = x - mCenterX;
        int dy = y - mCenterY;
        // In mode 2, |dy cos - dx sin| is the perpendicular distance from the line through the
        // centre at that angle; any other mode uses the radial distance.
        float d = (float) (mMode == 2 ? Math.abs(dy * Math.cos(mRotation) - dx * Math.sin(mRotation))
                : Math.sqrt(dx * dx + dy * dy));
        // For example, inner 100, outer 200 and d 150 give t = 0.5, an even mix of the two
        // pictures.
        float t = d < mInner ? 0 : d >= mOuter ? 1 : (d - mInner) / (mOuter - mInner);
        int blur = mBlurred[y * width + x];
        return Color.argb(clamp(Color.alpha(color) * (1 - t) + Color.alpha(blur) * t),
                clamp(Color.red(color) * (1 - t) + Color.red(blur) * t),
                clamp(Color.green(color) * (1 - t) + Color.green(blur) * t),
                clamp(Color.blue(color) * (1 - t) + Color.blue(blur) * t));
    }
}
