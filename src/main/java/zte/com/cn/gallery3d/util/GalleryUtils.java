package zte.com.cn.gallery3d.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small helpers shared by the gallery's screens.
 */
public class GalleryUtils {
    private static final String TAG = "GalleryUtils";
    private static final String EDIT_SAVE_FOLDER = "EditedOnlinePhotos";
    private static final int MENU_ITEM_COLOR = 0xFF333333;

    /**
     * The folder that edited pictures, GIFs and puzzles are saved in: directly under external
     * storage. The caller makes it when it is missing.
     */
    public static String getEditSavePath(Context context) {
        return new File(Environment.getExternalStorageDirectory(), EDIT_SAVE_FOLDER).getAbsolutePath();
    }

    /**
     * Copies the source file to the given path; returns false when it could not.
     */
    public static boolean copyTo(File source, String path) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy failed: " + source + " to " + path, e);
            return false;
        } finally {
            closeSilently(in);
            closeSilently(out);
        }
    }

    /**
     * Saves the picture as a JPEG named prefix + time in the edit save folder and adds its
     * media-store row, as GifMakerActivity.saveAndScan does for a GIF. Returns the row's URI, or
     * null when the picture could not be saved.
     */
    public static Uri saveJpeg(Context context, Bitmap bitmap, String prefix) {
        File folder = new File(getEditSavePath(context));
        folder.mkdirs();
        String name = prefix + System.currentTimeMillis();
        File file = new File(folder, name + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
            return null;
        } finally {
            closeSilently(out);
        }
        long seconds = System.currentTimeMillis() / 1000;
        ContentValues values = new ContentValues();
        values.put(Images.ImageColumns.TITLE, name);
        values.put(Images.ImageColumns.DISPLAY_NAME, file.getName());
        values.put(Images.ImageColumns.WIDTH, bitmap.getWidth());
        values.put(Images.ImageColumns.HEIGHT, bitmap.getHeight());
        values.put(Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(Images.ImageColumns.DATE_MODIFIED, seconds);
        values.put(Images.ImageColumns.DATE_ADDED, seconds);
        values.put(Images.ImageColumns.ORIENTATION, 0);
        values.put(Images.ImageColumns.DATA, file.getAbsolutePath());
        values.put(Images.ImageColumns.SIZE, file.length());
        return context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Colours the item's title so that it reads on the light action bar.
     */
    public static void changeMenuItemColor(MenuItem item) {
        SpannableString title = new SpannableString(item.getTitle());
        title.setSpan(new ForegroundColorSpan(MENU_ITEM_COLOR), 0, title.length(), 0);
        item.setTitle(title);
    }

    public static void closeSilently(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            Log.w(TAG, "close fail", e);
        }
    }
}
