/*
 * Filter that rotates and mirrors a photo through the rotate effect. Setters store the angle or a
 * mirror flag and call validate. process first resizes dst for the angle, then passes the integer
 * angle and both mirror flags to the effect.
 */
package zte.com.cn.gallery3d.photoeditor.filters;

import android.os.Parcel;
import android.os.Parcelable;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.photoeditor.Photo;
import zte.com.cn.gallery3d.util.Log;

public class RotateFilter extends Filter {

    private float degrees;
    private boolean mIsHorizontalMirror;
    private boolean mIsVerticalMirror;
    
    public static final Parcelable.Creator<RotateFilter> CREATOR = creatorOf(RotateFilter.class);


    public void setAngle(float degrees) {
        this.degrees = degrees;
        validate();
    }

    public void horiziontalMirror(boolean isMirror) {
        this.mIsHorizontalMirror = isMirror;
        validate();
    }

    public void verticalMirror(boolean isMirror) {
        this.mIsVerticalMirror = isMirror;
        validate();
    }

    @Override
    public void process(Photo src, Photo dst) {
        // Quarter turns that are not half turns swap width and height, so 90 or 270 swap while 0
        // or 180 keep the size. An angle that is not a multiple of 90, such as 45, goes to the
        // angle-aware changeDimension.
        if (degrees % 180 != 0 && degrees % 90 == 0) {
            dst.changeDimension(src.height(), src.width());
        } else if (degrees % 90 != 0) {
            Log.e("RotateFilter", "degrees is arbitrary:" + degrees);
            dst.changeDimension(degrees, src.width(), src.height());
        }

        Effect effect = getEffect("zte.com.cn.gallery3d.effects.RotateEffect");
        // The angle is truncated to an int here, so 45.5 reaches the effect as 45.
        effect.setParameter("angle", (int) degrees);
        effect.setParameter("horizontal_mirror", this.mIsHorizontalMirror);
        effect.setParameter("vertical_mirror", this.mIsVerticalMirror);
        effect.apply(src.texture(), src.width(), src.height(), dst.texture());
    }

    /**
     * Writes the angle, then the two flags as 1 or 0; readFromParcel reads them back in this
     * order.
     */
    @Override
    protected void writeToParcel(Parcel out) {
        out.writeFloat(degrees);
        out.writeInt(mIsHorizontalMirror ? 1 : 0);
        out.writeInt(mIsVerticalMirror ? 1 : 0);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        degrees = in.readFloat();
        mIsHorizontalMirror = in.readInt() == 1;
        mIsVerticalMirror = in.readInt() == 1;
    }
}
