package zte.com.cn.drm;

import java.io.IOException;
import java.io.InputStream;

import zte.com.cn.gallery3d.util.Log;
import zte.com.cn.utils.ICSDrmReflection;

/**
 * Reads DRM content through a handle, with positions counted from the start of the content, and
 * puts the handle back where it was on close.
 */
public class OmaDrmInputStream extends InputStream{
	
	protected int mark = 0;
	protected int pos;
	protected int count;
	protected int mDrmHandle = 0;
	/**
	 * Handle position at construction; close() seeks back to it.
	 */
	protected long mOffset = 0;
	private static final int SEEK_SET = ICSDrmReflection.ICSDRMContent.getField_DRMContent_SEEK_SET();
	private final String TAG = "OmaDrmInputStream";	
	
	public OmaDrmInputStream(int handle){
		mDrmHandle = handle;
		// Saved before the seek to 0 below, so the caller's position is kept.
		mOffset = ICSDrmReflection.ICSDRMContent.method_DRMContent_tell(mDrmHandle);
		ICSDrmReflection.ICSDRMContent.method_DRMContent_seek(mDrmHandle, 0, SEEK_SET);
		pos = 0;
		// The content size is cast to int, so pos and count range over 0..count.
		count = (int) ICSDrmReflection.ICSDRMContent.method_DRMContent_getSize(mDrmHandle);
		Log.d(TAG, "OmaDrmInputStream(int handle), mDrmHandle= " + mDrmHandle);
		Log.d(TAG, "OmaDrmInputStream(int handle), mOffset= " + mOffset);
		Log.d(TAG, "OmaDrmInputStream(int handle), pos= " + pos);
		Log.d(TAG, "OmaDrmInputStream(int handle), count= " + count);
	}
	
	@Override
	public int available () throws IOException {
		return count - pos;
	}
    
    public void close () throws IOException {
        // restore the handle's original position
        ICSDrmReflection.ICSDRMContent.method_DRMContent_seek(mDrmHandle, mOffset, SEEK_SET);
    }
    
    public void mark (int readAheadLimit) {
        // readAheadLimit is ignored; reset() can return to this position from any distance.
        mark = pos;
    }
    
    public boolean markSupported () {
        return true;
    }
    
	public synchronized int read () throws IOException {
		int b;
		// No seek here, so this relies on the handle already being at pos.
		if(pos < count){
			byte[] mySize = ICSDrmReflection.ICSDRMContent.method_DRMContent_read(mDrmHandle, 1);
			if (mySize == null) {
				throw new IOException("DRM content unreadable at " + pos);
			}
			pos++;
			b = mySize[0] & 0xFF;
		}else{
			b = -1;
		}
		return b;
	}
    
	public synchronized int read (byte[] b, int off, int len) throws IOException {
		int requestLen = len;
		int requestOff = off;
		Log.w(TAG, "read(byte b[], int off, int len) in");
		Log.d(TAG, "read(byte b[], int off, int len),count= " + count);
		Log.d(TAG, "read(byte b[], int off, int len),requestLen= " + requestLen);
		Log.d(TAG, "read(byte b[], int off, int len),requestOff= " + requestOff);
		Log.d(TAG, "read(byte b[], int off, int len),pos1= " + pos);
		
		if (b == null) {
			throw new NullPointerException();
		}
		if (off < 0 || len < 0 || len > b.length - off  || off + len < 0) {
			throw new IndexOutOfBoundsException();
		}
		if (pos >= count) {
			Log.d(TAG, "read(), pos==count ,return -1");
			return -1;
		}
		// Clamps to the bytes left; with count=100, pos=90 and len=20, only 10 are read.
		if (pos + len > count) {
			len = count - pos;
		}
		if (len <= 0) {
			return 0;
		}
		
		int len1 = len;
		int off1 = off;
		byte[] bt = b;
		long tellPos;
		Log.d(TAG, "read(byte b[], int off, int len), len1= " + len1);
		Log.d(TAG, "read(byte b[], int off, int len), before seek,pos2= " + pos);
		
		// Seeks to pos on every call, so this read works whatever the handle's position is.
		ICSDrmReflection.ICSDRMContent.method_DRMContent_seek(mDrmHandle, pos, SEEK_SET);//make the start of the data to read be pos
		tellPos = ICSDrmReflection.ICSDRMContent.method_DRMContent_tell(mDrmHandle);
		Log.d(TAG, "read(byte b[], int off, int len), after seek,pos3= " + tellPos);
		
		byte[] buf = ICSDrmReflection.ICSDRMContent.method_DRMContent_read(mDrmHandle, len1);

		// A null result while bytes remain is a read failure, not the end of the content.
		if (buf == null) {
			Log.d(TAG, "read(), buf == null");
			throw new IOException("DRM content unreadable at " + pos);
		}

		System.arraycopy(buf, 0, bt, off1, len1);
		pos += len1;
		
		if (len1 >= 6) {
			int b0 = buf[0];
			int b1 = buf[1];
			int b2 = buf[2];
			int b3 = buf[3];
			int b4 = buf[4];
			int b5 = buf[5];
			Log.d(TAG, " read(byte b[], int off, int len)over, buf[0]= " + b0);
			Log.d(TAG, " read(byte b[], int off, int len)over, buf[1]= " + b1);
			Log.d(TAG, " read(byte b[], int off, int len)over, buf[2]= " + b2);
			Log.d(TAG, " read(byte b[], int off, int len)over, buf[3]= " + b3);
			Log.d(TAG, " read(byte b[], int off, int len)over, buf[4]= " + b4);
			Log.d(TAG, " read(byte b[], int off, int len)over, buf[5]= " + b5);
			
			b0 = b[0];
			b1 = b[1];
			b2 = b[2];
			b3 = b[3];
			b4 = b[4];
			b5 = b[5];
			Log.d(TAG, " read(byte b[], int off, int len)over, System.arraycopy()over, b[0]= " + b0);
			Log.d(TAG, " read(byte b[], int off, int len)over, System.arraycopy()over, b[1]= " + b1);
			Log.d(TAG, " read(byte b[], int off, int len)over, System.arraycopy()over, b[2]= " + b2);
			Log.d(TAG, " read(byte b[], int off, int len)over, System.arraycopy()over, b[3]= " + b3);
			Log.d(TAG, " read(byte b[], int off, int len)over, System.arraycopy()over, b[4]= " + b4);
			Log.d(TAG, " read(byte b[], int off, int len)over, System.arraycopy()over, b[5]= " + b5);
		}
		Log.d(TAG, "read(byte b[], int off, int len)over, pos4= " + pos);
		Log.d(TAG, "read(byte b[], int off, int len)over, returnLen= " + len1);
		Log.w(TAG, "read(byte b[], int off, int len) out");
		return len1;
	}
    
	public synchronized void reset () {
		pos = mark;
        // Moves the handle too, so the next single-byte read starts at the mark.
        ICSDrmReflection.ICSDRMContent.method_DRMContent_seek(mDrmHandle, pos, SEEK_SET);
    }
    
	public synchronized long skip (long n) {
		Log.d(TAG, "skip(n)in, n= " + n);
		// Clamps to the bytes left; with count=100, pos=95 and n=10, only 5 are skipped.
		if (pos + n > count) {
			n = count - pos;
		}
		// Negative n returns 0 and leaves pos and the handle unchanged.
		if (n < 0) {
			return 0;
		}
		pos += n;
		ICSDrmReflection.ICSDRMContent.method_DRMContent_seek(mDrmHandle, pos, SEEK_SET);
		
		return n;
	}
}
