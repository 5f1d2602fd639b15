/*
 * Preference screen Activity with no behavior beyond its log tag.
 */
package zte.com.cn.gallery3d.settings;

import android.preference.PreferenceActivity;

public class GallerySettings extends PreferenceActivity {
    private static final String TAG = "GallerySettings";

}
