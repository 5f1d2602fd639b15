/*
 * Renders a block of text into a white ARGB bitmap that is always 480 pixels wide, optionally
 * adding a background image, a caller-supplied bitmap below the text (merge variant only) and a
 * signature image at the bottom right. Both public methods work in two passes. First they measure:
 * the text is laid out with StaticLayout, padding is added, and only the signature's bounds are
 * decoded, which fixes the bitmap height. Then they paint background, text, merged bitmap and
 * signature in that order, so later layers cover earlier ones. Each image comes from a resource id
 * when it is positive, otherwise from a content Uri; with a null Context only the text is drawn.
 */
package zte.com.cn.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.FileNotFoundException;
import java.io.InputStream;

import zte.com.cn.gallery3d.util.GalleryUtils;

public class ZteTextToBitmapUtils {
    /**
     * In mergeTextWithBitmap this gap is added to the height when the signature is measured, and
     * the signature is drawn this far above the bottom edge.
     */
    private static final int SIGNATURE_TOP_PADDING = 15;
    /**
     * Gap between the bottom of the text and the top of the merged bitmap; it is counted both in
     * the height and in mergeBmpTop.
     */
    private static final int MERGE_BMP_TOP_PADDING = 15;
    /**
     * Output width in pixels; a wider merged bitmap is scaled down to it, and a signature adds
     * height only when it is narrower than this.
     */
    private static final int MAX_WIDTH = 480;
    private static final int FONT_SIZE = 28;

    /**
     * Input for both render methods; for each image a positive resource id takes precedence over
     * the Uri, and the four paddings are pixel margins around the text.
     */
    public static class TextPhoto {
        public int mBackgroundResId;
        public int mSignatureResId;
        public String mText;
        public int mPaddingLeft;
        public int mPaddingTop;
        public int mPaddingRight;
        public int mPaddingBottom;
        public Uri mBackgroundUri;
        public Uri mSignatureUri;
    }

