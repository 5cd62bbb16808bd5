/*
 * A menu panel over an overlay, shown and hidden by fading the panel's alpha over 200 ms. show()
 * and hide() each return early if the menu is already in the requested state. Otherwise they set
 * the state flag, switch clickability of the panel, overlay, balance view and both buttons
 * together, and replace any running fade. Clicks go to an optional Listener: the primary button
 * calls onPrimaryAction, the overlay and balance view call onSecondaryAction, and the secondary
 * button only hides the menu.
 */
package com.dorvato.poker.presentation.gameview.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.presentation.view.ShortWithFractionMoneyBalanceView

class GameMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val panel: View
    private val overlay: View
    /**
     * Assigned in init before any call. The early return in show and hide reads it.
     */
    private var state: Visibility
    private val balanceView: ShortWithFractionMoneyBalanceView
    private var listener: Listener? = null
    private val primaryButton: Button
    private val secondaryButton: Button
    private var alphaAnimator: Animator? = null

    fun hide() {
        if (this.state == Visibility.HIDE) return
        state = Visibility.HIDE
        // While hidden, none of these views is clickable, so the transparent menu does not react
        // to clicks.
        panel.setClickable(false)
        overlay.setClickable(false)
        balanceView.setClickable(false)
        primaryButton.setClickable(false)
        secondaryButton.setClickable(false)
        // Cancelling first keeps a running fade-in from competing with the fade-out. The new fade
        // starts from the current alpha.
        alphaAnimator?.cancel()
        alphaAnimator = ObjectAnimator.ofFloat(panel, "alpha", 0.0f).apply {
            duration = 200L
        }
        alphaAnimator!!.start()
    }

    fun updateBalance(money: Long, isAnimate: Boolean) {
        balanceView.setValueWithAnimation(money, false)
    }

    fun show() {
        if (this.state == Visibility.SHOW) {
            return
        }
        state = Visibility.SHOW
        panel.setClickable(true)
        overlay.setClickable(true)
        balanceView.setClickable(true)
        primaryButton.setClickable(true)
        secondaryButton.setClickable(true)
        alphaAnimator?.cancel()
        alphaAnimator = ObjectAnimator.ofFloat(panel, "alpha", 1.0f).apply {
            duration = 200L
        }
        alphaAnimator!!.start()
    }

    fun toggle() {
        if (state == Visibility.SHOW) hide() else show()
    }

    fun setListener(listener: GameMenuView.Listener?) {
        this.listener = listener
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.lo_game_menu, this)
        panel = findViewById(R.id.panel)
        overlay = findViewById(R.id.overlay)
        balanceView = findViewById(R.id.balance_view)
        primaryButton = findViewById(R.id.primary_action)
        secondaryButton = findViewById(R.id.secondary_action)
        // Touching the panel closes the menu without consuming the event.
        panel.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                hide()
                return false
            }
        })
        overlay.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // listener is read at click time, so a listener set or cleared later takes effect;
                // while it is null, these clicks do nothing.
                listener?.onSecondaryAction()
            }
        })
        balanceView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                listener?.onSecondaryAction()
            }
        })
        primaryButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                listener?.onPrimaryAction()
            }
        })
        secondaryButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                hide()
            }
        })
        // This must come after the listeners are set, because setOnClickListener makes a view
        // clickable. Clickability is cleared here afterwards so the menu starts hidden and inert.
        state = Visibility.HIDE
        panel.setClickable(false)
        overlay.setClickable(false)
        balanceView.setClickable(false)
        primaryButton.setClickable(false)
        secondaryButton.setClickable(false)
        panel.setAlpha(0.0f)
    }

    private companion object

    private enum class Visibility {
        SHOW, HIDE
    }

    /**
     * Receives the menu's actions. Both methods are called on a click; neither is called when no
     * listener is set.
     */
    interface Listener {
        fun onPrimaryAction()
        fun onSecondaryAction()
    }
}
