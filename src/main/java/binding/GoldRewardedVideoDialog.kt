/*
 * Shows a dialog that guides the player through watching a rewarded video for gold. It changes
 * which widgets are visible each time a presenter reports a new state. onCreateView binds every
 * widget and wires the close, watch, watch-again and retry actions to the presenter. It then hides
 * everything and asks the hosting fragment or activity for a component that injects the presenter
 * with this dialog and the gold amount. From then on the presenter drives the screen through
 * showMode and close, and the gold amount travels in the fragment arguments written by
 * newInstance.
 */
package binding

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.welrotec.WelroTecPresenter
import app.ui.widgets.AnimatedDialogFragment
import app.ui.widgets.TimerButton
import app.ui.widgets.TimerButton.TimerListener
import binding.GoldRewardedVideoView.ViewMode
import com.dorvato.poker.R
import com.dorvato.poker.presentation.chipsntopupchipsrewardvideo.view.MoneyRewardedVideoWatchButton
import javax.inject.Inject
import rewardedvideo.GoldRewardView

class GoldRewardedVideoDialog : AnimatedDialogFragment(), GoldRewardedVideoView {

    /**
     * Read from the arguments set by newInstance on every access. Without arguments,
     * requireArguments throws; if the key is missing, casting null to Long throws.
     */
    private val gold: Long
        get() = requireArguments().get("GOLD_ARGUMENT") as Long

    /**
     * Every widget field is assigned in onCreateView before anything else touches it, and reading
     * one earlier throws because the fields are lateinit.
     */
    private lateinit var freeGoldTitleText: View
    private lateinit var congratulationsTitleText: View
    private lateinit var playImage: ImageView
    private lateinit var congratulateImage: ImageView
    private lateinit var congratulationShine: View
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
     * Set only when the component's inject call runs at the end of onCreateView, so any handler
     * that uses it must not fire before then.
     */
    @Inject
    lateinit var presenter: WelroTecPresenter

    /**
     * A back press is handled the same way as a tap on either close button.
     */
    override fun handleBack() {
        presenter.onCloseClick()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflating with a null parent means the layout parameters declared on the root in XML are
        // not applied.
        val view = inflater.inflate(R.layout.dialog_rv_gameinfo, null)

        freeGoldTitleText = view.findViewById(R.id.dialog_rv_freegoldtitle_text)
        congratulationsTitleText = view.findViewById(R.id.dialog_rv_congratsstitle_text)
        playImage = view.findViewById(R.id.dialog_rv_play_img)
        congratulateImage = view.findViewById(R.id.dialog_rv_congrats_img)
        congratulationShine = view.findViewById(R.id.dialog_rv_congratsshine_img)
        retryButton = view.findViewById(R.id.dialog_rv_retry_button)
        watchButton = view.findViewById(R.id.dialog_rv_watch_button)
        watchAgainButton = view.findViewById(R.id.dialog_rv_watchagain_button)
        progressBar = view.findViewById(R.id.dialog_rv_progress_loader)
        somethingIsWrongText = view.findViewById(R.id.dialog_rv_somethingwentwrg_text)
        runText = view.findViewById(R.id.dialog_rv_removeads_text)
        suggestText = view.findViewById(R.id.dialog_rv_suggesttitle_text)
        congratulationsMsgText = view.findViewById(R.id.dialog_rv_congratsmsg_text)
        videoSkippedMsgText = view.findViewById(R.id.dialog_rv_videoskippedmsg_text)
        couldNotRestoreInternetMsgText = view.findViewById(R.id.dialog_rv_couldnot_restore_monitor_text)
        videoIsLoadingText = view.findViewById(R.id.dialog_rv_videoisloadingmsg_text)
        connectingText = view.findViewById(R.id.dialog_rv_connectingmsg_text)

        // The layout has two separate close buttons, and both end in the same presenter call.
        view.findViewById<View>(R.id.dialog_rv_close_button).setOnClickListener {
            presenter.onCloseClick()
        }
        view.findViewById<View>(R.id.dialog_rv_watchtwo_close_button).setOnClickListener {
            presenter.onCloseClick()
        }
        // Only onPending forwards to the presenter and onReady is left empty, so all three timer
        // buttons act only on the pending callback.
        watchButton.setListener(object : TimerListener {
            override fun onReady() {
            }

            override fun onPending() {
                presenter.onWatchClick()
            }
        })
        watchAgainButton.setListener(object : TimerListener {
            override fun onReady() {
            }

            override fun onPending() {
                presenter.onWatchAgainClick()
            }
        })
        retryButton.setListener(object : TimerListener {
            override fun onReady() {
            }

            override fun onPending() {
                presenter.onRetryClick()
            }
        })

        // This must come after all the findViewById assignments, because hideAllViews touches
        // every lateinit widget. The dialog stays blank until the presenter calls showMode.
        hideAllViews()
        // Both strings are parsed as HTML, so their markup is shown as styled text.
        suggestText.text = Html.fromHtml(getString(R.string.watch_video_challenge))
        congratulationsMsgText.text = Html.fromHtml(getString(R.string.you_got_in_previous_game))

        // The hosting fragment or activity provides the component that injects this dialog.
        val componentFactory = if (parentFragment != null) {
            // When the dialog is nested in a fragment, that fragment must implement GoldRewardView
            // or this cast throws ClassCastException.
            parentFragment!! as GoldRewardView
        } else {
            // Otherwise the activity is used. The !! throws if the dialog is not attached, and the
            // cast throws if the activity does not implement GoldRewardView.
            activity!! as GoldRewardView
        }
        // The component is built from this view and the gold argument and then fills the @Inject
        // presenter field. Only after this call is presenter usable.
        componentFactory.createGoldRewardedVideoComponent(this, gold).inject(this)

        return view
    }

