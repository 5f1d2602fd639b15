/*
 * Shows a black panel with either a centered loading or error message, or a GIF that GifPlayer
 * decodes from a Uri. displayWaiting and displayErrorMsg switch the state and text color, and
 * displayGif decodes the Uri and enters play state. In play state onDraw maps elapsed wall-clock
 * time into the GIF's duration and asks for another draw, so frames keep coming. pause frees the
 * player and resume decodes the same Uri again.
 */
package zte.com.cn.gallery3d.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gif.GifPlayer;

public class GifMakerView extends View {
    private static final int STATE_ERROR = 2;
    private static final int STATE_PLAY = 3;
    private static final int STATE_WAITING = 1;
    /**
     * Loop length in milliseconds. It becomes 1000 when the player reports zero or less, so the
     * modulo in onDraw never divides by zero.
     */
    private int mDuration;
    private String mErrorText;
    private int mErrorTextWidth;
    private int mHeight;
    private String mLoadingText;
    private int mLoadingTextWidth;
    private Paint mPaint;
    private Uri mPath;
    private GifPlayer mPlayer;
    /**
     * -1 marks timing as not yet started; the next play frame stores the current time here.
     */
    private long mStartTime;
    private int mState;
    private int mTextHeight;
    private int mWidth;

    public void displayWaiting() {
        this.mState = STATE_WAITING;
        this.mPaint.setColor(Color.GREEN);
        invalidate();
    }

    public void displayErrorMsg() {
        this.mState = STATE_ERROR;
        this.mPaint.setColor(Color.RED);
        invalidate();
    }

    public void displayGif(Context context, Uri uri) {
        setPath(context, uri);
        this.mState = STATE_PLAY;
    }

    /**
     * Frees any old player before decoding the new Uri. If decoding gives null, mDuration keeps
     * its earlier value unless that value is zero or less.
     */
    private void setPath(Context ctx, Uri uri) {
        this.mPath = uri;
        if (this.mPlayer != null) {
            this.mPlayer.release();
            this.mPlayer = null;
        }
        this.mPlayer = GifPlayer.Decode(ctx, this.mPath);
        this.mStartTime = -1;
        if (this.mPlayer != null) {
            this.mDuration = this.mPlayer.duration();
        }
        if (this.mDuration <= 0) {
            this.mDuration = 1000;
        }
        invalidate();
    }

    public GifMakerView(Context context) {
        super(context);
        initView(context);
    }

    public GifMakerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public GifMakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Draws this view into a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setFocusable(true);
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setTextSize(21.0f);
        this.mLoadingText = context.getResources().getString(R.string.loading_image);
        this.mLoadingTextWidth = (int) this.mPaint.measureText(this.mLoadingText);
        Paint.FontMetrics fms = this.mPaint.getFontMetrics();
        // Full line height from the font metrics, used to center both messages vertically.
        this.mTextHeight = (int) (fms.bottom - fms.top);
        this.mErrorText = context.getResources().getString(R.string.encoding_error);
        this.mErrorTextWidth = (int) this.mPaint.measureText(this.mErrorText);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears to a solid background every frame. The texts are drawn in any case, frames only
        // while a player exists.
        canvas.drawColor(Color.BLACK);
        // In play state with no player, nothing is drawn past the black fill.
        if (this.mState != STATE_PLAY || this.mPlayer != null) {
            if (this.mState == STATE_WAITING) {
                // Centers the text by width and height: a 480-wide view and 100-wide text give x =
                // 190. The y value is used as the text baseline.
                canvas.drawText(this.mLoadingText, (float) ((this.mWidth - this.mLoadingTextWidth) / 2), (float) ((this.mHeight - this.mTextHeight) / 2), this.mPaint);
            } else if (this.mState == STATE_ERROR) {
                canvas.drawText(this.mErrorText, (float) ((this.mWidth - this.mErrorTextWidth) / 2), (float) ((this.mHeight - this.mTextHeight) / 2), this.mPaint);
            } else if (this.mState == STATE_PLAY && this.mPlayer != null) {
                if (this.mStartTime <= 0) {
                    this.mStartTime = System.currentTimeMillis();
                }
                long now = System.currentTimeMillis();
                // Elapsed time wraps into the loop: a start 2500 ms ago with a 1000 ms duration
                // gives frame time 500.
                int frameTime = (int) (now - this.mStartTime);
                frameTime %= this.mDuration;
                this.mPlayer.setTime(frameTime);
                this.mPlayer.draw(canvas, this.mWidth, this.mHeight, 1, this.mPaint);
                // Schedules the next frame, which keeps playback running while the view stays in
                // play state.
                invalidate();
            }
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These sizes drive the text centering and the area the GIF is drawn into.
        this.mWidth = w;
        this.mHeight = h;
    }

    /**
     * Keeps mPath, so resume can decode the same Uri again.
     */
    public void pause() {
        if (this.mPlayer != null) {
            this.mPlayer.release();
            this.mPlayer = null;
        }
    }

    /**
     * Restarts timing from the next drawn frame and applies the same duration fallback as setPath.
     */
    public void resume(Context ctx) {
        this.mPlayer = GifPlayer.Decode(ctx, this.mPath);
        this.mStartTime = -1;
        if (this.mPlayer != null) {
            this.mDuration = this.mPlayer.duration();
        }
        if (this.mDuration <= 0) {
            this.mDuration = 1000;
        }
    }
}
