/*
 * Decides which DRM dialog, if any, to show for a protected file, and with what message.
 * getDrmUiInfo opens a handle through ICSDrmReflection, reads the file type and verifies rights
 * for the requested action. It then chooses one of the int theme codes plus a localized message,
 * closes the handle, and wraps the result in OmaDrmUiInfo. When rights verify and the type is not
 * the FL type, it walks each rights object from getRightInfo and reads its date-time window and
 * interval from the constraint that the permission bit mask selects. The other helpers turn
 * reflected clock-time objects into seconds, strings or Dates, test permission bits, pick display
 * units for durations, and dump rights objects to the log.
 */
package zte.com.cn.drm;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.util.Log;
import zte.com.cn.utils.ICSDrmReflection;

/**
 * Every member is static and the only fields are constants, so callers use the class without an
 * instance and calls share no state.
 */
public class OmaDrmUtil {

      
    private static final String TAG = "OmaDrmUtil";
    
    // UI themes returned in OmaDrmUiInfo
    public static final int ISFLFILE = 1;
    public static final int ISCDLOCKED = 2;
    public static final int ISSDLOCKED = 3;
    public static final int COUNTS = 4;
    public static final int INTERVAL = 5;
    public static final int DATETIME = 6;
    /**
     * Chosen for FL files, and for a rights object whose date-time window contains the current
     * time or whose interval has already been used.
     */
    public static final int NODIALOG = 7;
    /**
     * Chosen when rights fail to verify and the file type matches neither the CD nor the SD type.
     */
    public static final int INVALID = 8;

