/*
 * Builds the album list by scanning the bucket id of every picture in the external images table,
 * in LocalAlbum's newest-first order. Only the first sighting of each bucket is kept, so albums
 * come out ordered by their newest picture. Each new bucket becomes a child of this set's path,
 * resolved through DataManager.getMediaObject and cast to MediaSet.
 */
package zte.com.cn.gallery3d.data;

import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;

import java.util.ArrayList;
import java.util.HashSet;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.app.GalleryApp;

/**
 * The local picture albums (/local/image): one LocalAlbum per media-store bucket that holds
 * pictures, the album with the newest picture first.
 */
public class LocalAlbumSet extends MediaSet {
    private final DataManager mDataManager;
    private final GalleryApp mApplication;

    public LocalAlbumSet(Path path, DataManager dataManager, GalleryApp application) {
        super(path);
        mDataManager = dataManager;
        mApplication = application;
    }

    @Override
    public String getName() {
        return mApplication.getResources().getString(R.string.albums);
    }

    @Override
    public ArrayList<MediaSet> getSubMediaSets() {
        ArrayList<MediaSet> albums = new ArrayList<MediaSet>();
        HashSet<Integer> buckets = new HashSet<Integer>();
        Cursor cursor = mApplication.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { ImageColumns.BUCKET_ID }, null, null, LocalAlbum.ORDER);
        try {
            while (cursor.moveToNext()) {
                // HashSet.add returns false for a bucket already seen, so the later, older rows of
                // that bucket add nothing.
                if (buckets.add(cursor.getInt(0))) {
                    albums.add((MediaSet) mDataManager.getMediaObject(mPath.getChild(cursor.getInt(0))));
                }
            }
        } finally {
            cursor.close();
        }
        return albums;
    }
}
