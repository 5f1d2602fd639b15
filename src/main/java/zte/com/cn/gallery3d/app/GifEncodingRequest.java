/*
 * Background job that encodes a list of image URIs into one animated GIF in the gif cache
 * directory and returns its path. run first asks getOutputSize for a shared frame size from all
 * sources. It then opens a GifEncoder at that size. Each URI is decoded and scaled by
 * getMaxSizeBitmap and written with the same frame delay. Every exit path releases the encoder.
 * The result is null on any failure or on cancellation.
 */
package zte.com.cn.gallery3d.app;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zte.com.cn.gallery3d.common.BitmapUtils;
import zte.com.cn.gallery3d.settings.Features;
import zte.com.cn.gallery3d.util.CacheManager;
import zte.com.cn.gallery3d.util.Log;
import zte.com.cn.gallery3d.util.ThreadPool;
import zte.com.cn.gif.GifEncoder;

public class GifEncodingRequest implements ThreadPool.Job<String> {
    /**
     * Two-byte frame delay written with every frame; null until setDuration runs, and run fills in
     * a default.
     */
    private byte[] mDuration = null;
    private ArrayList<Uri> mEncodingList;
    private Context mContext;
    /**
     * Largest frame edge per source image; getOutputSize shrinks larger sources to fit this box.
     */
    private final static int OUTPUT_MAX_WIDTH = 640;
    private final static int OUTPUT_MAX_HEIGHT = 480;
    
    /**
     * Set as a side effect of every getOutputSize call, so they hold the most recently computed
     * output size for any caller.
     */
    public static int outputWidth = 0;
    public static int outputHeight = 0;
    
    public GifEncodingRequest(Context context, ArrayList<Uri> encodingList) {
        mContext = context;
        mEncodingList = encodingList;
    }
    
    // Frame delay in hundredths of a second, stored little-endian
    public void setDuration(int duration) {
        // The input is in milliseconds: 500 becomes 50, stored as bytes {50, 0}. Anything under 10
        // ms rounds to 0 and is raised to 1.
        duration = duration/10;
        if (duration == 0) {
            duration++;
        }
        if (mDuration == null) {
            mDuration = new byte[2];
         }
        mDuration[1] = (byte) ((duration >> 8) & 0xFF);
        mDuration[0] = (byte) (duration & 0xFF);
    }
    
