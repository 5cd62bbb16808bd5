/*
 * Each extension forwards its receiver unchanged to AmountFormatter or ImmersiveMode, so the
 * behaviour and the results are entirely theirs.
 */
package app.ui2

import android.content.Context
import android.view.Window

// Extension forms of the formatters, as the views call them.

fun Long.formatGroupedInContext(context: Context): String =
    AmountFormatter.formatGroupedInContext(this, context)

fun Long.formatCompactInContext(context: Context): String =
    AmountFormatter.formatCompactInContext(this, context)

fun Long.formatCompactDecimalInContext(context: Context): String =
    AmountFormatter.formatCompactDecimalInContext(this, context)

fun Long.roundAmount(): Long = AmountFormatter.roundAmount(this)

/**
 * Works on a Window, so activities and dialogs alike can call it.
 */
fun Window.enableImmersiveMode() = ImmersiveMode.enableImmersiveMode(this)
