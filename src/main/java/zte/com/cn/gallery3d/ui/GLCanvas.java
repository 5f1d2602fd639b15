package zte.com.cn.gallery3d.ui;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * What a GLView draws with.
 */
public interface GLCanvas {
    /** Keeps the drawing state until the matching restore. */
    void save(int saveFlags);

    void restore();

    void fillRect(float x, float y, float width, float height, int color);

    /** Draws the whole bitmap scaled into the rectangle. */
    void drawBitmap(Bitmap bitmap, int x, int y, int width, int height);

    void drawText(String text, float x, float y, Paint paint);
}
