/*
 * Exercises the utilities. ZteTextToBitmapUtils turns a TextPhoto into a white bitmap with dark
 * text, taller for more lines or a signature, and mergeTextWithBitmap adds a scaled picture below
 * the text. LoadResourceTask loads a resource as a bitmap and calls back, and ZteUiConfig exposes
 * the screen density. photo builds a TextPhoto with 10 px padding on every side, and hasDarkPixel
 * looks in a band of rows for any pixel whose red is below 64.
 */
package zte.com.cn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zte.com.cn.gallery3d.Launcher;
import zte.com.cn.gallery3d.R;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private static ZteTextToBitmapUtils.TextPhoto photo(String text, int signatureResId) {
        ZteTextToBitmapUtils.TextPhoto photo = new ZteTextToBitmapUtils.TextPhoto();
        photo.mText = text;
        photo.mSignatureResId = signatureResId;
        // This 10 px padding is why the merge offsets below subtract 10.
        photo.mPaddingLeft = photo.mPaddingTop = photo.mPaddingRight = photo.mPaddingBottom = 10;
        return photo;
    }

    private static boolean hasDarkPixel(Bitmap bitmap, int top, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.red(bitmap.getPixel(x, y)) < 64) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void textBecomesWhiteBitmapWithBlackTextTallerForMoreTextAndSignature() {
        Bitmap one = ZteTextToBitmapUtils.convertTextToBitmap(mContext, photo("Hello", 0));
        // The width is 480 whatever the text length.
        assertEquals(480, one.getWidth());
        assertEquals(Color.WHITE, one.getPixel(0, 0));
        assertEquals(Color.WHITE, one.getPixel(479, one.getHeight() - 1));
        assertTrue(hasDarkPixel(one, 0, one.getHeight()));

        Bitmap three = ZteTextToBitmapUtils.convertTextToBitmap(mContext,
                photo("Hello\nsecond line\nthird line", 0));
        assertTrue(three.getHeight() > one.getHeight());

        Bitmap signed = ZteTextToBitmapUtils.convertTextToBitmap(mContext,
                photo("Hello", R.drawable.zte_signature));
        // A signature adds 48 rows, and its art reaches the bottom-right pixel.
        assertEquals(one.getHeight() + 48, signed.getHeight());
        assertEquals(0xFF37474F, signed.getPixel(479, signed.getHeight() - 1));
    }

    @Test
    public void mergeAddsGapsAndTheScaledPictureBelowTheText() {
        Bitmap text = ZteTextToBitmapUtils.convertTextToBitmap(mContext, photo("Hello", 0));
        Bitmap picture = Bitmap.createBitmap(960, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Bitmap merged = ZteTextToBitmapUtils.mergeTextWithBitmap(mContext, photo("Hello", 0), picture);
        // The 960x600 picture is scaled to the 480 width, giving 300 rows, plus a 15 px gap; an
        // odd total is rounded up to even.
        int height = text.getHeight() + 15 + 300;
        assertEquals(height + height % 2, merged.getHeight());
        // The 480x300 picture starts 15 px below the text, before the bottom padding.
        assertEquals(Color.RED, merged.getPixel(0, text.getHeight() - 10 + 15));
        // The picture's last row lies 299 rows below its first, hence 15 + 299 = 314.
        assertEquals(Color.RED, merged.getPixel(479, text.getHeight() - 10 + 314));

        // A signature gets a 15 px gap in a merge, none in a plain conversion.
        Bitmap signed = ZteTextToBitmapUtils.convertTextToBitmap(mContext,
                photo("Hello", R.drawable.zte_signature));
        Bitmap mergedSigned = ZteTextToBitmapUtils.mergeTextWithBitmap(mContext,
                photo("Hello", R.drawable.zte_signature), null);
        // With a null picture only the 15 px gap after the signature is added.
        height = signed.getHeight() + 15;
        assertEquals(height + height % 2, mergedSigned.getHeight());

        // A null TextPhoto gives null from both methods.
        assertNull(ZteTextToBitmapUtils.convertTextToBitmap(mContext, null));
        assertNull(ZteTextToBitmapUtils.mergeTextWithBitmap(mContext, null, picture));
    }

    @Test
    public void loadResourceTaskCallsBackWithTheBitmapOrToastsAndNull() {
        final Bitmap[] loaded = new Bitmap[2];
        new LoadResourceTask(mContext, new LoadResourceTask.Callback() {
            @Override
            public void onComplete(Bitmap bitm) {
                loaded[0] = bitm;
            }
        }).execute(R.drawable.zte_signature);
        Launcher.settle();
        // The signature drawable decodes to 160 px wide, and no toast is shown.
        assertEquals(160, loaded[0].getWidth());
        assertNull(ShadowToast.getLatestToast());

        // Seeds loaded[1] with a non-null value, so the null check below shows the callback really
        // ran with null.
        loaded[1] = loaded[0];
        new LoadResourceTask(mContext, new LoadResourceTask.Callback() {
            @Override
            public void onComplete(Bitmap bitm) {
                loaded[1] = bitm;
            }
        }).execute(R.xml.syncadapter);
        // An XML resource cannot be decoded as a bitmap, so the task calls back with null and
        // shows the loading-failure toast.
        Launcher.settle();
        assertNull(loaded[1]);
        assertEquals(mContext.getString(R.string.loading_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uiConfigHoldsTheScreenDensityAfterStart() {
        // The config's values must equal the resources' display metrics.
        assertEquals(mContext.getResources().getDisplayMetrics().density, ZteUiConfig.density, 0f);
        assertEquals(mContext.getResources().getDisplayMetrics().densityDpi, ZteUiConfig.densityDpi);
        assertTrue(ZteUiConfig.densityDpi > 0);
    }
}
