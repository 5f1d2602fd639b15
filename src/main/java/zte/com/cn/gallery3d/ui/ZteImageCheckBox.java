/*
 * An ImageView that switches between a normal and a checked bitmap and carries an integer mask
 * along with the bitmaps' width-to-height ratio.
 */
package zte.com.cn.gallery3d.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ZteImageCheckBox extends ImageView {
	private boolean mIsChecked;
	private int mMask;
	private Bitmap mCheckedBitmap;
	private Bitmap mNormalBitmap;
	private float mRatio;

	public ZteImageCheckBox(Context context, Bitmap normal, Bitmap checked,
			int mask) {
		super(context);
		mCheckedBitmap = checked;
		mNormalBitmap = normal;
		mMask = mask;
		// The ratio comes from the checked bitmap when present, else the normal one. A 200 by 100
		// bitmap gives 2.0, and with both null it stays 0.
		if (mCheckedBitmap != null) {
			mRatio = mCheckedBitmap.getWidth() * 1.0f
					/ mCheckedBitmap.getHeight();
		} else if (mNormalBitmap != null) {
			mRatio = mNormalBitmap.getWidth() * 1.0f
					/ mNormalBitmap.getHeight();
		}
	}

	public void setMask(int mask) {
		this.mMask = mask;
	}

	public int getMask() {
		return this.mMask;
	}

	public float getRatio() {
		return mRatio;
	}

	/**
	 * No bitmap is shown until this is first called.
	 */
	public void checked(boolean isChecked) {
		this.mIsChecked = isChecked;
		if (mIsChecked) {
			setImageBitmap(mCheckedBitmap);
		} else {
			setImageBitmap(mNormalBitmap);
		}
	}

	public boolean isChecked() {
		return mIsChecked;
	}

	/**
	 * Recycles both bitmaps; after this, checked() must not be called again, since it would show a
	 * recycled bitmap.
	 */
	public void destory() {
		if (mNormalBitmap != null && !mNormalBitmap.isRecycled()) {
			mNormalBitmap.recycle();
		}
		if (mCheckedBitmap != null && !mCheckedBitmap.isRecycled()) {
			mCheckedBitmap.recycle();
		}
	}

}
