/*
 * Contract for animations that draw onto a GLCanvas with canvas save flags.
 */
package zte.com.cn.gallery3d.anim;

import zte.com.cn.gallery3d.ui.GLCanvas;

public abstract class CanvasAnimation extends Animation {
    public abstract int getCanvasSaveFlags();
    public abstract void apply(GLCanvas canvas);
}
