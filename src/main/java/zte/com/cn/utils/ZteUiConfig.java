/*
 * Caches the default display's density and dpi in static fields once initial() has run, then
 * reports which standard density bucket that dpi equals.
 */
package zte.com.cn.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ZteUiConfig {
	public static float density;
	public static int densityDpi;
	
	public static void initial(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        densityDpi = dm.densityDpi;
	}

	/**
	 * Exact equality: a dpi between buckets matches none, and before initial() runs densityDpi is
	 * 0, so every check returns false.
	 */
	public static boolean isHdpi() {
	    return densityDpi == DisplayMetrics.DENSITY_HIGH;
	}

	public static boolean isXHdpi() {
	    return densityDpi == DisplayMetrics.DENSITY_XHIGH;
	}

	public static boolean isXXHdpi() {
	    return densityDpi == DisplayMetrics.DENSITY_XXHIGH;
	}

	public static boolean isMdpi() {
	    return densityDpi == DisplayMetrics.DENSITY_MEDIUM;
	}

	public static boolean isLdpi() {
	    return densityDpi == DisplayMetrics.DENSITY_LOW;
	}
}
