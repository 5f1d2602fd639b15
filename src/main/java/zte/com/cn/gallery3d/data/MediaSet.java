package zte.com.cn.gallery3d.data;

import java.util.ArrayList;

/**
 * A set of media objects: pictures of its own, sets within it, or both.
 */
public abstract class MediaSet extends MediaObject {
    public MediaSet(Path path) {
        super(path);
    }

    public abstract String getName();

    /** The set's own pictures, newest first. */
    public ArrayList<MediaItem> getMediaItems() {
        return new ArrayList<MediaItem>();
    }

    public ArrayList<MediaSet> getSubMediaSets() {
        return new ArrayList<MediaSet>();
    }
}
