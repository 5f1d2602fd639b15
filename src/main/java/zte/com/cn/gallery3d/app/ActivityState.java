package zte.com.cn.gallery3d.app;

/**
 * A page of an activity, kept on the StateManager's stack.
 */
public abstract class ActivityState {
}
