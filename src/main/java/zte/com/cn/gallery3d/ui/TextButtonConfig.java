package zte.com.cn.gallery3d.ui;

/**
 * Horizontal and vertical padding constants for text buttons, visible only within the package.
 */
interface TextButtonConfig {
    public static final int HORIZONTAL_PADDINGS = 16;
    public static final int VERTICAL_PADDINGS = 5;
}
