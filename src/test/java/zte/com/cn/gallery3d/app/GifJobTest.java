package zte.com.cn.gallery3d.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import zte.com.cn.gallery3d.Launcher;
import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.util.CacheManager;
import zte.com.cn.gallery3d.util.ThreadPool;

@RunWith(RobolectricTestRunner.class)
public class GifJobTest {
    private Context mContext;
    /**
     * Content URIs in setUp order: red 120x80, blue 60x90, green 50x50.
     */
    private String[] mUris;

    @Before
    public void setUp() throws Exception {
        // This must come before addPicture, whose insert goes to the provider registered under the
        // "media" authority.
        Launcher.registerStandIns();
        mContext = RuntimeEnvironment.getApplication();
        int[][] pictures = {{120, 80, Color.RED}, {60, 90, Color.BLUE}, {50, 50, Color.GREEN}};
        mUris = new String[pictures.length];
        for (int i = 0; i < pictures.length; i++) {
            // The files p0..p2 land in the cache dir, and addPicture copies them into DCIM/Camera
            // before inserting their rows.
            File file = Launcher.writePicture(new File(mContext.getCacheDir(), "p" + i + ".png"),
                    pictures[i][0], pictures[i][1], pictures[i][2]);
            mUris[i] = Launcher.addPicture(mContext, file, "Camera").toString();
        }
    }

    private Activity startAdjust(String... uris) {
        Intent intent = new Intent(mContext, GifAdjustActivity.class).putExtra("selected_uris", uris);
        // setup() runs create, start, resume and visible, and settle then lets the cells'
        // background loads post their results.
        Activity activity = Robolectric.buildActivity(GifAdjustActivity.class, intent).setup().get();
        Launcher.settle();
        return activity;
    }

    /**
     * The point is at.getLeft()+fx*width, at.getTop()+fy*height in at's parent's coordinates, so
     * it hits the intended spot when at is a child of view; for a 100px cell at left 200, fx 0.3
     * gives x 230. The last argument is the meta state.
     */
    private static void touch(View view, int action, View at, float fx, float fy) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                action, at.getLeft() + at.getWidth() * fx, at.getTop() + at.getHeight() * fy, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String[] clickOk(Activity adjust) {
        adjust.findViewById(R.id.ok_btn).performClick();
        // getNextStartedActivity takes the start off the queue, so each call sees only starts made
        // since the last one; null means OK started nothing.
        Intent started = Shadows.shadowOf(adjust).getNextStartedActivity();
        return started == null ? null : started.getStringArrayExtra("uris");
    }

    // Runs the looper until the encoding that disabled the seek bar has ended.
    private static void awaitEncoding(SeekBar bar) {
        // Each settle sleeps about 1 s in 50 ms steps. Up to 40 more rounds run while the bar is
        // disabled, and the loop stops as soon as it is enabled.
        Launcher.settle();
        for (int i = 0; i < 40 && !bar.isEnabled(); i++) {
            Launcher.settle();
        }
    }