    /**
     * drmType starts at -1, which no theme constant uses. If rights verify, the file is not FL,
     * and no rights object gives a current window, an interval or a positive count, that -1 is
     * passed unchanged into OmaDrmUiInfo. No branch returns early, so the handle opened below is
     * always reached by the close call before the result is built.
     */
    public static OmaDrmUiInfo getDrmUiInfo(Context context, String path, int action) {
        String drmContent = "";
        int drmType = -1;
        String rightsIssuer ="";
        // The handle is used for the type, rights-object and count queries and the issuer lookup,
        // and is released only after all of them.
        int drmHandle = ICSDrmReflection.ICSDRMContent.method_DRMContent_openFileHandle(path);
        int drmFileType = getDrmFileType(drmHandle);
        Log.e ("lky","drmFileType = " + drmFileType);
        
        //check rights
        boolean hasRights = false;
        // Rights are checked against the path and the caller's action, not against the handle.
        int res = ICSDrmReflection.ICSDRMContent.method_DRMContent_verifyRights(path, action);
        if (ICSDrmReflection.ICSDRMErrorCode.getField_DRMErrorCode_ZS_SUCCESS() == res) {
            hasRights = true;
            if (drmFileType != ICSDrmReflection.ICSDRMFileType.getField_ICSDRMFileType_ZDRM_FILE_FL()) {
                // Slots in this array stay null for any index where no rights object came back.
                Object roInfo[] = getRightInfo(drmHandle);
                int counts = ICSDrmReflection.ICSDRMContent.method_DRMContent_remainCount(drmHandle);
                Log.e("lky", "getDrmUiInfo ROInfo.length = " + roInfo.length);
                // The loop stops at the first rights object whose date-time window contains now,
                // or whose interval was already used. An unused interval sets INTERVAL and its
                // text but keeps scanning, so a later object can replace it with NODIALOG or with
                // its own interval text.
                for (int i = 0; i < roInfo.length; i++) {
                    // Example: an interval of 1 day 2 hours gives 86400 + 7200 = 93600 seconds,
                    // which getTimeUnit labels as days and getTimeForUnit turns into 93600 / 86400
                    // = about 1.08. A null interval yields 0 and skips this branch.
                    long interval = getDrmTotalSeconds(getIntervalTime(roInfo[i]));
                    if (isDateTimeValid(getDateTime(roInfo[i]))) {
                        Log.e("lky", "getDrmUiInfo dateTime NODIALOG j = " + i);
                        drmType = NODIALOG;
                        break;
                    } else if (interval > 0) {
                        Log.e("lky", "getDrmUiInfo dateTime NODIALOG j = " + i);
                        if (hasBeUsed(roInfo[i])) {
                            drmType = NODIALOG;
                            break;
                        } else {
                            drmType = INTERVAL;
                            String intergralUnit = getTimeUnit(context, interval);
                            double unitTime = getTimeForUnit(interval);
                            drmContent = getFormatText(context, R.string.interval, unitTime, intergralUnit);
                        }
                    } 
                }
                Log.e("lky", "getDrmUiInfo before counts drmType == " + drmType);
                // The remaining use count is only consulted when no rights object decided the
                // type, which is why the test is for the -1 start value.
                if (drmType < 0 && counts > 0) {
                    drmType = COUNTS;
                    Log.e("lky", "getDrmUiInfo drmType == COUNTS");
                    drmContent = context.getString(R.string.use_times, counts);
                }
            } else {
                Log.e("lky", "getDrmUiInfo isFL");
                drmType = NODIALOG;
            }
        } else {
            hasRights = false;
            // Locked and invalid messages insert only the part of the path after its last slash.
            if (drmFileType == ICSDrmReflection.ICSDRMFileType.getField_ICSDRMFileType_ZDRM_FILE_CD()) {
                drmType = ISCDLOCKED;
                drmContent = context.getString(R.string.cd_locked, getFileName(path));
            } else if (drmFileType == ICSDrmReflection.ICSDRMFileType.getField_ICSDRMFileType_ZDRM_FILE_SD()) {
                drmType = ISSDLOCKED;
                drmContent = context.getString(R.string.sd_locked, getFileName(path));
                // The rights issuer is read only for the SD type, and is attached to the result
                // below only in that same case.
                rightsIssuer = ICSDrmReflection.ICSDRMContent.method_DRMContent_getRightsIssuer(drmHandle);
                Log.e("lky", "getDrmUiInfo rightsIssuer =" + rightsIssuer);
            } else {
                drmType = INVALID;
                drmContent = context.getString(R.string.invalid_drmfile, getFileName(path));
            }
        }
        ICSDrmReflection.ICSDRMContent.method_DRMContent_closeHandle(drmHandle);
        
        OmaDrmUiInfo drmUiInfo = new OmaDrmUiInfo(drmType, drmContent, hasRights);
        if (drmType == ISSDLOCKED) {
            Log.e("lky", "ISSDLOCKED setDrmRightsIssuer rightsIssuer =" + rightsIssuer);
            drmUiInfo.setDrmRightsIssuer(rightsIssuer);
        }
        return drmUiInfo;
    }
    
    /**
     * Returns null for a zero handle. Otherwise it returns an array sized by the rights-object
     * count, filled by asking for each object with a 1-based index (i + 1) and storing it at the
     * 0-based slot i. Only the first element of each returned array is kept, and each kept object
     * is dumped to the log.
     */
    public static Object[] getRightInfo(int drmHandle) {
        if (0 != drmHandle) {
            Object ROArray[] = null;
            Object ROInfo[] = null;

            int iRONum = ICSDrmReflection.ICSDRMContent.method_DRMContent_getRONum(drmHandle);
            Log.e("OmaDrmUtil", "getRightInfo():roNum= " + iRONum);
            ROInfo = new Object[iRONum];

            for (int i = 0; i < iRONum; i++) {
                ROArray = ICSDrmReflection.ICSDRMContent.method_DRMContent_getROInfo(drmHandle, i + 1);// 有返回ROInfo数组
                if (ROArray == null) {
                    Log.e("OmaDrmUtil", "getRightInfo ROArray == null");
                } else {
                    Log.e("OmaDrmUtil", "getRightInfo ROArray != null ROArray.length = "+ ROArray.length);
                }
                Object rightInfo = (ROArray == null || ROArray.length == 0) ? null : ROArray[0];
                if (rightInfo == null) {
                    Log.e("OmaDrmUtil", "getRightInfo rightInfo == null num = " + i);
                } else {
                    Log.e("OmaDrmUtil", "getRightInfo rightInfo != null num = " + i);
                    ROInfo[i] = rightInfo;
                    printDrmROInfo(rightInfo);
                }
            }
            return ROInfo;
        } else {
            Log.e("TAG", "getRightInfo drmHandle == 0");
            return null;
        }
    }
    
