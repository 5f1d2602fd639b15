/*
 * Filter without parameters that is validated on construction; process passes the source texture
 * and its size to the negative effect, which writes into the destination texture.
 */
package zte.com.cn.gallery3d.photoeditor.filters;

import android.os.Parcelable;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.photoeditor.Photo;

public class NegativeFilter extends Filter {
    
    public static final Parcelable.Creator<NegativeFilter> CREATOR = creatorOf(NegativeFilter.class);
    
    public NegativeFilter() {
        validate();
    }

    @Override
    public void process(Photo src, Photo dst) {
        Effect effect = getEffect("zte.com.cn.gallery3d.effects.NegativeEffect");
        effect.apply(src.texture(), src.width(), src.height(), dst.texture());
    }
}
