package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import zte.com.cn.gallery3d.photoeditor.filters.Filter;

/**
 * An entry of the effects bar, made from a layout. The editor begins it when tapped and ends it
 * when another one begins, when it reports done, or on Back; while it runs it shows its tools
 * through the factory and reports its filter's changes.
 */
public abstract class EffectAction extends LinearLayout {

    public interface Listener {
        void onFilterChanged(Filter filter, boolean output);

        void onDone();
    }

    protected EffectToolFactory factory;
    private Listener mListener;

    public EffectAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void begin(EffectToolFactory factory, Listener listener) {
        this.factory = factory;
        mListener = listener;
        setSelected(true);
        doBegin();
    }

    /**
     * Ends the action: doEnd may still report its filter; then the tools go and the listener is
     * dropped.
     */
    public void end() {
        doEnd();
        factory.removeTools();
        mListener = null;
        setSelected(false);
    }

    protected void notifyFilterChanged(Filter filter, boolean output) {
        if (mListener != null) {
            mListener.onFilterChanged(filter, output);
        }
    }

    protected void notifyDone() {
        if (mListener != null) {
            mListener.onDone();
        }
    }

    protected abstract void doBegin();

    protected abstract void doEnd();

    /**
     * Whether the action shows a second sub-state, that Back leaves before it ends the action.
     */
    public boolean isInSecondSubState() {
        return false;
    }

    public void exitSecondSubState() {
    }
}
