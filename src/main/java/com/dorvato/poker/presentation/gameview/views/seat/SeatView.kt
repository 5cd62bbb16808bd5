/*
 * Drives one poker seat on the table. It inflates the seat layout, mirrors it to the side named by
 * the avatar_mode attribute, and then changes its info plates, win highlight, timer, money and
 * action plates on request. The constructor reads the attributes, applies the orientation and
 * calls reset, so a new seat starts with the main plate shown, no highlight, zero money and no
 * action plate. Action plates are shown one at a time: currentAction names the plate that is up,
 * and actionAnimator holds the running hide or show animation, which each new plate change ends
 * first. Taps on the avatar button and on the spirit pane both go to the single Listener.
 */
package com.dorvato.poker.presentation.gameview.views.seat

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dorvato.poker.R
import com.dorvato.poker.presentation.util.views.CircleImageView
import com.dorvato.poker.presentation.util.views.FlipView
import app.ui2.dpToPx
import app.ui2.formatCompactDecimalInContext

class SeatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val sbPlate: ActionPlateView
    private val bbPlate: ActionPlateView
    private val checkPlate: ActionPlateView
    private val raisePlate: ActionPlateView
    private val callPlate: ActionPlateView
    private val allInPlate: ActionPlateView
    private val mainInfoPlate: MainInfoPlate
    private val handInfoPlate: HandInfoPlate
    private val spiritPane: View
    private val winPane: WinPane
    private val timerView: CircleInfinitiveTimerView
    private val avatarView: CircleImageView
    private val avatarButton: View

    private val scale: Float

    /**
     * The plate animation started last, either a hide or a sequential hide-then-show set;
     * setAction and hideAction both end it before they start another one.
     */
    private var actionAnimator: Animator? = null
    /**
     * Gets taps from both the avatar button and the spirit pane; while it is null, taps do
     * nothing.
     */
    private var listener: Listener? = null

    /**
     * Exact amount last passed to setMoney, while the plate shows only the formatted text.
     */
    var money: Long = 0
        private set

    private var plateMode = PlateMode.MAIN
    private var highlightMode = HighlightMode.NO_HIGHLIGHT
    /**
     * The action whose plate is shown or being shown, or null when no plate is up, which makes
     * hideAction return at once.
     */
    private var currentAction: ActionType? = null

    enum class HighlightMode { NO_HIGHLIGHT, WIN }
    enum class PlateMode { MAIN, HAND }

    /**
     * Each value except FOLD maps to its own plate in actionView.
     */
    enum class ActionType {
        SB,
        BB,
        ALLIN,
        RAISE,
        CALL,
        FOLD,
        CHECK
    }

    interface Listener {
        fun onTap()
    }

    /**
     * The views must be looked up before setOrientationMode and reset run, because both touch the
     * plates, the timer and the win pane.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.seat_view, this)
        sbPlate = findViewById(R.id.action_small) as ActionPlateView
        bbPlate = findViewById(R.id.action_big) as ActionPlateView
        checkPlate = findViewById(R.id.action_check) as ActionPlateView
        raisePlate = findViewById(R.id.action_rise) as ActionPlateView
        callPlate = findViewById(R.id.action_call) as ActionPlateView
        allInPlate = findViewById(R.id.action_allin) as ActionPlateView
        mainInfoPlate = findViewById(R.id.main_info_plate) as MainInfoPlate
        handInfoPlate = findViewById(R.id.hand_info_plate) as HandInfoPlate
        spiritPane = findViewById(R.id.spirit_pane)
        winPane = findViewById(R.id.win_pane) as WinPane
        timerView = findViewById(R.id.timer) as CircleInfinitiveTimerView
        avatarView = findViewById(R.id.avatar) as CircleImageView
        avatarButton = findViewById(R.id.btn_avatar)

        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.SeatView, 0, 0)

        scale = ta.getFloat(R.styleable.SeatView_scale, -1f)
        // Defaults to ORIENTATION_RIGHT (0) when the attribute is absent; setOrientationMode
        // accepts only 0 or 1.
        val orientationMode: Int = ta.getInteger(R.styleable.SeatView_avatar_mode, ORIENTATION_RIGHT)

        ta.recycle()

        this.setOrientationMode(orientationMode)

        avatarButton.setOnClickListener(this::onAvatarClick)
        spiritPane.setOnClickListener(this::onSpiritPaneClick)

        // Runs while currentAction is still null, so the hideAction inside it returns at once and
        // only the timer, plates, highlight and money are set.
        reset()
    }

    private fun onAvatarClick(v: View) {
        listener?.onTap()
    }

    private fun onSpiritPaneClick(v: View) {
        listener?.onTap()
    }

    /**
     * Shows or hides the win pane and sets both info plates to the matching color mode; isAnimated
     * affects only the win pane fade, and WinPane ignores a show or hide that matches its current
     * state.
     */
    private fun applyHighlight(mode: HighlightMode, isAnimated: Boolean) {
        when (mode) {
            HighlightMode.NO_HIGHLIGHT -> {
                winPane.hide(isAnimated)
                handInfoPlate.colorMode = HandInfoPlate.ColorMode.NORMAL
                mainInfoPlate.colorMode = MainInfoPlate.ColorMode.NORMAL
            }
            HighlightMode.WIN -> {
                winPane.show(isAnimated)
                handInfoPlate.colorMode = HandInfoPlate.ColorMode.WIN
                mainInfoPlate.colorMode = MainInfoPlate.ColorMode.WIN
            }
        }
    }

    /**
     * Fades one info plate in and the other out, so the main and hand plates swap, and isAnimated
     * is passed to both fades.
     */
    private fun applyPlateMode(mode: PlateMode, isAnimated: Boolean) {
        when (mode) {
            PlateMode.MAIN -> {
                mainInfoPlate.fadeIn(isAnimated)
                handInfoPlate.fadeOut(isAnimated)
            }
            PlateMode.HAND -> {
                handInfoPlate.fadeIn(isAnimated)
                mainInfoPlate.fadeOut(isAnimated)
            }
        }
    }

    /**
     * FOLD has no plate and throws here. setAction returns before storing FOLD, so currentAction
     * never holds it.
     */
    private fun actionView(action: ActionType): View {
        return when (action) {
            ActionType.SB -> sbPlate
            ActionType.BB -> bbPlate
            ActionType.ALLIN -> allInPlate
            ActionType.RAISE -> raisePlate
            ActionType.CALL -> callPlate
            ActionType.CHECK -> checkPlate
            ActionType.FOLD -> throw IllegalArgumentException()
        }
    }

    /**
     * Mirrors the layout for either side. ORIENTATION_RIGHT anchors the avatar container and
     * spirit pane on START sides and puts guideline_3 at FLIP_RATIO. Any other value uses END
     * sides and 1 - FLIP_RATIO, e.g. 0.62 for right and 0.38 for left.
     */
    private fun setOrientationMode(orientationMode: Int) {
        // mirror the constraints to the seat's side
        val constraintSet = ConstraintSet()
        val myLayout = findViewById<ConstraintLayout>(R.id.seat_constraint_layout)
        // Cloning copies the inflated constraints, so applying the set changes only the guideline
        // and the two connections below.
        constraintSet.clone(myLayout)

        constraintSet.setGuidelinePercent(
            R.id.guideline_3,
            if (orientationMode == ORIENTATION_RIGHT) FLIP_RATIO else 1 - FLIP_RATIO
        )

        // Ties the spirit pane's start or end to the same side of the avatar container, with a
        // margin of OFFSET_DP converted to pixels for the screen density.
        constraintSet.connect(
            R.id.spirit_pane, if (orientationMode == ORIENTATION_RIGHT) ConstraintSet.START else ConstraintSet.END,
            R.id.avatar_container, if (orientationMode == ORIENTATION_RIGHT) ConstraintSet.START else ConstraintSet.END,
            context.dpToPx(OFFSET_DP).toInt()
        )

        constraintSet.connect(
            R.id.avatar_container, if (orientationMode == ORIENTATION_RIGHT) ConstraintSet.START else ConstraintSet.END,
            ConstraintSet.PARENT_ID, if (orientationMode == ORIENTATION_RIGHT) ConstraintSet.START else ConstraintSet.END
        )

        constraintSet.applyTo(myLayout)

        // spirit_pane is the same view as the spiritPane field, looked up as a FlipView so its
        // drawing is mirrored only for ORIENTATION_LEFT.
        val flipView = findViewById<FlipView>(R.id.spirit_pane)
        flipView.setFlipX(orientationMode == ORIENTATION_LEFT)

        val flipType =
            if (orientationMode == ORIENTATION_RIGHT) {
                ActionPlateView.FlipSide.RIGHT
            } else {
                ActionPlateView.FlipSide.LEFT
            }

        // All six action plates get the same flip side, so whichever plate setAction shows faces
        // the seat's side.
        checkPlate.setMode(flipType)
        callPlate.setMode(flipType)
        raisePlate.setMode(flipType)
        allInPlate.setMode(flipType)
        sbPlate.setMode(flipType)
        bbPlate.setMode(flipType)

        // The checks above treat any non-right value as left, but this branch accepts only 0 or 1
        // and throws IllegalStateException for anything else, after the constraints have already
        // been applied.
        when (orientationMode) {
            ORIENTATION_LEFT -> {
                mainInfoPlate.orientationMode = MainInfoPlate.OrientationMode.LEFT
                handInfoPlate.orientationMode = HandInfoPlate.OrientationMode.LEFT
                winPane.setOrientationMode(WinPane.Side.LEFT)
            }
            ORIENTATION_RIGHT -> {
                mainInfoPlate.orientationMode = MainInfoPlate.OrientationMode.RIGHT
                handInfoPlate.orientationMode = HandInfoPlate.OrientationMode.RIGHT
                winPane.setOrientationMode(WinPane.Side.RIGHT)
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * Hides any action plate (that hide still animates), stops the timer, shows the main plate,
     * clears the win highlight without animation and sets money to 0.
     */
    fun reset() {
        this.hideAction()
        timerView.reset()
        plateMode = PlateMode.MAIN
        highlightMode = HighlightMode.NO_HIGHLIGHT
        applyPlateMode(plateMode, false)
        applyHighlight(highlightMode, false)
        setMoney(0)
    }

    val restMoney get() = money

    fun hideAction() {
        val action = currentAction ?: return
        // end() jumps the running animation to its final values and fires its end listener, so the
        // plate's visibility is settled before the hide below targets it.
        actionAnimator?.let {
            it.end()
            actionAnimator = null
        }

        val view = actionView(action)

        // The plate turns INVISIBLE only when this animation ends, but currentAction is cleared
        // right away, so a setAction made meanwhile finds no previous plate to hide.
        val hideAnimator = AnimatorInflater.loadAnimator(context, R.animator.action_plate_hide)
        hideAnimator.setTarget(view)
        hideAnimator.addListener(HideAfterAnimation(view))

        actionAnimator = hideAnimator
        hideAnimator.start()
        currentAction = null
    }

    /**
     * Only the timer is reset; plates, highlight and money stay as they are.
     */
    fun stopTimer() {
        timerView.reset()
    }

    fun setHighlight(mode: HighlightMode, isAnimated: Boolean) {
        this.highlightMode = mode
        applyHighlight(mode, isAnimated)
    }

    /**
     * The mode is stored and applied at once; isAnimated is passed through to both plate fades.
     */
    fun setPlateMode(mode: PlateMode, isAnimated: Boolean) {
        this.plateMode = mode
        applyPlateMode(mode, isAnimated)
    }

    /**
     * Swaps the shown action plate. For example, with CALL up, setAction(RAISE) hides callPlate
     * first and only then shows raisePlate, because the two animators play one after the other.
     */
    fun setAction(action: ActionType) {
        // Repeating the current action changes nothing, and FOLD is ignored, so both the shown
        // plate and currentAction stay as they are.
        if (currentAction == action) return
        if (action == ActionType.FOLD) return

        // Finishes any running plate animation, so its listeners settle visibility before the new
        // animators target the same plates.
        actionAnimator?.end()

        val previous = currentAction
        // currentAction is updated before the animators start, so a repeat call with the same
        // action returns at the check above even while the animation is running.
        currentAction = action

        val hidePreviousAnimator: Animator? = if (previous == null) {
            null
        } else {
            val previousView = actionView(previous)
            val hideAnimator = AnimatorInflater.loadAnimator(context, R.animator.action_plate_hide)
            hideAnimator.setTarget(previousView)
            hideAnimator.addListener(HideAfterFoldAnimation(previousView))
            hideAnimator
        }

        val animators = mutableListOf<Animator>()

        if (hidePreviousAnimator != null) {
            animators.add(hidePreviousAnimator)
        }

        val view = actionView(action)

        val animator = AnimatorInflater.loadAnimator(context, R.animator.action_plate_show)
        animator.setTarget(view)
        // The new plate becomes VISIBLE when its show animation starts, which in the set is after
        // the previous plate's hide has ended.
        animator.addListener(ShowOnStartAnimation(view))

        animators.add(animator)

        val animSet = AnimatorSet()
        animSet.playSequentially(animators)

        // The whole set is stored, so the next setAction or hideAction can end it.
        actionAnimator = animSet
        animSet.start()
    }

    fun startTimer() {
        timerView.startLoop()
    }

    fun setAvatar(@DrawableRes avatarResource: Int) {
        avatarView.setAvatar(avatarResource)
    }

    fun setAvatar(avatarBitmap: Bitmap) {
        avatarView.setAvatar(avatarBitmap)
    }

    /**
     * Turns both tap targets on or off together; the avatar button has its rounded background only
     * while it is clickable.
     */
    fun setAvatarClickable(enabled: Boolean) {
        avatarButton.isClickable = enabled

        if (enabled) {
            avatarButton.setBackgroundResource(R.drawable.btn_rect_round_1)
        } else {
            avatarButton.background = null
        }

        spiritPane.isClickable = enabled
    }

    fun setHand(hand: String) {
        handInfoPlate.setContent(hand)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Stores the exact value in money and sends the plate only the text from
     * formatCompactDecimalInContext.
     */
    fun setMoney(money: Long) {
        this.money = money
        mainInfoPlate.setMoney(money.formatCompactDecimalInContext(context))
    }

    fun setNickname(nickname: String) {
        mainInfoPlate.setTitle(nickname)
    }

    fun setNickname(@StringRes nicknameResource: Int) {
        mainInfoPlate.setTitle(context.getString(nicknameResource))
    }

    /**
     * A spirit seat's main plate is drawn at 0.7 alpha; otherwise it is fully opaque.
     */
    fun setSpiritInfo(isSpirit: Boolean) {
        mainInfoPlate.alpha =
                if (isSpirit) {
                    0.7f
                } else {
                    1.0f
                }
    }

    /**
     * Same 0.7 and 1.0 alpha rule as setSpiritInfo, applied to the spirit pane instead.
     */
    fun setSpiritPane(isSpirit: Boolean) {
        spiritPane.alpha =
                if (isSpirit) {
                    0.7f
                } else {
                    1.0f
                }
    }

    /**
     * ORIENTATION_LEFT and ORIENTATION_RIGHT are the integers read from the avatar_mode attribute;
     * FLIP_RATIO sets guideline_3, and OFFSET_DP is the spirit pane margin in dp.
     */
    companion object {
        private const val ORIENTATION_LEFT = 1
        private const val ORIENTATION_RIGHT = 0
        private const val FLIP_RATIO = 0.62f
        private const val OFFSET_DP = 46
    }
}
