/*
 * Mirrors LocalImage for the media store's video table. Id, file path and MIME type are copied
 * from a cursor row in PROJECTION order, and the content URI is the video table's URI plus the id.
 * requestImage hands back a job that asks the platform's ThumbnailUtils for a frame of the file.
 */
package zte.com.cn.gallery3d.data;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.VideoColumns;

import zte.com.cn.gallery3d.util.ThreadPool.Job;
import zte.com.cn.gallery3d.util.ThreadPool.JobContext;

/**
 * A video of the media store's video table.
 */
public class LocalVideo extends MediaItem {
    static final Path ITEM_PATH = Path.fromString("/local/video/item");
    /**
     * Same column order as LocalImage.PROJECTION; the constructor depends on indexes 0, 1 and 2.
     */
    static final String[] PROJECTION = {
            VideoColumns._ID, VideoColumns.DATA, VideoColumns.MIME_TYPE };

    private final int mId;
    private final String mFilePath;
    private final String mMimeType;

    /** The cursor is positioned on a row of PROJECTION. */
    public LocalVideo(Path path, Cursor cursor) {
        super(path);
        mId = cursor.getInt(0);
        mFilePath = cursor.getString(1);
        mMimeType = cursor.getString(2);
    }

    @Override
    public int getMediaType() {
        return MEDIA_TYPE_VIDEO;
    }

    @Override
    public Uri getContentUri() {
        return Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(mId)).build();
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
                // Neither the type argument nor the job context is consulted, so cancelling the
                // job does not interrupt this call; MINI_KIND asks for the platform's mini
                // thumbnail size.
                return ThumbnailUtils.createVideoThumbnail(mFilePath, Video.Thumbnails.MINI_KIND);
            }
        };
    }
}
