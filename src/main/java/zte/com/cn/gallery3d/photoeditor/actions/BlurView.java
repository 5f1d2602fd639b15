/*
 * Draws the outline of the blur region over the shown photo and turns touches into region changes.
 * A single tap moves the center. A two-finger move scales the inner radius and, in rectangle mode,
 * also rotates the band. Each change is reported through the listener interfaces, with positions
 * and radii converted to photo pixels by multiplying view distances by getRatio. The center, radii
 * and interval are kept in view pixels for drawing, and the outer radius is always reset to the
 * inner radius plus the interval whenever either one changes. onDraw shows two circles, or four
 * parallel lines rotated about the center.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class BlurView extends FullscreenToolView {
    
    private static final int CIRCLE_MODE = 1;
    private static final int RECTANGLE_MODE = 2;
    private static final int MIN_RADIUS = 5;
    private int mCenterX;
    private int mCenterY;
    private float mInterval;
    private OnRotationChangedListener mOnRotationChangedListener;
    private OnInnerRadiusChanged mOnInnerRadiusChangedListener;
    private OnCenterPositionChanged mOnCenterPositionChanged;
    private float mRadiusIn = 0f;
    private float mRadiusOut = 0f;
    private float mRotation;
    private Paint mPaint;
    private int mMode;
    private int mRectMaxWidth;
    private Rect mInnerRect;
    private Rect mOutterRect;
    /**
     * Set after the first size change, so later layouts keep any center the user chose by tapping.
     */
    private boolean mIsCentered = false;
    /**
     * True from a second finger landing until any finger lifts; only in that state do move events
     * scale and rotate.
     */
    private boolean mIsMultiTouchEvent;
    /**
     * These hold the last sampled positions of the first two pointers, and -1 marks that there is
     * no sample yet.
     */
    private float mLastMutilTouchX1;
    private float mLastMutilTouchY1;
    private float mLastMutilTouchX2;
    private float mLastMutilTouchY2;
    private GestureDetector mGestureDetector;

    public static interface OnInnerRadiusChanged {
        public abstract void onInnerRadiusChanged(float radius);
    }
    public static interface OnRotationChangedListener {
        public abstract void onRotationChanged(float rotation);
    }

    public static interface OnCenterPositionChanged {
        public abstract void onCenterChange(int x, int y);
    }
    
    /**
     * Only single taps are acted on; every other gesture callback returns false or does nothing.
     */
    class MyGuestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (displayBounds == null) {
                return true;
            }
            // Taps outside the shown image leave the center where it was.
            if (displayBounds.contains(e.getX(), e.getY())) {
                mCenterX = (int) e.getX();
                mCenterY = (int) e.getY();
                
                float top = displayBounds.top;
                float left = displayBounds.left;
                // Offsets from the image's top-left corner are scaled by photo width over shown
                // width. A photo 2000 pixels wide shown at 500 gives a ratio of 4, so a tap 150
                // pixels right of the left edge becomes photo x 600. The same ratio is used for y.
                float x = mCenterX - left;
                float y = mCenterY - top;
                
                // Map the tapped view position to photo coordinates
                float photoX = x * getRatio();
                float photoY = y * getRatio();
                
                mOnCenterPositionChanged.onCenterChange((int)photoX, (int)photoY);
                invalidate();
            }
            return true;
        }

    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.argb(0xfe, 0x00, 0xC4, 0xC4));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setShadowLayer(2.0f, 1.0f, 1.0f, 0xFFDE2C8C);
        mPaint.setStrokeWidth(2.0f);
        mPaint.setDither(true);
        mMode = CIRCLE_MODE;
        mGestureDetector = new GestureDetector(context, new MyGuestureListener());;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clipping keeps outlines that reach past the image from being drawn over the rest of the
        // view.
        canvas.clipRect(displayBounds);
        if (mMode == CIRCLE_MODE) {
            canvas.drawCircle(mCenterX, mCenterY, mRadiusIn, mPaint);
            canvas.drawCircle(mCenterX, mCenterY, mRadiusOut, mPaint);
        } else if (mMode == RECTANGLE_MODE) {
            canvas.save();
            // Rotating the canvas about the center lets the band be drawn as horizontal lines at
            // mRadiusIn and mRadiusOut above and below the center. mRectMaxWidth, which is twice
            // the shown diagonal, keeps those lines spanning the image at any angle.
            canvas.rotate(mRotation, mCenterX, mCenterY);
            canvas.drawLine(mCenterX - mRectMaxWidth, mCenterY - mRadiusIn,
                    mCenterX + mRectMaxWidth, mCenterY -mRadiusIn, mPaint);
            canvas.drawLine(mCenterX - mRectMaxWidth, mCenterY + mRadiusIn,
                    mCenterX + mRectMaxWidth, mCenterY +mRadiusIn, mPaint);
            canvas.drawLine(mCenterX - mRectMaxWidth, mCenterY - mRadiusOut,
                    mCenterX + mRectMaxWidth, mCenterY -mRadiusOut, mPaint);
            canvas.drawLine(mCenterX - mRectMaxWidth, mCenterY + mRadiusOut,
                    mCenterX + mRectMaxWidth, mCenterY +mRadiusOut, mPaint);
            canvas.restore();
        }

    }

    public void setOnCenterPositionChanged(OnCenterPositionChanged listener) {
        mOnCenterPositionChanged = listener;
    }
    
    public void setOnInnerRadiusChanged(OnInnerRadiusChanged listener) {
        mOnInnerRadiusChangedListener = listener;
    }

    public void setOnRotationChangedListener(OnRotationChangedListener listener) {
        mOnRotationChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so secondary pointer down and up events match
        // their constants.
        int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
        // A finger lifting or a new finger landing clears the saved samples, so the next
        // two-finger move starts from a fresh baseline instead of jumping.
        if (actionCode == MotionEvent.ACTION_UP) {
            mIsMultiTouchEvent = false;
            mLastMutilTouchX1 = -1;
            mLastMutilTouchY1 = -1;
            mLastMutilTouchX2 = -1;
            mLastMutilTouchY2 = -1;
        } else if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
            mIsMultiTouchEvent = true;
            mLastMutilTouchX1 = -1;
            mLastMutilTouchY1 = -1;
            mLastMutilTouchX2 = -1;
            mLastMutilTouchY2 = -1;
        } else if (actionCode == MotionEvent.ACTION_POINTER_UP) {
            mIsMultiTouchEvent = false;
            mLastMutilTouchX1 = -1;
            mLastMutilTouchY1 = -1;
            mLastMutilTouchX2 = -1;
            mLastMutilTouchY2 = -1;
        } else if (actionCode == MotionEvent.ACTION_MOVE && mIsMultiTouchEvent) {
            if (event.getPointerCount() >= 2) {
                // The first move after a reset only stores the positions, because there is nothing
                // yet to compare them against.
                if (mLastMutilTouchX1 < 0 || mLastMutilTouchY1 < 0 ||
                        mLastMutilTouchX2 < 0 || mLastMutilTouchY2 < 0) {
                    mLastMutilTouchX1 = event.getX(0);
                    mLastMutilTouchY1 = event.getY(0);
                    mLastMutilTouchX2 = event.getX(1);
                    mLastMutilTouchY2 = event.getY(1);
                    return true;
                }
                
                float x1 = event.getX(0);
                float y1 = event.getY(0);
                float x2 = event.getX(1);
                float y2 = event.getY(1);
                // This is the angle in degrees between the old and the new line through the two
                // fingers.
                float rotation = getRotation(mLastMutilTouchX1, mLastMutilTouchY1, 
                        mLastMutilTouchX2, mLastMutilTouchY2, x1, y1, x2, y2);
                float preDis = (float) Math.sqrt(Math.pow(mLastMutilTouchX2 - mLastMutilTouchX1, 2) + 
                        Math.pow(mLastMutilTouchY2 - mLastMutilTouchY1, 2));
                float curDis = (float) Math.sqrt(Math.pow(x2-x1, 2) + Math.pow(y2-y1, 2));
                if (mMode == RECTANGLE_MODE) {
                    // Rotation builds up only in rectangle mode, and the remainder keeps it
                    // strictly between -360 and 360.
                    mRotation = (mRotation + rotation) % 360;
                    if (mOnRotationChangedListener != null) {
                        mOnRotationChangedListener.onRotationChanged(mRotation);
                    }
                }
                // Scale is the change in finger spacing: fingers moving from 100 to 150 pixels
                // apart give 1.5, which turns an inner radius of 40 into 60.
                float scale = curDis / preDis;
                // A zero radius is first seeded with MIN_RADIUS, since multiplying zero could
                // never grow it. The result is then clamped to at least 5 view pixels.
                if (mRadiusIn == 0f) {
                    mRadiusIn = MIN_RADIUS;
                }
                mRadiusIn *= scale;
                if (mRadiusIn < MIN_RADIUS) {
                    mRadiusIn = MIN_RADIUS;
                }
                mRadiusOut = mRadiusIn + mInterval;
                if (mOnInnerRadiusChangedListener != null) {
                    float ratio = getRatio();
                    // The listener receives the inner radius in photo pixels.
                    float result = mRadiusIn * ratio;
                    mOnInnerRadiusChangedListener.onInnerRadiusChanged(result);
                }
                mLastMutilTouchX1 = x1;
                mLastMutilTouchY1 = y1;
                mLastMutilTouchX2 = x2;
                mLastMutilTouchY2 = y2;
                invalidate();
                return true;
            } else {
                if (actionCode == MotionEvent.ACTION_DOWN) {
                    mLastMutilTouchX1 = -1;
                    mLastMutilTouchY1 = -1;
                    mLastMutilTouchX2 = -1;
                    mLastMutilTouchY2 = -1;
                }
                return true;
            }
        }
        // Single-finger events, plus the down and up events handled above, reach the gesture
        // detector here, so taps are still recognized.
        mGestureDetector.onTouchEvent(event);
        return true;
    }
    
    /**
     * Returns half the diagonal of the shown image, truncated: an 800 by 600 area gives 1000 / 2 =
     * 500. getMaxPhotoRadius does the same with the photo size.
     */
    public int getMaxDisplayRadius() {
        float width = displayBounds.width();
        float height = displayBounds.height();
        int radius = (int) Math.sqrt(width * width + height * height);
        radius /= 2;
        return radius;
    }
    
    public int getMaxPhotoRadius() {
        float width = getPhotoWidth();
        float height = getPhotoHeight();
        int radius = (int) Math.sqrt(width * width + height * height);
        radius /= 2;
        return radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mIsCentered) {
            mCenterX = (int) (displayBounds.left + displayBounds.width() / 2);
            mCenterY = (int) (displayBounds.top + displayBounds.height() / 2);
            mIsCentered = true;
        }
        float width = displayBounds.width();
        float height = displayBounds.height();
        // Twice the shown diagonal, used as the half-length of each line in rectangle mode.
        mRectMaxWidth = (int) Math.sqrt(width * width + height * height) *2;
        invalidate();
    }
    
    /**
     * Depends only on the photo size, in photo pixels, and does not read the drawn center.
     */
    public PointF getCenter() {
        PointF p = new PointF();
        p.x = getPhotoWidth() / 2.0f;
        p.y = getPhotoHeight() / 2.0f;
        return p;
    }

    /**
     * Treats the two point pairs as two lines and returns the angle between them from their
     * slopes, using tan(A - B) = (tanA - tanB) / (1 + tanA tanB), negated. Equal x values give 0,
     * and perpendicular slopes return 90 before the division by zero. Because atan is used, the
     * other results lie between -90 and 90 degrees.
     */
    private static float getRotation(float x1, float y1, float x2, float y2, float x3, float y3,
            float x4, float y4) {
        float degrees = 0;
        if (x2 == x1 || x4 == x3) {
            return degrees;
        }
        float tanA = (y2 - y1) / (x2 - x1);
        float tanB = (y4 - y3) / (x4 - x3);
        if (tanA * tanB + 1 == 0) {
            return 90f;
        }
        float rad = (float) Math.atan((tanA - tanB) / (1 + tanA * tanB));
        degrees = (float) Math.toDegrees(-rad);
        return degrees;
    }
    
    public void setMode(int mode) {
        // Any other value is ignored, and the current mode stays.
        if (mode == CIRCLE_MODE || mode == RECTANGLE_MODE) {
            mMode = mode;
            invalidate();
        }
    }
    
    public void setInterval(float interval) {
        mInterval = interval;
        // The outer edge is recomputed so it stays mInterval beyond the inner edge.
        mRadiusOut = mRadiusIn + mInterval;
        invalidate();
    }
    
    public float getRatio() {
        float viewWidth = displayBounds.width();
        // A zero width is replaced by 1 so the ratio never divides by zero.
        if (viewWidth == 0) {
            viewWidth = 1.f;
        }
        float realWidth = getPhotoWidth();
        return realWidth / viewWidth;
    }
}