    /**
     * Picks a single constraint from the rights object by testing the permission mask in bit
     * order. Example: a mask of 6 (binary 110) fails the play test (6 % 2 = 0) and passes display
     * (6 / 2 % 2 = 1), so the display constraint is returned. A mask of 0, or one with none of the
     * four low bits set such as 16, leaves the result null.
     */
    public static Object getUsageConstraint(Object rightInfo) {
        Object drmConstraint = null;
        int permissionUsage = ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_permissionUsage(rightInfo);
        if (rightInfo == null) {
            return null;
        }
        // first matching usage wins: play, display, execute, print
        if (hasPermissionUsage(rightInfo)) {
            if (hasPlayUsage(permissionUsage)) {
                drmConstraint = ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_elementPlay(rightInfo);
            } else if (hasDisplayUsage(permissionUsage)) {
                drmConstraint = ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_elementDispaly(rightInfo);
            } else if (hasExecuteUsage(permissionUsage)) {
                drmConstraint = ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_elementExecute(rightInfo);
            } else if (hasPrintUsage(permissionUsage)) {
                drmConstraint = ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_elementPrint(rightInfo);
            }
        }
        return drmConstraint;
    }

    /**
     * Returns the interval clock-time inside the selected constraint, or null when no constraint
     * applies. getDrmTotalSeconds maps that null to 0, which getDrmUiInfo treats as having no
     * interval.
     */
    public static Object getIntervalTime(Object rightInfo) {
        Object Time = null;
        Object drmConstraint = getUsageConstraint(rightInfo);
        if (drmConstraint != null) {
            Object elementInterval = ICSDrmReflection.ICSDRMConstraint.getField_DRMConstraint_elementInterval(drmConstraint);
            Time = ICSDrmReflection.ICSDRMConstraintInterval.getField_DRMConstraintInterval_interval(elementInterval);
        } else {
            Log.e("OmaDrmUtil", "getIntervalTime drmConstraint == null");
        }
        return Time;
    }
    
    /**
     * Returns the date-time element of the selected constraint, or null when the mask selects
     * none.
     */
    public static Object getDateTime(Object rightInfo) {
        Object dateTime = null;
        Object drmConstraint = getUsageConstraint(rightInfo);
        if (drmConstraint != null) {
            dateTime = ICSDrmReflection.ICSDRMConstraint.getField_DRMConstraint_elementDateTime(drmConstraint);
        }
        return dateTime;
    }
    
    /**
     * Reads the date-time element nested inside the interval element, rather than the constraint's
     * own date-time element returned by getDateTime.
     */
    public static Object getIntervalDateTime(Object rightInfo) {
        Object dateTime = null;
        Object drmConstraint = getUsageConstraint(rightInfo);
        Object elementInterval = ICSDrmReflection.ICSDRMConstraint.getField_DRMConstraint_elementInterval(drmConstraint);
        if (drmConstraint != null) {
            dateTime = ICSDrmReflection.ICSDRMConstraintInterval.getField_DRMConstraintInterval_dateTime(elementInterval);
        }
        return dateTime;
    }
    
    /**
     * Follows the same path as getIntervalDateTime one step further, returning the end time of the
     * interval's date-time element.
     */
    public static Object getIntervalDateTimeEnd(Object rightInfo) {
        Object DateTimeEnd = null;
        Object drmConstraint = getUsageConstraint(rightInfo);
        Object elementInterval = ICSDrmReflection.ICSDRMConstraint.getField_DRMConstraint_elementInterval(drmConstraint);
        Object interval = ICSDrmReflection.ICSDRMConstraintInterval.getField_DRMConstraintInterval_dateTime(elementInterval);
        if (drmConstraint != null) {
            DateTimeEnd = ICSDrmReflection.ICSDRMConstraintDateTime.getField_DRMConstraintDateTime_endTime(interval);
        }
        return DateTimeEnd;
    }
    
