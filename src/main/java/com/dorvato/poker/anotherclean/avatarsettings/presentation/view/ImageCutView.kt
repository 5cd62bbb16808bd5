/*
 * Shows a picture under a dimmed overlay with a clear circle, lets the user pan with one finger
 * and pinch-zoom, and reports the chosen square as fractions of the rotated image. setImageUri
 * starts a BitmapLoader whose posted callback, onBitmapLoaded, supplies the bitmap and rotation,
 * while onSizeChanged builds the crop square and overlay. Only once both have happened is the view
 * ready: it then accepts touches and snaps the image to cover the crop square. Gestures change
 * scale and shift freely; lifting the last finger animates them back into range, and cutData reads
 * the clamped placement.
 */
package com.dorvato.poker.anotherclean.avatarsettings.presentation.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import app.bitmap.BitmapCutData
import app.bitmap.Rotation
import app.ui2.dpToPx

/**
 * Acts as its own scale-gesture listener and as the loader's callback, so both feed the same scale
 * and shift fields.
 */
internal class ImageCutView : View, ScaleGestureDetector.OnScaleGestureListener, BitmapLoader.OnBitmapLoadedListener {
    interface CutListener

    private val scaleDetector: ScaleGestureDetector = ScaleGestureDetector(context, this)
    private val matrix = Matrix()
    private var ready = false
    private var bitmap: Bitmap? = null
    private var overlayBitmap: Bitmap? = null
    /**
     * Square of side min(width, height) centred in the view, replaced on each size change; all
     * placement maths measure the image against it.
     */
    private var cropRect = RectF()
    private var overlaySrcRect: Rect? = null
    private var overlayDstRect: Rect? = null
    /**
     * Starts at -1 and is recomputed whenever the bitmap or the crop square changes.
     */
    private var minScale = -1f
    private var rotation = Rotation.ANGLE_0
    private var loader: BitmapLoader? = null
    /**
     * Zoom and offset of the image centre from the crop centre, in view pixels; gestures may push
     * them out of range until applyCorrectedPlacement pulls them back.
     */
    private var scale = -1f
    private var shiftX = 0f
    private var shiftY = 0f
    /**
     * Pointer being tracked for panning; it and the last position are -1 while no finger is down.
     */
    private var pointerId = -1
    private var lastX = -1f
    private var lastY = -1f
    /**
     * Running settle animation, kept so a new touch or reset can cancel it before the fields are
     * written again.
     */
    private var animator: Animator? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Clearing loader first means a null bitmap leaves the view unready but lets setImageUri be
     * called again, since both of its checks then pass.
     */
    override fun onBitmapLoaded(bitmap: Bitmap?, rotation: Rotation) {
        loader = null
        if (bitmap != null) {
            this.bitmap = bitmap
            minScale = computeMinScale(bitmap)
            this.rotation = rotation
            updateReadyState()
            if (ready) {
                // Scale may still be the -1 that reset stored while no bitmap existed; the
                // correction clamps it up to minScale and centres the image without animation.
                applyCorrectedPlacement(false)
            }
        }
    }

    val cutData: BitmapCutData
        get() {
            // Throws IllegalStateException until both a bitmap and a crop square exist.
            check(ready)
            // Uses the clamped placement, not the raw fields, so a read during a gesture or
            // animation still describes an image covering the crop square.
            val placement = correctedBitmapPlacement
            val scaledSize = calculateScaledSize(
                placement.scale,
                rotation,
                bitmap!!.width,
                bitmap!!.height
            )
            // Each fraction is the part of the scaled, rotated image lying outside the crop square
            // on that side. Example: crop 0..1000, scaled width 1600, shiftX 300 gives cX 800 and
            // sides 0 and 1600, so left is 0 and right 600/1600 = 0.375.
            val cX = cropRect.centerX() + placement.shiftX
            val cY = cropRect.centerY() + placement.shiftY
            val leftSide: Float = cX - scaledSize.first / 2
            val rightSide: Float = cX + scaledSize.first / 2
            val topSide: Float = cY - scaledSize.second / 2
            val bottomSide: Float = cY + scaledSize.second / 2
            val left = (cropRect.left - leftSide) / scaledSize.first
            val right = (rightSide - cropRect.right) / scaledSize.first
            val top = (cropRect.top - topSide) / scaledSize.second
            val bottom = (bottomSide - cropRect.bottom) / scaledSize.second
            return BitmapCutData(rotation, left, right, top, bottom)
        }

