/*
 * A settings row with an icon and a labelled switch, built from XML attributes in the initializer,
 * which throws when the icon or the label is missing. The switch is wrapped in a SwitchStateSync
 * with this view as its toggle listener, and setChecked pushes state through that wrapper. Only
 * toggles flagged as user-made reach the SwitchListener given to setListener. A later setListener
 * call replaces the earlier listener, and toggles that arrive before any listener is set are
 * dropped.
 */
package com.dorvato.poker.anotherclean.settings.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import ui.attrs.StyleableIds
import com.dorvato.poker.R
import app.debug.SwitchStateSync

class SettingsSwitcherWithIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), SwitchStateSync.OnToggleListener {
    private var listener: SwitchListener? = null
    /**
     * This is assigned only in the success branch of init. The other branch throws, so every
     * constructed instance has it.
     */
    private val switchBinder: SwitchStateSync

    interface SwitchListener {
        fun onChanged(checked: Boolean)
    }

    init {
        inflate(context, R.layout.view_setting_switcher_with_icon, this)
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, StyleableIds.settingsSwitcherWithIconAttrs, 0, 0)
        // Both the icon and the text attribute are required
        if (styledAttributes.hasValue(0) && styledAttributes.hasValue(1)) {
            findViewById<View>(R.id.viewCardColumnsIcon).setBackgroundResource(styledAttributes.getResourceId(0, -1))
            val switchCompat = findViewById<SwitchCompat>(R.id.switchCompat)
            switchCompat.text = styledAttributes.getString(1)
            switchBinder = SwitchStateSync(switchCompat, this)
            styledAttributes.recycle()
        } else {
            throw IllegalArgumentException()
        }
    }

    // Only changes made by the user are reported to the listener
    override fun onToggled(checked: Boolean, fromUser: Boolean) {
        if (fromUser) {
            listener?.onChanged(checked)
        }
    }

    fun setChecked(enabled: Boolean) {
        switchBinder.setCheckedSilently(enabled)
    }

    fun setListener(listener: SwitchListener) {
        this.listener = listener
    }
}
