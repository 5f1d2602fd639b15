/*
 * Checks BorderParser.SingleBorderParse against a border file from the assets: the whole file
 * fills the four paddings and yields eight 8 px pieces, and a copy cut short by ten bytes must end
 * in EOFException.
 */
package zte.com.cn.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BorderParserTest {

    /**
     * Copies the whole asset into memory so a test can pass the parser all of it or a truncated
     * copy; the loop stops when read returns 0 or -1.
     */
    private static byte[] borderFile() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("zte_border_files/zte_borders_01.dat");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void goodFileGivesPaddingsAndEightPiecesInOrder() throws Exception {
        int[] paddings = new int[4];
        ArrayList<Bitmap> pieces = BorderParser.SingleBorderParse(
                new ByteArrayInputStream(borderFile()), paddings);
        assertArrayEquals(new int[] {8, 8, 8, 8}, paddings);
        assertEquals(8, pieces.size());
        // Corners (0-3) are the dark shade, edges (4-7) the frame colour.
        for (int i = 0; i < 8; i++) {
            assertEquals(8, pieces.get(i).getWidth());
            // Samples (4, 4), the middle of each 8 px piece.
            assertEquals(i < 4 ? 0xFF4E342E : 0xFF8D6E63, pieces.get(i).getPixel(4, 4));
        }
    }

    @Test
    public void shortFileThrows() throws Exception {
        byte[] file = borderFile();
        byte[] cut = new byte[file.length - 10];
        System.arraycopy(file, 0, cut, 0, cut.length);
        // A normal return fails, and any other exception type propagates and fails the test as
        // well.
        try {
            BorderParser.SingleBorderParse(new ByteArrayInputStream(cut), new int[4]);
            fail("a short file was read");
        } catch (EOFException expected) {
        }
    }
}
