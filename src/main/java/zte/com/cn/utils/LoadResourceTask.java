/*
 * Decodes one resource id into a Bitmap on a background thread. Back on the UI thread, it shows a
 * centered loading-failure toast when the result is null, then hands the result, null included, to
 * the Callback.
 */
package zte.com.cn.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import zte.com.cn.gallery3d.R;

/**
 * Class of loading resource task instance.
 */
public class LoadResourceTask extends AsyncTask<Integer, Void, Bitmap> {

    /**
     * Interface of callback after resource task is finished.
     */
    public interface Callback {
        public void onComplete(final Bitmap bitmap);
    }

    private final Callback callback;
    private final Context context;
    private static final int SCREENNAIL_WIDTH = 1280;
    private static final int SCREENNAIL_HEIGHT = 960;

    public LoadResourceTask(Context ctx, Callback callback) {
        this.context = ctx;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        Bitmap bitmap = null;
        // Only the first id is decoded. A null id gives a null bitmap, which onPostExecute treats
        // as a failure.
        if (params[0] == null) {
            return bitmap;
        } else {
            int resId = params[0];
            bitmap = BitmapFactory.decodeResource(this.context.getResources(), resId);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        if (bmp == null) {
            final Toast toast = Toast.makeText(this.context, R.string.loading_failure,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // The callback runs after a failure too, so onComplete must accept null.
        this.callback.onComplete(bmp);
    }

}
