/*
 * Shows a rewarded-video offer as a dialog fragment and switches its screen between the states
 * passed to showMode. onCreateView binds every view, routes the close controls and the three timer
 * buttons to the presenter, and then has the host fragment or activity, acting as a DialogFactory,
 * build a component for this dialog and its source that injects the presenter. Each showMode call
 * first hides everything and then reveals the set of views for one mode. onDestroyView notifies
 * the presenter and cancels the countdowns on all three buttons.
 */
package cytaza.dialog

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.di4.DialogFactory
import app.cytaza.CytaZaSource as Source
import app.cytaza.CytaZaPresenter
import app.ui.widgets.AnimatedDialogFragment
import app.ui.widgets.TimerButton
import com.dorvato.poker.R
import com.dorvato.poker.presentation.chipsntopupchipsrewardvideo.view.MoneyRewardedVideoWatchButton

class CytaZaRewardedVideoDialog : AnimatedDialogFragment(), CytaZaRewardedVideoView {

    companion object {
        /**
         * Stores the source in the arguments bundle under the key that the source property reads
         * back; fragment arguments are kept when the system recreates the fragment.
         */
        fun getInstance(source: Source): CytaZaRewardedVideoDialog {
            val m = CytaZaRewardedVideoDialog()

            val args = Bundle().apply {
                putSerializable("SOURCE_ARGUMENT", source)
            }
            m.arguments = args

            return m
        }
    }

    /**
     * Reads the bundle on every access, so it throws if the dialog was created without getInstance
     * (null arguments) or if the stored value is not a Source.
     */
    private val source: Source
        get() = arguments!!["SOURCE_ARGUMENT"] as Source

    private lateinit var garreLinTitleText: View

    private lateinit var congratulationsTitleText: View
    private lateinit var playImage: ImageView
    private lateinit var congratulateImage: ImageView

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
     * Assigned only by the injection at the end of onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: CytaZaPresenter

    /**
     * Back press goes to the same presenter call as the close button and the outside tap, so the
     * presenter decides whether and when close is called.
     */
    override fun handleBack() {
        presenter.onCloseClicked()
    }

