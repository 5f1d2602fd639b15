package zte.com.cn.gallery3d.photoeditor;

import android.graphics.Bitmap;

import zte.com.cn.gallery3d.effects.base.TextureTable;

/**
 * A photo held as a texture of the software texture table.
 */
public class Photo {
    private final int mTexture;

    public static Photo create(Bitmap bitmap) {
        return new Photo(TextureTable.add(bitmap));
    }

    /**
     * A blank (transparent) photo of the given size.
     */
    public static Photo create(int width, int height) {
        return create(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    private Photo(int texture) {
        mTexture = texture;
    }

    public int texture() {
        return mTexture;
    }

    public Bitmap bitmap() {
        return TextureTable.get(mTexture);
    }

    public int width() {
        return bitmap().getWidth();
    }

    public int height() {
        return bitmap().getHeight();
    }

    /**
     * Makes the photo a blank one of the given size.
     */
    public void changeDimension(int width, int height) {
        TextureTable.set(mTexture, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    /**
     * Makes the photo a blank one that holds a width x height picture turned by the degrees: for
     * example 45 degrees turns 100x100 into 141x141.
     */
    public void changeDimension(float degrees, int width, int height) {
        double radians = Math.toRadians(degrees);
        double cos = Math.abs(Math.cos(radians));
        double sin = Math.abs(Math.sin(radians));
        changeDimension((int) Math.round(width * cos + height * sin),
                (int) Math.round(width * sin + height * cos));
    }

    /**
     * Frees the texture; the photo is not used after this.
     */
    public void clear() {
        TextureTable.remove(mTexture);
    }
}
