package zte.com.cn.gallery3d.anim;

/**
 * A timed animation.
 */
public abstract class Animation {
}
