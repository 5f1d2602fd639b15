/*
 * Drives a blur edit by building a BlurFilter, a BlurView overlay, a mode selector and an interval
 * seek bar, then copying each control change into the filter and calling notifyFilterChanged after
 * every update. The overlay reports the center, rotation and inner radius already scaled to photo
 * pixels. The seek bar sets the gap between the inner and outer edges: it is drawn in display
 * pixels and sent to the filter in photo pixels. doBegin must run before any listener fires,
 * because each listener uses mFilter and mBlurView.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.SeekBar;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.photoeditor.filters.BlurFilter;

public class BlurAction extends EffectAction {
    
    private ZteTwoStateRadioButton.OnModeChangeListener mModeChangedListener = new ZteTwoStateRadioButton.OnModeChangeListener() {
        
        public void onModeChanged(int mode) {
            // Mode switches are dropped while the filter is still processing, so the overlay and
            // the filter switch modes together.
            if (!mFilter.isProcessing()) {
                mBlurView.setMode(mode);
                mFilter.setMode(mode);
                notifyFilterChanged(mFilter, true);
            }
        }
    };
   
    
    public static interface ProgressChangedObserver {
        public abstract void onChange(int value);
    }

    private ZteTwoStateRadioButton mModeSelector;
    private SeekBar mIntervalSeekBar;
    private BlurFilter mFilter;
    private BlurView mBlurView;
    
    public BlurAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doBegin() {
        mFilter = new BlurFilter();
        // Mode 1 is the value BlurView treats as its circle mode, so the filter and the overlay
        // start out in the same mode.
        mFilter.setMode(1);
        ViewGroup control = factory.createBlurControl();
        mModeSelector = (ZteTwoStateRadioButton) control.findViewById(R.id.mode_selector);
        mModeSelector.setImageSrc(R.drawable.circular_normal, R.drawable.circular_pressed, 
                R.drawable.line_normal, R.drawable.line_pressed);
        mModeSelector.setOnModeChangeListener(mModeChangedListener);
        mIntervalSeekBar = (SeekBar) control.findViewById(R.id.interval_selector);
        mBlurView = factory.createBlurView();
        mBlurView.setMode(1);
        mBlurView.setOnCenterPositionChanged(new BlurView.OnCenterPositionChanged() {
            
            @Override
            public void onCenterChange(int centerX, int centerY) {
                mFilter.setCenter(centerX, centerY);
                notifyFilterChanged(mFilter, true);
            }
        });
        mBlurView.setOnRotationChangedListener(new BlurView.OnRotationChangedListener() {
            @Override
            public void onRotationChanged(float degrees) {
                mFilter.setRotation(degrees);
                notifyFilterChanged(mFilter, true);
            }
        });
        mBlurView.setOnInnerRadiusChanged(new BlurView.OnInnerRadiusChanged() {
            @Override
            public void onInnerRadiusChanged(float radius) {
                mFilter.setInnerRadius(radius);
                notifyFilterChanged(mFilter, true);
            }
        });
        mIntervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                float progress = seekbar.getProgress();
                // Progress is a percentage of half the photo diagonal, truncated to whole pixels:
                // a 3000 by 4000 photo gives a limit of 2500, so progress 40 gives 1000.
                float interval = (int)(mBlurView.getMaxPhotoRadius() * progress / 100.0F);
                mFilter.setRadiusInterval(interval);
                notifyFilterChanged(mFilter, true);
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {

            }
            
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                if (fromUser) {
                    // This uses integer math on the display side while dragging: a display limit
                    // of 500 at progress 33 gives a drawn gap of 165 pixels. The filter itself
                    // changes only when tracking stops.
                    float displayInterval = mBlurView.getMaxDisplayRadius() * progress / 100;
                    mBlurView.setInterval(displayInterval);
                }
            }
        });
        // A programmatic reset reports fromUser as false, so the drawn gap is left unchanged here.
        mIntervalSeekBar.setProgress(0);
        // The filter's first center is the middle of the photo, sent once so that a preview exists
        // before any touch.
        PointF center  = mBlurView.getCenter();
        mFilter.setCenter((int) center.x, (int) center.y);
        notifyFilterChanged(mFilter, true);
        
    }

    @Override
    public void doEnd() {
        if (mIntervalSeekBar instanceof ZteSeekBar) {
            ((ZteSeekBar) mIntervalSeekBar).destory();
        }
        // Detaching the listener keeps late seek bar events from reaching the filter after the
        // action ends.
        mIntervalSeekBar.setOnSeekBarChangeListener(null);
    }
}
