/*
 * Reads the sub-albums of the set named by media-path once at creation and builds three parallel
 * lists (cover item, name, item count) that the two-column SlotView shows by index. A tap pushes a
 * ZteAlbumPage onto the StateManager with that album's path, so Back comes back here. Each resume
 * puts this grid back into the GLRoot and sets the title.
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

/**
 * The picker's album grid: the albums of the set at "media-path", each with its cover, name and
 * count. A tap opens the album's page.
 */
public class ZteAlbumSetPage extends ActivityState {
    public static final String KEY_MEDIA_PATH = "media-path";

    private MediaSet mMediaSet;
    private ArrayList<MediaSet> mAlbums;
    private SlotView mSlotView;

    @Override
    protected void onCreate(Bundle data) {
        mMediaSet = (MediaSet) mActivity.getDataManager().getMediaObject(data.getString(KEY_MEDIA_PATH));
        mAlbums = mMediaSet.getSubMediaSets();
        ArrayList<MediaItem> covers = new ArrayList<MediaItem>();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> counts = new ArrayList<String>();
        for (MediaSet album : mAlbums) {
            ArrayList<MediaItem> items = album.getMediaItems();
            // The album's first item is its cover, so each album needs at least one item.
            covers.add(items.get(0));
            names.add(album.getName());
            counts.add(String.valueOf(items.size()));
        }
        mSlotView = new SlotView(mActivity, 2, new SlotView.Listener() {
            @Override
            public void onSingleTapUp(int slotIndex) {
                Bundle album = new Bundle();
                // Passed as a path string, which ZteAlbumPage resolves through the DataManager
                // again; the Bundle holds only a string, so StateManager.saveState can store it.
                album.putString(KEY_MEDIA_PATH, mAlbums.get(slotIndex).getPath().toString());
                mActivity.getStateManager().startState(ZteAlbumPage.class, album);
            }
        });
        mSlotView.setSlots(covers, names, counts);
    }

    @Override
    protected void onResume() {
        mActivity.getGLRoot().setContentPane(mSlotView);
        mActivity.getGalleryActionBar().setTitle(mMediaSet.getName());
    }

    @Override
    protected boolean onCreateActionBar(Menu menu) {
        ((Activity) mActivity).getMenuInflater().inflate(R.menu.ztealbumset, menu);
        return true;
    }
}
