/*
 * Forwards every check-state change of a switch to a listener, tagging whether it came from the
 * user or from setCheckedSilently.
 */
package app.debug;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchStateSync implements CompoundButton.OnCheckedChangeListener {
    private final SwitchCompat switchView;
    private final OnToggleListener listener;
    private boolean updatingFromCode = false;

    public interface OnToggleListener {
        void onToggled(boolean isChecked, boolean fromUser);
    }

    /**
     * @param switchView видимый переключатель
     * @param listener   коллбэк на переключение
     */
    public SwitchStateSync(SwitchCompat switchView, OnToggleListener listener) {
        this.switchView = switchView;
        this.listener = listener;
        // Replaces any listener previously set on this switch.
        this.switchView.setOnCheckedChangeListener(this);
    }

    /** Обновить состояние UI; коллбэк получит fromUser = false */
    public void setCheckedSilently(boolean checked) {
        // setChecked calls onCheckedChanged synchronously when the state changes, so the flag is
        // still true there. For example, setCheckedSilently(false) on a checked switch yields
        // onToggled(false, false), while a user tap yields onToggled(isChecked, true).
        updatingFromCode = true;
        switchView.setChecked(checked);
        updatingFromCode = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onToggled(isChecked, !updatingFromCode);
    }
}
