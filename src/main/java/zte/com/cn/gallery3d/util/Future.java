package zte.com.cn.gallery3d.util;

/**
 * The pending result of a ThreadPool job. get() waits for the job; a cancelled job gives null.
 */
public interface Future<T> {
    public void cancel();
    public boolean isCancelled();
    public boolean isDone();
    public T get();
    public void waitDone();
}
