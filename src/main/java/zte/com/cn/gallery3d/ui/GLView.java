package zte.com.cn.gallery3d.ui;

/**
 * A component drawn on a GLRoot.
 */
public class GLView {
}
