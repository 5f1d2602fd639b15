/*
 * Connects the gallery to a DRM engine through reflection wrappers. It turns a rights-check result
 * into a modal dialog, opens and closes native file handles, and wraps them in buffered streams.
 * It also sorts protected files by type and turns a file's rights constraints into a table of
 * display strings keyed by integers. The dialog path starts in createDrmDialog, which picks a
 * builder by the UI theme code and, when a dialog is built, shows it and wires the back key to
 * leave the current gallery state. The integer in MediaItem.mDrmFileHandle is shared state:
 * startDrmUsage and the MediaItem stream getter open it when it is unset, and stopDrmUsage stops
 * usage, closes it and resets it to zero.
 */
package zte.com.cn.drm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.app.GalleryActivity;
import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.gallery3d.ui.PhotoView;
import zte.com.cn.gallery3d.util.Log;
import zte.com.cn.utils.ICSDrmReflection;
import zte.com.cn.utils.ZteDrmAdapter;

/**
 * Holds only static helpers and constants; all mutable state lives in the caller's MediaItem or in
 * the objects these methods return.
 */
public class ICSDrmImpl {
    /**
     * Right kinds passed to the key-index helpers; each selects a block of five consecutive table
     * keys, starting at 120 for play and stepping by 5, so print starts at 135.
     */
    public static final int RIGHTS_PLAY = 1;
    public static final int RIGHTS_DISPLAY = 2;
    public static final int RIGHTS_EXECUTE = 3;
    public static final int RIGHTS_PRINT = 4;

    private static final String TAG = "DrmImageUtils";

