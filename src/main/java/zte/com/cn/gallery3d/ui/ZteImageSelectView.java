/*
 * Shows a MediaItem's thumbnail, loaded on the activity's thread pool, and draws a delete icon in
 * the top-right corner that reports taps through OnRemoveListener. resume or startDisplay submit
 * the thumbnail request. When it finishes, mThumbListener posts the future to mHandler, which sets
 * the bitmap as the image. pause cancels and waits for the task. onSizeChanged must run before
 * drawing, because it builds the icon and content rectangles that onDraw uses.
 */
package zte.com.cn.gallery3d.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.LinkedList;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.app.GalleryActivity;
import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.gallery3d.util.Future;
import zte.com.cn.gallery3d.util.FutureListener;
import zte.com.cn.gallery3d.util.ThreadPool;

public class ZteImageSelectView extends ImageView {
	private static final int MSG_UPDATE_IMAGE= 1;
	/**
	 * A Handler built with no arguments uses the looper of the thread that creates the view, so
	 * image updates run on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case MSG_UPDATE_IMAGE:
				Future<Bitmap> future = (Future<Bitmap>) msg.obj;
				if(future != null) {
					Bitmap bitmap = future.get();
					update(bitmap);
				}
			default:
			}
		}
	
	};
	private MediaItem mItem;
	private ThreadPool mThreadPool;
	private Future<Bitmap> mTask;
	private Bitmap mCloseBitmap;
	private Rect mIconRect;
	private Rect mIconDrawRect;
	private Rect mContentBounds;
	private Paint mPaint;
	private int mIconWidth;
	private int mIconHeight;
	
	private OnRemoveListener mOnRemoveListener;
	
	public ZteImageSelectView(GalleryActivity activity, MediaItem item) {
		super((Context) activity);
		initView((Context) activity);
		mThreadPool = activity.getThreadPool();
		mItem = item;
		if(mTask != null) {
			Future<?> task = mTask;
			task.cancel();
            task.waitDone();
            if(task.get() == null) {
            	mTask = null;
            }
		}
	}
	
	private FutureListener<Bitmap> mThumbListener = new FutureListener<Bitmap>() {

		@Override
		public void onFutureDone(Future<Bitmap> future) {
			// Passes the finished future as the message object; handleMessage reads the bitmap
			// from it.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_IMAGE, future));
		}
		
	};
	
	public void resume() {
		// The null check stops a second request while one is pending or done. Unlike startDisplay,
		// it does not check the pool or the item.
		if(mTask == null) {
			mTask = mThreadPool.submit(mItem.requestImage(MediaItem.TYPE_THUMBNAIL), mThumbListener);
		}
	}
	
	public void pause() {
		// Cancels and waits, then clears mTask only when the result is null. A thumbnail that
		// finished loading keeps mTask set, so a later resume does not load it again.
		if(mTask != null) {
			Future<?> task = mTask;
			task.cancel();
            task.waitDone();
            if(task.get() == null) {
            	mTask = null;
            }
		}
	}
	
	public void startDisplay() {
		if(mTask == null && mThreadPool != null && mItem != null) {
			mTask = mThreadPool.submit(mItem.requestImage(MediaItem.TYPE_THUMBNAIL), mThumbListener);
		}
	}
	
	public void setBindMediaItemIndex(Integer index) {
		mItem.setMediaItemSelectedIndex(index);
	}
	
	public LinkedList<Integer> getBindMediaItemIndex() {
		return mItem.getMediaItemSelectedIndex();
	}
	
	private void initView(Context con) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mCloseBitmap = BitmapFactory.decodeResource(con.getResources(), R.drawable.ic_delete);
		// Source rectangle covering the whole close bitmap; onDraw scales it into mIconDrawRect.
		mIconRect = new Rect(0, 0, mCloseBitmap.getWidth(), mCloseBitmap.getHeight());
		this.setScaleType(ScaleType.CENTER_CROP);
	}

	private void update(Bitmap bmp) {
		setImageBitmap(bmp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image is clipped to mContentBounds, which leaves room at the top and right, so the
		// icon drawn afterwards overhangs the picture's corner.
		canvas.save();
		canvas.clipRect(mContentBounds);
		super.onDraw(canvas);
		canvas.restore();
		if(mCloseBitmap != null) {
			canvas.drawBitmap(mCloseBitmap, mIconRect, mIconDrawRect, mPaint);
		}
	}

	public void setOnRemoveListener(OnRemoveListener l) {
		this.mOnRemoveListener = l;
	}
	
	public MediaItem getItem() {
		return mItem;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tap zone is the right 2/5 of the width and top 2/5 of the height, larger than the
		// icon. Taps elsewhere return false and fall through to the parent. A tap removes once,
		// when it is lifted.
		float x = event.getX();
		float y = event.getY();
		float width = this.getWidth();
		float height = this.getHeight();
		// a tap on the top-right delete icon area removes this item
		if(x > 3 * width / 5 && x < width && y > 0 && y < 2 * height / 5) {
			if(event.getAction() == MotionEvent.ACTION_UP && mOnRemoveListener != null) {
				mOnRemoveListener.onRemove(this);
			}
			// Returning true for every action in the zone, including ACTION_DOWN, makes this view
			// get the rest of the gesture so the ACTION_UP arrives.
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For a 300 by 300 view the icon is 100 square at (200, 0) to (300, 100), and the content
		// covers (0, 50) to (250, 300).
		mIconWidth = w / 3;
		mIconHeight = mIconWidth;
		mIconDrawRect = new Rect(w - mIconWidth, 0, w, mIconHeight);
		mContentBounds = new Rect(0, mIconHeight / 2, w - mIconWidth / 2, h);
	}
	
	public interface OnRemoveListener {
		void onRemove(ZteImageSelectView view);
	}
}
