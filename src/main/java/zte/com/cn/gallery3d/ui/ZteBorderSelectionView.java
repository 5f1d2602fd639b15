/*
 * Offers border choices built from app assets and, when the superclass reports a mask, loads the
 * matching border data and passes its bitmaps and paddings to a listener. Every constructor runs
 * initView, which registers the mask listener with ZteRadioSelectView and adds one entry per PNG
 * in the zte_borders asset folder, paired with the same-named file from zte_borders_checked. On a
 * mask change, the number picks a .dat asset that BorderParser turns into bitmaps and paddings.
 */
package zte.com.cn.gallery3d.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import java.io.InputStream;
import java.util.ArrayList;

import zte.com.cn.utils.BorderParser;

public class ZteBorderSelectionView extends ZteRadioSelectView {

	public ZteBorderSelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ZteBorderSelectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public ZteBorderSelectionView(Context context) {
		super(context);
		initView(context);
	}
	
	private OnBorderChangedListner mOnBorderChangedListner;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
		
	};
	
	private OnMaskChangeListener mOnMaskChangeListener = new OnMaskChangeListener() {
		
		@Override
		public void onMaskChange(int mask) {
			Bitmap[] borderBitmaps = null;
			Context con = getContext();
			AssetManager am = con.getAssets();
			String maskStr = mask + "";
			// Masks below 10 get a leading zero, so mask 7 opens
			// zte_border_files/zte_borders_07.dat and mask 12 opens zte_borders_12.dat.
			if(mask < 10) {
				maskStr = "0" + mask;
			}
			String fileName = "zte_border_files/zte_borders_" + maskStr + ".dat";
			InputStream in = null;
			int[] paddings = new int[4];
			try {
				in = am.open(fileName);
				ArrayList<Bitmap> borders = BorderParser.SingleBorderParse(in, paddings);
				if(mOnBorderChangedListner != null) {
					// The array always has eight slots. Unused ones stay null, and a ninth bitmap
					// would throw, which the catch below prints, so the listener is not called.
					borderBitmaps = new Bitmap[8];
					int i = 0;
					for(Bitmap bmp : borders) { 
						borderBitmaps[i] = bmp;
						i++;
					}
					mOnBorderChangedListner.onBroderChanged(borderBitmaps, paddings);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	private void initView(Context con) {
		super.setMaskChangeListener(mOnMaskChangeListener);
		String fPrefix = "zte_borders_";
		Bitmap normal, checked;
		AssetManager am = con.getAssets();
		try {
			String[] files = am.list("zte_borders");
			for(String f : files) {
				if(f != null && f.startsWith(fPrefix)) {
					// The mask is the number inside the name, so zte_borders_3.png gives 3. A name
					// that is not a number throws, and the empty catch then ends the loop and
					// skips the remaining files.
					int mask = Integer.valueOf(f.replace("zte_borders_", "").replace(".png", "")).intValue();
					InputStream in = am.open("zte_borders" + "/" + f);
					normal = BitmapFactory.decodeStream(in);
					in.close();
					in = am.open("zte_borders_checked" + "/" + f);
					checked = BitmapFactory.decodeStream(in);
					in.close();
					addBorderView(normal, checked, mask);
				}
			}
		} catch (Exception e) {
		} 
	}
	
	private void addBorderView(Bitmap normal, Bitmap checked, int mask) {
		Context con = getContext();
		super.addView(con, normal, checked, mask);
		invalidate();
	}
	
	public void setOnBroderChangedListener(OnBorderChangedListner l) {
		this.mOnBorderChangedListner = l;
	}
	
	/**
	 * Receives the eight-slot bitmap array, with null in unused slots, and the four-element
	 * paddings array given to the parser.
	 */
	public interface OnBorderChangedListner {
		void onBroderChanged(Bitmap[] bodermaps, int[] paddings);
	}
	
}