    @Override
    public String run(ThreadPool.JobContext jc) {
        String retVal = null;
        BitmapFactory.Options opts = getOutputSize(mContext, mEncodingList);
        if (opts == null) {
            Log.e("zhy", "please check uris to encoding.");
            return retVal;
        } else {
            int width = opts.outWidth;
            int height = opts.outHeight;
            Log.e("zhy", "output width:" + width + ", output height:" + height);
            StringBuilder sb = new StringBuilder();
            sb.append(CacheManager.getGifCachePath(mContext))
                    .append("/zte_gif_")
                    .append(System.currentTimeMillis())
                    .append(".gif");
            String cachePath = sb.toString();
            GifEncoder encoder = GifEncoder.open(cachePath, width, height);
            if (encoder == null) {
                Log.e("zhy", "Failed to open encoder.");
                return retVal;
            } else {
                if (mDuration == null) {
                    // Default delay of 500 ms per frame when no duration was set.
                    setDuration(500);
                }
                if (jc.isCancelled()) {
                    encoder.release();
                    return retVal;
                }
                // Cancellation is checked before each frame so a long list can stop promptly,
                // releasing the encoder first.
                for (Uri uri : mEncodingList) {
                    if (jc.isCancelled()) {
                        encoder.release();
                        return retVal;
                    }
                    try {
                        Bitmap frame = getMaxSizeBitmap(mContext, uri, width, height);
                        // The decoded frame itself goes to the encoder.
                        if (frame != null && encoder != null) {
                            encoder.writeBitmap(frame, mDuration);
                        }
                        // If decoding returned null, this throws, and the catch releases the encoder
                        // and ends the whole job with null.
                        if (frame.isRecycled() == false) {
                            frame.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        encoder.release();
                        return retVal;
                    }
                }
                if (encoder != null) {
                    encoder.release();
                }
                // A job cancelled during the last frame still wrote the file, but it reports null.
                if (!jc.isCancelled()) {
                    retVal = cachePath;
                }
            }
        }
        return retVal;
    }
    
    /**
     * Decodes the image twice: first only its bounds, to pick a sample size from the smaller of
     * the two limits. Then the full bitmap is decoded at that sample size. The result is scaled so
     * it fits maxWidth x maxHeight with its aspect ratio kept. Returns null when the context or
     * URI is null, a limit is not positive, or the stream cannot be opened.
     */
    public static Bitmap getMaxSizeBitmap(Context context, Uri uri,
            int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        int maxSize = Math.min(maxWidth, maxHeight);
        if (context != null) {
            if (uri != null && maxSize > 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                try {
                    InputStream is = context.getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(is, null, opts);
                    is.close();
                    opts.inSampleSize = BitmapUtils.computeSampleSizeLarger(opts.outWidth, opts.outHeight, maxSize);
                    opts.inJustDecodeBounds = false;
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    is = context.getContentResolver().openInputStream(uri);
                    Log.e("zhy", "Sample size is:" + opts.inSampleSize);
                    bitmap =  BitmapFactory.decodeStream(is, null, opts);
                    is.close();
                    if (bitmap != null) {
                        bitmap.setDensity(1);
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        Log.e("zhy", "before scale: width:" + w + "height:" + h);
                        int width = w;
                        int height = h;
                        // Fit inside maxWidth x maxHeight keeping the aspect ratio
                        if (w * maxHeight > h * maxWidth) {
                            width = maxWidth;
                            height = h * width / w;
                        } else {
                            height = maxHeight;
                            width = w * height / h;
                        }
                        Log.e("zhy", "w:" + width + "h:" + height);
                        // An unchanged pixel count means no scaling is needed, so the decoded
                        // bitmap is returned as is.
                        if (width * height == w * h) {
                            return bitmap;
                        }
                        // The scaled copy replaces the decode, which is recycled so only one
                        // bitmap stays alive.
                        Bitmap temp = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        temp.setDensity(1);
                        Log.e("zhy", "after scale width:" + temp.getWidth() + "height:" + temp.getHeight());
                        if (bitmap.isRecycled() == false) {
                            bitmap.recycle();
                        }

                        return temp;
                    }
                } catch(FileNotFoundException e) {
                    e.printStackTrace();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    Log.e("zhy", "width:" + bitmap.getWidth() + "height:" + bitmap.getHeight());
                }
            }
        }
        return bitmap;
    }
    
    /**
     * Fits each source inside 640x480 when it is larger, keeping its aspect ratio. It then takes
     * the largest width and largest height found across all sources. Example: 800x400 becomes
     * 640x320, and 480x640 becomes 360x480, so the output is 640x480. A URI that throws is
     * skipped. An empty list yields 0x0. Null is returned only when the list or context is null.
     */
    public static BitmapFactory.Options getOutputSize(Context context, ArrayList<Uri> uris) {
        BitmapFactory.Options ops = null;
        if (uris != null && context != null) {
            ops = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            ops.inJustDecodeBounds = true;
            int width = 0;
            int height = 0;
            int w = 0;
            int h = 0;
            ContentResolver cr = context.getContentResolver();
            for (Uri uri : uris) {
                try {
                    InputStream is = cr.openInputStream(uri);
                    BitmapFactory.decodeStream(is, null, ops);
                    int srcWidth = ops.outWidth;
                    int srcHeight = ops.outHeight;
                    w = srcWidth;
                    h = srcHeight;
                    if (srcWidth > OUTPUT_MAX_WIDTH || srcHeight > OUTPUT_MAX_HEIGHT) {
                        if (srcWidth * OUTPUT_MAX_HEIGHT > srcHeight * OUTPUT_MAX_WIDTH) {
                            w = OUTPUT_MAX_WIDTH;
                            h = w * srcHeight / srcWidth;
                        } else {
                            h = OUTPUT_MAX_HEIGHT;
                            w = h * srcWidth / srcHeight;
                        }
                    }
                    width = Math.max(w, width);
                    height = Math.max(h, height);
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The returned options carry the combined size, not any single image's bounds.
            ops.outWidth = width;
            ops.outHeight = height;
            outputWidth = width;
            outputHeight = height;
        }
        return ops;
    }
    
}
