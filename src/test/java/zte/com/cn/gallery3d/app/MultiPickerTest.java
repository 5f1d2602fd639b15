package zte.com.cn.gallery3d.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import zte.com.cn.gallery3d.Launcher;
import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.gallery3d.ui.GLRootView;
import zte.com.cn.gallery3d.ui.SlotView;
import zte.com.cn.gallery3d.ui.ZteImageSelectView;
import zte.com.cn.gallery3d.ui.ZteSelectionButton;
import zte.com.cn.gallery3d.ui.ZteSelectionDisplayView;

@RunWith(RobolectricTestRunner.class)
public class MultiPickerTest {
    /**
     * mOlder is the red 40x30 picture, added before mNewer, the blue 30x40 one.
     */
    private Uri mOlder;
    private Uri mNewer;

    /** Two pictures in Camera, then one in Screenshots: the grid shows Screenshots, Camera. */
    @Before
    public void setUp() throws Exception {
        Launcher.registerStandIns();
        // A plain activity serves only as the Context for the inserts.
        Activity context = Robolectric.setupActivity(Activity.class);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        mOlder = Launcher.addPicture(context, Launcher.writePicture(new File(dir, "a.png"), 40, 30, Color.RED), "Camera");
        mNewer = Launcher.addPicture(context, Launcher.writePicture(new File(dir, "b.png"), 30, 40, Color.BLUE), "Camera");
        Launcher.addPicture(context, Launcher.writePicture(new File(dir, "c.png"), 30, 30, Color.GREEN), "Screenshots");
    }

