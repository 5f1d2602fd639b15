/*
 * Lays its children out as a grid of square cells and lets the user reorder them by long-press and
 * drag. A long press from the GestureDetector selects the child under the finger and moves it to
 * the end of the child list. Move events store the finger position, and each layout draws that
 * child centred there at 0.85 of a cell. On lift, exchangeChild puts it back at an index chosen by
 * where it was dropped. The addView and removeView overrides attach and detach a shared remove
 * listener on ZteImageSelectView children, so a tap on a child's delete area removes it from the
 * grid.
 */
package zte.com.cn.gallery3d.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.gallery3d.util.Log;

public class ZteGifAdjustView extends FrameLayout {
	
	/**
	 * Gap between neighbouring cells; at 0 the cells touch.
	 */
	private static final int mPadding = 0;
	private static final int mPaddingLeft = 10;
	private static final int mPaddingRight = 10;
	private static final float mDragScale = 0.85f;
	
	private int mColumnCountLand = 5;
	private int mColumnCountPort = 3;
	
	/**
	 * Centre of the dragged child, taken from the finger position in this view's coordinates.
	 */
	private int mDragLeft;
	private int mDragTop;
	
	private GestureDetector mGestureDetector;
	private Vibrator mVibrator;
	private View mSelectView;
	/**
	 * Set only by checkSelected and cleared on ACTION_UP, together with mSelectView.
	 */
	private boolean mItemSelected = false;
	private boolean mIsLandscape; //是不是横屏

