package zte.com.cn.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import zte.com.cn.drm.GalleryDrmException;
import zte.com.cn.drm.ICSDrmImpl;
import zte.com.cn.drm.JBDrmImpl;
import zte.com.cn.drm.OmaDrmUiInfo;
import zte.com.cn.gallery3d.app.GalleryActivity;
import zte.com.cn.gallery3d.data.DecodeUtils;
import zte.com.cn.gallery3d.data.LocalImage;
import zte.com.cn.gallery3d.data.LocalVideo;
import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.gallery3d.data.UriImage;
import zte.com.cn.gallery3d.ui.PhotoView;
import zte.com.cn.gallery3d.util.GalleryUtils;
import zte.com.cn.gallery3d.util.ThreadPool;
import zte.com.cn.gif.GifPlayer;

/**
 * This class is all tasks that relate to drm checking and handling.
 */
public class ZteDrmAdapter {

    /**
     * PROTECTION_UNKOWN (0) marks MediaItem.mProtection as not yet computed; getDrmProtection
     * replaces it with NONE or OMA.
     */
    public static final int PROTECTION_NONE = 1;
    public static final int PROTECTION_OMA = 2;
    public static final int PROTECTION_UNKOWN = 0;
    private static boolean INTERGRATED_DRM_SUPPORT_CHECKED = false;
    private static boolean INTERGRATED_DRM_SUPPORT = false;
    public static final String DRM_MIME_TYPE = "application/vnd.oma.drm.message";

    /**
     * Always false, so the legacy branches in this class are not taken at run time.
     */
    private static boolean isLegacyDrmSupport() {
        return false;
    }

    /**
     * Returns silently for invalid or unprotected items. On the non-legacy path a rights dialog is
     * only created for media type 2 (image).
     */
    public static void verifyRights(GalleryActivity context, MediaItem item, PhotoView.Model model) {
        if (!isValid(item)) {
            return;
        }
        if (!isProtected(item)) {
            return;
        }

        if (isLegacyDrmSupport()) {
            // media type 4: video
            if (item == null || context == null || model == null
                    || item.getMediaType() == 4) {
                return;
            }

            OmaDrmUiInfo info = ICSDrmImpl.verifyRights(context.getAndroidContext(),
                    item.getFilePath(),
                    ICSDrmReflection.ICSDRMUsage.getFiled_DRMUsage_ZTEDRM_USAGE_DISPLAY());
            if (item.getMediaType() == 4) {
                info = ICSDrmImpl.verifyRights(context.getAndroidContext(),
                        item.getFilePath(),
                        ICSDrmReflection.ICSDRMUsage.getFiled_DRMUsage_ZTEDRM_USAGE_PLAY());
            }
            ICSDrmImpl.createDrmDialog(context.getAndroidContext(), info, item, model, context);
        } else if (item.getMediaType() == 2) {
            // media type 2: image
            int result = JBDrmImpl.hasRights(item.getFilePath());
            JBDrmImpl.createDrmDialog(context.getAndroidContext(), result, item, model, context);
        }
    }

    /**
     * Exceptions from the legacy call leave the result false.
     */
    public static boolean verifyPlayRights(String path) {
        boolean verifyResult = false;
        if (isLegacyDrmSupport()) {
            try {
                verifyResult = ICSDrmImpl.verifyRights(path, ICSDrmImpl.getActionPlay());
            } catch (GalleryDrmException e) {
            }
        } else {
            verifyResult = JBDrmImpl.verifyRights(path, 1);
        }
        return verifyResult;
    }

    public static boolean verifyDisPlayRights(String path) {
        boolean verifyResult = false;
        if (isLegacyDrmSupport()) {
            try {
                verifyResult = ICSDrmImpl.verifyRights(path, ICSDrmImpl.getActionDisplay());
            } catch (GalleryDrmException e) {
            }
        } else {
            try {
                verifyResult = ICSDrmImpl.verifyRights(path, 1);
            } catch (GalleryDrmException e) {
                e.printStackTrace();
            }

        }
        return verifyResult;
    }
    /**
     * Start DRM server.
     */
    public static void startDrmService(final Context ctx) {
        JBDrmImpl.startDrmService(ctx);
    }
    /**
     * Stop DRM server.
     */
    public static void stopDrmService() {
        JBDrmImpl.stopDrmService();
    }
    /**
     * Start DRM usage.
     * 
     * @param item {@MediaItem} item, contains the DRM file to use.
     */
    public static void startDrmUsage(MediaItem item) {
        // Uses the same guards as stopDrmUsage, so start and stop are skipped for the same items.
        if (!isValid(item)) {
            return;
        }
        if (!isProtected(item)) {
            return;
        }

        if (isLegacyDrmSupport()) {
            ICSDrmImpl.startDrmUsage(item);
        } else {
            JBDrmImpl.startDrmUsage(item);
        }
    }

