/*
 * Callers follow the video through getState or a single listener. showVideo and its two aliases
 * are the only requests. The listener is one slot, so setting it replaces the previous one.
 */
package rewardedvideo;

/**
 * The rewarded video as a reward dialog sees it: a watch request, and the state of the video
 * (loading, running, skipped, failed, rewarded). The default methods are the other names that
 * callers use for the same operations.
 */
public interface RewardedVideoFacade {
    enum RewardedVideoState {
        INITIAL,
        VIDEO_SKIPPED,
        USUAL_LOADING,
        LOADING_AFTER_ERROR,
        SOMETHING_IS_WRONG,
        TRYING_RESTORE_INTERNET,
        COULD_NOT_RESTORE_INTERNET,
        AD_RUNNING,
        CONGRATULATION
    }

    RewardedVideoState getState();

    RewardedVideoFacadeListener getListener();

    void setListener(RewardedVideoFacadeListener listener);

    /** The player asks to watch: the current state decides what comes next. */
    void showVideo();

    /**
     * Ends the current state; after it the facade takes no more requests.
     */
    void release();

    default void startRewardedVideo() {
        showVideo();
    }

    default void show() {
        showVideo();
    }

    interface RewardedVideoFacadeListener {
        void onStateChanged(RewardedVideoState state);
    }
}
