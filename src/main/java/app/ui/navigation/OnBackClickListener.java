/*
 * Callback to run when the user clicks back.
 */
package app.ui.navigation;

public interface OnBackClickListener {
    void onBackClick();
}
