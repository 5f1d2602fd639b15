/*
 * Checks the photo editor's pixel filters on small made-up bitmaps. numbered builds pictures whose
 * pixels encode their own coordinates, so a moved pixel shows where it came from. process runs a
 * filter from a source Photo into a new destination and returns its bitmap, and onePixel narrows
 * this to one colour in and one out. The tests cover the colour rules, rotation and mirroring, and
 * a frame filter written to a Parcel and read back.
 */
package zte.com.cn.gallery3d.photoeditor.filters;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zte.com.cn.gallery3d.photoeditor.Photo;

@RunWith(RobolectricTestRunner.class)
public class PictureFiltersTest {

    /** A picture whose pixel at (x, y) has red x and green y. */
    private static Photo numbered(int width, int height) {
        // Red holds x and green holds y, so each coordinate must stay within 0..255 to stay
        // distinct.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, Color.rgb(x, y, 0));
            }
        }
        return Photo.create(bitmap);
    }

    private static Bitmap process(Filter filter, Photo src) {
        // The destination starts at the source's size; the rotate checks read the size from the
        // returned bitmap instead, which differs for 90 and 45 degrees.
        Photo dst = Photo.create(src.width(), src.height());
        filter.process(src, dst);
        return dst.bitmap();
    }

    private static int onePixel(Filter filter, int color) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, color);
        return process(filter, Photo.create(bitmap)).getPixel(0, 0);
    }

    @Test
    public void posterizeSaturationAndSepiaFollowTheirRules() {
        int color = Color.rgb(100, 150, 50);
        // Each channel lands on a multiple of 85: 100, 150, 50 becomes 85, 170, 0, and 10, 100,
        // 200 becomes 0, 85, 255.
        assertEquals(Color.rgb(85, 170, 0), onePixel(new PosterizeFilter(), color));
        assertEquals(Color.rgb(0, 85, 255), onePixel(new PosterizeFilter(), Color.rgb(10, 100, 200)));
        SaturationFilter saturation = new SaturationFilter();
        // Luma 0.299 * 100 + 0.587 * 150 + 0.114 * 50 = 123.65.
        saturation.setScale(0);
        // At scale 0 every channel becomes the luma, 123.65 rounded to 124.
        assertEquals(Color.rgb(124, 124, 124), onePixel(saturation, color));
        saturation.setScale(0.5f);
        // Scale 0.5 is the neutral point and leaves the colour unchanged.
        assertEquals(color, onePixel(saturation, color));
        saturation.setScale(1);
        // Scale 1 doubles each channel's distance from the luma: 100 gives 76.35, 150 gives
        // 176.35, and 50 gives -23.65, which is clamped to 0.
        assertEquals(Color.rgb(76, 176, 0), onePixel(saturation, color));
        assertEquals(Color.rgb(164, 146, 114), onePixel(new SepiaFilter(), color));
    }

    @Test
    public void rotateTurnsClockwiseAndGrowsForOtherAngles() {
        Photo src = numbered(4, 2);
        RotateFilter rotate = new RotateFilter();
        rotate.setAngle(90);
        Bitmap turned = process(rotate, src);
        assertEquals(2, turned.getWidth());
        assertEquals(4, turned.getHeight());
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 2; x++) {
                // Output (x, y) takes source pixel (y, 1 - x), so the top-left output comes from
                // the source's bottom-left: a clockwise turn.
                assertEquals(Color.rgb(y, 1 - x, 0), turned.getPixel(x, y));
            }
        }
        rotate.setAngle(45);
        Bitmap grown = process(rotate, numbered(10, 10));
        // A 10x10 picture at 45 degrees grows to 14x14, about 10 * sqrt(2); its corners are
        // transparent and source (5, 5) lands at (7, 7).
        assertEquals(14, grown.getWidth());
        assertEquals(14, grown.getHeight());
        assertEquals(0, grown.getPixel(0, 0));
        assertEquals(Color.rgb(5, 5, 0), grown.getPixel(7, 7));
    }

    @Test
    public void mirrorsFlipTheTurnedPicture() {
        Photo src = numbered(4, 3);
        RotateFilter rotate = new RotateFilter();
        // At 0 degrees only the flip moves pixels; the vertical mirror then stays on for the 180
        // degree case.
        rotate.setAngle(0);
        rotate.horiziontalMirror(true);
        Bitmap horizontal = process(rotate, src);
        rotate.horiziontalMirror(false);
        rotate.verticalMirror(true);
        Bitmap vertical = process(rotate, src);
        rotate.setAngle(180);
        Bitmap both = process(rotate, src);
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 4; x++) {
                // The horizontal mirror maps x to 3 - x, and the vertical mirror maps y to 2 - y.
                assertEquals(Color.rgb(3 - x, y, 0), horizontal.getPixel(x, y));
                assertEquals(Color.rgb(x, 2 - y, 0), vertical.getPixel(x, y));
                // Half a turn, then upside down: left and right swapped.
                assertEquals(Color.rgb(3 - x, y, 0), both.getPixel(x, y));
            }
        }
    }

    @Test
    public void aFrameFilterRestoredFromAParcelFramesAsTheOriginal() {
        // Eight solid 8x8 pieces, each a different colour, so a piece restored in the wrong order
        // would change the pixels compared below.
        ZteAddFrameFilter frame = new ZteAddFrameFilter();
        frame.setPaddings(new int[] {8, 8, 8, 8});
        for (int i = 0; i < 8; i++) {
            Bitmap border = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            border.eraseColor(Color.rgb(30 * i, 0, 255 - 30 * i));
            frame.addBorder(border);
        }
        Parcel parcel = Parcel.obtain();
        frame.writeToParcel(parcel, 0);
        // Rewinds to the start, because writing left the position at the end.
        parcel.setDataPosition(0);
        ZteAddFrameFilter restored = new ZteAddFrameFilter();
        restored.readFromParcel(parcel);
        parcel.recycle();

        // Both filters frame identical 40x30 pictures, so sizes and every pixel must match.
        Bitmap expected = process(frame, numbered(40, 30));
        Bitmap actual = process(restored, numbered(40, 30));
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        for (int y = 0; y < expected.getHeight(); y++) {
            for (int x = 0; x < expected.getWidth(); x++) {
                assertEquals(expected.getPixel(x, y), actual.getPixel(x, y));
            }
        }
    }
}
