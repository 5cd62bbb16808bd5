package app.di4;

import app.cytaza.CytaZaSource;
import app.cytaza.di.CytaZaComponent;
import cytaza.dialog.CytaZaRewardedVideoView;

/**
 * Builds the component that gives a spin-ticket video dialog its presenter.
 */
public interface DialogFactory {
    CytaZaComponent create(
            CytaZaRewardedVideoView view,
            CytaZaSource params
    );
}
