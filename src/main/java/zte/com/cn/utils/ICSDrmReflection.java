/*
 * Reaches an optional DRM library only through reflection, so the rest of the program links and
 * runs whether or not that library is on the class path. Each nested class mirrors one library
 * class. Its private find method loads that class by name on first use, caches Method or Field
 * handles in static fields and records two flags. Each public wrapper calls that find method
 * before it invokes or reads through its cached handle. When the class, a member or the reflective
 * call fails, wrappers print the stack trace and return a fixed default such as -1, false or null.
 * Instance-field getters take the object to read as a plain Object, while constant getters take no
 * argument.
 */
package zte.com.cn.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import zte.com.cn.gallery3d.util.Log;

/**
 * Serves only as a namespace and holds no state of its own. Each nested class keeps its own cache
 * and flags, so a failure to load one library class leaves the lookups of the others unaffected.
 */
public class ICSDrmReflection {
    /**
     * Forwards calls to methods of the library's DRMContent class. Callers get an int handle from
     * method_DRMContent_openFileHandle and pass it to the read, seek, tell, size, usage, rights
     * and close wrappers. No per-handle state is kept here, so closing a handle is the caller's
     * job. A -1 handle from a failed open is forwarded unchanged to whatever wrapper receives it.
     */
    public static class ICSDRMContent {
        /**
         * Cached reflective handles, shared by every caller in the process. Each stays null until
         * findDRMContent resolves it, and a null handle makes its wrapper return its default
         * without attempting a call.
         */
        private static Method DRMContent_openFileHandle = null;

        private static Method DRMContent_stopUsage = null;

        private static Method DRMContent_closeHandle = null;

        private static Method DRMContent_startUsage = null;

        private static Method DRMContent_getRightsIssuer = null;

        private static Method DRMContent_verifyRights = null;

        private static Method DRMContent_isDrmFile = null;

        private static Method DRMContent_getFileInfo = null;

        private static Method DRMContent_tell = null;

        private static Method DRMContent_seek = null;

        /**
         * Unlike the neighbouring handles this is a Field: it is resolved with getDeclaredField
         * and read with getInt rather than invoked.
         */
        private static Field DRMContent_SEEK_SET = null;

        private static Method DRMContent_read = null;

        private static Method DRMContent_getSize = null;

        private static Method DRMContent_remainCount = null;

        private static Method DRMContent_getRONum = null;

        private static Method DRMContent_getROInfo = null;

        /**
         * The loaded Class object, also passed as the receiver to every invoke and getInt call.
         * Reflection ignores the receiver for static members. For an instance member, a Class
         * object as receiver makes the call throw IllegalArgumentException, which the wrappers
         * catch.
         */
        private static Class DRMContent = null;

        /**
         * Set to true as soon as Class.forName succeeds and never reset. It can therefore be true
         * while later member lookups have failed, which is why every wrapper also tests its own
         * handle for null.
         */
        private static boolean exist_DRMContent = false;

        /**
         * Set at the end of findDRMContent whether the lookup succeeded or not. Once one attempt
         * has finished, later calls skip the search, so a missing library is not searched for
         * again.
         */
        private static boolean checked_DRMContent = false;

