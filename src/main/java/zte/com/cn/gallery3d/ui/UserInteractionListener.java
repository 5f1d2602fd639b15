package zte.com.cn.gallery3d.ui;

/**
 * Callbacks for a user interaction, its beginning and its end.
 */
public interface UserInteractionListener {
    void onUserInteraction();

    void onUserInteractionBegin();

    void onUserInteractionEnd();
}
