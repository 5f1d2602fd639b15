/*
 * Applies a negative effect in one step: doBegin hands a new NegativeFilter to the editor and
 * reports completion at once, so doEnd has nothing to release.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.util.AttributeSet;

import zte.com.cn.gallery3d.photoeditor.filters.NegativeFilter;

public class NegativeAction extends EffectAction {

    public NegativeAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doBegin() {
        notifyFilterChanged(new NegativeFilter(), true);
        notifyDone();
    }

    @Override
    public void doEnd() {
    }
}
