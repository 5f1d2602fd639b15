package zte.com.cn.gallery3d.app;

/**
 * The gallery's application: it owns the shared services of GalleryContext.
 */
public interface GalleryApp extends GalleryContext {
}
