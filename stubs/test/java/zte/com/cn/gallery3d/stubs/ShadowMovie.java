/*
 * Replaces the native decoding behind android.graphics.Movie. nativeDecodeStream reads the whole
 * GIF up front, composes each frame into a full-size bitmap and records when each frame ends.
 * setTime then picks the frame for a given time, and draw paints that frame. The Movie's own
 * fields stay unused, and all state lives in this shadow.
 */
package zte.com.cn.gallery3d.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in for the platform's GIF decoder behind android.graphics.Movie, which Robolectric lacks:
 * javax.imageio decodes the frames, each composed on the canvas as its disposal method says, and
 * draw paints the frame of the set time (the first whose summed delays reach it, as the platform
 * chooses). Listed in robolectric.properties.
 */
@Implements(Movie.class)
public class ShadowMovie {
    private Bitmap[] mFrames;
    private int[] mEnds;
    private int mWidth;
    private int mHeight;
    private int mCurrent;

    @Implementation
    protected static Movie nativeDecodeStream(InputStream is) {
        try {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            ImageInputStream input = ImageIO.createImageInputStream(is);
            if (!reader.getOriginatingProvider().canDecodeInput(input)) {
                return null;
            }
            reader.setInput(input);
            int count = reader.getNumImages(true);
            IIOMetadataNode screen = (IIOMetadataNode) ((IIOMetadataNode) reader.getStreamMetadata()
                    .getAsTree("javax_imageio_gif_stream_1.0")).getElementsByTagName("LogicalScreenDescriptor").item(0);
            // The Movie gets a fixed native handle of 1 with no native object behind it, unlike
            // the platform, where the handle points at the decoded data.
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
            ShadowMovie shadow = Shadow.extract(movie);
            shadow.mWidth = Integer.parseInt(screen.getAttribute("logicalScreenWidth"));
            shadow.mHeight = Integer.parseInt(screen.getAttribute("logicalScreenHeight"));
            shadow.mFrames = new Bitmap[count];
            shadow.mEnds = new int[count];
            int[] canvas = new int[shadow.mWidth * shadow.mHeight];
            int end = 0;
            for (int i = 0; i < count; i++) {
                IIOMetadataNode meta = (IIOMetadataNode) reader.getImageMetadata(i)
                        .getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode place = (IIOMetadataNode) meta.getElementsByTagName("ImageDescriptor").item(0);
                IIOMetadataNode control = (IIOMetadataNode) meta.getElementsByTagName("GraphicControlExtension").item(0);
                int left = Integer.parseInt(place.getAttribute("imageLeftPosition"));
                int top = Integer.parseInt(place.getAttribute("imageTopPosition"));
                BufferedImage image = reader.read(i);
                int[] before = canvas.clone();
                for (int y = 0; y < image.getHeight() && top + y < shadow.mHeight; y++) {
                    for (int x = 0; x < image.getWidth() && left + x < shadow.mWidth; x++) {
                        int argb = image.getRGB(x, y);
                        if ((argb >>> 24) != 0) {
                            canvas[(top + y) * shadow.mWidth + left + x] = argb;
                        }
                    }
                }
                shadow.mFrames[i] = Bitmap.createBitmap(canvas, shadow.mWidth, shadow.mHeight,
                        Bitmap.Config.ARGB_8888);
                String disposal = control == null ? "none" : control.getAttribute("disposalMethod");
                if ("restoreToBackgroundColor".equals(disposal)) {
                    for (int y = top; y < Math.min(top + image.getHeight(), shadow.mHeight); y++) {
                        for (int x = left; x < Math.min(left + image.getWidth(), shadow.mWidth); x++) {
                            canvas[y * shadow.mWidth + x] = 0;
                        }
                    }
                } else if ("restoreToPrevious".equals(disposal)) {
                    canvas = before;
                }
                end += control == null ? 0 : Integer.parseInt(control.getAttribute("delayTime")) * 10;
                shadow.mEnds[i] = end;
            }
            return movie;
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected int width() {
        return mWidth;
    }

    @Implementation
    protected int height() {
        return mHeight;
    }

    @Implementation
    protected int duration() {
        return mEnds[mEnds.length - 1];
    }

    @Implementation
    protected boolean setTime(int time) {
        int last = mCurrent;
        mCurrent = mEnds.length - 1;
        for (int i = 0; i < mEnds.length; i++) {
            if (mEnds[i] >= time) {
                mCurrent = i;
                break;
            }
        }
        return mCurrent != last;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y, Paint paint) {
        canvas.drawBitmap(mFrames[mCurrent], x, y, paint);
    }
}
