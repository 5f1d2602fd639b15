package zte.com.cn.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import zte.com.cn.gallery3d.util.GalleryUtils;
import zte.com.cn.gallery3d.util.Log;

/**
 * bubble file parser, the format like below:<br>
 * - header tag ({@link #TAG}), for identify the bubble.<br>
 * - five integers: the edge widths in px (left,right,top,bottom), then the fill color.<br>
 * - remaining is the png image data.
 */
public class BubbleParser {
    public static final String TAG = "ZTE PhotoEditor Bubble creator v1.0 ";

    /**
     * parser a bubble.
     * 
     * @param ctx application Context.
     * @param name bubble asset name(contains relative path).
     * @return the parsed bubble, or null if the tag is invalid or reading fails.
     */
    public static Bubble parse(Context ctx, String name) {
        AssetManager manager = ctx.getAssets();
        Bubble bubble = null;
        InputStream is = null;
        try {
            is = manager.open(name);
            DataInputStream dis = new DataInputStream(is);
            // The buffer is sized to the tag's bytes in the default charset, and the String below
            // decodes with that same charset, so the header must match TAG exactly, including its
            // trailing space.
            byte[] tag = new byte[TAG.getBytes().length];
            dis.read(tag);
            String header = new String(tag);
            if (!TAG.equals(header)) {
                Log.e("zhy", "Invalid tag.");
            } else {
                bubble = new Bubble();
                // The five values are read as big-endian ints in this order: left, right, top,
                // bottom, color. A file that ends early throws EOFException, so null is returned.
                bubble.mLeft = dis.readInt();
                bubble.mRight = dis.readInt();
                bubble.mTop = dis.readInt();
                bubble.mBottom = dis.readInt();
                bubble.mColor = dis.readInt();
                // The rest of the stream is decoded as PNG data; undecodable data gives a bubble
                // with a null bitmap.
                bubble.mBitmap = BitmapFactory.decodeStream(dis);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            // No partly filled bubble is returned after a read failure.
            bubble = null;
        } finally {
            GalleryUtils.closeSilently(is);
        }
        return bubble;
    }
}
