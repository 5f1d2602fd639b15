/*
 * Drives the photo editor activity as a user would, under Robolectric, to check the Add frame and
 * Add text actions end to end. setUp writes a one-colour 240x180 picture, adds it, and opens the
 * editor on it with an ACTION_EDIT intent. Each test taps an action through tapAction, works that
 * action's controls, and calls save, which presses the save button and decodes the picture the
 * activity returned as its result. Launcher.settle follows each step that posts work, so later
 * view lookups and pixel reads see finished results.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;

import zte.com.cn.gallery3d.Launcher;
import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.photoeditor.PhotoEditor;

/**
 * Add frame and Add text as the user runs them in the editor, up to the saved picture.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameTextActionsTest {
    /**
     * Fill colour of the test picture; every pixel outside a frame or the text must still match it
     * after saving.
     */
    private static final int PHOTO_COLOR = 0xFF2E7D32;
    private Activity mEditor;

    @Before
    public void setUp() throws Exception {
        Launcher.registerStandIns();
        // The 240x180 size is what the frame widths and text rows checked below are derived from.
        File picture = Launcher.writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "green.png"), 240, 180, PHOTO_COLOR);
        Uri uri = Launcher.addPicture(RuntimeEnvironment.getApplication(), picture, "Camera");
        // setup() takes the activity through create, start and resume, so its views exist before
        // settle lets the picture load.
        mEditor = Robolectric.buildActivity(PhotoEditor.class, new Intent(Intent.ACTION_EDIT, uri))
                .setup().get();
        Launcher.settle();
    }

    /**
     * Clicks every child of the effects menu that is an instance of the given action class, then
     * settles; if no child matches, nothing is clicked.
     */
    private void tapAction(Class<? extends EffectAction> type) {
        ViewGroup menu = (ViewGroup) mEditor.findViewById(R.id.effects_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (type.isInstance(menu.getChildAt(i))) {
                menu.getChildAt(i).performClick();
            }
        }
        Launcher.settle();
    }

    /**
     * Presses save, requires RESULT_OK, and reads the picture back from the content URI in the
     * result intent; the stream is closed even if decoding throws.
     */
    private Bitmap save() throws Exception {
        mEditor.findViewById(R.id.save_button).performClick();
        Launcher.settle();
        ShadowActivity shadow = Shadows.shadowOf(mEditor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        InputStream in = mEditor.getContentResolver().openInputStream(shadow.getResultIntent().getData());
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Passes when red, green and blue each differ by less than 24, so small changes from scaling
     * or compression still match; alpha is not compared, and the message shows both colours in
     * hex.
     */
    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    /**
     * Builds one event at the current uptime, using it as both down time and event time,
     * dispatches it straight to the view, then recycles it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void chosenFrameSurroundsTheSavedPicture() throws Exception {
        tapAction(ZteAddFrameAction.class);
        ViewGroup choices = (ViewGroup) mEditor.findViewById(R.id.control);
        assertEquals(2, choices.getChildCount());
        choices.getChildAt(0).performClick();
        // Clicking the second choice after the first must replace the frame, not add to it: two
        // frames would make the width 240 + 4 * 20 = 320.
        choices.getChildAt(1).performClick();
        Launcher.settle();

        Bitmap saved = save();
        // 8px paddings scaled by (240 / 12) / 8 = 2.5: 20px on each side, once only.
        assertEquals(280, saved.getWidth());
        // 180 + 2 * 20 = 220.
        assertEquals(220, saved.getHeight());
        // Samples inside the 20 px border: the top edge at (140, 8), the right edge at (271, 110),
        // and the bottom-left corner at (6, 213), which has its own shade.
        assertColor(0xFF1E88E5, saved.getPixel(140, 8));
        assertColor(0xFF1E88E5, saved.getPixel(271, 110));
        assertColor(0xFF0D47A1, saved.getPixel(6, 213));
        // The centre, and (24, 24) just inside the 20 px border, must keep the picture's colour.
        assertColor(PHOTO_COLOR, saved.getPixel(140, 110));
        assertColor(PHOTO_COLOR, saved.getPixel(24, 24));
    }

    @Test
    public void textIsSavedWhereTheOverlayWasMovedInTheChosenColor() throws Exception {
        // Add text opens an edit field; pressing OK commits the text and must remove that field,
        // which the null check after settling shows.
        tapAction(AddTextAction.class);
        ((EditText) mEditor.findViewById(R.id.edit_text)).setText("Ho");
        mEditor.findViewById(R.id.ok).performClick();
        Launcher.settle();
        assertTrue(mEditor.findViewById(R.id.edit_text) == null);

        // The overlay is a sibling of the photo view; if several AddTextView children exist, the
        // last one is used.
        View overlay = null;
        ViewGroup content = (ViewGroup) mEditor.findViewById(R.id.photo_view).getParent();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AddTextView) {
                overlay = content.getChildAt(i);
            }
        }
        // cx and cy are the overlay's centre in view pixels; shown is screen pixels per photo
        // pixel for the 240x180 picture fitted into the overlay, so photo distances are multiplied
        // by it.
        float cx = overlay.getWidth() / 2f;
        float cy = overlay.getHeight() / 2f;
        float shown = Math.min(overlay.getWidth() / 240f, overlay.getHeight() / 180f);
        // The text is drawn 2.5 times its bubble's size: grab it 96 photo pixels right of its
        // centre, within the drawn text but outside the bubble's own 96px width.
        float grab = cx + 96 * shown;
        // Down, a 1 px move, then a move 20 photo pixels lower and up: a drag that moves the text
        // centre from photo row 90 to row 110.
        touch(overlay, MotionEvent.ACTION_DOWN, grab, cy);
        touch(overlay, MotionEvent.ACTION_MOVE, grab + 1, cy + 1);
        touch(overlay, MotionEvent.ACTION_MOVE, grab + 1, cy + 1 + 20 * shown);
        touch(overlay, MotionEvent.ACTION_UP, grab + 1, cy + 1 + 20 * shown);
        // A tap on the text opens the picker again.
        touch(overlay, MotionEvent.ACTION_DOWN, cx, cy + 20 * shown);
        touch(overlay, MotionEvent.ACTION_UP, cx, cy + 20 * shown);
        ((EditText) mEditor.findViewById(R.id.edit_text)).setText("Hi");
        // Committing new text keeps the moved position, which the saved bubble rows below check.
        mEditor.findViewById(R.id.ok).performClick();
        Launcher.settle();

        // The colour bar's seventh step is red.
        View bar = mEditor.findViewById(R.id.seed_bar);
        // x lies 6/23 of the way across the bar's content width, measured from its left padding.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 6 / 23f;
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        Launcher.settle();
        Bitmap saved = save();
        // The width stays 240 because the text is drawn onto the picture, not around it.
        assertEquals(240, saved.getWidth());
        // The bubble (its cream art, 96x48 fitted to the photo's width: 240x120) spans the rows
        // about the moved centre, 90 + 20; the text on it is red.
        int top = -1;
        int bottom = -1;
        int red = 0;
        // Scans every pixel: high red and green count as bubble and give its first and last rows,
        // while strong red with low green and blue counts as text, which must lie between rows 70
        // and 150.
        for (int y = 0; y < 180; y++) {
            for (int xx = 0; xx < 240; xx++) {
                int c = saved.getPixel(xx, y);
                if (Color.red(c) > 200 && Color.green(c) > 200) {
                    top = top < 0 ? y : top;
                    bottom = y;
                } else if (Color.red(c) > 150 && Color.green(c) < 90 && Color.blue(c) < 90) {
                    red++;
                    assertTrue(y > 70 && y < 150);
                }
            }
        }
        // Allows 2 rows of error on the centre and 3 on the height, for rounding in the scaled
        // bubble.
        assertEquals(110, (top + bottom) / 2f, 2);
        assertEquals(120, bottom - top + 1, 3);
        assertTrue("text pixels: " + red, red > 20);
        // Row 5 is above the bubble, so the picture's colour shows there.
        assertColor(PHOTO_COLOR, saved.getPixel(120, 5));
    }
}