    /**
     * Stop DRM usage.
     * 
     * @param item {@MediaItem} item, contains the DRM file to use.
     */
    public static void stopDrmUsage(MediaItem item) {
        if (!isValid(item)) {
            return;
        }
        if (!isProtected(item)) {
            return;
        }
        if (isLegacyDrmSupport()) {
            ICSDrmImpl.stopDrmUsage(item);
        } else {
            JBDrmImpl.stopDrmUsage(item);
        }
    }
    /**
     * Check DRM file if is protect.
     * 
     * @param path
     *            String of DRM file path.
     * @return <code>true</code>intergrated protected,
     *            otherwise <code>false</code>.
     */
    public static boolean isProtected(String path) {
        // A null path counts as unprotected.
        boolean isLegacy = true;
        if (path == null) {
            return false;
        }
        if (isLegacyDrmSupport()) {
            isLegacy = ICSDrmImpl.isProtected(path);
        } else {
            isLegacy = JBDrmImpl.isProtected(path);
        }
        return isLegacy;
    }

    /**
     * Check DRM file if is protect.
     * 
     * @param item
     *            {@MediaItem} item or manual setting entry,
     *            contains the DRM file to check.
     * @return <code>true</code>intergrated protected,
     *            otherwise <code>false</code>.
     */
    public static boolean isProtected(MediaItem item) {
        // Short-circuits before the protection lookup for invalid items.
        return isValid(item) && getDrmProtection(item) == PROTECTION_OMA;
    }

    /**
     * Get DRM file protection, the result is cached in the item.
     * 
     * @param item
     *            {@MediaItem} item, contains the DRM file to check.
     * @return protection value.
     */
    public static int getDrmProtection(MediaItem item) {
        // Invalid items report PROTECTION_NONE without touching the cache. For valid items the
        // first call checks the file and stores the result in the item. Later calls reuse it, and
        // nothing here resets it.
        int protect = PROTECTION_NONE;
        if (isValid(item)) {
            if (item.getFilePath() == null) {
                return protect;
            }
            if (item.mProtection == PROTECTION_UNKOWN) {
                item.mProtection = isProtected(item.getFilePath()) ? PROTECTION_OMA
                        : PROTECTION_NONE;
                protect = item.mProtection;
            } else {
                protect = item.mProtection;
            }
        }
        return protect;
    }

