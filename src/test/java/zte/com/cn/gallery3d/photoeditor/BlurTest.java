/*
 * Tests blurring at three levels. The first goes through the editor's blur action on an 80x60
 * checkerboard. The second calls the native ZteBitmapUtils.createBlurImage directly. The third
 * runs BlurFilter's modes and its blend. Helpers build the checkerboard, read pixels into
 * row-major arrays indexed y * width + x, compute the fully blurred reference with the same native
 * call, and build multi-pointer touch events. Assertions compare each output pixel with both the
 * unblurred source and the blurred reference.
 */
package zte.com.cn.gallery3d.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import zte.com.cn.gallery3d.Launcher;
import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.photoeditor.actions.BlurAction;
import zte.com.cn.gallery3d.photoeditor.actions.BlurView;
import zte.com.cn.gallery3d.photoeditor.actions.ZteTwoStateRadioButton;
import zte.com.cn.gallery3d.photoeditor.filters.BlurFilter;
import zte.com.cn.utils.ZteBitmapUtils;

@RunWith(RobolectricTestRunner.class)
public class BlurTest {

    /** A checkerboard of black and white pixels: every pixel differs from its blurred value. */
    private static Bitmap checker(int width, int height) {
        // ARGB_8888 keeps the exact black and white values, so the source and the reference pixels
        // can be compared for equality.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, (x + y) % 2 == 0 ? 0xff000000 : 0xffffffff);
            }
        }
        return bitmap;
    }

    /**
     * The stride equals the width, so the pixel at (x, y) sits at index y * width + x.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** The native blur of the picture with BlurEffect's radius, max(width, height) / 80 + 1. */
    private static int[] blurred(Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        // ByteBuffer is big-endian by default, so each int becomes four bytes in A, R, G, B order.
        // The same order is used to read the result back below.
        byte[] org = new byte[pixels.length * 4];
        byte[] blur = new byte[org.length];
        ByteBuffer.wrap(org).asIntBuffer().put(pixels);
        // The radius for 80x60 is 80 / 80 + 1 = 2; for 40x40 it is 40 / 80 + 1 = 1.
        ZteBitmapUtils.createBlurImage(org, blur, bitmap.getWidth(), bitmap.getHeight(),
                Math.max(bitmap.getWidth(), bitmap.getHeight()) / 80 + 1);
        ByteBuffer.wrap(blur).asIntBuffer().get(pixels);
        return pixels;
    }

    /**
     * Takes x, y pairs, one pair per pointer, with pointer ids 0, 1 and so on; a trailing odd
     * value is dropped by count = length / 2.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // All times, meta and button states, device, edge flags, source and flags are 0, and the
        // precisions are 1; only the action and the pointers matter here.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void blurActionKeepsTheCentreAndBlursFarAway() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Launcher.registerStandIns();
        Bitmap picture = checker(80, 60);
        File file = new File(context.getCacheDir(), "checker.png");
        // PNG is lossless, so the editor opens exactly the checkerboard pixels that the reference
        // is computed from.
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Uri uri = Launcher.addPicture(context, file, "Camera");
        PhotoEditor editor = Robolectric.buildActivity(PhotoEditor.class,
                new Intent(Intent.ACTION_EDIT, uri)).setup().get();
        Launcher.settle();
        ViewGroup menu = (ViewGroup) editor.findViewById(R.id.effects_menu);
        // Clicks every BlurAction child in the effects menu.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof BlurAction) {
                menu.getChildAt(i).performClick();
            }
        }
        Launcher.settle();
        assertTrue(editor.findViewById(R.id.mode_selector) instanceof ZteTwoStateRadioButton);
        ViewGroup container = (ViewGroup) editor.findViewById(R.id.photo_view).getParent();
        // The BlurView is taken as the last child of the photo view's parent.
        BlurView blurView = (BlurView) container.getChildAt(container.getChildCount() - 1);
        float ratio = blurView.getRatio();
        // ratio is photo pixels per view pixel. The photo is taken as centred, so its left and top
        // offsets are half the view space left beside it.
        float left = (blurView.getWidth() - 80 / ratio) / 2;
        float top = (blurView.getHeight() - 60 / ratio) / 2;
        // A pinch from 20 to 160 pixels apart makes the inner radius 5 * 8 view pixels.
        blurView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Shifting index 1 into the action's pointer-index bits makes this the second finger's
        // down; the matching up is built the same way below.
        blurView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 120, 100));
        blurView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 120, 100));
        blurView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 260, 100));
        blurView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 260, 100));
        blurView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        float inner = 40 * ratio;
        // A tap on the photo's pixel (20, 30) moves the centre there.
        float tapX = left + 20.5f / ratio;
        float tapY = top + 30.5f / ratio;
        blurView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, tapX, tapY));
        blurView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, tapX, tapY));
        // The interval bar, dragged to its middle.
        SeekBar bar = (SeekBar) editor.findViewById(R.id.interval_selector);
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5));
        Launcher.settle();
        // The outer range is the inner radius plus the bar's percentage of the maximum photo
        // radius, truncated to an int.
        float outer = inner + (int) (blurView.getMaxPhotoRadius() * bar.getProgress() / 100f);
        // These bounds keep the samples meaningful: (70, 30) is 50 pixels from the centre, beyond
        // any outer radius under 45.
        assertTrue(inner > 2 && outer > inner + 5 && outer < 45);

        // Reads the editor's private mFilterStack by reflection to get the filtered output photo.
        Field stack = PhotoEditor.class.getDeclaredField("mFilterStack");
        stack.setAccessible(true);
        int[] output = pixels(((FilterStack) stack.get(editor)).getOutput().bitmap());
        int[] source = pixels(picture);
        int[] blurred = blurred(picture);
        // Index 30 * 80 + 20 is the centre pixel (20, 30), which must be unchanged.
        assertEquals(source[30 * 80 + 20], output[30 * 80 + 20]);
        assertNotEquals(source[30 * 80 + 70], output[30 * 80 + 70]);
        assertEquals(blurred[30 * 80 + 70], output[30 * 80 + 70]);
        // Between the ranges, 15 pixels from the centre, the pixel is neither.
        assertNotEquals(source[30 * 80 + 35], output[30 * 80 + 35]);
        assertNotEquals(blurred[30 * 80 + 35], output[30 * 80 + 35]);
    }

    @Test
    public void nativeBlurSpreadsAPixelWithinTheMask() {
        // A 5x5 black buffer with one coloured pixel at (2, 2), byte offset (2 * 5 + 2) * 4 = 48.
        byte[] org = new byte[5 * 5 * 4];
        byte[] blur = new byte[org.length];
        byte[] bright = {(byte) 90, (byte) 180, (byte) 252, (byte) 45};
        System.arraycopy(bright, 0, org, (2 * 5 + 2) * 4, 4);
        ZteBitmapUtils.createBlurImage(org, blur, 5, 5, 1);
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 5; x++) {
                // Every channel within the 3x3 block around (2, 2) becomes a ninth: 90, 180, 252
                // and 45 become 10, 20, 28 and 5. Pixels outside the block stay 0.
                boolean within = Math.abs(x - 2) <= 1 && Math.abs(y - 2) <= 1;
                for (int c = 0; c < 4; c++) {
                    // Each pass divides by 2 * mask + 1: 90 -> 30 -> 10.
                    assertEquals(within ? (bright[c] & 0xff) / 9 : 0, blur[(y * 5 + x) * 4 + c] & 0xff);
                }
            }
        }
        // A buffer of another size than the picture's is left as it is.
        byte[] longer = new byte[org.length + 4];
        // The output buffer is 4 bytes too long, so it must stay all zeros.
        ZteBitmapUtils.createBlurImage(org, longer, 5, 5, 1);
        assertArrayEquals(new byte[longer.length], longer);
    }

    /**
     * Runs the filter from the picture into a fresh photo of the same size and returns its pixels.
     */
    private static int[] process(BlurFilter filter, Bitmap picture) {
        Photo src = Photo.create(picture);
        Photo dst = Photo.create(picture.getWidth(), picture.getHeight());
        filter.process(src, dst);
        return pixels(dst.bitmap());
    }

    @Test
    public void circleKeepsAroundTheCentreAndLineAlongTheTurnedLine() {
        // A 40x40 board, so the reference uses radius 1.
        Bitmap picture = checker(40, 40);
        int[] source = pixels(picture);
        int[] blurred = blurred(picture);
        BlurFilter filter = new BlurFilter();
        // With mode 1 the centre keeps its source pixel, while pixels 15 to the right and 15 below
        // are blurred. Mode 2 keeps the pixel to the right but blurs the one below, and rotating
        // it by 90 swaps the two.
        filter.setMode(1);
        filter.setCenter(20, 20);
        filter.setInnerRadius(5);
        int[] circle = process(filter, picture);
        filter.setMode(2);
        int[] line = process(filter, picture);
        filter.setRotation(90);
        int[] turned = process(filter, picture);
        // These are the indexes of (20, 20), (35, 20) and (20, 35).
        int centre = 20 * 40 + 20;
        int right = 20 * 40 + 35;
        int below = 35 * 40 + 20;
        assertEquals(source[centre], circle[centre]);
        assertEquals(blurred[right], circle[right]);
        assertEquals(blurred[below], circle[below]);
        assertEquals(source[right], line[right]);
        assertEquals(blurred[below], line[below]);
        assertEquals(blurred[right], turned[right]);
        assertEquals(source[below], turned[below]);
    }

    @Test
    public void betweenTheRangesSharpAndBlurredBlendLinearly() {
        Bitmap picture = checker(40, 40);
        int[] source = pixels(picture);
        int[] blurred = blurred(picture);
        BlurFilter filter = new BlurFilter();
        filter.setMode(1);
        filter.setCenter(20, 20);
        filter.setInnerRadius(4);
        // The sharp range ends at 4 and the blur is full at 4 + 8 = 12.
        filter.setRadiusInterval(8);
        int[] result = process(filter, picture);
        // Distances 6, 8 and 10 lie a quarter, half and three quarters of the way.
        for (int step = 1; step <= 3; step++) {
            // x is 26, 28 and 30, that is 6, 8 and 10 from the centre. Step 1 weighs the pixel as
            // three quarters source and one quarter blurred.
            int i = 20 * 40 + 24 + 2 * step;
            // Shifts 0, 8, 16 and 24 select blue, green, red and alpha.
            for (int shift = 0; shift < 32; shift += 8) {
                float expected = ((source[i] >>> shift & 0xff) * (4 - step)
                        + (blurred[i] >>> shift & 0xff) * step) / 4f;
                // The 0.51 tolerance allows the blend to be rounded to either neighbouring
                // integer.
                assertEquals(expected, result[i] >>> shift & 0xff, 0.51f);
            }
        }
    }
}
