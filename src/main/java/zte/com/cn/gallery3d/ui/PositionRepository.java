package zte.com.cn.gallery3d.ui;

/**
 * Keeps the on-screen positions of items, by identity, for the pages of one activity.
 */
public class PositionRepository {
    public static class Position {
    }
}