    /**
     * Returns null only when textPhoto is null; bmpToMerge is drawn but never recycled, so the
     * caller keeps ownership of it.
     */
    public static Bitmap mergeTextWithBitmap(Context context,
                                         TextPhoto textPhoto, Bitmap bmpToMerge) {
        Bitmap bitmap = null;
        if (textPhoto == null) {
            return bitmap;
        }

        int width = MAX_WIDTH;
        // Text wrap width, e.g. 480 - 20 - 20 = 440 with 20-pixel side paddings.
        int textMaxWidth = width - textPhoto.mPaddingLeft - textPhoto.mPaddingRight;

        TextPaint textpaint = new TextPaint();
        textpaint.setAntiAlias(true);
        textpaint.setTextSize(FONT_SIZE);
        textpaint.setColor(Color.BLACK);
        // With a spacing multiplier of 1.0 and no extra spacing, the layout height is just the
        // summed line heights of the wrapped text.
        StaticLayout layout = new StaticLayout(textPhoto.mText,
                textpaint, textMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                0.0F, false);

        int height = layout.getHeight() + textPhoto.mPaddingTop + textPhoto.mPaddingBottom;

        int mergeBmpWidth = 0;
        int mergeBmpHeight = 0;
        int mergeBmpLeft = 0;
        // Fixed before height grows, so the merged bitmap starts MERGE_BMP_TOP_PADDING below the
        // text, e.g. a layout height of 100 with paddingTop 20 gives 135.
        int mergeBmpTop = layout.getHeight() + textPhoto.mPaddingTop + MERGE_BMP_TOP_PADDING;
        if (context != null) {
            if (bmpToMerge != null) {
                mergeBmpWidth = bmpToMerge.getWidth();
                mergeBmpHeight = bmpToMerge.getHeight();

                // Only wider bitmaps are scaled, and the aspect ratio is kept: 960x600 becomes
                // 480x300; narrower ones keep their size.
                if (bmpToMerge.getWidth() > width) {
                    mergeBmpWidth = width;
                    mergeBmpHeight = (int) (1.0f*bmpToMerge.getHeight()/bmpToMerge.getWidth()*width);
                }

                // Centers horizontally, e.g. a 300-pixel-wide bitmap gets left = (480 - 300) / 2 =
                // 90.
                mergeBmpLeft = (width - mergeBmpWidth)/2;

                height = height + MERGE_BMP_TOP_PADDING + mergeBmpHeight;
            }

            // inJustDecodeBounds fills only outWidth/outHeight without allocating pixels, which is
            // enough to size the output before it is created.
            if (textPhoto.mSignatureResId > 0 || textPhoto.mSignatureUri != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                if (textPhoto.mSignatureResId > 0) {
                    BitmapFactory.decodeResource(context.getResources(),
                            textPhoto.mSignatureResId, options);
                    // A signature at least as wide as the output adds nothing to the height.
                    if (options.outWidth < width) {
                        height = height + SIGNATURE_TOP_PADDING + options.outHeight;
                    }
                } else if (textPhoto.mSignatureUri != null) {
                    try {
                        InputStream is = context.getContentResolver().openInputStream(
                                textPhoto.mSignatureUri);
                        BitmapFactory.decodeStream(is, null, options);
                        is.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // ignore
                    }
                    if (options.outWidth < width) {
                        height = height + SIGNATURE_TOP_PADDING + options.outHeight;
                    }
                }
            }
        }

        // Rounds the height up to an even number, e.g. 351 becomes 352.
        if (height%2 != 0) {
            height += 1;
        }

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The output, background and signature all get density 1, so drawing them onto this canvas
        // applies no density scaling and sizes stay in raw pixels.
        bitmap.setDensity(1);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        if (context != null) {
            Bitmap background = null;
            if (textPhoto.mBackgroundResId > 0) {
                background = BitmapFactory.decodeResource(context.getResources(),
                        textPhoto.mBackgroundResId);
            } else if (textPhoto.mBackgroundUri != null) {
                InputStream is = null;
                try {
                    is = context.getContentResolver().openInputStream(
                            textPhoto.mBackgroundUri);
                    background = BitmapFactory.decodeStream(is);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // ignore
                } finally {
                    // The background stream is closed in finally, whether decoding succeeded or
                    // threw.
                    GalleryUtils.closeSilently(is);
                }
            }

            if (background != null) {
                background.setDensity(1);

                // A nine-patch background is stretched over the whole bitmap; any other background
                // is only shrunk to fit and then centered.
                if (NinePatch.isNinePatchChunk(background.getNinePatchChunk())) {
                    NinePatch ninepatch = new NinePatch(background, background.getNinePatchChunk(), null);
                    ninepatch.draw(canvas, new Rect(0, 0, width, height));
                } else {
                    int backgroundWidth = background.getWidth();
                    int backgroundHeight = background.getHeight();
                    Rect srcRect = new Rect(0, 0, backgroundWidth, backgroundHeight);

                    int bgDstWidth = backgroundWidth;
                    int bgDstHeight = backgroundHeight;
                    // Scale down to fit inside the bitmap, keeping the aspect ratio
                    if (backgroundWidth > width || backgroundHeight > height) {
                        // Compares aspect ratios by cross-multiplying, e.g. a 960x400 background
                        // on 480x352: 960*352 = 337920 > 400*480 = 192000, so it is width-bound
                        // and becomes 480x200.
                        if (backgroundWidth * height > backgroundHeight * width) {
                            bgDstWidth = width;
                            bgDstHeight = bgDstWidth *backgroundHeight / backgroundWidth;
                        } else {
                            bgDstHeight = height;
                            bgDstWidth = bgDstHeight * backgroundWidth / backgroundHeight;
                        }
                    }

                    // Centers the scaled background, e.g. 480x200 on 480x352 gives the rect (0,
                    // 76, 480, 276).
                    Rect dstRect = new Rect((width - bgDstWidth)/ 2, (height - bgDstHeight)/ 2,
                            (width + bgDstWidth)/ 2, (height + bgDstHeight)/ 2);
                    canvas.drawBitmap(background, srcRect, dstRect,textpaint);

                }

                // The background was decoded here and is not used again, so its pixel memory is
                // released right away.
                if (!background.isRecycled()) {
                    background.recycle();
                }
            }
        }

        // save/translate/restore shift only the text drawing to the padding origin; later drawing
        // uses unshifted coordinates.
        canvas.save();
        canvas.translate(textPhoto.mPaddingLeft, textPhoto.mPaddingTop);
        layout.draw(canvas);
        canvas.restore();

        // The whole source is scaled into the mergeBmpWidth x mergeBmpHeight box measured earlier,
        // at the offset computed before the height grew.
        if (bmpToMerge != null) {
            canvas.save();
            canvas.translate(mergeBmpLeft, mergeBmpTop);
            canvas.drawBitmap(bmpToMerge, new Rect(0, 0,
                            bmpToMerge.getWidth(), bmpToMerge.getHeight()),
                            new Rect(0, 0, mergeBmpWidth, mergeBmpHeight),
                            textpaint);
            canvas.restore();
        }

        // The signature is decoded again for drawing; inScaled false keeps it at its stored pixel
        // size instead of scaling it to the screen density.
        if (context != null) {
            Bitmap signature = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = 1;
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            options.inScaled = false;

            if (textPhoto.mSignatureResId > 0) {
                signature = BitmapFactory.decodeResource(context.getResources(),
                        textPhoto.mSignatureResId, options);
            } else if (textPhoto.mSignatureUri != null) {
                try {
                    InputStream is = context.getContentResolver().openInputStream(
                            textPhoto.mSignatureUri);
                    signature = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // ignore
                }
            }

            if (signature != null) {
                signature.setDensity(1);

                // Places the signature at the right edge, SIGNATURE_TOP_PADDING above the bottom,
                // e.g. 120x60 on 480x352 is drawn at (360, 277).
                canvas.save();
                // Signature goes to the bottom right corner
                canvas.translate(width - signature.getWidth(),
                        height - signature.getHeight() - SIGNATURE_TOP_PADDING);
                canvas.drawBitmap(signature, 0, 0, textpaint);
                canvas.restore();

                // The decoded signature is owned here and released once drawn.
                if (signature != null && !signature.isRecycled()) {
                    signature.recycle();
                }
            }
        }

        return bitmap;
    }

