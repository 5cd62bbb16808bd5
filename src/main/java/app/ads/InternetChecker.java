/*
 * Connectivity queries plus change listeners; getIsEnabled is isConnected under another name.
 */
package app.ads;

/**
 * Whether the device is online now, and tells listeners when that flips. The default methods are
 * the other names that callers use for the same operations.
 */
public interface InternetChecker {
    boolean isConnected();

    void addListener(InternetCheckListener listener);

    void removeListener(InternetCheckListener listener);

    default boolean getIsEnabled() {
        return isConnected();
    }

    /**
     * onConnectionChanged forwards to the empty onInternetStateChanged, so a listener overrides
     * either one. Overriding the first without calling through means the second never runs.
     */
    interface InternetCheckListener {
        default void onConnectionChanged(boolean isConnected) {
            onInternetStateChanged(isConnected);
        }

        default void onInternetStateChanged(boolean isEnabled) {
        }
    }
}
