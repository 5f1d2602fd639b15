/*
 * Callback pair that signals when a loading operation starts and finishes.
 */
package zte.com.cn.gallery3d.app;

public interface LoadingListener {
	void onLoadingStarted();
	void onLoadingFinished();
}
