/*
 * Lets the user tune a vignette's strength live. doBegin creates one VignetteFilter, binds a
 * generic scale picker to it and seeds both at 0.5, and each drag updates that same filter and
 * publishes it again. Unlike the one-step effects, doBegin never calls notifyDone. doEnd detaches
 * the listener.
 */
package zte.com.cn.gallery3d.photoeditor.actions;

import android.content.Context;
import android.util.AttributeSet;

import zte.com.cn.gallery3d.photoeditor.filters.VignetteFilter;

public class VignetteAction extends EffectAction {
    private static final float DEFAULT_SCALE = 0.5f;

    private ScaleSeekBar scalePicker;

    public VignetteAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doBegin() {
        final VignetteFilter filter = new VignetteFilter();
        scalePicker = factory.createScalePicker(EffectToolFactory.ScalePickerType.GENERIC);
        scalePicker.setOnScaleChangeListener(new ScaleSeekBar.OnScaleChangeListener() {
            @Override
            public void onProgressChanged(float progress, boolean fromUser) {
                // setProgress below also fires this callback, with fromUser false, so only drags
                // reach the filter here; the starting value is applied explicitly afterwards.
                if (fromUser) {
                    filter.setScale(progress);
                    notifyFilterChanged(filter, true);
                }
            }
        });
        scalePicker.setProgress(DEFAULT_SCALE);
        filter.setScale(DEFAULT_SCALE);
        notifyFilterChanged(filter, true);
    }

    @Override
    public void doEnd() {
        // Detaching stops later progress changes from altering and republishing the filter after
        // the action has ended.
        scalePicker.setOnScaleChangeListener(null);
    }
}
