package zte.com.cn.gallery3d.effects.base;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The GPU's stand-in: a texture id is a handle to one bitmap kept here. Ids start at 1, so 0
 * names no texture, as in GL.
 */
public class TextureTable {
    private static final HashMap<Integer, Bitmap> sTextures = new HashMap<Integer, Bitmap>();
    private static int sNextId = 1;

    public static synchronized int add(Bitmap bitmap) {
        sTextures.put(sNextId, bitmap);
        return sNextId++;
    }

    public static synchronized Bitmap get(int texture) {
        return sTextures.get(texture);
    }

    /**
     * Puts another bitmap behind the texture id and recycles the one it replaces.
     */
    public static synchronized void set(int texture, Bitmap bitmap) {
        recycle(sTextures.put(texture, bitmap));
    }

    public static synchronized void remove(int texture) {
        recycle(sTextures.remove(texture));
    }

    private static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
