/*
 * Callbacks for close, open, visibility change and reset events.
 */
package callbacks;

public interface StateListener {
    void onClosed();

    void onOpened();

    void onVisibilityChanged(boolean visible);

    void onReset();
}
