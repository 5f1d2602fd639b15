/*
 * Keeps one content pane laid out to the view's full size and renders it in onDraw through a
 * CanvasGLCanvas made afresh around each frame's Canvas. requestRender only posts an invalidate,
 * so drawing happens later in onDraw. A launched animation wraps the pane's render in save, apply
 * and restore, and asks for another frame until calculate returns false. Idle listeners run after
 * each frame, under the same lock that guards drawing, touches and the listener list.
 */
package zte.com.cn.gallery3d.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import zte.com.cn.gallery3d.anim.CanvasAnimation;

/**
 * The GLRoot of a layout: a plain View that draws its content pane through a GLCanvas on the
 * view's Canvas and hands it the touches. Drawing, touches and lockRenderThread share one lock.
 */
public class GLRootView extends View implements GLRoot {
    private final ReentrantLock mRenderLock = new ReentrantLock();
    private final ArrayList<OnGLIdleListener> mIdleListeners = new ArrayList<OnGLIdleListener>();
    private GLView mContentView;
    private CanvasAnimation mAnimation;

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLView getContentPane() {
        return mContentView;
    }

    @Override
    public void setContentPane(GLView content) {
        mContentView = content;
        // The pane is attached before it is laid out, so it has its root when layout and the
        // render request arrive.
        content.attachToRoot(this);
        requestLayoutContentPane();
    }

    @Override
    public void requestLayoutContentPane() {
        if (mContentView != null) {
            mContentView.layout(0, 0, getWidth(), getHeight());
        }
        requestRender();
    }

    @Override
    public void requestRender() {
        // postInvalidate may be called from any thread; onDraw then runs on the UI thread.
        postInvalidate();
    }

    @Override
    public void lockRenderThread() {
        mRenderLock.lock();
    }

    @Override
    public void unlockRenderThread() {
        mRenderLock.unlock();
    }

    @Override
    public boolean hasStencil() {
        return false;
    }

    @Override
    public void addOnGLIdleListener(OnGLIdleListener listener) {
        // onDraw walks and removes from this list under the same lock; the render request makes
        // the listener run after the next frame.
        lockRenderThread();
        try {
            mIdleListeners.add(listener);
        } finally {
            unlockRenderThread();
        }
        requestRender();
    }

    @Override
    public void registerLaunchedAnimation(CanvasAnimation animation) {
        mAnimation = animation;
        // Started before the frame is requested, so the first calculate measures from the start.
        animation.start();
        requestRender();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        lockRenderThread();
        try {
            requestLayoutContentPane();
        } finally {
            unlockRenderThread();
        }
    }

    /**
     * Draws the content pane (under the launched animation while it runs), then calls the idle
     * listeners; those that answer false are dropped.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        lockRenderThread();
        try {
            GLCanvas glCanvas = new CanvasGLCanvas(canvas);
            // A local copy, because mAnimation is cleared below while this frame still needs the
            // same animation to apply and restore.
            CanvasAnimation animation = mAnimation;
            if (animation != null) {
                glCanvas.save(animation.getCanvasSaveFlags());
                // true means more frames are needed; on false the field is cleared, but the
                // animation is still applied once more so its final state is drawn.
                if (animation.calculate(SystemClock.uptimeMillis())) {
                    requestRender();
                } else {
                    mAnimation = null;
                }
                animation.apply(glCanvas);
            }
            if (mContentView != null) {
                mContentView.render(glCanvas);
            }
            if (animation != null) {
                glCanvas.restore();
            }
            // Walking backwards lets remove(i) drop a listener without skipping the next one.
            for (int i = mIdleListeners.size() - 1; i >= 0; i--) {
                if (!mIdleListeners.get(i).onGLIdle(this, glCanvas)) {
                    mIdleListeners.remove(i);
                }
            }
        } finally {
            unlockRenderThread();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lockRenderThread();
        try {
            // Without a content pane the event is reported as unhandled.
            return mContentView != null && mContentView.onTouch(event);
        } finally {
            unlockRenderThread();
        }
    }
}
