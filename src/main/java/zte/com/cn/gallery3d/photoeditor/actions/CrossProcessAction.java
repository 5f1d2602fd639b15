/*
 * Applies a cross-process effect with no controls: doBegin sends a new CrossProcessFilter through
 * notifyFilterChanged and then calls notifyDone right away, so doEnd has nothing to undo.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.util.AttributeSet;

import zte.com.cn.gallery3d.photoeditor.filters.CrossProcessFilter;

public class CrossProcessAction extends EffectAction {
    
    public CrossProcessAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doBegin() {
        notifyFilterChanged(new CrossProcessFilter(), true);
        notifyDone();
    }

    @Override
    public void doEnd() {
        
    }

}
