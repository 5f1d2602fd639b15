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
    static final String[] PROJECTION = {
            ImageColumns._ID, ImageColumns.DATA, ImageColumns.MIME_TYPE, ImageColumns.BUCKET_ID,
            ImageColumns.TITLE };

    public final int id;
    public final String filePath;
    public final String mimeType;
    public final int bucketId;
    public final String caption;

    /** The cursor is positioned on a row of PROJECTION. */
    public LocalImage(Path path, Cursor cursor) {
        super(path);
        id = cursor.getInt(0);
        filePath = cursor.getString(1);
        mimeType = cursor.getString(2);
        bucketId = cursor.getInt(3);
        caption = cursor.getString(4);
    }

    @Override
    public int getMediaType() {
        return MEDIA_TYPE_IMAGE;
    }

    @Override
    public Uri getContentUri() {
        return Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public Job<Bitmap> requestImage(int type) {
        return new Job<Bitmap>() {
            @Override
            public Bitmap run(JobContext jc) {
                return DecodeUtils.requestDecode(jc, filePath, THUMBNAIL_TARGET_SIZE);
            }
        };
    }
}
