package zte.com.cn.gallery3d.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The GLCanvas that GLRootView hands its content pane: it draws on an android.graphics.Canvas,
 * which stands in for the GPU renderer. save keeps the whole state whatever the flags.
 */
public class CanvasGLCanvas implements GLCanvas {
    private final Canvas mCanvas;
    private final Paint mFillPaint = new Paint();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mRect = new Rect();

    public CanvasGLCanvas(Canvas canvas) {
        mCanvas = canvas;
    }

    @Override
    public void save(int saveFlags) {
        mCanvas.save();
    }

    @Override
    public void restore() {
        mCanvas.restore();
    }

    @Override
    public void fillRect(float x, float y, float width, float height, int color) {
        mFillPaint.setColor(color);
        mCanvas.drawRect(x, y, x + width, y + height, mFillPaint);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        mRect.set(x, y, x + width, y + height);
        mCanvas.drawBitmap(bitmap, null, mRect, mBitmapPaint);
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        mCanvas.drawText(text, x, y, paint);
    }
}