    @Test
    public void twoPicturesBecomeASavedGifReturnedToTheCaller() throws Exception {
        Activity adjust = startAdjust(mUris[0], mUris[1]);
        ViewGroup cells = (ViewGroup) adjust.findViewById(R.id.adjust_view);
        assertEquals(2, cells.getChildCount());
        adjust.findViewById(R.id.ok_btn).performClick();
        // request.intent both builds the maker below and routes the maker's result back to the
        // adjust screen.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(adjust).getNextStartedActivityForResult();
        assertEquals(GifMakerActivity.class.getName(), request.intent.getComponent().getClassName());

        Activity maker = Robolectric.buildActivity(GifMakerActivity.class, request.intent).setup().get();
        SeekBar bar = (SeekBar) maker.findViewById(R.id.duration_progress);
        awaitEncoding(bar);
        View player = maker.findViewById(R.id.gif_player);
        Bitmap shown = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
        player.draw(new Canvas(shown));
        // The first frame is the first URI's picture, so the player's centre is red.
        assertEquals(Color.RED, shown.getPixel(player.getWidth() / 2, player.getHeight() / 2));

        // Drag the thumb to a quarter of the bar; releasing it encodes again.
        touch(bar, MotionEvent.ACTION_DOWN, bar, 0.5f, 0.5f);
        touch(bar, MotionEvent.ACTION_MOVE, bar, 0.25f, 0.5f);
        touch(bar, MotionEvent.ACTION_UP, bar, 0.25f, 0.5f);
        // The test's expected GIF delayTime, read from the bar after the drag; e.g. progress 1200
        // gives (5000-1200+50)/10 = 385.
        int delay = (5000 - bar.getProgress() + 50) / 10;
        // Moving the thumb left of centre must leave the progress below half of the maximum.
        assertTrue(bar.getProgress() < bar.getMax() / 2);
        awaitEncoding(bar);

        maker.findViewById(R.id.save_btn).performClick();
        assertTrue(maker.isFinishing());
        Intent saved = Shadows.shadowOf(maker).getResultIntent();
        // The maker's result intent is fed back as if it had returned for the request the adjust
        // screen made.
        Shadows.shadowOf(adjust).receiveResult(request.intent, Activity.RESULT_OK, saved);
        assertTrue(adjust.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(adjust).getResultCode());
        Intent result = Shadows.shadowOf(adjust).getResultIntent();
        assertTrue(result.getBooleanExtra("preview", false));

        // The saved row must be a GIF whose _size matches the file on disk.
        Cursor c = mContext.getContentResolver().query(result.getData(),
                new String[] {"_data", "mime_type", "_size", "date_added", "date_modified"}, null, null, null);
        assertTrue(c.moveToFirst());
        File gif = new File(c.getString(0));
        assertEquals("image/gif", c.getString(1));
        assertEquals(gif.length(), c.getLong(2));
        // The dates count seconds.
        long now = System.currentTimeMillis() / 1000;
        // Both dates may be up to 60 seconds from now.
        assertEquals(now, c.getLong(3), 60);
        assertEquals(now, c.getLong(4), 60);
        c.close();
        BitmapFactory.Options size = GifEncodingRequest.getOutputSize(mContext,
                new ArrayList<Uri>(Arrays.asList(Uri.parse(mUris[0]), Uri.parse(mUris[1]))));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        // There is one frame per chosen picture; passing true makes the reader scan the whole
        // stream to count them.
        assertEquals(2, reader.getNumImages(true));
        IIOMetadataNode screen = (IIOMetadataNode) ((IIOMetadataNode) reader.getStreamMetadata()
                .getAsTree("javax_imageio_gif_stream_1.0")).getElementsByTagName("LogicalScreenDescriptor").item(0);
        assertEquals(size.outWidth + "x" + size.outHeight, screen.getAttribute("logicalScreenWidth")
                + "x" + screen.getAttribute("logicalScreenHeight"));
        // These offsets fit a 120x90 screen: red 120x80 sits at left 0, top (90-80)/2 = 5, and
        // blue 60x90 at left (120-60)/2 = 30, top 0.
        String[] centred = {"0,5", "30,0"};
        for (int i = 0; i < 2; i++) {
            IIOMetadataNode meta = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            IIOMetadataNode control = (IIOMetadataNode) meta.getElementsByTagName("GraphicControlExtension").item(0);
            // Every frame carries the delay set by the drag.
            assertEquals(String.valueOf(delay), control.getAttribute("delayTime"));
            IIOMetadataNode place = (IIOMetadataNode) meta.getElementsByTagName("ImageDescriptor").item(0);
            assertEquals(centred[i], place.getAttribute("imageLeftPosition") + "," + place.getAttribute("imageTopPosition"));
        }
    }

