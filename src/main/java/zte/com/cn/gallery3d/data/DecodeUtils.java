package zte.com.cn.gallery3d.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import zte.com.cn.gallery3d.util.Log;
import zte.com.cn.gallery3d.util.ThreadPool.JobContext;

/**
 * Decodes pictures so that the longer side fits the target size.
 */
public class DecodeUtils {
    private static final String TAG = "DecodeUtils";

    /**
     * Reads the picture's bounds from the stream and gives options whose sample size keeps the
     * longer side at least the target; null when the stream holds no picture.
     */
    public static BitmapFactory.Options requestOptionFromStream(InputStream is,
            BitmapFactory.Options options, int target) {
        if (is == null) {
            return null;
        }
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = side > target ? Integer.highestOneBit(side / target) : 1;
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Decodes the stream with the options and scales the result down to fit the target; null
     * when cancelled or when nothing decodes.
     */
    public static Bitmap requestDecode(JobContext jc, InputStream is,
            BitmapFactory.Options options, int target) {
        if (is == null || options == null || (jc != null && jc.isCancelled())) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        if (bitmap == null || (jc != null && jc.isCancelled())) {
            return null;
        }
        return resizeDownToFit(bitmap, target);
    }

    /**
     * Decodes the picture file within the target size.
     */
    public static Bitmap requestDecode(JobContext jc, String filePath, int target) {
        try {
            InputStream is = new FileInputStream(filePath);
            BitmapFactory.Options options;
            try {
                options = requestOptionFromStream(is, null, target);
            } finally {
                is.close();
            }
            is = new FileInputStream(filePath);
            try {
                return requestDecode(jc, is, options, target);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot decode " + filePath, e);
            return null;
        }
    }

    public static BitmapRegionDecoder requestCreateBitmapRegionDecoder(JobContext jc,
            InputStream is, boolean shareable) {
        if (is == null) {
            return null;
        }
        try {
            return BitmapRegionDecoder.newInstance(is, shareable);
        } catch (IOException e) {
            Log.w(TAG, "cannot create region decoder", e);
            return null;
        }
    }

    private static Bitmap resizeDownToFit(Bitmap bitmap, int target) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= target) {
            return bitmap;
        }
        float scale = (float) target / side;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap result = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
