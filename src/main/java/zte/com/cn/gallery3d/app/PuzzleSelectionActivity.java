package zte.com.cn.gallery3d.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.data.DataManager;
import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.gallery3d.data.MediaObject;
import zte.com.cn.gallery3d.util.Future;
import zte.com.cn.gallery3d.util.FutureListener;
import zte.com.cn.gallery3d.util.GalleryUtils;
import zte.com.cn.gallery3d.util.Log;
import zte.com.cn.gallery3d.util.ThreadPool.Job;
import zte.com.cn.gallery3d.util.ThreadPool.JobContext;
import zte.com.cn.utils.GPhoto;

/**
 * Composes the pictures named by the "selected_uris" extra into one grid picture on the thread
 * pool, shows it, and saves it to the gallery or discards it. The result is the saved picture's
 * URI with "preview", or "quit".
 */
public class PuzzleSelectionActivity extends AbstractGalleryActivity {
	private static final String TAG = "PuzzleSelectionActivity";
	private static final int MAX_SIZE = 1280;
	private static final int MSG_COMPOSED = 1;

	private ImageView mDisplay;
	private TextView mStatus;
	private Bitmap mPuzzle;
	private Future<Bitmap> mTask;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_COMPOSED) {
				onComposed((Bitmap) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puzzle_selection_view);
		mDisplay = (ImageView) findViewById(R.id.puzzle_display);
		mStatus = (TextView) findViewById(R.id.status);
		if (getActionBar() != null) {
			getActionBar().setTitle(R.string.puzzle);
		}

		String[] uris = getIntent().getStringArrayExtra("selected_uris");
		final ArrayList<Uri> list = new ArrayList<Uri>();
		if (uris != null) {
			for (String uri : uris) {
				list.add(Uri.parse(uri));
			}
		}
		mTask = getThreadPool().submit(new Job<Bitmap>() {
			@Override
			public Bitmap run(JobContext jc) {
				return compose(jc, list);
			}
		}, new FutureListener<Bitmap>() {
			@Override
			public void onFutureDone(Future<Bitmap> future) {
				mHandler.obtainMessage(MSG_COMPOSED, future.get()).sendToTarget();
			}
		});
	}

	/**
	 * Decodes the pictures through the DataManager, leaving out those that do not decode, and lays
	 * them out in order in a grid of square cells: as many columns as the rounded-up square root
	 * of the count, rows to fit, the longer side within MAX_SIZE. Each picture is scaled to fill
	 * its cell and centred in it. Null when fewer than two decode or the job is cancelled.
	 */
	private Bitmap compose(JobContext jc, ArrayList<Uri> uris) {
		DataManager dm = getDataManager();
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (Uri uri : uris) {
			MediaObject object = dm.getMediaObject(dm.findPathByUri(uri));
			Bitmap bitmap = object instanceof MediaItem
					? ((MediaItem) object).requestImage(MediaItem.TYPE_THUMBNAIL).run(jc) : null;
			if (bitmap == null) {
				Log.w(TAG, "cannot decode " + uri);
			} else {
				bitmaps.add(bitmap);
			}
		}
		int count = bitmaps.size();
		if (count < 2 || jc.isCancelled()) {
			return null;
		}
		int columns = (int) Math.ceil(Math.sqrt(count));
		int rows = (count + columns - 1) / columns;
		int cell = MAX_SIZE / Math.max(columns, rows);
		Bitmap puzzle = Bitmap.createBitmap(columns * cell, rows * cell, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(puzzle);
		for (int i = 0; i < count; i++) {
			Bitmap bitmap = bitmaps.get(i);
			GPhoto photo = new GPhoto(i, bitmap.getWidth(), bitmap.getHeight());
			photo.mDisplayWidth = cell;
			photo.mDisplayHeight = cell;
			photo.mLeft = (i % columns) * cell;
			photo.mTop = (i / columns) * cell;
			photo.mScale = Math.max((float) cell / photo.mWidth, (float) cell / photo.mHeight);
			photo.mCenterX = photo.mLeft + cell / 2f;
			photo.mCenterY = photo.mTop + cell / 2f;
			canvas.save();
			canvas.clipRect(photo.mLeft, photo.mTop, photo.mLeft + photo.mDisplayWidth,
					photo.mTop + photo.mDisplayHeight);
			canvas.translate(photo.mCenterX, photo.mCenterY);
			canvas.scale(photo.mScale, photo.mScale);
			canvas.drawBitmap(bitmap, -photo.mWidth / 2f, -photo.mHeight / 2f, null);
			canvas.restore();
			bitmap.recycle();
		}
		return puzzle;
	}

	private void onComposed(Bitmap puzzle) {
		mPuzzle = puzzle;
		if (puzzle == null) {
			mStatus.setText(R.string.fail_to_load_image);
			mStatus.setVisibility(View.VISIBLE);
		} else {
			mDisplay.setImageBitmap(puzzle);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ztepuzzle, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.save) {
			saveAndScan();
			return true;
		} else if (item.getItemId() == R.id.action_cancel) {
			quit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		quit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTask.cancel();
	}

	/** The "quit" flag tells the caller to close as well. */
	private void quit() {
		Intent intent = new Intent();
		intent.putExtra("quit", true);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Writes the puzzle as a JPEG into the edit save folder under a time-based name, registers it
	 * with MediaStore and returns the new content URI to the caller with the "preview" flag. Does
	 * nothing while there is no puzzle; on a write failure the activity stays open.
	 */
	private void saveAndScan() {
		if (mPuzzle == null) {
			return;
		}
		Uri newuri = GalleryUtils.saveJpeg(this, mPuzzle, "zte_puzzle_");
		if (newuri == null) {
			return;
		}

		Intent intent = new Intent();
		intent.setData(newuri);
		intent.putExtra("preview", true);
		setResult(RESULT_OK, intent);
		finish();
	}
}
