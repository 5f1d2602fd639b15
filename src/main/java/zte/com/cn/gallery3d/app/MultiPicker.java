/*
 * Hosts a browser of local albums, limited to images, in which the user picks photos and then
 * sends them on to GIF creation or to puzzle selection. The selection view reports additions and
 * removals through two listeners. These keep mSelection in step and refresh the count label and
 * the OK menu item. The OK action needs at least two picks and passes their content URIs as the
 * string extra "selected_uris"; the "create_gif" extra chooses the target. A child's result goes
 * back to this activity's caller, either as quit=true or as a data URI with preview=true.
 */
package zte.com.cn.gallery3d.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.common.Utils;
import zte.com.cn.gallery3d.data.DataManager;
import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.gallery3d.data.Path;
import zte.com.cn.gallery3d.settings.Features;
import zte.com.cn.gallery3d.ui.GLRoot;
import zte.com.cn.gallery3d.ui.GalleryMenuItem;
import zte.com.cn.gallery3d.ui.ZteSelectionDisplayView;
import zte.com.cn.gallery3d.util.GalleryUtils;
import zte.com.cn.gallery3d.util.Log;

public final class MultiPicker extends AbstractGalleryActivity {
	public static final String KEY_MEDIA_TYPES = "mediaTypes";
	public static final String KEY_TYPE_BITS = "type-bits";
	/**
	 * Used only for the count label, which shows the used and remaining counts against this bound.
	 */
	public static final int MAX_SELECTION_COUNT = 9;
	private static final String TAG = "MultiPicker";
	
	private static final int REQUEST_PUZZLE = 1;
	private static final int REQUEST_CREATE_GIF = 2;

	private TextView mLabel;
	private ZteSelectionDisplayView mSelectionView;
	private LinearLayout mSelectionArea;
	private GalleryActionBar mActionBar;
	private MenuItem mOkItem;

	/**
	 * Holds the picked items in the order the selection view added them; a removal is matched by
	 * selected index, not by list position.
	 */
	private ArrayList<MediaItem> mSelection = new ArrayList<MediaItem>();

	/**
	 * Read from the launch intent; false sends the OK action to puzzle selection.
	 */
	private boolean mIsCreateGif;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		int curTheme = Features.getCurrentThemeProperties(getResources());
		if(curTheme == Features.getField_Theme_ZTE()){
			Log.e("zhy", "use theme gallery");
			setTheme(Features.getField_Theme_ZTE());
		}else if(curTheme == Features.getField_Theme_ZTE_Light()){
			setTheme(Features.getField_Theme_ZTE_Light());
			Log.e("zhy","use theme zte light.");
		}
		setContentView(R.layout.multi_picker);
		mLabel = (TextView) findViewById(R.id.selection_label);
		String title = String.format(getString(R.string.puzzle_selection_description), 0, MAX_SELECTION_COUNT);
		mLabel.setText(title);

		mSelectionView = (ZteSelectionDisplayView) findViewById(R.id.selection_view);
		mSelectionView.setOnItemAdded(mOnItemAddedListener);
		mSelectionView.setOnItemRemoved(mOnItemRemovedListener);
		mActionBar = new GalleryActionBar(this);
		// A restored state stack replaces the initial album set page, so that page is started only
		// on a fresh launch.
		if (savedInstanceState != null) {
			getStateManager().restoreFromState(savedInstanceState);
		} else {
			initializeByIntent();
		}

