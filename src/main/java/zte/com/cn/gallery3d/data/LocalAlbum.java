/*
 * Lists and names the pictures of one media-store bucket by querying the external images table
 * with a bucket-id filter taken from the album's Path. Each call runs a fresh query, so nothing is
 * cached between calls. Rows become items through DataManager.getLocalImage, in the cursor's
 * order.
 */
package zte.com.cn.gallery3d.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;

import java.util.ArrayList;

/**
 * The pictures of one media-store bucket (/local/image/<bucket id>).
 */
public class LocalAlbum extends MediaSet {
    /**
     * Newest taken first; pictures with equal dates fall back to the higher _ID first, which keeps
     * the order stable. LocalAlbumSet reuses this order.
     */
    static final String ORDER = ImageColumns.DATE_TAKEN + " DESC, " + ImageColumns._ID + " DESC";
    private static final String WHERE = ImageColumns.BUCKET_ID + "=?";

    private final DataManager mDataManager;
    private final ContentResolver mResolver;
    private final String[] mWhereArgs;

    public LocalAlbum(Path path, DataManager dataManager, ContentResolver resolver) {
        super(path);
        mDataManager = dataManager;
        mResolver = resolver;
        // The bucket id is the path's last segment, so /local/image/123 filters on bucket 123.
        mWhereArgs = new String[] { path.getSuffix() };
    }

    /** The bucket's display name. */
    @Override
    public String getName() {
        Cursor cursor = mResolver.query(Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { ImageColumns.BUCKET_DISPLAY_NAME }, WHERE, mWhereArgs, null);
        try {
            // A bucket with no rows gets an empty name.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    @Override
    public ArrayList<MediaItem> getMediaItems() {
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        Cursor cursor = mResolver.query(Images.Media.EXTERNAL_CONTENT_URI, LocalImage.PROJECTION,
                WHERE, mWhereArgs, ORDER);
        try {
            while (cursor.moveToNext()) {
                items.add(mDataManager.getLocalImage(cursor));
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
