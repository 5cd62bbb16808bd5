/*
 * getState tells whether the video is still waiting, ready or running. show plays it, and
 * listeners hear every state change and how the show ended.
 */
package app.ads.loader;

/**
 * One rewarded video: waits until an ad is ready, shows it, and tells how the show ended. The
 * listener's default methods are the names that its three kinds of users override.
 */
public interface AdLoader {
    enum AdLoaderState {
        WAIT_READY,
        READY,
        RUN
    }

    enum AdLoadResult {
        COMPLETE,
        SKIPPED,
        ERROR
    }

    AdLoaderState getState();

    /** Only while READY. */
    void show();

    void addListener(AdLoaderListener listener);

    void removeListener(AdLoaderListener listener);

    void release();

    /**
     * There are two forwarding chains, each ending in an empty method: onStateChanged to
     * onLauncherStateChanged to onLoaderStateChanged, and onResult to onAdFinished to
     * onLoadResult. Overriding a link without calling through stops the calls below it, so a
     * listener should override only the last link it needs.
     */
    interface AdLoaderListener {
        default void onStateChanged(AdLoaderState state) {
            onLauncherStateChanged(state);
        }

        default void onLauncherStateChanged(AdLoaderState state) {
            onLoaderStateChanged(state);
        }

        default void onLoaderStateChanged(AdLoaderState state) {
        }

        default void onResult(AdLoadResult result) {
            onAdFinished(result);
        }

        default void onAdFinished(AdLoadResult result) {
            onLoadResult(result);
        }

        default void onLoadResult(AdLoadResult result) {
        }
    }
}