		if(this.getIntent() != null){
			mIsCreateGif = this.getIntent().getBooleanExtra("create_gif", false);
		}
	}

	private void initializeByIntent() {
	    startViewAction();
	}

	private void startViewAction() {
	    getStateManager().setLaunchGalleryOnTop(true);
	    DataManager manager = getDataManager();
	    Bundle data = new Bundle();
	    // Limits browsing to local images; the same bits choose the top set path and are passed to
	    // the page under KEY_TYPE_BITS.
	    int filter = DataManager.INCLUDE_IMAGE | DataManager.INCLUDE_LOCAL_ONLY;
	    data.putInt(KEY_TYPE_BITS, filter);
	    data.putString(ZteAlbumSetPage.KEY_MEDIA_PATH, manager.getTopSetPath(filter));
	    getStateManager().setLaunchGalleryOnTop(true);
	    getStateManager().startState(ZteAlbumSetPage.class, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        boolean result = getStateManager().createOptionsMenu(menu);
        mOkItem = menu.findItem(R.id.action_ok);
		GalleryUtils.changeMenuItemColor(mOkItem);
        return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
        boolean result = getStateManager().prepareOptionsMenu(menu);
        mOkItem = menu.findItem(R.id.action_ok);        
		// The OK item is rebound to its action view on every prepare, and mOkItem is reassigned to
		// the current menu's item.
		GalleryMenuItem.bindActionMenuItem(this, mOkItem, mActionItemClickListener, R.string.ok, R.drawable.ic_menu_done_holo_light);
        GalleryUtils.changeMenuItemColor(mOkItem);
        return result;
	}
	
	/**
	 * Clicks on the OK item's action view go through onOptionsItemSelected, so both click paths
	 * share one handling.
	 */
	private View.OnClickListener mActionItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mOkItem.getActionView().equals(v)){
				onOptionsItemSelected(mOkItem);
			}	
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_ok) {
			// With fewer than two picks, only a toast is shown. With two or more, each item's Path
			// is resolved to a content URI string, in selection order.
			if (mSelection != null && mSelection.size() > 1) {
				DataManager dm = getDataManager();

				String[] uris = new String[mSelection.size()];
				int index = 0;
				for(MediaItem selected : mSelection){
					Path path = selected.getPath();
					Uri uri = dm.getContentUri(path);
					uris[index] = uri.toString();
					index++;
				}
				
				if(mIsCreateGif){
					Log.e("zhy","start create gif.");
					Intent intent = new Intent(this, GifAdjustActivity.class);
					intent.putExtra("selected_uris", uris);
					startActivityForResult(intent, REQUEST_CREATE_GIF);
					return true;
				}
				
				Log.e("zhy","start puzzle.");
				Intent intent = new Intent(this, PuzzleSelectionActivity.class);
				intent.putExtra("selected_uris", uris);
				startActivityForResult(intent, REQUEST_PUZZLE);
					
				return true;
			} else {
				Toast.makeText(this, R.string.puzzle_selection_min, Toast.LENGTH_SHORT).show();
				return true;
			}
		} else if(item.getItemId() == android.R.id.home){
			onBackPressed();
			return true;
		}else {
			return getStateManager().itemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// send the back event to the top sub-state
		GLRoot root = getGLRoot();
		// Holding the render lock keeps the GL thread from drawing while the state stack changes.
		root.lockRenderThread();
		try {
			getStateManager().onBackPressed();
		} finally {
			root.unlockRenderThread();
		}
	}

	@Override
	public void onDestroy() {
		android.util.Log.e("OOM", "start destory");
		super.onDestroy();
		GLRoot root = getGLRoot();
		// The state stack is torn down under the render lock, for the same reason as in
		// onBackPressed.
		root.lockRenderThread();
		try {
			getStateManager().destroy();
		} finally {
			root.unlockRenderThread();
		}
		
		if(mSelectionView != null){
			mSelectionView.setOnItemAdded(null);
			mSelectionView.setOnItemRemoved(null);
			mSelectionView.destory();
			mSelectionView = null;
		}
	}

	@Override
	protected void onResume() {
		// The state stack must not be empty here: onCreate either restored it or started the album
		// set page.
		Utils.assertTrue(getStateManager().getStateCount() > 0);
		super.onResume();
		if(mSelectionView != null){
		    mSelectionView.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if(mSelectionView != null){
		    mSelectionView.pause();
		}
	}

	ZteSelectionDisplayView.OnItemAddedListener mOnItemAddedListener = new ZteSelectionDisplayView.OnItemAddedListener() {
		@Override
		public void onAdded(MediaItem item) {
			mSelection.add(item);
			updateLabel();
			updateMenu();
		}
	};

	ZteSelectionDisplayView.OnItemRemovedListener mOnItemRemovedListener = new ZteSelectionDisplayView.OnItemRemovedListener() {
		@Override
		public void onRemoved(MediaItem item, int index) {
			// Removes only the first item whose selected indices contain the removed index, and
			// also drops that index from the item.
			Iterator<MediaItem> iter = mSelection.iterator();
			while (iter.hasNext()) {
				MediaItem selected = iter.next();
				if (selected.getMediaItemSelectedIndex().contains(index)) {
				    selected.removeMediaItemIndex(index);
		            iter.remove();
		            break;
				}
			}
			updateLabel();
			updateMenu();
		}
	};

	@Override
	public GalleryActionBar getGalleryActionBar() {
		return mActionBar;
	}

	private void updateLabel() {
		// For example, with 3 picks the label is formatted with used 3 and left 6; onCreate uses
		// the same format with 0 and 9.
		int left = MAX_SELECTION_COUNT - mSelection.size();
		int used = mSelection.size();
		String title = String.format(getString(R.string.puzzle_selection_description), used, left);
		mLabel.setText(title);
	}

	private void updateMenu() {
		if(mOkItem != null){
			if (mSelection.size() > 1) {
				mOkItem.setEnabled(true);
				View view = mOkItem.getActionView();
				if(view != null){
					view.setEnabled(true);
				}
			} else {
				mOkItem.setEnabled(true);
				View view = mOkItem.getActionView();
				if(view != null){
					view.setEnabled(true);
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results from the two child requests are handled. A quit=true result is forwarded
		// as is; otherwise a returned data URI is forwarded with preview=true. Without a data URI,
		// this activity stays open.
		if(RESULT_OK == resultCode && (REQUEST_PUZZLE == requestCode || REQUEST_CREATE_GIF == requestCode)){
			boolean quit = data.getBooleanExtra("quit", false);
			if(quit){
				Intent intent = new Intent();
				intent.putExtra("quit", true);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				Uri uri = data.getData();
				if(uri != null){
					Intent intent = new Intent();
					intent.putExtra("preview", true);
					intent.setData(uri);
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}
		}
	}
	
}
