package zte.com.cn.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import zte.com.cn.gallery3d.Launcher;

@RunWith(RobolectricTestRunner.class)
public class GifCodecTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void delayBytesAreWrittenAsGivenAndManyColoursShareOnePalette() throws Exception {
        // 128 x 128 gradient: 16384 colours, enough codes to fill the LZW table.
        Bitmap frame = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 128; y++) {
            for (int x = 0; x < 128; x++) {
                frame.setPixel(x, y, Color.rgb(x * 2, y * 2, 255 - x - y));
            }
        }
        File file = new File(mContext.getCacheDir(), "many.gif");
        GifEncoder encoder = GifEncoder.open(file.getPath(), 140, 130);
        encoder.writeBitmap(frame, new byte[] {0x2C, 0x01});
        encoder.release();
        assertNull(GifEncoder.open(new File(file, "x.gif").getPath(), 1, 1));

        byte[] bytes = Files.readAllBytes(file.toPath());
        String text = new String(bytes, "ISO-8859-1");
        assertTrue(text.contains("NETSCAPE2.0"));
        int control = text.indexOf("\u0021\u00F9\u0004");
        assertEquals(0x2C, bytes[control + 4]);
        assertEquals(0x01, bytes[control + 5]);

        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(file));
        assertEquals(1, reader.getNumImages(true));
        IIOMetadataNode meta = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
        IIOMetadataNode place = (IIOMetadataNode) meta.getElementsByTagName("ImageDescriptor").item(0);
        assertEquals("6,1", place.getAttribute("imageLeftPosition") + "," + place.getAttribute("imageTopPosition"));
        assertTrue(meta.getElementsByTagName("ColorTableEntry").getLength() <= 256);
        BufferedImage image = reader.read(0);
        int worst = 0;
        for (int y = 0; y < 128; y++) {
            for (int x = 0; x < 128; x++) {
                int a = frame.getPixel(x, y);
                int b = image.getRGB(x, y);
                for (int shift = 0; shift < 24; shift += 8) {
                    worst = Math.max(worst, Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF)));
                }
            }
        }
        assertTrue("worst channel error " + worst, worst <= 32);
    }

    @Test
    public void playerRejectsANonGifAndPlaysAnAnimatedOne() throws Exception {
        File png = Launcher.writePicture(new File(mContext.getCacheDir(), "still.png"), 40, 40, Color.RED);
        assertNull(GifPlayer.Decode(mContext, Uri.fromFile(png)));
        assertFalse(GifPlayer.isPlayable(new FileInputStream(png)));
        assertNull(GifPlayer.Decode(mContext, Uri.fromFile(new File(mContext.getCacheDir(), "none.gif"))));

        File gif = new File(mContext.getCacheDir(), "two.gif");
        GifEncoder encoder = GifEncoder.open(gif.getPath(), 40, 40);
        int[] colors = {Color.RED, Color.BLUE};
        for (int color : colors) {
            Bitmap frame = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color);
            encoder.writeBitmap(frame, new byte[] {50, 0});
        }
        encoder.release();
        assertTrue(GifPlayer.isPlayable(new ByteArrayInputStream(Files.readAllBytes(gif.toPath()))));
        GifPlayer player = GifPlayer.Decode(mContext, Uri.fromFile(gif));
        assertEquals(1000, player.duration());
        // The frame of the set time, fitted into a 200 x 100 box: 100 x 100 in its middle.
        int[] times = {400, 700};
        for (int i = 0; i < 2; i++) {
            Bitmap box = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            player.setTime(times[i]);
            player.draw(new Canvas(box), 200, 100, 1, null);
            assertEquals(colors[i], box.getPixel(60, 50));
            assertEquals(colors[i], box.getPixel(140, 50));
            assertEquals(0, box.getPixel(40, 50));
        }
    }
}
