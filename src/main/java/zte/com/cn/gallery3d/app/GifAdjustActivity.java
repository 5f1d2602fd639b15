/*
 * Screen that lets the user order the images chosen for an animated GIF before encoding. onCreate
 * reads the "selected_uris" string array from the launching intent, resolves each URI to a
 * MediaItem through the DataManager, and adds one ZteImageSelectView per item to a
 * ZteGifAdjustView. The reverse button flips the order of those children. The OK button sends the
 * view's current URIs to GifMakerActivity for a result. onActivityResult passes either a "quit"
 * flag or a preview URI back to this screen's own caller. Resume, pause and destroy are forwarded
 * to the adjust view.
 */
package zte.com.cn.gallery3d.app;

import android.app.ActionBar;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.data.DataManager;
import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.gallery3d.data.Path;
import zte.com.cn.gallery3d.ui.ZteGifAdjustView;
import zte.com.cn.gallery3d.ui.ZteImageSelectView;
import zte.com.cn.gallery3d.util.Log;

public class GifAdjustActivity extends AbstractGalleryActivity {
    /**
     * Request code used to recognise the GifMakerActivity result in onActivityResult.
     */
    private final static int REQUEST_GIF_ENCODING = 1;
    
    /**
     * Filled from the intent extras in onCreate, then read once by loadItems; the order here is
     * the initial frame order.
     */
    private ArrayList<Uri> mUris = new ArrayList<Uri>();
    private ZteGifAdjustView mAdjustView;
    private View mReverseBtn;
    private View mOkBtn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls stay ahead of
        // the layout inflation.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setTheme(R.style.Theme_GalleryTitle);
        setContentView(R.layout.photoeditor_gifadjust_view);
        mAdjustView = (ZteGifAdjustView) findViewById(R.id.adjust_view);
        mReverseBtn = findViewById(R.id.reverse_btn);
        mOkBtn = findViewById(R.id.ok_btn);
        mReverseBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mAdjustView.reverseChilds();
            }
        });
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // When the adjust view returns no URIs, nothing is launched and the screen stays
                // as it is.
                String[] uris = null;
                if (mAdjustView == null) {
                    Log.e("zhy", "mAdjust view is null.");
                } else {
                    uris = mAdjustView.getUris();
                    if (uris == null) {
                        Log.e("zhy", "None uri gotted.");
                    } else {
                        Intent gifEncoding = new Intent(GifAdjustActivity.this, GifMakerActivity.class);
                        gifEncoding.putExtra("uris", uris);
                        startActivityForResult(gifEncoding, REQUEST_GIF_ENCODING);
                    }
                }
            }
        });
        int orientation = getResources().getConfiguration().orientation;
        // The view only gets a landscape/not-landscape flag; later rotations reach it through
        // onConfigurationChanged.
        mAdjustView.setContentOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE);
        String[] uriParameters = getIntent().getStringArrayExtra("selected_uris");
        // Each entry is parsed on its own, so a null or unparsable entry is skipped without
        // dropping the rest.
        if (uriParameters != null) {
            for (String uri : uriParameters) {
                if (uri != null) {
                    try {
                        mUris.add(Uri.parse(uri));
                    } catch(Exception e) {
                        Log.e("zhy", "Failed to load:" + uri);
                    }
                }
            }
        } else {
            // Without the extra there is nothing to arrange; the return keeps loadItems and the
            // button setup below from running.
            finish();
            return;
        }
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.gif_adjust_title);
            actionBar.setSubtitle(R.string.gif_adjust_subtitle);
        }
        Log.e("zhy", "start loading.");
        // Runs only after mUris is complete, because loadItems iterates it once to build the child
        // views.
        loadItems();
        mReverseBtn.setBackgroundResource(R.drawable.zte_photo_toggle_button_background);
        mOkBtn.setBackgroundResource(R.drawable.zte_photo_toggle_button_background);
        ActionBar actionbar = getActionBar();
        if (actionbar != null) {
            actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mAdjustView != null) {
            mAdjustView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Children are added in mUris order; a URI that resolves to no MediaItem is skipped, so the
     * view can hold fewer children than URIs.
     */
    private void loadItems() {
        DataManager dm = getDataManager();
        for (Uri uri : mUris) {
            MediaItem item = loadItem(dm, uri);
            if (item != null) {
                ZteImageSelectView childView = new ZteImageSelectView(this, item);
                mAdjustView.addView(childView);
                Log.e("zhy", "Load item:" + item.getPath());
                Log.e("zhy", "Path:" + item.getFilePath());
            }
        }
    }
    
    /**
     * Resolves a URI to a MediaItem. A "file" URI is first matched against the media store's DATA
     * column; if a row exists, its _ID (column 1, from the projection order) builds a content URI
     * such as EXTERNAL_CONTENT_URI + "/42". That URI is handed to findPathByUri. Otherwise the
     * original URI is used.
     */
    private MediaItem loadItem(DataManager dm, Uri uri) {
        Path path = null;
        if (uri != null && "file".equals(uri.getScheme())) {
            String filePath = uri.getPath();
            ContentResolver cr = getContentResolver();
            final String[] PROJECTIONS = new String[] {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID
            };
            final String SELECTIONS = MediaStore.Images.Media.DATA + "=?";
            Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTIONS, SELECTIONS,
                    new String[] { filePath }, null);
            // Prefer the media store content uri for a file uri when one exists
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(1);
                String select = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id;
                Uri selectUri = Uri.parse(select);
                path = dm.findPathByUri(selectUri);
            } else {
                path = dm.findPathByUri(uri);
            }
            // The cursor is closed on both branches, after its id has been read.
            if (c != null) {
                c.close();
            }
        } else {
            path = dm.findPathByUri(uri);
        }
        // The cast assumes the resolved object is a MediaItem; loadItems treats a null result as
        // "skip".
        return (MediaItem) dm.getMediaObject(path);
    }

    /**
     * Only RESULT_OK is acted on. A "quit" extra is passed upward so the caller can close too.
     * Otherwise a returned data URI becomes a "preview" result. With no URI, this screen stays
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            boolean quit = data.getBooleanExtra("quit", false);
            if (quit) {
                Intent intent = new Intent();
                intent.putExtra("quit", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    Intent intent = new Intent();
                    intent.putExtra("preview", true);
                    intent.setData(uri);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * The adjust view follows the activity lifecycle; its pause, resume and destory calls are made
     * only here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdjustView != null) {
            mAdjustView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdjustView != null) {
            mAdjustView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdjustView != null) {
            mAdjustView.destory();
        }
    }
    
}
