/*
 * Encodes the images named by the string extra "uris" into an animated GIF on a background thread,
 * shows it, and lets the user save, share or discard it. Encoding starts in onResume and again
 * each time the user releases the duration seek bar. Each start cancels any running task and
 * submits a GifEncodingRequest to the thread pool. The completion listener hands the Future to
 * mHandler, so the result is read and the views are updated through the HANDLE_* messages on the
 * handler's thread. The finished file's URI is kept in mPlayUri for share and save, onPause
 * cancels encoding, and onDestroy empties the frame cache.
 */
package zte.com.cn.gallery3d.app;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import java.io.File;
import java.util.ArrayList;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.ui.GifMakerView;
import zte.com.cn.gallery3d.util.CacheManager;
import zte.com.cn.gallery3d.util.Future;
import zte.com.cn.gallery3d.util.FutureListener;
import zte.com.cn.gallery3d.util.GalleryUtils;
import zte.com.cn.gallery3d.util.Log;
import zte.com.cn.gallery3d.util.ThreadPool;

public class GifMakerActivity extends AbstractGalleryActivity {

	/**
	 * These bounds map the seek bar position to mDuration; the bar's max is their difference,
	 * 4950.
	 */
	private static final int MAX_DURATION = 5000;
	private static final int MIN_DURATION = 50;

	private GifMakerView mGifPlayerView;
	private ProgressBar mEncodingProgress;
	private SeekBar mDurationProgress;
	private View mSaveBtn;
	private View mShareBtn;
	private View mDiscardBtn;
	private ActionBar mActionBar;
	private int mOutputWidth;
	private int mOutputHeight;
	private View mFooter;
	private View mControl;

	ArrayList<Uri> mUris;
	/**
	 * Starts at 100, the value the seek bar gives at its initial maximum position: 5000 - 4950 +
	 * 50.
	 */
	private int mDuration = MIN_DURATION * 2;
	/**
	 * The encoding task last submitted, replaced by every startEncoding and cancelled in onPause.
	 */
	private Future<String> mTask;
	/**
	 * Stays null until an encoding finishes with a path; share and save do nothing while it is
	 * null.
	 */
	private Uri mPlayUri;
	private static final int HANDLE_START = 1;
	private static final int HANDLE_FINISH = 2;
	private static final int HANDLE_ERROR = 3;
	private static final int HANDLE_PROGRESS = 4;
	private static final int HANDLE_HIDECONTROL = 5;
	private static final int MSG_UPDATE_IMAGE = 6;

	private ThreadPool mThreadPool;

	/**
	 * Built during activity construction, so it handles messages on the UI thread, including
	 * results forwarded from the encoding listener.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_START:
				onStartEncoding();
				break;

			case HANDLE_FINISH:
				String path = (String) msg.obj;
				onFinishEncoding(path);
				break;

			case HANDLE_ERROR:
				onEncodingError();
				break;

			case HANDLE_HIDECONTROL:
				hideControls();
				break;

			case HANDLE_PROGRESS:
				int progress = msg.arg1;
				onEncodingProgress(progress);
				break;
			case MSG_UPDATE_IMAGE:
				Future<String> result = (Future<String>) msg.obj;
				update(result);
				break;
			}
		}
	};

	/**
	 * Called after the task reports done. A null Future or a null path becomes HANDLE_ERROR;
	 * otherwise the path is sent on as HANDLE_FINISH.
	 */
	private void update(Future<String> result) {
		if (result == null) {
			mHandler.sendEmptyMessage(HANDLE_ERROR);
			return;
		}

		String path = result.get();
		if (path == null) {
			mHandler.sendEmptyMessage(HANDLE_ERROR);
		} else {
			Message msg = mHandler.obtainMessage(HANDLE_FINISH, path);
			mHandler.sendMessage(msg);
		}

	}

	private void hideControls() {
		if (mFooter != null) {
			mFooter.setVisibility(View.GONE);
		}

		if (mControl != null) {
			mControl.setVisibility(View.GONE);
		}
	}

