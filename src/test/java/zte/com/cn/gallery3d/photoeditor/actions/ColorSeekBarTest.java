/*
 * Checks ColorSeekBar's preset colour steps. It has a maximum of 23 (24 positions), starts at
 * white, and shows set colours at indices 4, 6 and 23. The listener records every colour change as
 * hex followed by fromUser.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ColorSeekBarTest {

    @Test
    public void oneStepPerPresetColour() {
        ColorSeekBar bar = new ColorSeekBar(RuntimeEnvironment.getApplication(), null);
        final ArrayList<String> changes = new ArrayList<String>();
        bar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {

            @Override
            public void onColorChanged(int color, boolean fromUser) {
                changes.add(Integer.toHexString(color) + " " + fromUser);
            }
        });
        // A maximum of 23 gives one step per preset, indices 0 to 23.
        assertEquals(23, bar.getMax());
        assertEquals(0xFFFFFFFF, bar.getColor());
        bar.setColorIndex(4);
        assertEquals(0xFF000000, bar.getColor());
        bar.setColorIndex(6);
        assertEquals(0xFFFF0000, bar.getColor());
        bar.setColorIndex(23);
        assertEquals(0xFF800080, bar.getColor());
        // Each setColorIndex reports once with fromUser false; the starting white produces no
        // call.
        assertEquals("[ff000000 false, ffff0000 false, ff800080 false]", changes.toString());
    }
}
