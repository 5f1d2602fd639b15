/*
 * Applies a documentary effect with no controls: doBegin sends a new DocumentaryFilter through
 * notifyFilterChanged and then calls notifyDone at once, so doEnd has nothing to undo.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.util.AttributeSet;

import zte.com.cn.gallery3d.photoeditor.filters.DocumentaryFilter;

public class DocumentaryAction extends EffectAction {
    
    public DocumentaryAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doBegin() {
        notifyFilterChanged(new DocumentaryFilter(), true);
        notifyDone();
    }

    @Override
    public void doEnd() {
        
    }

}
