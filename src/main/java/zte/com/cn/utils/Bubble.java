package zte.com.cn.utils;

import android.graphics.Bitmap;

/**
 * A text bubble as BubbleParser reads it: the text box's insets, the text colour and the art.
 */
public class Bubble {
    public int mLeft;
    public int mRight;
    public int mTop;
    public int mBottom;
    public int mColor;
    public Bitmap mBitmap;
}
