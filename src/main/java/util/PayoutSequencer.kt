/*
 * Keeps the set of views still waiting for layout, removes each view on its first layout change,
 * and runs the block when the set is empty. The cancelled flag also serves as the has-run guard.
 */
package util

import android.view.View

/**
 * Runs [block] once, as soon as every one of [views] has been laid out, so that animations built in
 * the block can read their sizes and positions. cancel() drops the block if it has not run yet.
 */
class PayoutSequencer(views: List<View>, private val block: () -> Unit) {
    /**
     * A view counts as ready only when it is laid out and has no layout pending. Ready views never
     * get a listener.
     */
    private val waiting = views.filterTo(mutableSetOf()) { !it.isLaidOut || it.isLayoutRequested }
    private var cancelled = false

    private val layoutListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // The listener removes itself after one layout, so later layouts of that view do not
            // count again.
            v.removeOnLayoutChangeListener(this)
            waiting.remove(v)
            runIfReady()
        }
    }

    init {
        waiting.forEach { it.addOnLayoutChangeListener(layoutListener) }
        // If every view is already ready, or the list is empty, the block runs inside the
        // constructor.
        runIfReady()
    }

    private fun runIfReady() {
        if (!cancelled && waiting.isEmpty()) {
            // The flag is set before block runs, so a reentrant call cannot run the block a second
            // time.
            cancelled = true
            block()
        }
    }

    fun cancel() {
        cancelled = true
        waiting.forEach { it.removeOnLayoutChangeListener(layoutListener) }
        waiting.clear()
    }
}
