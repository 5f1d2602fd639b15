/*
 * Blurs 4-byte-per-pixel data in native code after checking the buffers in Java.
 */
package zte.com.cn.utils;

import zte.com.cn.gallery3d.util.Log;

public class ZteBitmapUtils {
    public static void createBlurImage(byte[] orgData, byte[] blurData,
            int pitch, int height, int mask) {
        if (orgData == null || blurData == null) {
            return;
        }
        // For example, pitch 100 and height 50 need two 20000-byte arrays; any other size is
        // logged and blurData is left untouched.
        if (orgData.length != blurData.length
                || orgData.length != pitch * height * 4) {
            Log.e("zhy", "pixel data is invalidate.");
            return;
        }
        nativeCreateBlurImage(orgData, blurData, pitch, height, mask);
    }

    static native void nativeCreateBlurImage(byte[] orgData,
            byte[] blurData, int pitch, int height, int mask);

    static {
        System.loadLibrary("ztebitmaputils");
    }
}
