package zte.com.cn.gallery3d.ui;

/**
 * Returns a Position for an item identity, given a Position argument.
 */
public interface PositionProvider {
    PositionRepository.Position getPosition(long identity, PositionRepository.Position position);
}
