/*
 * Shows a level number, a progress bar and a short-lived XP-gain label, and animates progress
 * changes one at a time. showLevel sets the state at once, with no animation. addUpdate plays an
 * update at once if nothing is running, and otherwise queues it. playUpdate builds the animation
 * for one update. finishUpdate runs when that animation's progress part ends: it commits the new
 * level and progress and starts the next queued update. currentAnimator also serves as the busy
 * flag, so reset and showLevel cancel it and clear the queue before they change any state.
 */
package com.dorvato.poker.presentation.gameview.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R
import app.ui2.AnimatorEndListener
import ui.detectLanguage
import ui.formatCompactDecimal

class LevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val progressView: LevelProgressView
    private val titleView: TextView
    private val xpView: TextView

    /**
     * Set by playUpdate and cleared by finishUpdate, reset and showLevel; addUpdate checks it to
     * decide between playing an update and queueing it.
     */
    private var currentAnimator: Animator? = null
    /**
     * Updates play in arrival order, because finishUpdate always takes the entry at index 0.
     */
    private val pendingUpdates = mutableListOf<ProgressUpdate>()

    /**
     * -1 means nothing has been shown yet; addUpdate rejects -1 for both level and progress, so an
     * update can never bring the marker back.
     */
    private var currentLevel: Int = -1
    private var currentProgress: Float = -1F

    init {
        LayoutInflater.from(context).inflate(R.layout.view_level_progress, this)
        progressView = findViewById(R.id.levelProgressView)
        titleView = findViewById(R.id.levelText)
        xpView = findViewById(R.id.xpText)
        progressView.setColor(0xFF4BABF4.toInt())
        // The XP label stays hidden until an update fades it in.
        xpView.alpha = 0F
    }

    fun reset() {
        currentAnimator?.cancel()
        currentAnimator = null
        pendingUpdates.clear()

        currentLevel = -1
        currentProgress = -1F

        // Transparent text hides both labels until setTheme gives them a real color.
        titleView.setTextColor(Color.TRANSPARENT)
        titleView.text = null

        xpView.setTextColor(Color.TRANSPARENT)
        xpView.text = null
        xpView.alpha = 0F

        progressView.reset()
    }

    fun showLevel(level: Int, progress: Float) {
        currentAnimator?.cancel()
        currentAnimator = null
        pendingUpdates.clear()

        // Hides an XP label that the cancelled animation may have left partly faded in.
        xpView.alpha = 0F

        currentLevel = level
        currentProgress = progress

        setLevelTitle(level)
        progressView.progress = progress
    }

    /**
     * A call made while an animation is running does not interrupt it; the update waits in
     * pendingUpdates until finishUpdate picks it up.
     */
    fun addUpdate(level: Int, progress: Float, diffXp: Long) {
        check(level != -1)
        check(progress != -1F)

        val update = ProgressUpdate(level, progress, diffXp)
        if (currentAnimator == null) {
            playUpdate(update)
        } else {
            pendingUpdates.add(update)
        }
    }

    private fun playUpdate(update: ProgressUpdate) {
        xpView.text =
            context.getString(
                R.string.profile_level_view_xp_bonus,
                update.diffXp.formatCompactDecimal(
                    context.detectLanguage()
                )
            )
        val xpTextFadeIn = ObjectAnimator.ofFloat(xpView, "alpha", 0F, 1F)
        val xpTextFadeOut = ObjectAnimator.ofFloat(xpView, "alpha", 1F, 0F)
        val xpTextAnimator = AnimatorSet()
        xpTextAnimator.playSequentially(xpTextFadeIn, xpTextFadeOut)
        // AnimatorSet.setDuration applies to each child animation, so the label fades in over 1 s
        // and out over another 1 s, 2 s in total.
        xpTextAnimator.duration = 1000L

        val colorForwardAnimator = ValueAnimator.ofInt(0xFF4BABF4.toInt(), 0xFF4BDDF4.toInt())
        colorForwardAnimator.duration = 200L
        colorForwardAnimator.addUpdateListener(::updateColorForward)

        val greenProgressAnimator: Animator?
        val progressAnimator: Animator

        // On a level-up the bar first fills from the old progress to full, the title switches when
        // that fill ends, and then the bar fills from empty to the new progress. Example: level 3
        // at 0.8 to level 4 at 0.3 plays 0.8 to 1, shows title 5, then plays 0 to 0.3. Only one
        // full sweep is played, however many levels were gained.
        if (update.level > currentLevel) {
            greenProgressAnimator = animateProgress(currentProgress, 1F)
            greenProgressAnimator.addListener(object : AnimatorEndListener() {
                override fun onEnd() {
                    setLevelTitle(update.level)
                }
            })
            progressAnimator = animateProgress(0F, update.progress)
        } else {
            greenProgressAnimator = null
            progressAnimator = animateProgress(currentProgress, update.progress)
        }

        val colorBackwardAnimator = ValueAnimator.ofInt(0xFF4BDDF4.toInt(), 0xFF4BABF4.toInt())
        colorBackwardAnimator.duration = 200L
        colorBackwardAnimator.addUpdateListener(::updateColorBackward)

        // The chain is: tint forward 200 ms, optional fill to full 1000 ms, fill to the target
        // 1000 ms, tint back 200 ms. That totals 2400 ms with a level-up and 1400 ms without.
        val progressAnimators = mutableListOf<Animator>()
        progressAnimators.add(colorForwardAnimator)
        if (greenProgressAnimator != null) progressAnimators.add(greenProgressAnimator)
        progressAnimators.add(progressAnimator)
        progressAnimators.add(colorBackwardAnimator)
        val progressAnimatorSet = AnimatorSet()
        progressAnimatorSet.playSequentially(progressAnimators)

        // finishUpdate is tied to the progress chain, not to the XP fade, so the next queued
        // update can start while the label is still fading out.
        progressAnimatorSet.addListener(object : AnimatorEndListener() {
            override fun onEnd() {
                finishUpdate(update)
            }
        })
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(xpTextAnimator, progressAnimatorSet)

        currentAnimator = animatorSet
        animatorSet.start()
    }

    private fun finishUpdate(update: ProgressUpdate) {
        // Commits the target values so the next update animates from where this one ended.
        currentAnimator = null
        currentLevel = update.level
        currentProgress = update.progress

        if (pendingUpdates.isNotEmpty()) {
            playUpdate(pendingUpdates.removeAt(0))
        }
    }

    private fun updateProgress(animator: ValueAnimator) {
        progressView.progress = animator.animatedValue as Float
    }

    private fun updateColorForward(animator: ValueAnimator) = progressView.setColor(
        animator.animatedValue as Int
    )

    private fun updateColorBackward(animator: ValueAnimator) = progressView.setColor(
        animator.animatedValue as Int
    )

    private fun animateProgress(from: Float, to: Float): Animator {
        val progressAnimator = ValueAnimator.ofFloat(from, to)
        progressAnimator.duration = 1000L
        progressAnimator.addUpdateListener(::updateProgress)
        return progressAnimator
    }

    private fun setLevelTitle(level: Int) {
        // Levels are zero-based inside this view; level 0 is shown as 1.
        titleView.text = context.getString(R.string.profile_level_view_level, (level + 1).toString())
    }

    fun setTheme(theme: Theme) {
        titleView.setTextColor(
            when (theme) {
                Theme.LIGHT -> Color.WHITE
                Theme.DARK -> Color.BLACK
            }
        )
        xpView.setTextColor(
            when (theme) {
                Theme.LIGHT -> Color.WHITE
                Theme.DARK -> Color.BLACK
            }
        )
        progressView.setTheme(
            when (theme) {
                Theme.LIGHT -> LevelProgressView.Theme.LIGHT
                Theme.DARK -> LevelProgressView.Theme.DARK
            }
        )
    }

    enum class Theme {
        LIGHT,
        DARK
    }

    companion object
}
