package zte.com.cn.gallery3d.ui;

/**
 * The full-screen photo view; its Model is handed in by the page that shows the photo.
 */
public class PhotoView {
    public interface Model {
        public void reLoadCurrentPhoto();
    }
}
