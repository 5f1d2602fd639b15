package zte.com.cn.gallery3d.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zte.com.cn.gallery3d.photoeditor.filters.CrossProcessFilter;
import zte.com.cn.gallery3d.photoeditor.filters.DocumentaryFilter;
import zte.com.cn.gallery3d.photoeditor.filters.Filter;
import zte.com.cn.gallery3d.photoeditor.filters.GrayscaleFilter;
import zte.com.cn.gallery3d.photoeditor.filters.LomoishFilter;
import zte.com.cn.gallery3d.photoeditor.filters.NegativeFilter;
import zte.com.cn.gallery3d.photoeditor.filters.VignetteFilter;

/**
 * The effects' rules through their filters on a 3x3 photo of (200, 100, 50): the centre pixel
 * has corner distance 0, the corners 4/9; and the filter stack.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterStackTest {
    private static final int COLOR = Color.rgb(200, 100, 50);

    private static Photo photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return Photo.create(bitmap);
    }

    /** The centre and corner colours of the filter's output. */
    private static int[] process(Filter filter) {
        Photo dst = Photo.create(3, 3);
        filter.process(photo(COLOR), dst);
        return new int[] { dst.bitmap().getPixel(1, 1), dst.bitmap().getPixel(0, 2) };
    }

    private static void assertRule(Filter filter, int centre, int corner) {
        int[] out = process(filter);
        assertEquals(Integer.toHexString(centre), Integer.toHexString(out[0]));
        assertEquals(Integer.toHexString(corner), Integer.toHexString(out[1]));
    }

    private static int shown(PhotoView view) {
        Bitmap screen = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen.getPixel(15, 15);
    }

    private static VignetteFilter vignette(float scale) {
        VignetteFilter filter = new VignetteFilter();
        filter.setScale(scale);
        return filter;
    }

    @Test
    public void effectsFollowTheirRules() {
        // luma 0.299 * 200 + 0.587 * 100 + 0.114 * 50 = 124.2
        assertRule(new GrayscaleFilter(), Color.rgb(124, 124, 124), Color.rgb(124, 124, 124));
        assertRule(new NegativeFilter(), Color.rgb(55, 155, 205), Color.rgb(55, 155, 205));
        // contrast 1.5 gives (236, 86, 11); the corners take 1 - (4/9) / 2 = 7/9 of it
        assertRule(new LomoishFilter(), Color.rgb(236, 86, 11), Color.rgb(184, 67, 9));
        // red and green with contrast 1.4, blue 64 + 50 / 2
        assertRule(new CrossProcessFilter(), Color.rgb(229, 89, 89), Color.rgb(229, 89, 89));
        // the luma 124 with contrast 1.3 is 123; the corners take 7/9 of it
        assertRule(new DocumentaryFilter(), Color.rgb(123, 123, 123), Color.rgb(96, 96, 96));
    }

    @Test
    public void vignetteDarkensTheCornersByItsScale() {
        assertRule(vignette(0), COLOR, COLOR);
        // the corners take 1 - scale * 4/9
        assertRule(vignette(0.5f), COLOR, Color.rgb(156, 78, 39));
        assertRule(vignette(1), COLOR, Color.rgb(111, 56, 28));
    }

    @Test
    public void stackRunsFiltersInOrderAndShowsOnlyOnOutput() {
        PhotoView view = new PhotoView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 30, 30);
        FilterStack stack = new FilterStack(view);
        stack.setPhotoSource(photo(COLOR));
        Photo source = stack.getOutput();

        stack.topFilterChanged(new GrayscaleFilter(), false);
        assertSame(source, stack.getOutput());
        assertEquals(COLOR, shown(view));
        CrossProcessFilter cross = new CrossProcessFilter();
        stack.topFilterChanged(cross, true);
        // grey 124 then cross process; the other order would give grey 131
        assertEquals(Color.rgb(122, 122, 126), stack.getOutput().bitmap().getPixel(1, 1));
        assertEquals(Color.rgb(122, 122, 126), shown(view));
        // the top filter changed in place is not applied twice, which would give (120, 120, 127)
        stack.topFilterChanged(cross, true);
        assertEquals(Color.rgb(122, 122, 126), stack.getOutput().bitmap().getPixel(1, 1));
    }
}
