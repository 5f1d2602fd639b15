package zte.com.cn.gallery3d.data;

import android.graphics.Bitmap;

import java.util.LinkedList;

import zte.com.cn.gallery3d.util.ThreadPool.Job;

/**
 * One picture or video. It carries the DRM state that ZteDrmAdapter keeps for it and the indexes
 * under which a picker has selected it (the same item may be selected more than once).
 */
public abstract class MediaItem extends MediaObject {
    public static final int TYPE_THUMBNAIL = 1;
    public static final int THUMBNAIL_TARGET_SIZE = 640;

    /** ZteDrmAdapter.PROTECTION_*, 0 until computed. */
    public int mProtection;
    /** The DRM file handle while the item is in use, 0 otherwise. */
    public int mDrmFileHandle;

    private final LinkedList<Integer> mSelectedIndex = new LinkedList<Integer>();

    public MediaItem(Path path) {
        super(path);
    }

    public abstract String getFilePath();

    public abstract String getMimeType();

    public abstract Job<Bitmap> requestImage(int type);

    public LinkedList<Integer> getMediaItemSelectedIndex() {
        return mSelectedIndex;
    }

    public void setMediaItemSelectedIndex(Integer index) {
        mSelectedIndex.add(index);
    }

    /**
     * Removes the index value from the list, not the entry at that position.
     */
    public void removeMediaItemIndex(int index) {
        mSelectedIndex.remove(Integer.valueOf(index));
    }
}
