/*
 * Base for items drawn on a GLCanvas: subclasses give a long identity and render a numbered pass,
 * returning an int, while setBox stores the box size they draw into.
 */
package zte.com.cn.gallery3d.ui;

public abstract class DisplayItem {
    public static final int RENDER_MORE_FRAME = 2;
    public static final int RENDER_MORE_PASS = 1;
    protected int mBoxHeight;
    protected int mBoxWidth;

    public abstract long getIdentity();

    public abstract int render(GLCanvas canvas, int pass);

    public int getRotation() {
        return 0;
    }

    public void setBox(int boxWidth, int boxHeight) {
        this.mBoxWidth = boxWidth;
        this.mBoxHeight = boxHeight;
    }
}