	private void showControls() {
		if (mFooter != null) {
			mFooter.setVisibility(View.VISIBLE);
		}

		if (mControl != null) {
			mControl.setVisibility(View.VISIBLE);
		}

		// Removing any pending hide message restarts the timer, so the controls stay visible for
		// 5000 ms after the latest tap.
		mHandler.removeMessages(HANDLE_HIDECONTROL);
		mHandler.sendEmptyMessageDelayed(HANDLE_HIDECONTROL, 5000);
	}

	/**
	 * Disables the seek bar, which onFinishEncoding enables again, so the duration cannot be
	 * changed through the bar while a result is pending.
	 */
	private void onStartEncoding() {
		mEncodingProgress.setVisibility(View.VISIBLE);
		mGifPlayerView.displayWaiting();
		updateViews();
	}

	private void onFinishEncoding(String path) {
		mEncodingProgress.setVisibility(View.GONE);
		mDurationProgress.setEnabled(true);
		mPlayUri = null;
		if (path != null) {
			Uri uri;
			if (!path.startsWith("file://")) {
				uri = Uri.parse("file://" + path);
			} else {
				uri = Uri.parse(path);
			}

			mPlayUri = uri;
			mGifPlayerView.displayGif(this, uri);
		}
	}

	private void onEncodingError() {
		mEncodingProgress.setVisibility(View.GONE);
		mGifPlayerView.displayErrorMsg();
	}

