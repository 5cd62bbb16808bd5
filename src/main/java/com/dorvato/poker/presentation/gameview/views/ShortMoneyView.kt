/*
 * Displays a money amount as a counter, turning each value into short text through the
 * context-aware conversion.
 */
package com.dorvato.poker.presentation.gameview.views

import android.content.Context
import android.util.AttributeSet

import com.dorvato.poker.anotherclean.common.presentation.view.CounterView

import format.toShortMoneyString

class ShortMoneyView(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    CounterView(context, attributeSet, defStyleAttr) {

    /**
     * Kotlin default arguments create no Java overloads, so this two-argument form is what layout
     * inflation can call.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    override fun formatShortMoney(money: Long): String = money.toShortMoneyString(context)
}
