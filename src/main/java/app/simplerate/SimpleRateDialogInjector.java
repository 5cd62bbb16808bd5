/*
 * Writes the presenter straight into the dialog's field; the private constructor stops the class
 * from being instantiated.
 */
package app.simplerate;

import app.rate.SimpleRatePresenter;

/**
 * Sets the presenter of a SimpleRateDialog for its component.
 */
public final class SimpleRateDialogInjector {
  private SimpleRateDialogInjector() {}

  public static void attachPresenter(SimpleRateDialog instance, SimpleRatePresenter presenter) {
    instance.presenter = presenter;
  }
}
