/*
 * Wraps one row of the media store's images table. The constructor copies id, file path and MIME
 * type from a cursor in PROJECTION's column order, and the content URI is rebuilt from the id.
 * requestImage returns a job that decodes the file through DecodeUtils only when it is run.
 */
package zte.com.cn.gallery3d.data;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;

import zte.com.cn.gallery3d.util.ThreadPool.Job;
import zte.com.cn.gallery3d.util.ThreadPool.JobContext;

/**
 * A picture of the media store's images table.
 */
public class LocalImage extends MediaItem {
    static final Path ITEM_PATH = Path.fromString("/local/image/item");
    /**
     * Column order matters: the constructor reads index 0 as the id, 1 as the path and 2 as the
     * MIME type.
     */
    static final String[] PROJECTION = {
            ImageColumns._ID, ImageColumns.DATA, ImageColumns.MIME_TYPE };

    private final int mId;
    private final String mFilePath;
    private final String mMimeType;

    /** The cursor is positioned on a row of PROJECTION. */
    public LocalImage(Path path, Cursor cursor) {
        super(path);
        mId = cursor.getInt(0);
        mFilePath = cursor.getString(1);
        mMimeType = cursor.getString(2);
    }

    @Override
    public int getMediaType() {
        return MEDIA_TYPE_IMAGE;
    }

    @Override
    public Uri getContentUri() {
        return Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(mId)).build();
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public Job<Bitmap> requestImage(int type) {
        return new Job<Bitmap>() {
            @Override
            public Bitmap run(JobContext jc) {
                // The type argument is not consulted; every request decodes with the longer side
                // bounded near THUMBNAIL_TARGET_SIZE (640).
                return DecodeUtils.requestDecode(jc, mFilePath, THUMBNAIL_TARGET_SIZE);
            }
        };
    }
}
