package zte.com.cn.drm;

import android.content.ContentValues;
import android.content.Context;
import android.drm.DrmManagerClient;
import android.drm.DrmStore;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.app.GalleryActivity;
import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.gallery3d.ui.PhotoView;
import zte.com.cn.gallery3d.util.Log;

/**
 * DRM through the platform's DrmManagerClient.
 */
public class JBDrmImpl {
    private static final String TAG = "JBDrmImpl";
    /** The platform's forward-lock MIME type. */
    private static final String FL_MIME_TYPE = "application/x-android-drm-fl";
    /** The OMA DRM header that names the rights issuer, as a plug-in reports it in the metadata. */
    private static final String RIGHTS_ISSUER = "Rights-Issuer";
    /** The platform actions of ICSDrmImpl's RIGHTS_PLAY, _DISPLAY, _EXECUTE, _PRINT (output). */
    private static final int[] RIGHTS_ACTIONS = {DrmStore.Action.PLAY, DrmStore.Action.DISPLAY,
            DrmStore.Action.EXECUTE, DrmStore.Action.OUTPUT};

    private static DrmManagerClient sClient;

    public static void startDrmService(Context context) {
        sClient = new DrmManagerClient(context);
    }

    public static void stopDrmService() {
        if (sClient != null) {
            sClient.release();
            sClient = null;
        }
    }

    public static void resume(Context context) {
        if (sClient == null) {
            startDrmService(context);
        }
    }

    public static boolean isProtected(String path) {
        return sClient.canHandle(path, null);
    }

    public static boolean isFLFile(MediaItem item) {
        return sClient.canHandle(item.getFilePath(), FL_MIME_TYPE);
    }

    public static int hasRights(String path) {
        return sClient.checkRightsStatus(path, DrmStore.Action.DISPLAY);
    }

    public static boolean verifyRights(String path, int action) {
        return sClient.checkRightsStatus(path, action) == DrmStore.RightsStatus.RIGHTS_VALID;
    }

    public static int getActionDisplay() {
        return DrmStore.Action.DISPLAY;
    }

    /**
     * The platform consumes rights while it decodes; the item's handle records the usage (the
     * action in use: display for images, play otherwise) until stopDrmUsage.
     */
    public static void startDrmUsage(MediaItem item) {
        item.mDrmFileHandle = item.getMediaType() == 2 ? DrmStore.Action.DISPLAY
                : DrmStore.Action.PLAY;
    }

    public static void stopDrmUsage(MediaItem item) {
        item.mDrmFileHandle = 0;
    }

    public static String getSDRightsUri(MediaItem item) {
        ContentValues metadata = sClient.getMetadata(item.getFilePath());
        return metadata == null ? null : metadata.getAsString(RIGHTS_ISSUER);
    }

    /**
     * A plain stream of the file as it is stored; nothing is decrypted here.
     */
    public static InputStream getDrmInputStream(String path) {
        try {
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            Log.w(TAG, "cannot open " + path, e);
            return null;
        }
    }

    /**
     * Builds the table ICSDrmImpl.getDrmLicenseInfo builds: 140 "no licenses" when the rights
     * are not valid, 141 to 144 "unlimited" for forward-lock, else each right's block (120 to
     * 139) from the constraints the client reports for its action.
     */
    public static Hashtable<Integer, String> getDrmLicenseInfo(Context context, String path) {
        Hashtable<Integer, String> licenseInfo = new Hashtable<Integer, String>();
        if (sClient.checkRightsStatus(path, DrmStore.Action.DEFAULT)
                != DrmStore.RightsStatus.RIGHTS_VALID) {
            licenseInfo.put(140, context.getResources().getString(R.string.no_licenses));
        } else if (sClient.canHandle(path, FL_MIME_TYPE)) {
            String unlimited = context.getResources().getString(R.string.info_unlimited);
            for (int key = 141; key <= 144; key++) {
                licenseInfo.put(key, unlimited);
            }
        } else {
            for (int i = 0; i < RIGHTS_ACTIONS.length; i++) {
                ContentValues constraints = sClient.getConstraints(path, RIGHTS_ACTIONS[i]);
                if (constraints != null) {
                    parseConstraints(context, constraints, i + 1, licenseInfo);
                }
            }
        }
        return licenseInfo;
    }

    private static void parseConstraints(Context context, ContentValues constraints, int rightsId,
            Hashtable<Integer, String> licenseInfo) {
        long count = getLong(constraints, DrmStore.ConstraintsColumns.MAX_REPEAT_COUNT);
        long countLast = getLong(constraints, DrmStore.ConstraintsColumns.REMAINING_REPEAT_COUNT);
        if (count > 0 && countLast > 0) {
            licenseInfo.put(ICSDrmImpl.getCountRightIndex(rightsId), OmaDrmUtil.getFormatText(
                    context, R.string.info_counts, (int) countLast, (int) count));
        }
        long start = getLong(constraints, DrmStore.ConstraintsColumns.LICENSE_START_TIME);
        long interval = getLong(constraints, DrmStore.ConstraintsColumns.LICENSE_AVAILABLE_TIME);
        if (interval > 0) {
            licenseInfo.put(ICSDrmImpl.getTimeIntervalStartRightIndex(rightsId), toTimeString(start));
            licenseInfo.put(ICSDrmImpl.getTimeIntervalRightIndex(rightsId), interval + "");
        }
        if (start > 0) {
            licenseInfo.put(ICSDrmImpl.getTimeRangeStartRightIndex(rightsId), toTimeString(start));
            licenseInfo.put(ICSDrmImpl.getTimeRangeRightIndex(rightsId), toTimeString(
                    getLong(constraints, DrmStore.ConstraintsColumns.LICENSE_EXPIRY_TIME)));
        }
    }

    private static long getLong(ContentValues values, String key) {
        Long value = values.getAsLong(key);
        return value == null ? 0 : value;
    }

    /** Seconds since the epoch as ICSDrmImpl.toDRMClockTimeString shows a time; "" for none. */
    private static String toTimeString(long seconds) {
        return seconds <= 0 ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /**
     * As ICSDrmImpl.createDrmDialog: valid rights start usage with no dialog (theme 7), anything
     * else shows the invalid-file dialog (theme 8).
     */
    public static void createDrmDialog(Context context, int status, MediaItem item,
            PhotoView.Model model, GalleryActivity activity) {
        boolean valid = status == DrmStore.RightsStatus.RIGHTS_VALID;
        OmaDrmUiInfo info = new OmaDrmUiInfo(valid ? 7 : 8, valid ? "" : context.getString(
                R.string.invalid_drmfile, OmaDrmUtil.getFileName(item.getFilePath())), valid);
        ICSDrmImpl.createDrmDialog(context, info, item, model, activity);
    }
}
