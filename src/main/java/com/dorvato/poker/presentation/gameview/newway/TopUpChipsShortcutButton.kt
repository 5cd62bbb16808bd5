/*
 * A compact top-up chips control showing an amount, a gift or video icon and an optional pulsing
 * highlight. setMode and setMoney fill it in, setTheme picks white or black text, with white
 * applied at creation, and setPulsing starts or stops a looping fade on the pulse view.
 */
package com.dorvato.poker.presentation.gameview.newway

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R
import app.ui2.AmountFormatter

class TopUpChipsShortcutButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val moneyText: TextView
    private val giftView: View
    private val videoView: View
    private val pulseView: View

    private var animator: Animator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.topup_chips_shortcut_button, this)
        moneyText = findViewById(R.id.topUpChipsButtonText)
        giftView = findViewById(R.id.topUpChipsGift)
        videoView = findViewById(R.id.topUpChipsVideo)
        pulseView = findViewById(R.id.topUpChipsShortcutButtonPulse)
        setTheme(Theme.LIGHT)
    }

    fun setPulsing(enable: Boolean) {
        // Alpha is reset and any running animator is cancelled first, so two calls never leave two
        // animations on the pulse view, and disabling leaves it fully transparent.
        pulseView.alpha = 0f
        animator?.cancel()
        animator = null
        if (enable) {
            // The 2000 ms startDelay applies only before the first cycle: the pulse waits 2 s,
            // then fades in and out over each 2 s cycle without end until cancelled.
            animator = ObjectAnimator.ofFloat(pulseView, "alpha", 0f, 1f, 0f).apply {
                duration = 2000L
                repeatCount = ObjectAnimator.INFINITE
                startDelay = 2000L
                start()
            }
        }
    }

    fun setMode(mode: Mode) {
        giftView.visibility = View.INVISIBLE
        videoView.visibility = View.INVISIBLE
        when (mode) {
            Mode.GIFT -> giftView.visibility = View.VISIBLE
            Mode.VIDEO -> videoView.visibility = View.VISIBLE
        }
    }

    fun setMoney(money: Long) {
        // Unlike TopUpChipsButton, only the bare compact amount is shown, with no surrounding
        // string resource.
        moneyText.text = AmountFormatter.formatCompactDecimalInContext(money, context)
    }

    fun setTheme(theme: Theme) {
        when (theme) {
            Theme.LIGHT -> moneyText.setTextColor(resources.getColor(android.R.color.white))
            Theme.DARK -> moneyText.setTextColor(resources.getColor(android.R.color.black))
            else -> error("")
        }
    }

    enum class Mode {
        GIFT,
        VIDEO
    }

    enum class Theme {
        LIGHT,
        DARK
    }

}
