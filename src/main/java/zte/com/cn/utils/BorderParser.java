package zte.com.cn.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a border file into its eight pieces. The format, big-endian:<br>
 * - four ints: the paddings in px (left, right, top, bottom).<br>
 * - eight pieces (left-top, right-top, left-bottom, right-bottom, top, bottom, left, right), each
 * an int byte length followed by that many bytes of PNG data.
 */
public class BorderParser {
    /**
     * A file that ends early throws EOFException.
     */
    public static ArrayList<Bitmap> SingleBorderParse(InputStream in, int[] paddings)
            throws IOException {
        DataInputStream dis = new DataInputStream(in);
        for (int i = 0; i < 4; i++) {
            paddings[i] = dis.readInt();
        }
        ArrayList<Bitmap> borders = new ArrayList<Bitmap>();
        for (int i = 0; i < 8; i++) {
            byte[] png = new byte[dis.readInt()];
            dis.readFully(png);
            borders.add(BitmapFactory.decodeByteArray(png, 0, png.length));
        }
        return borders;
    }
}
