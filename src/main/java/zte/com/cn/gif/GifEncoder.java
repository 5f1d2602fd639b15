package zte.com.cn.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import zte.com.cn.gallery3d.util.Log;

/**
 * Writes an animated GIF file frame by frame. Each frame has its own palette of at most 256
 * colours, LZW-compressed pixels and a graphic control block with its delay, and is centred on
 * the canvas; the animation loops for ever.
 */
public class GifEncoder {
    private static final String TAG = "GifEncoder";
    private OutputStream mOut;
    private int mWidth;
    private int mHeight;
    // LZW output state: bit accumulator, its bit count, the code width and the next free code.
    private ByteArrayOutputStream mData;
    private int mAccumulator;
    private int mBits;
    private int mCodeSize;
    private int mNextCode;

    private GifEncoder(OutputStream out, int width, int height) {
        mOut = out;
        mWidth = width;
        mHeight = height;
    }

    /**
     * Creates the file and writes the header, the logical screen and the looping block. Returns
     * null when the file cannot be written.
     */
    public static GifEncoder open(String path, int width, int height) {
        try {
            GifEncoder encoder = new GifEncoder(new BufferedOutputStream(new FileOutputStream(path)),
                    width, height);
            encoder.mOut.write("GIF89a".getBytes("US-ASCII"));
            encoder.writeShort(width);
            encoder.writeShort(height);
            // No global colour table, 8 bits per primary; background 0; no aspect ratio.
            encoder.mOut.write(new byte[] {0x70, 0, 0});
            // NETSCAPE2.0 application block: loop count 0 repeats for ever.
            encoder.mOut.write(new byte[] {0x21, (byte) 0xFF, 11});
            encoder.mOut.write("NETSCAPE2.0".getBytes("US-ASCII"));
            encoder.mOut.write(new byte[] {3, 1, 0, 0, 0});
            return encoder;
        } catch (IOException e) {
            Log.e(TAG, "cannot open " + path, e);
            return null;
        }
    }

