package zte.com.cn.gallery3d.common;

public class BitmapUtils {
    /**
     * The largest power of two that still keeps the smaller side at least minSideLength; 1 when
     * the picture is already smaller.
     */
    public static int computeSampleSizeLarger(int w, int h, int minSideLength) {
        int initialSize = Math.min(w, h) / minSideLength;
        if (initialSize <= 1) {
            return 1;
        }
        return Integer.highestOneBit(initialSize);
    }
}
