package zte.com.cn.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import java.io.InputStream;

/**
 * Plays an animated GIF.
 */
public class GifPlayer {
    public static GifPlayer Decode(Context context, Uri uri) {
        throw new UnsupportedOperationException("J1 Make a GIF: GifPlayer");
    }

    public static boolean isPlayable(InputStream is) {
        throw new UnsupportedOperationException("J1 Make a GIF: GifPlayer");
    }

    public int duration() {
        throw new UnsupportedOperationException("J1 Make a GIF: GifPlayer");
    }

    public void setTime(int time) {
        throw new UnsupportedOperationException("J1 Make a GIF: GifPlayer");
    }

    public void draw(Canvas canvas, int width, int height, int mode, Paint paint) {
        throw new UnsupportedOperationException("J1 Make a GIF: GifPlayer");
    }

    public void release() {
        throw new UnsupportedOperationException("J1 Make a GIF: GifPlayer");
    }
}
