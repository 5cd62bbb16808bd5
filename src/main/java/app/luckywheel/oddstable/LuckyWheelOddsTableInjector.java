package app.luckywheel.oddstable;

import app.lifecycle.LifecycleListener;

/**
 * Sets the presenter of a LuckyWheelOddsTableFragment for its component.
 */
public final class LuckyWheelOddsTableInjector {
  private LuckyWheelOddsTableInjector() {}

  public static void attachPresenter(LuckyWheelOddsTableFragment instance, LifecycleListener presenter) {
    instance.presenter = presenter;
  }
}
