/*
 * Selectable grid of speech-bubble styles built from bundled assets. initView loads every file
 * under bubble_icons as an icon, uses the number in each file name as the item index, and
 * registers a mask listener with the parent. When the parent reports a selection, that listener
 * parses the matching .zb file from the bubble folder through BubbleParser. It forwards the result
 * to the single registered OnBubbleChangedListner, if one is set.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;

import zte.com.cn.gallery3d.ui.ZteRadioSelectView;
import zte.com.cn.utils.Bubble;
import zte.com.cn.utils.BubbleParser;

public class ZteBubbleSelectionView extends ZteRadioSelectView {
    
    private OnBubbleChangedListner mOnBubbleChangedListner;
    
    public ZteBubbleSelectionView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    public ZteBubbleSelectionView(Context context) {
        super(context);
        initView(context);
    }
    
    public ZteBubbleSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Set as a field initializer so it already exists when the constructors call initView, which
     * hands it to the parent.
     */
    private OnMaskChangeListener mOnMaskChangeListener = new OnMaskChangeListener() {
        
        @Override
        public void onMaskChange(int mask) {
            Context context = getContext();
            // Bubble files are numbered with at least two digits
            String num = mask+"";
            // Mask 7 gives bubble/bubble_07.zb, while mask 12 gives bubble/bubble_12.zb.
            if(mask<10) {
                num = "0"+mask;
            }
            String path = BUBBLE_PATH+"/bubble_"+num+".zb";
            Bubble bubble = BubbleParser.parse(context, path);
            // The bubble is parsed even with no listener set; a set listener receives whatever
            // parse returned.
            if(mOnBubbleChangedListner!=null)
                mOnBubbleChangedListner.onBubbleChanged(bubble);
        }
    };
    private static final String BUBBLE_PATH = "bubble";
    private static final String ICON_PATH = "bubble_icons";
    private void initView(Context context) {
        super.setMaskChangeListener(mOnMaskChangeListener);
        AssetManager am = context.getAssets();
        try {
            String[] icons = am.list(ICON_PATH);
            if(icons!=null) {
                for(String icon:icons) {
                    // A file named bubble_3.png yields index 3; a name that is not a number after
                    // stripping throws NumberFormatException, which the IOException handler does
                    // not catch.
                    int index = Integer.valueOf(icon.replace("bubble_","").replace(".png",""));
                    String path = ICON_PATH+"/"+icon;
                    InputStream in = am.open(path);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    Bitmap stubBitmap = bitmap;
                    // The same bitmap serves as both the icon and its stub.
                    addView(context , bitmap,stubBitmap,index);
                    if(in!=null)
                        in.close();
                }
            }
        } catch (IOException e) {
            // An IOException from listing or opening stops loading at that point; icons already
            // added stay in the view.
            e.printStackTrace();
        }
    }
    
    public interface OnBubbleChangedListner {
        void onBubbleChanged(Bubble bubble);
    }
    
    public void setOnBubbleChangedListener(OnBubbleChangedListner l) {
        // Only one listener is kept: a later call replaces it, and null turns forwarding off.
        this.mOnBubbleChangedListner = l;
    }
}
