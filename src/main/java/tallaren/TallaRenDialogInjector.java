/*
 * A static helper that writes a presenter straight into the dialog's presenter field, which must
 * be visible from this package.
 */
package tallaren;

import app.chips.presenter.TallaRenPresenter;

/**
 * Sets the presenter of a TallaRenDialog for its component.
 */
public final class TallaRenDialogInjector {
  private TallaRenDialogInjector() {}

  public static void attachPresenter(TallaRenDialog instance, TallaRenPresenter presenter) {
    instance.presenter = presenter;
  }
}