    /**
     * INVISIBLE keeps each view's layout space, unlike GONE, so the dialog keeps its size across
     * modes; the three timer buttons are also disabled and stay that way until a mode turns one
     * back on.
     */
    private fun hideAllViews() {
        garreLinTitleText.visibility = View.INVISIBLE
        congratulationsTitleText.visibility = View.INVISIBLE
        playImage.visibility = View.INVISIBLE
        congratulateImage.visibility = View.INVISIBLE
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
     * Unlike dismiss, dismissAllowingStateLoss does not throw when the host has already saved its
     * state.
     */
    override fun close() {
        dismissAllowingStateLoss()
    }

    override fun showMode(mode: CytaZaRewardedVideoView.ViewMode) {
        // Because of this reset, each branch lists only the views it shows; for example,
        // LoadingMode after Initial leaves the watch button hidden and disabled.
        hideAllViews()

        // Modes that carry a time are matched with is so that mode.time can be read; the object
        // modes are matched by equality.
        when (mode) {
            is CytaZaRewardedVideoView.ViewMode.Initial -> {
                garreLinTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                suggestText.visibility = View.VISIBLE
                watchButton.visibility = View.VISIBLE
                watchButton.isEnabled = true
                watchButton.setReadyTime(mode.time)
            }
            is CytaZaRewardedVideoView.ViewMode.VideoSkipped -> {
                garreLinTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                videoSkippedMsgText.visibility = View.VISIBLE
                watchButton.visibility = View.VISIBLE
                watchButton.isEnabled = true
                watchButton.setReadyTime(mode.time)
            }
            // LoadingMode and ConnectingMode differ only in the text shown beside the progress
            // bar, and neither shows a button.
            CytaZaRewardedVideoView.ViewMode.LoadingMode -> {
                garreLinTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                videoIsLoadingText.visibility = View.VISIBLE
            }
            CytaZaRewardedVideoView.ViewMode.ConnectingMode -> {
                garreLinTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                connectingText.visibility = View.VISIBLE
            }
            is CytaZaRewardedVideoView.ViewMode.CouldNotRestoreInternet -> {
                garreLinTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                couldNotRestoreInternetMsgText.visibility = View.VISIBLE
                retryButton.visibility = View.VISIBLE
                retryButton.isEnabled = true
                retryButton.setReadyTime(mode.time)
            }
            CytaZaRewardedVideoView.ViewMode.RunMode -> {
                garreLinTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                runText.visibility = View.VISIBLE
            }
            is CytaZaRewardedVideoView.ViewMode.Congratulation -> {
                congratulationsTitleText.visibility = View.VISIBLE
                congratulateImage.visibility = View.VISIBLE
                congratulationsMsgText.visibility = View.VISIBLE
                watchAgainButton.visibility = View.VISIBLE
                watchAgainButton.isEnabled = true
                val readyTime = mode.time
                watchAgainButton.setReadyTime(readyTime)
            }
            is CytaZaRewardedVideoView.ViewMode.SomethingIsWrong -> {
                garreLinTitleText.visibility = View.VISIBLE
                playImage.visibility = View.VISIBLE
                somethingIsWrongText.visibility = View.VISIBLE
                retryButton.visibility = View.VISIBLE
                retryButton.isEnabled = true
                retryButton.setReadyTime(mode.time)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_spins_rewarded_video, null)

        // Bind views
        garreLinTitleText = v.findViewById(R.id.tvGarreLinTitle)
        congratulationsTitleText = v.findViewById(R.id.tvCongratulations)
        playImage = v.findViewById(R.id.iv_play)
        congratulateImage = v.findViewById(R.id.iv_congratulate)
        retryButton = v.findViewById(R.id.btnRetry)
        watchButton = v.findViewById(R.id.btnGetBonus)
        watchAgainButton = v.findViewById(R.id.play_again)
        progressBar = v.findViewById(R.id.pbLoading)
        somethingIsWrongText = v.findViewById(R.id.tvSomethingIsWrong)
        runText = v.findViewById(R.id.tvRun)
        suggestText = v.findViewById(R.id.tvSuggest)
        congratulationsMsgText = v.findViewById(R.id.tvYouWin)
        videoSkippedMsgText = v.findViewById(R.id.tvYouNeedToWatchTheVideoImposible)
        couldNotRestoreInternetMsgText = v.findViewById(R.id.couldNotRestoreInternet)
        videoIsLoadingText = v.findViewById(R.id.tvProgressBar)
        connectingText = v.findViewById(R.id.tvConnecting)

        //Listeners

        v.findViewById<View>(R.id.ibtnClose).setOnClickListener {
            presenter.onCloseClicked()
        }
        v.findViewById<View>(R.id.viewOutside).setOnClickListener {
            presenter.onCloseClicked()
        }

        // Each timer button reaches the presenter through its onPending callback rather than a
        // click listener: watch goes to onWatchClicked, watch again to onWatchAgainClicked, and
        // retry to onRetryClicked.
        watchButton.setListener(object : TimerButton.TimerListener {
            override fun onReady() {

            }

            override fun onPending() {
                presenter.onWatchClicked()
            }
        })

        watchAgainButton.setListener(object : TimerButton.TimerListener {
            override fun onReady() {

            }

            override fun onPending() {
                presenter.onWatchAgainClicked()
            }
        })

        retryButton.setListener(object : TimerButton.TimerListener {
            override fun onReady() {

            }

            override fun onPending() {
                presenter.onRetryClicked()
            }
        })

        // The dialog starts with every view hidden, so nothing is visible until the first showMode
        // call.
        hideAllViews()
        // These two string resources are parsed as HTML, so any markup in them is rendered as
        // styled text.
        suggestText.text = Html.fromHtml(getString(R.string.suggest_spins_rewarded_video))
        congratulationsMsgText.text = Html.fromHtml(getString(R.string.you_win))

        // A nested dialog uses its parent fragment as the host, otherwise the activity; activity!!
        // throws if the fragment is detached.
        val parent = if (parentFragment == null) {
            activity!!
        } else {
            parentFragment!!
        }

        // The cast throws ClassCastException if the host does not implement DialogFactory.
        val factory: DialogFactory = parent as DialogFactory
        // This runs after the listeners are registered; that is workable because the callbacks
        // read presenter only when they fire.
        factory.create(this, source).inject(this)

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The presenter is notified before the countdowns are cancelled, and both happen once the
        // view is torn down.
        presenter.onDestroy()
        retryButton.cancelCountdown()
        watchButton.cancelCountdown()
        watchAgainButton.cancelCountdown()
    }

}
