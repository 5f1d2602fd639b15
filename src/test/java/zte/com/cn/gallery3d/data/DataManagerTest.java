/*
 * Exercises the app's DataManager and thread pool under Robolectric. setUp writes a 1600x1200 red
 * PNG to the cache directory. One test resolves a media-store URI and a file URI to their
 * MediaItem kinds. Another requests a thumbnail through the thread pool. A third cancels a running
 * job and checks both its future and its listener.
 */
package zte.com.cn.gallery3d.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import zte.com.cn.gallery3d.Launcher;
import zte.com.cn.gallery3d.app.GalleryApp;
import zte.com.cn.gallery3d.util.Future;
import zte.com.cn.gallery3d.util.FutureListener;
import zte.com.cn.gallery3d.util.ThreadPool;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private GalleryApp mApp;
    private File mPicture;

    @Before
    public void setUp() throws Exception {
        Launcher.registerStandIns();
        mApp = (GalleryApp) RuntimeEnvironment.getApplication();
        // 1600x1200 is 4:3, which gives the thumbnail its expected height of three quarters of its
        // width.
        mPicture = Launcher.writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "big.png"), 1600, 1200, Color.RED);
    }

    @Test
    public void urisResolveToTheirItems() throws Exception {
        DataManager dm = mApp.getDataManager();
        Uri content = Launcher.addPicture(mApp.getAndroidContext(), mPicture, "Camera");
        // A content URI from addPicture goes through findPathByUri and then getMediaObject to a
        // LocalImage.
        MediaItem local = (MediaItem) dm.getMediaObject(dm.findPathByUri(content));
        assertTrue(local instanceof LocalImage);
        assertEquals(content, local.getContentUri());
        // The stored path ends in the Camera folder under DCIM, matching the "Camera" name given
        // to addPicture.
        assertTrue(local.getFilePath().endsWith("DCIM/Camera/big.png"));
        assertEquals(MediaObject.MEDIA_TYPE_IMAGE, local.getMediaType());

        // A plain file URI resolves to a UriImage instead, and getContentUri maps its path back to
        // the same URI.
        Uri file = Uri.fromFile(mPicture);
        MediaItem uriImage = (MediaItem) dm.getMediaObject(dm.findPathByUri(file));
        assertTrue(uriImage instanceof UriImage);
        assertEquals(file, dm.getContentUri(uriImage.getPath()));
        assertEquals(mPicture.getAbsolutePath(), uriImage.getFilePath());
    }

    @Test
    public void thumbnailFitsTheTargetSize() throws Exception {
        Uri content = Launcher.addPicture(mApp.getAndroidContext(), mPicture, "Camera");
        DataManager dm = mApp.getDataManager();
        MediaItem item = (MediaItem) dm.getMediaObject(dm.findPathByUri(content));
        // No listener is given; get() waits for the decode job to finish.
        Bitmap thumb = mApp.getThreadPool().submit(item.requestImage(MediaItem.TYPE_THUMBNAIL), null).get();
        assertEquals(MediaItem.THUMBNAIL_TARGET_SIZE, thumb.getWidth());
        // The longer side takes the target size and the shorter side follows the 4:3 ratio,
        // truncated by integer division.
        assertEquals(MediaItem.THUMBNAIL_TARGET_SIZE * 3 / 4, thumb.getHeight());
        assertEquals(Color.RED, thumb.getPixel(10, 10));
    }

    @Test
    public void cancelledJobGivesNullAndStillCallsItsListener() throws Exception {
        // started lets the test cancel only once the job is running; the job then spins, yielding,
        // until it sees the cancel.
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        Future<String> future = mApp.getThreadPool().submit(new ThreadPool.Job<String>() {
            @Override
            public String run(ThreadPool.JobContext jc) {
                started.countDown();
                while (!jc.isCancelled()) {
                    Thread.yield();
                }
                // run still returns "finished" after the cancel, but the future's get() must give
                // null.
                return "finished";
            }
        }, new FutureListener<String>() {
            @Override
            public void onFutureDone(Future<String> f) {
                done.countDown();
            }
        });
        // Waits at most 5 seconds; the result is not checked, so a job that never starts still
        // leads on to cancel.
        started.await(5, TimeUnit.SECONDS);
        future.cancel();
        assertNull(future.get());
        assertTrue(future.isCancelled());
        // The listener must still fire for a cancelled job, within 5 seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
