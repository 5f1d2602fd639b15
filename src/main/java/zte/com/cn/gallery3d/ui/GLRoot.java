package zte.com.cn.gallery3d.ui;

import zte.com.cn.gallery3d.anim.CanvasAnimation;

public interface GLRoot {

    public interface OnGLIdleListener {
        boolean onGLIdle(GLRoot gLRoot, GLCanvas gLCanvas);
    }

    void addOnGLIdleListener(OnGLIdleListener onGLIdleListener);

    boolean hasStencil();

    /**
     * Paired with unlockRenderThread; each lock call needs a matching unlock.
     */
    void lockRenderThread();

    void registerLaunchedAnimation(CanvasAnimation canvasAnimation);

    void requestLayoutContentPane();

    void requestRender();

    void setContentPane(GLView gLView);

    void unlockRenderThread();
}