    /**
     * A zero handle returns 0 without querying file info; otherwise the type comes from the
     * handle's file-info object.
     */
    public static int getDrmFileType(int drmHandle) {
        int drmFileType = 0; 
        if (0 != drmHandle) {    
            Object fileInfo = ICSDrmReflection.ICSDRMContent.method_DRMContent_getFileInfo(drmHandle);
            drmFileType = ICSDrmReflection.ICSDRMFileInfo.getField_DRMFileInfo_drmFileType(fileInfo);
        }
        return drmFileType;
    }
    
    /**
     * Approximates a duration in seconds by counting a year as 365 days and a month as 30 days.
     * Example: 1 month and 2 hours gives 2592000 + 7200 = 2599200. A null clock-time gives 0.
     */
    public static long getDrmTotalSeconds(Object clockTime) {
        long totalSeconds = 0;
        if (clockTime != null) {
            totalSeconds = totalSeconds + ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_year(clockTime) * 3600 * 24 * 365;
            totalSeconds = totalSeconds + ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_month(clockTime) * 3600 * 24 * 30;
            totalSeconds = totalSeconds + ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_day(clockTime) * 3600 * 24;
            totalSeconds = totalSeconds + ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_hour(clockTime) * 3600;
            totalSeconds = totalSeconds + ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_minute(clockTime)  * 60;
            totalSeconds = totalSeconds + ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_second(clockTime);
        }
        return totalSeconds;
    }
    
    /**
     * Builds a year-month-day hour:minute:second string, zero-padding every field after the year
     * to two digits. A year of 0 is written as 0000, but other years are appended as plain numbers
     * without padding. Example: year 0, month 3, day 7, 9:05:30 gives 0000-03-07 09:05:30.
     */
    public static String formatDrmTime(Object clockTime) {
        String resultTime;
        StringBuilder sb = new StringBuilder();
        // year
        int year = ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_year(clockTime);
        if (year == 0) {
            sb.append("0000");
        } else {
            sb.append(year);
        }
        sb.append("-");

        // month
        int month = ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_month(clockTime);
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month);
        sb.append("-");

