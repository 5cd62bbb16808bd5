/*
 * Contract with an active-state query and a timeout setter measured in milliseconds.
 */
package app.interstitial;

public interface TimedToggle {
    boolean isActive();

    void setTimeoutMillis(long timeoutMillis);
}
