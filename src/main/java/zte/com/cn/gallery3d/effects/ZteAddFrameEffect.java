package zte.com.cn.gallery3d.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.effects.base.TextureTable;

/**
 * Puts the source in the larger destination, offset by the scaled left and top paddings, and draws
 * the eight border pieces around it at the same scale: the corners at the corners, the edges
 * stretched along the sides between them. The scale is the one that sized the destination.
 */
public class ZteAddFrameEffect extends Effect {

    @Override
    public void apply(int srcTexture, int width, int height, int dstTexture) {
        Bitmap dst = TextureTable.get(dstTexture);
        int[] paddings = (int[]) getParameter("paddings");
        int w = dst.getWidth();
        int h = dst.getHeight();
        // For example, paddings of 8 each side around 400x300 in 466x366 give (66 + 66) / 32.
        float ratio = (float) (w - width + h - height)
                / (paddings[0] + paddings[1] + paddings[2] + paddings[3]);
        Bitmap leftTop = (Bitmap) getParameter("left_top");
        Bitmap rightTop = (Bitmap) getParameter("right_top");
        Bitmap leftBottom = (Bitmap) getParameter("left_bottom");
        Bitmap rightBottom = (Bitmap) getParameter("right_bottom");
        Bitmap top = (Bitmap) getParameter("top");
        Bitmap bottom = (Bitmap) getParameter("bottom");
        Bitmap left = (Bitmap) getParameter("left");
        Bitmap right = (Bitmap) getParameter("right");
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(TextureTable.get(srcTexture), Math.round(paddings[0] * ratio),
                Math.round(paddings[2] * ratio), paint);
        canvas.drawBitmap(top, null, new RectF(leftTop.getWidth() * ratio, 0,
                w - rightTop.getWidth() * ratio, top.getHeight() * ratio), paint);
        canvas.drawBitmap(bottom, null, new RectF(leftBottom.getWidth() * ratio,
                h - bottom.getHeight() * ratio, w - rightBottom.getWidth() * ratio, h), paint);
        canvas.drawBitmap(left, null, new RectF(0, leftTop.getHeight() * ratio,
                left.getWidth() * ratio, h - leftBottom.getHeight() * ratio), paint);
        canvas.drawBitmap(right, null, new RectF(w - right.getWidth() * ratio,
                rightTop.getHeight() * ratio, w, h - rightBottom.getHeight() * ratio), paint);
        canvas.drawBitmap(leftTop, null, new RectF(0, 0, leftTop.getWidth() * ratio,
                leftTop.getHeight() * ratio), paint);
        canvas.drawBitmap(rightTop, null, new RectF(w - rightTop.getWidth() * ratio, 0, w,
                rightTop.getHeight() * ratio), paint);
        canvas.drawBitmap(leftBottom, null, new RectF(0, h - leftBottom.getHeight() * ratio,
                leftBottom.getWidth() * ratio, h), paint);
        canvas.drawBitmap(rightBottom, null, new RectF(w - rightBottom.getWidth() * ratio,
                h - rightBottom.getHeight() * ratio, w, h), paint);
    }
}