        // day
        int day = ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_day(clockTime);
        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);
        sb.append(" ");

        // hour
        int hour = ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_hour(clockTime);
        if (hour < 10) {
            sb.append(0);
        }
        sb.append(hour);
        sb.append(":");

        // minute
        int minute = ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_minute(clockTime);
        if (minute < 10) {
            sb.append(0);
        }
        sb.append(minute);
        sb.append(":");

        // second
        int second = ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_second(clockTime);
        if (second < 10) {
            sb.append(0);
        }
        sb.append(second);
        resultTime = sb.toString();
        return resultTime;
    }
    
    /**
     * Reads the used flag of the rights object itself, not the flag on one of its constraints.
     */
    public static boolean hasBeUsed(Object rightsInfo){
        return ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_bUsed(rightsInfo);
    }
    
    /**
     * Unlike getDrmFileType, this passes the handle straight to the file-info query without a zero
     * check.
     */
    public static boolean isFLFile(int drmHandle) {
        Object fileInfo = ICSDrmReflection.ICSDRMContent.method_DRMContent_getFileInfo(drmHandle);
        int drmFileType = ICSDrmReflection.ICSDRMFileInfo.getField_DRMFileInfo_drmFileType(fileInfo);
        return (drmFileType == ICSDrmReflection.ICSDRMFileType.getField_ICSDRMFileType_ZDRM_FILE_FL());
    }
    
    /**
     * Any nonzero mask counts, including one whose set bits all lie above the four usage bits
     * tested below.
     */
    public static boolean hasPermissionUsage(Object rightsInfo){
        int permissionUsage = ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_permissionUsage(rightsInfo);
        if (permissionUsage != 0){
            Log.e("lky","hasPermissionUsage");
            return true;
        }
        return false;
    }
    
    /**
     * Tests bit 0 with modulo arithmetic. A negative mask leaves a remainder of -1 here, so this
     * returns false for it.
     */
    public static boolean hasPlayUsage(int permissionUsage){
        if (permissionUsage%2 == 1){
            Log.e("lky","hasPlayUsage");
            return true;
        }
        return false;
    }
    
    public static boolean hasDisplayUsage(int permissionUsage){
        // Tests bit 1 (value 2). Example: 6 / 2 = 3 and 3 % 2 = 1, so this returns true.
        if (permissionUsage/2%2 == 1){
            Log.e("lky","hasDisplayUsage");
            return true;
        }
        return false;
    }
    
    public static boolean hasExecuteUsage(int permissionUsage){
        // Tests bit 2 (value 4). Example: 5 / 4 = 1, which is odd, so this returns true.
        if (permissionUsage/4%2 == 1){
            Log.e("lky","hasExecuteUsage");
            return true;
        }
        return false;
    }
    
    public static boolean hasPrintUsage(int permissionUsage){
        // Tests bit 3 (value 8). Example: 9 / 8 = 1, so this returns true, and hasPlayUsage is
        // also true for 9.
        if (permissionUsage/8%2 == 1){
            Log.e("lky","hasPrintUsage");
            return true;
        }
        return false;
    }
    
    /**
     * The Object overloads read the mask from a rights object and delegate to the int versions
     * above.
     */
    public static boolean hasPlayUsage(Object rightsInfo){
        int permissionUsage = ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_permissionUsage(rightsInfo);
        return hasPlayUsage(permissionUsage);
    }
    
    public static boolean hasDisplayUsage(Object rightsInfo){
        int permissionUsage = ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_permissionUsage(rightsInfo);
        return hasDisplayUsage(permissionUsage);
    }
    
    public static boolean hasExecuteUsage(Object rightsInfo){
        int permissionUsage = ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_permissionUsage(rightsInfo);
        return hasExecuteUsage(permissionUsage);
    }
    
    public static boolean hasPrintUsage(Object rightsInfo){
        int permissionUsage = ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_permissionUsage(rightsInfo);
        return hasPrintUsage(permissionUsage);
    }
    
    /**
     * Picks the largest unit of days, hours, minutes or seconds that the duration reaches, and
     * returns null for zero or negative input. The thresholds match getTimeForUnit, so the unit
     * label and the scaled number always agree.
     */
    public static String getTimeUnit(Context context, long second){
        if(second <= 0){
            return null;
        }else if(second >= (60 * 60 *24)){
            return context.getString(R.string.unit_days);
        }else if(second >= (60 * 60)){
            return context.getString(R.string.unit_hours);
        }else if(second >= 60){
            return context.getString(R.string.unit_minutes);
        } else {
            return context.getString(R.string.unit_seconds);
        }
    }
    
    /**
     * Divides by the same unit that getTimeUnit chooses, returning a fraction. Example: 5400
     * seconds is at least 3600, so it becomes 5400 / 3600 = 1.5 hours. Zero or negative input
     * gives 0.
     */
    public static double getTimeForUnit(long second){
        if(second <= 0){
            return 0;
        }else if(second >= (60 * 60 *24)){
            return (double)second/(60 * 60 *24);
        }else if(second >= (60 * 60)){
            return (double)second/(60 * 60);
        }else if(second >= 60){
            return (double)second/60;
        } else {
            return (double)second;
        }
    }
    
    /**
     * The six fields are concatenated with no separators, so the logged value is their digits run
     * together.
     */
    public static void printDrmTime(Object DRMSecurityClockTime){
        Log.e("DrmROInfo","Time="+ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_year(DRMSecurityClockTime)
                            +ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_month(DRMSecurityClockTime)
                            +ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_day(DRMSecurityClockTime)
                            +ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_hour(DRMSecurityClockTime)
                            +ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_minute(DRMSecurityClockTime)
                            +ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_second(DRMSecurityClockTime));
    }


