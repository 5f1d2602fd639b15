package zte.com.cn.gallery3d.ui;

/**
 * Callback that receives the GLView reported as selected.
 */
public interface OnSelectedListener {
    void onSelected(GLView view);
}