    /**
     * Same two-pass rendering as mergeTextWithBitmap but with no merged bitmap: the signature adds
     * only its own height, with no extra gap, it is drawn flush with the bottom-right corner, and
     * the height is not rounded to even.
     */
    public static Bitmap convertTextToBitmap(Context context, TextPhoto textPhoto) {
        Bitmap bitmap = null;
        if (textPhoto == null) {
            return bitmap;
        }

        int width = MAX_WIDTH;
        int textMaxWidth = width - textPhoto.mPaddingLeft - textPhoto.mPaddingRight;

        TextPaint textpaint = new TextPaint();
        textpaint.setAntiAlias(true);
        textpaint.setTextSize(FONT_SIZE);
        textpaint.setColor(Color.BLACK);
        StaticLayout layout = new StaticLayout(textPhoto.mText,
                textpaint, textMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                0.0F, false);

        // Base height is the text plus vertical padding; the signature height below is the only
        // thing added to it.
        int height = layout.getHeight() + textPhoto.mPaddingTop + textPhoto.mPaddingBottom;
        if (context != null) {
            if (textPhoto.mSignatureResId > 0 || textPhoto.mSignatureUri != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                if (textPhoto.mSignatureResId > 0) {
                    BitmapFactory.decodeResource(context.getResources(),
                            textPhoto.mSignatureResId, options);
                    if (options.outWidth < width) {
                        // Unlike the merge variant, no SIGNATURE_TOP_PADDING is added here.
                        height += options.outHeight;
                    }
                } else if (textPhoto.mSignatureUri != null) {
                    try {
                        InputStream is = context.getContentResolver().openInputStream(
                                textPhoto.mSignatureUri);
                        BitmapFactory.decodeStream(is, null, options);
                        is.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // ignore
                    }
                    if (options.outWidth < width) {
                        height += options.outHeight;
                    }
                }
            }
        }

        // The height is used as measured, so it may be odd here.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(1);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        if (context != null) {
            Bitmap background = null;
            if (textPhoto.mBackgroundResId > 0) {
                background = BitmapFactory.decodeResource(context.getResources(),
                        textPhoto.mBackgroundResId);
            } else if (textPhoto.mBackgroundUri != null) {
                InputStream is = null;
                try {
                    is = context.getContentResolver().openInputStream(
                            textPhoto.mBackgroundUri);
                    background = BitmapFactory.decodeStream(is);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // ignore
                } finally {
                    GalleryUtils.closeSilently(is);
                }
            }

            if (background != null) {
                background.setDensity(1);

                // Same background rule as the merge variant: a nine-patch is stretched over the
                // whole bitmap, anything else is shrunk to fit, keeping its aspect ratio, and
                // centered.
                if (NinePatch.isNinePatchChunk(background.getNinePatchChunk())) {
                    NinePatch ninepatch = new NinePatch(background, background.getNinePatchChunk(), null);
                    ninepatch.draw(canvas, new Rect(0, 0, width, height));
                } else {
                    int backgroundWidth = background.getWidth();
                    int backgroundHeight = background.getHeight();
                    Rect srcRect = new Rect(0, 0, backgroundWidth, backgroundHeight);

                    int bgDstWidth = backgroundWidth;
                    int bgDstHeight = backgroundHeight;
                    // Scale down to fit inside the bitmap, keeping the aspect ratio
                    if (backgroundWidth > width || backgroundHeight > height) {
                        if (backgroundWidth * height > backgroundHeight * width) {
                            bgDstWidth = width;
                            bgDstHeight = bgDstWidth *backgroundHeight / backgroundWidth;
                        } else {
                            bgDstHeight = height;
                            bgDstWidth = bgDstHeight * backgroundWidth / backgroundHeight;
                        }
                    }

                    Rect dstRect = new Rect((width - bgDstWidth)/ 2, (height - bgDstHeight)/ 2,
                            (width + bgDstWidth)/ 2, (height + bgDstHeight)/ 2);
                    canvas.drawBitmap(background, srcRect, dstRect,textpaint);

                }

                if (!background.isRecycled()) {
                    background.recycle();
                }
            }
        }

