/*
 * Clickable frame that inflates a shortcut-button layout into itself and lets callers change the
 * text of its one label. setText touches only that label, so everything else about the look comes
 * from the inflated layout.
 */
package com.dorvato.poker.presentation.gameview.views.movechooser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R

class DalreRioShortcutButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val label: TextView

    init {
        // Inflates into this frame, so the label lookup below depends on that layout holding
        // dalreRioShortcutLabel.
        LayoutInflater.from(context).inflate(R.layout.view_raise_pane_shortcut_button, this)
        label = findViewById(R.id.dalreRioShortcutLabel)

        // Marks the frame itself as clickable, so it takes press events over its whole area.
        isClickable = true
    }

    fun setText(text: String) {
        label.text = text
    }
}
