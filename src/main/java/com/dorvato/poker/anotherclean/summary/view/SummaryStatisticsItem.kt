/*
 * Shows one statistics row: inflates its layout into itself, sets the name label once from a
 * styled XML attribute, and keeps only the value label for later updates through setValue.
 */
package com.dorvato.poker.anotherclean.summary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import ui.attrs.StyleableIds
import com.dorvato.poker.R
import app.ui.widgets.StyledAttributes

class SummaryStatisticsItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val valueText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.summary_statistics_item_layout, this)
        valueText = findViewById(R.id.statisticsValue)

        // The name comes from index 0 of the SummaryStatisticsItem styleable set, and the
        // attributes are recycled right after, so any further reads belong before that call.
        val attributes = StyledAttributes(context, attrs, StyleableIds.SummaryStatisticsItem)
        val nameText = findViewById<TextView>(R.id.statisticsName)
        nameText.text = attributes.getStringAttr(0)
        attributes.recycle()
    }

    fun setValue(value: String) {
        valueText.text = value
    }
}