	public ZteGifAdjustView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ZteGifAdjustView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ZteGifAdjustView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context con) {
		con.getResources();
		mGestureDetector = new GestureDetector(con, new MyGuestureListener());
		mVibrator = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	private int getColumnCount() {
		if(mIsLandscape) {
			return mColumnCountLand;
		} else {
			return mColumnCountPort;
		}
	}
	
	/**
	 * 设置view的方向，涉及到排列单元格数量
	 * @param isLand
	 */
	public void setContentOrientation(boolean isLand) {
		this.mIsLandscape = isLand;
	}
	
	/**
	 * Only records the orientation; the new column count applies from the next layout.
	 */
	public void onConfigurationChanged(Configuration conf) {
		mIsLandscape = conf.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * Each pass takes the current last child and inserts it further along. Trace for A B C: C goes
	 * to index 0 giving C A B, then B goes to index 1 giving C B A, then A goes back to index 2,
	 * leaving C B A.
	 */
	public void reverseChilds() { //反向排列视图
		int count = this.getChildCount();
		for(int i = count - 1; i >= 0; i--) {
			View child = this.getChildAt(count - 1);
			removeView(child); 
			addView(child, count - i - 1);
		}
		requestLayout();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int columnCount = getColumnCount();
		// Cells are square, with height equal to cellWidth. Example: a width of 398 in portrait
		// gives floor((398 - 10 - 10) / 3) = 126.
		int cellWidth = (int) Math.floor((((right - left) - mPaddingLeft - mPaddingRight) - (columnCount - 1) * mPadding) * 1.0f / columnCount);
		int count = getChildCount();
		int ctop, cleft, cright, cbottom;
		View selectedView = null;
		// checkSelected moved the dragged child to the end of the list, so skipping it leaves no
		// hole and the other cells close up while it is dragged.
		if(mItemSelected) {
			selectedView = mSelectView;
		}
		for(int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if(mItemSelected && child == selectedView) {
				continue;
			}
			
			// Index i goes to row i / columnCount and column i % columnCount. With 3 per row and width
			// 126, i = 4 lands at left 136, top 126. Rows start at the top edge with no top
			// padding.
			ctop = i / columnCount * cellWidth + i / columnCount * mPadding;
			cleft = i % columnCount * cellWidth + mPaddingLeft + i % columnCount * mPadding;
			cright = cleft + cellWidth;
			cbottom = ctop + cellWidth;
			child.layout(cleft, ctop, cright, cbottom);
		}
		if(mSelectView != null) {
			// The dragged child is a square centred on the drag point. With a cell of 126, each
			// half side is (int)(63 * 0.85) = 53, giving a 106-pixel square.
			mSelectView.layout(mDragLeft - (int) ((cellWidth / 2) * mDragScale), mDragTop - (int) ((cellWidth / 2) * mDragScale), mDragLeft + (int) ((cellWidth / 2) * mDragScale), mDragTop + (int) ((cellWidth / 2) * mDragScale));
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children see touches first. ZteImageSelectView claims only its delete zone, so other
		// touches fall back to this view's onTouchEvent.
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(MotionEvent.ACTION_UP == event.getAction()) {
			if(mItemSelected) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// This runs before mSelectView is cleared below, because exchangeChild needs it.
				exchangeChild(x, y);
			}
			mItemSelected = false;
			mSelectView = null;
			requestLayout();
		} else if(MotionEvent.ACTION_MOVE == event.getAction()) {
			if(mItemSelected && mSelectView != null) {
				mDragLeft = (int) event.getX();
				mDragTop = (int) event.getY();
				requestLayout();
			}
		}
		// The detector is fed every event. Returning true keeps the whole gesture coming here, so
		// the long press and the moves after it arrive.
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Hit-tests with strict bounds, so a point on a cell edge selects nothing. If nothing is hit,
	 * no drag starts.
	 */
	private void checkSelected(int x, int y) {
		int count = getChildCount();
		View child = null;
		int i = 0;
		for(i = 0; i < count; i++) {
			child = getChildAt(i);
			if(x > child.getLeft() && x < child.getRight() && y > child.getTop() && y < child.getBottom()) {
				mDragLeft = x;
				mDragTop = y;
				mItemSelected = true;
				mSelectView = child;
				removeView(mSelectView);
				Log.e("zhy", "selected item:" + i);
				break;
			}
		}
		if(mSelectView != null) {
			// Re-adding at the end makes the child draw above the others and keeps the grid loop's
			// indices free of it.
			addView(mSelectView);
		}
	}
	
	/**
	 * Uses the children's positions from the last layout, in which the dragged child was left out.
	 * Dropping on the right half of a cell inserts after it and the left half inserts before it.
	 * For a cell spanning 136 to 262, x = 200 is past the midpoint 199, so the child goes after
	 * it. A drop outside every cell appends the child at the end.
	 */
	private void exchangeChild(int x, int y) {
		if(!mItemSelected || mSelectView == null) {
			return;
		}
		removeView(mSelectView);
		int count = getChildCount();
		View child = null;
		View selectedView = mSelectView;
		int i = 0;
		boolean changed = false;
		for(i = 0; i < count; i++) {
			child = getChildAt(i);
			if(selectedView.equals(child)) {
				continue;
			}
			if(x > child.getLeft() && x < child.getRight() && y > child.getTop() && y < child.getBottom()) {
				if(x > child.getLeft() + child.getWidth() / 2) {
					addView(mSelectView, i + 1);
					changed = true;
					break;
				} else {
					addView(mSelectView, i);
					changed = true;
					break;
				}
			} else if(y > child.getTop() && y > child.getBottom() && x > child.getRight() && (x - child.getRight()) < 0) {
				addView(mSelectView, i + 1);
				changed = true;
				break;
			}
		}
		if(!changed) {
			addView(mSelectView);
		}
	}

	class MyGuestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			checkSelected(x, y);
			// Vibrates for 100 ms on every long press, even when no child was under the finger.
			mVibrator.vibrate(100);
			super.onLongPress(event);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float disX,
				float disY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent event) {
			super.onShowPress(event);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return false;
		}
		
	}
	
	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
		if(child instanceof ZteImageSelectView) {
			((ZteImageSelectView)child).setOnRemoveListener(mOnRemoveListener);
		}
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		if(child instanceof ZteImageSelectView) {
			((ZteImageSelectView)child).setOnRemoveListener(mOnRemoveListener);
		}
	}

	@Override
	public void removeView(View view) {
		super.removeView(view);
		if(view instanceof ZteImageSelectView) {
			((ZteImageSelectView) view).setOnRemoveListener(null);
		}
	}

	@Override
	public void removeViewAt(int index) {
		// The child is read before removal so its listener can be cleared first.
		View v = getChildAt(index);
		if(v instanceof ZteImageSelectView) {
			((ZteImageSelectView) v).setOnRemoveListener(null);
		}
		super.removeViewAt(index);
	}

	private ZteImageSelectView.OnRemoveListener mOnRemoveListener = new ZteImageSelectView.OnRemoveListener() {
		
		@Override
		public void onRemove(ZteImageSelectView view) {
			if(view != null) {
				// Goes through the removeView override, which also clears the child's listener.
				removeView(view);
			}
		}
	};
	
	/**
	 * Returns null when there are fewer than two children; otherwise one entry per child in
	 * display order. Example: three images where the second has no content URI give [uri0, null,
	 * uri2].
	 */
	public String[] getUris() {
		int count = getChildCount();
		String[] uris = null;
		if(count >= 2) {
			uris = new String[count];
			MediaItem item;
			ZteImageSelectView child = null;
			for(int i = 0; i < count; i++) {
				View view = getChildAt(i);
				if(view instanceof ZteImageSelectView) {
					child = (ZteImageSelectView) view;
					item = child.getItem();
					if(item.getContentUri() != null) {
						uris[i] = item.getContentUri().toString();
					} else {
						uris[i] = null;
					}
				} else {
					uris[i] = null;
				}
			}
			return uris;
		}
		return uris;
	}
	
	/**
	 * Forwards to each ZteImageSelectView in child order. Other children are skipped; resume below
	 * works the same way.
	 */
	public void pause() {
		int count = getChildCount();
		View child;
		ZteImageSelectView selectView;
		for(int i = 0; i < count; i++) {
			child = getChildAt(i);
			if(child == null || !(child instanceof ZteImageSelectView)) {
				continue;
			}
			selectView = (ZteImageSelectView) child;
			selectView.pause();
		}
	}
	
	public void resume() {
		int count = getChildCount();
		View child;
		ZteImageSelectView selectView;
		for(int i = 0; i < count; i++) {
			child = getChildAt(i);
			if(child == null || !(child instanceof ZteImageSelectView)) {
				continue;
			}
			selectView = (ZteImageSelectView) child;
			selectView.resume();
		}
	}
	
	/**
	 * Clears each image's bitmap before removing every child.
	 */
	public void destory() {
		int count = getChildCount();
		View child;
		ZteImageSelectView selectView;
		for(int i = 0; i < count; i++) {
			child = getChildAt(i);
			if(child == null || !(child instanceof ZteImageSelectView)) {
				continue;
			}
			selectView = (ZteImageSelectView) child;
			selectView.setImageBitmap(null);
		}
		this.removeAllViews();
	}
}
