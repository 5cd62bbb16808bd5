/*
 * Settings screen operations: sound, vibration and animation toggles, resetting defaults, closing.
 */
package app.settings.view;

public interface SettingsView {
    void setSoundEnabled(boolean enabled);

    void setVibrationEnabled(boolean enabled);

    void close();

    void setAnimationsEnabled(boolean enabled);

    void resetToDefaults();
}
