package zte.com.cn.gallery3d.ui;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * A component drawn on a GLRoot: it has bounds, renders itself on a GLCanvas and takes the
 * root's touches while it is the content pane.
 */
public class GLView {
    private final Rect mBounds = new Rect();
    private GLRoot mRoot;

    void attachToRoot(GLRoot root) {
        mRoot = root;
    }

    public void layout(int left, int top, int right, int bottom) {
        mBounds.set(left, top, right, bottom);
    }

    public int getWidth() {
        return mBounds.width();
    }

    public int getHeight() {
        return mBounds.height();
    }

    /** Asks the root for a new frame; any thread may call it. */
    public void invalidate() {
        mRoot.requestRender();
    }

    protected void render(GLCanvas canvas) {
    }

    protected boolean onTouch(MotionEvent event) {
        return false;
    }
}
