/*
 * A custom settings row that inflates its own layout and fills a leading icon, a label and a
 * trailing navigation icon from XML attributes, then makes itself clickable. The attributes are
 * read once, in the initializer, and construction throws IllegalArgumentException when the icon or
 * the label is missing.
 */
package com.dorvato.poker.anotherclean.settings.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ui.attrs.StyleableIds
import com.dorvato.poker.R

class SettingsButtonWithIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.view_setting_button_with_icon, this)
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, StyleableIds.settingsButtonWithIconAttrs, 0, 0)
        // Both the icon and the text attribute are required
        if (styledAttributes.hasValue(1) && styledAttributes.hasValue(2)) {
            findViewById<View>(R.id.viewCardColumnsIcon).setBackgroundResource(styledAttributes.getResourceId(1, -1))
            findViewById<TextView>(R.id.text).text = styledAttributes.getString(2)
            // Attribute index 0 is optional; without it the trailing icon falls back to
            // ic_navigation.
            findViewById<View>(R.id.navigationIcon).setBackgroundResource(styledAttributes.getResourceId(0, R.drawable.ic_navigation))
            styledAttributes.recycle()
            isClickable = true
        } else {
            throw IllegalArgumentException()
        }
    }
}
