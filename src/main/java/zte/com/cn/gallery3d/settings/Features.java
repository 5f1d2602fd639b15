/*
 * Probes at runtime, through reflection, for platform methods and fields that a given Android
 * build may lack: a lockscreen wallpaper setter, StorageVolume and StorageManager volume queries,
 * a bitmap's native handle, and a theme-properties method with two internal style ids. Each group
 * keeps its looked-up Method or Field objects in static fields next to a checked flag and a
 * support flag. The lookup therefore runs once, and later calls reuse the result. The storage and
 * theme accessors call their group's check first, then invoke the cached member. They print any
 * reflection exception they catch and return null, false, 0 or -1 instead of throwing. The storage
 * helpers chain these: getVolumeList yields volume objects, isRemovable sorts them into internal
 * and external, and getPath, getVolumeState or getDescription read the chosen volume.
 */
package zte.com.cn.gallery3d.settings;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import zte.com.cn.gallery3d.util.Log;

/**
 *
 * Gallery features class
 * 
 */

public class Features {

    /**
     * Cached handle to Bitmap's private mNativeBitmap field, set by getNativeBitmap on the first
     * successful lookup.
     */
    private static Field FIELD_NATIVE_BITMAP = null;
    /**
     * Becomes true only after the field is found; while it is false, each getNativeBitmap call
     * repeats the lookup.
     */
    private static boolean FIELD_NATIVE_BITMAP_CHECKED = false;

