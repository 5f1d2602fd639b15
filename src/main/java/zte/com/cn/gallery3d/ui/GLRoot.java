/*
 * Declares what a GL root offers its views: a content pane, layout and render requests, animation
 * registration, idle callbacks, a stencil query, and a render-thread lock with a matching unlock.
 */
package zte.com.cn.gallery3d.ui;

import zte.com.cn.gallery3d.anim.CanvasAnimation;

public interface GLRoot {

    public interface OnGLIdleListener {
        boolean onGLIdle(GLRoot root, GLCanvas canvas);
    }

    void addOnGLIdleListener(OnGLIdleListener listener);

    boolean hasStencil();

    void lockRenderThread();

    void registerLaunchedAnimation(CanvasAnimation animation);

    void requestLayoutContentPane();

    void requestRender();

    void setContentPane(GLView content);

    void unlockRenderThread();
}
