/*
 * Filter holding the settings of a blur rendered by the blur effect: mode, rotation, centre, and
 * an inner radius plus an interval that gives the outer radius. Each setter stores its value and
 * calls validate. process copies every setting into the effect and renders src into dst.
 */
package zte.com.cn.gallery3d.photoeditor.filters;

import android.os.Parcelable;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.photoeditor.Photo;

public class BlurFilter extends Filter {
    
    public static final Parcelable.Creator<BlurFilter> CREATOR = creatorOf(BlurFilter.class);
    
    private int mMode;
    private float mRotation;
    private float mInnerRadius;
    private float mOutterRadius;
    private float mInterval;
    
    private int mCenterX;
    private int mCenterY;
    
    /**
     * Set when setMode receives a different mode, passed to the effect once, then cleared at the
     * end of the next process.
     */
    private boolean mModeChanged;
    
    public void setMode(int mode) {
        if (mMode != mode)
            mModeChanged = true;
        mMode = mode;
        validate();
    }

    public void setRotation(float rotation) {
        this.mRotation = rotation;
        validate();
    }
    
    public void setCenter(int x, int y) {
        mCenterX = x;
        mCenterY = y;
        validate();
    }
    
    public void setInnerRadius(float radius) {
        mInnerRadius = radius;
        // The outer radius is kept as inner plus interval, so inner 100 and interval 50 give 150;
        // process recomputes the same sum rather than reading this field.
        mOutterRadius = mInnerRadius + mInterval;
        validate();
    }
    
    public void setRadiusInterval(float interval) {
        mInterval = interval;
        mOutterRadius = mInnerRadius + interval;
        validate();
    }
    
    private boolean mProcessing;

    @Override
    public void process(Photo src, Photo dst) {
        // True only while process runs; isProcessing reports it.
        mProcessing = true;
        Effect effect = getEffect("zte.com.cn.gallery3d.effects.BlurEffect");
        effect.setParameter("inner_range", mInnerRadius);
        effect.setParameter("outter_range", mInnerRadius + mInterval);
        effect.setParameter("center_x", mCenterX);
        effect.setParameter("center_y", mCenterY);
        effect.setParameter("rotation", mRotation);
        effect.setParameter("mode", mMode);
        effect.setParameter("mode_changed", mModeChanged);
        effect.apply(src.texture(), src.width(), src.height(), dst.texture());
        mModeChanged = false;
        mProcessing = false;
    }
    
    public boolean isProcessing() {
        return mProcessing;
    }
}
