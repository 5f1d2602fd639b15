/*
 * Shows items as a scrollable grid of equal square cells in a fixed number of columns, each with
 * an optional label band beneath it. setSlots replaces the lists and clears the per-slot futures;
 * layout and each drag step then call requestVisibleThumbs, which starts one pool job per visible
 * slot that has none, and each finished job calls invalidate so that render draws whatever has
 * arrived. mScrollY is read by getSlotRect, so drawing, loading and hit-testing all use the same
 * positions. A touch sequence either scrolls the grid or becomes a tap.
 */
package zte.com.cn.gallery3d.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;

import zte.com.cn.gallery3d.app.GalleryActivity;
import zte.com.cn.gallery3d.data.MediaItem;
import zte.com.cn.gallery3d.util.Future;
import zte.com.cn.gallery3d.util.FutureListener;
import zte.com.cn.gallery3d.util.ThreadPool;
import zte.com.cn.gallery3d.util.ThreadPool.Job;
import zte.com.cn.gallery3d.util.ThreadPool.JobContext;

/**
 * A grid of square slots, one per picture, each showing the picture's thumbnail and, where titles
 * are given, a label under it: the title on the left, the count on the right. A slot's thumbnail
 * is loaded on the thread pool when the slot first comes into view. A drag scrolls the grid up
 * and down; a tap on a slot reaches the listener with the slot's index.
 */
public class SlotView extends GLView {
    public interface Listener {
        void onSingleTapUp(int slotIndex);
    }

    private static final int COLOR_BACKGROUND = 0xFF101010;
    private static final int COLOR_EMPTY = 0xFF505050;
    private static final int COLOR_LABEL = 0xFF303030;

    private final ThreadPool mThreadPool;
    private final Listener mListener;
    private final int mColumns;
    private final int mGap;
    private final int mTouchSlop;
    private final TextPaint mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private int mLabelHeight;
    private ArrayList<MediaItem> mItems = new ArrayList<MediaItem>();
    private ArrayList<String> mTitles;
    private ArrayList<String> mCounts;
    /**
     * Runs parallel to mItems: an entry is null until its load starts, then holds the future, so a
     * slot is loaded at most once per setSlots.
     */
    private ArrayList<Future<Bitmap>> mThumbs = new ArrayList<Future<Bitmap>>();
    private int mScrollY;
    private float mDownY;
    private int mDownScrollY;
    private boolean mDragging;

    /**
     * This runs on the pool thread when a load ends, including cancelled or failed loads;
     * invalidate only asks the root for a frame, which is allowed from any thread.
     */
    private final FutureListener<Bitmap> mThumbListener = new FutureListener<Bitmap>() {
        @Override
        public void onFutureDone(Future<Bitmap> future) {
            invalidate();
        }
    };

