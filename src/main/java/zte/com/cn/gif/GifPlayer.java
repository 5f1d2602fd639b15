package zte.com.cn.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import zte.com.cn.gallery3d.util.Log;

/**
 * Plays an animated GIF through the platform's Movie.
 */
public class GifPlayer {
    private static final String TAG = "GifPlayer";
    private Movie mMovie;

    private GifPlayer(Movie movie) {
        mMovie = movie;
    }

    /**
     * Returns null when the URI cannot be read or does not decode.
     */
    public static GifPlayer Decode(Context context, Uri uri) {
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            Movie movie = Movie.decodeStream(is);
            is.close();
            return movie == null ? null : new GifPlayer(movie);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + uri, e);
            return null;
        }
    }

    /**
     * True when the stream decodes to a movie that runs for some time, that is an animated GIF.
     */
    public static boolean isPlayable(InputStream is) {
        Movie movie = Movie.decodeStream(is);
        return movie != null && movie.duration() > 0;
    }

    public int duration() {
        return mMovie.duration();
    }

    public void setTime(int time) {
        mMovie.setTime(time);
    }

    /**
     * Draws the frame of the set time scaled to fit width x height and centred in it.
     */
    public void draw(Canvas canvas, int width, int height, int mode, Paint paint) {
        float scale = Math.min((float) width / mMovie.width(), (float) height / mMovie.height());
        canvas.save();
        canvas.translate((width - mMovie.width() * scale) / 2, (height - mMovie.height() * scale) / 2);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0, paint);
        canvas.restore();
    }

    public void release() {
        mMovie = null;
    }
}
