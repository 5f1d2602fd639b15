package zte.com.cn.gallery3d.photoeditor;

import java.util.ArrayList;

import zte.com.cn.gallery3d.photoeditor.filters.Filter;

/**
 * The applied filters in order. The output is the source photo run through each valid filter in
 * turn, and the photo view shows it.
 */
public class FilterStack {
    private final ArrayList<Filter> mFilters = new ArrayList<Filter>();
    private final PhotoView mPhotoView;
    private Photo mSource;
    private Photo mOutput;

    public FilterStack(PhotoView photoView) {
        mPhotoView = photoView;
    }

    public void setPhotoSource(Photo source) {
        mSource = source;
        updateOutput();
    }

    /**
     * A filter other than the top one goes on top; the top one is only changed. With output
     * false the new output is neither computed nor shown until a later call with output true.
     */
    public void topFilterChanged(Filter filter, boolean output) {
        if (mFilters.isEmpty() || mFilters.get(mFilters.size() - 1) != filter) {
            mFilters.add(filter);
        }
        if (output) {
            updateOutput();
        }
    }

    public Photo getOutput() {
        return mOutput;
    }

    private void updateOutput() {
        Photo result = mSource;
        for (Filter filter : mFilters) {
            if (filter.isValid()) {
                Photo dst = Photo.create(result.width(), result.height());
                filter.process(result, dst);
                if (result != mSource) {
                    result.clear();
                }
                result = dst;
            }
        }
        mPhotoView.setPhoto(result);
        if (mOutput != null && mOutput != mSource) {
            mOutput.clear();
        }
        mOutput = result;
    }

    /**
     * Frees the source and the output.
     */
    public void release() {
        if (mOutput != null && mOutput != mSource) {
            mOutput.clear();
        }
        if (mSource != null) {
            mSource.clear();
        }
        mOutput = null;
        mSource = null;
    }
}
