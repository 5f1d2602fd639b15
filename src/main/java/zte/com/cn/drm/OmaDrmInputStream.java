/*
 * Exposes DRM-protected content, reached through an integer handle, as a java.io.InputStream. The
 * constructor remembers the handle's current position, rewinds it to 0 and takes the content size
 * as count, and pos then tracks the stream position within 0 to count. Bulk reads, skip and reset
 * move the handle to an absolute offset taken from pos, and close puts the handle back at the
 * remembered position.
 */
package zte.com.cn.drm;

import java.io.IOException;
import java.io.InputStream;

import zte.com.cn.gallery3d.util.Log;
import zte.com.cn.utils.ICSDrmReflection;

public class OmaDrmInputStream extends InputStream{
	
	/**
	 * Position saved by mark and restored by reset; it starts at 0, so reset without a prior mark
	 * rewinds to the beginning.
	 */
	protected int mark = 0;
	protected int pos;
	protected int count;
	protected int mDrmHandle = 0;
	/**
	 * Handle position found at construction and restored by close, so the handle is left where the
	 * caller had it.
	 */
	protected long mOffset = 0;
	private static final int SEEK_SET = ICSDrmReflection.ICSDRMContent.getField_DRMContent_SEEK_SET();
	private final String TAG = "OmaDrmInputStream";	
	
	public OmaDrmInputStream(int handle){
		mDrmHandle = handle;
		// Must be read before the seek below, or the original position would be lost.
		mOffset = ICSDrmReflection.ICSDRMContent.method_DRMContent_tell(mDrmHandle);
		ICSDrmReflection.ICSDRMContent.method_DRMContent_seek(mDrmHandle, 0, SEEK_SET);
		pos = 0;
		// The size is narrowed to int; pos and count bound every read and skip.
		count = (int) ICSDrmReflection.ICSDRMContent.method_DRMContent_getSize(mDrmHandle);
		Log.d(TAG, "OmaDrmInputStream(int handle), mDrmHandle= " + mDrmHandle);
		Log.d(TAG, "OmaDrmInputStream(int handle), mOffset= " + mOffset);
		Log.d(TAG, "OmaDrmInputStream(int handle), pos= " + pos);
		Log.d(TAG, "OmaDrmInputStream(int handle), count= " + count);
	}
	
	@Override
	public int available () throws IOException {
		// Bytes left before the content size, e.g. count 100 and pos 40 give 60.
		return count - pos;
	}
    
    public void close () throws IOException {
        // restore the handle's original position
        ICSDrmReflection.ICSDRMContent.method_DRMContent_seek(mDrmHandle, mOffset, SEEK_SET);
    }
    
    public void mark (int readAheadLimit) {
        mark = pos;
    }
    
    public boolean markSupported () {
        return true;
    }
    
	public synchronized int read () throws IOException {
		int b;
		// Returns -1 once pos reaches count; a null result from the handle is an error rather than
		// end of content.
		if(pos < count){
			byte[] oneByte = ICSDrmReflection.ICSDRMContent.method_DRMContent_read(mDrmHandle, 1);
			if (oneByte == null) {
				throw new IOException("DRM content unreadable at " + pos);
			}
			pos++;
			b = oneByte[0] & 0xFF;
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
		// The off + len < 0 test catches int overflow of the sum.
		if (off < 0 || len < 0 || len > b.length - off  || off + len < 0) {
			throw new IndexOutOfBoundsException();
		}
		if (pos >= count) {
			Log.d(TAG, "read(), pos==count ,return -1");
			return -1;
		}
		// Clamps to the bytes remaining: with count 100, pos 95 and len 10, len becomes 5 and 5 is
		// returned.
		if (pos + len > count) {
			len = count - pos;
		}
		// Only a request for 0 bytes reaches here, since pos < count; it returns 0 without
		// touching the handle.
		if (len <= 0) {
			return 0;
		}
		
		long tellPos;
		Log.d(TAG, "read(byte b[], int off, int len), len1= " + len);
		Log.d(TAG, "read(byte b[], int off, int len), before seek,pos2= " + pos);
		
		ICSDrmReflection.ICSDRMContent.method_DRMContent_seek(mDrmHandle, pos, SEEK_SET);//make the start of the data to read be pos
		tellPos = ICSDrmReflection.ICSDRMContent.method_DRMContent_tell(mDrmHandle);
		Log.d(TAG, "read(byte b[], int off, int len), after seek,pos3= " + tellPos);
		
		byte[] buf = ICSDrmReflection.ICSDRMContent.method_DRMContent_read(mDrmHandle, len);

		// A null result while bytes remain is a read failure, not the end of the content.
		if (buf == null) {
			Log.d(TAG, "read(), buf == null");
			throw new IOException("DRM content unreadable at " + pos);
		}

		// arraycopy takes len bytes from buf, so a shorter result raises IndexOutOfBoundsException
		// before pos advances.
		System.arraycopy(buf, 0, b, off, len);
		pos += len;
		
		// The first six bytes are logged only when at least six were read, which keeps these
		// indexes in range.
		if (len >= 6) {
			Log.d(TAG, " read(byte b[], int off, int len)over, buf[0]= " + buf[0]);
			Log.d(TAG, " read(byte b[], int off, int len)over, buf[1]= " + buf[1]);
			Log.d(TAG, " read(byte b[], int off, int len)over, buf[2]= " + buf[2]);
			Log.d(TAG, " read(byte b[], int off, int len)over, buf[3]= " + buf[3]);
			Log.d(TAG, " read(byte b[], int off, int len)over, buf[4]= " + buf[4]);
			Log.d(TAG, " read(byte b[], int off, int len)over, buf[5]= " + buf[5]);
			
			Log.d(TAG, " read(byte b[], int off, int len)over, System.arraycopy()over, b[0]= " + b[0]);
			Log.d(TAG, " read(byte b[], int off, int len)over, System.arraycopy()over, b[1]= " + b[1]);
			Log.d(TAG, " read(byte b[], int off, int len)over, System.arraycopy()over, b[2]= " + b[2]);
			Log.d(TAG, " read(byte b[], int off, int len)over, System.arraycopy()over, b[3]= " + b[3]);
			Log.d(TAG, " read(byte b[], int off, int len)over, System.arraycopy()over, b[4]= " + b[4]);
			Log.d(TAG, " read(byte b[], int off, int len)over, System.arraycopy()over, b[5]= " + b[5]);
		}
		Log.d(TAG, "read(byte b[], int off, int len)over, pos4= " + pos);
		Log.d(TAG, "read(byte b[], int off, int len)over, returnLen= " + len);
		Log.w(TAG, "read(byte b[], int off, int len) out");
		return len;
	}
    
	/**
	 * Moves both pos and the handle back to the mark so the next read continues from there.
	 */
	public synchronized void reset () {
		pos = mark;
        ICSDrmReflection.ICSDRMContent.method_DRMContent_seek(mDrmHandle, pos, SEEK_SET);
    }
    
	public synchronized long skip (long n) {
		Log.d(TAG, "skip(n)in, n= " + n);
		// Clamps to the end: count 100, pos 95 and n 10 skip 5. A negative n is not clamped and
		// returns 0 without moving.
		if (pos + n > count) {
			n = count - pos;
		}
		if (n < 0) {
			return 0;
		}
		pos += n;
		// Keeps the handle aligned with pos after the jump.
		ICSDrmReflection.ICSDRMContent.method_DRMContent_seek(mDrmHandle, pos, SEEK_SET);
		
		return n;
	}
}
