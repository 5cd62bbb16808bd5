/*
 * Shows views one at a time, like a billboard. Each view is added at full size and slides in from
 * the left edge, stays for a while, then slides back out. When its animator's end listener fires,
 * showNext removes the view and shows the next queued one. The busy flag decides whether display()
 * shows a view right away or appends it to the queue.
 */
package com.dorvato.poker.presentation.gameview.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.ui2.AnimatorEndListener

class BillboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Views waiting while another one is on screen, taken first in, first out.
     */
    private val queue = ArrayList<View>()
    private var currentAnimator: Animator? = null
    private var busy = false

    // Slides the view in, keeps it for a while, then slides it back out.
    private fun createSlideAnimator(view: View): Animator {
        // Example: the view moves from -width to 0 in 1 s, stays 5 s, then returns to -width in 1
        // s, so it is visible for about 7 s.
        val animator1 = ObjectAnimator.ofFloat(view, "translationX", 0.0f).apply {
            duration = 1000L
        }
        // Reads width when the animator is created. If the view has not been measured yet, width
        // is 0 and there is no offset.
        val animator2 = ObjectAnimator.ofFloat(view, "translationX", (-width).toFloat()).apply {
            startDelay = 5000L
            duration = 1000L
        }
        return AnimatorSet().apply {
            playSequentially(animator1, animator2)
        }
    }

    private fun showNext() {
        currentAnimator = null
        busy = false
        // Removes the finished view before the next one is added, so at most one child is shown at
        // a time.
        removeAllViews()
        if (queue.size > 0) {
            showView(queue.removeAt(0))
            return
        }
    }

    fun clear() {
        busy = false
        removeAllViews()
        queue.clear()
        currentAnimator?.cancel()
    }

    fun showView(view: View) {
        busy = true
        // -1 is MATCH_PARENT for both width and height.
        view.layoutParams = FrameLayout.LayoutParams(-1, -1)
        addView(view)

        // Places the view off-screen to the left, so the first animator slides it into place.
        view.translationX = (-width).toFloat()

        val createSlideAnimator = createSlideAnimator(view)
        val adBillboardEndListener = object : AnimatorEndListener() {
            override fun onEnd() {
                showNext()
            }
        }
        createSlideAnimator.addListener(adBillboardEndListener)

        currentAnimator = createSlideAnimator
        createSlideAnimator.start()
    }

    fun display(view: View) {
        if (!busy) {
            showView(view)
        }else{
            queue.add(view)
        }
    }

}
