/*
 * Opens PhotoEditor with ACTION_EDIT on a 100x60 picture of (200, 40, 40) added to the media
 * store, then drives it through clicks, a seek-bar drag and back key presses. Effects are picked
 * by their position in the effects menu. A save is checked through the result intent's URI, its
 * media store row and the decoded file. What is on screen is checked by drawing the photo view
 * into a bitmap and sampling it with shownPixel.
 */
package zte.com.cn.gallery3d.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import zte.com.cn.gallery3d.Launcher;
import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.photoeditor.actions.VignetteAction;
import zte.com.cn.gallery3d.util.GalleryUtils;

/** The editor as its user drives it: opened with ACTION_EDIT on a 100x60 picture. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    private Activity mEditor;
    private ViewGroup mMenu;

    @Before
    public void setUp() throws Exception {
        Launcher.registerStandIns();
        File picture = Launcher.writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "edit.png"), 100, 60, Color.rgb(200, 40, 40));
        Uri uri = Launcher.addPicture(RuntimeEnvironment.getApplication(), picture, "Camera");
        mEditor = Robolectric.buildActivity(PhotoEditor.class, new Intent(Intent.ACTION_EDIT, uri))
                .setup().get();
        Launcher.settle();
        mMenu = (ViewGroup) mEditor.findViewById(R.id.effects_menu);
    }

    @Test
    public void grayscaleThenSaveStoresAGreyPicture() throws Exception {
        mMenu.getChildAt(0).performClick(); // Grayscale
        Launcher.settle();
        // Save runs straight after the grayscale click and settle.
        mEditor.findViewById(R.id.save_button).performClick();

        assertTrue(mEditor.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(mEditor).getResultCode());
        // The toast text is compared as an exact English string.
        assertEquals("Photo saved.", ShadowToast.getTextOfLatestToast());
        Uri saved = Shadows.shadowOf(mEditor).getResultIntent().getData();
        Cursor c = mEditor.getContentResolver().query(saved,
                new String[] { Images.ImageColumns.DATA }, null, null, null);
        assertTrue(c.moveToFirst());
        assertTrue(c.getString(0).startsWith(GalleryUtils.getEditSavePath(mEditor)));
        c.close();
        InputStream in = mEditor.getContentResolver().openInputStream(saved);
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(100, bitmap.getWidth());
        // Two opposite corners and the middle of the 100x60 picture.
        for (int[] p : new int[][] { { 0, 0 }, { 50, 30 }, { 99, 59 } }) {
            int color = bitmap.getPixel(p[0], p[1]);
            // The luma of (200, 40, 40) is 88; JPEG may move it a little.
            assertEquals(88, Color.red(color), 3);
            assertEquals(88, Color.green(color), 3);
            assertEquals(88, Color.blue(color), 3);
        }
    }

    @Test
    public void vignetteBarDragsTheDarkeningAndBackEndsTheAction() throws Exception {
        // Position 5 in the menu must be the vignette action.
        View vignette = mMenu.getChildAt(5);
        assertTrue(vignette instanceof VignetteAction);
        // plain is the red value near the top-left corner before any vignette is applied.
        int plain = Color.red(shownPixel(0.01f));
        vignette.performClick();
        Launcher.settle();
        ViewGroup toolbar = (ViewGroup) mEditor.findViewById(R.id.toolbar);
        SeekBar bar = (SeekBar) toolbar.getChildAt(0);
        assertTrue(bar.isShown());
        // The bar starts at 50, and the corner must already be below 70% of plain while the centre
        // stays within 1 of it.
        assertEquals(50, bar.getProgress());
        int half = Color.red(shownPixel(0.01f));
        assertEquals(plain, Color.red(shownPixel(0.5f)), 1);
        assertTrue(half < plain * 0.7);

        float y = bar.getHeight() / 2f;
        // Presses at the middle of the bar, drags to its right end and releases, with event times
        // 0, 50 and 100.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
        Launcher.settle();
        assertEquals(100, bar.getProgress());
        int full = Color.red(shownPixel(0.01f));
        // At 100 the corner must be less than half as bright as it was at 50.
        assertTrue(full < half * 0.5);

        // The first back ends the action: the toolbar empties, the button is deselected and the
        // editor stays open. The darkening is kept, since the corner still shows full.
        pressBack();
        assertEquals(0, toolbar.getChildCount());
        assertFalse(vignette.isSelected());
        assertFalse(mEditor.isFinishing());
        assertEquals(full, Color.red(shownPixel(0.01f)));
        // The second back leaves the editor.
        pressBack();
        assertTrue(mEditor.isFinishing());
    }

    private void pressBack() {
        // A down then an up, as a real key press sends.
        mEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Launcher.settle();
    }

    /** The photo view's pixel at the fraction f of the shown 100x60 photo's width and height. */
    private int shownPixel(float f) {
        View view = mEditor.findViewById(R.id.photo_view);
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // The photo is fitted into the view and centred. For a 300x300 view the scale is min(3, 5)
        // = 3, so the photo shows as 300x180 starting 60 pixels down; f = 0.01 gives (3, 61).
        float scale = Math.min(view.getWidth() / 100f, view.getHeight() / 60f);
        return screen.getPixel((int) ((view.getWidth() - 100 * scale) / 2 + f * 100 * scale),
                (int) ((view.getHeight() - 60 * scale) / 2 + f * 60 * scale));
    }
}
