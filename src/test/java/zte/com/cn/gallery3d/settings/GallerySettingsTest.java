/*
 * Checks the settings activity and the Features probes under Robolectric. The first test resolves
 * the activity from the manifest and runs it through to resume. The second calls each probe first
 * with no device support, where they return defaults such as 0, -1, false or null. It then adds an
 * unmounted removable volume and a mounted internal one to the shadow storage manager and checks
 * the paths and descriptions the storage probes report.
 */
package zte.com.cn.gallery3d.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GallerySettingsTest {
    @Test
    public void settingsScreenOpens() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, GallerySettings.class);
        // Resolving first shows the activity is declared in the manifest, not merely that its
        // class can be built.
        assertNotNull(context.getPackageManager().resolveActivity(intent, 0));
        Activity activity = Robolectric.buildActivity(GallerySettings.class, intent).setup().get();
        // Not finishing and a shown decor view mean the screen stayed open after start.
        assertFalse(activity.isFinishing());
        assertTrue(activity.getWindow().getDecorView().isShown());
    }

    @Test
    public void probesAnswerWhatTheDeviceHasAndDefaultsOtherwise() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertEquals(0, Features.getCurrentThemeProperties(context.getResources()));
        assertEquals(-1, Features.getField_Theme_ZTE());
        assertEquals(-1, Features.getField_Theme_ZTE_Light());
        assertEquals(0, Features.getNativeBitmap(bitmap));
        assertFalse(Features.setLockScreenWallPaper(null, bitmap));
        // With no volumes yet there is no internal path and no mounted external storage.
        assertNull(Features.getInternalStoragePath(context));
        assertFalse(Features.isExternalStorageMounted(context));

        ShadowStorageManager storage = Shadows.shadowOf(
                (StorageManager) context.getSystemService(Context.STORAGE_SERVICE));
        // The removable volume is reported as external and the other as internal, as the checks
        // below expect.
        storage.addStorageVolume(new StorageVolumeBuilder("card", new File("/storage/card"),
                "SD card", Process.myUserHandle(), Environment.MEDIA_UNMOUNTED)
                .setIsRemovable(true).build());
        storage.addStorageVolume(new StorageVolumeBuilder("internal", new File("/storage/internal"),
                "Phone", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        assertEquals("/storage/internal", Features.getInternalStoragePath(context));
        assertEquals("Phone", Features.getInternalStoreageDescription(context));
        assertTrue(Features.isInternalVolumeSupported(context));
        assertEquals("/storage/card", Features.getExternalStoragePath(context));
        assertEquals("SD card", Features.getExternalStoreageDescription(context));
        // The card is found, but its state is unmounted, so the mounted check stays false.
        assertFalse(Features.isExternalStorageMounted(context));
    }
}