	private void onEncodingProgress(int progress) {
		if (mEncodingProgress != null) {
			mEncodingProgress.setProgress(progress);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.photoeditor_gifmaker_view);
		mThreadPool = getThreadPool();

		Intent data = this.getIntent();
		if (data == null) {
			return;
		}

		String[] uristrs = data.getStringArrayExtra("uris");
		if (uristrs == null) {
			// Nothing to encode: the half-built screen is not shown.
			finish();
			return;
		}

		// Null entries in the extra are skipped, so mUris can be shorter than the array.
		mUris = new ArrayList<Uri>();
		for (String uri : uristrs) {
			if (uri == null) {
				continue;
			}
			
			mUris.add(Uri.parse(uri));
		}

		mEncodingProgress = (ProgressBar) findViewById(R.id.waiting);
		mGifPlayerView = (GifMakerView) findViewById(R.id.gif_player);
		mDurationProgress = (SeekBar) findViewById(R.id.duration_progress);
		mFooter = findViewById(R.id.footer);
		mControl = findViewById(R.id.interval_progress);
		mDurationProgress
				.setOnSeekBarChangeListener(mSeekChangeListener);
		// The bar runs from 0 to 4950 and starts at its right end, which maps to the shortest
		// duration; onStopTrackingTouch does the mapping.
		mDurationProgress.setMax(MAX_DURATION - MIN_DURATION);
		mDurationProgress.setProgress(mDurationProgress.getMax());
		mSaveBtn = findViewById(R.id.save_btn);
		mShareBtn = findViewById(R.id.share_btn);
		mDiscardBtn = findViewById(R.id.discard_btn);
		mSaveBtn.setOnClickListener(mSaveClickListener);
		mShareBtn.setOnClickListener(mShareClickListener);
		// Discard ends the activity with quit=true and no data URI, so the caller can close as
		// well.
		mDiscardBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("quit", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		mActionBar = getActionBar();
		if (mActionBar != null) {
			mActionBar.setTitle(R.string.create_gif);
		}
		
		mGifPlayerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showControls();
			}
		});
		
		mSaveBtn.setBackgroundResource(R.drawable.zte_photo_toggle_button_background);
		mShareBtn.setBackgroundResource(R.drawable.zte_photo_toggle_button_background);
		mDiscardBtn.setBackgroundResource(R.drawable.zte_photo_toggle_button_background);
		
		ActionBar actionbar = getActionBar();
		if (actionbar != null) {
		    actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar));
		}     
	}

	/**
	 * HANDLE_START is only queued here, so the spinner and the disabled seek bar appear after this
	 * method returns. Any previous task is cancelled and waited on before a new request with the
	 * current mDuration is submitted.
	 */
	private void startEncoding() {
		mHandler.sendEmptyMessage(HANDLE_START);
		if (mTask != null) {
			mTask.cancel();

			mTask.waitDone();
			if (mTask.get() == null) {
				mTask = null;
			}
		}
		
		GifEncodingRequest request = new GifEncodingRequest(this, mUris);
		request.setDuration(mDuration);
		mTask = mThreadPool.submit(request, mEncodingListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startEncoding();
		showControls();
	}

	private void updateViews() {
		mDurationProgress.setEnabled(false);
	}

	private SeekBar.OnSeekBarChangeListener mSeekChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (seekBar != null) {
				int value = seekBar.getProgress();
				// The mapping is inverted: progress 4950 gives 100, progress 2000 gives 3050, and
				// progress 0 gives 5050. Each release restarts encoding.
				mDuration = MAX_DURATION - value + MIN_DURATION;
				startEncoding();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}
	};

	/**
	 * Forwards the finished Future to mHandler instead of touching views, so result handling runs
	 * on the handler's thread.
	 */
	private FutureListener<String> mEncodingListener = new FutureListener<String>() {
		@Override
		public void onFutureDone(Future<String> future) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_IMAGE,
					future));
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the running encoding while the activity is paused; onResume submits a fresh one.
		if (mTask != null) {
			mTask.cancel();

			mTask.waitDone();
			if (mTask.get() == null) {
				mTask = null;
			}
		}
	}

	/**
	 * Deletes each entry of the GIF cache directory, one level deep, and leaves the directory
	 * itself. If the path is not a directory, the path itself is deleted.
	 */
	private void clearCache() {
		String cachePath = CacheManager.getGifCachePath(this);
		File cacheFolder = new File(cachePath);
		if(cacheFolder.isDirectory()){
			String[] frames = cacheFolder.list();
			if (frames != null) {
				for (String frame : frames) {
					File frameFile = new File(cachePath + "/" + frame);
					frameFile.delete();
				}
			}
		}else{
			cacheFolder.delete();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearCache();
	}

	private View.OnClickListener mShareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mPlayUri != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM, mPlayUri);
				intent.setType("image/*");
				startActivity(Intent.createChooser(intent,
						getString(R.string.share)));
			}
		}
	};

	private View.OnClickListener mSaveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			saveAndScan();
		}
	};

	/**
	 * Copies the encoded GIF into the edit save folder under a timestamped name and registers it
	 * in MediaStore with the encoder's output size. It then finishes with the new content URI and
	 * preview=true as the result. If the copy fails, it only logs and the activity stays open.
	 */
	private void saveAndScan() {
		if (mPlayUri == null) {
			return;
		}

		mOutputWidth = GifEncodingRequest.outputWidth;
		mOutputHeight = GifEncodingRequest.outputHeight;
		
		String folder = GalleryUtils.getEditSavePath(this);
		File target = new File(folder);
		// mkdir creates only the last folder level; if the target is still missing, the exists
		// check after the copy catches it.
		if(!target.exists() || !target.isDirectory()){
			target.mkdir();
		}
		//create file name.
		String name = "zte_gif_" + System.currentTimeMillis();
		String path = folder + "/" + name + ".gif";
		
		File source = new File(mPlayUri.getPath());
		//copy file.
		GalleryUtils.copyTo(source, path);
		File outfile = new File(path);
		if(!outfile.exists()){
			Log.e("zhy", "file copy failed.");
			return;
		}else{
			// The date columns count seconds.
			long time = System.currentTimeMillis() / 1000;
			//insert into mediaprovider.
			ContentValues values = new ContentValues();
			values.put(Images.ImageColumns.TITLE, name);
			values.put(Images.ImageColumns.DISPLAY_NAME, outfile.getName());
			values.put(Images.ImageColumns.WIDTH, mOutputWidth);
			values.put(Images.ImageColumns.HEIGHT, mOutputHeight);
			values.put(Images.ImageColumns.MIME_TYPE, "image/gif");
			values.put(Images.ImageColumns.DATE_MODIFIED, time);
			values.put(Images.ImageColumns.DATE_ADDED, time);
			values.put(Images.ImageColumns.ORIENTATION, 0);
			values.put(Images.ImageColumns.DATA, outfile.getAbsolutePath());
			values.put(Images.ImageColumns.SIZE, outfile.length());

			Uri newuri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);

			Intent intent = new Intent();
			intent.setData(newuri);
			intent.putExtra("preview", true);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
