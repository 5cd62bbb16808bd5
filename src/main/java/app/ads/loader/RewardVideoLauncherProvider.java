/*
 * The provider reports its own loading state apart from the loader's state and keeps a listener
 * list for it. Its three default getters add no logic of their own.
 */
package app.ads.loader;

/**
 * Hands out the one rewarded-video loader (AdLoadingController keeps it loaded while ads are due)
 * and tells listeners how loading goes. getLauncher, createLauncher and getRewardVideoLauncher are
 * the names the rewarded presenters call getAdLoader by.
 */
public interface RewardVideoLauncherProvider {

    AdLoader getAdLoader();

    AdControllerState getState();

    void addListener(AdControllerListener listener);

    void removeListener(AdControllerListener listener);

    void release();

    default AdLoader getLauncher() {
        return getAdLoader();
    }

    default AdLoader createLauncher() {
        return getAdLoader();
    }

    default AdLoader getRewardVideoLauncher() {
        return getAdLoader();
    }

    enum AdControllerState {
        NOT_INITIALIZED,
        LOADING_AD,
        AD_IS_READY,
        CANT_LOAD_AD,
        RELEASED
    }

    /**
     * Has a single abstract method, so Java and Kotlin lambdas can implement it.
     */
    interface AdControllerListener {
        void onStateChanged(AdControllerState state);
    }
}
