/*
 * Runs an add-text editing session on a photo: doBegin shows a text picker, and its OK or Cancel
 * button, or exitSecondSubState, swaps the picker for an on-photo text view plus a control bar of
 * bubble and color choices. The text view reports bitmap, center, rotation, scale and display
 * bounds through listeners that copy each value into one ZteAddTextFilter and pass it on with a
 * false flag. A text-edit request from the text view brings the picker back, and doEnd takes all
 * views down and passes the filter with true. doBegin must run first, since it sets the content
 * view and picker every other path uses.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.photoeditor.filters.ZteAddTextFilter;
import zte.com.cn.gallery3d.util.Log;
import zte.com.cn.utils.Bubble;

public class AddTextAction extends EffectAction {

    /**
     * Color index the picker is set to when the control bar is first built; the text view's
     * starting color is read back from the picker after this.
     */
    private static final int DEFAULT_COLOR_INDEX = 4;

    /**
     * Created anew in each doBegin; every listener below checks it for null so callbacks arriving
     * before a session starts are dropped.
     */
    private ZteAddTextFilter mFilter;
    /**
     * Parent of the control bar, read from the factory-built bar rather than created here, so it
     * is null until the bar first exists.
     */
    private ViewGroup mToolView;
    private ViewGroup mControlBar;

    private ViewGroup mContentView;
    private ViewGroup mTextPickerView;
    private AddTextView mAddTextView;
    private ColorSeekBar mColorPicker;
    private ZteBubbleSelectionView mBubbleSelectionView;
    /**
     * Holds the live Editable from the picker's edit text at the moment OK was pressed, not a
     * string copy.
     */
    private Editable mInputText;

    public AddTextAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each of these view listeners writes one property into the shared filter and passes false to
     * notifyFilterChanged, while only doEnd passes true.
     */
    private final AddTextView.OnBitmapChangedLisener mFilterListener = new AddTextView.OnBitmapChangedLisener() {

        @Override
        public void onBitmapChanged(Bitmap bitmap) {
            if (mFilter != null) {
                mFilter.setBitmap(bitmap);
                notifyFilterChanged(mFilter, false);
            }
        }

    };

    private final AddTextView.OnCenterChangedListener mCenterListener = new AddTextView.OnCenterChangedListener() {

        @Override
        public void onCenterChanged(float x, float y) {
            if (mFilter != null) {
                mFilter.setCenter(x, y);
                notifyFilterChanged(mFilter, false);
            }
        }

    };

    private final AddTextView.OnRotationChangedListener mRotationListener = new AddTextView.OnRotationChangedListener() {

        @Override
        public void onRotationChanged(float rotation) {
            if (mFilter != null) {
                mFilter.setRotation(rotation);
                notifyFilterChanged(mFilter, false);
            }
        }

    };

    private final AddTextView.OnScaleChangedListener mScaleListener = new AddTextView.OnScaleChangedListener() {

        @Override
        public void onScaleChanged(float scale) {
            if (mFilter != null) {
                mFilter.setScale(scale);
                notifyFilterChanged(mFilter, false);
            }
        }

    };

    private final AddTextView.OnSizeChangedListener mSizeChangedListener = new AddTextView.OnSizeChangedListener() {

        @Override
        public void onSizeChanged(float l, float t, float r, float b) {
            if (mFilter != null) {
                mFilter.setDisplayBounds(l, t, r, b);
                notifyFilterChanged(mFilter, false);
            }
        }

    };

    /**
     * Undoes the OK path: the picker goes back into the content view and the text view and control
     * bar are detached but kept, so a later OK re-adds the same objects with their state.
     */
    private final AddTextView.OnTextEditRequestListener mRequestEditListener = new AddTextView.OnTextEditRequestListener() {

        @Override
        public void onRequestEdit() {
            factory.enterActionBarSecondState();
            mContentView.addView(mTextPickerView);
            mContentView.removeView(mAddTextView);
            mToolView.removeView(mControlBar);
        }

    };

    @Override
    protected void doBegin() {
        // A fresh filter each session, so properties set in an earlier session do not carry over.
        mFilter = new ZteAddTextFilter();
        mTextPickerView = factory.createTextPickerView();
        // The content view is taken from the picker's parent, so the factory must have attached
        // the picker before returning it.
        mContentView = (ViewGroup) mTextPickerView.getParent();
        factory.enterActionBarSecondState();

        View okBtn = mTextPickerView.findViewById(R.id.ok);
        // OK builds the control bar and text view if needed, swaps them in for the picker, then
        // pushes the typed text into the text view.
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                factory.quitActionBarSecondState();
                boolean isScreenViewAdded = false;
                boolean isColorPickerAdded = false;
                EditText editText = (EditText) mTextPickerView.findViewById(R.id.edit_text);
                mInputText = editText.getText();

                // The control bar is built before the text view because the text view's starting
                // color is read from mColorPicker below.
                if (mControlBar == null) {
                    mControlBar = factory.createAddTextControl();
                    mBubbleSelectionView = (ZteBubbleSelectionView) mControlBar.findViewById(R.id.bubble_selection);
                    mBubbleSelectionView.setOnBubbleChangedListener(new ZteBubbleSelectionView.OnBubbleChangedListner() {

                        @Override
                        public void onBubbleChanged(Bubble bubble) {
                            // mAddTextView may still be null when this listener is set, but it is
                            // assigned a few lines later in the same click, before any bubble
                            // change can be delivered.
                            mAddTextView.setBubble(bubble);
                        }
                    });
                    mColorPicker = (ColorSeekBar) mControlBar.findViewById(R.id.seed_bar);
                    mColorPicker.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {

                        @Override
                        public void onColorChanged(int color, boolean fromUser) {
                            Log.e("AddTextAction", "pick color:" + color);
                            // Only user-made changes reach the text view; the starting color is
                            // copied once at creation instead.
                            if (fromUser) {
                                mAddTextView.setColor(color);
                            }
                        }

                    });
                    mToolView = (ViewGroup) mControlBar.getParent();
                    mColorPicker.setColorIndex(DEFAULT_COLOR_INDEX);
                    // Marks a bar that was just built and already has a parent, so it is not added
                    // to mToolView a second time below.
                    isColorPickerAdded = true;
                }

                if (mAddTextView == null) {
                    mAddTextView = factory.createAddTextView();
                    mAddTextView.setOnBitmapChangedLisener(mFilterListener);
                    mAddTextView.setOnCenterChangedListener(mCenterListener);
                    mAddTextView.setOnRotationChangedListener(mRotationListener);
                    mAddTextView.setOnScaleChangedListener(mScaleListener);
                    mAddTextView.setOnSizeChangedListener(mSizeChangedListener);
                    mAddTextView.setColor(mColorPicker.getColor());
                    mAddTextView.setTextEditRequestListener(mRequestEditListener);
                    // A view the factory just created is not added below; only a reused view that
                    // an edit request detached is put back.
                    isScreenViewAdded = true;
                }

                mContentView.removeView(mTextPickerView);
                if (!isScreenViewAdded) {
                    View photoView = mContentView.findViewById(R.id.photo_view);
                    if (photoView != null) {
                        // Inserting at the photo's index plus one puts the text view right after
                        // the photo, so it draws above it; for example a photo at index 0 gives
                        // the text view index 1.
                        mContentView.addView(mAddTextView, mContentView.indexOfChild(photoView) + 1);
                    } else {
                        mContentView.addView(mAddTextView);
                    }
                }
                if (!isColorPickerAdded) {
                    // Index 0 puts the reused control bar back as the tool view's first child,
                    // where the edit request removed it from.
                    mToolView.addView(mControlBar, 0);
                }
                // Set last, after the text view is surely attached and wired to the filter
                // listeners.
                mAddTextView.setText(mInputText);
            }

        });

        View cancelBtn = mTextPickerView.findViewById(R.id.cancel);
        // Cancel repeats the OK swap but never reads the edit text, so the text view keeps
        // whatever text it showed before.
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                factory.quitActionBarSecondState();
                boolean isScreenViewAdded = false;
                boolean isColorPickerAdded = false;

                if (mControlBar == null) {
                    mControlBar = factory.createAddTextControl();
                    mBubbleSelectionView = (ZteBubbleSelectionView) mControlBar.findViewById(R.id.bubble_selection);
                    mBubbleSelectionView.setOnBubbleChangedListener(new ZteBubbleSelectionView.OnBubbleChangedListner() {

                        @Override
                        public void onBubbleChanged(Bubble bubble) {
                            mAddTextView.setBubble(bubble);
                        }
                    });
                    mColorPicker = (ColorSeekBar) mControlBar.findViewById(R.id.seed_bar);
                    mColorPicker.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {

                        @Override
                        public void onColorChanged(int color, boolean fromUser) {
                            if (fromUser) {
                                mAddTextView.setColor(color);
                            }
                        }

                    });
                    mToolView = (ViewGroup) mControlBar.getParent();
                    mColorPicker.setColorIndex(DEFAULT_COLOR_INDEX);
                    isColorPickerAdded = true;
                }

                if (mAddTextView == null) {
                    mAddTextView = factory.createAddTextView();
                    mAddTextView.setOnBitmapChangedLisener(mFilterListener);
                    mAddTextView.setOnCenterChangedListener(mCenterListener);
                    mAddTextView.setOnRotationChangedListener(mRotationListener);
                    mAddTextView.setOnScaleChangedListener(mScaleListener);
                    mAddTextView.setOnSizeChangedListener(mSizeChangedListener);
                    mAddTextView.setColor(mColorPicker.getColor());
                    mAddTextView.setTextEditRequestListener(mRequestEditListener);
                    isScreenViewAdded = true;
                }

                mContentView.removeView(mTextPickerView);
                if (!isScreenViewAdded) {
                    View photoView = mContentView.findViewById(R.id.photo_view);
                    if (photoView != null) {
                        mContentView.addView(mAddTextView, mContentView.indexOfChild(photoView)+1);
                    } else {
                        mContentView.addView(mAddTextView);
                    }
                }
                if (!isColorPickerAdded) {
                    mToolView.addView(mControlBar, 0);
                }
            }

        });
    }

    @Override
    protected void doEnd() {
        // removeView on a view that is not a child does nothing, so these calls hold whether the
        // session ends in the picker or in the text view.
        mContentView.removeView(mAddTextView);
        mContentView.removeView(mTextPickerView);
        // mToolView stays null if the session ends before the picker was ever left, because the
        // control bar was never built.
        if (mToolView != null) {
            mToolView.removeView(mControlBar);
        }

        if (mBubbleSelectionView != null) {
            mBubbleSelectionView.destory();
        }
        // Passing true here marks this notification as the session's final one, unlike the false
        // sent by every property change.
        notifyFilterChanged(mFilter, true);
    }

    @Override
    public boolean isInSecondSubState() {
        // The picker is showing exactly when it is a child of the content view; both fields are
        // null before the first doBegin.
        return mContentView != null && mTextPickerView != null
                && mContentView.indexOfChild(mTextPickerView) >= 0;
    }

	@Override
	public void exitSecondSubState() {
		super.exitSecondSubState();
		boolean isScreenViewAdded = false;
        boolean isColorPickerAdded = false;
        factory.quitActionBarSecondState();
        if (mControlBar == null) {
            mControlBar = factory.createAddTextControl();
            mBubbleSelectionView = (ZteBubbleSelectionView) mControlBar.findViewById(R.id.bubble_selection);
            mBubbleSelectionView.setOnBubbleChangedListener(new ZteBubbleSelectionView.OnBubbleChangedListner() {

                @Override
                public void onBubbleChanged(Bubble bubble) {
                    mAddTextView.setBubble(bubble);
                }
            });
            mColorPicker = (ColorSeekBar) mControlBar.findViewById(R.id.seed_bar);
            mColorPicker.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {

                @Override
                public void onColorChanged(int color, boolean fromUser) {
                    if (fromUser) {
                        mAddTextView.setColor(color);
                    }
                }

            });
            mToolView = (ViewGroup) mControlBar.getParent();
            mColorPicker.setColorIndex(DEFAULT_COLOR_INDEX);
            isColorPickerAdded = true;
        }

        if (mAddTextView == null) {
            mAddTextView = factory.createAddTextView();
            mAddTextView.setOnBitmapChangedLisener(mFilterListener);
            mAddTextView.setOnCenterChangedListener(mCenterListener);
            mAddTextView.setOnRotationChangedListener(mRotationListener);
            mAddTextView.setOnScaleChangedListener(mScaleListener);
            mAddTextView.setOnSizeChangedListener(mSizeChangedListener);
            mAddTextView.setColor(mColorPicker.getColor());
            mAddTextView.setTextEditRequestListener(mRequestEditListener);
            isScreenViewAdded = true;
        }

        mContentView.removeView(mTextPickerView);
        if (!isScreenViewAdded) {
            View photoView = mContentView.findViewById(R.id.photo_view);
            if (photoView != null) {
                mContentView.addView(mAddTextView, mContentView.indexOfChild(photoView) + 1);
            } else {
                mContentView.addView(mAddTextView);
            }
        }
        if (!isColorPickerAdded) {
            mToolView.addView(mControlBar, 0);
        }
	}
}
