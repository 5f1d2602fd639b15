/*
 * Two-segment toggle drawn from four caller-supplied bitmaps, where the left and right halves each
 * show a normal or selected image depending on the current mode. Touching the left half sets mode
 * 1 and the right half mode 2, after which the listener is told and the view is redrawn. When both
 * unselected bitmaps are set, the view sizes itself exactly to them, ignoring the parent's
 * constraints.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ZteTwoStateRadioButton extends View {
    private Bitmap mLeftBitmap;
    private Bitmap mRightBitmap;
    private Bitmap mLeftSelectedBitmap;
    private Bitmap mRightSelectedBitmap;
    private Paint mPaint;
    /**
     * 1 means the left segment is selected and 2 the right; initView starts it at 1.
     */
    private int mMode;
    private OnModeChangeListener mOnModeChangeListener;

    public ZteTwoStateRadioButton(Context context) {
        super(context);
        initView(context);
    }

    public ZteTwoStateRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ZteTwoStateRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMode = 1;
    }

    /**
     * Decodes the four drawable resources and hands them to the bitmap overload, which stores them
     * and requests a new layout.
     */
    public void setImageSrc(int lResId, int lSelectedResId, int rResId, int rSelectedResId) {
        Context context = getContext();
        Bitmap l = BitmapFactory.decodeResource(context.getResources(), lResId);
        Bitmap ls = BitmapFactory.decodeResource(context.getResources(), lSelectedResId);
        Bitmap r = BitmapFactory.decodeResource(context.getResources(), rResId);
        Bitmap rs = BitmapFactory.decodeResource(context.getResources(), rSelectedResId);
        setImageSrc(l, ls, r, rs);
        requestLayout();
    }

    public void setImageSrc(Bitmap lBitmap, Bitmap lSelectedBitmap, Bitmap rBitmap, Bitmap rSelectedBitmap) {
        mLeftBitmap = lBitmap;
        mLeftSelectedBitmap = lSelectedBitmap;
        mRightBitmap = rBitmap;
        mRightSelectedBitmap = rSelectedBitmap;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap leftBitmap;
        Bitmap rightBitmap;
        // Only one segment shows its selected image at a time; mode 1 pairs left-selected with
        // right-normal.
        if (mMode == 1) {
            leftBitmap = mLeftSelectedBitmap;
            rightBitmap = mRightBitmap;
        } else {
            leftBitmap = mLeftBitmap;
            rightBitmap = mRightSelectedBitmap;
        }
        int width = getWidth();
        int height = getHeight();
        if (leftBitmap != null) {
            // Each image is stretched to half the view; for a 101px width the left half covers 0
            // to 50 and the right 50 to 101.
            canvas.drawBitmap(leftBitmap, new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight()), new Rect(0, 0, width / 2, height), mPaint);
        }
        if (rightBitmap != null) {
            canvas.drawBitmap(rightBitmap, new Rect(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight()), new Rect(width / 2, 0, width, height), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touch coordinates are relative to this view
        float x = event.getX();
        float y = event.getY();
        int width = getWidth();
        int height = getHeight();
        int left = 0;
        int top = 0;
        // Touches outside the view are not consumed; returning false on the down event means this
        // view gets no further events of that gesture.
        if (x < left || x > left + width) {
            return false;
        }
        if (y < top || y > top + height) {
            return false;
        }
        // Strict comparisons send x exactly 0 or exactly width/2 to the right segment, so x 100 in
        // a 200px view gives mode 2. Every event inside, moves and ups included, sets the mode and
        // notifies the listener even when the mode is unchanged.
        if (x > left && x < left + width / 2) {
            mMode = 1;
        } else {
            mMode = 2;
        }
        if (mOnModeChangeListener != null) {
            mOnModeChangeListener.onModeChanged(mMode);
        }
        invalidate();
        return true;
    }

    public void setOnModeChangeListener(OnModeChangeListener l) {
        mOnModeChangeListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the sum of the unselected bitmaps' widths and height the taller of them: 60 and
        // 80 wide, 40 and 50 high gives 140 by 50. Selected bitmaps are not measured.
        if (mLeftBitmap != null && mRightBitmap != null) {
            int width = mLeftBitmap.getWidth() + mRightBitmap.getWidth();
            int height = Math.max(mLeftBitmap.getHeight(), mRightBitmap.getHeight());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Receives the new mode, 1 or 2, after each accepted touch.
     */
    public interface OnModeChangeListener {
        void onModeChanged(int mode);
    }
}
