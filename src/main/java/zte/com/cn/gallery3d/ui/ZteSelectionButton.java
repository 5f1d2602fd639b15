/*
 * Compound button made of an icon followed by a single-line label, laid out in a horizontal,
 * centered row and drawn in either a normal or a selected look. The setters store resource ids and
 * colors and apply the normal look at once. selected and unselected switch between the looks on
 * demand, and touch shows the selected look while a press is down. Resource ids are applied only
 * when positive, so the -1 defaults mean none.
 */
package zte.com.cn.gallery3d.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZteSelectionButton extends LinearLayout {

    private ImageView mImageView = null;
    private TextView mTextView = null;

    /**
     * Text colors default to -1, which as ARGB is opaque white, the same as the initial text
     * color. Switching looks before setColor is called therefore keeps the text white.
     */
    private int mSelectedColor = -1;
    private int mNormalColor = -1;
    private int mSelectedIcon = -1;
    private int mNormalIcon = -1;
    private int mLabel = -1;
    private int mSelectedBg = -1;
    private int mNormalBg = -1;

    public ZteSelectionButton(Context context) {
        super(context);
        initView(context);
    }

    public ZteSelectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        // fully transparent white
        setBackgroundColor(0x00FFFFFF);

        mImageView = new ImageView(context);
        mTextView = new TextView(context);

        mImageView.setLayoutParams(params);
        mImageView.setBackgroundColor(0x00FFFFFF);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mTextView.setTextSize(14);
        mTextView.setTextColor(0xFFFFFFFF);
        mTextView.setSingleLine(true);

        addView(mImageView, params);
        addView(mTextView, params);
    }

    /**
     * Icon and background change only when their selected resource was set; the text color is
     * always applied.
     */
    public void selected() {
        if (mImageView != null && mSelectedIcon > 0) {
            mImageView.setImageResource(mSelectedIcon);
        }
        if (mTextView != null) {
            mTextView.setTextColor(mSelectedColor);
        }
        if (mSelectedBg > 0) {
            setBackgroundResource(mSelectedBg);
        }
    }

    public void unselected() {
        if (mImageView != null && mNormalIcon > 0) {
            mImageView.setImageResource(mNormalIcon);
        }
        if (mTextView != null) {
            mTextView.setTextColor(mNormalColor);
        }
        if (mNormalBg > 0) {
            setBackgroundResource(mNormalBg);
        }
    }

    /**
     * The id is stored even when it is not positive, but the text is set only for a positive id.
     */
    public void setLabel(int label) {
        mLabel = label;

        if (mTextView != null && label > 0) {
            mTextView.setText(label);
        }
    }

    public void setIcon(int icon, int activeIcon) {
        mNormalIcon = icon;
        mSelectedIcon = activeIcon;

        if (mImageView != null && mNormalIcon > 0) {
            mImageView.setImageResource(mNormalIcon);
        }
    }

    public void setColor(int normal, int active) {
        mNormalColor = normal;
        mSelectedColor = active;

        if (mTextView != null) {
            mTextView.setTextColor(mNormalColor);
        }
    }

    public void setBackground(int normal, int active) {
        mNormalBg = normal;
        mSelectedBg = active;

        if (mNormalBg > 0) {
            setBackgroundResource(mNormalBg);
        }

    }

    /**
     * ACTION_DOWN shows the selected look, and every other action, including MOVE, UP and CANCEL,
     * restores the normal look. The highlight therefore lasts only until the next event after the
     * press. Click handling is still left to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mSelectedBg > 0) {
                setBackgroundResource(mSelectedBg);
            }
            if (mImageView != null && mSelectedIcon > 0) {
                mImageView.setImageResource(mSelectedIcon);
            }
            if (mTextView != null) {
                mTextView.setTextColor(mSelectedColor);
            }
        } else {
            if (mNormalBg > 0) {
                setBackgroundResource(mNormalBg);
            }
            if (mImageView != null && mNormalIcon > 0) {
                mImageView.setImageResource(mNormalIcon);
            }
            if (mTextView != null) {
                mTextView.setTextColor(mNormalColor);
            }
        }
        return super.onTouchEvent(event);
    }
}
