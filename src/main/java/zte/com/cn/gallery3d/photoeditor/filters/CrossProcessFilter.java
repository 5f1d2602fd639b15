/*
 * Parameterless filter that calls validate as soon as it is constructed; process runs the
 * cross-process effect, reading the source texture at its own size and writing the destination
 * texture.
 */
package zte.com.cn.gallery3d.photoeditor.filters;

import android.os.Parcelable;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.photoeditor.Photo;

public class CrossProcessFilter extends Filter {
    
    public static final Parcelable.Creator<CrossProcessFilter> CREATOR = creatorOf(CrossProcessFilter.class);
    
    public CrossProcessFilter() {
        validate();
    }
    
    @Override
    public void process(Photo src, Photo dst) {
        Effect effect = getEffect("zte.com.cn.gallery3d.effects.CrossProcessEffect");
        effect.apply(src.texture(), src.width(), src.height(), dst.texture());
    }
}