    /**
     * Writes one frame; duration holds the delay's two bytes (hundredths of a second,
     * little-endian), written as given.
     */
    public void writeBitmap(Bitmap frame, byte[] duration) throws IOException {
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] indices = new byte[pixels.length];
        int[] palette = quantize(pixels, indices);
        // Graphic control block: disposal "restore to background", no transparency.
        mOut.write(new byte[] {0x21, (byte) 0xF9, 4, 0x08, duration[0], duration[1], 0, 0});
        mOut.write(0x2C);
        writeShort((mWidth - w) / 2);
        writeShort((mHeight - h) / 2);
        writeShort(w);
        writeShort(h);
        // Local colour table of 256 entries, not interlaced.
        mOut.write(0x87);
        byte[] table = new byte[256 * 3];
        for (int i = 0; i < palette.length; i++) {
            table[i * 3] = (byte) (palette[i] >> 16);
            table[i * 3 + 1] = (byte) (palette[i] >> 8);
            table[i * 3 + 2] = (byte) palette[i];
        }
        mOut.write(table);
        mOut.write(8);
        byte[] data = compress(indices);
        for (int i = 0; i < data.length; i += 255) {
            int n = Math.min(255, data.length - i);
            mOut.write(n);
            mOut.write(data, i, n);
        }
        mOut.write(0);
    }

    /**
     * Writes the trailer and closes the file.
     */
    public void release() {
        try {
            mOut.write(0x3B);
            mOut.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot finish the file", e);
        }
    }

    private void writeShort(int value) throws IOException {
        mOut.write(value & 0xFF);
        mOut.write((value >> 8) & 0xFF);
    }

    /**
     * Returns the palette and fills indices. Up to 256 colours are kept exactly; more are reduced
     * by median cut over 5 bits per channel.
     */
    private static int[] quantize(int[] pixels, byte[] indices) {
        HashMap<Integer, Integer> exact = new HashMap<Integer, Integer>();
        for (int i = 0; i < pixels.length && exact.size() <= 256; i++) {
            Integer rgb = pixels[i] & 0xFFFFFF;
            if (!exact.containsKey(rgb)) {
                exact.put(rgb, exact.size());
            }
        }
        if (exact.size() <= 256) {
            int[] palette = new int[exact.size()];
            for (Integer rgb : exact.keySet()) {
                palette[exact.get(rgb)] = rgb;
            }
            for (int i = 0; i < pixels.length; i++) {
                indices[i] = (byte) (int) exact.get(pixels[i] & 0xFFFFFF);
            }
            return palette;
        }
        int[] counts = new int[32768];
        for (int p : pixels) {
            counts[key(p)]++;
        }
        int n = 0;
        int[] all = new int[32768];
        for (int c = 0; c < counts.length; c++) {
            if (counts[c] > 0) {
                all[n++] = c;
            }
        }
        ArrayList<int[]> boxes = new ArrayList<int[]>();
        boxes.add(Arrays.copyOf(all, n));
        while (boxes.size() < 256) {
            // Split the box with the widest channel at the median pixel.
            int best = -1;
            int bestRange = 0;
            int bestShift = 0;
            for (int b = 0; b < boxes.size(); b++) {
                for (int shift = 0; shift <= 10; shift += 5) {
                    int min = 31;
                    int max = 0;
                    for (int c : boxes.get(b)) {
                        min = Math.min(min, (c >> shift) & 31);
                        max = Math.max(max, (c >> shift) & 31);
                    }
                    if (max - min > bestRange) {
                        bestRange = max - min;
                        best = b;
                        bestShift = shift;
                    }
                }
            }
            if (best < 0) {
                break;
            }
            int[] box = boxes.get(best);
            long[] sorted = new long[box.length];
            long total = 0;
            for (int i = 0; i < box.length; i++) {
                sorted[i] = ((long) ((box[i] >> bestShift) & 31) << 15) | box[i];
                total += counts[box[i]];
            }
            Arrays.sort(sorted);
            for (int i = 0; i < box.length; i++) {
                box[i] = (int) (sorted[i] & 32767);
            }
            int cut = 1;
            long sum = counts[box[0]];
            while (cut < box.length - 1 && sum * 2 < total) {
                sum += counts[box[cut++]];
            }
            boxes.set(best, Arrays.copyOfRange(box, 0, cut));
            boxes.add(Arrays.copyOfRange(box, cut, box.length));
        }
        int[] palette = new int[boxes.size()];
        int[] lookup = new int[32768];
        for (int b = 0; b < boxes.size(); b++) {
            long r = 0;
            long g = 0;
            long bl = 0;
            long total = 0;
            for (int c : boxes.get(b)) {
                lookup[c] = b;
                r += (long) counts[c] * ((c >> 10) & 31);
                g += (long) counts[c] * ((c >> 5) & 31);
                bl += (long) counts[c] * (c & 31);
                total += counts[c];
            }
            palette[b] = expand(r / total) << 16 | expand(g / total) << 8 | expand(bl / total);
        }
        for (int i = 0; i < pixels.length; i++) {
            indices[i] = (byte) lookup[key(pixels[i])];
        }
        return palette;
    }

    private static int key(int rgb) {
        return ((rgb >> 9) & 0x7C00) | ((rgb >> 6) & 0x3E0) | ((rgb >> 3) & 0x1F);
    }

    private static int expand(long five) {
        return (int) (five << 3 | five >> 2);
    }

    /**
     * GIF's LZW with 8-bit symbols: codes grow from 9 to 12 bits, and a full table is cleared.
     */
    private byte[] compress(byte[] indices) {
        mData = new ByteArrayOutputStream();
        mAccumulator = 0;
        mBits = 0;
        mCodeSize = 9;
        mNextCode = 258;
        HashMap<Integer, Integer> table = new HashMap<Integer, Integer>();
        writeCode(256);
        int prefix = indices[0] & 0xFF;
        for (int i = 1; i < indices.length; i++) {
            int c = indices[i] & 0xFF;
            Integer code = table.get(prefix << 8 | c);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix);
            if (mNextCode < 4096) {
                table.put(prefix << 8 | c, mNextCode++);
            } else {
                writeCode(256);
                table.clear();
                mNextCode = 258;
                mCodeSize = 9;
            }
            prefix = c;
        }
        writeCode(prefix);
        writeCode(257);
        if (mBits > 0) {
            mData.write(mAccumulator);
        }
        return mData.toByteArray();
    }

    // Writes the code at the current width, then widens it once the next code would not fit.
    private void writeCode(int code) {
        mAccumulator |= code << mBits;
        mBits += mCodeSize;
        while (mBits >= 8) {
            mData.write(mAccumulator & 0xFF);
            mAccumulator >>>= 8;
            mBits -= 8;
        }
        if (mNextCode > (1 << mCodeSize) - 1 && mCodeSize < 12) {
            mCodeSize++;
        }
    }
}
