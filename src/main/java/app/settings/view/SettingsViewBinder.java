/*
 * Injects a settings presenter into the view controller by assigning its presenter field directly,
 * replacing any earlier one.
 */
package app.settings.view;

import com.dorvato.poker.anotherclean.settings.presentation.view.SettingsViewController;

import poker.settings.SettingsActions;

public abstract class SettingsViewBinder {
    public static void attachPresenter(SettingsViewController view, SettingsActions presenter) {
        view.presenter = presenter;
    }
}