/**
 * Logs the interval duration, then the date-time window nested inside the interval element.
 */
public static void printDrmInterval(Object constraintInterval){
    Log.e("DrmROInfo","DRMConstraint:Interval:interval:");
    printDrmTime(ICSDrmReflection.ICSDRMConstraintInterval.getField_DRMConstraintInterval_interval(constraintInterval));
    Log.e("DrmROInfo","DRMConstraint:Interval:dateTime:");
    printDrmDateTime(ICSDrmReflection.ICSDRMConstraintInterval.getField_DRMConstraintInterval_dateTime(constraintInterval));
    }

/**
 * Logs the time-type code, then the start and end clock-times of the window.
 */
public static void printDrmDateTime(Object constraintDateTime){
    int timeType = ICSDrmReflection.ICSDRMConstraintDateTime.getField_DRMConstraintDateTime_timeType(constraintDateTime);
    Log.e("DrmROInfo","DRMConstraint:DateTime:timeType="+timeType);
    Log.e("DrmROInfo","DRMConstraint:DateTime:startTime:");
    printDrmTime(ICSDrmReflection.ICSDRMConstraintDateTime.getField_DRMConstraintDateTime_startTime(constraintDateTime));
    Log.e("DrmROInfo","DRMConstraint:DateTime:endTime:");
    printDrmTime(ICSDrmReflection.ICSDRMConstraintDateTime.getField_DRMConstraintDateTime_endTime(constraintDateTime));
    }

/**
 * Logs the used flag, the type, the total and remaining counts, and then the nested date-time and
 * interval elements.
 */
public static void printDrmConstraint(Object constraint){
    Log.e("DrmROInfo","DRMConstraint:bUsed="+ICSDrmReflection.ICSDRMConstraint.getField_DRMConstraint_bUsed(constraint));
    Log.e("DrmROInfo","DRMConstraint:type="+ICSDrmReflection.ICSDRMConstraint.getField_DRMConstraint_type(constraint));
    Object elementCount = ICSDrmReflection.ICSDRMConstraint.getField_DRMConstraint_elementCount(constraint);
    int countTotal = ICSDrmReflection.ICSDRMConstraintCount.getField_DRMConstraintCount_count(elementCount);
    int countRemain = ICSDrmReflection.ICSDRMConstraintCount.getField_DRMConstraintCount_countLast(elementCount);
    Log.e("DrmROInfo","DRMConstraint:elementCount:countTotal="+countTotal);
    Log.e("DrmROInfo","DRMConstraint:elementCount:countRemain="+countRemain);
    Log.e("DrmROInfo","DRMConstraint:elementDateTime:");
    printDrmDateTime(ICSDrmReflection.ICSDRMConstraint.getField_DRMConstraint_elementDateTime(constraint));
    Log.e("DrmROInfo","DRMConstraint:elementInterval:");
    printDrmInterval(ICSDrmReflection.ICSDRMConstraint.getField_DRMConstraint_elementInterval(constraint));
    }

/**
 * A null rights object logs nothing. Otherwise it dumps the flags, the mask, the install and
 * last-used times, and each of the four usage constraints in the same order that
 * getUsageConstraint checks them.
 */
