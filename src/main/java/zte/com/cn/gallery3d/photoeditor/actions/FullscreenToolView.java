package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view laid over the photo. The photo bounds are the photo's own size in pixels; displayBounds
 * is where the photo shows, fitted and centred in the view (empty while either size is unknown).
 */
public class FullscreenToolView extends View {

    protected RectF displayBounds = new RectF();
    private final RectF mPhotoBounds = new RectF();

    public FullscreenToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhotoBounds(RectF photoBounds) {
        mPhotoBounds.set(photoBounds);
        updateDisplayBounds(getWidth(), getHeight());
    }

    protected float getPhotoWidth() {
        return mPhotoBounds.width();
    }

    protected float getPhotoHeight() {
        return mPhotoBounds.height();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDisplayBounds(w, h);
    }

    /**
     * For example, a 400x300 photo in a 200x200 view shows at (0, 25, 200, 175).
     */
    private void updateDisplayBounds(int viewWidth, int viewHeight) {
        if (mPhotoBounds.isEmpty() || viewWidth == 0 || viewHeight == 0) {
            displayBounds.setEmpty();
        } else {
            float scale = Math.min(viewWidth / getPhotoWidth(), viewHeight / getPhotoHeight());
            float width = getPhotoWidth() * scale;
            float height = getPhotoHeight() * scale;
            displayBounds.set((viewWidth - width) / 2, (viewHeight - height) / 2,
                    (viewWidth + width) / 2, (viewHeight + height) / 2);
        }
        invalidate();
    }
}