    // region [ Overridden methods ]
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = bitmap ?: return
        // Rotation and scale both pivot on the bitmap centre, so the translate only has to move
        // that centre onto the crop centre plus the shift.
        matrix.reset()
        matrix.postRotate(rotation.degreesFloat, bitmap.width / 2f, bitmap.height / 2f)
        matrix.postScale(scale, scale, bitmap.width / 2f, bitmap.height / 2f)
        matrix.postTranslate(
            cropRect.centerX() + shiftX - bitmap.width / 2f,
            cropRect.centerY() + shiftY - bitmap.height / 2f
        )
        canvas.drawBitmap(bitmap, matrix, null)
        // Drawn last so the dimming covers the image everywhere except the cleared circle.
        canvas.drawBitmap(overlayBitmap!!, overlaySrcRect!!, overlayDstRect!!, null)
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Zoom is applied unclamped while pinching; the range is enforced only when the gesture
        // ends.
        scale *= detector.scaleFactor
        invalidate()
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {}

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        val centerX = width / 2f
        val centerY = height / 2f
        // Half the shorter view side, so the square and its circle always fit inside the view.
        val cropRadius = if (width < height) width / 2f else height / 2f
        cropRect = RectF(
            centerX - cropRadius,
            centerY - cropRadius,
            centerX + cropRadius,
            centerY + cropRadius
        )
        // Rebuilt at the new size so the cleared circle matches the new cropRect.
        val overlayBitmap =
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val overlayCanvas = Canvas(overlayBitmap)
        // Translucent dimming; the crop circle is cleared out of it below
        overlayCanvas.drawColor(0x77111438)
        val paint = Paint()
        paint.setAntiAlias(true)
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))
        overlayCanvas.drawCircle(centerX, centerY, cropRadius, paint)
        this.overlayBitmap = overlayBitmap
        overlaySrcRect = Rect(0, 0, overlayBitmap.width, overlayBitmap.height)
        overlayDstRect = Rect(0, 0, width, height)
        // minScale depends on cropRect, so it is recomputed before reset uses it; with no bitmap
        // it stays -1.
        bitmap?.let { minScale = computeMinScale(it) }
        // A size change discards the user's zoom and pan and recentres at minimum zoom.
        reset()
        updateReadyState()
        if (ready) {
            applyCorrectedPlacement(false)
        }
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // Returning false before the view is ready means the rest of this gesture is not delivered
        // here.
        if (!ready) return false
        // Stops any settle animation so its updates cannot overwrite what the finger does.
        animator?.cancel()
        animator = null
        // Every event reaches the scale detector, so a pinch and a pan can both move the image in
        // the same gesture.
        scaleDetector.onTouchEvent(motionEvent)
        val action = motionEvent.actionMasked
        if (action != MotionEvent.ACTION_MOVE) {
            if (action == MotionEvent.ACTION_DOWN) {
                lastX = motionEvent.getX(motionEvent.actionIndex)
                lastY = motionEvent.getY(motionEvent.actionIndex)
                // The first finger is tracked by id, since its index can change as other fingers
                // go down and up.
                pointerId = motionEvent.getPointerId(0)
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                val index = motionEvent.actionIndex
                if (motionEvent.getPointerId(index) == pointerId) {
                    // If the tracked finger lifts, panning moves to index 0 or 1, whichever is the
                    // other, and restarts from its position so the image does not jump.
                    val pointer = if (index == 0) 1 else 0
                    pointerId = motionEvent.getPointerId(pointer)
                    lastX = motionEvent.getX(pointer)
                    lastY = motionEvent.getY(pointer)
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pointerId = -1
                lastX = -1f
                lastY = -1f
                // When the last finger lifts, any out-of-range zoom or pan is animated back so the
                // image covers the crop square.
                applyCorrectedPlacement(true)
            }
        } else {
            val index = motionEvent.findPointerIndex(pointerId)
            val x = motionEvent.getX(index)
            val y = motionEvent.getY(index)
            // Pans by the tracked finger's movement since the last event; moving from x 100 to 130
            // adds 30 to shiftX.
            if (x != lastX || y != lastY) {
                shiftX += (x - lastX)
                shiftY += (y - lastY)
                lastX = x
                lastY = y
                invalidate()
            }
        }
        return true
    }

    // endregion [ Overridden methods ]
    fun setImageUri(uri: Uri) {
        // One image per view: throws if a bitmap is already loaded or a load is running.
        check(bitmap == null)
        check(loader == null)
        val context = context
        // The loader gets a target size of 500 dp in pixels and cut data with zero fractions on
        // every side.
        val size = context.dpToPx(500).toInt()
        // Built on this thread, so its Handler posts the result back here.
        val loader = BitmapLoader(
            context, uri, size, BitmapCutData(Rotation.ANGLE_0, 0f, 0f, 0f, 0f)
        )
        loader.setCallback(this)
        this.loader = loader
        loader.start()
    }

    fun setListener(listener: CutListener?) {
        return
    }

    // region [ Private methods ]
    // Clamps the scale and shifts so the scaled image always covers the crop rect
    private val correctedBitmapPlacement: BitmapPlacement
        get() {
            var scale = scale
            // Only zooming out below minScale is corrected; there is no upper limit.
            if (scale < minScale) {
                scale = minScale
            }
            var shiftX = shiftX
            var shiftY = shiftY
            val scaledSize = calculateScaledSize(
                scale,
                rotation,
                bitmap!!.width,
                bitmap!!.height
            )
            // Example: crop 0..1000, scaled width 1600 and shiftX 400 put the left edge at 100,
            // inside the crop, so shiftX becomes 300. At scale of at least minScale the image is
            // never narrower than the crop, so at most one side needs moving.
            run {
                val leftSide = cropRect.centerX() + shiftX - scaledSize.first / 2f
                val rightSide = cropRect.centerX() + shiftX + scaledSize.first / 2f
                if (leftSide > cropRect.left) {
                    shiftX -= (leftSide - cropRect.left)
                } else if (rightSide < cropRect.right) {
                    shiftX += cropRect.right - rightSide
                }
            }
            run {
                val topSide = cropRect.centerY() + shiftY - scaledSize.second / 2f
                val bottomSide = cropRect.centerY() + shiftY + scaledSize.second / 2f
                if (topSide > cropRect.top) {
                    shiftY -= (topSide - cropRect.top)
                } else if (bottomSide < cropRect.bottom) {
                    shiftY += cropRect.bottom - bottomSide
                }
            }
            return BitmapPlacement(scale, shiftX, shiftY)
        }

    private fun applyCorrectedPlacement(isAnim: Boolean) {
        val placement = correctedBitmapPlacement

        if (isAnim) {
            val animatorSet: MutableList<Animator> = mutableListOf()
            // Only values that change get an animator; all run together for 200 ms, and the set is
            // stored so a touch can cancel it.
            if (placement.scale != scale) {
                val scaleAnimator: ValueAnimator =
                    ValueAnimator.ofFloat(scale, placement.scale)
                scaleAnimator.addUpdateListener { animation: ValueAnimator ->
                    scale = animation.animatedValue as Float
                    invalidate()
                }
                animatorSet.add(scaleAnimator)
            }
            if (placement.shiftX != shiftX) {
                val shiftXAnimator: ValueAnimator =
                    ValueAnimator.ofFloat(shiftX, placement.shiftX)
                shiftXAnimator.addUpdateListener { animation: ValueAnimator ->
                    shiftX = animation.animatedValue as Float
                    invalidate()
                }
                animatorSet.add(shiftXAnimator)
            }
            if (placement.shiftY != shiftY) {
                val shiftYAnimator: ValueAnimator =
                    ValueAnimator.ofFloat(shiftY, placement.shiftY)
                shiftYAnimator.addUpdateListener { animation: ValueAnimator ->
                    shiftY = animation.animatedValue as Float
                    invalidate()
                }
                animatorSet.add(shiftYAnimator)
            }
            if (!animatorSet.isEmpty()) {
                val set = AnimatorSet()
                set.playTogether(animatorSet)
                set.duration = 200
                animator = set
                set.start()
            }
        } else {
            // Without animation the corrected values are written at once and redrawn a single
            // time.
            this.scale = placement.scale
            this.shiftX = placement.shiftX
            this.shiftY = placement.shiftY
            invalidate()
        }
    }

    private fun reset() {
        animator?.cancel()
        animator = null
        // Centres the image at minimum zoom; while no bitmap is loaded minScale is still -1, which
        // the later correction replaces.
        scale = minScale
        shiftX = 0f
        shiftY = 0f
    }

    /**
     * Example: crop side 1000 and a 500x800 bitmap give 2, scaling it to 1000x1600; using the
     * shorter side makes the result the same for every rotation.
     */
    private fun computeMinScale(bitmap: Bitmap): Float =
        if (bitmap.width < bitmap.height) cropRect.width() / bitmap.width else cropRect.width() / bitmap.height

    private fun updateReadyState() {
        // A laid-out view or an existing overlay stands for a known crop square; the placement
        // maths need both it and a bitmap, since they dereference bitmap.
        ready = (isLaidOut || overlayBitmap != null) && bitmap != null
    }

    private data class BitmapPlacement(
        val scale: Float,
        val shiftX: Float,
        val shiftY: Float
    )

    companion object {
        // Size of the bitmap on screen once rotated and scaled
        private fun calculateScaledSize(
            scale: Float,
            rotation: Rotation,
            bitmapWidth: Int,
            bitmapHeight: Int
        ): Pair<Float, Float> {
            val size = when (rotation) {
                // Quarter turns swap on-screen width and height: a 500x800 bitmap at 90 degrees
                // and scale 2 measures 1600x1000.
                Rotation.ANGLE_0, Rotation.ANGLE_180 -> bitmapWidth to bitmapHeight
                Rotation.ANGLE_90, Rotation.ANGLE_270 -> bitmapHeight to bitmapWidth
            }

            return (size.first * scale) to size.second * scale
        }
    }

    // endregion [ Private methods ]
}
