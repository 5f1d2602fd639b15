/*
 * Parameterless posterize filter: validate is called on construction, and each process call
 * fetches the posterize effect and applies it from the source texture to the destination texture.
 */
package zte.com.cn.gallery3d.photoeditor.filters;

import android.os.Parcelable;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.photoeditor.Photo;

public class PosterizeFilter extends Filter {
    
    public static final Parcelable.Creator<PosterizeFilter> CREATOR = creatorOf(PosterizeFilter.class);
    
    public PosterizeFilter() {
        validate();
    }
    
    @Override
    public void process(Photo src, Photo dst) {
        Effect effect = getEffect("zte.com.cn.gallery3d.effects.PosterizeEffect");
        effect.apply(src.texture(), src.width(), src.height(), dst.texture());
    }
}
