/*
 * Single-method callback that hands a CytaZaRewardedVideoDialog to the listener.
 */
package app.di4;

import cytaza.dialog.CytaZaRewardedVideoDialog;

public interface ResultListener {
    void onResult(CytaZaRewardedVideoDialog dialog);
}
