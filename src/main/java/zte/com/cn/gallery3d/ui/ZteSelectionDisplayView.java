/*
 * Horizontal strip of thumbnails, one ZteImageSelectView per picked MediaItem, capped at
 * MultiPicker.MAX_SELECTION_COUNT. addView builds each thumbnail with a random id that is also
 * bound as its item index, starts it with resume, and notifies OnItemAddedListener. A thumbnail's
 * remove callback takes it out of the strip and reports the item and that id to
 * OnItemRemovedListener. pause and resume forward to every thumbnail, onLayout keeps them square,
 * and destory clears their bitmaps and empties the strip.
 */
package zte.com.cn.gallery3d.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.app.GalleryActivity;
import zte.com.cn.gallery3d.app.MultiPicker;
import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.utils.ZteUiConfig;

public class ZteSelectionDisplayView extends LinearLayout {
    
    public ZteSelectionDisplayView(Context context) {
        super(context);
        initView(context);
    }

    public ZteSelectionDisplayView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ZteSelectionDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        
    }

    /**
     * Null items are ignored. At the cap a toast naming the limit is shown, and nothing is added
     * or reported.
     */
    public void addView(GalleryActivity activity, MediaItem item) {
        if (item == null) {
            return;
        }
        if (getChildCount() >= MultiPicker.MAX_SELECTION_COUNT) {
            String msg = String.format(((Context) activity).getString(R.string.puzzle_selection_max), MultiPicker.MAX_SELECTION_COUNT);
            Toast.makeText((Context) activity, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Used only for the fallback square size when no density bucket matches; it is 0 before
        // the strip's first layout.
        int dimen = getHeight();
        
        ZteImageSelectView imgView = new ZteImageSelectView(activity, item);
        imgView.setOnRemoveListener(mRemoveListener);
        // Math.random() is in [0, 1), so the rounded product lies in 0..Integer.MAX_VALUE and fits
        // an int; e.g. 0.5 gives 1073741823.5, which rounds to 1073741824.
        int rand = (int)Math.round(INTERGER_UPPER_LIMIT * Math.random());
        Integer index = Integer.valueOf(rand);
        imgView.setId(index);
        // The same number serves as view id and bound index, and it reaches onRemoved as the id.
        imgView.setBindMediaItemIndex(index);
        imgView.resume();
        // Fixed square sizes per density are 72 for mdpi, 108 for hdpi, 144 for xhdpi and 216 for
        // xxhdpi, each with 10 px side margins.
        if (ZteUiConfig.isHdpi()) {
            LinearLayout.LayoutParams lp = new LayoutParams(108, 108);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            addView(imgView, lp);
        } else if (ZteUiConfig.isXHdpi()) {
            LinearLayout.LayoutParams lp = new LayoutParams(144, 144);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            addView(imgView, lp);
        } else if (ZteUiConfig.isXXHdpi()) {
            LinearLayout.LayoutParams lp = new LayoutParams(216, 216);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            addView(imgView, lp);
        } else if (ZteUiConfig.isMdpi()) {
            LinearLayout.LayoutParams lp = new LayoutParams(72, 72);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            addView(imgView, lp);
        } else {
            addView(imgView, dimen, dimen);
        }
        
        if (mOnItemAdded != null) {
            mOnItemAdded.onAdded(item);
        }
        
    }

    private OnItemAddedListener mOnItemAdded;

    public void setOnItemAdded(OnItemAddedListener listener) {
        mOnItemAdded = listener;
    }

    public static interface OnItemAddedListener {
        public void onAdded(MediaItem item);
    }

    /**
     * Upper bound for random view ids: Integer.MAX_VALUE (2147483647)
     * */
    private static final double INTERGER_UPPER_LIMIT = Integer.MAX_VALUE;

    private ZteImageSelectView.OnRemoveListener mRemoveListener = new ZteImageSelectView.OnRemoveListener() {

        // Item and id are read before removeView so they can still be reported afterwards. The
        // listener runs only for a non-null item, and any exception in this block is dropped,
        // which also skips the listener.
        @Override
        public void onRemove(ZteImageSelectView imageSelectView) {
            try {
                MediaItem item = imageSelectView.getItem();
                int id = imageSelectView.getId();
                removeView(imageSelectView);
                if (mOnItemRemoved != null && item != null) {
                    mOnItemRemoved.onRemoved(item, id);
                }
            } catch (Exception e) {
            }

        }
    };

    /*
     * 移除时释放资源
     */
    public void destory() {
        // Each thumbnail's bitmap is cleared before all children are removed; other child types
        // are only removed.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v != null && v instanceof ZteImageSelectView) {
                Log.e("OOM", "child destory");
                ((ZteImageSelectView) v).setImageBitmap(null);
            }
        }
        removeAllViews();
    }

    private OnItemRemovedListener mOnItemRemoved;

    public void setOnItemRemoved(OnItemRemovedListener listener) {
        mOnItemRemoved = listener;
    }

    public static interface OnItemRemovedListener {
        public void onRemoved(MediaItem item, int id);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        
        // Fallback when no density matches: a square as tall as the strip, with a 15 px left
        // margin and no right margin.
        int height = getHeight();
        LinearLayout.LayoutParams lp;
        if (ZteUiConfig.isHdpi()) {
            lp = new LayoutParams(108, 108);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
        } else if (ZteUiConfig.isXHdpi()) {
            lp = new LayoutParams(144, 144);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
        } else if (ZteUiConfig.isXXHdpi()) {
            lp = new LayoutParams(216, 216);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
        } else if (ZteUiConfig.isMdpi()) {
            lp = new LayoutParams(72, 72);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
        } else {
            lp = new LayoutParams(height, height);
            lp.leftMargin = 15;
        }
        
        // All children share the single params object built above. Only a child of another size
        // gets it: new params ask for one more layout.
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            // Width alone decides: a child that already has the target width keeps its own params.
            if (v.getLayoutParams().width != lp.width) {
                v.setLayoutParams(lp);
            }
        }
    }
    
    /**
     * pause and resume skip null and non-thumbnail children and forward the call to each thumbnail
     * in child order.
     */
    public void pause() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v == null || !(v instanceof ZteImageSelectView)) {
                continue;
            }
            ZteImageSelectView selectView = (ZteImageSelectView) v;
            selectView.pause();
        }
    }

    public void resume() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v == null || !(v instanceof ZteImageSelectView)) {
                continue;
            }
            ZteImageSelectView selectView = (ZteImageSelectView) v;
            selectView.resume();
        }
    }

}