    @Test
    public void reverseAndDragSetTheOrderThatOkHandsOn() {
        Activity adjust = startAdjust(mUris);
        adjust.findViewById(R.id.reverse_btn).performClick();
        Launcher.settle();
        // Reverse turns the order 0,1,2 into 2,1,0.
        assertArrayEquals(new String[] {mUris[2], mUris[1], mUris[0]}, clickOk(adjust));

        // Long-press the last cell and drop it on the left half of the first.
        ViewGroup cells = (ViewGroup) adjust.findViewById(R.id.adjust_view);
        View first = cells.getChildAt(0);
        // After reverse, the last cell holds mUris[0]. Dropping it at 0.3 of the first cell's
        // width, its left half, puts it first, giving 0,2,1.
        touch(cells, MotionEvent.ACTION_DOWN, cells.getChildAt(2), 0.3f, 0.7f);
        // Advancing the clock by a second lets the long-press callback fire before the move.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(cells, MotionEvent.ACTION_MOVE, first, 0.3f, 0.7f);
        touch(cells, MotionEvent.ACTION_UP, first, 0.3f, 0.7f);
        Launcher.settle();
        assertArrayEquals(new String[] {mUris[0], mUris[2], mUris[1]}, clickOk(adjust));
    }

    @Test
    public void fewerThanTwoPicturesStartNothing() {
        Activity adjust = startAdjust(mUris[0], mUris[1]);
        ViewGroup cells = (ViewGroup) adjust.findViewById(R.id.adjust_view);
        View cell = cells.getChildAt(0);
        // A tap near a cell's top-right corner (0.9, 0.1) removes that cell, leaving one picture,
        // so OK starts nothing and the screen stays open.
        touch(cells, MotionEvent.ACTION_DOWN, cell, 0.9f, 0.1f);
        touch(cells, MotionEvent.ACTION_UP, cell, 0.9f, 0.1f);
        assertEquals(1, cells.getChildCount());
        assertNull(clickOk(adjust));
        assertFalse(adjust.isFinishing());
    }

    @Test
    public void aUriThatDoesNotDecodeShowsTheErrorText() throws Exception {
        // The file ends in .png but holds ASCII text, so decoding it fails; it is passed before a
        // valid picture.
        File text = new File(mContext.getCacheDir(), "note.png");
        FileOutputStream out = new FileOutputStream(text);
        out.write("not a picture".getBytes("US-ASCII"));
        out.close();
        Intent intent = new Intent(mContext, GifMakerActivity.class)
                .putExtra("uris", new String[] {Uri.fromFile(text).toString(), mUris[0]});
        Activity maker = Robolectric.buildActivity(GifMakerActivity.class, intent).setup().get();
        Launcher.settle();
        // The second settle gives the job posted after the first round time to finish.
        Launcher.settle();
        View player = maker.findViewById(R.id.gif_player);
        Bitmap shown = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
        player.draw(new Canvas(shown));
        int red = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                int p = shown.getPixel(x, y);
                // Counts pixels with red above 200 and green below 60.
                red += Color.red(p) > 200 && Color.green(p) < 60 ? 1 : 0;
            }
        }
        assertTrue(red > 0);
        assertEquals(View.GONE, maker.findViewById(R.id.waiting).getVisibility());
        maker.findViewById(R.id.save_btn).performClick();
        // Saving after the failure must not finish the maker.
        assertFalse(maker.isFinishing());
        assertCachedGifsReleased();
    }

    @Test
    public void aCancelledEncodingReleasesItsFileAndAStartWithoutPicturesEnds() throws Exception {
        GifEncodingRequest request = new GifEncodingRequest(mContext,
                new ArrayList<Uri>(Arrays.asList(Uri.parse(mUris[0]), Uri.parse(mUris[1]))));
        // A JobContext that always reports cancellation makes run return null.
        assertNull(request.run(new ThreadPool.JobContext() {
            @Override
            public boolean isCancelled() {
                return true;
            }
        }));
        assertCachedGifsReleased();

        Activity maker = Robolectric.buildActivity(GifMakerActivity.class,
                new Intent(mContext, GifMakerActivity.class)).create().get();
        assertTrue(maker.isFinishing());
    }

    // A released encoder has closed its file with the GIF trailer.
    private void assertCachedGifsReleased() throws Exception {
        // Exactly one cached GIF is expected, and its last byte must be 0x3B, the GIF trailer; the
        // length check keeps an empty file from passing.
        File[] gifs = new File(CacheManager.getGifCachePath(mContext)).listFiles();
        assertEquals(1, gifs.length);
        byte[] data = Files.readAllBytes(gifs[0].toPath());
        assertTrue(data.length > 0 && data[data.length - 1] == 0x3B);
    }
}