    /**
     * Makes every widget invisible and disables all three timer buttons. INVISIBLE keeps each
     * widget's layout space, so the dialog keeps its size between modes.
     */
    private fun hideAllViews() {
        freeGoldTitleText.visibility = View.INVISIBLE
        congratulationsTitleText.visibility = View.INVISIBLE
        playImage.visibility = View.INVISIBLE
        congratulateImage.visibility = View.INVISIBLE
        congratulationShine.visibility = View.INVISIBLE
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
     * cancelCountdown is called on each of the three timer buttons once the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        retryButton.cancelCountdown()
        watchButton.cancelCountdown()
        watchAgainButton.cancelCountdown()
    }

    /**
     * Resets to the blank state first and then turns on only the widgets for the given mode, so
     * nothing from a previous mode stays visible or enabled. For example, going from
     * SomethingIsWrong to Loading leaves the retry button hidden and disabled, and shows only the
     * title, play image, progress bar and loading text.
     */
    override fun showMode(mode: ViewMode) {
        hideAllViews()
        when (mode) {
            is ViewMode.Initial -> {
                freeGoldTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                suggestText.visibility = View.VISIBLE
                watchButton.visibility = View.VISIBLE
                watchButton.isEnabled = true
                watchButton.setReadyTime(mode.time)
            }
            // Connecting and Loading show no timer button, only the progress bar and their own
            // message, so the user can only close or go back.
            ViewMode.Connecting -> {
                freeGoldTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                connectingText.visibility = View.VISIBLE
            }
            ViewMode.Loading -> {
                freeGoldTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                videoIsLoadingText.visibility = View.VISIBLE
            }
            is ViewMode.VideoSkipped -> {
                freeGoldTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                videoSkippedMsgText.visibility = View.VISIBLE
                watchButton.visibility = View.VISIBLE
                watchButton.isEnabled = true
                watchButton.setReadyTime(mode.time)
            }
            is ViewMode.SomethingIsWrong -> {
                freeGoldTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                somethingIsWrongText.visibility = View.VISIBLE
                retryButton.visibility = View.VISIBLE
                retryButton.isEnabled = true
                retryButton.setReadyTime(mode.time)
            }
            // Running shows only the title, the play image and the dialog_rv_removeads_text view,
            // and enables no button.
            ViewMode.Running -> {
                freeGoldTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                runText.visibility = View.VISIBLE
            }
            is ViewMode.CouldNotRestoreInternet -> {
                freeGoldTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                couldNotRestoreInternetMsgText.visibility = View.VISIBLE
                retryButton.visibility = View.VISIBLE
                retryButton.isEnabled = true
                retryButton.setReadyTime(mode.time)
            }
            is ViewMode.Congratulation -> {
                congratulationsTitleText.visibility = View.VISIBLE
                congratulateImage.visibility = View.VISIBLE
                congratulationShine.visibility = View.VISIBLE
                congratulationsMsgText.visibility = View.VISIBLE
                watchAgainButton.visibility = View.VISIBLE
                watchAgainButton.isEnabled = true
                watchAgainButton.setReadyTime(mode.time)
            }
        }
    }

    /**
     * dismissAllowingStateLoss still dismisses after the host has saved its state, where a plain
     * dismiss would throw.
     */
    override fun close() {
        dismissAllowingStateLoss()
    }

    companion object {
        /**
         * Returns the companion object itself, so callers can reach create and newInstance through
         * it.
         */
        val FACTORY get() = this

        /**
         * Behaves exactly like newInstance.
         */
        fun create(gold: Long, source: Source) = newInstance(gold, source)

        /**
         * The gold amount and the source are stored in the arguments, so they are restored if the
         * fragment is recreated.
         */
        fun newInstance(gold: Long, source: Source) = GoldRewardedVideoDialog()
                .apply {
                    arguments = Bundle().apply {
                        putLong("GOLD_ARGUMENT", gold)
                        putSerializable("SOURCE_ARGUMENT", source)
                    }
                }
    }

    /**
     * Records where the dialog was opened from; newInstance stores it as a Serializable argument.
     */
    enum class Source {
        SHOP,
        MAIN_MENU
    }
}
