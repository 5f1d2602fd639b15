/*
 * Filter with no settings, validated in its constructor, whose process renders the source texture
 * through the documentary effect into the destination texture at the source's width and height.
 */
package zte.com.cn.gallery3d.photoeditor.filters;

import android.os.Parcelable;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.photoeditor.Photo;

public class DocumentaryFilter extends Filter {
    
    public static final Parcelable.Creator<DocumentaryFilter> CREATOR = creatorOf(DocumentaryFilter.class);
    
    public DocumentaryFilter() {
        validate();
    }
    
    @Override
    public void process(Photo src, Photo dst) {
        Effect effect = getEffect("zte.com.cn.gallery3d.effects.DocumentaryEffect");
        effect.apply(src.texture(), src.width(), src.height(), dst.texture());
    }
}
