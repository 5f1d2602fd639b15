/*
 * Loads the album named by the page's media-path data from the DataManager and shows its items in
 * a three-column SlotView. Each resume puts that view into the activity's GLRoot and the album
 * name in the action bar. The item list is read once at creation, so the grid shows the album as
 * it was then.
 */
package zte.com.cn.gallery3d.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import java.util.ArrayList;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.gallery3d.data.MediaSet;
import zte.com.cn.gallery3d.ui.SlotView;
import zte.com.cn.gallery3d.ui.ZteSelectionDisplayView;

/**
 * The picker's page of one album (at "media-path"): its pictures in a grid. A tap adds the
 * picture to the activity's selection strip.
 */
public class ZteAlbumPage extends ActivityState {
    private MediaSet mMediaSet;
    private ArrayList<MediaItem> mItems;
    private SlotView mSlotView;

    @Override
    protected void onCreate(Bundle data) {
        mMediaSet = (MediaSet) mActivity.getDataManager().getMediaObject(
                data.getString(ZteAlbumSetPage.KEY_MEDIA_PATH));
        mItems = mMediaSet.getMediaItems();
        mSlotView = new SlotView(mActivity, 3, new SlotView.Listener() {
            @Override
            public void onSingleTapUp(int slotIndex) {
                // Looked up on every tap, so the activity's layout must hold a
                // ZteSelectionDisplayView with id selection_view.
                ZteSelectionDisplayView selection = (ZteSelectionDisplayView)
                        ((Activity) mActivity).findViewById(R.id.selection_view);
                selection.addView(mActivity, mItems.get(slotIndex));
            }
        });
        // No names or counts, so album cells show only the pictures.
        mSlotView.setSlots(mItems, null, null);
    }

    @Override
    protected void onResume() {
        mActivity.getGLRoot().setContentPane(mSlotView);
        mActivity.getGalleryActionBar().setTitle(mMediaSet.getName());
    }

    @Override
    protected boolean onCreateActionBar(Menu menu) {
        ((Activity) mActivity).getMenuInflater().inflate(R.menu.ztealbum, menu);
        return true;
    }
}