    /**
     * Returns true only when a dialog was built and shown; theme 7 starts usage directly with no
     * dialog and returns false, as does any theme not listed. Example: theme 5 builds the interval
     * dialog, shows it, attaches the key listener and returns true.
     */
    public static boolean createDrmDialog(Context context, OmaDrmUiInfo item,
            final MediaItem mediaItem, final PhotoView.Model model,
            final GalleryActivity activity) {
        Dialog dialog = null;
        Log.w(TAG, "createDrmDialog():drmTheme= " + item.toString());
        // drmUiTheme values: 2 CD locked, 3 SD locked, 4 counts, 5 interval, 7 usage, 8 invalid
        switch (item.drmUiTheme) {
            case 2:
                dialog = createCdLockedDialog(context, item, mediaItem, model, activity);
                break;
            case 3:
                dialog = createSdLockedDialog(context, item, mediaItem, model, activity);
                break;
            case 4:
                dialog = createCountsDialog(context, item, mediaItem, model, activity);
                break;
            case 5:
                dialog = createIntervalDialog(context, item, mediaItem, model, activity);
                break;
            case 7:
                ZteDrmAdapter.startDrmUsage(mediaItem);
                break;
            case 8:
                dialog = createInvalidDialog(context, item, mediaItem, model, activity);
                break;
            default:
                break;
        }
        boolean result = false;
        if (dialog != null) {
            dialog.show();
            // The listener is attached after show(); on back it dismisses and pops the gallery
            // state, then returns false so the event is reported as not consumed. Each builder
            // marks its dialog non-cancelable, so the default back handling does not cancel it.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        activity.getStateManager().onBackPressed();
                    }
                    return false;
                }
            });
            result = true;
        }
        return result;
    }

    /**
     * Offers a single OK button that dismisses and leaves the current gallery state. The cancel
     * listener does the same, but because the dialog is non-cancelable it only runs if something
     * calls cancel() on it.
     */
    public static Dialog createInvalidDialog(Context context, OmaDrmUiInfo item,
            final MediaItem mediaItem, final PhotoView.Model model,
            final GalleryActivity activity) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(final DialogInterface dialog) {
                        activity.getStateManager().onBackPressed();
                    }
                })
                .setMessage(item.drmUiString)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        activity.getStateManager().onBackPressed();
                    }
                }).create();
        return dialog;
    }

    /**
     * Same shape as the invalid dialog: the message comes from the UI info, and OK or a cancel
     * both leave the current state, so the user cannot stay on the item.
     */
    public static Dialog createCdLockedDialog(Context context, OmaDrmUiInfo item,
            final MediaItem mediaItem, final PhotoView.Model model,
            final GalleryActivity activity) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(final DialogInterface dialog) {
                        activity.getStateManager().onBackPressed();
                    }
                })
                .setMessage(item.drmUiString)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        activity.getStateManager().onBackPressed();
                    }
                }).create();
        return dialog;
    }

    /**
     * Offers a way to get rights. OK opens the rights issuer URI with ACTION_VIEW when one is
     * known and then leaves the state; Cancel just leaves. Context and item are final because the
     * OK listener reads them after this method returns.
     */
    public static Dialog createSdLockedDialog(final Context context, final OmaDrmUiInfo item,
            final MediaItem mediaItem, final PhotoView.Model model,
            final GalleryActivity activity) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(final DialogInterface dialog) {
                        activity.getStateManager().onBackPressed();
                    }
                })
                .setMessage(item.drmUiString)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.getStateManager().onBackPressed();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // A null issuer skips the launch, but the dialog is still dismissed and
                        // the state popped, so OK always leaves the state even without a URI.
                        if (item.drmRightsIssuer != null) {
                            intent.setData(Uri.parse(item.drmRightsIssuer));
                            context.startActivity(intent);
                        }
                        dialog.dismiss();
                        activity.getStateManager().onBackPressed();
                    }
                }).create();
        return dialog;
    }

    /**
     * OK starts display or play usage on the item, then reloads the current photo and keeps the
     * state open; Cancel leaves the state instead. The item is captured in a final local so the OK
     * listener can use it after this method returns.
     */
    public static Dialog createIntervalDialog(Context context, OmaDrmUiInfo item,
            final MediaItem mediaItem, final PhotoView.Model model,
            final GalleryActivity activity) {
        Log.w(TAG, "createIntervalDialog():string= " + item.drmUiString);
        final MediaItem itemTmp = mediaItem;
        itemTmp.getMimeType();
        Dialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(final DialogInterface dialog) {
                        activity.getStateManager().onBackPressed();
                    }
                })
                .setMessage(item.drmUiString)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Log.w(TAG, "createIntervalDialog(): next startUsage");
                        // Usage is started before the reload, so the reload runs after usage has
                        // begun on the item's handle, which startDrmUsage opens if it was zero.
                        ZteDrmAdapter.startDrmUsage(itemTmp);
                        model.reLoadCurrentPhoto();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        activity.getStateManager().onBackPressed();
                        dialog.dismiss();
                    }
                }).create();
        return dialog;
    }

    /**
     * OK keeps the state and reloads the current photo, and Cancel leaves it. Unlike the interval
     * dialog, OK here does not start usage itself.
     */
    public static Dialog createCountsDialog(Context context, OmaDrmUiInfo item,
            final MediaItem mediaItem, final PhotoView.Model model,
            final GalleryActivity activity) {
        Log.w(TAG, "createCountsDialog():string= " + item.drmUiString);
        final MediaItem itemTmp = mediaItem;
        itemTmp.getMimeType();
        Dialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(final DialogInterface dialog) {
                        activity.getStateManager().onBackPressed();
                    }
                })
                .setMessage(item.drmUiString)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Log.w(TAG, "createCountsDialog(): next startUsage");
                        model.reLoadCurrentPhoto();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        activity.getStateManager().onBackPressed();
                    }
                }).create();
        return dialog;
    }

    /**
     * A zero handle yields null rather than a stream. Any other value, negative included, is
     * wrapped in a 16384-byte buffered stream over OmaDrmInputStream.
     */
    public static BufferedInputStream createContentFromHandler(int drmFileHandle) {
        Log.w(TAG, "createContentFromHandler(),in");
        BufferedInputStream stream = null;
        Log.w(TAG, "createContentFromHandler(),drmFileHandle=" + drmFileHandle);
        if (drmFileHandle != 0) {
            stream = new BufferedInputStream(new OmaDrmInputStream(drmFileHandle), 16384);
        }
        return stream;
    }

    public static String getFilePath(Uri uri) {
        String verifyPath = null;
        final String scheme = "file";
        String uriString = uri.toString();
        if (uriString.startsWith(scheme)) {
            verifyPath = uri.getPath();
        }
        return verifyPath;
    }

    /**
     * Sends the path under the extra key filePathName to whatever activity handles the drmInfo
     * action in the default category. If none is registered, startActivity throws
     * ActivityNotFoundException.
     */
    public static void showLicense(Context context, String mFilePath) {
        String mFilePathName = mFilePath;
        Log.w(TAG, "showLicense(),mFilePath= " + mFilePath);
        Intent intent = new Intent();
        intent.putExtra("filePathName", mFilePathName);
        intent.setAction("android.intent.action.drmInfo");
        intent.addCategory("android.intent.category.DEFAULT");
        context.startActivity(intent);
    }

    /**
     * Delegates to OmaDrmUtil and returns the UI info whose theme createDrmDialog switches on.
     */
    public static OmaDrmUiInfo verifyRights(Context context, String file, int action) {
        Log.w(TAG, "verifyRights() in");
        OmaDrmUiInfo item = OmaDrmUtil.getDrmUiInfo(context, file, action);
        return item;
    }

    /**
     * Compares the engine's verify result with its success code, both read through reflection; any
     * other return code gives false.
     */
    public static boolean verifyRights(String string, int action)
            throws GalleryDrmException {
        Log.w(TAG, "verifyRights() in");
        int success = ICSDrmReflection.ICSDRMErrorCode.getField_DRMErrorCode_ZS_SUCCESS();
        int ret = ICSDrmReflection.ICSDRMContent.method_DRMContent_verifyRights(string, action);
        return success == ret;
    }

    /**
     * A null path counts as unprotected without reaching the engine.
     */
    public static boolean isProtected(String filePath) {
        if (null == filePath) {
            return false;
        } else {
            return ICSDrmReflection.ICSDRMContent.method_DRMContent_isDrmFile(filePath);
        }
    }

    /**
     * Opens a handle only long enough to read the file info and closes it before looking at the
     * result, so no handle stays open after this call. If the info object is null, the engine's
     * invalid file type is returned instead.
     */
    public static int getDrmFileType(String str) {
        Log.w(TAG, "getDrmFileType(),mFilePath= " + str);
        int drmFileHandel = ICSDrmReflection.ICSDRMContent.method_DRMContent_openFileHandle(str);
        Object obj = ICSDrmReflection.ICSDRMContent.method_DRMContent_getFileInfo(drmFileHandel);
        ICSDrmReflection.ICSDRMContent.method_DRMContent_closeHandle(drmFileHandel);
        if (null != obj) {
            return ICSDrmReflection.ICSDRMFileInfo.getField_DRMFileInfo_drmFileType(obj);
        } else {
            return ICSDrmReflection.ICSDRMFileType.getField_ICSDRMFileType_ZDRM_FILE_INVALID();
        }
    }

    /**
     * Gives true for any protected file whose type is not the SD type, so FL, invalid and any
     * other type all count. An unprotected file gives false without querying the type.
     */
    public static boolean isForwardLock(String mFilePath) {
        Log.w(TAG, "isForwardLock(),mFilePath= " + mFilePath);
        boolean isFLflag = false;
        if (isProtected(mFilePath)) {
            int mDrmFileType = getDrmFileType(mFilePath);
            Log.w(TAG, "isForwardLock(), mDrmFileType= " + mDrmFileType);
            if (mDrmFileType != ICSDrmReflection.ICSDRMFileType.getField_ICSDRMFileType_ZDRM_FILE_SD()) {
                Log.w(TAG, "isForwardLock()=true, drmFileType != ZDRM_FILE_SD");
                isFLflag = true;
            } else {
                Log.w(TAG, "isForwardLock()=false, drmFileType == ZDRM_FILE_SD ");
                isFLflag = false;
            }
        } else {
            Log.w(TAG, "isForwardLock(),this file is normal file ,not DRM file");
            isFLflag = false;
        }
        return isFLflag;
    }

    /**
     * Unlike isForwardLock, this skips the protection check and matches only the FL type exactly,
     * querying the type through a short-lived handle.
     */
    public static boolean isFLFile(String mFilePath) {
        Log.w(TAG, "isFLFile(),mFilePath= " + mFilePath);
        boolean isFLflag = false;
        int mDrmFileType = getDrmFileType(mFilePath);
        Log.w(TAG, "isFLFile(), mDrmFileType= " + mDrmFileType);
        if (ICSDrmReflection.ICSDRMFileType.getField_ICSDRMFileType_ZDRM_FILE_FL() == mDrmFileType) {
            Log.w(TAG, "isFLFile()=true, mDrmFileType == ZDRM_FILE_FL");
            isFLflag = true;
        } else {
            Log.w(TAG, "isFLFile()=false, mDrmFileType != ZDRM_FILE_FL");
            isFLflag = false;
        }
        return isFLflag;
    }

    /**
     * Only SD-type files count as shareable. The path goes through getDrmFileType, which opens and
     * closes its own handle and leaves mediaItem.mDrmFileHandle untouched.
     */
    public static boolean isDrmCanShareFile(MediaItem mediaItem) {
        int mDrmFileType = getDrmFileType(mediaItem.getFilePath());
        Log.w(TAG, "isFLFile(), mDrmFileType= " + mDrmFileType);
        return ICSDrmReflection.ICSDRMFileType.getField_ICSDRMFileType_ZDRM_FILE_SD() == mDrmFileType;
    }

    /**
     * Unprotected files can always be cropped; protected ones only when their type is FL, so an
     * SD-type file returns false.
     */
    public static boolean cropable(String mFilePath) {
        if (isProtected(mFilePath)) {
            return isFLFile(mFilePath);
        } else {
            return true;
        }
    }

    /**
     * Checks all usages first: a non-success result or a zero handle gives a table holding only
     * key 140 with the no-licenses text. FL files fill keys 141 to 144 with the unlimited text.
     * Other files add keys from each right that has a permission usage. The handle opened here is
     * closed before returning and is separate from any MediaItem handle.
     */
    public static Hashtable<Integer, String> getDrmLicenseInfo(
            Context context, String path) {
        Hashtable<Integer, String> licenseInfo =
                new Hashtable<Integer, String>();
        int nResult = ICSDrmReflection.ICSDRMContent.method_DRMContent_verifyRights
        (path, ICSDrmReflection.ICSDRMUsage.getFiled_DRMUsage_ZTEDRM_USAGE_ALL());
        if (nResult != ICSDrmReflection.ICSDRMErrorCode.getField_DRMErrorCode_ZS_SUCCESS()) {
            licenseInfo.put(140,
                    context.getResources().getString(R.string.no_licenses));
        } else {
            int drmHandle = ICSDrmReflection.ICSDRMContent.method_DRMContent_openFileHandle(path);
            if (drmHandle != 0) {
                if (OmaDrmUtil.isFLFile(drmHandle)) {
                    String unlimit_cnt =
                            context.getResources().getString(R.string.info_unlimited);
                    licenseInfo.put(141, unlimit_cnt);
                    licenseInfo.put(142, unlimit_cnt);
                    licenseInfo.put(143, unlimit_cnt);
                    licenseInfo.put(144, unlimit_cnt);
                } else {
                    // If the engine returns no right info, the table comes back empty, because
                    // this branch never adds key 140.
                    Object rightInfo[] = OmaDrmUtil.getRightInfo(drmHandle);
                    if (null != rightInfo) {
                        for (int j = 0; j < rightInfo.length; ++j) {
                            if (OmaDrmUtil.hasPermissionUsage(rightInfo[j])) {
                                Log.e("DrmInfo", "makeInfoUi showDrmInfo");
                                // Every right writes the same key block for a given usage, so a
                                // later right overwrites an earlier one's text at the same key.
                                parseDrmRightInfo(context, rightInfo[j], licenseInfo);
                            } else {
                                Log.e("DrmInfo", "noLicensesInfo rightInfo[" + j + "]");
                            }
                        }
                    }
                }
                // Closed only on the non-zero path, after all right info has been read from it.
                ICSDrmReflection.ICSDRMContent.method_DRMContent_closeHandle(drmHandle);
            } else {
                licenseInfo.put(140,
                        context.getResources().getString(R.string.no_licenses));
            }
        }
        return licenseInfo;
    }

    /**
     * Reads the permission usage value once. For each usage it grants, it parses that usage's
     * constraint element under its RIGHTS_ constant, so a right granting both display and print
     * fills two separate key blocks.
     */
    static void parseDrmRightInfo(Context context, Object rightInfo,
            Hashtable<Integer, String> licenseInfo) {
        int perUsage = ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_permissionUsage(rightInfo);
        if (OmaDrmUtil.hasPlayUsage(perUsage)) {
            parseRightInfo(context, ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_elementPlay(rightInfo)
            , RIGHTS_PLAY, licenseInfo);
        }
        if (OmaDrmUtil.hasDisplayUsage(perUsage)) {
            parseRightInfo(context,
            ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_elementDispaly(rightInfo)
            , RIGHTS_DISPLAY, licenseInfo);
        }
        if (OmaDrmUtil.hasExecuteUsage(perUsage)) {
            parseRightInfo(context, ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_elementExecute(rightInfo)
            , RIGHTS_EXECUTE, licenseInfo);
        }
        if (OmaDrmUtil.hasPrintUsage(perUsage)) {
            parseRightInfo(context, ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_elementPrint(rightInfo)
            , RIGHTS_PRINT, licenseInfo);
        }
    }

    /**
     * Writes up to five keys for one usage: the count text, the interval start and total, and the
     * date-range start and end. Each is written only when its constraint passes the check before
     * it.
     */
    static void parseRightInfo(Context context, Object element, int rightsId
    , Hashtable<Integer, String> licenseInfo) {
        /* 处理次数 */
        Object elementCount = ICSDrmReflection.ICSDRMConstraint.getField_DRMConstraint_elementCount(element);
        int iCount = ICSDrmReflection.ICSDRMConstraintCount.getField_DRMConstraintCount_count(elementCount);
        int iCountLast = ICSDrmReflection.ICSDRMConstraintCount.getField_DRMConstraintCount_countLast
        (elementCount);
        // Both values must be positive, so a right with none left or no count constraint adds
        // nothing. Example: count 5 and countLast 3 for display put the text formatted from 3 and
        // 5 at key 125.
        if (iCount > 0 && iCountLast > 0) {
            String counts = OmaDrmUtil.getFormatText(context,
            R.string.info_counts, iCountLast, iCount);
            licenseInfo.put(getCountRightIndex(rightsId), counts);
        }
        /* 处理时间段 */
        Object elementInterval = ICSDrmReflection.ICSDRMConstraint.getField_DRMConstraint_elementInterval(element);
        Object intervalTime = ICSDrmReflection.ICSDRMConstraintInterval.getField_DRMConstraintInterval_interval
        (elementInterval);
        // The interval is recorded only when its clock value passes the validity check. Its total
        // is stored as a decimal string through concatenation, next to the formatted start time.
        if (OmaDrmUtil.isDRMClockTimeValid(intervalTime)) {
            long intervalTotalTime = OmaDrmUtil.getDrmTotalSeconds(intervalTime);
            Object dateTime = ICSDrmReflection.ICSDRMConstraintInterval.getField_DRMConstraintInterval_dateTime
            (elementInterval);
            Object startTime = ICSDrmReflection.ICSDRMConstraintDateTime.getField_DRMConstraintDateTime_startTime
            (dateTime);
            String strIntervalTime = toDRMClockTimeString(startTime);
            /* 总间隔时间 */
            licenseInfo.put(getTimeIntervalStartRightIndex(rightsId), strIntervalTime);
            licenseInfo.put(getTimeIntervalRightIndex(rightsId) , intervalTotalTime + "");
        }
        /* 处理时间范围 */
        Object elementDateTime = ICSDrmReflection.ICSDRMConstraint.getField_DRMConstraint_elementDateTime
        (element);
        Object dataStartTime = ICSDrmReflection.ICSDRMConstraintDateTime.getField_DRMConstraintDateTime_startTime
        (elementDateTime);
        Object dataEndTime = ICSDrmReflection.ICSDRMConstraintDateTime.getField_DRMConstraintDateTime_endTime
        (elementDateTime);
        // Validity is judged on the start time only. The end time is formatted as it is, and a
        // null end becomes an empty string through toDRMClockTimeString.
        if (OmaDrmUtil.isDRMClockTimeValid(dataStartTime)) {
            String strStartTime = toDRMClockTimeString(dataStartTime);
            String strEndTime = toDRMClockTimeString(dataEndTime);
            licenseInfo.put(getTimeRangeStartRightIndex(rightsId),strStartTime);
            licenseInfo.put(getTimeRangeRightIndex(rightsId),strEndTime);
        }
    }

    /**
     * Returns 120, 125, 130 or 135 for play, display, execute or print. Any other value gives -1,
     * which Hashtable accepts as a key of its own.
     */
    static int getCountRightIndex(int rightType) {
        int ret = -1;
        switch (rightType) {
            case RIGHTS_PLAY:
                ret = 120;
                break;
            case RIGHTS_DISPLAY:
                ret = 125;
                break;
            case RIGHTS_EXECUTE:
                ret = 130;
                break;
            case RIGHTS_PRINT:
                ret = 135;
                break;
        }
        return ret;
    }

    /**
     * Offset one within each usage's block: 121, 126, 131 or 136, with -1 for an unknown kind.
     */
    static int getTimeIntervalStartRightIndex(int rightType) {
        int ret = -1;
        switch (rightType) {
            case RIGHTS_PLAY:
                ret = 121;
                break;
            case RIGHTS_DISPLAY:
                ret = 126;
                break;
            case RIGHTS_EXECUTE:
                ret = 131;
                break;
            case RIGHTS_PRINT:
                ret = 136;
                break;
        }
        return ret;
    }

    /**
     * Offset two within each block: 122, 127, 132 or 137, with -1 for an unknown kind;
     * parseRightInfo stores the interval total here.
     */
    static int getTimeIntervalRightIndex(int rightType) {
        int ret = -1;
        switch (rightType) {
            case RIGHTS_PLAY:
                ret = 122;
                break;
            case RIGHTS_DISPLAY:
                ret = 127;
                break;
            case RIGHTS_EXECUTE:
                ret = 132;
                break;
            case RIGHTS_PRINT:
                ret = 137;
                break;
        }
        return ret;
    }

    /**
     * Offset three within each block: 123, 128, 133 or 138, with -1 for an unknown kind; holds the
     * range start text.
     */
    static int getTimeRangeStartRightIndex(int rightType) {
        int ret = -1;
        switch (rightType) {
            case RIGHTS_PLAY:
                ret = 123;
                break;
            case RIGHTS_DISPLAY:
                ret = 128;
                break;
            case RIGHTS_EXECUTE:
                ret = 133;
                break;
            case RIGHTS_PRINT:
                ret = 138;
                break;
        }
        return ret;
    }

    /**
     * Offset four within each block: 124, 129, 134 or 139, with -1 for an unknown kind; holds the
     * range end text.
     */
    static int getTimeRangeRightIndex(int rightType) {
        int ret = -1;
        switch (rightType) {
            case RIGHTS_PLAY:
                ret = 124;
                break;
            case RIGHTS_DISPLAY:
                ret = 129;
                break;
            case RIGHTS_EXECUTE:
                ret = 134;
                break;
            case RIGHTS_PRINT:
                ret = 139;
                break;
        }
        return ret;
    }

    /**
     * Converts the clock value to the text built by toDRMClockTimeString and parses it back, so
     * this pattern must match that layout. A null clock or a parse failure gives null, and parsing
     * uses the default time zone.
     */
    static Date formatClockTimeToDate(Object clockTime) {
        Date date = null;
        if (clockTime == null) {
            return date;
        }
        try {
            SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = dtFormat.parse(toDRMClockTimeString(clockTime));
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    /**
     * Builds yyyy-MM-dd HH:mm:ss text with each field padded by formatIntToString; for example,
     * month 3, day 7 and hour 9 give -03-07 09. A null clock gives an empty string.
     */
    static String toDRMClockTimeString(Object clockTime) {
        if (clockTime == null) {
            return "";
        }
        return formatIntToString(ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_year
        (clockTime))
                + "-"
                + formatIntToString(ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_month
                        (clockTime))
                + "-"
                + formatIntToString(ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_day
                        (clockTime))
                + " "
                + formatIntToString(ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_hour
                        (clockTime))
                + ":"
                + formatIntToString(ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_minute
                        (clockTime))
                + ":"
                + formatIntToString(ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_second
                        (clockTime));
    }

    /**
     * Pads only values below 10: 7 becomes 07 and 12 stays 12, while -1 becomes 0-1 because it is
     * not above 9.
     */
    static String formatIntToString(int i) {
        return i > 9 ? "" + i : "0" + i;
    }

    /**
     * Uses the item's already-open handle and never opens one; a null item or a zero handle
     * returns null.
     */
    public static String getSDRightsUri(MediaItem mediaItem) {
        int mDrmFileHandler = mediaItem == null ? 0 : mediaItem.mDrmFileHandle;
        String URI = null;
        if (mDrmFileHandler != 0) {
            URI = ICSDrmReflection.ICSDRMContent.method_DRMContent_getRightsIssuer(mDrmFileHandler);
        }
        return URI;
    }

    /**
     * Opens the handle when the stored value is zero or negative and writes it back to the item,
     * so later calls and stopDrmUsage reuse it. A null path gives handle 0, which is still
     * wrapped, unlike in createContentFromHandler.
     */
    public static InputStream getDrmInputStream(MediaItem mediaItem) {
        if (mediaItem == null) {
            return null;
        }
        if (mediaItem.mDrmFileHandle <= 0) {
            mediaItem.mDrmFileHandle = ICSDrmImpl.openDrmFileHandle(mediaItem.getFilePath());
        }
        return new BufferedInputStream(new OmaDrmInputStream(mediaItem.mDrmFileHandle),
                16384);
    }

    /**
     * Works like the MediaItem overload, but a newly opened handle lives only in the local
     * parameter and is not stored anywhere the caller can reach.
     */
    public static InputStream getDrmInputStream(int mDrmFileHandle, String filePath) {
        if (mDrmFileHandle <= 0) {
            mDrmFileHandle = ICSDrmImpl.openDrmFileHandle(filePath);
        }
        return new BufferedInputStream(new OmaDrmInputStream(mDrmFileHandle),
                16384);
    }

    /**
     * A null path maps to 0, the value this class treats as no handle.
     */
    public static int openDrmFileHandle(String filePath) {
        return filePath == null ? 0 : ICSDrmReflection.ICSDRMContent
                .method_DRMContent_openFileHandle(filePath);
    }

    /**
     * Reads the engine's display usage code through reflection, for callers that pass it as the
     * action to verifyRights.
     */
    public static int getActionDisplay(){
        return ICSDrmReflection.ICSDRMUsage.getFiled_DRMUsage_ZTEDRM_USAGE_DISPLAY();
    }

    /**
     * Reads the engine's play usage code through reflection, the other action startDrmUsage can
     * choose.
     */
    public static int getActionPlay(){
        return ICSDrmReflection.ICSDRMUsage.getFiled_DRMUsage_ZTEDRM_USAGE_PLAY();
    }

    /**
     * The item must not be null, since its type and path are read first. Usage is chosen from the
     * media type, the handle is opened if needed, and it stays open until stopDrmUsage.
     */
    public static void startDrmUsage(MediaItem mediaItem) {
        int mediaType = mediaItem.getMediaType();
        String filePath = mediaItem.getFilePath();
        // media type 2 is an image: display usage, otherwise play usage
        int displayOrPlayAction = mediaType == 2 ?
                ICSDrmReflection.ICSDRMUsage.getFiled_DRMUsage_ZTEDRM_USAGE_DISPLAY() :
                    ICSDrmReflection.ICSDRMUsage.getFiled_DRMUsage_ZTEDRM_USAGE_PLAY();
        // Opens only when the handle is exactly zero, unlike the stream getter, which also reopens
        // negative values.
        if (mediaItem.mDrmFileHandle == 0) {
            mediaItem.mDrmFileHandle = ICSDrmReflection.ICSDRMContent
                    .method_DRMContent_openFileHandle(filePath);
        }
        // If opening returned zero, no usage is started and nothing reports it.
        if (mediaItem.mDrmFileHandle != 0) {
            ICSDrmReflection.ICSDRMContent.method_DRMContent_startUsage(mediaItem.mDrmFileHandle,
                    displayOrPlayAction, true);
        }
    }

    /**
     * Stops usage, closes the handle and clears it, so a second call returns early and the next
     * startDrmUsage or stream getter opens a fresh handle.
     */
    public static void stopDrmUsage(MediaItem mediaItem) {
        if (mediaItem == null || mediaItem.mDrmFileHandle == 0) {
            return;
        }
        ICSDrmReflection.ICSDRMContent.method_DRMContent_stopUsage(mediaItem.mDrmFileHandle);
        ICSDrmReflection.ICSDRMContent.method_DRMContent_closeHandle(mediaItem.mDrmFileHandle);
        mediaItem.mDrmFileHandle = 0;
    }
}
