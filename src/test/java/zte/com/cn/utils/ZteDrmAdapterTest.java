/*
 * Robolectric tests of the DRM adapter on a plain picture. setUp writes a 40x30 all-red PNG to the
 * cache folder, adds it to the "Camera" album through the media store and resolves it to a
 * MediaItem via the DataManager. Only after that does it start the DRM service, and tearDown stops
 * the service, so every test runs while the service is up. The tests cover the protection queries
 * and decoding, GIF89a detection, the dialog shown for rights that are not valid, and the licence
 * table.
 */
package zte.com.cn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.drm.DrmStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;

import zte.com.cn.drm.JBDrmImpl;
import zte.com.cn.gallery3d.Launcher;
import zte.com.cn.gallery3d.app.MultiPicker;
import zte.com.cn.gallery3d.app.GalleryApp;
import zte.com.cn.gallery3d.data.DataManager;
import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.gallery3d.ui.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ZteDrmAdapterTest {
    /** A 1x1 GIF89a of two frames (red, blue), 100 ms each, looping. */
    private static final String TWO_FRAME_GIF = "47494638396101000100800000ff00000000ff21ff0b"
            + "4e45545343415045322e300301000000"
            + "21f904000a0000002c0000000001000100000202440100"
            + "21f904000a0000002c00000000010001000002024c01003b";
    private GalleryApp mApp;
    /**
     * The red PNG made in setUp; a new one is added before each test.
     */
    private MediaItem mItem;

    @Before
    public void setUp() throws Exception {
        Launcher.registerStandIns();
        mApp = (GalleryApp) RuntimeEnvironment.getApplication();
        File picture = Launcher.writePicture(new File(mApp.getAndroidContext().getCacheDir(),
                "plain.png"), 40, 30, Color.RED);
        mItem = addItem(picture);
        ZteDrmAdapter.startDrmService(mApp.getAndroidContext());
    }

    @After
    public void tearDown() {
        ZteDrmAdapter.stopDrmService();
    }

    /**
     * Adds the file to the media store under the "Camera" album, turns the returned content URI
     * into the gallery's path and loads the item at that path. setUp uses it for the PNG, and the
     * GIF test uses it for its animated file.
     */
    private MediaItem addItem(File file) throws Exception {
        DataManager dm = mApp.getDataManager();
        return (MediaItem) dm.getMediaObject(dm.findPathByUri(
                Launcher.addPicture(mApp.getAndroidContext(), file, "Camera")));
    }

    @Test
    public void plainPictureIsUnprotectedAndDecodesThroughTheDrmStream() throws Exception {
        assertEquals(ZteDrmAdapter.PROTECTION_NONE, ZteDrmAdapter.getDrmProtection(mItem));
        // The protection query also stores its answer on the item, and the last two statements of
        // this test rely on that.
        assertEquals(ZteDrmAdapter.PROTECTION_NONE, mItem.mProtection);
        assertFalse(ZteDrmAdapter.isProtected(mItem));
        assertFalse(ZteDrmAdapter.hasRights(mItem));
        assertNull(ZteDrmAdapter.getSDRightsUri(mItem));

        // The last argument caps the width: the 40-pixel-wide picture is expected back 20 pixels
        // wide and still all red.
        Bitmap bitmap = ZteDrmAdapter.requestDrmDecode(null, mItem.getFilePath(), 0,
                new BitmapFactory.Options(), 20);
        assertEquals(20, bitmap.getWidth());
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        InputStream is = ZteDrmAdapter.getDrmInputStream(mItem);
        // Pixel (39, 29) is the bottom-right corner of the 40x30 file, so the stream must give the
        // picture at full size.
        assertEquals(Color.RED, BitmapFactory.decodeStream(is).getPixel(39, 29));
        is.close();

        // The path-based query must still work after the service is stopped and then resumed;
        // tearDown stops it once more afterwards.
        ZteDrmAdapter.stopDrmService();
        ZteDrmAdapter.resume(mApp.getAndroidContext());
        assertFalse(ZteDrmAdapter.isProtected(mItem.getFilePath()));
        // The stored protection is reused, not computed again.
        mItem.mProtection = ZteDrmAdapter.PROTECTION_OMA;
        assertEquals(ZteDrmAdapter.PROTECTION_OMA, ZteDrmAdapter.getDrmProtection(mItem));
    }

    @Test
    public void isGif89aTellsAnAnimatedGifFromAPng() throws Exception {
        File gif = new File(mApp.getAndroidContext().getCacheDir(), "two.gif");
        // BigInteger gives back exactly the bytes of the hex text only when the first byte is
        // non-zero and below 0x80; otherwise toByteArray drops leading zero bytes or adds a sign
        // byte.
        Files.write(gif.toPath(), new BigInteger(TWO_FRAME_GIF, 16).toByteArray());
        assertTrue(ZteDrmAdapter.isGif89a(mApp.getAndroidContext(), addItem(gif)));
        assertFalse(ZteDrmAdapter.isGif89a(mApp.getAndroidContext(), mItem));
    }

    @Test
    public void statusOtherThanValidShowsTheInvalidDialogWhoseOkLeavesTheState() {
        // The picker's album grid is the one page of its state stack: leaving it ends the picker.
        MultiPicker page = Robolectric.buildActivity(MultiPicker.class).setup().get();
        PhotoView.Model model = new PhotoView.Model() {
            @Override
            public void reLoadCurrentPhoto() {
            }
        };
        // Valid rights need no dialog, so no dialog may have been shown yet.
        JBDrmImpl.createDrmDialog(page, DrmStore.RightsStatus.RIGHTS_VALID, mItem, model, page);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        JBDrmImpl.createDrmDialog(page, DrmStore.RightsStatus.RIGHTS_INVALID, mItem, model, page);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(page.isFinishing());
        // The message names the item by its file name.
        assertEquals("plain.png is not a valid DRM file.", ((TextView) dialog.findViewById(
                android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the click queued on the main thread, so that the dialog and the page
        // are checked only afterwards.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(page.isFinishing());
    }

    @Test
    public void licenceTableOfAFileWithoutRightsIsEmpty() {
        // The stand-in reports valid rights, no forward lock and no constraints for any action.
        assertTrue(ZteDrmAdapter.getDrmLicenseInfo(mApp.getAndroidContext(), mItem).isEmpty());
    }
}
