/*
 * Shows a full-screen dialog that offers chips for watching a rewarded video and switches between
 * one screen state at a time. newInstance puts the source, reason and money into the arguments
 * Bundle, and the private getters read them back under the same keys. onCreateView binds the views
 * and sends the close buttons and the three timer buttons to the presenter. It then has the parent
 * fragment, or else the activity, build a component that injects this dialog. The presenter drives
 * the screen through showState and close, and onDestroyView notifies it and stops the timers.
 */
package tallaren

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.chips.presenter.TallaRenPresenter
import app.chips2.RewardView
import app.ui.widgets.TimerButton
import app.ui2.AmountFormatter
import app.ui2.enableImmersiveMode
import tallaren.TallaRenView.ViewState
import com.dorvato.poker.R
import com.dorvato.poker.presentation.chipsntopupchipsrewardvideo.view.MoneyRewardedVideoWatchButton

class TallaRenDialog : DialogFragment(), TallaRenView {
    private lateinit var freeChipsTitleText: View
    private lateinit var congratulationsTitleText: View
    private lateinit var playImage: ImageView
    private lateinit var pilesImage: ImageView
    private lateinit var retryButton: TimerButton
    private lateinit var watchButton: MoneyRewardedVideoWatchButton
    private lateinit var watchAgainButton: MoneyRewardedVideoWatchButton
    private lateinit var progressBar: View
    private lateinit var somethingIsWrongText: View
    private lateinit var runText: View
    private lateinit var suggestText: TextView
    private lateinit var congratulationsMsgText: TextView
    private lateinit var videoSkippedMsgText: TextView
    private lateinit var couldNotRestoreInternetMsgText: TextView
    private lateinit var videoIsLoadingText: TextView
    private lateinit var connectingText: TextView
    /**
     * Read from the arguments on every access. arguments!! throws if the fragment was built
     * without newInstance, and the cast works because newInstance stores the value with putLong.
     */
    private val moneyArgument: Long
        get() = arguments!![MONEY_ARGUMENT] as Long

    /**
     * The cast matches newInstance, which stores the enum with putSerializable.
     */
    private val reason: Reason
        get() = arguments!![REASON_ARGUMENT] as Reason

    private val source: Source
        get() = arguments!![SOURCE_ARGUMENT] as Source

    /**
     * Lateinit and read by every click listener, the back-press handler and onDestroyView, so it
     * must be assigned before any of them runs.
     */
    lateinit var presenter: TallaRenPresenter

    /**
     * Sets every bound view to INVISIBLE rather than GONE, so the layout keeps their space. It
     * also disables the three timer buttons, so a hidden button cannot fire.
     */
    private fun hideAll() {
        freeChipsTitleText.visibility = View.INVISIBLE
        congratulationsTitleText.visibility = View.INVISIBLE
        playImage.visibility = View.INVISIBLE
        pilesImage.visibility = View.INVISIBLE
        retryButton.visibility = View.INVISIBLE
        retryButton.isEnabled = false
        watchButton.visibility = View.INVISIBLE
        watchButton.isEnabled = false
        watchAgainButton.visibility = View.INVISIBLE
        watchAgainButton.isEnabled = false
        progressBar.visibility = View.INVISIBLE
        somethingIsWrongText.visibility = View.INVISIBLE
        runText.visibility = View.INVISIBLE
        congratulationsMsgText.visibility = View.INVISIBLE
        suggestText.visibility = View.INVISIBLE
        videoSkippedMsgText.visibility = View.INVISIBLE
        couldNotRestoreInternetMsgText.visibility = View.INVISIBLE
        connectingText.visibility = View.INVISIBLE
        videoIsLoadingText.visibility = View.INVISIBLE
    }

    /**
     * dismissAllowingStateLoss lets the presenter close the dialog even after the fragment state
     * has been saved, without an IllegalStateException.
     */
    override fun close() {
        dismissAllowingStateLoss()
    }

