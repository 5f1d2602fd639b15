package zte.com.cn.gallery3d.common;

public class Utils {
    /**
     * Throws an AssertionError when the condition does not hold.
     */
    public static void assertTrue(boolean cond) {
        if (!cond) {
            throw new AssertionError();
        }
    }
}
