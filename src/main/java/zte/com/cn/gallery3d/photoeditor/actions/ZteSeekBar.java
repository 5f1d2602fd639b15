/*
 * Custom seek bar that paints itself from three bitmaps decoded once in the constructor. A
 * background is stretched over the whole view, and the left part of a progress bitmap is cropped
 * and stretched in proportion to progress over max. A thumb is centred on the progress edge but
 * kept inside the view. Position and range come from the AbstractSeekBar base through getProgress
 * and getMax, and destory recycles the three bitmaps.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import zte.com.cn.gallery3d.R;

public class ZteSeekBar extends AbstractSeekBar {
    private Bitmap mThumb;
    private Bitmap mBackground;
    private Bitmap mProgress;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;

    public ZteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.zte_thumb);
        mBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.zte_seekbar_bg);
        mProgress = BitmapFactory.decodeResource(context.getResources(), R.drawable.zte_seekbar_progress);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // A bitmap that failed to decode comes back null and leaves the bar blank instead of
        // throwing.
        if (mThumb == null || mBackground == null || mProgress == null) {
            return;
        }
        float max = getMax();
        // A zero max is treated as one so the ratios below never divide by zero.
        if (max == 0) {
            max = 1;
        }
        int width = getWidth();
        int height = getHeight();
        float progress = getProgress();

        canvas.drawBitmap(mBackground, new Rect(0, 0, mBackground.getWidth(), mBackground.getHeight()), new Rect(0, 0, width, height), mPaint);
        // With progress 30, max 100 and a 400px view, the first 30% of the progress bitmap's width
        // is stretched over x 0 to 120.
        canvas.drawBitmap(mProgress, new Rect(0, 0, (int) (mProgress.getWidth() * progress / max), mProgress.getHeight()), new Rect(0, 0, (int) (width * progress / max), height), mPaint);
        
        // Centres the thumb on the progress edge: at x 120 a 40px thumb starts at 100.
        int left = (int) (width * progress / max) - mThumb.getWidth() / 2;
        if (left < 0) {
            left = 0;
        }
        // These clamps keep the thumb fully inside the view; the right-hand clamp runs last, so it
        // wins when the thumb is wider than the view.
        if (left > width - mThumb.getWidth()) {
            left = width - mThumb.getWidth();
        }

        canvas.drawBitmap(mThumb, new Rect(0, 0, mThumb.getWidth(), mThumb.getHeight()), new Rect(left, 0, left + mThumb.getWidth(), height), mPaint);
    }

    public void destory() {
        if (null != mThumb && !mThumb.isRecycled()) {
            mThumb.recycle();
        }

        if (null != mBackground && !mBackground.isRecycled()) {
            mBackground.recycle();
        }

        if (null != mProgress && !mProgress.isRecycled()) {
            mProgress.recycle();
        }
    }
}
