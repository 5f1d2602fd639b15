/*
 * Checks that the text filter maps an overlay placed on the photo as shown on screen into photo
 * pixels: the display bounds set the scale, the centre and rotation place the text bitmap, and
 * createOverlayBitmap draws it onto a transparent picture of the photo's size.
 */
package zte.com.cn.gallery3d.photoeditor.filters;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZteAddTextFilterTest {

    @Test
    public void overlayMapsFromTheShownPhotoToThePhoto() {
        ZteAddTextFilter filter = new ZteAddTextFilter();
        Bitmap text = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        text.eraseColor(Color.RED);
        // A 400x300 photo shown at (100, 50)-(300, 200): two photo pixels per screen pixel.
        filter.setDisplayBounds(100, 50, 300, 200);
        filter.setCenter(150, 125);
        filter.setScale(1);
        filter.setRotation(90);
        filter.setBitmap(text);
        assertEquals(true, filter.isValid());
        Bitmap overlay = filter.createOverlayBitmap(400, 300);
        assertEquals(400, overlay.getWidth());
        // Centre (100, 150), 40x20 in photo pixels, turned upright: x 90..110, y 130..170.
        assertEquals(Color.RED, overlay.getPixel(100, 133));
        assertEquals(Color.RED, overlay.getPixel(92, 167));
        // Points just past the box on the left, above and below stay fully transparent.
        assertEquals(0, overlay.getPixel(85, 150));
        assertEquals(0, overlay.getPixel(100, 127));
        assertEquals(0, overlay.getPixel(100, 173));
    }
}
