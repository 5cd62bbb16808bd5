package app.di4;

import app.cytaza.CytaZaParams;
import cytaza.dialog.CytaZaRewardedVideoView;

/**
 * Builds a result listener from a view and spin-ticket parameters.
 */
public interface DialogFactory {
    ResultListener create(
            CytaZaRewardedVideoView view,
            CytaZaParams params
    );
}
