/*
 * Resolves URIs to Path keys and Paths to media objects, keeping each object it makes in a map so
 * later lookups return the same instance. createMediaObject picks the kind by the path's shape:
 * the top local image set, an album directly under it, a local image or video row looked up by id,
 * or a /uri/<encoded URI> wrapper for anything else. getLocalImage lets album queries reuse the
 * cache for rows they already hold. Access to the map is synchronized on the manager.
 */
package zte.com.cn.gallery3d.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.text.TextUtils;

import java.util.HashMap;

import zte.com.cn.gallery3d.app.GalleryApp;

/**
 * Maps URIs to paths and paths to media objects, which it keeps once made. Local items are read
 * from the media store through the content resolver.
 */
public class DataManager {
    public static final int INCLUDE_IMAGE = 1;
    public static final int INCLUDE_VIDEO = 2;
    public static final int INCLUDE_LOCAL_ONLY = 4;
    private static final String TOP_LOCAL_IMAGE_SET_PATH = "/local/image";
    private static final String URI_PREFIX = "uri";

    private final GalleryApp mApplication;
    private final HashMap<Path, MediaObject> mObjects = new HashMap<Path, MediaObject>();

    public DataManager(GalleryApp application) {
        mApplication = application;
    }

    public String getTopSetPath(int typeBits) {
        // Only image-only requests have a top set: 1, or 1|4 = 5, give /local/image; 0, 2 or 3
        // throw.
        if ((typeBits & INCLUDE_IMAGE) != 0 && (typeBits & INCLUDE_VIDEO) == 0) {
            return TOP_LOCAL_IMAGE_SET_PATH;
        }
        throw new IllegalArgumentException("no top set for " + typeBits);
    }

    /**
     * A media store image or video URI names its local item; any other URI names a UriImage.
     */
    public Path findPathByUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (isItemOf(uri, Images.Media.EXTERNAL_CONTENT_URI)) {
            // For example EXTERNAL_CONTENT_URI/42 becomes child 42 of LocalImage.ITEM_PATH.
            return LocalImage.ITEM_PATH.getChild(uri.getLastPathSegment());
        }
        if (isItemOf(uri, Video.Media.EXTERNAL_CONTENT_URI)) {
            return LocalVideo.ITEM_PATH.getChild(uri.getLastPathSegment());
        }
        // Uri.encode escapes slashes, so the whole URI stays one path segment; createMediaObject
        // decodes it back.
        return Path.fromString("/" + URI_PREFIX).getChild(Uri.encode(uri.toString()));
    }

    public synchronized MediaObject getMediaObject(Path path) {
        if (path == null) {
            return null;
        }
        MediaObject object = mObjects.get(path);
        if (object == null) {
            // A null result (unknown path or missing row) is not stored, so a later call tries the
            // query again.
            object = createMediaObject(path);
            if (object != null) {
                mObjects.put(path, object);
            }
        }
        return object;
    }

    public MediaObject getMediaObject(String path) {
        return getMediaObject(Path.fromString(path));
    }

    public Uri getContentUri(Path path) {
        return getMediaObject(path).getContentUri();
    }

    /**
     * The cached item of the row's id, or one made from the row (a row of LocalImage.PROJECTION).
     */
    synchronized MediaItem getLocalImage(Cursor cursor) {
        // Column 0 is taken as the row id.
        Path path = LocalImage.ITEM_PATH.getChild(cursor.getInt(0));
        MediaObject object = mObjects.get(path);
        // An item already in the map is returned as it is, not refreshed from this row.
        if (object == null) {
            object = new LocalImage(path, cursor);
            mObjects.put(path, object);
        }
        return (MediaItem) object;
    }

    private MediaObject createMediaObject(Path path) {
        ContentResolver resolver = mApplication.getContentResolver();
        Path parent = path.getParent();
        Path top = Path.fromString(TOP_LOCAL_IMAGE_SET_PATH);
        // The top set is checked before the album rule, and the ITEM_PATH exclusion keeps the
        // image item path from being taken for an album if it sits under the top set.
        if (path.equals(top)) {
            return new LocalAlbumSet(path, this, mApplication);
        }
        if (top.equals(parent) && !path.equals(LocalImage.ITEM_PATH)) {
            return new LocalAlbum(path, this, resolver);
        }
        if (parent != null && parent.equals(LocalImage.ITEM_PATH)) {
            Cursor cursor = queryById(resolver, Images.Media.EXTERNAL_CONTENT_URI,
                    LocalImage.PROJECTION, path.getSuffix());
            try {
                // A missing row gives null; the finally block closes the cursor on every exit,
                // including when the constructor throws.
                return cursor != null && cursor.moveToFirst() ? new LocalImage(path, cursor) : null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (parent != null && parent.equals(LocalVideo.ITEM_PATH)) {
            Cursor cursor = queryById(resolver, Video.Media.EXTERNAL_CONTENT_URI,
                    LocalVideo.PROJECTION, path.getSuffix());
            try {
                return cursor != null && cursor.moveToFirst() ? new LocalVideo(path, cursor) : null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        String[] segments = path.split();
        // Only a two-segment /uri/<encoded> path names a UriImage; any other path gives null.
        if (segments.length == 2 && URI_PREFIX.equals(segments[0])) {
            return new UriImage(path, resolver, Uri.parse(Uri.decode(segments[1])));
        }
        return null;
    }

    /** The URI is base/N, N a row id. */
    private static boolean isItemOf(Uri uri, Uri base) {
        String prefix = base.toString() + "/";
        String s = uri.toString();
        // base/42 matches; base/42/edit or base/abc do not and fall through to a UriImage path.
        // The length check requires at least one character after the slash.
        return s.length() > prefix.length() && s.startsWith(prefix)
                && TextUtils.isDigitsOnly(s.substring(prefix.length()));
    }

    private static Cursor queryById(ContentResolver resolver, Uri base, String[] projection,
            String id) {
        // The id is bound as a selection argument rather than written into the selection string.
        return resolver.query(base, projection, "_id=?", new String[] { id }, null);
    }
}
