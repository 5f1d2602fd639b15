/*
 * Places a text overlay on a photo and lets the user move, scale and rotate it by touch.
 * createOverlayBitmap lays the input text out inside a bubble background, picking the largest text
 * size by binary search, and onDraw paints that bitmap centred on mCenterX/mCenterY at mScale and
 * mRotation, clipped to the rectangle where the photo is shown. Drawing, hit testing and gesture
 * handling all read the same centre, scale, rotation and text-size fields. Nothing renders until
 * createDisplayBounds has succeeded, which needs both the view size from onSizeChanged and the
 * photo bounds from setPhotoBounds. Listeners are told about every change to the bitmap, centre,
 * scale, rotation and display rectangle.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.util.Log;
import zte.com.cn.utils.Bubble;
import zte.com.cn.utils.BubbleParser;

public class AddTextView extends FullscreenToolView {
	/**
	 * Touch handle drawn with its top-left at the text's bottom-right corner; dragging it scales
	 * and rotates the text about its centre.
	 */
	private Bitmap mOperationBitmap;
	/**
	 * Background whose bitmap size gives the text bitmap size and whose insets give the padding;
	 * when null, the photo size is used instead.
	 */
	private Bubble mTextBackground;
	private Bitmap mTextBitmap;
	private CharSequence mInputText;
	/**
	 * Largest scale at which the text bitmap still fits inside the display rectangle; gesture
	 * changes that would go past it are dropped.
	 */
	private float mMaxScale;
	private float mScale;
	private float mRotation;
	/**
	 * Overlay centre in view coordinates, set to the view centre on resize and moved by dragging.
	 */
	private float mCenterX;
	private float mCenterY;
	private int mTextPaddingLeft;
	private int mTextPaddingRight;
	private int mTextPaddingTop;
	private int mTextPaddingBottom;
	private int mTextWidth;
	private int mTextHeight;
	/**
	 * Fitted photo rectangle inside the view, used to clip drawing and to derive mMaxScale.
	 */
	private int mViewLeft;
	private int mViewRight;
	private int mViewTop;
	private int mViewBottom;
	private boolean mIsOperationPressed;
	/**
	 * Last handle-drag point; -1 means no baseline yet, so the next move only records one.
	 */
	private float mLastSingleTouchX;
	private float mLastSingleTouchY;
	private boolean mIsMultiTouchEvent;
	private boolean mIsTouchInTextArea;
	private float mLastMutilTouchX1;
	private float mLastMutilTouchY1;
	private float mLastMutilTouchX2;
	private float mLastMutilTouchY2;
	/**
	 * Last text-drag point; a value of zero or less means no baseline, so the first move after a
	 * touch starts the drag without shifting the text.
	 */
	private float mLastCenterPositionX = -1;
	private float mLastCenterPositionY = -1;
	private int mTextColor;
	private OnTextEditRequestListener mOnTextEditRequestListener;
	private boolean mIsPhotoBoundSetted;
	private boolean mIsDisplayBoundsCreated;
	private boolean mIsOverlayCreated;
	private GestureDetector mGestureDetector;
	private OnBitmapChangedLisener mOnBitmapChangedLisener;
	private OnCenterChangedListener mOnCenterChangedListener;
	private OnRotationChangedListener mRotationChangedListener;
	/**
	 * When set and a text size is already known, createOverlayBitmap redraws at the paint's
	 * current text size and skips the size search.
	 */
	private boolean mIsJustChangeColor;
	private OnSizeChangedListener mOnSizeChangedListener;
	private OnScaleChangedListener mOnScaleChangedListener;
	private TextPaint mPaint;

	/**
	 * Pixel bounds of the text-size binary search.
	 */
	private static final int MIN_TEXT_SIZE = 18;
	private static final int MAX_TEXT_SIZE = 1024;

	public interface OnBitmapChangedLisener {
		void onBitmapChanged(Bitmap bitmap);
	}

	public interface OnCenterChangedListener {
		void onCenterChanged(float x, float y);
	}

	public interface OnTextEditRequestListener {
		void onRequestEdit();
	}

	public interface OnRotationChangedListener {
		void onRotationChanged(float rotation);
	}

	public interface OnScaleChangedListener {
		void onScaleChanged(float scale);
	}

	public interface OnSizeChangedListener {
		void onSizeChanged(float left, float top, float right, float bottom);
	}

	public AddTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mPaint = new TextPaint();
		mPaint.setAntiAlias(true);
		// Scale stays at 1 until createOverlayBitmap computes the real fit.
		mScale = 1;
		mMaxScale = 1;
		mOperationBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_touch_operate);
		mGestureDetector = new GestureDetector(context, new MyGuestureListener());
		mTextBackground = BubbleParser.parse(context,
				"bubble/bubble_01.zb");
	}

	class MyGuestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			return;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			return;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap that lands inside the rotated text bounds asks the listener to edit the text.
			if (isPointInTextArea(e.getX(), e.getY()) && mOnTextEditRequestListener != null) {
				mOnTextEditRequestListener.onRequestEdit();
			}
			return true;
		}
	}

	public void setColor(int color) {
		mTextColor = color;
		mPaint.setColor(mTextColor);
		// Marks a colour-only change so the current layout size is kept rather than searched
		// again.
		mIsJustChangeColor = true;
		createOverlayBitmap();
	}

	public void setText(CharSequence text) {
		mInputText = text;
		createOverlayBitmap();
	}

	public void setBubble(Bubble bubble) {
		mTextBackground = bubble;
		createOverlayBitmap();
	}

	public boolean onTouchEvent(MotionEvent event) {

		// The detector sees every event first, only to spot taps; its return value is ignored and
		// this method always consumes the event.
		mGestureDetector.onTouchEvent(event);
		int action = event.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
		// Resets every mode and baseline to the -1 sentinel, so the next gesture starts by
		// recording a baseline. A gesture the system cancels ends the same way.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mIsTouchInTextArea = false;
			mIsMultiTouchEvent = false;
			mIsOperationPressed = false;
			mLastMutilTouchX1 = -1;
			mLastMutilTouchY1 = -1;
			mLastMutilTouchX2 = -1;
			mLastMutilTouchY2 = -1;
			mLastSingleTouchX = -1;
			mLastSingleTouchY = -1;
			mLastCenterPositionX = -1;
			mLastCenterPositionY = -1;
			break;
		// A second finger switches to two-finger mode and ends any drag or handle gesture.
		case MotionEvent.ACTION_POINTER_DOWN:
			mIsTouchInTextArea = false;
			mIsMultiTouchEvent = true;
			mIsOperationPressed = false;
			break;
		// Lifting one of several fingers clears every mode, so the finger that remains does
		// nothing until a new gesture starts.
		case MotionEvent.ACTION_POINTER_UP:
			mIsMultiTouchEvent = false;
			mIsTouchInTextArea = false;
			mIsOperationPressed = false;
			mLastMutilTouchX1 = -1;
			mLastMutilTouchY1 = -1;
			mLastMutilTouchX2 = -1;
			mLastMutilTouchY2 = -1;
			mLastSingleTouchX = -1;
			mLastSingleTouchY = -1;
			mLastCenterPositionX = -1;
			mLastCenterPositionY = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging the text: ACTION_DOWN sets both this flag and mIsOperationPressed, so this
			// branch has to come first.
			if (mIsTouchInTextArea) {
				float curX = event.getX();
				float curY = event.getY();
				if (mLastCenterPositionX <= 0
						|| mLastCenterPositionY <= 0) {
					mLastCenterPositionX = curX;
					mLastCenterPositionY = curY;
					return true;
				} else {
					// Moves the centre by the finger's change since the last event.
					mCenterX += (curX - mLastCenterPositionX);
					mCenterY += (curY - mLastCenterPositionY);
					if (mOnCenterChangedListener != null) {
						mOnCenterChangedListener.onCenterChanged(
								mCenterX, mCenterY);
					}
					mLastCenterPositionX = curX;
					mLastCenterPositionY = curY;
					invalidate();
					return true;
				}
			} else if (mIsOperationPressed) {
				float curX = event.getX();
				float curY = event.getY();
				if (mLastSingleTouchX < 0 || mLastSingleTouchY < 0) {
					mLastSingleTouchX = curX;
					mLastSingleTouchY = curY;
					return true;
				} else {
					// Scale is the ratio of the finger's current and previous distances from the
					// centre; for example, 120 px now against 100 px before gives 1.2, so mScale
					// 0.5 becomes 0.6 if that stays within mMaxScale.
					float curDis = (float) Math.sqrt(Math.pow(curX - mCenterX, 2)
							+ Math.pow(curY - mCenterY, 2));
					float preDis = (float) Math
							.sqrt(Math.pow(mLastSingleTouchX
									- mCenterX, 2)
									+ Math.pow(mLastSingleTouchY
											- mCenterY, 2));
					// Guards the division when the previous touch sat exactly on the centre.
					if (preDis == 0) {
						preDis = 1;
					}
					float scale = curDis / preDis;
					if (mScale * scale <= mMaxScale) {
						mScale *= scale;
						if (mOnScaleChangedListener != null) {
							mOnScaleChangedListener.onScaleChanged(mScale);
						}
					}
					// Rotation is the angle between the centre-to-previous-touch line and the
					// centre-to-current-touch line.
					float rotation = getRotation(mCenterX, mCenterY,
							mLastSingleTouchX, mLastSingleTouchY,
							mCenterX, mCenterY, curX, curY);
					// Java's float remainder keeps the sign, so mRotation stays between -360 and
					// 360.
					mRotation = (mRotation + rotation) % 360;
					if (mRotationChangedListener != null) {
						mRotationChangedListener.onRotationChanged(mRotation);
					}
					Log.e("AddTextView", "rotation:" + rotation + ", scale:" + scale);
					mLastSingleTouchX = curX;
					mLastSingleTouchY = curY;
					invalidate();
					return true;
				}
			} else if (mIsMultiTouchEvent) {
				int pointCount = event.getPointerCount();
				if (pointCount < 2) {
					return true;
				}
				// The first two-finger move only records both pointers as the baseline.
				if (mLastMutilTouchX1 < 0 || mLastMutilTouchY1 < 0
						|| mLastMutilTouchX2 < 0 || mLastMutilTouchY2 < 0) {
					mLastMutilTouchX1 = event.getX(0);
					mLastMutilTouchY1 = event.getY(0);
					mLastMutilTouchX2 = event.getX(1);
					mLastMutilTouchY2 = event.getY(1);
					return true;
				}
				float curX1 = event.getX(0);
				float curY1 = event.getY(0);
				float curX2 = event.getX(1);
				float curY2 = event.getY(1);
				// Rotation is how far the line through pointers 0 and 1 has turned since the last
				// move.
				float rotation = getRotation(mLastMutilTouchX1,
						mLastMutilTouchY1, mLastMutilTouchX2,
						mLastMutilTouchY2, curX1, curY1, curX2, curY2);
				float preDis = (float) Math
						.sqrt(Math
								.pow(mLastMutilTouchX2
										- mLastMutilTouchX1, 2)
								+ Math.pow(mLastMutilTouchY2
										- mLastMutilTouchY1, 2));
				float curDis = (float) Math.sqrt(Math.pow(curX2
						- curX1, 2)
						+ Math.pow(curY2 - curY1, 2));
				mRotation = (mRotation + rotation) % 360;
				if (mRotationChangedListener != null) {
					mRotationChangedListener.onRotationChanged(mRotation);
				}
				// If preDis is zero, this float division gives Infinity or NaN without throwing,
				// and the check below then skips the scale update.
				float scale = curDis / preDis;
				if (preDis != 0 && (mScale * scale) <= mMaxScale) {
					mScale *= scale;
					if (mOnScaleChangedListener != null) {
						mOnScaleChangedListener.onScaleChanged(mScale);
					}
				}
				Log.e("AddTextView", "rotation:" + mRotation);
				mLastMutilTouchX1 = curX1;
				mLastMutilTouchY1 = curY1;
				mLastMutilTouchX2 = curX2;
				mLastMutilTouchY2 = curY2;
				invalidate();
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			// The handle is tested before the text so a touch on the handle wins where the two
			// overlap.
			if (isOperationTouched(x, y)) {
				mIsOperationPressed = true;
				mIsTouchInTextArea = false;
				mIsMultiTouchEvent = false;
			} else if (isPointInTextArea(x, y)) {
				mIsTouchInTextArea = true;
				mIsOperationPressed = true;
				mIsMultiTouchEvent = false;
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.e("AddTextView", "mTextWidth:" + mTextWidth + ", mScale:" + mScale);
		// Nothing is drawn outside the fitted photo rectangle.
		canvas.clipRect(mViewLeft, mViewTop, mViewRight, mViewBottom);
		if (mTextBitmap != null) {
			// Places the scaled bitmap so that its centre is at mCenter; for example, width 400 at
			// scale 0.5 with centre x 540 puts its left edge at 440.
			float textBitmapLeft = mCenterX - mTextWidth
					* mScale / 2;
			float textBitmapTop = mCenterY - mTextHeight
					* mScale / 2;
			Log.e("AddTextView", "left:" + textBitmapLeft + ", top:"
					+ textBitmapTop);
			Matrix matrix = new Matrix();
			matrix.postScale(mScale, mScale);
			matrix.postTranslate(textBitmapLeft, textBitmapTop);
			canvas.save();
			// Rotation about the centre is applied to the canvas, so the matrix carries only scale
			// and position.
			canvas.rotate(mRotation, mCenterX, mCenterY);
			canvas.drawBitmap(mTextBitmap, matrix, mPaint);
			canvas.restore();
		}
		if (mOperationBitmap != null) {
			// The handle is not scaled; it is rotated together with the text so it stays on the
			// text's corner.
			float operationIconCenterX = mCenterX + mTextWidth
					* mScale / 2;
			float operationIconCenterY = mCenterY + mTextHeight
					* mScale / 2;
			canvas.save();
			canvas.rotate(mRotation, mCenterX, mCenterY);
			Matrix matrix = new Matrix();
			matrix.postTranslate(operationIconCenterX,
					operationIconCenterY);
			canvas.drawBitmap(mOperationBitmap, matrix, mPaint);
			canvas.restore();
		}
	}

	/**
	 * The unrotated text rectangle, at the drawn scale, is mapped through the rotation. mapRect
	 * returns its axis-aligned bounds, so at non-right angles the hit area is larger than the drawn
	 * text.
	 */
	private boolean isPointInTextArea(float x, float y) {
		float textAreaLeft = mCenterX - mTextWidth * mScale / 2;
		float textAreaTop = mCenterY - mTextHeight * mScale / 2;
		float textAreaRight = mCenterX + mTextWidth * mScale / 2;
		float textAreaBottom = mCenterY + mTextHeight * mScale / 2;
		RectF srcRect = new RectF(textAreaLeft, textAreaTop,
				textAreaRight, textAreaBottom);
		RectF dstRect = new RectF();
		Matrix matrix = new Matrix();
		matrix.postRotate(mRotation, mCenterX, mCenterY);
		matrix.mapRect(dstRect, srcRect);
		if (dstRect.contains(x, y)) {
			Log.e("AddTextView", "touched in text area.");
			return true;
		}
		return false;
	}

	/**
	 * Returns the signed angle in degrees between the line (x1,y1)-(x2,y2) and the line
	 * (x3,y3)-(x4,y4), using tan(A-B) = (tanA - tanB) / (1 + tanA*tanB). The result lies in (-90,
	 * 90] and wraps for larger turns. A vertical line gives 0 and perpendicular lines give 90.
	 * Example: a horizontal line A and a 45-degree line B give atan(-1) = -45, which negated is
	 * +45, a clockwise turn on screen.
	 */
	private static float getRotation(float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4) {
		float rotation = 0;
		if (x2 == x1 || x4 == x3) {
			return 0;
		}
		float tanA = (y2 - y1) / (x2 - x1);
		float tanB = (y4 - y3) / (x4 - x3);
		if (tanA * tanB + 1 == 0) {
			rotation = 90;
		} else {
			rotation = (float) Math.atan((tanA - tanB) / (tanA * tanB + 1));
			// Negated so the value matches canvas.rotate, where positive is clockwise with y
			// pointing down.
			rotation = (float) Math.toDegrees(-rotation);
		}
		return rotation;
	}

	/**
	 * The handle's rectangle matches where onDraw places it; it is rotated about the centre, and
	 * the axis-aligned bounds of the result are tested.
	 */
	private boolean isOperationTouched(float x, float y) {
		if (mOperationBitmap != null) {
			float operationIconRectLeft = mCenterX + mTextWidth
					* mScale / 2;
			float operationIconRectTop = mCenterY + mTextHeight
					* mScale / 2;
			float operationIconRectRight = operationIconRectLeft
					+ mOperationBitmap.getWidth();
			float operationIconRectBottom = operationIconRectTop
					+ mOperationBitmap.getHeight();
			RectF src = new RectF(operationIconRectLeft,
					operationIconRectTop, operationIconRectRight,
					operationIconRectBottom);
			RectF dst = new RectF();
			Matrix matrix = new Matrix();
			matrix.postRotate(mRotation, mCenterX, mCenterY);
			matrix.mapRect(dst, src);
			if (dst.contains(x, y)) {
				Log.e("AddTextView", "touched in operation area.");
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the text bitmap and returns early, leaving mIsOverlayCreated false, until display
	 * bounds, text, and either a bubble or photo bounds exist. Replacing the bitmap recycles the
	 * old one, so a listener still holding it gets a recycled bitmap.
	 */
	private void createOverlayBitmap() {
		mIsOverlayCreated = false;
		if (!mIsDisplayBoundsCreated) {
			Log.e("AddTextView", "View not initilized.");
			return;
		}
		if (mInputText == null) {
			Log.e("AddTextView", "No input text to draw.");
			return;
		}
		if (mTextBackground == null && !mIsPhotoBoundSetted) {
			Log.e("AddTextView", "photo not setted, can not create text bitmap.");
			return;
		}
		if (mIsJustChangeColor && mTextWidth > 0 && mTextHeight > 0) {
			if (mTextBitmap != null && !mTextBitmap.isRecycled()) {
				mTextBitmap.recycle();
				mTextBitmap = null;
			}
			// Colour path: lays the text out again at the paint's current text size inside the
			// known text area.
			StaticLayout textLayout = new StaticLayout(mInputText, mPaint,
					mTextWidth - mTextPaddingLeft - mTextPaddingRight,
					Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			mTextBitmap = Bitmap.createBitmap(mTextWidth, mTextHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mTextBitmap);
			if (mTextBackground != null) {
				canvas.drawBitmap(mTextBackground.mBitmap, 0, 0, mPaint);
			}
			canvas.save();
			canvas.translate(mTextPaddingLeft, mTextPaddingTop);
			textLayout.draw(canvas);
			canvas.restore();
			if (mOnBitmapChangedLisener != null) {
				mOnBitmapChangedLisener.onBitmapChanged(mTextBitmap);
			}
			mIsOverlayCreated = true;
			invalidate();
			mIsJustChangeColor = false;
		} else {
			mIsJustChangeColor = false;
			if (mTextBackground != null) {
				// The bubble bitmap sets the overlay size and its insets set the text padding.
				mTextWidth = mTextBackground.mBitmap.getWidth();
				mTextHeight = mTextBackground.mBitmap.getHeight();
				mTextPaddingLeft = mTextBackground.mLeft;
				mTextPaddingRight = mTextBackground.mRight;
				mTextPaddingTop = mTextBackground.mTop;
				mTextPaddingBottom = mTextBackground.mBottom;
			} else {
				mTextPaddingLeft = 0;
				mTextPaddingRight = 0;
				mTextPaddingTop = 0;
				mTextPaddingBottom = 0;
				mTextWidth = (int) getPhotoWidth();
				mTextHeight = (int) getPhotoHeight();
			}
			int minTextSize = MIN_TEXT_SIZE;
			int maxTextSize = MAX_TEXT_SIZE;
			int textAreaWidth = mTextWidth - mTextPaddingLeft
					- mTextPaddingRight;
			int textAreaHeight = mTextHeight - mTextPaddingTop
					- mTextPaddingBottom;
			// Fit ratios between the display rectangle and the text bitmap; for example, display
			// 1080x720 with a 540x240 bubble gives 2 and 3, so mMaxScale and mScale become 2.
			float widthRatio = 1.0f * (mViewRight - mViewLeft)
					/ mTextWidth;
			float heightRatio = 1.0f * (mViewBottom - mViewTop)
					/ mTextHeight;
			mMaxScale = Math.min(widthRatio, heightRatio);
			mScale = mMaxScale;
			if (mOnScaleChangedListener != null) {
				mOnScaleChangedListener.onScaleChanged(mScale);
			}
			if (textAreaWidth > 0 && textAreaHeight > 0) {
				// Binary search for the largest text size that fits the text area height
				int prevTextSize = 0;
				while (true) {
					int textSize = minTextSize + (maxTextSize - minTextSize)
							/ 2;
					mPaint.setTextSize(textSize);
					StaticLayout textLayout = new StaticLayout(mInputText,
							mPaint, textAreaWidth, Layout.Alignment.ALIGN_NORMAL, 1,
							0, false);
					// The loop stops when the midpoint repeats, which happens once max - min is at
					// most 1. If even 18 px is too tall, the search ends at 18 and draws at that
					// size anyway.
					if (textSize == prevTextSize) {
						if (mTextBitmap != null && !mTextBitmap.isRecycled()) {
							mTextBitmap.recycle();
							mTextBitmap = null;
						}
						mTextBitmap = Bitmap.createBitmap(mTextWidth,
								mTextHeight, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(mTextBitmap);
						if (mTextBackground != null) {
							canvas.drawBitmap(mTextBackground.mBitmap, 0, 0,
									mPaint);
						}
						canvas.save();
						canvas.translate(mTextPaddingLeft, mTextPaddingTop);
						textLayout.draw(canvas);
						canvas.restore();
						if (mOnBitmapChangedLisener != null) {
							mOnBitmapChangedLisener.onBitmapChanged(mTextBitmap);
						}
						mIsOverlayCreated = true;
						Log.e("AddTextView", "@@@@@mCenterX:" + mCenterX + ", mCenterY:" + mCenterY);
						Log.e("AddTextView", "@@@@@mViewLeft" + mViewLeft + "mViewRight:" + mViewRight);
						Log.e("AddTextView", "@@@@@mRotation:" + mRotation + "mScale:" + mScale);
						Log.e("AddTextView", "Overlay created.");
						invalidate();
						break;
					}
					// The height check is strict, so a size whose layout exactly fills the area is
					// treated as too big.
					if (textLayout.getHeight() < textAreaHeight) {
						minTextSize = minTextSize + (maxTextSize - minTextSize)
								/ 2;
					} else {
						maxTextSize = minTextSize
								+ (maxTextSize - minTextSize) / 2;
					}
					prevTextSize = textSize;
				}
			} else {
				Log.e("AddTextView", "photo size can not less than 0");
			}
		}
	}

	/**
	 * Records that photo bounds exist and builds the display rectangle only once; later resizes
	 * rebuild it through onSizeChanged.
	 */
	@Override
	public void setPhotoBounds(RectF photoBounds) {
		super.setPhotoBounds(photoBounds);
		mIsPhotoBoundSetted = true;
		if (!mIsDisplayBoundsCreated) {
			createDisplayBounds();
		}
	}

	/**
	 * Fits the photo's aspect ratio into the view and centres it. It returns with the flag false
	 * while either size is zero, so the next setPhotoBounds or resize tries again.
	 */
	private void createDisplayBounds() {
		mIsDisplayBoundsCreated = false;
		float photoWidth = getPhotoWidth();
		float photoHeight = getPhotoHeight();
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		if (viewWidth == 0 || viewHeight == 0 || photoWidth == 0
				|| photoHeight == 0) {
			return;
		}
		float displayWidth;
		float displayHeight;
		// Cross-multiplied aspect test. A 4000x3000 photo in a 1080x1920 view is width-limited:
		// 1080x810, with top (1920-810)/2 = 555 and bottom 1365.
		if (photoWidth * viewHeight > photoHeight * viewWidth) {
			displayWidth = viewWidth;
			displayHeight = (displayWidth * photoHeight) / photoWidth;
		} else {
			displayHeight = viewHeight;
			displayWidth = (displayHeight * photoWidth) / photoHeight;
		}
		mViewLeft = (int) (viewWidth - displayWidth) / 2;
		mViewTop = (int) (viewHeight - displayHeight) / 2;
		mViewRight = (int) (viewWidth + displayWidth) / 2;
		mViewBottom = (int) (viewHeight + displayHeight) / 2;
		mIsDisplayBoundsCreated = true;
		// An overlay that already exists is kept, so a resize does not reset its size or scale.
		if (!mIsOverlayCreated) {
			createOverlayBitmap();
		}
		if (mOnSizeChangedListener != null) {
			mOnSizeChangedListener.onSizeChanged(mViewLeft, mViewTop,
					mViewRight, mViewBottom);
		}
	}

	public void setTextEditRequestListener(OnTextEditRequestListener l) {
		this.mOnTextEditRequestListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Every resize moves the overlay back to the view centre, using integer division.
		mCenterX = w / 2;
		mCenterY = h / 2;
		if (mOnCenterChangedListener != null) {
			mOnCenterChangedListener.onCenterChanged(mCenterX, mCenterY);
		}
		createDisplayBounds();
	}

	/**
	 * Each setter holds one listener and replaces the previous one; null turns the callback off,
	 * since every call site checks for null.
	 */
	public void setOnBitmapChangedLisener(OnBitmapChangedLisener l) {
		mOnBitmapChangedLisener = l;
	}

	public void setOnCenterChangedListener(OnCenterChangedListener l) {
		this.mOnCenterChangedListener = l;
	}

	public void setOnRotationChangedListener(OnRotationChangedListener l) {
		this.mRotationChangedListener = l;
	}

	public void setOnSizeChangedListener(OnSizeChangedListener l) {
		this.mOnSizeChangedListener = l;
	}

	public void setOnScaleChangedListener(OnScaleChangedListener l) {
		this.mOnScaleChangedListener = l;
	}
}
