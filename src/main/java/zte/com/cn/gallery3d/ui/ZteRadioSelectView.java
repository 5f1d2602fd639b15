/*
 * Horizontal, centered row of image check boxes that acts as a radio group and keeps the checked
 * child's mask integer in mMask. addView adds each child from a normal and an active bitmap, and
 * the first child added starts out checked. A click leaves only the clicked child checked, stores
 * its mask and reports it to the OnMaskChangeListener. changeToNext and changeToPrev move the
 * check by one position and only update mMask. onLayout resizes every child to a square on each
 * layout pass, and destory forwards to each child's destory.
 */
package zte.com.cn.gallery3d.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import zte.com.cn.gallery3d.util.Log;
import zte.com.cn.utils.ZteUiConfig;

public class ZteRadioSelectView extends LinearLayout {
    
    /**
     * Mask of the checked child; it stays -1 until the first child is added.
     */
    private int mMask = -1;
    private static final int DEFAULT_CHILD_WIDTH = 100;
    private static final int DEFAULT_CHILD_HEIGHT = 100;
    /**
     * Fallback child size in pixels, changed by setChildSize; addView uses it only when the
     * computed child height is 0.
     */
    private int mChildWidth = DEFAULT_CHILD_WIDTH;
    private int mChildHeight = DEFAULT_CHILD_HEIGHT;
    private OnMaskChangeListener mOnMaskChangeListener = null;

    public ZteRadioSelectView(Context context) {
        super(context);
        initView(context);
    }

    public ZteRadioSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ZteRadioSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Null bitmaps add nothing. The size comes from the normal bitmap's aspect ratio scaled to
     * this view's height, e.g. a 200x100 bitmap at height 50 gives 100x50, but a matched density
     * bucket replaces it with a fixed square.
     */
    public void addView(Context context, Bitmap normalBmp, Bitmap activeBmp,
            int mask) {
        if (normalBmp == null || activeBmp == null) {
            Log.e("ZteRadioSelectView", "can not find bitmap.");
            return;
        }
        
        int width = normalBmp.getWidth();
        int height = normalBmp.getHeight();
        
        // getHeight() is 0 before the first layout; with no density match that leaves childHeight
        // 0, so the fallback size below is used.
        int childHeight = getHeight();
        int childWidth = (int) (width / (float)height * childHeight);
        if (ZteUiConfig.isHdpi()) {
            childHeight = 108;
            childWidth = 108;
        } else if (ZteUiConfig.isXHdpi()) {
            childHeight = 144;
            childWidth = 144;
        } else if (ZteUiConfig.isXXHdpi()) {
            childHeight = 216;
            childWidth = 216;
        } else if (ZteUiConfig.isMdpi()) {
            childHeight = 72;
            childWidth = 72;
        }
        ZteImageCheckBox child = new ZteImageCheckBox(context, normalBmp, activeBmp,
                mask);
        child.setMask(mask);
        child.setImageBitmap(normalBmp);
        child.setOnClickListener(mOnCheckedListener);

        // The first child becomes the initial selection, so getMask returns its mask before any
        // click.
        if (getChildCount() < 1) {
            mMask = mask;
            child.checked(true);
        }
        LayoutParams params;
        if (childHeight != 0) {
            params = new LayoutParams(childWidth, childHeight);
        } else {
            params = new LayoutParams(mChildWidth, mChildHeight);
        }
        // These 10 px side margins match the ones onLayout reapplies later.
        params.leftMargin = 10;
        params.rightMargin = 10;
        
        addView(child, params);
    }

    /**
     * set each child's size. unit : pixel
     * 
     * @param width
     *            unit : pixel
     * @param height
     *            unit : pixel
     */
    public void setChildSize(int width, int height) {
        mChildWidth = width;
        mChildHeight = height;
    }

    public int getMask() {
        return mMask;
    }