    /**
     * Each branch starts from the blank screen left by hideAll and turns on only its own views.
     * For example, Initial(money = 5000, time = t) shows the free-chips title, the play image, the
     * suggestion text with 5000 formatted, and an enabled watch button with ready time t.
     */
    override fun showState(state: ViewState) {
        hideAll()
        when (state) {
            is ViewState.Initial -> {
                freeChipsTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                suggestText.visibility = View.VISIBLE
                // The grouped amount is put into the string resource, which is then parsed as
                // HTML. context!! throws if the fragment is detached.
                suggestText.text = Html.fromHtml(getString(R.string.starter_pack_text_suggest, AmountFormatter.formatGroupedInContext(state.money, context!!)))
                watchButton.visibility = View.VISIBLE
                watchButton.isEnabled = true
                watchButton.setReadyTime(state.time)
            }
            is ViewState.VideoSkipped -> {
                freeChipsTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                videoSkippedMsgText.visibility = View.VISIBLE
                watchButton.visibility = View.VISIBLE
                watchButton.isEnabled = true
                watchButton.setReadyTime(state.time)
            }
            // Loading and Connecting are objects, so they are matched by equality, not with is.
            // Both show a progress bar and differ only in their caption.
            ViewState.Loading -> {
                freeChipsTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                videoIsLoadingText.visibility = View.VISIBLE
            }
            ViewState.Connecting -> {
                freeChipsTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                connectingText.visibility = View.VISIBLE
            }
            is ViewState.CouldNotRestoreInternet -> {
                freeChipsTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                couldNotRestoreInternetMsgText.visibility = View.VISIBLE
                retryButton.visibility = View.VISIBLE
                retryButton.isEnabled = true
                retryButton.setReadyTime(state.time)
            }
            ViewState.Running -> {
                freeChipsTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                runText.visibility = View.VISIBLE
            }
            is ViewState.Congratulation -> {
                congratulationsTitleText.visibility = View.VISIBLE
                pilesImage.visibility = View.VISIBLE
                congratulationsMsgText.visibility = View.VISIBLE
                congratulationsMsgText.text = Html.fromHtml(getString(R.string.starter_pack_text_congrats, AmountFormatter.formatGroupedInContext(state.money, context!!)))
                watchAgainButton.visibility = View.VISIBLE
                watchAgainButton.isEnabled = true
                watchAgainButton.setReadyTime(state.time)
            }
            is ViewState.SomethingIsWrong -> {
                freeChipsTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                somethingIsWrongText.visibility = View.VISIBLE
                retryButton.visibility = View.VISIBLE
                retryButton.isEnabled = true
                retryButton.setReadyTime(state.time)
            }
            else -> throw IllegalStateException()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless style with theme 0, so the dialog window has no frame.
        setStyle(STYLE_NO_FRAME, 0)
    }

    /**
     * Back press goes to presenter.onCloseClicked instead of the default dismiss, so the presenter
     * decides whether and when to close.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            object : Dialog(context!!, R.style.StarterPackDialog) {
                override fun onBackPressed() {
                    presenter.onCloseClicked()
                }
            }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null root, so the root's layout params are not applied here. onStart
        // sizes the window to match its parent instead.
        val contentView = inflater.inflate(R.layout.dialog_starter_pack, null)
        freeChipsTitleText = contentView.findViewById(R.id.free_chips_title)
        congratulationsTitleText = contentView.findViewById(R.id.congratulations_title)
        playImage = contentView.findViewById(R.id.play_image)
        pilesImage = contentView.findViewById(R.id.piles_image)
        retryButton = contentView.findViewById(R.id.starter_pack_button_retry)
        watchButton = contentView.findViewById(R.id.starter_pack_button_watch_video)
        watchAgainButton = contentView.findViewById(R.id.starter_pack_button_watch_again)
        progressBar = contentView.findViewById(R.id.starter_pack_progressBar1)
        somethingIsWrongText = contentView.findViewById(R.id.starter_pack_text_something_is_wrong)
        runText = contentView.findViewById(R.id.starter_pack_text_run)
        suggestText = contentView.findViewById(R.id.starter_pack_text_suggest)
        congratulationsMsgText = contentView.findViewById(R.id.starter_pack_text_congratulations)
        videoSkippedMsgText = contentView.findViewById(R.id.starter_pack_text_video_skipped)
        couldNotRestoreInternetMsgText = contentView.findViewById(R.id.starter_pack_text_could_not_restore_internet)
        videoIsLoadingText = contentView.findViewById(R.id.starter_pack_text_video_is_loading)
        connectingText = contentView.findViewById(R.id.starter_pack_text_connecting)

        // Cancel, close and back press all end up in the same presenter callback.
        contentView.findViewById<View>(R.id.starter_pack_button_cancel).setOnClickListener { presenter.onCloseClicked() }
        contentView.findViewById<View>(R.id.starter_pack_button_close).setOnClickListener { presenter.onCloseClicked() }

        // Each timer button acts through onPending, which calls its presenter action; onReady does
        // nothing.
        watchButton.setListener(object : TimerButton.TimerListener {
            override fun onReady() {}

            override fun onPending() {
                presenter.onWatchClicked()
            }
        })

        watchAgainButton.setListener(object : TimerButton.TimerListener {
            override fun onReady() {}

            override fun onPending() {
                presenter.onWatchAgainClicked()
            }
        })

        retryButton.setListener(object : TimerButton.TimerListener {
            override fun onReady() {}

            override fun onPending() {
                presenter.onRetryClicked()
            }
        })

        // The screen starts blank until the presenter's first showState. The component is then
        // taken from the parent fragment if there is one, else from the activity. Whichever is
        // used must implement RewardView, or the cast throws ClassCastException.
        hideAll()

        (if (parentFragment != null) parentFragment!! as RewardView else activity!! as RewardView).createRewardedVideoComponent(this,
                source, reason, moneyArgument).inject(this)
        return contentView
    }

    /**
     * The presenter is told first, then the timers of the three buttons are stopped; their
     * listeners call into the presenter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
        retryButton.stopTimer()
        watchButton.stopTimer()
        watchAgainButton.stopTimer()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists only after onCreateDialog. Each start sets it to full screen,
        // applies the dialog animation and enables immersive mode.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog!!.window!!.setWindowAnimations(R.style.StarterPackDialogAnimation)
        dialog!!.window!!.enableImmersiveMode()
    }

    /**
     * Stored in the arguments and passed, with Reason and money, to createRewardedVideoComponent.
     */
    enum class Source {
        MAIN_MENU_BUTTON, APP_LAUNCH, HELP_FOR_NO_MONEY, BACK_TO_MAIN_MENU, SHOP,
        CASH_TOP_UP_CHIPS, SNG_TOP_UP_CHIPS, SLOT_SPIN_BUTTON, SLOT_AUTO
    }

    enum class Reason {
        USUAL, EMERGENCY, TOP_UP_CHIPS
    }

    companion object Factory {
        private const val SOURCE_ARGUMENT = "SOURCE_ARGUMENT"
        private const val REASON_ARGUMENT = "REASON_ARGUMENT"
        private const val MONEY_ARGUMENT = "MONEY_ARGUMENT"

        /**
         * Both properties return the companion object itself.
         */
        val FACTORY get() = this
        val factory get() = this

        /**
         * Delegates to newInstance with the same arguments.
         */
        fun create(source: Source, reason: Reason, money: Long) = newInstance(source, reason, money)

        /**
         * The only place that fills the arguments. The keys and put methods must match the private
         * getters, or reading them fails.
         */
        fun newInstance(source: Source, reason: Reason, money: Long): TallaRenDialog {
            val fragment = TallaRenDialog()
            fragment.arguments = Bundle().apply {
                putSerializable(SOURCE_ARGUMENT, source)
                putSerializable(REASON_ARGUMENT, reason)
                putLong(MONEY_ARGUMENT, money)
            }
            return fragment
        }
    }
}
