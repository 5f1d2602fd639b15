package zte.com.cn.utils;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a border file into its eight pieces.
 */
public class BorderParser {
    public static ArrayList<Bitmap> SingleBorderParse(InputStream in, int[] paddings) {
        throw new UnsupportedOperationException("J4 Add frame: BorderParser");
    }
}