    // set lockScreen wallPaper
    public static final boolean setLockScreenWallPaper(WallpaperManager wallManager, Bitmap bitmap) {
        boolean support = false;
        Method setLockscreen = null;
        try {
            // Looks up setLockscreenBitmap(Bitmap) on every call, with no caching; both the
            // checked exception and the linkage error count as the method being absent.
            setLockscreen = WallpaperManager.class.getMethod("setLockscreenBitmap", Bitmap.class);
            support = true;
        } catch (NoSuchMethodException e) {
        } catch (NoSuchMethodError e) {
        }
        if (setLockscreen != null) {
            try {
                setLockscreen.invoke(wallManager, bitmap);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Reports only that the method exists: the result stays true even when invoke throws and
        // the exception is printed.
        return support;
    }

    // for storage volume
    private static Method METHOD_GETDESCRIPTION_WITH_CONTEXT = null;
    /**
     * Fallback no-argument getDescription, looked up only when the Context overload is absent, so
     * at most one of the two description handles is set.
     */
    private static Method METHOD_GETDESCRIPTION = null;
    private static Method METHOD_ISREMOVEABLE = null;
    private static Method METHOD_GETPATH = null;
    /**
     * Once true, checkStorageVolume returns the cached support flag without repeating the lookups,
     * so a failed probe stays failed while the class is loaded.
     */
    private static boolean STORAGE_VOLUME_CHECKED = false;
    private static boolean STORAGE_VOLUME__SUPPORT = false;

    /**
     * Resolves StorageVolume's methods once and caches whether a description method, isRemovable
     * and getPath were all found.
     */
    private static boolean checkStorageVolume() {
        if (STORAGE_VOLUME_CHECKED) {
            return STORAGE_VOLUME__SUPPORT;
        }
        boolean support = false;
        Class StorageVolume = null;
        try {
            StorageVolume = Class.forName("android.os.storage.StorageVolume");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (StorageVolume != null) {
            try {
                // The Context overload is tried first, and getDescription prefers it over the
                // no-argument form.
                METHOD_GETDESCRIPTION_WITH_CONTEXT = StorageVolume.getMethod("getDescription",
                        Context.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (METHOD_GETDESCRIPTION_WITH_CONTEXT == null) {
                try {
                    METHOD_GETDESCRIPTION = StorageVolume.getMethod("getDescription");
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Both lookups share one try. If isRemovable is missing, getPath is never looked
                // up. If only getPath is missing, the isRemovable handle stays set, but support is
                // still false.
                METHOD_ISREMOVEABLE = StorageVolume.getMethod("isRemovable");
                METHOD_GETPATH = StorageVolume.getMethod("getPath");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // Support needs one description method plus both isRemovable and getPath; a build with
        // only getDescription() and those two still counts as supported.
        if ((METHOD_GETDESCRIPTION_WITH_CONTEXT != null || METHOD_GETDESCRIPTION != null)
                && METHOD_ISREMOVEABLE != null && METHOD_GETPATH != null) {
            if (METHOD_GETDESCRIPTION_WITH_CONTEXT != null) {
                METHOD_GETDESCRIPTION_WITH_CONTEXT.setAccessible(true);
            }
            if (METHOD_GETDESCRIPTION != null) {
                METHOD_GETDESCRIPTION.setAccessible(true);
            }
            METHOD_ISREMOVEABLE.setAccessible(true);
            METHOD_GETPATH.setAccessible(true);
            support = true;
        }
        STORAGE_VOLUME__SUPPORT = support;
        STORAGE_VOLUME_CHECKED = true;
        return STORAGE_VOLUME__SUPPORT;
    }

    /**
     * Returns the volume's path through the cached getPath, or null when support is missing or
     * invoke throws. An obj that is not a StorageVolume makes invoke throw
     * IllegalArgumentException, which is printed.
     */
    public static String getPath(Object obj) {
        String path = null;
        if (checkStorageVolume()) {
            try {
                path = (String) METHOD_GETPATH.invoke(obj);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Defaults to false, so a missing method, a failed call or a null Boolean all make the volume
     * count as non-removable for the callers below.
     */
    public static boolean isRemovable(Object obj) {
        boolean result = false;
        if (checkStorageVolume()) {
            try {
                Boolean removable = (Boolean) METHOD_ISREMOVEABLE.invoke(obj);
                if (removable != null) {
                    result = removable;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Uses the Context overload when it was found; returns null when neither method is available
     * or the call throws.
     */
    public static String getDescription(Context context, Object obj) {
        String description = null;
        if (checkStorageVolume()) {
            try {
                if (METHOD_GETDESCRIPTION_WITH_CONTEXT != null) {
                    description = (String) METHOD_GETDESCRIPTION_WITH_CONTEXT.invoke(obj, context);
                } else if (METHOD_GETDESCRIPTION != null) {
                    description = (String) METHOD_GETDESCRIPTION.invoke(obj);
                }
                // Logs every result, null included, at error level under the tag Features.
                Log.e("Features", "description is:" + description);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return description;
    }

    private static Method METHOD_GET_VOLUME_LIST = null;
    /**
     * Run-once flag for the getVolumeList lookup, following the same pattern as the StorageVolume
     * group.
     */
    private static boolean GET_VOLUME_LIST_CHECKED = false;
    private static boolean GET_VOLUME_LIST_SUPPORT = false;

    /**
     * Public, so callers can probe support without fetching the list; after the first call the
     * cached answer is returned.
     */
    public static boolean checkGetVolueListSupport() {
        if (GET_VOLUME_LIST_CHECKED) {
            return GET_VOLUME_LIST_SUPPORT;
        }
        try {
            METHOD_GET_VOLUME_LIST = StorageManager.class.getMethod("getVolumeList");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            METHOD_GET_VOLUME_LIST = null;
        }
        if (METHOD_GET_VOLUME_LIST != null) {
            METHOD_GET_VOLUME_LIST.setAccessible(true);
        }
        GET_VOLUME_LIST_CHECKED = true;
        GET_VOLUME_LIST_SUPPORT = (METHOD_GET_VOLUME_LIST == null) ? false : true;
        return GET_VOLUME_LIST_SUPPORT;
    }

    /**
     * Invokes getVolumeList on obj, normally a StorageManager, returning its array of volume
     * objects, or null when unsupported or on failure.
     */
    public static Object[] getVolumeList(Object obj) {
        Object[] result = null;
        if (checkGetVolueListSupport()) {
            try {
                result = (Object[]) METHOD_GET_VOLUME_LIST.invoke(obj);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static boolean GET_VOLUME_STATE_SUPPORT = false;
    private static boolean GET_VOLUME_STATE_CHECKED = false;
    private static Method METHOD_GET_VOLUME_STATE = null;

    /**
     * Looks up StorageManager.getVolumeState(String) once; support is true only when that lookup
     * succeeded.
     */
    public static boolean checkGetVolumeStateSupport() {
        if (GET_VOLUME_STATE_CHECKED) {
            return GET_VOLUME_STATE_SUPPORT;
        }
        try {
            METHOD_GET_VOLUME_STATE = StorageManager.class.getMethod("getVolumeState", String.class);
            if (METHOD_GET_VOLUME_STATE != null) {
                METHOD_GET_VOLUME_STATE.setAccessible(true);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        GET_VOLUME_STATE_CHECKED = true;
        GET_VOLUME_STATE_SUPPORT = (METHOD_GET_VOLUME_STATE == null) ? false : true;
        return GET_VOLUME_STATE_SUPPORT;
    }

    /**
     * Returns the state string for the mount point, compared by callers with
     * Environment.MEDIA_MOUNTED, or null when unsupported or when the call throws.
     */
    public static String getVolumeState(Object obj, String mountPoint) {
        String result = null;
        if (checkGetVolumeStateSupport()) {
            try {
                result = (String) METHOD_GET_VOLUME_STATE.invoke(obj, mountPoint);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;

    }

    /**
     * Scans the volumes and returns true at the first non-removable one whose state equals
     * MEDIA_MOUNTED. For example, a mounted removable card plus an unmounted internal volume gives
     * false.
     */
    public static boolean isInternalVolumeSupported(Context context) {
        boolean result = false;
        StorageManager manager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        Object[] volumeList = getVolumeList(manager);
        if (volumeList != null) {
            for (Object volume : volumeList) {
                // Because isRemovable falls back to false, every volume is treated as internal
                // here when the StorageVolume lookups failed, and getPath then yields null.
                if (!isRemovable(volume)) {
                    String path = Features.getPath(volume);
                    String state = getVolumeState(manager, path);
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the path of the first non-removable volume in list order, without checking its mount
     * state. Returns null when the list is unavailable or every volume is removable.
     */
    public static String getInternalStoragePath(Context context) {
        String result = null;
        StorageManager manager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        Object[] volumeList = getVolumeList(manager);
        if (volumeList != null) {
            for (Object volume : volumeList) {
                if (!isRemovable(volume)) {
                    Log.e("Features", "internal volume support");
                    return Features.getPath(volume);
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Same scan as isInternalVolumeSupported but for removable volumes: true at the first
     * removable volume reported as MEDIA_MOUNTED.
     */
    public static boolean isExternalStorageMounted(Context context) {
        boolean result = false;
        StorageManager manager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        Object[] volumeList = getVolumeList(manager);
        if (volumeList != null) {
            for (Object volume : volumeList) {
                if (isRemovable(volume)) {
                    String path = Features.getPath(volume);
                    String state = getVolumeState(manager, path);
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the description of the first removable volume, mounted or not, or null when there is
     * none or the list is unavailable.
     */
    public static String getExternalStoreageDescription(Context context) {
        String result = null;
        StorageManager manager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        Object[] volumeList = getVolumeList(manager);
        if (volumeList != null) {
            for (Object volume : volumeList) {
                if (isRemovable(volume)) {
                    return getDescription(context, volume);
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Same selection as getInternalStoragePath, but returns the first non-removable volume's
     * description instead of its path.
     */
    public static String getInternalStoreageDescription(Context context) {
        String result = null;
        StorageManager manager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        Object[] volumeList = getVolumeList(manager);
        if (volumeList != null) {
            for (Object volume : volumeList) {
                if (!isRemovable(volume)) {
                    Log.e("Features", "internal volume support");
                    return getDescription(context, volume);
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Same selection as getExternalStoreageDescription, but returns the first removable volume's
     * path.
     */
    public static String getExternalStoragePath(Context context) {
        String result = null;
        StorageManager manager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        Object[] volumeList = getVolumeList(manager);
        if (volumeList != null) {
            for (Object volume : volumeList) {
                if (isRemovable(volume)) {
                    Log.e("Features", "external volume support");
                    return Features.getPath(volume);
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Reads Bitmap's private mNativeBitmap as an int through reflection, returning 0 when the
     * field is absent or the read fails.
     */
    public static int getNativeBitmap(Bitmap bitmap) {
        int result = 0;
        if (!FIELD_NATIVE_BITMAP_CHECKED) {
            try {
                FIELD_NATIVE_BITMAP = Bitmap.class.getDeclaredField("mNativeBitmap");
                // The flag is set before setAccessible, so later calls skip the lookup. A missing
                // field returns 0 early and leaves the flag false, so the lookup repeats on the
                // next call.
                FIELD_NATIVE_BITMAP_CHECKED = true;
                FIELD_NATIVE_BITMAP.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return result;
            }
        }
        try {
            // getInt throws IllegalArgumentException when the value cannot widen to int, and that
            // case is printed with 0 returned. A null bitmap throws NullPointerException instead,
            // which is not caught here.
            result = FIELD_NATIVE_BITMAP.getInt(bitmap);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Run-once flag for the theme probe; every exit path of checkZteThemeSupport sets it.
     */
    private static boolean ZTE_THEME_CHECKED = false;

    /**
     * Becomes true as soon as getCurrentThemeProperties is found, even if the later style-field
     * lookups fail.
     */
    private static boolean ZTE_THEME_SUPPORT = false;

    private static Method Method_getCurrentThemeProperties = null;
    /**
     * Static int style ids read by the two style-id getters below; either one can stay null while
     * support is true.
     */
    private static Field Field_com_android_internal_R_style_Theme_ZTE = null;
    private static Field Field_com_android_internal_R_style_Theme_ZTE_Light = null;

    /**
     * Probes Resources.getCurrentThemeProperties and two fields of com.android.internal.R's nested
     * style class, caching the outcome.
     */
    private static boolean checkZteThemeSupport() {
        if (ZTE_THEME_CHECKED) {
            return ZTE_THEME_SUPPORT;
        }

        try {
            Class Class_Resources = Class.forName("android.content.res.Resources");
            Class Class_R = Class.forName("com.android.internal.R");
            if (Class_Resources == null || Class_R == null) {
                ZTE_THEME_CHECKED = true;
                ZTE_THEME_SUPPORT = false;
                return ZTE_THEME_SUPPORT;
            }
            Class Class_style = null;
            // Finds the nested style class by name among R's public member classes. If it is
            // absent, only the method is probed and both style fields stay null.
            Class[] classes = Class_R.getClasses();
            if (classes != null) {
                for (Class c : classes) {
                    if ("com.android.internal.R$style".equals(c.getName())) {
                        Class_style = c;
                        break;
                    }
                }
            }
            Method_getCurrentThemeProperties = Class_Resources.getMethod("getCurrentThemeProperties");
            if (Method_getCurrentThemeProperties != null) {
                Method_getCurrentThemeProperties.setAccessible(true);
                ZTE_THEME_SUPPORT = true;
                if (Class_style != null) {
                    // If this field is missing, NoSuchFieldException skips the second lookup. If
                    // only the second is missing, this one stays set. Support remains true in both
                    // cases.
                    Field_com_android_internal_R_style_Theme_ZTE = Class_style.getDeclaredField("Theme_ZTE");
                    Field_com_android_internal_R_style_Theme_ZTE_Light = Class_style.getDeclaredField("Theme_ZTE_Light");
                    if (Field_com_android_internal_R_style_Theme_ZTE != null) {
                        Field_com_android_internal_R_style_Theme_ZTE.setAccessible(true);
                    }
                    if (Field_com_android_internal_R_style_Theme_ZTE_Light != null) {
                        Field_com_android_internal_R_style_Theme_ZTE_Light.setAccessible(true);
                    }
                }
            } else {
                ZTE_THEME_CHECKED = true;
                ZTE_THEME_SUPPORT = false;
                return ZTE_THEME_SUPPORT;
            }
        } catch (ClassNotFoundException cfe) {
            cfe.printStackTrace();
        } catch (NoSuchMethodException nme) {
            nme.printStackTrace();
        } catch (NoSuchFieldException fe) {
            fe.printStackTrace();
        }
        // Reached after success or any caught exception; a ClassNotFoundException or
        // NoSuchMethodException leaves support false.
        ZTE_THEME_CHECKED = true;
        return ZTE_THEME_SUPPORT;
    }

    /**
     * Invokes the cached method on obj and unboxes the Integer; returns 0 when unsupported, when
     * the result is null, or when the call throws.
     */
    public static int getCurrentThemeProperties(Object obj) {
        int result = 0;
        if (checkZteThemeSupport()) {
            try {
                Integer theme = (Integer) Method_getCurrentThemeProperties.invoke(obj);
                if (theme != null) {
                    result = theme;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int getField_Theme_ZTE() {
        if (checkZteThemeSupport()) {
            if (Field_com_android_internal_R_style_Theme_ZTE != null) {
                try {
                    // For a static field the object argument to getInt is ignored, so passing
                    // Resources.class reads the style id directly.
                    return Field_com_android_internal_R_style_Theme_ZTE.getInt(Resources.class);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // -1 means no style id: the probe failed, the field was not found, or the read threw.
        return -1;
    }

    /**
     * Same as the previous getter for the second style field, also returning -1 when it is
     * unavailable.
     */
    public static int getField_Theme_ZTE_Light() {
        if (checkZteThemeSupport()) {
            if (Field_com_android_internal_R_style_Theme_ZTE_Light != null) {
                try {
                    return Field_com_android_internal_R_style_Theme_ZTE_Light
                            .getInt(Resources.class);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

}