    private static ActivityController<MultiPicker> start(boolean createGif) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPicker.class);
        if (createGif) {
            intent.putExtra("create_gif", true);
        }
        ActivityController<MultiPicker> controller = Robolectric.buildActivity(MultiPicker.class, intent).setup();
        // Idling after setup runs the work the activity posted while it was starting.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Taps the slot of the page on top: the album grid's albums, the album's pictures. */
    private static void tap(Activity activity, int slot) {
        GLRootView root = (GLRootView) activity.findViewById(R.id.gl_root_view);
        // getSlotRect gives the slot's bounds in the root's coordinates, so its centre is where
        // the finger lands.
        Rect r = ((SlotView) root.getContentPane()).getSlotRect(slot);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        // Both events share one time stamp, so the pair reads as a tap rather than a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(Activity activity) {
        return ((TextView) activity.findViewById(R.id.selection_label)).getText().toString();
    }

    private static String[] startedUris(Activity activity, Class<?> expected) {
        // The start is taken off the queue, and its target class must match expected.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started.getStringArrayExtra("selected_uris");
    }

    @Test
    public void picksFromAnAlbumAndHandsTheUrisToTheGifMaker() {
        MultiPicker activity = start(true).get();
        assertEquals("Albums", activity.getActionBar().getTitle());
        // Slot 1 on the album grid is Camera.
        tap(activity, 1);
        assertEquals("Camera", activity.getActionBar().getTitle());
        tap(activity, 1);
        // In Camera the newer picture is slot 0, so tapping 1 and then 0 picks older and then
        // newer, in that order.
        tap(activity, 0);
        // Nine picks are allowed: two used leaves seven.
        assertEquals("2 used, 7 left", label(activity));

        ArrayList<View> ok = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ((View) ok.get(0).getParent()).performClick();
        assertArrayEquals(new String[] { mOlder.toString(), mNewer.toString() },
                startedUris(activity, GifAdjustActivity.class));

        Uri saved = Uri.parse("content://media/external/images/media/9");
        // Feeding back a made-up saved URI must make the picker finish with that URI as its data
        // and the "preview" flag set.
        Shadows.shadowOf(activity).receiveResult(new Intent(activity, GifAdjustActivity.class),
                Activity.RESULT_OK, new Intent().setData(saved));
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(saved, shadow.getResultIntent().getData());
        assertTrue(shadow.getResultIntent().getBooleanExtra("preview", false));
    }

    @Test
    public void aTenthPickShowsTheMaxToastAndAddsNothing() {
        MultiPicker activity = start(false).get();
        tap(activity, 1);
        for (int i = 0; i < 10; i++) {
            // The same picture is tapped ten times; the first nine picks fill the strip, and the
            // tenth adds nothing and shows the toast.
            tap(activity, 0);
        }
        assertEquals(9, ((ZteSelectionDisplayView) activity.findViewById(R.id.selection_view)).getChildCount());
        assertEquals("9 used, 0 left", label(activity));
        assertEquals("You can choose up to 9 pictures.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingAPictureChosenTwiceDropsOneEntry() {
        MultiPicker activity = start(false).get();
        tap(activity, 1);
        tap(activity, 0);
        tap(activity, 0);
        // The picks are newer, newer, older, so strip child 1 is the second entry of the newer
        // picture, whose item records two selected positions.
        tap(activity, 1);
        ZteSelectionDisplayView strip = (ZteSelectionDisplayView) activity.findViewById(R.id.selection_view);
        ZteImageSelectView second = (ZteImageSelectView) strip.getChildAt(1);
        MediaItem item = second.getItem();
        assertEquals(2, item.getMediaItemSelectedIndex().size());

        // One tap on the delete icon, its finger moving a little, removes one entry.
        int[] tap = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < tap.length; i++) {
            // Event times run 0, 1 and 2 ms, and x runs 0.90, 0.88 and 0.86 of the width, staying
            // on the delete icon.
            second.onTouchEvent(MotionEvent.obtain(0, i, tap[i],
                    second.getWidth() * (0.9f - 0.02f * i), second.getHeight() * 0.1f, 0));
        }
        assertEquals(2, strip.getChildCount());
        assertEquals(1, item.getMediaItemSelectedIndex().size());
        assertEquals("2 used, 7 left", label(activity));
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_ok);
        // Without "create_gif", OK goes to puzzle selection, and removing child 1 left newer,
        // older.
        assertArrayEquals(new String[] { mNewer.toString(), mOlder.toString() },
                startedUris(activity, PuzzleSelectionActivity.class));
    }

    @Test
    public void theOkButtonSwitchesItsLookWithAndWithoutBackgrounds() {
        MultiPicker activity = start(false).get();
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, "OK", View.FIND_VIEWS_WITH_TEXT);
        TextView label = (TextView) found.get(0);
        ZteSelectionButton ok = (ZteSelectionButton) label.getParent();
        // No backgrounds were given: the look switches by colour alone.
        ok.selected();
        // The text colour is 0xFF0099CC when selected and 0xFF333333 when unselected.
        assertEquals(0xFF0099CC, label.getCurrentTextColor());
        ok.unselected();
        assertEquals(0xFF333333, label.getCurrentTextColor());

        ZteSelectionButton plain = new ZteSelectionButton(activity);
        // Given two drawable ids, the button's background becomes a BitmapDrawable.
        plain.setBackground(R.drawable.line_normal, R.drawable.line_pressed);
        assertTrue(plain.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void okWithFewerThanTwoShowsTheMinToast() {
        MultiPicker activity = start(false).get();
        tap(activity, 0);
        // The first tap opens Screenshots (slot 0 on the album grid), and the second picks its
        // only picture: one pick is too few.
        tap(activity, 0);
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_ok);
        assertEquals("Choose at least two pictures.", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backWalksThePagesBackAndTheStackSurvivesRecreation() {
        ActivityController<MultiPicker> controller = start(false);
        tap(controller.get(), 1);
        // The page stack must survive recreation, so Camera stays on top.
        controller.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MultiPicker activity = controller.get();
        assertEquals("Camera", activity.getActionBar().getTitle());

        activity.onBackPressed();
        assertEquals("Albums", activity.getActionBar().getTitle());
        assertFalse(activity.isFinishing());
        tap(activity, 0);
        assertEquals("Screenshots", activity.getActionBar().getTitle());
        activity.onBackPressed();
        // The first back returns to the grid, and the second, with no page left to pop, finishes
        // the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
