/*
 * Wraps a TypedArray read from the context theme for a styleable id set and exposes strict
 * getters. Every getter except getDimensionAttrOrDefault throws IllegalStateException when the
 * attribute is unset, so their fallback values are never returned for a missing attribute. Callers
 * must call recycle once, after the last read.
 */
package app.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

class StyledAttributes(
    context: Context,
    attrs: AttributeSet?,
    styleableAttrs: IntArray
) {
    /**
     * The default style attribute and default style resource are both 0, so values come only from
     * attrs and the theme.
     */
    private val typedArray = context.theme.obtainStyledAttributes(
        attrs, styleableAttrs, 0, 0
    )

    private fun checkHasValue(id: Int) {
        if (!typedArray.hasValue(id)) throw IllegalStateException()
    }

    fun getBooleanAttr(id: Int): Boolean {
        checkHasValue(id)
        return typedArray.getBoolean(id, false)
    }

    fun getColorAttr(id: Int): Int {
        checkHasValue(id)
        return typedArray.getColor(id, -1)
    }

    fun getDimensionAttr(id: Int): Float {
        checkHasValue(id)
        return typedArray.getDimension(id, -1f)
    }

    /**
     * There is no presence check here, so this returns default when the attribute is unset.
     */
    fun getDimensionAttrOrDefault(id: Int, default: Float): Float =
        typedArray.getDimension(id, default)

    fun getIntegerAttr(id: Int): Int {
        checkHasValue(id)
        return typedArray.getInteger(id, -1)
    }

    fun getStringAttr(id: Int): String {
        checkHasValue(id)
        return typedArray.getString(id)!!
    }

    fun getResourceIdAttr(id: Int): Int {
        checkHasValue(id)
        return typedArray.getResourceId(id, -1)
    }

    fun recycle() = typedArray.recycle()
}
