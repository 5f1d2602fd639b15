package zte.com.cn.gallery3d.effects.base;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;

/**
 * An effect computes the pixels of a destination texture from a source texture on the CPU. The
 * one-pixel effects give their rule in filterPixel; effects that need the whole picture override
 * apply instead.
 */
public abstract class Effect {
    private final HashMap<String, Object> mParameters = new HashMap<String, Object>();

    public void setParameter(String key, Object value) {
        mParameters.put(key, value);
    }

    protected Object getParameter(String key) {
        return mParameters.get(key);
    }

    /**
     * Maps each source pixel through filterPixel into the destination, which has the source's
     * size.
     */
    public void apply(int srcTexture, int width, int height, int dstTexture) {
        int[] pixels = new int[width * height];
        TextureTable.get(srcTexture).getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = filterPixel(pixels[i], i % width, i / width, width, height);
        }
        Bitmap dst = TextureTable.get(dstTexture);
        dst.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * The effect's rule for the pixel of the given colour at (x, y).
     */
    protected int filterPixel(int color, int x, int y, int width, int height) {
        throw new UnsupportedOperationException(getClass().getName() + " maps whole pictures");
    }

    /**
     * Rounds the channel value into 0..255.
     */
    protected static int clamp(float value) {
        return value <= 0 ? 0 : value >= 255 ? 255 : (int) (value + 0.5f);
    }

    /**
     * Scales the channel's distance from mid-grey by the contrast: 1 keeps it, 1.5 stretches it.
     */
    protected static int contrast(int channel, float contrast) {
        return clamp((channel - 128) * contrast + 128);
    }

    /**
     * The squared distance of the pixel centre from the picture centre: 0 there, 1 at the corners.
     */
    protected static float cornerDistance(int x, int y, int width, int height) {
        float dx = (2f * x + 1 - width) / width;
        float dy = (2f * y + 1 - height) / height;
        return (dx * dx + dy * dy) / 2;
    }

    /**
     * The luma of the colour: 0.299 red + 0.587 green + 0.114 blue.
     */
    protected static int luma(int color) {
        return clamp(0.299f * Color.red(color) + 0.587f * Color.green(color)
                + 0.114f * Color.blue(color));
    }
}
