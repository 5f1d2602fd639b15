package zte.com.cn.gallery3d.anim;

/**
 * A timed animation: it starts at the first calculate after start(); subclasses work out their
 * state from the time since then and tell when they have ended.
 */
public abstract class Animation {
    private static final long ANIMATION_START = -1;
    private static final long NO_ANIMATION = -2;

    private long mStartTime = NO_ANIMATION;

    public void start() {
        mStartTime = ANIMATION_START;
    }

    /**
     * Works out the state at the given time; false once the animation has ended.
     */
    public boolean calculate(long currentTimeMillis) {
        if (mStartTime == NO_ANIMATION) {
            return false;
        }
        if (mStartTime == ANIMATION_START) {
            mStartTime = currentTimeMillis;
        }
        if (!onCalculate(currentTimeMillis - mStartTime)) {
            mStartTime = NO_ANIMATION;
        }
        return mStartTime != NO_ANIMATION;
    }

    /** Sets the state for the time elapsed since the start; false when the animation is over. */
    protected abstract boolean onCalculate(long elapsedMillis);
}
