/*
 * Adds a decorative frame around the photo. doBegin builds the frame control, finds its border
 * selection view and publishes a fresh ZteAddFrameFilter. Each later selection replaces that
 * filter's border pieces and paddings and publishes it again. doEnd releases the selection view.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.photoeditor.filters.ZteAddFrameFilter;
import zte.com.cn.gallery3d.ui.ZteBorderSelectionView;
import zte.com.cn.gallery3d.util.Log;

public class ZteAddFrameAction extends EffectAction {
    
    ZteBorderSelectionView mBorderSelectionView;
    public ZteAddFrameAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void doBegin() {
    	Log.e("devlog","add border selection view.");
        View view = factory.createFrameControl();
        mBorderSelectionView = (ZteBorderSelectionView) view.findViewById(R.id.control);
        // One filter instance lasts for the whole action; the listener changes it in place rather
        // than creating a new one for each selection.
        final ZteAddFrameFilter filter = new ZteAddFrameFilter();
        mBorderSelectionView.setOnBroderChangedListener(new ZteBorderSelectionView.OnBorderChangedListner() {
            
            @Override
            public void onBroderChanged(Bitmap[] border, int[] padding) {
                // A complete frame consists of exactly eight border pieces
                if(border!=null&&border.length==8) {
                    // Clearing first keeps pieces from an earlier frame from piling up; new pieces
                    // are added in the array's order.
                    filter.clearBorder();
                    filter.setPaddings(padding);
                    for(Bitmap piece : border) {
                        filter.addBorder(piece);
                    }
                    notifyFilterChanged(filter,true);
                } else {
                	// On a malformed selection the filter keeps whatever frame it last had.
                	Log.e("devlog","Border parse error");
                }
            }
        });
        // Published before any selection, so the preview starts with the freshly created filter.
        notifyFilterChanged(filter,true);
    }

    @Override
    protected void doEnd() {
        // The null check covers doEnd being reached before doBegin has set the view.
        if(mBorderSelectionView!=null)
            mBorderSelectionView.destory();
    }
    
    
}
