package zte.com.cn.gif;

import android.graphics.Bitmap;

/**
 * Writes an animated GIF file frame by frame.
 */
public class GifEncoder {
    public static GifEncoder open(String path, int width, int height) {
        throw new UnsupportedOperationException("J1 Make a GIF: GifEncoder");
    }

    public void writeBitmap(Bitmap frame, byte[] duration) {
        throw new UnsupportedOperationException("J1 Make a GIF: GifEncoder");
    }

    public void release() {
        throw new UnsupportedOperationException("J1 Make a GIF: GifEncoder");
    }
}
