package zte.com.cn.gallery3d.app;

/**
 * The picker's album grid.
 */
public class ZteAlbumSetPage extends ActivityState {
    public ZteAlbumSetPage() {
        throw new UnsupportedOperationException("J2 MultiPicker: ZteAlbumSetPage");
    }
}
