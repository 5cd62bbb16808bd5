/*
 * Drives a prize wheel through a small state machine (NOT_INITIALIZED, INITIALIZED, SPINNING,
 * SPIN_FINISHED, CHANGING_WHEEL), using Android property and value animators. setWheelData must be
 * called before spin. Its first call shows the wheel at once. Later calls cross-fade borders,
 * pointers, background and prize labels to the new wheel type. spin picks a sector by weighted
 * random choice and animates the container's rotation so that sector lands at the pointer. At each
 * transition the button's enabled flag and the SpinListener are kept in step, so spin can only be
 * requested from INITIALIZED or SPIN_FINISHED.
 */
package app.jackpot

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.Button
import app.ui2.AmountFormatter
import app.ui2.AnimatorEndListener
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.luckywheel.presentation.view.WheelPrizesView
import spinwheel.SpinWheelContract.PrizeType
import spinwheel.SpinWheelContract.SpinPrizeInfo
import spinwheel.SpinWheelContract.WheelData
import java.util.Random

/**
 * Controller that manages the lucky wheel animations and state.
 */
class WheelController(
    private val context: Context,
    private val wheelContainer: View,
    private val wheelPrizesView: WheelPrizesView,
    private val wheelBackground: View,
    private val jackpotWheelBackground: View,
    private val usualWheelBorder: View,
    private val jackpotWheelBorder: View,
    private val usualWheelPointer: View,
    private val jackpotWheelPointer: View,
    private val spinButton: Button
) {

    companion object {
        /**
         * Both wheel types require exactly 12 sectors, and setWheelData rejects prize lists of any
         * other size.
         */
        private fun sectorCountFor(type: PrizeType): Int {
            return when (type) {
                PrizeType.USUAL, PrizeType.JACKPOT -> 12
            }
        }
    }

    /**
     * Callbacks to the host. setSpinEnabled always receives the same value just given to
     * spinButton.isEnabled.
     */
    interface SpinListener {
        fun onSpinRequested()
        fun onPrizeWon(prize: SpinPrizeInfo)
        fun setSpinEnabled(enabled: Boolean)
    }

    private var listener: SpinListener? = null
    private val random = Random()
    private var spinAnimator: Animator? = null
    private var switchAnimator: Animator? = null
    /**
     * Each entry pairs a prize's probability with the prize. pickSectorIndex sums the first
     * elements in list order, so the order must match the drawn sectors.
     */
    private var sectors: List<Pair<Float, SpinPrizeInfo>>? = null
    private var state: WheelState = WheelState.NOT_INITIALIZED
    /**
     * Mirrors wheelContainer.rotation in degrees. It is written only through setRotationAngle, so
     * the spin animator can start from the current angle.
     */
    private var rotation = 0f
    private var selectedIndex = -1

    init {
        // Stays disabled until setWheelData succeeds, because spin throws in NOT_INITIALIZED.
        spinButton.isEnabled = false
        spinButton.setOnClickListener {
            listener?.onSpinRequested()
        }
    }

    fun setListener(listener: SpinListener) {
        this.listener = listener
    }

    fun setWheelData(wheelData: WheelData) {
        // Wheel data cannot change while a spin or switch animation is running. That animation's
        // end listener would otherwise overwrite the state.
        if (state == WheelState.SPINNING || state == WheelState.CHANGING_WHEEL) {
            throw IllegalStateException()
        }
        if (wheelData.prizes.size != sectorCountFor(wheelData.type)) {
            throw IllegalArgumentException()
        }

        sectors = wheelData.prizes.map { Pair(it.probability, it) }
        selectedIndex = 0
        // The first load applies alpha values and labels directly. The starting angle is one
        // sector width, for example 360/12 = 30 degrees.
        if (state == WheelState.NOT_INITIALIZED) {
            setRotationAngle(360f / wheelData.prizes.size)
            wheelPrizesView.setPrizes(buildPrizes(wheelData))
            wheelPrizesView.setTextAlpha(1f)
            when (wheelData.type) {
                PrizeType.USUAL -> {
                    usualWheelBorder.alpha = 1f
                    usualWheelPointer.alpha = 1f
                    jackpotWheelBorder.alpha = 0f
                    jackpotWheelPointer.alpha = 0f
                    jackpotWheelBackground.alpha = 0f
                }
                PrizeType.JACKPOT -> {
                    usualWheelBorder.alpha = 0f
                    usualWheelPointer.alpha = 0f
                    jackpotWheelBorder.alpha = 1f
                    jackpotWheelPointer.alpha = 1f
                    jackpotWheelBackground.alpha = 1f
                }
            }
            spinButton.isEnabled = true
            state = WheelState.INITIALIZED
            listener?.setSpinEnabled(true)
        } else {
            // Spinning is blocked until the switch animation ends, which is at least 1500 ms delay
            // plus 600 ms.
            spinButton.isEnabled = false
            state = WheelState.CHANGING_WHEEL
            listener?.setSpinEnabled(false)
            val animator = createSwitchAnimator(wheelData.type, buildPrizes(wheelData))
            switchAnimator = animator
            animator.addListener(object : AnimatorEndListener() {
                override fun onEnd() {
                    spinButton.isEnabled = true
                    state = WheelState.INITIALIZED
                    listener?.setSpinEnabled(true)
                    switchAnimator = null
                }
            })
            animator.start()
        }
    }

    fun spin() {
        // A spin is allowed from INITIALIZED or SPIN_FINISHED, and an illegal call reports the
        // current state in the exception message.
        if (state != WheelState.INITIALIZED && state != WheelState.SPIN_FINISHED) {
            throw IllegalStateException(state.toString())
        }
        state = WheelState.SPINNING
        spinButton.isEnabled = false
        listener?.setSpinEnabled(false)

        selectedIndex = pickSectorIndex()
        // Reduces the accumulated rotation to under one turn, so every spin starts from an
        // equivalent angle and the end angle stays bounded.
        setRotationAngle(rotation % 360)
        // Three full turns plus the offset that brings the chosen sector to the pointer. With 12
        // sectors and index 3: (12 - 3) * 30 + 1080 = 1350 degrees.
        val endAngle = ((sectors!!.size - selectedIndex) * 360f / sectors!!.size + 3 * 360f)
        val animator = createSpinAnimator(endAngle)
        spinAnimator = animator
        animator.addListener(object : AnimatorEndListener() {
            override fun onEnd() {
                state = WheelState.SPIN_FINISHED
                spinButton.isEnabled = true
                listener?.setSpinEnabled(true)
                // The prize is looked up only after the animation ends, using the index chosen
                // before it started.
                listener?.onPrizeWon(sectors!![selectedIndex].second)
            }
        })
        animator.start()
    }

    fun cancelSpin() {
        if (state != WheelState.SPINNING) {
            throw IllegalStateException()
        }
        // Animator.end() jumps the rotation to its final angle instead of stopping midway, so the
        // wheel still lands on the chosen sector.
        spinAnimator!!.end()
    }

    private fun setRotationAngle(angle: Float) {
        rotation = angle
        wheelContainer.rotation = angle
    }

    private fun buildPrizes(wheelData: WheelData): WheelDialogBase {
        val prizes = wheelData.prizes.map {
            AmountFormatter.formatCompactDecimalInContext(it.money, context)
        }
        return when (wheelData.type) {
            PrizeType.USUAL -> RangeCriterion(prizes)
            // For a jackpot wheel, the last label is replaced with a string resource and the index
            // of that last prize is passed along.
            PrizeType.JACKPOT -> JackpotPrizes(
                prizes.toMutableList().apply {
                    set(prizes.size - 1, context.getString(R.string.send_screen_white_user_amount))
                }.toList(),
                wheelData.prizes.size - 1
            )
        }
    }

    /**
     * Builds one set that fades in the target type's border and pointer, fades out the other
     * type's, fades the jackpot background to match, and swaps the label text while it is
     * invisible.
     */
    private fun createSwitchAnimator(type: PrizeType, wheelDialogBase: WheelDialogBase): Animator {
        val showBorder = ObjectAnimator.ofFloat(
            when (type) {
                PrizeType.USUAL -> usualWheelBorder
                PrizeType.JACKPOT -> jackpotWheelBorder
            }, "alpha", 1f
        )
        val showPointer = ObjectAnimator.ofFloat(
            when (type) {
                PrizeType.USUAL -> usualWheelPointer
                PrizeType.JACKPOT -> jackpotWheelPointer
            }, "alpha", 1f
        )
        val show = AnimatorSet().apply {
            playTogether(showBorder, showPointer)
            duration = 100L
        }
        val hideBorder = ObjectAnimator.ofFloat(
            when (type) {
                PrizeType.USUAL -> jackpotWheelBorder
                PrizeType.JACKPOT -> usualWheelBorder
            }, "alpha", 0f
        )
        val hidePointer = ObjectAnimator.ofFloat(
            when (type) {
                PrizeType.USUAL -> jackpotWheelPointer
                PrizeType.JACKPOT -> usualWheelPointer
            }, "alpha", 0f
        )
        val hide = AnimatorSet().apply {
            playTogether(hideBorder, hidePointer)
        }
        // The new prizes are installed when the old labels reach zero alpha. textFadeIn then
        // reveals them, so the swap is never visible.
        val textFadeOut = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { wheelPrizesView.setTextAlpha(it.animatedValue as Float) }
            addListener(object : AnimatorEndListener() {
                override fun onEnd() {
                    wheelPrizesView.setPrizes(wheelDialogBase)
                }
            })
        }
        val textFadeIn = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { wheelPrizesView.setTextAlpha(it.animatedValue as Float) }
        }
        val text = AnimatorSet().apply {
            playSequentially(textFadeOut, textFadeIn)
        }
        val fade = when (type) {
            PrizeType.USUAL -> ObjectAnimator.ofFloat(jackpotWheelBackground, "alpha", 0f)
            PrizeType.JACKPOT -> ObjectAnimator.ofFloat(jackpotWheelBackground, "alpha", 1f)
        }
        // All four parts run together after a 1500 ms delay. The 600 ms duration set here applies
        // to the child animations.
        return AnimatorSet().apply {
            playTogether(show, hide, text, fade)
            duration = 600L
            startDelay = 1500L
        }
    }

    private fun createSpinAnimator(angle: Float): Animator {
        // Starts from the current rotation, so spin must normalize the rotation before calling
        // this.
        return ValueAnimator.ofFloat(rotation, angle).apply {
            duration = 3000L
            addUpdateListener {
                setRotationAngle(it.animatedValue as Float)
            }
        }
    }

    // Picks a sector by walking the cumulative probabilities with a random value.
    private fun pickSectorIndex(): Int {
        // The draw is uniform in [0, 1). With probabilities 0.5, 0.3, 0.2 and v = 0.6, the running
        // sum is 0.5 and then 0.8, so index 1 is returned.
        val v = random.nextFloat()
        var s = 0f
        sectors!!.map { it.first }.forEachIndexed { index, f ->
            s += f
            if (v <= s) return index
        }
        // Reached only if the probabilities sum to less than the random value drawn, for example a
        // list whose total is below 1.
        throw IllegalStateException()
    }

    private enum class WheelState {
        NOT_INITIALIZED,
        INITIALIZED,
        SPINNING,
        SPIN_FINISHED,
        CHANGING_WHEEL
    }
}
