/*
 * Stores a TagState on each view under a tag key, creating it on first access. Callers can reset
 * that state for a whole view tree or for direct children only, and can set a boolean flag.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children

private val tagKey: Int = TagIds.tagKey
private val flagTagKey: Int = TagIds.flagTagKey

fun View.clearTags() {
    allViews.forEach { it.tagState.reset() }
}

fun ViewGroup.clearChildTags() {
    children.forEach { it.tagState.reset() }
}

/**
 * A view with no state gets a new TagState, so reset always has an object to act on.
 */
private val View.tagState: TagState
    get() {
        var state = getTag(tagKey) as TagState?
        if (state == null) {
            state = TagState()
            setTag(tagKey, state)
        }
        return state
    }

fun View.setFlag(flag: Boolean) {
    setTag(flagTagKey, flag)
}
