/*
 * Gallery context that also exposes the state manager, action bar, application, GL root and
 * position repository to screens.
 */
package zte.com.cn.gallery3d.app;

import zte.com.cn.gallery3d.ui.GLRoot;
import zte.com.cn.gallery3d.ui.PositionRepository;

public interface GalleryActivity extends GalleryContext {
    public StateManager getStateManager();
    public GalleryActionBar getGalleryActionBar();
    public GalleryApp getGalleryApplication();
    public GLRoot getGLRoot();
    public PositionRepository getPositionRepository();
}
