/*
 * Draws the photo the filter stack sets, scaled into displayBounds; each new photo resets the
 * photo bounds, which recomputes displayBounds and redraws.
 */
package zte.com.cn.gallery3d.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import zte.com.cn.gallery3d.photoeditor.actions.FullscreenToolView;

/**
 * Shows the editor's current photo fitted in the view; its photo bounds are the photo's size.
 */
public class PhotoView extends FullscreenToolView {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Photo mPhoto;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhoto(Photo photo) {
        mPhoto = photo;
        // width() and height() read the bitmap through the texture table, so the photo must not be
        // cleared yet.
        setPhotoBounds(new RectF(0, 0, photo.width(), photo.height()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPhoto != null) {
            // The null source rectangle draws the whole bitmap; while displayBounds is empty
            // nothing shows.
            canvas.drawBitmap(mPhoto.bitmap(), null, displayBounds, mPaint);
        }
    }
}