    /**
     * Every checked child is cleared before the clicked one is checked, so a click on the child
     * that is already checked still re-reports its mask.
     */
    private OnClickListener mOnCheckedListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v instanceof ZteImageCheckBox) {
                ZteImageCheckBox check = (ZteImageCheckBox) v;
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (child instanceof ZteImageCheckBox) {
                        ZteImageCheckBox checkBox = (ZteImageCheckBox) child;
                        if (checkBox.isChecked()) {
                            checkBox.checked(false);
                        }
                    }
                }
                check.checked(true);
                mMask = check.getMask();
                if (mOnMaskChangeListener != null) {
                    mOnMaskChangeListener.onMaskChange(mMask);
                }
            }
        }
    };

    /**
     * Moves the check one child to the right. It returns false when the checked child is last, or
     * when no child is checked, because getChildAt(-1) yields null. If several children are
     * checked, the last of them is the starting point. Only mMask is updated; the listener is not
     * called.
     */
    public boolean changeToNext() {
        boolean result = false;

        int count = getChildCount();
        int current = -1, next = -1;

        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof ZteImageCheckBox) {
                ZteImageCheckBox check = (ZteImageCheckBox) v;
                if (check.isChecked()) {
                    // The last child has no successor, so the selection stays where it is.
                    if (i >= count - 1) {
                        return result;
                    }
                    next = i + 1;
                    current = i;
                }
            }
        }

        View currentView = getChildAt(current), nextView = getChildAt(next);
        if (nextView != null && nextView instanceof ZteImageCheckBox) {
            ((ZteImageCheckBox) currentView).checked(false);
            ((ZteImageCheckBox) nextView).checked(true);
            mMask = ((ZteImageCheckBox) nextView).getMask();

            result = true;
        }
        return result;
    }

    /**
     * Mirrors changeToNext: it returns false when the first child is checked or when no child is
     * checked, and only mMask is updated.
     */
    public boolean changeToPrev() {
        boolean result = false;

        int count = getChildCount();
        int current = -1, prev = -1;

        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof ZteImageCheckBox) {
                ZteImageCheckBox check = (ZteImageCheckBox) v;
                if (check.isChecked()) {
                    if (i <= 0) {
                        return result;
                    }
                    current = i;
                    prev = i - 1;
                }
            }
        }

        View currentView = getChildAt(current), prevView = getChildAt(prev);
        if (prevView != null && prevView instanceof ZteImageCheckBox) {
            ((ZteImageCheckBox) currentView).checked(false);
            ((ZteImageCheckBox) prevView).checked(true);
            mMask = ((ZteImageCheckBox) prevView).getMask();

            result = true;
        }
        return result;
    }

    public void setMaskChangeListener(OnMaskChangeListener listener) {
        mOnMaskChangeListener = listener;
    }

    public static interface OnMaskChangeListener {
        public void onMaskChange(int mask);
    }

    /**
     * Every layout pass gives all children one shared square LayoutParams. Its side is this view's
     * height, or the fixed density size (e.g. 144 px on xhdpi), so the sizes chosen in addView do
     * not survive the first layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int height = b - t;
        if (ZteUiConfig.isHdpi()) {
            height = 108;
        } else if (ZteUiConfig.isXHdpi()) {
            height = 144;
        } else if (ZteUiConfig.isXXHdpi()) {
            height = 216;
        } else if (ZteUiConfig.isMdpi()) {
            height = 72;
        }
        
        int count = getChildCount();
        LayoutParams params = new LayoutParams(height, height);
        params.leftMargin = 10;
        params.rightMargin = 10;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            v.setLayoutParams(params);
            v.requestLayout();
        }
    }
    
    /**
     * Only ZteImageCheckBox children are released, and they stay attached to this view.
     */
    public void destory() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);

            if (v instanceof ZteImageCheckBox) {
                ZteImageCheckBox checkBox = (ZteImageCheckBox) v;
                checkBox.destory();
            }
        }
    }
}
