package zte.com.cn.drm;

/**
 * A DRM call that could not be made.
 */
public class GalleryDrmException extends Exception {
    public GalleryDrmException(String message) {
        super(message);
    }
}
