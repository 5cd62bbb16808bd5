/*
 * A FrameLayout dialog that lets the user step through a list of SngDescriptor items on a discrete
 * seek bar. It shows the selected item's amount and bonuses and forwards selection, action and
 * close clicks to a SoldeVanPresenter. attachPresenter must run before any click or point change,
 * since every path into the presenter dereferences it with !! or requireNotNull. currentIndex
 * changes only through the seek bar's onPointChanged callback, so the prev, next and action
 * buttons act on whatever point the seek bar last reported. hideDialog detaches the presenter and
 * fades the view out.
 */
package com.dorvato.poker.presentation.mainmenu.sngselectdialog.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R
import com.dorvato.poker.presentation.util.views.DiscreteSeekBar
import app.prize.SngDescriptor
import app.soldevan.SoldeVanPresenter
import app.ui2.AmountFormatter
import app.ui2.AnimatorEndListener
import app.ui2.NumberFormatter

class SoldeVanDialogView
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SoldeVanContract, DiscreteSeekBar.OnPointChangeListener {
    companion object {
        /**
         * Sentinel meaning that no seek bar point has been reported through onPointChanged yet.
         */
        private const val NO_INDEX = -1

        /**
         * Formats each bonus compactly and joins them with " / ", so three bonuses give "a / b /
         * c"; an empty list gives an empty string.
         */
        private fun formatBonuses(context: Context, bonuses: List<Long>): String {
            return bonuses.joinToString(" / ") { bonus ->
                AmountFormatter.formatCompactDecimalInContext(bonus, context)
            }
        }
    }

    private val seekBar: DiscreteSeekBar
    private val actionButton: Button
    private val amountText: TextView
    private val bonusText: TextView
    private val closeButton: View

    private var presenter: SoldeVanPresenter? = null

    // Written only in onPointChanged, so it mirrors the seek bar's last reported point rather than
    // the index passed to setItems.
    private var currentIndex = NO_INDEX
    private var descriptors: List<SngDescriptor>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_sng_select, this)

        seekBar = findViewById(R.id.sng_select_seekbar)
        actionButton = findViewById(R.id.sng_select_action_button)
        amountText = findViewById(R.id.sng_select_amount)
        closeButton = findViewById(R.id.sng_select_close)
        bonusText = findViewById(R.id.sng_bonus_text)

        // This view receives point changes from the seek bar through onPointChanged.
        seekBar.setListener(this)

        actionButton.setOnClickListener { performAction() }
        findViewById<View>(R.id.seekbar_next).setOnClickListener { selectNextPoint() }
        findViewById<View>(R.id.seekbar_prev).setOnClickListener { selectPrevPoint() }
        findViewById<View>(R.id.sng_select_close).setOnClickListener {
            notifyClose()
        }
    }

    private fun selectNextPoint() {
        // Stops at the last point: with 5 descriptors, index 4 does nothing and index 2 asks for
        // point 3. Throws if setItems has not run.
        if (currentIndex != descriptors!!.size - 1) {
            seekBar.setCurrentPoint(currentIndex + 1)
        }
    }

    private fun notifyClose() {
        presenter!!.onCloseClick()
    }

    private fun selectPrevPoint() {
        // Stops at the first point; otherwise asks the seek bar for the previous one.
        if (currentIndex != 0) {
            seekBar.setCurrentPoint(currentIndex - 1)
        }
    }

    private fun performAction() {
        // Sends the descriptor under the current point; it needs an attached presenter and items
        // already set.
        presenter!!.onActionClick(descriptors!![currentIndex])
    }

    override fun setItems(
        descriptors: List<SngDescriptor>,
        currentIndex: Int
    ) {
        // The list is stored before the seek bar is touched, so any point callback triggered by
        // the next two calls can index it.
        this.descriptors = descriptors
        seekBar.setPointsNumber(descriptors.size)
        seekBar.setCurrentPoint(currentIndex)
    }

    override fun onPointChanged(index: Int) {
        currentIndex = index
        val descriptor = descriptors!![index]
        // Zero or negative bonuses are dropped: bonuses of 500, 0 and 2000 show as two formatted
        // values joined by " / ".
        bonusText.text = formatBonuses(
            context, listOf(
                descriptor.firstBonus,
                descriptor.secondBonus,
                descriptor.thirdBonus
            ).filter { it > 0 })
        // A zero amount is shown as "0" followed by the thousand suffix instead of going through
        // the compact formatter.
        amountText.text = descriptor.amount.run {
            if (this == 0L) "0" + NumberFormatter.thousandSuffixInContext(context)
            else AmountFormatter.formatCompactDecimalInContext(this, context)
        }

        // The presenter is told after both texts have been updated.
        presenter!!.onDescriptorSelected(descriptors!![index])
    }

    fun hideDialog() {
        // Close is disabled and the presenter detached before the fade, so no close or selection
        // reaches the presenter during the animation.
        closeButton.isEnabled = false
        requireNotNull(presenter).detach()
        animate().alpha(0f)
            .setListener(
                object : AnimatorEndListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Clears the listener on the shared view animator so later animations
                        // don't rerun this hide callback, then hides the view.
                        animate().alpha(0f).setListener(null)
                        visibility = INVISIBLE
                    }
                })
    }

    fun attachPresenter(presenter: SoldeVanPresenter) {
        closeButton.isEnabled = true
        this.presenter = presenter
        this.presenter?.attachView(this)

        // The view starts fully transparent, and the listener is cleared so an end callback left
        // by hideDialog cannot hide the view after this fade-in.
        alpha = 0f
        animate().setListener(null).alpha(1f)
    }

    // Each mode sets the button's text, background and text color together.
    override fun setSelectMode(mode: SoldeVanContract.SelectMode) {
        when (mode) {
            SoldeVanContract.SelectMode.BUY -> {
                actionButton.text = resources.getString(R.string.buy)
                actionButton.setBackgroundResource(R.drawable.bg_button_buy_light)
                actionButton.setTextColor(resources.getColor(R.color.sng_select_buy_text))
            }

            SoldeVanContract.SelectMode.PLAY -> {
                actionButton.text = resources.getString(R.string.play)
                actionButton.setBackgroundResource(R.drawable.bg_button_play_light)
                actionButton.setTextColor(resources.getColor(R.color.sng_select_play_text))
            }
        }
    }
}
