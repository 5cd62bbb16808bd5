/*
 * Declares start and stop callbacks that an implementing object must handle.
 */
package app.ui.dialog;

public interface Pausable {

    void onStart();

    void onStop();
}
