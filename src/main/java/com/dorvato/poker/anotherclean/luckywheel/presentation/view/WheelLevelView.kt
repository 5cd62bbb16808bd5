/*
 * Shows the wheel level label, a spins-done fraction and a progress bar, and animates level-ups
 * and progress changes one at a time. bind must run once before animateLevelUp or animateProgress.
 * Those two wrap the change in a WheelUpdate and pass it to enqueueUpdate. The update plays at
 * once when the view is idle; otherwise it waits in pendingUpdates. Each animator's end listener
 * calls finishUpdate, which starts the next queued update. Detaching from the window clears the
 * queue, cancels the animator and resets the fields, so the view needs bind again.
 */
package com.dorvato.poker.anotherclean.luckywheel.presentation.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R
import com.dorvato.poker.presentation.gameview.views.LevelProgressView
import app.ui2.AnimatorEndListener

internal class WheelLevelView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressView: LevelProgressView
    private val levelText: TextView
    private val spinCountText: TextView

    // First in, first out: updates that arrive during an animation are appended here and taken
    // from the front.
    private val pendingUpdates = mutableListOf<WheelUpdate>()
    private var bound: Boolean = false

    // Set in playUpdate and cleared in finishUpdate, so at most one animator runs at a time.
    private var animating: Boolean = false

    // A value of -1 means unbound; bind and each played LevelUpdate set the real values.
    private var level: Int = -1
    private var totalSpinCount: Int = -1
    private var completedSpinCount: Int = -1

    private var currentAnimator: Animator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.wheel_level, this)

        progressView = findViewById(R.id.wheel_level_progress)
        levelText = findViewById(R.id.wheel_level_level)
        spinCountText = findViewById(R.id.wheel_level_spins_text)

        progressView.setTheme(LevelProgressView.Theme.DARK)
    }

    private companion object WheelLevelHelper {
        private fun loadLevelLabel(resources: Resources, level: Int): String =
            resources.getString(R.string.lucky_spin__wheel_level, level.toString())

        /**
         * This is float division, so 3 of 10 gives 0.3, while a total of 0 gives NaN or infinity.
         */
        private fun computeFraction(completedSpinCount: Int, totalSpinCount: Int) =
            completedSpinCount.toFloat() / totalSpinCount

        /**
         * For example, 3 and 10 give "3/10".
         */
        private fun formatFraction(numerator: Int, denominator: Int) = "$numerator/$denominator"

        private fun buildProgressAnimator(progressView: LevelProgressView, newProgress: Float): Animator {
            // The animation starts from the bar's current progress, so chained updates continue
            // from where the last one stopped.
            return ValueAnimator
                .ofFloat(progressView.progress, newProgress)
                .apply {
                    // On each frame the listener writes the interpolated value into the bar over
                    // the one second run.
                    addUpdateListener { animator ->
                        applyAnimatedProgress(progressView, animator)
                    }
                    duration = 1000L
                }
        }

        private fun applyAnimatedProgress(progressView: LevelProgressView, animator: ValueAnimator) {
            progressView.progress = animator.animatedValue as Float
        }
    }

    private fun playUpdate(update: WheelUpdate) {
        this.animating = true
        when (update) {
            is LevelUpdate -> {
                // The old total is saved before it is overwritten, so the text can show the
                // finished level as full, for example 10/10.
                val currentTotalSpinCount = this.totalSpinCount
                // The fields change now, not when the animation ends, so a ProgressUpdate played
                // later is measured against the new total.
                this.level = update.level
                this.completedSpinCount = 0
                this.totalSpinCount = update.totalSpinCount

                this.spinCountText.text = formatFraction(currentTotalSpinCount, currentTotalSpinCount)

                currentAnimator =
                    buildProgressAnimator(progressView, 1f).apply {
                        addListener(object : AnimatorEndListener() {
                            override fun onAnimationEnd() {
                                levelText.text = loadLevelLabel(resources, update.level)
                                spinCountText.text = formatFraction(0, update.totalSpinCount)
                                progressView.progress = 0f
                                finishUpdate()
                            }
                        })
                    }
                currentAnimator?.start()
            }
            is ProgressUpdate -> {
                this.completedSpinCount = update.completedSpinCount

                // totalSpinCount is read at play time, so progress queued behind a level-up uses
                // the new level's total.
                spinCountText.text = formatFraction(update.completedSpinCount, totalSpinCount)

                currentAnimator =
                    buildProgressAnimator(
                        progressView,
                        computeFraction(update.completedSpinCount, totalSpinCount)
                    )
                        .apply {
                            addListener(object : AnimatorEndListener() {
                                override fun onAnimationEnd() {
                                    finishUpdate()
                                }
                            })
                        }
                currentAnimator?.start()
            }
        }
    }

    // Runs from an animator's end listener. Taking the head of the queue keeps updates in the
    // order they were requested.
    private fun finishUpdate() {
        this.animating = false
        if (pendingUpdates.isNotEmpty()) {
            playUpdate(pendingUpdates.removeAt(0))
        }
    }

    private fun enqueueUpdate(update: WheelUpdate) {
        if (!animating) {
            playUpdate(update)
        } else {
            pendingUpdates += update
        }
    }

    fun bind(level: Int, completedSpinCount: Int, totalSpinCount: Int) {
        // Binding twice without a detach in between throws IllegalStateException.
        check(!bound)
        this.level = level
        this.completedSpinCount = completedSpinCount
        this.totalSpinCount = totalSpinCount

        this.levelText.text = loadLevelLabel(resources, level)
        this.spinCountText.text = formatFraction(completedSpinCount, totalSpinCount)
        // For example, 3 completed of 10 fills the bar to 0.3 with no animation.
        this.progressView.progress = computeFraction(completedSpinCount, totalSpinCount)
        this.progressView.setColor(0xFF4BABF4.toInt())
        bound = true
    }

    fun animateLevelUp(newLevel: Int, newTotalSpinCount: Int) {
        check(bound)
        enqueueUpdate(LevelUpdate(newLevel, newTotalSpinCount))
    }

    fun animateProgress(newCompletedSpinCount: Int) {
        check(bound)
        enqueueUpdate(ProgressUpdate(newCompletedSpinCount))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // All fields return to their unbound markers, so a later animate call fails its check
        // until bind runs again.
        bound = false
        animating = false
        pendingUpdates.clear()
        currentAnimator?.cancel()
        level = -1
        totalSpinCount = -1
        completedSpinCount = -1
        progressView.progress = -1f
    }
}
