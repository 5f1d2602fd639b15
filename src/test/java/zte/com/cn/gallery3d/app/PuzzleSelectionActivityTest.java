/*
 * Drives PuzzleSelectionActivity under Robolectric. Each test writes solid-colour pictures to the
 * cache directory, adds them with Launcher.addPicture, and starts the activity with their URIs in
 * the "selected_uris" extra. The save helper clicks Save and checks the result intent and the
 * media store row it points to. It then returns the decoded saved bitmap, which the tests sample
 * with assertColor. The cases cover a three-picture grid, leaving by discard or back, and input
 * pictures that cannot be read.
 */
package zte.com.cn.gallery3d.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import zte.com.cn.gallery3d.Launcher;
import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.util.GalleryUtils;

@RunWith(RobolectricTestRunner.class)
public class PuzzleSelectionActivityTest {
    private Context mContext;

    @Before
    public void setUp() {
        Launcher.registerStandIns();
        mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Writes a width-by-height picture of one colour, adds it under the "Camera" name and returns
     * its URI as the string that start expects.
     */
    private String picture(String name, int width, int height, int color) throws Exception {
        File file = Launcher.writePicture(new File(mContext.getCacheDir(), name), width, height, color);
        return Launcher.addPicture(mContext, file, "Camera").toString();
    }

    /**
     * The URIs travel as one String array; setup() runs the activity through create, start and
     * resume before Launcher.settle is called, so the activity is returned already on screen.
     */
    private Activity start(String... uris) {
        Intent intent = new Intent(mContext, PuzzleSelectionActivity.class);
        intent.putExtra("selected_uris", uris);
        Activity activity = Robolectric.buildActivity(PuzzleSelectionActivity.class, intent).setup().get();
        Launcher.settle();
        return activity;
    }

    /** Clicks Save; the result must carry the saved picture's URI and "preview". */
    private Bitmap save(Activity activity) {
        Shadows.shadowOf(activity).clickMenuItem(R.id.save);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Save must close the activity with RESULT_OK; otherwise the result intent read below
        // would not be the saved one.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertTrue(result.getBooleanExtra("preview", false));
        // The projection order fixes the indexes used below: 0 path, 1 MIME type, 2 width, 3
        // height, 4 size, 5 title.
        Cursor c = mContext.getContentResolver().query(result.getData(), new String[] {
                ImageColumns.DATA, ImageColumns.MIME_TYPE, ImageColumns.WIDTH, ImageColumns.HEIGHT,
                ImageColumns.SIZE, ImageColumns.TITLE }, null, null, null);
        try {
            assertTrue(c.moveToFirst());
            File file = new File(c.getString(0));
            assertTrue(file.getPath().startsWith(GalleryUtils.getEditSavePath(mContext)));
            // The saved file must be a .jpg whose name begins with the row's title.
            assertTrue(file.getName().endsWith(".jpg") && file.getName().startsWith(c.getString(5)));
            assertEquals("image/jpeg", c.getString(1));
            // The stored size, width and height must match the file actually written, not just any
            // values.
            assertEquals(file.length(), c.getLong(4));
            Bitmap saved = BitmapFactory.decodeFile(file.getPath());
            assertEquals(saved.getWidth(), c.getInt(2));
            assertEquals(saved.getHeight(), c.getInt(3));
            return saved;
        } finally {
            // Closed in finally so that a failed assertion above does not leave the cursor open.
            c.close();
        }
    }

    /**
     * Compares red, green and blue separately, each within 15 of the expected value; alpha is
     * ignored. For example, an expected RED against 0xfff00a0a passes: red differs by 15, green
     * and blue by 10.
     */
    private static void assertColor(int expected, Bitmap bitmap, int x, int y) {
        int actual = bitmap.getPixel(x, y);
        String msg = String.format("pixel %d,%d is %08x", x, y, actual);
        assertTrue(msg, Math.abs(Color.red(expected) - Color.red(actual)) < 16);
        assertTrue(msg, Math.abs(Color.green(expected) - Color.green(actual)) < 16);
        assertTrue(msg, Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    @Test
    public void threePicturesAreSavedAsOneGrid() throws Exception {
        // The three pictures have different shapes (400x300, 300x400 and 200x200), yet each must
        // fill a square 640 cell.
        Activity activity = start(picture("r.png", 400, 300, Color.RED),
                picture("g.png", 300, 400, Color.GREEN), picture("b.png", 200, 200, Color.BLUE));
        Bitmap saved = save(activity);
        // Two columns, two rows of 640-pixel cells; each picture fills its cell to the corners.
        assertEquals(1280, saved.getWidth());
        assertEquals(1280, saved.getHeight());
        // Samples near a cell's top-left corner, its centre and its bottom-right corner; the
        // offsets of 640 move the same spots into each of the four cells.
        int[][] spots = { { 4, 4 }, { 320, 320 }, { 635, 635 } };
        for (int[] s : spots) {
            assertColor(Color.RED, saved, s[0], s[1]);
            assertColor(Color.GREEN, saved, 640 + s[0], s[1]);
            assertColor(Color.BLUE, saved, s[0], 640 + s[1]);
            // The fourth cell has no picture, so it must stay black.
            assertColor(Color.BLACK, saved, 640 + s[0], 640 + s[1]);
        }
    }

    @Test
    public void discardAndBackQuit() throws Exception {
        String red = picture("r.png", 40, 40, Color.RED);
        String blue = picture("b.png", 40, 40, Color.BLUE);
        Activity discarded = start(red, blue);
        Shadows.shadowOf(discarded).clickMenuItem(R.id.action_cancel);
        Activity backed = start(red, blue);
        backed.onBackPressed();
        // Cancel and back must behave the same: RESULT_OK, "quit" set to true and no data URI.
        for (Activity activity : new Activity[] { discarded, backed }) {
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
            Intent result = Shadows.shadowOf(activity).getResultIntent();
            assertTrue(result.getBooleanExtra("quit", false));
            assertEquals(null, result.getData());
        }
    }

    @Test
    public void undecodablePicturesAreLeftOut() throws Exception {
        String red = picture("r.png", 40, 40, Color.RED);
        String blue = picture("b.png", 40, 40, Color.BLUE);
        // A media URI that the test never added.
        String missing = "content://media/external/images/media/999";
        // A file named .png that holds only text, so it cannot decode.
        File text = new File(mContext.getCacheDir(), "text.png");
        Files.write(text.toPath(), "no picture".getBytes());
        String broken = Uri.fromFile(text).toString();

        // Two remain: one row of two, in the order given.
        Bitmap saved = save(start(red, missing, broken, blue));
        // Red and blue survive, giving two 640 cells side by side; (320, 320) and (960, 320) are
        // the centres of the first and second cells.
        assertEquals(1280, saved.getWidth());
        assertEquals(640, saved.getHeight());
        assertColor(Color.RED, saved, 320, 320);
        assertColor(Color.BLUE, saved, 960, 320);

        // One remains: the screen says so and Save does nothing.
        Activity activity = start(red, broken);
        TextView status = (TextView) activity.findViewById(R.id.status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(activity.getString(R.string.fail_to_load_image), status.getText().toString());
        Shadows.shadowOf(activity).clickMenuItem(R.id.save);
        // With only one readable picture, Save leaves the activity open and the result code stays
        // at its default, RESULT_CANCELED.
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
    }
}