    public SlotView(GalleryActivity activity, int columns, Listener listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        mThreadPool = activity.getThreadPool();
        mListener = listener;
        mColumns = columns;
        // This is 4 dp in pixels, truncated; at density 3 it is 12 px.
        mGap = (int) (4 * density);
        mTouchSlop = ViewConfiguration.get(activity.getAndroidContext()).getScaledTouchSlop();
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Shows the items; titles and counts (null for none) label the slots in the same order.
     */
    public void setSlots(ArrayList<MediaItem> items, ArrayList<String> titles,
            ArrayList<String> counts) {
        mItems = items;
        mTitles = titles;
        mCounts = counts;
        // The label band is two text heights: a 42 px text size gives 84 px. Without titles the
        // band is 0, so cells stay square.
        mLabelHeight = titles == null ? 0 : (int) (mTextPaint.getTextSize() * 2);
        // No load starts here; the next layout or drag requests thumbnails for the visible slots.
        mThumbs = new ArrayList<Future<Bitmap>>();
        for (int i = 0; i < items.size(); i++) {
            mThumbs.add(null);
        }
    }

    /** The slot's bounds in the view, label included. */
    public Rect getSlotRect(int index) {
        // Columns share the width left after the gaps between and around them. Example: width
        // 1080, 3 columns, gap 12 gives (1080 - 48) / 3 = 344.
        int size = (getWidth() - mGap * (mColumns + 1)) / mColumns;
        int left = mGap + (index % mColumns) * (size + mGap);
        // With size 344, label 84 and gap 12, index 4 lands in row 1 at 12 + 440 = 452 minus the
        // scroll. Rows scrolled past the top get negative tops.
        int top = mGap + (index / mColumns) * (size + mLabelHeight + mGap) - mScrollY;
        return new Rect(left, top, left + size, top + size + mLabelHeight);
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
        requestVisibleThumbs();
    }

    /** Starts loading the thumbnails of the slots in view that have none yet. */
    private void requestVisibleThumbs() {
        for (int i = 0; i < mItems.size(); i++) {
            Rect r = getSlotRect(i);
            // A slot counts as visible when any part of it overlaps the view vertically. Slots
            // already holding a future are skipped, so repeated calls never resubmit them.
            if (r.bottom > 0 && r.top < getHeight() && mThumbs.get(i) == null) {
                mThumbs.set(i, mThreadPool.submit(requestThumb(mItems.get(i), r.width()),
                        mThumbListener));
            }
        }
    }

    @Override
    protected void render(GLCanvas canvas) {
        canvas.fillRect(0, 0, getWidth(), getHeight(), COLOR_BACKGROUND);
        for (int i = 0; i < mItems.size(); i++) {
            Rect r = getSlotRect(i);
            if (r.bottom > 0 && r.top < getHeight()) {
                renderSlot(canvas, i, r);
            }
        }
    }

    private void renderSlot(GLCanvas canvas, int index, Rect r) {
        int size = r.width();
        Future<Bitmap> thumb = mThumbs.get(index);
        // isDone is checked first, so get returns at once instead of blocking the render. A
        // cancelled or failed load gives null and the grey placeholder.
        Bitmap bitmap = thumb != null && thumb.isDone() ? thumb.get() : null;
        if (bitmap == null) {
            canvas.fillRect(r.left, r.top, size, size, COLOR_EMPTY);
        } else {
            canvas.drawBitmap(bitmap, r.left, r.top, size, size);
        }
        if (mTitles == null) {
            return;
        }
        canvas.fillRect(r.left, r.top + size, size, mLabelHeight, COLOR_LABEL);
        int pad = mGap * 2;
        // The band's centre is r.bottom - mLabelHeight / 2. Because ascent is negative,
        // subtracting the mean of ascent and descent moves the baseline down so the glyphs sit
        // centred on it.
        float baseline = r.bottom - mLabelHeight / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        // Counts are read whenever titles are set, so both lists must be given together and cover
        // every slot.
        String count = mCounts.get(index);
        float countWidth = mTextPaint.measureText(count);
        canvas.drawText(count, r.right - pad - countWidth, baseline, mTextPaint);
        // The title fits between the left pad and the count, with a pad on each side of the count.
        String title = TextUtils.ellipsize(mTitles.get(index), mTextPaint,
                size - 3 * pad - countWidth, TextUtils.TruncateAt.END).toString();
        canvas.drawText(title, r.left + pad, baseline, mTextPaint);
    }

    /** The item's thumbnail, cropped to a square of the given size. */
    private static Job<Bitmap> requestThumb(MediaItem item, final int size) {
        final Job<Bitmap> job = item.requestImage(MediaItem.TYPE_THUMBNAIL);
        return new Job<Bitmap>() {
            @Override
            public Bitmap run(JobContext jc) {
                // The same context is passed on, so the inner loader sees a cancellation too.
                Bitmap bitmap = job.run(jc);
                // extractThumbnail scales and centre-crops to a size x size square and recycles
                // the full bitmap. A null load passes through as null.
                return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, size, size,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
        };
    }

    @Override
    protected boolean onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownScrollY = mScrollY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves past the slop, the gesture stays a drag until the next
                // down.
                mDragging |= Math.abs(event.getY() - mDownY) > mTouchSlop;
                if (mDragging) {
                    int rows = (mItems.size() + mColumns - 1) / mColumns;
                    // This is the content height minus the view height. With 7 items, 3 columns
                    // and a view 1000 high, there are 3 rows ending at 12 + 3 * 440 = 1332, so max
                    // is 332. Content shorter than the view gives a negative max, which clamps to
                    // 0.
                    int max = getSlotRect(rows * mColumns).top + mScrollY - getHeight();
                    // The offset is measured from the down point rather than from the previous
                    // move, so rounding never builds up.
                    mScrollY = Math.max(0, Math.min(max, mDownScrollY + (int) (mDownY - event.getY())));
                    requestVisibleThumbs();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap fires only if the gesture never became a drag, and it goes to the first
                // slot containing the point.
                for (int i = 0; i < mItems.size() && !mDragging; i++) {
                    if (getSlotRect(i).contains((int) event.getX(), (int) event.getY())) {
                        mListener.onSingleTapUp(i);
                        break;
                    }
                }
                break;
        }
        // Every event is consumed, so this view receives the whole sequence that follows a down.
        return true;
    }
}
