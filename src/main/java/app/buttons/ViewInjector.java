/*
 * Static setters that write a stats tracker and a presenter straight into a MainMenuFragment's
 * fields, without any checks.
 */
package app.buttons;

import app.wheel.WheelHintStore;
import presentation.mainmenu.MainMenuPresenter;

public abstract class ViewInjector {
    public static void injectFirst(MainMenuFragment target,
            WheelHintStore statsTracker) {
        target.statsTracker = statsTracker;
    }

    public static void injectSecond(MainMenuFragment target,
            MainMenuPresenter presenter) {
        target.presenter = presenter;
    }
}
