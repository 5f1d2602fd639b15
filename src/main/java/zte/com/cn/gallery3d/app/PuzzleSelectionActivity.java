package zte.com.cn.gallery3d.app;

import android.os.Bundle;

/**
 * Composes the chosen pictures into one puzzle picture.
 */
public class PuzzleSelectionActivity extends AbstractGalleryActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("J3 Puzzle: PuzzleSelectionActivity");
    }
}