public static void printDrmROInfo(Object rightInfo){
    if(rightInfo !=null){
        Log.e("DrmROInfo","bUnlimited="+ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_bUnlimited(rightInfo));
        Log.e("DrmROInfo","bStateful="+ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_bStateful(rightInfo));
        Log.e("DrmROInfo","bUsed="+ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_bUsed(rightInfo));
        Log.e("DrmROInfo","permissionUsage="+ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_permissionUsage(rightInfo));
        Log.e("DrmROInfo","roInstallTime:");
        printDrmTime(ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_roInstallTime(rightInfo));
        Log.e("DrmROInfo","roLastUsedTime:");
        printDrmTime(ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_roLastUsedTime(rightInfo));
        Log.e("DrmROInfo","DRMConstraint elementPlay:");
        printDrmConstraint(ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_elementPlay(rightInfo));
        Log.e("DrmROInfo","DRMConstraint elementDispaly:");
        printDrmConstraint(ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_elementDispaly(rightInfo));
        Log.e("DrmROInfo","DRMConstraint elementExecute:");
        printDrmConstraint(ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_elementExecute(rightInfo));
        Log.e("DrmROInfo","DRMConstraint elementPrint:");
        printDrmConstraint(ICSDrmReflection.ICSDRMRightInfo.getField_DRMRightInfo_elementPrint(rightInfo));
        }
    }

    /**
     * Repeatedly cuts the string just after its first slash until no slash remains, which leaves
     * the text after the last slash. Example: /sdcard/a/b.jpg becomes sdcard/a/b.jpg, then
     * a/b.jpg, then b.jpg. The final pass finds index -1, and substring(0) leaves the name
     * unchanged. A path with no slash is returned as is, and one ending in a slash gives an empty
     * string.
     */
    public static String getFileName(String path) {
        String name = path;
        int index;
        do {
            index = name.indexOf("/");
            Log.e("ldr", "Printf index=" + index);
            name = name.substring(index + 1);
        } while (index != -1);
        return name;
    }
    
    /**
     * Returns null for a null clock-time. The deprecated Date constructor counts years from 1900,
     * hence the subtraction. It reads the fields in the default time zone and lets out-of-range
     * values roll over into the next larger unit.
     */
    public static Date formatClockTimeToDate(Object clockTime) {
        Date formatedDate = null;
        if (clockTime != null) {
            int year = ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_year(clockTime);
            int month = ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_month(clockTime);
            int day = ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_day(clockTime);
            int hour = ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_hour(clockTime);
            int minute = ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_minute(clockTime);
            int second = ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_second(clockTime);
            formatedDate = new Date(year - 1900, month, day, hour, minute, second);
        }
        return formatedDate;
    }

    /**
     * Fills a string resource that takes exactly two format arguments, such as the interval text
     * built from a number and a unit label.
     */
    public static String getFormatText(Context context, int stringId, Object obj1, Object obj2) {
        String result = context.getString(stringId, obj1, obj2);
        return result;
    }

    /**
     * Sums the six fields and reports true only when the total is positive, so a clock-time with
     * every field at zero reads as not set.
     */
    public static boolean isDRMClockTimeValid(Object clockTime) {
        long clockSum = 0;
        clockSum += ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_year(clockTime);
        clockSum += ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_month(clockTime);
        clockSum += ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_day(clockTime);
        clockSum += ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_hour(clockTime);
        clockSum += ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_minute(clockTime);
        clockSum += ICSDrmReflection.ICSDRMSecurityClockTime.getField_DRMSecurityClockTime_second(clockTime);
        return clockSum > 0;
    }

    /**
     * Converts both bounds of the window to Dates and compares them with the device's current
     * clock.
     */
    public static boolean isDateTimeValid(Object dateTime) {
        Object startTime = ICSDrmReflection.ICSDRMConstraintDateTime.getField_DRMConstraintDateTime_startTime(dateTime);
        Object endTime = ICSDrmReflection.ICSDRMConstraintDateTime.getField_DRMConstraintDateTime_endTime(dateTime);
        Date beginDate = formatClockTimeToDate(startTime);
        Date expireDate = formatClockTimeToDate(endTime);
        Date nowDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Log.e("lky", "formatter.format(nowDate) = " + formatter.format(nowDate));
        Log.e("lky", "startDate = " + beginDate);
        Log.e("lky", "formatter.format(startDate) = " + formatter.format(beginDate));
        Log.e("lky", "endDate = " + expireDate);
        Log.e("lky", "formatter.format(endDate) = " + formatter.format(expireDate));
        // Both comparisons are strict, so a start equal to now or an end equal to now does not
        // count as inside the window. A missing bound gives false.
        if (beginDate != null && expireDate != null && beginDate.compareTo(nowDate) < 0 && expireDate.compareTo(nowDate) > 0) {
            return true;
        }
        return false;
    }

    
}