        /**
         * Calls getROInfo(int, int) and casts its result to Object[]. Returns null when the class
         * or method is missing or when the invocation throws. A null from the target comes back
         * the same way, so null alone does not tell these cases apart. The cast accepts any
         * reference array, since such arrays are subtypes of Object[].
         */
        public static Object[] method_DRMContent_getROInfo(int FileHandle,
                int nNum) {
            // Null doubles as the fallback for both the missing-member branch and the exception
            // path.
            Object result = null;
            // Must run before the checks below, because only this call fills the handles and
            // flags.
            findDRMContent();

            // The class flag is tested first, and then the handle. A half-resolved class, with the
            // flag true and this handle null, also lands here.
            if (!exist_DRMContent || DRMContent_getROInfo == null) {
                return (Object[]) result;

            } else {
                try {
                    // The two int arguments are autoboxed into the varargs array, and invoke
                    // unboxes them to match the int, int parameter types looked up for getROInfo.
                    result = DRMContent_getROInfo.invoke(DRMContent,
                            FileHandle, nNum);
                    // Returns on success straight from the try, so the fallback return below is
                    // reached only through a catch.
                    return (Object[]) result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // Reached only after one of the catches. The assignment above never completed, so
                // this always returns null.
                return (Object[]) result;
            }
        }

        // static method DRMContent_getRONum
        public static int method_DRMContent_getRONum(int FileHandle) {
            // Returns the int from getRONum(int) for the given handle. Returns -1 when the class
            // or method is missing, the call throws or the call yields null, so a genuine -1 from
            // the library reads the same as any of these failures.
            int result = -1;
            findDRMContent();

            if (!exist_DRMContent || DRMContent_getRONum == null) {
                return result;

            } else {
                try {
                    Object obj = DRMContent_getRONum.invoke(DRMContent,
                            FileHandle);
                    // invoke returns a primitive int result boxed as an Integer. The null check
                    // keeps -1 when nothing comes back, and the cast requires that the boxed type
                    // really is Integer.
                    if (obj != null) {
                        result = ((Integer) obj).intValue();
                    }

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // Fallback after a caught exception; result still holds its initial -1.
                return result;
            }
        }

        // static method DRMContent_remainCount
        public static int method_DRMContent_remainCount(int FileHandle) {
            // Same pattern as the getRONum wrapper: forwards the handle to remainCount(int) and
            // unboxes an Integer. For example, with the library absent,
            // method_DRMContent_remainCount(5) returns -1 without the handle ever reaching the
            // library.
            int result = -1;
            findDRMContent();

            if (!exist_DRMContent || DRMContent_remainCount == null) {
                return result;

            } else {
                try {
                    Object obj = DRMContent_remainCount.invoke(DRMContent,
                            FileHandle);
                    if (obj != null) {
                        // Only a non-null Integer replaces the -1 default; the unboxing itself
                        // cannot throw once the null check has passed.
                        result = ((Integer) obj).intValue();
                    }

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Reads the int constant SEEK_SET from DRMContent, or -1 if the class or field is missing
         * or the read fails. getInt is given the Class object as receiver, so this works only
         * while SEEK_SET is static. An instance field would throw IllegalArgumentException here
         * and yield -1.
         */
        public static int getField_DRMContent_SEEK_SET() {
            int result = -1;
            findDRMContent();

            if (!exist_DRMContent || DRMContent_SEEK_SET == null) {
                return result;

            } else {
                try {
                    // getInt widens byte, short or char fields to int. A long, float, double or
                    // boolean field throws IllegalArgumentException, which is caught below.
                    result = DRMContent_SEEK_SET.getInt(DRMContent);

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Forwards read(int, long) and returns the byte array it produces. Returns null when the
         * class or method is missing or the call throws, and a null from the target is passed
         * through as well. nLen is boxed to Long to match the long parameter.
         */
        public static byte[] method_DRMContent_read(int FileHandle, long nLen) {
            byte[] result = null;
            findDRMContent();

            if (!exist_DRMContent || DRMContent_read == null) {
                return result;

            } else {
                try {
                    // There is no return inside the try. Success and a caught failure both flow to
                    // the single return below, and result is still null if invoke threw.
                    result = (byte[]) DRMContent_read.invoke(DRMContent, FileHandle,
                            nLen);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        // static method DRMContent_getSize
        public static long method_DRMContent_getSize(int FileHandle) {
            // Returns getSize(int) for the handle as a long. Returns -1 when the member is
            // missing, the call throws or it yields null.
            long result = -1;
            findDRMContent();

            if (!exist_DRMContent || DRMContent_getSize == null) {
                return result;

            } else {
                try {
                    Object obj = DRMContent_getSize.invoke(DRMContent,
                            FileHandle);
                    if (obj != null) {
                        // The target's long return arrives boxed as Long, so the cast must be to
                        // Long; casting to Integer would throw ClassCastException.
                        result = ((Long) obj).longValue();
                    }

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        // static method DRMContent_seek
        public static void method_DRMContent_seek(int FileHandle,
                long offset, int whence) {
            // Forwards seek(int, long, int) and returns nothing. On a missing member or an
            // exception it does nothing beyond printing the stack trace. A caller that needs the
            // resulting position can ask method_DRMContent_tell afterwards.
            findDRMContent();

            if (!exist_DRMContent || DRMContent_seek == null) {
                return;

            } else {
                try {
                    // offset and whence are boxed as Long and Integer, matching the Long.TYPE and
                    // Integer.TYPE parameter types that findDRMContent looked up for seek.
                    DRMContent_seek.invoke(DRMContent, FileHandle, offset,
                            whence);
                    return;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // Reached only after a caught exception; the successful path already returned
                // inside the try.
                return;
            }
        }

        // static method DRMContent_tell
        public static long method_DRMContent_tell(int fileHandle) {
            // Returns tell(int) for the handle as a long unboxed from Long. Returns -1 on a
            // missing member, a thrown exception or a null result.
            long result = -1;
            findDRMContent();

            if (!exist_DRMContent || DRMContent_tell == null) {
                return result;

            } else {
                try {
                    Object obj = DRMContent_tell.invoke(DRMContent,
                            fileHandle);
                    if (obj != null) {
                        result = ((Long) obj).longValue();
                    }

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Resolves DRMContent and its members once and caches them in the static fields above. The
         * lookups run in a fixed order inside one try block, so the first NoSuchMethodException or
         * NoSuchFieldException abandons the rest. Handles already resolved stay usable and the
         * later ones stay null. For example, if read is absent, openFileHandle through getSize are
         * set, while read, SEEK_SET, remainCount, getRONum and getROInfo remain null.
         */
        private static void findDRMContent() {
            // Fast path after the first attempt. Without it every wrapper call would repeat the
            // class and member searches.
            if (checked_DRMContent)
                return;

            try {
                // If the class is not on the class path, forName throws ClassNotFoundException and
                // control jumps to the catch. exist_DRMContent then stays false, which makes every
                // wrapper return its default.
                DRMContent = Class.forName("com.zte.drm.DRMContent");
                if (DRMContent == null) {
                    exist_DRMContent = false;
                     checked_DRMContent = true;
                    return;

                } else {
                    // Set before any member lookup, so it stays true even when a later lookup
                    // throws.
                    exist_DRMContent = true;
                }

                // getMethod finds only public methods, including inherited ones, and the parameter
                // types must match exactly. Here a variant taking a single String is required, and
                // a method with any other signature counts as missing.
                DRMContent_openFileHandle = DRMContent.getMethod(
                        "openFileHandle", new Class[] { String.class });

                if (DRMContent_openFileHandle != null) {
                    // setAccessible(true) turns off Java access checks on this handle for the
                    // invoke calls made later.
                    DRMContent_openFileHandle.setAccessible(true);
                }

                // stopUsage and closeHandle are both looked up with a single primitive int
                // parameter, matching the int handle the wrappers forward.
                DRMContent_stopUsage = DRMContent.getMethod("stopUsage",
                        new Class[] { Integer.TYPE });

                if (DRMContent_stopUsage != null) {
                    DRMContent_stopUsage.setAccessible(true);
                }

                DRMContent_closeHandle = DRMContent.getMethod("closeHandle",
                        new Class[] { Integer.TYPE });

                if (DRMContent_closeHandle != null) {
                    DRMContent_closeHandle.setAccessible(true);
                }

                // startUsage needs (int, int, boolean) in that order. method_DRMContent_startUsage
                // passes fileHandle, UsageType and bshowWarning in the same order.
                DRMContent_startUsage = DRMContent.getMethod("startUsage",
                        new Class[] { Integer.TYPE, Integer.TYPE,
                                Boolean.TYPE });

                if (DRMContent_startUsage != null) {
                    DRMContent_startUsage.setAccessible(true);
                }

                DRMContent_getRightsIssuer = DRMContent.getMethod(
                        "getRightsIssuer", new Class[] { Integer.TYPE });

                if (DRMContent_getRightsIssuer != null) {
                    DRMContent_getRightsIssuer.setAccessible(true);
                }

                // verifyRights is looked up with a String followed by an int: the path and the
                // usage type that method_DRMContent_verifyRights forwards.
                DRMContent_verifyRights = DRMContent.getMethod(
                        "verifyRights", new Class[] { String.class,
                                Integer.TYPE });

                if (DRMContent_verifyRights != null) {
                    DRMContent_verifyRights.setAccessible(true);
                }

                // isDrmFile is the other lookup keyed by a String, so its wrapper takes a path
                // rather than a handle.
                DRMContent_isDrmFile = DRMContent.getMethod("isDrmFile",
                        new Class[] { String.class });

                if (DRMContent_isDrmFile != null) {
                    DRMContent_isDrmFile.setAccessible(true);
                }

                // getFileInfo takes a handle. Its wrapper returns the result as a plain Object
                // without casting it.
                DRMContent_getFileInfo = DRMContent.getMethod("getFileInfo",
                        new Class[] { Integer.TYPE });

                if (DRMContent_getFileInfo != null) {
                    DRMContent_getFileInfo.setAccessible(true);
                }

                // static method DRMContent_tell
                DRMContent_tell = DRMContent.getMethod("tell",
                        new Class[] { Integer.TYPE });

                if (DRMContent_tell != null) {
                    DRMContent_tell.setAccessible(true);
                }

                // seek requires (int, long, int). Declaring the middle parameter with Integer.TYPE
                // instead would fail this lookup and leave seek and every later handle null.
                DRMContent_seek = DRMContent.getMethod("seek", new Class[] {
                        Integer.TYPE, Long.TYPE, Integer.TYPE });

                if (DRMContent_seek != null) {
                    DRMContent_seek.setAccessible(true);
                }

                DRMContent_getSize = DRMContent.getMethod("getSize",
                        new Class[] { Integer.TYPE });

                if (DRMContent_getSize != null) {
                    DRMContent_getSize.setAccessible(true);
                }

                // read takes (int, long): the handle and the length its wrapper forwards as nLen.
                DRMContent_read = DRMContent.getMethod("read", new Class[] {
                        Integer.TYPE, Long.TYPE });

                if (DRMContent_read != null) {
                    DRMContent_read.setAccessible(true);
                }

                // Unlike getMethod, getDeclaredField sees only fields declared on DRMContent
                // itself, including non-public ones. When the field is absent it throws
                // NoSuchFieldException rather than NoSuchMethodException. The setAccessible call
                // below is what allows a non-public field to be read.
                DRMContent_SEEK_SET = DRMContent.getDeclaredField("SEEK_SET");
                if (DRMContent_SEEK_SET != null) {
                    DRMContent_SEEK_SET.setAccessible(true);
                }

                // Every lookup from here on needs SEEK_SET to have been found. A missing field
                // throws before remainCount, getRONum and getROInfo are looked up, so all three
                // would stay null.
                DRMContent_remainCount = DRMContent.getMethod(
                        "remainCount", new Class[] { Integer.TYPE });

                if (DRMContent_remainCount != null) {
                    DRMContent_remainCount.setAccessible(true);
                }

                DRMContent_getRONum = DRMContent.getMethod("getRONum",
                        new Class[] { Integer.TYPE });

                if (DRMContent_getRONum != null) {
                    DRMContent_getRONum.setAccessible(true);
                }

                // getROInfo is the last lookup and takes two ints: the handle and nNum from
                // method_DRMContent_getROInfo.
                DRMContent_getROInfo = DRMContent.getMethod("getROInfo",
                        new Class[] { Integer.TYPE, Integer.TYPE });

                if (DRMContent_getROInfo != null) {
                    DRMContent_getROInfo.setAccessible(true);
                }

            } catch (ClassNotFoundException e) {
                // Each catch only prints the trace and none rethrows. A failed lookup therefore
                // never surfaces as an exception to the caller of a wrapper.
                e.printStackTrace();

            } catch (NoSuchMethodException e) {
                e.printStackTrace();

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            // Reached after success or after any caught failure, marking the search as done so it
            // is not repeated.
            checked_DRMContent = true;
        }

        /**
         * Returns whatever getFileInfo(int) produces for the handle, or Boolean.FALSE when the
         * member is missing or the call throws. The fallback is a Boolean rather than null, so
         * callers must check the runtime type. For example, passing the fallback to
         * ICSDRMFileInfo.getField_DRMFileInfo_drmFileType makes getInt throw
         * IllegalArgumentException, which that getter catches and turns into -1.
         */
        public static Object method_DRMContent_getFileInfo(int fileHandle) {
            findDRMContent();
            Boolean result = false;

            if (!exist_DRMContent || DRMContent_getFileInfo == null) {
                return (Object) result;

            } else {
                try {
                    Object obj = DRMContent_getFileInfo.invoke(
                            DRMContent, fileHandle);
                    // A null from the target is returned as null here and is not replaced by the
                    // Boolean fallback.
                    return obj;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return (Object) result;
            }
        }

        /**
         * Returns the boolean from isDrmFile(path). Returns false when the member is missing, the
         * call throws or it yields null, so false also covers the case where the library is
         * absent.
         */
        public static boolean method_DRMContent_isDrmFile(String path) {
            findDRMContent();
            // This boxed Boolean is never null: it starts at false and is only reassigned from
            // booleanValue, so unboxing it on return cannot throw.
            Boolean result = false;

            if (!exist_DRMContent || DRMContent_isDrmFile == null) {
                return result;

            } else {
                try {
                    Object obj = DRMContent_isDrmFile.invoke(DRMContent,
                            path);
                    if (obj != null) {
                        result = ((Boolean) obj).booleanValue();
                    }

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Opens a library handle for path via openFileHandle(String) and returns it as an int.
         * Returns -1 on a missing member, an exception or a null result. The other ICSDRMContent
         * wrappers take this handle and forward it as-is, including -1.
         */
        public static int method_DRMContent_openFileHandle(String path) {
            findDRMContent();
            int result = -1;

            if (!exist_DRMContent || DRMContent_openFileHandle == null) {
                return result;

            } else {
                try {
                    Object obj = DRMContent_openFileHandle.invoke(
                            DRMContent, path);
                    if (obj != null) {
                        result = ((Integer) obj).intValue();
                    }

                    // A successful open returns here; the catches below fall through to the -1
                    // return.
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Forwards stopUsage(int) for the handle. It returns nothing, so a failure shows only as a
         * printed stack trace.
         */
        public static void method_DRMContent_stopUsage(int fileHandle) {
            findDRMContent();

            if (!exist_DRMContent || DRMContent_stopUsage == null) {
                return;

            } else {
                try {
                    DRMContent_stopUsage.invoke(DRMContent, fileHandle);
                    return;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        /**
         * Forwards closeHandle(int). Like the other void wrappers, it returns normally whether or
         * not the call reached the library.
         */
        public static void method_DRMContent_closeHandle(int fileHandle) {
            findDRMContent();

            if (!exist_DRMContent || DRMContent_closeHandle == null) {
                return;

            } else {
                try {
                    DRMContent_closeHandle.invoke(DRMContent, fileHandle);
                    return;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        /**
         * Forwards startUsage(int, int, boolean). The three primitives are boxed into the varargs
         * array and unboxed by invoke in the same order as the looked-up signature.
         */
        public static void method_DRMContent_startUsage(int fileHandle,
                int UsageType, boolean bshowWarning) {
            findDRMContent();

            if (!exist_DRMContent || DRMContent_startUsage == null) {
                return;

            } else {
                try {
                    DRMContent_startUsage.invoke(DRMContent, fileHandle,
                            UsageType, bshowWarning);
                    return;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        /**
         * Returns the String from getRightsIssuer(int), or null on a missing member or a thrown
         * exception. There is no local fallback variable; each branch returns directly.
         */
        public static String method_DRMContent_getRightsIssuer(int fileHandle) {
            findDRMContent();

            if (!exist_DRMContent || DRMContent_getRightsIssuer == null) {
                return null;

            } else {
                try {
                    // The String cast is checked at runtime, and a null from the target casts to
                    // null without error.
                    return (String) DRMContent_getRightsIssuer.invoke(
                            DRMContent, fileHandle);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }

        /**
         * Returns the int code from verifyRights(String, int) for a path and usage type. Returns
         * -1 when the member is missing, the call throws or it yields null.
         */
        public static int method_DRMContent_verifyRights(String utf8Path,
                int usageType) {
            findDRMContent();
            int result = -1;

            if (!exist_DRMContent || DRMContent_verifyRights == null) {
                return result;

            } else {
                try {
                    Object obj = DRMContent_verifyRights.invoke(DRMContent,
                            utf8Path, usageType);
                    if (obj != null) {
                        // The target's int return arrives boxed as Integer; a null keeps the -1
                        // default.
                        result = ((Integer) obj).intValue();
                    }

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }
    }

    /**
     * Reads one int constant, ZS_SUCCESS, from the library's DRMErrorCode class, using the same
     * once-only lookup and flags as ICSDRMContent.
     */
    public static class ICSDRMErrorCode {
        private static Field DRMErrorCode_ZS_SUCCESS = null;

        private static Class DRMErrorCode = null;

        private static boolean exist_DRMErrorCode = false;

        private static boolean checked_DRMErrorCode = false;

        /**
         * Returns ZS_SUCCESS, or -1 if the class or field is missing or unreadable. getInt
         * receives the Class object as receiver, which is ignored only while the field is static.
         */
        public static int getField_DRMErrorCode_ZS_SUCCESS() {
            int result = -1;
            findDRMErrorCode();

            if (!exist_DRMErrorCode
                    || DRMErrorCode_ZS_SUCCESS == null) {
                return result;

            } else {
                try {
                    result = DRMErrorCode_ZS_SUCCESS.getInt(DRMErrorCode);

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                return result;
            }
        }

        /**
         * Only a field lookup happens here, so only ClassNotFoundException and
         * NoSuchFieldException need catching. Either one leaves DRMErrorCode_ZS_SUCCESS null, and
         * every later getter call then returns -1.
         */
        private static void findDRMErrorCode() {
            if (checked_DRMErrorCode)
                return;

            try {
                DRMErrorCode = Class
                        .forName("com.zte.drm.datastructure.DRMErrorCode");
                if (DRMErrorCode == null) {
                    exist_DRMErrorCode = false;
                     checked_DRMErrorCode = true;
                    return;

                } else {
                    exist_DRMErrorCode = true;
                }

                // static field DRMErrorCode_ZS_SUCCESS
                DRMErrorCode_ZS_SUCCESS = DRMErrorCode
                        .getDeclaredField("ZS_SUCCESS");
                if (DRMErrorCode_ZS_SUCCESS != null) {
                    DRMErrorCode_ZS_SUCCESS.setAccessible(true);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            // Marks the lookup done on every path out of the try, so neither failure is retried.
            checked_DRMErrorCode = true;
        }
    }

    /**
     * Reads three int constants from the library's DRMUsage class. Its getters log an error
     * through Log.e when the class itself is missing, while a missing field alone returns -1
     * without logging.
     */
    public static class ICSDRMUsage {
        private static Field DRMUsage_ZTEDRM_USAGE_PLAY = null;

        private static Field DRMUsage_ZTEDRM_USAGE_DISPLAY = null;

        private static Field DRMUsage_ZTEDRM_USAGE_ALL = null;

        private static Class DRMUsage = null;

        private static boolean exist_DRMUsage = false;

        private static boolean checked_DRMUsage = false;

        /**
         * Returns ZTEDRM_USAGE_PLAY, or -1 when the class or field is missing or the read throws.
         */
        public static int getFiled_DRMUsage_ZTEDRM_USAGE_PLAY() {
            int result = -1;
            findDRMUsage();

            // Checked apart from the null handle, so the log line is written only when the class
            // failed to load. checked_DRMUsage prevents retries, so after such a failure this logs
            // on every call.
            if (!exist_DRMUsage) {
                Log.e("ICSDrmReflection", "DRMUsage not finded.");
                return result;
            }

            else if (DRMUsage_ZTEDRM_USAGE_PLAY == null) {
                return result;

            } else {
                try {
                    // Static constant read with the Class object as receiver; getInt ignores that
                    // receiver for a static field.
                    result = DRMUsage_ZTEDRM_USAGE_PLAY.getInt(DRMUsage);

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Same structure as the PLAY getter, for ZTEDRM_USAGE_DISPLAY. It returns -1 both when the
         * class is absent, with a log line, and when only this field is absent, without one.
         */
        public static int getFiled_DRMUsage_ZTEDRM_USAGE_DISPLAY() {
            int result = -1;
            findDRMUsage();

            if (!exist_DRMUsage) {
                Log.e("ICSDrmReflection", "DRMUsage not finded.");
                return result;

            }

            else if (DRMUsage_ZTEDRM_USAGE_DISPLAY == null) {
                return result;

            } else {
                try {
                    result = DRMUsage_ZTEDRM_USAGE_DISPLAY.getInt(DRMUsage);

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Same structure again, for ZTEDRM_USAGE_ALL, with the same split between a logged missing
         * class and a silent missing field.
         */
        public static int getFiled_DRMUsage_ZTEDRM_USAGE_ALL() {
            int result = -1;
            findDRMUsage();

            if (!exist_DRMUsage) {
                Log.e("ICSDrmReflection", "DRMUsage not finded.");
                return result;

            }

            else if (DRMUsage_ZTEDRM_USAGE_ALL == null) {
                return result;

            } else {
                try {
                    result = DRMUsage_ZTEDRM_USAGE_ALL.getInt(DRMUsage);

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Looks up PLAY, DISPLAY and ALL in that order. A missing PLAY throws before the other two
         * are tried, so all three getters then return -1 even if DISPLAY and ALL exist.
         */
        private static void findDRMUsage() {
            if (checked_DRMUsage)
                return;

            try {
                DRMUsage = Class
                        .forName("com.zte.drm.datastructure.DRMUsage");
                if (DRMUsage == null) {
                    exist_DRMUsage = false;
                    checked_DRMUsage = true;
                    return;

                } else {
                    exist_DRMUsage = true;
                }

                DRMUsage_ZTEDRM_USAGE_PLAY = DRMUsage
                        .getDeclaredField("ZTEDRM_USAGE_PLAY");
                if (DRMUsage_ZTEDRM_USAGE_PLAY != null) {
                    DRMUsage_ZTEDRM_USAGE_PLAY.setAccessible(true);
                }

                DRMUsage_ZTEDRM_USAGE_DISPLAY = DRMUsage
                        .getDeclaredField("ZTEDRM_USAGE_DISPLAY");
                if (DRMUsage_ZTEDRM_USAGE_DISPLAY != null) {
                    DRMUsage_ZTEDRM_USAGE_DISPLAY.setAccessible(true);
                }

                DRMUsage_ZTEDRM_USAGE_ALL = DRMUsage
                        .getDeclaredField("ZTEDRM_USAGE_ALL");
                if (DRMUsage_ZTEDRM_USAGE_ALL != null) {
                    DRMUsage_ZTEDRM_USAGE_ALL.setAccessible(true);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            checked_DRMUsage = true;
        }
    }

    /**
     * Reads instance fields of a DRMRightInfo object passed in as a plain Object. Each getter
     * needs a non-null instance of that class. An object of another type makes the read throw
     * IllegalArgumentException, which is caught and gives the default. A null argument makes
     * reading an instance field throw NullPointerException, which none of the catches here
     * handles.
     */
    public static class ICSDRMRightInfo {
        /**
         * Field handles filled by findDRMRightInfo; each stays null if its lookup was never
         * reached or failed.
         */
        private static Field DRMRightInfo_permissionUsage = null;

        private static Class DRMRightInfo = null;

        private static Field DRMRightInfo_elementPlay = null;

        private static Field DRMRightInfo_elementDispaly = null;

        private static Field DRMRightInfo_elementExecute = null;

        private static Field DRMRightInfo_elementPrint = null;

        private static Field DRMRightInfo_bUsed = null;

        private static Field DRMRightInfo_bUnlimited = null;

        private static Field DRMRightInfo_bStateful = null;

        private static Field DRMRightInfo_roInstallTime = null;

        private static Field DRMRightInfo_roLastUsedTime = null;

        private static boolean exist_DRMRightInfo = false;

        private static boolean checked_DRMRightInfo = false;

        /**
         * Returns roLastUsedTime of DRMRight as an Object, or null when the class or field is
         * missing or the read fails. Field.get boxes a primitive field, so an int or long field
         * arrives as an Integer or a Long.
         */
        public static Object getField_DRMRightInfo_roLastUsedTime(
                Object DRMRight) {
            Object result = null;
            findDRMRightInfo();

            if (!exist_DRMRightInfo || DRMRightInfo_roLastUsedTime == null) {
                return result;

            } else {
                try {
                    result = DRMRightInfo_roLastUsedTime.get(DRMRight);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns roInstallTime of DRMRight through Field.get, boxed if primitive, or null on any
         * missing member or failed read.
         */
        public static Object getField_DRMRightInfo_roInstallTime(
                Object DRMRight) {
            Object result = null;
            findDRMRightInfo();

            if (!exist_DRMRightInfo || DRMRightInfo_roInstallTime == null) {
                return result;

            } else {
                try {
                    result = DRMRightInfo_roInstallTime.get(DRMRight);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns bStateful via getBoolean, or false on any failure. A false result does not tell
         * an unset flag from a missing field or class.
         */
        public static boolean getField_DRMRightInfo_bStateful(
                Object DRMRight) {
            boolean result = false;
            findDRMRightInfo();

            if (!exist_DRMRightInfo || DRMRightInfo_bStateful == null) {
                return result;

            } else {
                try {
                    result = DRMRightInfo_bStateful.getBoolean(DRMRight);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * getBoolean accepts only a boolean field; any other field type throws
         * IllegalArgumentException and gives false. This reads bUnlimited.
         */
        public static boolean getField_DRMRightInfo_bUnlimited(
                Object DRMRight) {
            boolean result = false;
            findDRMRightInfo();

            if (!exist_DRMRightInfo || DRMRightInfo_bUnlimited == null) {
                return result;

            } else {
                try {
                    result = DRMRightInfo_bUnlimited.getBoolean(DRMRight);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns bUsed via getBoolean, with false for a missing class or field and for a failed
         * read.
         */
        public static boolean getField_DRMRightInfo_bUsed(Object DRMRight) {
            boolean result = false;
            findDRMRightInfo();

            if (!exist_DRMRightInfo || DRMRightInfo_bUsed == null) {
                return result;

            } else {
                try {
                    result = DRMRightInfo_bUsed.getBoolean(DRMRight);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns the elementPrint field as an Object. For a reference-typed field this is the
         * stored object itself. Null comes back both on failure and when the field holds null.
         */
        public static Object getField_DRMRightInfo_elementPrint(
                Object DRMRight) {
            Object result = null;
            findDRMRightInfo();

            if (!exist_DRMRightInfo || DRMRightInfo_elementPrint == null) {
                return result;

            } else {
                try {
                    result = DRMRightInfo_elementPrint.get(DRMRight);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns elementExecute through Field.get, or null on a missing member or failed read.
         */
        public static Object getField_DRMRightInfo_elementExecute(
                Object DRMRight) {
            Object result = null;
            findDRMRightInfo();

            if (!exist_DRMRightInfo || DRMRightInfo_elementExecute == null) {
                return result;

            } else {
                try {
                    result = DRMRightInfo_elementExecute.get(DRMRight);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns elementDispaly through Field.get. getDeclaredField matches names exactly, so
         * this string must equal the field's declared name as it stands.
         */
        public static Object getField_DRMRightInfo_elementDispaly(
                Object DRMRight) {
            Object result = null;
            findDRMRightInfo();

            if (!exist_DRMRightInfo
                    || DRMRightInfo_elementDispaly == null) {
                return result;

            } else {
                try {
                    result = DRMRightInfo_elementDispaly.get(DRMRight);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns elementPlay through Field.get, or null on a missing member or failed read.
         */
        public static Object getField_DRMRightInfo_elementPlay(
                Object DRMRight) {
            Object result = null;
            findDRMRightInfo();

            if (!exist_DRMRightInfo || DRMRightInfo_elementPlay == null) {
                return result;

            } else {
                try {
                    result = DRMRightInfo_elementPlay.get(DRMRight);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns the int permissionUsage via getInt, or -1 when the class or field is missing or
         * the read fails, for example when the field is not of an int-compatible type.
         */
        public static int getField_DRMRightInfo_permissionUsage(
                Object DRMRight) {
            int result = -1;
            findDRMRightInfo();

            if (!exist_DRMRightInfo
                    || DRMRightInfo_permissionUsage == null) {
                return result;

            } else {
                try {
                    result = DRMRightInfo_permissionUsage.getInt(DRMRight);

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Looks up ten instance fields in a fixed order, and the first missing one abandons the
         * rest. For example, if bUsed is absent, permissionUsage through elementPrint are set,
         * while bUsed, bUnlimited, bStateful, roInstallTime and roLastUsedTime stay null.
         */
        private static void findDRMRightInfo() {
            if (checked_DRMRightInfo)
                return;

            try {
                DRMRightInfo = Class
                        .forName("com.zte.drm.datastructure.DRMRightInfo");
                if (DRMRightInfo == null) {
                    exist_DRMRightInfo = false;
                     checked_DRMRightInfo = true;
                    return;

                } else {
                    exist_DRMRightInfo = true;
                }

                // getDeclaredField sees private fields but not inherited ones; setAccessible then
                // lets get read a non-public field.
                DRMRightInfo_permissionUsage = DRMRightInfo.getDeclaredField("permissionUsage");
                if (DRMRightInfo_permissionUsage != null) {
                    DRMRightInfo_permissionUsage.setAccessible(true);
                }

                DRMRightInfo_elementPlay = DRMRightInfo.getDeclaredField("elementPlay");
                if (DRMRightInfo_elementPlay != null) {
                    DRMRightInfo_elementPlay.setAccessible(true);
                }

                DRMRightInfo_elementDispaly = DRMRightInfo.getDeclaredField("elementDispaly");
                if (DRMRightInfo_elementDispaly != null) {
                    DRMRightInfo_elementDispaly.setAccessible(true);
                }

                DRMRightInfo_elementExecute = DRMRightInfo.getDeclaredField("elementExecute");
                if (DRMRightInfo_elementExecute != null) {
                    DRMRightInfo_elementExecute.setAccessible(true);
                }

                DRMRightInfo_elementPrint = DRMRightInfo.getDeclaredField("elementPrint");
                if (DRMRightInfo_elementPrint != null) {
                    DRMRightInfo_elementPrint.setAccessible(true);
                }

                DRMRightInfo_bUsed = DRMRightInfo.getDeclaredField("bUsed");
                if (DRMRightInfo_bUsed != null) {
                    DRMRightInfo_bUsed.setAccessible(true);
                }

                DRMRightInfo_bUnlimited = DRMRightInfo.getDeclaredField("bUnlimited");
                if (DRMRightInfo_bUnlimited != null) {
                    DRMRightInfo_bUnlimited.setAccessible(true);
                }

                DRMRightInfo_bStateful = DRMRightInfo.getDeclaredField("bStateful");
                if (DRMRightInfo_bStateful != null) {
                    DRMRightInfo_bStateful.setAccessible(true);
                }

                DRMRightInfo_roInstallTime = DRMRightInfo.getDeclaredField("roInstallTime");
                if (DRMRightInfo_roInstallTime != null) {
                    DRMRightInfo_roInstallTime.setAccessible(true);
                }

                DRMRightInfo_roLastUsedTime = DRMRightInfo.getDeclaredField("roLastUsedTime");
                if (DRMRightInfo_roLastUsedTime != null) {
                    DRMRightInfo_roLastUsedTime.setAccessible(true);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            // Marks the lookup done after success or any caught failure, so getters never search
            // again.
            checked_DRMRightInfo = true;
        }
    }

    /**
     * Reads the six int fields year, month, day, hour, minute and second of a DRMSecurityClockTime
     * object passed as clkTime. Each getter returns -1 on a missing class or field or a failed
     * read. Because a failed lookup can leave only some fields resolved, each component can come
     * back -1 on its own.
     */
    public static class ICSDRMSecurityClockTime {
        private static Field DRMSecurityClockTime_year = null;

        private static Class DRMSecurityClockTime = null;

        private static Field DRMSecurityClockTime_month = null;

        private static Field DRMSecurityClockTime_day = null;

        private static Field DRMSecurityClockTime_hour = null;

        private static Field DRMSecurityClockTime_minute = null;

        private static Field DRMSecurityClockTime_second = null;

        private static boolean exist_DRMSecurityClockTime = false;

        private static boolean checked_DRMSecurityClockTime = false;

        /**
         * There is no return inside the try. The single return below yields the value read on
         * success, or -1 after a caught exception.
         */
        public static int getField_DRMSecurityClockTime_second(
                Object clkTime) {
            int result = -1;
            findDRMSecurityClockTime();

            if (!exist_DRMSecurityClockTime
                    || DRMSecurityClockTime_second == null) {
                return result;

            } else {
                try {
                    result = DRMSecurityClockTime_second.getInt(clkTime);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Reads minute the same way as the second getter, with -1 as the fallback.
         */
        public static int getField_DRMSecurityClockTime_minute(
                Object clkTime) {
            int result = -1;
            findDRMSecurityClockTime();

            if (!exist_DRMSecurityClockTime
                    || DRMSecurityClockTime_minute == null) {
                return result;

            } else {
                try {
                    result = DRMSecurityClockTime_minute.getInt(clkTime);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Reads hour via getInt; clkTime must be a non-null instance of the loaded class for the
         * read to succeed.
         */
        public static int getField_DRMSecurityClockTime_hour(
                Object clkTime) {
            int result = -1;
            findDRMSecurityClockTime();

            if (!exist_DRMSecurityClockTime
                    || DRMSecurityClockTime_hour == null) {
                return result;

            } else {
                try {
                    result = DRMSecurityClockTime_hour.getInt(clkTime);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Reads day via getInt, with -1 on a missing member or a failed read.
         */
        public static int getField_DRMSecurityClockTime_day(Object clkTime) {
            int result = -1;
            findDRMSecurityClockTime();

            if (!exist_DRMSecurityClockTime
                    || DRMSecurityClockTime_day == null) {
                return result;

            } else {
                try {
                    result = DRMSecurityClockTime_day.getInt(clkTime);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Reads month via getInt, with -1 on a missing member or a failed read.
         */
        public static int getField_DRMSecurityClockTime_month(
                Object clkTime) {
            int result = -1;
            findDRMSecurityClockTime();

            if (!exist_DRMSecurityClockTime
                    || DRMSecurityClockTime_month == null) {
                return result;

            } else {
                try {
                    result = DRMSecurityClockTime_month.getInt(clkTime);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Reads year via getInt. Being first in the lookup order, it is the component most likely
         * to be resolved.
         */
        public static int getField_DRMSecurityClockTime_year(Object clkTime) {
            int result = -1;
            findDRMSecurityClockTime();

            if (!exist_DRMSecurityClockTime
                    || DRMSecurityClockTime_year == null) {
                return result;

            } else {
                try {
                    result = DRMSecurityClockTime_year.getInt(clkTime);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Lookup order is year, month, day, hour, minute, second. A missing month, for example,
         * leaves month through second null, so only the year getter returns a real value.
         */
        private static void findDRMSecurityClockTime() {
            if (checked_DRMSecurityClockTime)
                return;

            try {
                DRMSecurityClockTime = Class
                        .forName("com.zte.drm.datastructure.DRMSecurityClockTime");
                if (DRMSecurityClockTime == null) {
                    exist_DRMSecurityClockTime = false;
                     checked_DRMSecurityClockTime = true;
                    return;

                } else {
                    exist_DRMSecurityClockTime = true;
                }

                DRMSecurityClockTime_year = DRMSecurityClockTime.getDeclaredField("year");
                if (DRMSecurityClockTime_year != null) {
                    DRMSecurityClockTime_year.setAccessible(true);
                }

                DRMSecurityClockTime_month = DRMSecurityClockTime.getDeclaredField("month");
                if (DRMSecurityClockTime_month != null) {
                    DRMSecurityClockTime_month.setAccessible(true);
                }

                DRMSecurityClockTime_day = DRMSecurityClockTime.getDeclaredField("day");
                if (DRMSecurityClockTime_day != null) {
                    DRMSecurityClockTime_day.setAccessible(true);
                }

                DRMSecurityClockTime_hour = DRMSecurityClockTime.getDeclaredField("hour");
                if (DRMSecurityClockTime_hour != null) {
                    DRMSecurityClockTime_hour.setAccessible(true);
                }

                DRMSecurityClockTime_minute = DRMSecurityClockTime.getDeclaredField("minute");
                if (DRMSecurityClockTime_minute != null) {
                    DRMSecurityClockTime_minute.setAccessible(true);
                }

                DRMSecurityClockTime_second = DRMSecurityClockTime.getDeclaredField("second");
                if (DRMSecurityClockTime_second != null) {
                    DRMSecurityClockTime_second.setAccessible(true);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            checked_DRMSecurityClockTime = true;
        }
    }

    // class DRMFileType

    public static class ICSDRMFileType {
        /**
         * Reads four int constants of the library's DRMFileType class, each via getInt with the
         * Class object as the ignored receiver.
         */
        private static Field ICSDRMFileType_ZDRM_FILE_FL = null;

        private static Field ICSDRMFileType_ZDRM_FILE_INVALID = null;

        private static Field ICSDRMFileType_ZDRM_FILE_SD = null;

        private static Field ICSDRMFileType_ZDRM_FILE_CD = null;

        private static Class DRMFileType = null;

        private static boolean exist_DRMFileType = false;

        private static boolean checked_DRMFileType = false;

        /**
         * Returns ZDRM_FILE_FL, or -1 when the class or field is missing or unreadable.
         */
        public static int getField_ICSDRMFileType_ZDRM_FILE_FL() {
            int result = -1;
            findDRMFileType();

            if (!exist_DRMFileType
                    || ICSDRMFileType_ZDRM_FILE_FL == null) {
                return result;

            } else {
                try {
                    result = ICSDRMFileType_ZDRM_FILE_FL.getInt(DRMFileType);

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                return result;
            }
        }

        /**
         * Returns ZDRM_FILE_SD, or -1 on a missing member or a failed read.
         */
        public static int getField_ICSDRMFileType_ZDRM_FILE_SD() {
            int result = -1;
            findDRMFileType();

            if (!exist_DRMFileType
                    || ICSDRMFileType_ZDRM_FILE_SD == null) {
                return result;

            } else {
                try {
                    result = ICSDRMFileType_ZDRM_FILE_SD.getInt(DRMFileType);

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                return result;
            }
        }

        /**
         * Returns ZDRM_FILE_INVALID, or -1 on a missing member or a failed read.
         */
        public static int getField_ICSDRMFileType_ZDRM_FILE_INVALID() {
            int result = -1;
            findDRMFileType();

            if (!exist_DRMFileType
                    || ICSDRMFileType_ZDRM_FILE_INVALID == null) {
                return result;

            } else {
                try {
                    result = ICSDRMFileType_ZDRM_FILE_INVALID.getInt(DRMFileType);

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                return result;
            }
        }

        /**
         * Returns ZDRM_FILE_CD, or -1 on a missing member or a failed read.
         */
        public static int getField_ICSDRMFileType_ZDRM_FILE_CD() {
            int result = -1;
            findDRMFileType();

            if (!exist_DRMFileType
                    || ICSDRMFileType_ZDRM_FILE_CD == null) {
                return result;

            } else {
                try {
                    result = ICSDRMFileType_ZDRM_FILE_CD.getInt(DRMFileType);

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                return result;
            }
        }

        /**
         * Looks up INVALID, SD, FL and CD in that order, which differs from the order of the
         * getters above. A missing SD leaves FL and CD null while INVALID stays usable.
         */
        private static void findDRMFileType() {
            if (checked_DRMFileType)
                return;

            try {
                DRMFileType = Class.forName("com.zte.drm.datastructure.DRMFileType");
                if (DRMFileType == null) {
                    exist_DRMFileType = false;
                     checked_DRMFileType = true;
                    return;

                } else {
                    exist_DRMFileType = true;
                }
                // ZDRM_FILE_INVALID
                ICSDRMFileType_ZDRM_FILE_INVALID = DRMFileType.getDeclaredField("ZDRM_FILE_INVALID");

                if (ICSDRMFileType_ZDRM_FILE_INVALID != null) {
                    ICSDRMFileType_ZDRM_FILE_INVALID.setAccessible(true);
                }
                // ZDRM_FILE_SD
                ICSDRMFileType_ZDRM_FILE_SD = DRMFileType.getDeclaredField("ZDRM_FILE_SD");

                if (ICSDRMFileType_ZDRM_FILE_SD != null) {
                    ICSDRMFileType_ZDRM_FILE_SD.setAccessible(true);
                }
                // ZDRM_FILE_FL
                ICSDRMFileType_ZDRM_FILE_FL = DRMFileType.getDeclaredField("ZDRM_FILE_FL");

                if (ICSDRMFileType_ZDRM_FILE_FL != null) {
                    ICSDRMFileType_ZDRM_FILE_FL.setAccessible(true);
                }

                // ZDRM_FILE_CD
                ICSDRMFileType_ZDRM_FILE_CD = DRMFileType.getDeclaredField("ZDRM_FILE_CD");
                if (ICSDRMFileType_ZDRM_FILE_CD != null) {
                    ICSDRMFileType_ZDRM_FILE_CD.setAccessible(true);
                }
            }

            catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            // Marks the lookup done whichever way the try block ended.
            checked_DRMFileType = true;
        }
    }

    /**
     * Reads the int field drmFileType from a fileInfo object. Given the Boolean.FALSE fallback of
     * method_DRMContent_getFileInfo, getInt throws IllegalArgumentException and the getter returns
     * -1.
     */
    public static class ICSDRMFileInfo {
        private static Field DRMFileInfo_drmFileType = null;

        private static Class DRMFileInfo = null;

        private static boolean exist_DRMFileInfo = false;

        private static boolean checked_DRMFileInfo = false;

        /**
         * Only one field is looked up, so a missing class and a missing field both end with
         * DRMFileInfo_drmFileType null and the getter returning -1.
         */
        private static void findDRMFileInfo() {
            if (checked_DRMFileInfo)
                return;

            try {
                DRMFileInfo = Class
                        .forName("com.zte.drm.datastructure.DRMFileInfo");
                if (DRMFileInfo == null) {
                    exist_DRMFileInfo = false;
                     checked_DRMFileInfo = true;
                    return;

                } else {
                    exist_DRMFileInfo = true;
                }

                DRMFileInfo_drmFileType = DRMFileInfo
                        .getDeclaredField("drmFileType");
                if (DRMFileInfo_drmFileType != null) {
                    DRMFileInfo_drmFileType.setAccessible(true);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            checked_DRMFileInfo = true;
        }

        /**
         * Returns drmFileType of fileInfo, or -1 on a missing member or a failed read. A null
         * fileInfo makes getInt throw NullPointerException for an instance field, which is not
         * among the catches.
         */
        public static int getField_DRMFileInfo_drmFileType(Object fileInfo) {
            int result = -1;
            findDRMFileInfo();

            if (!exist_DRMFileInfo || DRMFileInfo_drmFileType == null) {
                return result;

            } else {
                try {
                    result = DRMFileInfo_drmFileType.getInt(fileInfo);

                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }
    }

    // class DRMConstraintCount

    public static class ICSDRMConstraintCount {
        /**
         * Reads the int fields count and countLast of a DRMConstraintCount object. Both getters
         * return -1 when the class or field is missing or the read fails.
         */
        private static Field DRMConstraintCount_count = null;

        private static Field DRMConstraintCount_countLast = null;

        private static Class DRMConstraintCount = null;

        private static boolean exist_DRMConstraintCount = false;

        private static boolean checked_DRMConstraintCount = false;

        /**
         * Returns countLast via getInt; success and a caught failure share the single return
         * below.
         */
        public static int getField_DRMConstraintCount_countLast(
                Object DRMConstraint) {
            int result = -1;
            findDRMConstraintCount();

            if (!exist_DRMConstraintCount
                    || DRMConstraintCount_countLast == null) {
                return result;

            } else {
                try {
                    result = DRMConstraintCount_countLast.getInt(DRMConstraint);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns count via getInt, with -1 on a missing member or a failed read.
         */
        public static int getField_DRMConstraintCount_count(
                Object DRMConstraint) {
            int result = -1;
            findDRMConstraintCount();

            if (!exist_DRMConstraintCount
                    || DRMConstraintCount_count == null) {
                return result;

            } else {
                try {
                    result = DRMConstraintCount_count.getInt(DRMConstraint);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * count is looked up before countLast, so a missing count leaves both handles null.
         */
        private static void findDRMConstraintCount() {
            if (checked_DRMConstraintCount)
                return;

            try {
                DRMConstraintCount = Class
                        .forName("com.zte.drm.datastructure.DRMConstraintCount");
                if (DRMConstraintCount == null) {
                    exist_DRMConstraintCount = false;
                     checked_DRMConstraintCount = true;
                    return;

                } else {
                    exist_DRMConstraintCount = true;
                }

                DRMConstraintCount_count = DRMConstraintCount
                        .getDeclaredField("count");
                if (DRMConstraintCount_count != null) {
                    DRMConstraintCount_count.setAccessible(true);
                }

                DRMConstraintCount_countLast = DRMConstraintCount
                        .getDeclaredField("countLast");
                if (DRMConstraintCount_countLast != null) {
                    DRMConstraintCount_countLast.setAccessible(true);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            checked_DRMConstraintCount = true;
        }
    }

    // class DRMConstraintDateTime
    public static class ICSDRMConstraintDateTime {
        /**
         * Reads startTime, endTime and timeType from a DRMConstraintDateTime object. The two times
         * come back as Objects via Field.get, and timeType as an int via getInt.
         */
        private static Field DRMConstraintDateTime_startTime = null;

        private static Field DRMConstraintDateTime_endTime = null;

        private static Field DRMConstraintDateTime_timeType = null;

        private static Class DRMConstraintDateTime = null;

        private static boolean exist_DRMConstraintDateTime = false;

        private static boolean checked_DRMConstraintDateTime = false;

        /**
         * Returns timeType, or -1 when the class or field is missing or the read fails.
         */
        public static int getField_DRMConstraintDateTime_timeType(
                Object DRMConstraint) {
            int result = -1;
            findDRMConstraintDateTime();

            if (!exist_DRMConstraintDateTime
                    || DRMConstraintDateTime_timeType == null) {
                return result;

            } else {
                try {
                    result = DRMConstraintDateTime_timeType
                            .getInt(DRMConstraint);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns endTime as an Object, boxed if primitive, or null on any failure.
         */
        public static Object getField_DRMConstraintDateTime_endTime(
                Object DRMConstraint) {
            Object result = null;
            findDRMConstraintDateTime();

            if (!exist_DRMConstraintDateTime
                    || DRMConstraintDateTime_endTime == null) {
                return result;

            } else {
                try {
                    result = DRMConstraintDateTime_endTime.get(DRMConstraint);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns startTime as an Object, boxed if primitive, or null on any failure.
         */
        public static Object getField_DRMConstraintDateTime_startTime(
                Object DRMConstraint) {
            Object result = null;
            findDRMConstraintDateTime();

            if (!exist_DRMConstraintDateTime
                    || DRMConstraintDateTime_startTime == null) {
                return result;

            } else {
                try {
                    result = DRMConstraintDateTime_startTime.get(DRMConstraint);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Lookup order is startTime, endTime, timeType. A missing startTime therefore leaves all
         * three getters at their defaults.
         */
        private static void findDRMConstraintDateTime() {
            if (checked_DRMConstraintDateTime)
                return;

            try {
                DRMConstraintDateTime = Class
                        .forName("com.zte.drm.datastructure.DRMConstraintDateTime");
                if (DRMConstraintDateTime == null) {
                    exist_DRMConstraintDateTime = false;
                     checked_DRMConstraintDateTime = true;
                    return;

                } else {
                    exist_DRMConstraintDateTime = true;
                }

                DRMConstraintDateTime_startTime = DRMConstraintDateTime
                        .getDeclaredField("startTime");
                if (DRMConstraintDateTime_startTime != null) {
                    DRMConstraintDateTime_startTime.setAccessible(true);
                }

                DRMConstraintDateTime_endTime = DRMConstraintDateTime
                        .getDeclaredField("endTime");
                if (DRMConstraintDateTime_endTime != null) {
                    DRMConstraintDateTime_endTime.setAccessible(true);
                }

                DRMConstraintDateTime_timeType = DRMConstraintDateTime
                        .getDeclaredField("timeType");
                if (DRMConstraintDateTime_timeType != null) {
                    DRMConstraintDateTime_timeType.setAccessible(true);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            checked_DRMConstraintDateTime = true;
        }
    }

    // class DRMConstraintInterval

    public static class ICSDRMConstraintInterval {
        /**
         * Reads interval and dateTime from a DRMConstraintInterval object, both as Objects through
         * Field.get, returning null on any failure.
         */
        private static Field DRMConstraintInterval_interval = null;

        private static Field DRMConstraintInterval_dateTime = null;

        private static Class DRMConstraintInterval = null;

        private static boolean exist_DRMConstraintInterval = false;

        private static boolean checked_DRMConstraintInterval = false;

        /**
         * Returns dateTime of DRMConstraint; null comes back both on failure and when the field
         * holds null.
         */
        public static Object getField_DRMConstraintInterval_dateTime(
                Object DRMConstraint) {
            Object result = null;
            findDRMConstraintInterval();

            if (!exist_DRMConstraintInterval
                    || DRMConstraintInterval_dateTime == null) {
                return result;

            } else {
                try {
                    result = DRMConstraintInterval_dateTime.get(DRMConstraint);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns interval through Field.get, boxed if the field is primitive.
         */
        public static Object getField_DRMConstraintInterval_interval(
                Object DRMConstraint) {
            Object result = null;
            findDRMConstraintInterval();

            if (!exist_DRMConstraintInterval
                    || DRMConstraintInterval_interval == null) {
                return result;

            } else {
                try {
                    result = DRMConstraintInterval_interval.get(DRMConstraint);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * interval is looked up before dateTime, so a missing interval leaves both null even if
         * dateTime exists.
         */
        private static void findDRMConstraintInterval() {
            if (checked_DRMConstraintInterval)
                return;

            try {
                DRMConstraintInterval = Class
                        .forName("com.zte.drm.datastructure.DRMConstraintInterval");
                if (DRMConstraintInterval == null) {
                    exist_DRMConstraintInterval = false;
                     checked_DRMConstraintInterval = true;
                    return;

                } else {
                    exist_DRMConstraintInterval = true;
                }

                DRMConstraintInterval_interval = DRMConstraintInterval
                        .getDeclaredField("interval");
                if (DRMConstraintInterval_interval != null) {
                    DRMConstraintInterval_interval.setAccessible(true);
                }

                DRMConstraintInterval_dateTime = DRMConstraintInterval
                        .getDeclaredField("dateTime");
                if (DRMConstraintInterval_dateTime != null) {
                    DRMConstraintInterval_dateTime.setAccessible(true);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            checked_DRMConstraintInterval = true;
        }
    }

    // class DRMConstraint

    public static class ICSDRMConstraint {
        /**
         * Reads type, bUsed and three element fields from a DRMConstraint object. type and bUsed
         * go through getInt and getBoolean, with -1 and false as fallbacks. The element fields go
         * through Field.get, with null as the fallback.
         */
        private static Field DRMConstraint_elementCount = null;

        private static Field DRMConstraint_elementInterval = null;

        private static Field DRMConstraint_elementDateTime = null;

        private static Field DRMConstraint_bUsed = null;

        private static Field DRMConstraint_type = null;

        private static Class DRMConstraint = null;

        private static boolean exist_DRMConstraint = false;

        private static boolean checked_DRMConstraint = false;

        /**
         * Returns type via getInt. There is no return inside the try, so success and a caught
         * failure both reach the single return.
         */
        public static int getField_DRMConstraint_type(Object constraint) {
            int result = -1;
            findDRMConstraint();

            if (!exist_DRMConstraint || DRMConstraint_type == null) {
                return result;

            } else {
                try {
                    result = DRMConstraint_type.getInt(constraint);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns bUsed via getBoolean, or false for a missing class or field or a failed read.
         */
        public static boolean getField_DRMConstraint_bUsed(Object constraint) {
            boolean result = false;
            findDRMConstraint();

            if (!exist_DRMConstraint
                    || DRMConstraint_bUsed == null) {
                return result;

            } else {
                try {
                    result = DRMConstraint_bUsed.getBoolean(constraint);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns elementDateTime as an Object, or null on failure.
         */
        public static Object getField_DRMConstraint_elementDateTime(
                Object DRMConstraint) {
            Object result = null;
            findDRMConstraint();

            if (!exist_DRMConstraint
                    || DRMConstraint_elementDateTime == null) {
                return result;

            } else {
                try {
                    result = DRMConstraint_elementDateTime.get(DRMConstraint);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns elementInterval as an Object, or null on failure.
         */
        public static Object getField_DRMConstraint_elementInterval(
                Object DRMConstraint) {
            Object result = null;
            findDRMConstraint();

            if (!exist_DRMConstraint
                    || DRMConstraint_elementInterval == null) {
                return result;

            } else {
                try {
                    result = DRMConstraint_elementInterval.get(DRMConstraint);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Returns elementCount as an Object, or null on failure.
         */
        public static Object getField_DRMConstraint_elementCount(
                Object DRMConstraint) {
            Object result = null;
            findDRMConstraint();

            if (!exist_DRMConstraint
                    || DRMConstraint_elementCount == null) {
                return result;

            } else {
                try {
                    result = DRMConstraint_elementCount.get(DRMConstraint);
                    return result;

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Lookup order is elementCount, elementInterval, elementDateTime, bUsed, type. A missing
         * elementDateTime, for example, leaves it, bUsed and type null, while the first two
         * getters still work.
         */
        private static void findDRMConstraint() {
            if (checked_DRMConstraint)
                return;

            try {
                DRMConstraint = Class
                        .forName("com.zte.drm.datastructure.DRMConstraint");
                if (DRMConstraint == null) {
                    exist_DRMConstraint = false;
                     checked_DRMConstraint = true;
                    return;

                } else {
                    exist_DRMConstraint = true;
                }

                DRMConstraint_elementCount = DRMConstraint
                        .getDeclaredField("elementCount");
                if (DRMConstraint_elementCount != null) {
                    DRMConstraint_elementCount.setAccessible(true);
                }

                DRMConstraint_elementInterval = DRMConstraint
                        .getDeclaredField("elementInterval");
                if (DRMConstraint_elementInterval != null) {
                    DRMConstraint_elementInterval.setAccessible(true);
                }

                DRMConstraint_elementDateTime = DRMConstraint
                        .getDeclaredField("elementDateTime");
                if (DRMConstraint_elementDateTime != null) {
                    DRMConstraint_elementDateTime.setAccessible(true);
                }

                DRMConstraint_bUsed = DRMConstraint
                        .getDeclaredField("bUsed");
                if (DRMConstraint_bUsed != null) {
                    DRMConstraint_bUsed.setAccessible(true);
                }

                DRMConstraint_type = DRMConstraint.getDeclaredField("type");
                if (DRMConstraint_type != null) {
                    DRMConstraint_type.setAccessible(true);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            // Marks the lookup done after success or any caught failure, so it runs only once.
            checked_DRMConstraint = true;
        }
    }
}
