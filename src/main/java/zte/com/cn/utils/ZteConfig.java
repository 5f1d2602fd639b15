package zte.com.cn.utils;

/**
 * Compile-time feature switches. As static final boolean constants they are inlined into callers,
 * so changing one needs every user recompiled.
 */
public class ZteConfig {

	/** Display the selected icon */
	public static final boolean ENABLE_ZTE_SHOW_SELECTEDICON = false;

	/** Add blur */
	public static final boolean ENABLE_ZTE_BLUR = true;

	/** ENABLE brightness adjust */
	public static final boolean ENABLE_ZTE_ADJUST_BRIGHTNESS = false;

	/** ENABLE ADD TEXT */
	public static final boolean ENABLE_ZTE_ADDTEXT = true;
    public static final boolean ENABLE_ZTE_ADDFRAME = true;//TRUE: show frame; FALSE: hide frame
	public static final boolean ENABLE_ZTE_PICASA = false;
	/** ENABLE_ZTE_SLIDESHOW_ORDER */
	public static final boolean ENABLE_ZTE_SLIDESHOW_ORDER = false;
	/** Baseline 1.9 Theme */
	public static final boolean ENABLE_ZTE_BASELINE_1_9_THEME = true;
  	public static final boolean ENABLE_ZTE_ACTIONBAR_TITLE = true; 
    public static final boolean ENABLE_ZTE_GIFMAKER = true;
    public static final boolean ENABLE_ZTE_PUZZLE = true;
    public static final boolean ENABLE_SEND_ONLINE_ALBUM = false;
   
}
