/*
 * Checks how RaiseBarView maps a touch height to a raise point on a bar 100 by 300 px. With no
 * slow part the points spread evenly along the track; with one, a set share of the track goes to
 * the smaller points. A single ACTION_DOWN selects a point, so each touch is one assertion.
 */
package com.dorvato.poker.presentation.gameview.views.movechooser.raisebar

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import raisemapping.RaiseData

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RaiseBarViewTest {
    // 300 px high at mdpi: the thumb radius (14 px) is cut off at both ends, so the track runs from
    // y = 14 (top, last point) to y = 286 (bottom, point 0).
    private val bar = RaiseBarView(RuntimeEnvironment.getApplication()).apply {
        measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        layout(0, 0, 100, 300)
    }

    private fun touchAt(y: Float): Boolean {
        val now = SystemClock.uptimeMillis()
        // One ACTION_DOWN at x 50; the result is whatever onTouchEvent returns, false for a
        // disabled bar.
        return bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, y, 0))
    }

    private fun pointAt(y: Float): Long {
        touchAt(y)
        return bar.currentPointIndex
    }

    @Test
    fun withoutSlowPartThePointsSpreadEvenly() {
        // min raise 200 to max 1000: 801 points
        bar.bind(RaiseData(801, -1, -1f, emptySet())) { it.toString() }
        assertEquals(0L, bar.currentPointIndex)
        assertEquals(0L, pointAt(290f))
        assertEquals(800L, pointAt(5f))
        // The track is 272 long: y 150 lies 136 up from 286, half way, so 400 of 800; y 218 is a
        // quarter, 200; 290 and 5 lie outside and clamp to 0 and 800.
        assertEquals(400L, pointAt(150f))
        assertEquals(200L, pointAt(218f))
    }

    @Test
    fun theSlowPartGivesSmallRaisesHalfTheBar() {
        // points up to 100 take the lower half of the bar, the other 700 the upper half
        bar.bind(RaiseData(801, 100, 0.5f, emptySet())) { it.toString() }
        assertEquals(100L, pointAt(150f))
        // The first 100 points fill the lower half: y 218 is a quarter of the track, half of that
        // half, so 50; y 82 is three quarters, half way through the upper 700, so 100 + 350 = 450.
        assertEquals(50L, pointAt(218f))
        assertEquals(450L, pointAt(82f))
        assertEquals(800L, pointAt(14f))
    }

    @Test
    fun anAnchorAlreadyHighOnTheBarKeepsTheEvenSpread() {
        // 700 of 800 sits above the 0.5 threshold anyway
        bar.bind(RaiseData(801, 700, 0.5f, emptySet())) { it.toString() }
        assertEquals(400L, pointAt(150f))
    }

    @Test
    fun aDisabledOrUnboundBarIgnoresTouches() {
        bar.bind(RaiseData(801, -1, -1f, emptySet())) { it.toString() }
        bar.isEnabled = false
        assertFalse(touchAt(5f))
        assertEquals(0L, bar.currentPointIndex)
        bar.isEnabled = true
        bar.unbind()
        touchAt(5f)
        bar.bind(RaiseData(11, -1, -1f, emptySet())) { it.toString() }
        assertEquals(0L, bar.currentPointIndex)
    }
}