    /**
     * Retrieve the right of the media item.
     * 
     * @param item
     *            {@MediaItem} Given media item with valid uri.
     * @return null if the media items has no helpful file;
     *         uri of the media item.
     */
    public static String getSDRightsUri(MediaItem item) {

        if (!isValid(item)) {
            return null;
        }

        // Unprotected items have no rights location, so null is returned.
        if (!isProtected(item)) {
            return null;
        }
        String path = null;
        if (isLegacyDrmSupport()) {
            path = ICSDrmImpl.getSDRightsUri(item);
        } else {
            path = JBDrmImpl.getSDRightsUri(item);
        }
        return path;
    }
    /**
     * Check if media item has rights to use.
     * 
     * @param item {@MediaItem} item, contains the DRM file to check.
     * @return <code>true</code> if the display rights are valid.
     */
    public static boolean hasRights(MediaItem item) {
        // False for invalid or unprotected items, and when the legacy check throws.
        boolean hasright = false;

        if (!isValid(item)) {
            return false;
        }
        if (!isProtected(item)) {
            return false;
        }
        if (isLegacyDrmSupport()) {
            try {
                hasright = ICSDrmImpl.verifyRights(item.getFilePath(), ICSDrmImpl.getActionDisplay());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hasright = JBDrmImpl.verifyRights(item.getFilePath(), JBDrmImpl.getActionDisplay());
        }
        return hasright;
    }

    /**
     * Always false, whatever the item.
     */
    public static boolean isSupportedByRegionDecoder(MediaItem item) {
        return false;
    }

    /**
     * Check DRM file if is forward lock, assume file protected already
     * 
     * @param item
     *            {@MediaItem} contains the DRM file to check.
     * @return <code>true</code>FL type,
     *          otherwise <code>false</code>.
     */
    public static boolean isFLFile(MediaItem item) {
        // Takes no validity or protection check of its own; callers pass an item already known to
        // be protected.
        boolean isLegacy = true;
        if (isLegacyDrmSupport()) {
            isLegacy = ICSDrmImpl.isFLFile(item.getFilePath());
        } else {
            isLegacy = JBDrmImpl.isFLFile(item);
        }
        return isLegacy;
    }

    /**
     * Only local video, local image and URI images with a path count. Every other item is handled
     * as unprotected throughout this class.
     */
    public static boolean isValid(MediaItem item) {
        return (item != null) &&
               (item.getFilePath() != null) &&
               (item instanceof LocalVideo || item instanceof LocalImage || item instanceof UriImage);
    }

    public static Bitmap requestDrmDecode(ThreadPool.JobContext jc, String drmfile, int drmfd,
                                                            BitmapFactory.Options options,
                                                            int target) {
        Bitmap bm = null;
        InputStream is = getDrmInputStream(drmfd, drmfile);
        if (is != null) {
            // The caller's options object is replaced by the one computed from the probe stream,
            // and that result is what the decode uses.
            options = DecodeUtils.requestOptionFromStream(is, options, target);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reopen the stream, the first one was consumed reading the options.
        is = getDrmInputStream(drmfd, drmfile);
        bm = DecodeUtils.requestDecode(jc, is, options, target);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

     private static InputStream getDrmInputStream(int drmfd, String drmfile) {
        InputStream is = null;
        if (isLegacyDrmSupport()) {
            is = ICSDrmImpl.getDrmInputStream(drmfd, drmfile);
        } else {
            is = JBDrmImpl.getDrmInputStream(drmfile);
        }
        return is;
    }
    /**
     * Get InputStream to decode and decrypt drm file.
     * 
     * @param mItem
     *            {@MediaItem} Given media item with DRM.
     * @return Decrypted data stream.
     */
    public static InputStream getDrmInputStream(MediaItem mItem) {
        // Uses the handle stored on the item; mItem must not be null.
        return getDrmInputStream(mItem.mDrmFileHandle, mItem.getFilePath());
    }

    public static BitmapRegionDecoder requestCreateDrmBitmapRegionDecoder(
                                  ThreadPool.JobContext jc, String drmfile, int drmfd, boolean isShareable) {
        BitmapRegionDecoder brd = null;
        InputStream is = getDrmInputStream(drmfd, drmfile);
        // The stream is closed once this returns, whether or not a decoder was built.
        brd = DecodeUtils.requestCreateBitmapRegionDecoder(
                                            jc, is, false);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return brd;
    }

    /**
     * On the non-legacy path sharing is never allowed.
     */
    public static boolean isDrmCanShareFile(MediaItem mItem) {
        boolean ret = false;
        if (isLegacyDrmSupport()) {
            ret = ICSDrmImpl.isDrmCanShareFile(mItem);
        } else {
            ret = false;
        }
        return ret;
    }

    public static Hashtable<Integer,String> getDrmLicenseInfo(final Context ctx, MediaItem item) {
        if (isLegacyDrmSupport()) {
            return ICSDrmImpl.getDrmLicenseInfo(ctx, item.getFilePath());
        } else {
            return JBDrmImpl.getDrmLicenseInfo(ctx, item.getFilePath());
        }
    }

    public static void resume(Context ctx) {
        JBDrmImpl.resume(ctx);
    }

    /**
     * Returns 0 unless legacy support is on; the non-legacy stream lookup does not use drmfd.
     */
    public static int openFileHandler(String drmfile) {
        int drmfd = 0;
        if (isLegacyDrmSupport()) {
            drmfd = ICSDrmImpl.openDrmFileHandle(drmfile);
        }
        return drmfd;
    }

    /**
     * The decrypted data is read to its end into a byte array stream for GifPlayer, and the DRM
     * stream is closed. Returns false when no stream is available or reading fails.
     */
    public static boolean isGif89a(Context ctx, MediaItem item) {
        boolean ret = false;
        InputStream is = getDrmInputStream(item.mDrmFileHandle, item.getFilePath());
        ByteArrayInputStream gifDataStream = null;

        if (is != null) {
            try {
                // Read to the end: available() and one read may both fall short of the content.
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = is.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                }
                gifDataStream = new ByteArrayInputStream(data.toByteArray());
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                GalleryUtils.closeSilently(is);
            }
            if (gifDataStream != null) {
                ret = GifPlayer.isPlayable(gifDataStream);
            }
            if (gifDataStream != null) {
                try {
                    gifDataStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
