/*
 * Keeps the one scale setting; setting it, directly or from a parcel, marks the filter valid so
 * the stack applies it.
 */
package zte.com.cn.gallery3d.photoeditor.filters;

import android.os.Parcel;

/**
 * A filter with one setting, a scale from 0 to 1.
 */
public abstract class AbstractScaleFilter extends Filter {

    protected float scale;

    public void setScale(float scale) {
        this.scale = scale;
        validate();
    }

    @Override
    protected void writeToParcel(Parcel out) {
        // One float, the same one readFromParcel reads back.
        out.writeFloat(scale);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        setScale(in.readFloat());
    }
}
