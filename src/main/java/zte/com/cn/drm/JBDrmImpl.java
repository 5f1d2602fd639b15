package zte.com.cn.drm;

import android.content.Context;

import java.io.InputStream;
import java.util.Hashtable;

import zte.com.cn.gallery3d.app.GalleryActivity;
import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.gallery3d.ui.PhotoView;

/**
 * DRM through the platform's DrmManagerClient.
 */
public class JBDrmImpl {
    private static final String J6 = "J6 DRM: JBDrmImpl";

    public static void startDrmService(Context context) {
        throw new UnsupportedOperationException(J6);
    }

    public static void stopDrmService() {
        throw new UnsupportedOperationException(J6);
    }

    public static void resume(Context context) {
        throw new UnsupportedOperationException(J6);
    }

    public static boolean isProtected(String path) {
        throw new UnsupportedOperationException(J6);
    }

    public static boolean isFLFile(MediaItem item) {
        throw new UnsupportedOperationException(J6);
    }

    public static int hasRights(String path) {
        throw new UnsupportedOperationException(J6);
    }

    public static boolean verifyRights(String path, int action) {
        throw new UnsupportedOperationException(J6);
    }

    public static int getActionDisplay() {
        throw new UnsupportedOperationException(J6);
    }

    public static void startDrmUsage(MediaItem item) {
        throw new UnsupportedOperationException(J6);
    }

    public static void stopDrmUsage(MediaItem item) {
        throw new UnsupportedOperationException(J6);
    }

    public static String getSDRightsUri(MediaItem item) {
        throw new UnsupportedOperationException(J6);
    }

    public static InputStream getDrmInputStream(String path) {
        throw new UnsupportedOperationException(J6);
    }

    public static Hashtable<Integer, String> getDrmLicenseInfo(Context context, String path) {
        throw new UnsupportedOperationException(J6);
    }

    public static void createDrmDialog(Context context, int status, MediaItem item,
            PhotoView.Model model, GalleryActivity activity) {
        throw new UnsupportedOperationException(J6);
    }
}
