/*
 * Decodes the picture named by the intent on the thread pool, then back on the UI thread wraps it
 * in a Photo and makes it the filter stack's source, which enables Save. Until that happens the
 * stack has no output, so isLoaded is false and taps on Save or on any effect action do nothing.
 * One action runs at a time. Its filter changes go straight to the stack, and every way of ending
 * it (another tap, its own done, Back, Save) passes through endAction. onDestroy frees the stack's
 * photos.
 */
package zte.com.cn.gallery3d.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.app.AbstractGalleryActivity;
import zte.com.cn.gallery3d.data.DecodeUtils;
import zte.com.cn.gallery3d.photoeditor.actions.EffectAction;
import zte.com.cn.gallery3d.photoeditor.actions.EffectToolFactory;
import zte.com.cn.gallery3d.photoeditor.filters.Filter;
import zte.com.cn.gallery3d.util.Future;
import zte.com.cn.gallery3d.util.FutureListener;
import zte.com.cn.gallery3d.util.GalleryUtils;
import zte.com.cn.gallery3d.util.Log;
import zte.com.cn.gallery3d.util.ThreadPool.Job;
import zte.com.cn.gallery3d.util.ThreadPool.JobContext;

/**
 * The photo editor, opened with ACTION_EDIT and an image URI. Tapping an action of the effects
 * bar ends the running one and begins it; its filters go onto the filter stack, whose output the
 * photo view shows. Save stores the output as a new picture and returns its URI.
 */
public class PhotoEditor extends AbstractGalleryActivity {
    private static final String TAG = "PhotoEditor";
    /**
     * MAX_WIDTH is the target handed to DecodeUtils; MAX_HEIGHT is applied afterwards, in decode,
     * to the shorter side.
     */
    private static final int MAX_WIDTH = 1280;
    private static final int MAX_HEIGHT = 960;

    private View mSaveButton;
    private FilterStack mFilterStack;
    private EffectToolFactory mToolFactory;
    /**
     * The action that has begun and not yet ended, or null; only endAction clears it.
     */
    private EffectAction mRunningAction;

    /**
     * Given to each action as it begins: filter changes go to the stack, and done ends the action
     * through endAction like every other way of ending.
     */
    private final EffectAction.Listener mActionListener = new EffectAction.Listener() {

        @Override
        public void onFilterChanged(Filter filter, boolean output) {
            mFilterStack.topFilterChanged(filter, output);
        }

        @Override
        public void onDone() {
            endAction();
        }
    };

    private final View.OnClickListener mActionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Before onPhotoLoaded has set the stack's source there is no output and no photo size
            // in the photo view, so taps are ignored.
            if (isLoaded()) {
                // Ending first lets the previous action report its last change and remove its
                // tools before the new one adds its own; tapping the running action ends it and
                // begins it again.
                endAction();
                mRunningAction = (EffectAction) v;
                mRunningAction.begin(mToolFactory, mActionListener);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoeditor_main);
        PhotoView photoView = (PhotoView) findViewById(R.id.photo_view);
        mFilterStack = new FilterStack(photoView);
        mSaveButton = findViewById(R.id.save_button);
        // Stays disabled until onPhotoLoaded; the isLoaded check in the listener guards the same
        // case.
        mSaveButton.setEnabled(false);
        mSaveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLoaded()) {
                    save();
                }
            }
        });
        mToolFactory = new EffectToolFactory((ViewGroup) findViewById(R.id.toolbar), photoView,
                mSaveButton);
        getLayoutInflater().inflate(R.layout.photoeditor_effects_menu,
                (ViewGroup) findViewById(R.id.effects_bar), true);
        ViewGroup menu = (ViewGroup) findViewById(R.id.effects_menu);
        // Only EffectAction children get the listener, because onClick casts the tapped view to
        // EffectAction.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof EffectAction) {
                menu.getChildAt(i).setOnClickListener(mActionClickListener);
            }
        }

        final Uri uri = getIntent().getData();
        // Decoding runs off the UI thread; the listener posts back with runOnUiThread because
        // onPhotoLoaded touches views and the filter stack.
        getThreadPool().submit(new Job<Bitmap>() {

            @Override
            public Bitmap run(JobContext jc) {
                return decode(jc, uri);
            }
        }, new FutureListener<Bitmap>() {

            @Override
            public void onFutureDone(final Future<Bitmap> future) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // A failed decode arrives here as null, and onPhotoLoaded reports that as
                        // a loading failure.
                        onPhotoLoaded(future.get());
                    }
                });
            }
        });
    }

    /**
     * Decodes the picture within MAX_WIDTH x MAX_HEIGHT (either way round); null when it cannot.
     */
    private Bitmap decode(JobContext jc, Uri uri) {
        Bitmap bitmap;
        try {
            // This stream is closed once the options are worked out, so the decode below opens the
            // URI again to read it from the start.
            InputStream is = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options;
            try {
                options = DecodeUtils.requestOptionFromStream(is, null, MAX_WIDTH);
            } finally {
                is.close();
            }
            is = getContentResolver().openInputStream(uri);
            try {
                bitmap = DecodeUtils.requestDecode(jc, is, options, MAX_WIDTH);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            // Covers both opens and both closes; the null return leads onPhotoLoaded to show the
            // loading failure and finish.
            Log.w(TAG, "cannot open " + uri, e);
            return null;
        }
        // For example, a 1280x1024 bitmap has shorter side 1024 > 960, so scale is 960 / 1024 =
        // 0.9375 and it becomes 1200x960; a 1280x960 one is left as it is.
        if (bitmap != null && Math.min(bitmap.getWidth(), bitmap.getHeight()) > MAX_HEIGHT) {
            float scale = (float) MAX_HEIGHT / Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }

    private void onPhotoLoaded(Bitmap bitmap) {
        // The decode finishes asynchronously, so the activity may already be finishing; the bitmap
        // is then not put in the texture table.
        if (isFinishing()) {
            return;
        }
        if (bitmap == null) {
            Toast.makeText(this, R.string.loading_failure, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // setPhotoSource computes the first output, which is what makes isLoaded true.
        mFilterStack.setPhotoSource(Photo.create(bitmap));
        mSaveButton.setEnabled(true);
    }

    private boolean isLoaded() {
        // Set by setPhotoSource; FilterStack.release sets it back to null.
        return mFilterStack.getOutput() != null;
    }

    private void endAction() {
        if (mRunningAction != null) {
            // The field is cleared before end, so an onDone reported while the action ends finds
            // nothing to end, and the action is not ended twice.
            EffectAction action = mRunningAction;
            mRunningAction = null;
            action.end();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves an action's second sub-state, then ends the action, and only with no
        // action running leaves the editor.
        if (mRunningAction == null) {
            super.onBackPressed();
        } else if (mRunningAction.isInSecondSubState()) {
            mRunningAction.exitSecondSubState();
        } else {
            endAction();
        }
    }

    /**
     * Ends the running action, so that its filter is applied, then writes the output as a JPEG
     * into the edit save folder with its media-store row and finishes with the row's URI.
     */
    private void save() {
        endAction();
        Uri uri = GalleryUtils.saveJpeg(this, mFilterStack.getOutput().bitmap(), "zte_edit_");
        // On failure the activity stays open with its output, so saving can be tried again.
        if (uri == null) {
            Toast.makeText(this, R.string.saving_failure, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, R.string.photo_saved, Toast.LENGTH_SHORT).show();
        // The caller gets the new picture's URI as the result data.
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Frees the source and output textures before the activity goes.
        mFilterStack.release();
        super.onDestroy();
    }
}
