/*
 * Runs submitted jobs on a pool thread. Each job is wrapped in a Worker, which serves as the job's
 * runnable, the caller's future and the job's cancellation context. A worker publishes its result
 * and done flag under its own lock, wakes any waiters, and only then calls the listener on the
 * pool thread. Cancelling only raises a flag: a job that has not started is skipped, and a running
 * job sees it through its context.
 */
package zte.com.cn.gallery3d.util;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs jobs on a small pool of background threads. Each job gets a JobContext that tells it when
 * it has been cancelled; its listener is called when it ends, whatever the outcome.
 */
public class ThreadPool {
    private static final String TAG = "ThreadPool";
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = 8;
    private static final int KEEP_ALIVE_TIME = 10; // seconds

    public interface Job<T> {
        public T run(JobContext jc);
    }

    public interface JobContext {
        boolean isCancelled();
    }

    private final Executor mExecutor;

    public ThreadPool() {
        // With an unbounded queue the executor never grows past its core size, so at most four
        // jobs run at once.
        mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
        Worker<T> w = new Worker<T>(job, listener);
        mExecutor.execute(w);
        return w;
    }

    private class Worker<T> implements Runnable, Future<T>, JobContext {
        private final Job<T> mJob;
        private final FutureListener<T> mListener;
        /**
         * The flag is volatile because the job's thread reads it without holding the lock.
         */
        private volatile boolean mIsCancelled;
        private boolean mIsDone;
        private T mResult;

        public Worker(Job<T> job, FutureListener<T> listener) {
            mJob = job;
            mListener = listener;
        }

        @Override
        public void run() {
            T result = null;
            if (!mIsCancelled) {
                try {
                    result = mJob.run(this);
                } catch (Throwable ex) {
                    Log.w(TAG, "Exception in running a job", ex);
                }
            }
            synchronized (this) {
                mResult = result;
                mIsDone = true;
                notifyAll();
            }
            if (mListener != null) {
                mListener.onFutureDone(this);
            }
        }

        @Override
        public synchronized void cancel() {
            mIsCancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return mIsCancelled;
        }

        @Override
        public synchronized boolean isDone() {
            return mIsDone;
        }

        @Override
        public synchronized T get() {
            waitDone();
            // Once cancelled, a worker returns null even if the job completed.
            return mIsCancelled ? null : mResult;
        }

        @Override
        public synchronized void waitDone() {
            // The loop guards against spurious wakeups. An interrupt is logged and the wait
            // resumes, so this returns only once the worker is done.
            while (!mIsDone) {
                try {
                    wait();
                } catch (InterruptedException ex) {
                    Log.w(TAG, "ignore exception", ex);
                }
            }
        }
    }
}
