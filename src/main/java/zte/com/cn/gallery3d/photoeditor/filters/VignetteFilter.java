/*
 * Runs the vignette effect with the filter's scale on src's texture and writes the result into
 * dst's texture, which the stack makes at src's size.
 */
package zte.com.cn.gallery3d.photoeditor.filters;

import android.os.Parcelable;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.photoeditor.Photo;

/**
 * Darkens the photo towards its corners: scale 0 leaves it, 1 blackens the corners.
 */
public class VignetteFilter extends AbstractScaleFilter {

    /**
     * A parcel yields a new filter whose scale is read through setScale, so it comes back valid.
     */
    public static final Parcelable.Creator<VignetteFilter> CREATOR = creatorOf(VignetteFilter.class);

    @Override
    public void process(Photo src, Photo dst) {
        // Made on the first call and reused for later ones.
        Effect effect = getEffect("zte.com.cn.gallery3d.effects.VignetteEffect");
        effect.setParameter("scale", scale);
        effect.apply(src.texture(), src.width(), src.height(), dst.texture());
    }
}
