/*
 * Lets the player choose fold, check, call or a raise, and reports the choice through Listener.
 * updateState first resets every control to disabled and invisible, then enables them and shows
 * fold, check and call according to the move options. When raising is allowed, it builds pane data
 * through DalreRioFactory, binds the raise bar to a model in which each point index is one money
 * unit above minRaiseMoney, and fills the shortcut buttons. The open button reveals the raise
 * controls, and the close and dismiss buttons hide them again. roundState is read by the bar
 * label, the step buttons, the shortcuts and sendRaise.
 */
package com.dorvato.poker.presentation.gameview.views.movechooser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dorvato.poker.R
import com.dorvato.poker.presentation.gameview.views.movechooser.raisebar.RaiseBarView
import app.crash.CrashReporter
import app.debug.DebugUtils
import poker.table.GameState
import kotlin.math.max
import kotlin.math.min
import poker.Action
import raisemapping.RaiseData
import raisemapping.RaiseMark
import dalrerio.DalreRioData
import dalrerio.DalreRioFactory
import dalrerio.DalreRioShortCut
import app.ui2.DialogVisibility
import app.ui2.formatCompactDecimalInContext

class MoveChooserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val closeButton: View
    private val foldButton: View
    private val checkButton: View
    private val callButton: View
    private val openButton: View
    private val raiseButton: View
    private val shortcutContainer: ViewGroup
    private val dismissButton: View
    private val raiseBar: RaiseBarView
    private val dalreRio: View
    private val fullModeViewA: View
    private val fullModeViewB: View
    private val increaseButton: View
    private val decreaseButton: View
    /**
     * These border views are shown with the raise panel only in CUT mode; FULL mode uses
     * fullModeViewA and fullModeViewB instead.
     */
    private val dalreRioBorders: Array<View>

    /**
     * Fixed at construction from the screen height; it does not change for the life of the view.
     */
    private val layoutMode: LayoutMode

    /**
     * Set by updateState only when raising is allowed, and cleared by reset; every !! on it relies
     * on that window.
     */
    private var roundState: DalreRioData? = null
    private var listener: Listener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_move_chooser, this)
        closeButton = findViewById(R.id.closeButton)
        foldButton = findViewById(R.id.foldButton)
        checkButton = findViewById(R.id.checkButton)
        callButton = findViewById(R.id.callButton)
        openButton = findViewById(R.id.openButton)
        raiseButton = findViewById(R.id.raiseButton)
        shortcutContainer = findViewById(R.id.shortcutsContainer)
        dismissButton = findViewById(R.id.dismissButton)
        raiseBar = findViewById(R.id.raiseBar)
        dalreRio = findViewById(R.id.dalreRio)
        fullModeViewA = findViewById(R.id.fullModeViewLeft)
        fullModeViewB = findViewById(R.id.fullModeViewRight)
        increaseButton = findViewById(R.id.increaseButton)
        decreaseButton = findViewById(R.id.decreaseButton)
        dalreRioBorders = arrayOf(
            findViewById(R.id.bottomDalreRioBorder),
            findViewById(R.id.leftDalreRioBorder),
            findViewById(R.id.rightDalreRioBorder)
        )

        closeButton.setOnClickListener(::onDismissClick)
        foldButton.setOnClickListener(::onFoldClick)
        checkButton.setOnClickListener(::onCheckClick)
        callButton.setOnClickListener(::onCallClick)
        openButton.setOnClickListener(::onOpenClick)
        raiseButton.setOnClickListener(::onRaiseClick)
        dismissButton.setOnClickListener(::onCloseClick)
        increaseButton.setOnClickListener(::onIncreaseClick)
        decreaseButton.setOnClickListener(::onDecreaseClick)

        val minimumFullHeight = resources.getDimensionPixelSize(R.dimen.minimumFullHeight)
        // Screens shorter than minimumFullHeight get FULL, and all others get CUT.
        layoutMode =
            if (DialogVisibility.getScreenHeight(context) < minimumFullHeight) LayoutMode.FULL else LayoutMode.CUT

        // In CUT mode the panel gets a fixed height and is pinned to the parent's bottom and right
        // edges, with its left edge against the check button's right edge. The changes are made on
        // a cloned ConstraintSet and applied back, so all other constraints are kept.
        if (layoutMode == LayoutMode.CUT) {
            dalreRio.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                resources.getDimensionPixelSize(R.dimen.cutDalreRioHeight)
            )
            val layout = findViewById<ConstraintLayout>(R.id.roundViewLayout)
            val cs = ConstraintSet()
            cs.clone(layout)
            cs.connect(
                R.id.dalreRio,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            cs.connect(
                R.id.dalreRio,
                ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT
            )
            cs.connect(
                R.id.dalreRio,
                ConstraintSet.LEFT,
                R.id.checkButton,
                ConstraintSet.RIGHT
            )
            cs.applyTo(layout)
        }

        // The view starts with every control hidden and disabled until the first updateState.
        reset()
    }

    fun updateState(gameState: GameState?) {
        // A missing state or missing move options is reported as a non-fatal error and returns
        // before reset, leaving the previous controls as they were.
        if (gameState == null || gameState.moveOptions == null) {
            CrashReporter.recordNonFatal(IllegalStateException("gameState = null"))
            return
        }

        // reset clears the previous round's shortcuts, bar binding and roundState, and the enables
        // below undo its disabling. Visibility is restored only for the buttons set after this.
        reset()
        closeButton.isEnabled = true
        foldButton.isEnabled = true
        checkButton.isEnabled = true
        callButton.isEnabled = true
        openButton.isEnabled = true
        raiseButton.isEnabled = true
        dismissButton.isEnabled = true
        raiseBar.setEnabled(true)
        increaseButton.isEnabled = true
        decreaseButton.isEnabled = true

        val moveOptions = gameState.moveOptions
        foldButton.visibility = if (moveOptions!!.canFold()) VISIBLE else INVISIBLE
        checkButton.visibility = if (moveOptions.canCheck()) VISIBLE else INVISIBLE
        callButton.visibility = if (moveOptions.canCall()) VISIBLE else INVISIBLE

        if (moveOptions.canRaise()) {
            openButton.visibility = VISIBLE
            roundState = DalreRioFactory.createPaneData(context, gameState)
            val raiseData = createModel(roundState!!)
            raiseBar.bind(
                raiseData
            ) { point ->
                val amount = computeAmount(point, raiseData.pointsNumber)
                // The label for a bar point is built from two candidates: the rounded amount from
                // computeAmount and the raw minRaiseMoney + point. Both go to
                // DebugUtils.getValueForTestGroup, with realAmount also passed as the last
                // argument. sendRaise makes the same choice, so the label matches the amount that
                // is sent.
                val realAmount =
                    roundState!!.minRaiseMoney + point
                (DebugUtils.getValueForTestGroup(
                    "ROUND_NUMBERS_138_TEST_NAME",
                    mapOf(
                        "ENABLED" to amount,
                        "CONTROL" to realAmount
                    ),
                    realAmount
                ) as Long)
                    .formatCompactDecimalInContext(context)
            }

            // Shortcuts fill the container from its last child backwards. With 4 children,
            // shortcut 0 goes to child 3 and shortcut 1 to child 2; any unused children stay
            // hidden from reset.
            for (i in 0 until roundState!!.shortCuts.size) {
                val shortCut = roundState!!.shortCuts[i]
                val button =
                    shortcutContainer.getChildAt(shortcutContainer.childCount - i - 1) as DalreRioShortcutButton
                button.visibility = VISIBLE
                button.setText(shortCut.label)
                button.setOnClickListener({ v -> onShortcutClick(shortCut, v) })
            }
        } else {
            openButton.visibility = INVISIBLE
        }
    }

    fun reset() {
        closeButton.isEnabled = false
        foldButton.isEnabled = false
        checkButton.isEnabled = false
        callButton.isEnabled = false
        openButton.isEnabled = false
        raiseButton.isEnabled = false
        // Every shortcut button is also cleared, detached from its listener and hidden, so a
        // shortcut from an earlier round cannot fire.
        shortcutContainer.visibility = INVISIBLE
        for (i in 0 until shortcutContainer.childCount) {
            val button = shortcutContainer.getChildAt(i) as DalreRioShortcutButton
            button.setText("")
            button.setOnClickListener(null)
            button.visibility = INVISIBLE
        }
        dismissButton.isEnabled = false
        raiseBar.setEnabled(false)
        increaseButton.isEnabled = false
        decreaseButton.isEnabled = false
        closeButton.visibility = INVISIBLE
        foldButton.visibility = INVISIBLE
        checkButton.visibility = INVISIBLE
        callButton.visibility = INVISIBLE
        openButton.visibility = INVISIBLE
        raiseButton.visibility = INVISIBLE
        dismissButton.visibility = INVISIBLE
        raiseBar.visibility = INVISIBLE
        dalreRio.visibility = INVISIBLE
        increaseButton.visibility = INVISIBLE
        decreaseButton.visibility = INVISIBLE
        when (layoutMode) {
            LayoutMode.FULL -> {
                fullModeViewA.visibility = INVISIBLE
                fullModeViewB.visibility = INVISIBLE
            }
            LayoutMode.CUT -> setDalreRioBorderVisibility(INVISIBLE)
        }
        raiseBar.unbind()
        roundState = null
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Maps a bar point to money; timesIndex is the bar's point count. The last point (timesIndex -
     * 1) maps exactly to minRaiseMoney + point, which createModel makes equal to maxRaiseMoney.
     * Other points are rounded down to a multiple of half the big blind, with a step of at least
     * 1. Example: bbMoney 100, minRaiseMoney 200 and point 137 give step 50, realPoint 100 and
     * amount 300.
     */
    private fun computeAmount(point: Long, timesIndex: Long): Long {
        return if (point == timesIndex - 1) {
            roundState!!.minRaiseMoney + point
        } else {
            val pointStep = max(roundState!!.bbMoney / 2, 1)
            val realPoint = point / pointStep * pointStep
            roundState!!.minRaiseMoney + realPoint
        }
    }

    //
    // Actions
    //

    private fun onDismissClick(clicked: View) {
        hideControls()
    }

    private fun onFoldClick(clicked: View) {
        sendFold()
    }

    private fun onCheckClick(clicked: View) {
        sendCheck()
    }

    private fun onCallClick(clicked: View) {
        sendCall()
    }

    private fun onOpenClick(clicked: View) {
        showControls()
    }

    private fun onRaiseClick(clicked: View) {
        sendRaise()
    }

    private fun onCloseClick(clicked: View) {
        hideControls()
    }

    private fun onIncreaseClick(clicked: View) {
        increaseBet()
    }

    private fun onDecreaseClick(clicked: View) {
        decreaseBet()
    }

    private fun onShortcutClick(shortCut: DalreRioShortCut, clicked: View) {
        setRaiseAmount(shortCut.moneyValue)
    }

    private fun increaseBet() {
        // The step is a quarter big blind (at least 1) or one fiftieth of the current index,
        // whichever is larger, so steps grow further along a long bar. Example: bbMoney 100 at
        // index 2000 gives max(25, 40) = 40, and the result is clamped to the last point.
        val step = max(
            max(roundState!!.bbMoney / 4, 1),
            raiseBar.currentPointIndex / 50
        )
        val increasedPoint = min(
            raiseBar.currentPointIndex + step,
            raiseBar.pointsNumber - 1
        )
        raiseBar.currentPointIndex = increasedPoint
    }

    private fun decreaseBet() {
        val step = max(
            max(roundState!!.bbMoney / 4, 1),
            raiseBar.currentPointIndex / 50
        )
        // Uses the same step rule as increaseBet, clamped at point 0.
        val decreasedPoint = max(raiseBar.currentPointIndex - step, 0)
        raiseBar.currentPointIndex = decreasedPoint
    }

    /**
     * showControls and hideControls mirror each other: the open button is swapped with the panel,
     * the close, dismiss, raise and step buttons, the bar and the shortcuts.
     */
    private fun showControls() {
        dalreRio.visibility = VISIBLE
        closeButton.visibility = VISIBLE
        increaseButton.visibility = VISIBLE
        decreaseButton.visibility = VISIBLE
        when (layoutMode) {
            LayoutMode.FULL -> {
                fullModeViewA.visibility = VISIBLE
                fullModeViewB.visibility = VISIBLE
            }
            LayoutMode.CUT -> setDalreRioBorderVisibility(VISIBLE)
        }
        raiseButton.visibility = VISIBLE
        dismissButton.visibility = VISIBLE
        openButton.visibility = INVISIBLE
        raiseBar.visibility = VISIBLE
        shortcutContainer.visibility = VISIBLE
    }

    private fun hideControls() {
        dalreRio.visibility = INVISIBLE
        closeButton.visibility = INVISIBLE
        increaseButton.visibility = INVISIBLE
        decreaseButton.visibility = INVISIBLE
        when (layoutMode) {
            LayoutMode.FULL -> {
                fullModeViewA.visibility = INVISIBLE
                fullModeViewB.visibility = INVISIBLE
            }
            LayoutMode.CUT -> setDalreRioBorderVisibility(INVISIBLE)
        }
        raiseButton.visibility = INVISIBLE
        dismissButton.visibility = INVISIBLE
        openButton.visibility = VISIBLE
        raiseBar.visibility = INVISIBLE
        shortcutContainer.visibility = INVISIBLE
    }

    private fun setDalreRioBorderVisibility(visibility: Int) {
        for (view in dalreRioBorders) view.visibility = visibility
    }

    private fun setRaiseAmount(money: Long) {
        // Reverses createModel's offset: money 500 with minRaiseMoney 200 selects point 300.
        raiseBar.currentPointIndex = money - roundState!!.minRaiseMoney
    }

    private fun sendFold() {
        listener?.onAction(Action.fold())
    }

    private fun sendCheck() {
        listener?.onAction(Action.check())
    }

    private fun sendCall() {
        listener?.onAction(Action.call())
    }

    private fun sendRaise() {
        // Both candidate amounts go to the same test-group lookup as the bar label, so the raise
        // that is sent agrees with the amount the bar displayed.
        val enabledRaiseAmount = computeAmount(raiseBar.currentPointIndex, raiseBar.pointsNumber)
        val controlRaiseAmount =
            roundState!!.minRaiseMoney + raiseBar.currentPointIndex

        val amount = DebugUtils.getValueForTestGroup(
            "ROUND_NUMBERS_138_TEST_NAME",
            mapOf(
                "ENABLED" to enabledRaiseAmount,
                "CONTROL" to controlRaiseAmount
            ),
            controlRaiseAmount
        ) as Long

        listener?.onAction(Action.raise(amount))
    }

    private enum class LayoutMode {
        FULL, CUT
    }

    /**
     * Receives each chosen action; this view only reports actions and never applies them itself.
     */
    interface Listener {
        fun onAction(action: Action)
    }

    companion object {
        // Converts money values of the pane data into raise bar point indexes
        private fun createModel(paneData: DalreRioData): RaiseData {
            // The HashSet keeps one copy of any marks that RaiseMark's equality treats as the
            // same.
            val marks = HashSet<RaiseMark>()
            for (mark in paneData.barMarks) {
                val label = mark.label
                val value = mark.moneyValue
                marks.add(RaiseMark(value - paneData.minRaiseMoney, label))
            }
            // Each money unit is one point: minRaiseMoney 200 and maxRaiseMoney 1000 give 801
            // points, with indexes 0 to 800. slowBarMaxMoney is shifted by the same offset, except
            // that -1 is passed through unchanged rather than shifted. slowBarMinFill is passed
            // through as it is.
            return RaiseData(
                paneData.maxRaiseMoney - paneData.minRaiseMoney + 1,
                if (paneData.slowBarMaxMoney == -1L) -1L else paneData.slowBarMaxMoney - paneData.minRaiseMoney,
                if (paneData.slowBarMinFill != -1F) paneData.slowBarMinFill else -1F,
                marks
            )
        }
    }
}
