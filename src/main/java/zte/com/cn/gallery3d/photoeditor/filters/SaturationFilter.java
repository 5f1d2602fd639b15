/*
 * Saturation filter whose strength comes from the scale value held by AbstractScaleFilter and is
 * passed to the saturate effect.
 */
package zte.com.cn.gallery3d.photoeditor.filters;

import android.os.Parcelable;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.photoeditor.Photo;

public class SaturationFilter extends AbstractScaleFilter {
    
    public static final Parcelable.Creator<SaturationFilter> CREATOR = creatorOf(SaturationFilter.class);
    
    @Override
    public void process(Photo src, Photo dst) {
        Effect effect = getEffect("zte.com.cn.gallery3d.effects.SaturateEffect");
        // Recentres scale around zero: 0 gives -1, 0.5 gives 0 and 1 gives 1.
        effect.setParameter("scale", (scale - 0.5f) * 2);
        effect.apply(src.texture(), src.width(), src.height(), dst.texture());
    }
}