        // Text is drawn over the background at the padding offset.
        canvas.save();
        canvas.translate(textPhoto.mPaddingLeft, textPhoto.mPaddingTop);
        layout.draw(canvas);
        canvas.restore();

        if (context != null) {
            Bitmap signature = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = 1;
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            options.inScaled = false;

            // Same id-before-Uri precedence as the measuring pass, so the drawn signature is the
            // one that was measured.
            if (textPhoto.mSignatureResId > 0) {
                signature = BitmapFactory.decodeResource(context.getResources(),
                        textPhoto.mSignatureResId, options);
            } else if (textPhoto.mSignatureUri != null) {
                try {
                    InputStream is = context.getContentResolver().openInputStream(
                            textPhoto.mSignatureUri);
                    signature = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // ignore
                }
            }

            if (signature != null) {
                signature.setDensity(1);

                // With no bottom gap, a 120x60 signature on a 480x300 bitmap lands at (360, 240).
                canvas.save();
                // Signature goes to the bottom right corner
                canvas.translate(width - signature.getWidth(),
                        height - signature.getHeight());
                canvas.drawBitmap(signature, 0, 0, textpaint);
                canvas.restore();

                if (signature != null && !signature.isRecycled()) {
                    signature.recycle();
                }
            }
        }

        return bitmap;
    }
}
