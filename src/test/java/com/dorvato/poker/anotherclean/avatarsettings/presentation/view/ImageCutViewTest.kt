/*
 * Checks the photo crop view. After a layout and a bitmap loaded with a rotation, cutData gives,
 * as fractions of the picture, how much lies outside the crop square on each side. A drag beyond
 * the picture's edge is held back, so the picture still covers the crop.
 */
package com.dorvato.poker.anotherclean.avatarsettings.presentation.view

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import app.bitmap.Rotation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The photo crop: the cut is the part of the picture outside the square that the circle sits in. */
@RunWith(RobolectricTestRunner::class)
class ImageCutViewTest {
    /**
     * Sends one touch at the given x, with y fixed at 400, the middle of the 800-high view; down,
     * move and up each take the current uptime as their timestamp.
     */
    private fun touch(view: ImageCutView, action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, 400f, 0))
    }

    @Test
    fun thePictureCoversTheCropAndADragPastItsEdgeSnapsBack() {
        // a 400 x 800 view crops the 400 x 400 square in its middle; an 800 x 1200 photo fits it at half size
        val view = ImageCutView(RuntimeEnvironment.getApplication(), null)
        view.layout(0, 0, 400, 800)
        view.onBitmapLoaded(Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888), Rotation.ANGLE_90)
        // turned a quarter, the 600 x 400 picture is cut 100 on the left and right (1/6 each), not at the top or bottom
        view.cutData.run {
            assertEquals(Rotation.ANGLE_90, rotation)
            // 100 of the 600-wide turned picture on each side is 1/6.
            assertEquals(1 / 6f, leftOffset, 1e-4f)
            assertEquals(1 / 6f, rightOffset, 1e-4f)
            assertEquals(0f, topOffset, 1e-4f)
            assertEquals(0f, bottomOffset, 1e-4f)
        }

        // dragged 1000 right, the picture would leave the crop: it stops at the crop's left edge
        touch(view, MotionEvent.ACTION_DOWN, 100f)
        touch(view, MotionEvent.ACTION_MOVE, 1100f)
        touch(view, MotionEvent.ACTION_UP, 1100f)
        view.cutData.run {
            assertEquals(0f, leftOffset, 1e-4f)
            // The left cut is gone and the right cut doubled to 200 of 600, which is 1/3: the
            // picture moved only 100, not the 1000 dragged.
            assertEquals(1 / 3f, rightOffset, 1e-4f)
            assertEquals(0f, topOffset, 1e-4f)
        }
    }
}
