package zte.com.cn.gallery3d.photoeditor.actions;

import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zte.com.cn.gallery3d.R;
import zte.com.cn.gallery3d.photoeditor.PhotoView;

/**
 * Makes the running action's tools from layouts and attaches them: controls to the tool panel,
 * fullscreen tools over the photo view. removeTools takes them all away again.
 */
public class EffectToolFactory {

    public enum ScalePickerType {
        GENERIC
    }

    private final ArrayList<View> mTools = new ArrayList<View>();
    private final ViewGroup mToolPanel;
    private final PhotoView mPhotoView;
    private final View mSaveButton;
    private final LayoutInflater mInflater;

    public EffectToolFactory(ViewGroup toolPanel, PhotoView photoView, View saveButton) {
        mToolPanel = toolPanel;
        mPhotoView = photoView;
        mSaveButton = saveButton;
        mInflater = LayoutInflater.from(toolPanel.getContext());
    }

    private View addTool(int layoutId, ViewGroup parent) {
        View tool = mInflater.inflate(layoutId, parent, false);
        parent.addView(tool);
        mTools.add(tool);
        return tool;
    }

    public ScaleSeekBar createScalePicker(ScalePickerType type) {
        return (ScaleSeekBar) addTool(R.layout.photoeditor_scale_seekbar, mToolPanel);
    }

    public ViewGroup createBlurControl() {
        return (ViewGroup) addTool(R.layout.photoeditor_blur_control, mToolPanel);
    }

    /**
     * The blur view goes over the photo, in the photo view's container, with the photo's bounds.
     */
    public BlurView createBlurView() {
        BlurView view = (BlurView) addTool(R.layout.photoeditor_blur_view,
                (ViewGroup) mPhotoView.getParent());
        view.setPhotoBounds(new RectF(0, 0, mPhotoView.getPhotoWidth(), mPhotoView.getPhotoHeight()));
        return view;
    }

    public ViewGroup createFrameControl() {
        return (ViewGroup) addTool(R.layout.photoeditor_frame_control, mToolPanel);
    }

    /**
     * The picker goes over the photo, into the container that holds the photo view.
     */
    public ViewGroup createTextPickerView() {
        return (ViewGroup) addTool(R.layout.photoeditor_addtext_picker,
                (ViewGroup) mPhotoView.getParent());
    }

    public ViewGroup createAddTextControl() {
        return (ViewGroup) addTool(R.layout.photoeditor_addtext_control, mToolPanel);
    }

    /**
     * The overlay goes right above the photo view and takes the shown photo's size.
     */
    public AddTextView createAddTextView() {
        ViewGroup container = (ViewGroup) mPhotoView.getParent();
        AddTextView view = (AddTextView) mInflater.inflate(R.layout.photoeditor_addtext_view,
                container, false);
        view.setPhotoBounds(new RectF(0, 0, mPhotoView.getPhotoWidth(), mPhotoView.getPhotoHeight()));
        container.addView(view, container.indexOfChild(mPhotoView) + 1);
        mTools.add(view);
        return view;
    }

    /**
     * Hides Save while the action asks for a second state of the action bar.
     */
    public void enterActionBarSecondState() {
        mSaveButton.setVisibility(View.INVISIBLE);
    }

    public void quitActionBarSecondState() {
        mSaveButton.setVisibility(View.VISIBLE);
    }

    public void removeTools() {
        for (View tool : mTools) {
            ViewGroup parent = (ViewGroup) tool.getParent();
            if (parent != null) {
                parent.removeView(tool);
            }
        }
        mTools.clear();
        quitActionBarSecondState();
    }
}
