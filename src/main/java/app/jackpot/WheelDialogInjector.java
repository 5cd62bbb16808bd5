/*
 * Static member-injection helper. attachPresenter writes the presenter straight into the
 * fragment's presenter field, so that field cannot be private.
 */
package app.jackpot;

import app.luckywheel.presenter.LuckyWheelPresenter;

/**
 * Sets the presenter of a WheelDialogFragment for its component.
 */
public final class WheelDialogInjector {
  private WheelDialogInjector() {}

  public static void attachPresenter(WheelDialogFragment instance, LuckyWheelPresenter presenter) {
    instance.presenter = presenter;
  }
}
