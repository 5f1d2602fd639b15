package zte.com.cn.gallery3d.util;

/**
 * Called once a job submitted to the ThreadPool has finished, been cancelled or failed.
 */
public interface FutureListener<T> {
    public void onFutureDone(Future<T> future);
}
