/*
 * Declares a callback contract with start and destroy notifications for implementers.
 */
package app.lifecycle;

public interface LifecycleListener {
    void onDestroy();

    void onStart();
}
