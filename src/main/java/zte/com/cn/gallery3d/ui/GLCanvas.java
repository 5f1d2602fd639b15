package zte.com.cn.gallery3d.ui;

/**
 * What a GLView draws with.
 */
public interface GLCanvas {
}
