package app.ui2

import android.content.Context
import android.util.TypedValue

/**
 * Converts density-independent pixels to pixels on this context's screen.
 */
fun Context.dpToPx(dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)
