/*
 * Base of every media object: it holds the naming Path and reports an unknown type and no content
 * URI unless a subclass overrides them.
 */
package zte.com.cn.gallery3d.data;

import android.net.Uri;

/**
 * A media object known to the DataManager by its Path.
 */
public abstract class MediaObject {
    /**
     * The type values are distinct bits: 1, 2 and 4.
     */
    public static final int MEDIA_TYPE_UNKNOWN = 1;
    public static final int MEDIA_TYPE_IMAGE = 2;
    public static final int MEDIA_TYPE_VIDEO = 4;

    protected final Path mPath;

    public MediaObject(Path path) {
        mPath = path;
    }

    public Path getPath() {
        return mPath;
    }

    public int getMediaType() {
        return MEDIA_TYPE_UNKNOWN;
    }

    public Uri getContentUri() {
        throw new UnsupportedOperationException();
    }
}
