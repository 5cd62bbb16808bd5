/*
 * Writes the presenter straight into the dialog's presenter field; the private constructor leaves
 * this static method as the only way to use the class.
 */
package cytaza.dialog;

import app.cytaza.CytaZaPresenter;

/**
 * Sets the presenter of a CytaZaRewardedVideoDialog for its component.
 */
public final class CytaZaRewardedVideoDialogInjector {
  private CytaZaRewardedVideoDialogInjector() {}

  public static void attachPresenter(CytaZaRewardedVideoDialog instance, CytaZaPresenter presenter) {
    instance.presenter = presenter;
  }
}
