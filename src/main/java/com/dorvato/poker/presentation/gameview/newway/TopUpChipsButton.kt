/*
 * A custom frame layout that inflates the top-up chips button and shows a chip amount plus one of
 * two icons, gift or video. Callers choose the icon with setMode and the amount with setMoney, and
 * the three views are found once in init, right after the layout is inflated into this frame.
 */
package com.dorvato.poker.presentation.gameview.newway

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R
import app.ui2.AmountFormatter

class TopUpChipsButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val moneyText: TextView
    private val giftView: View
    private val videoView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.topupchips_button, this)
        moneyText = findViewById(R.id.topUpChipsButtonText)
        giftView = findViewById(R.id.topUpChipsGift)
        videoView = findViewById(R.id.topUpChipsVideo)
    }

    fun setMode(mode: Mode) {
        // Both icons are cleared first, so exactly one is visible after the when; INVISIBLE still
        // keeps each hidden icon's layout space.
        giftView.visibility = View.INVISIBLE
        videoView.visibility = View.INVISIBLE
        when (mode) {
            Mode.GIFT -> giftView.visibility = View.VISIBLE
            Mode.VIDEO -> videoView.visibility = View.VISIBLE
        }
    }

    fun setMoney(money: Long) {
        // The amount is formatted compactly for this context and then placed into the
        // top_up_chips_button_text string resource.
        moneyText.text = context.getString(
            R.string.top_up_chips_button_text,
            AmountFormatter.formatCompactDecimalInContext(money, context)
        )
    }

    enum class Mode {
        GIFT,
        VIDEO
    }

}
