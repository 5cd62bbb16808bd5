/*
 * A frameless dialog that shows one fixed layout and closes itself after a delay. Each onStart
 * posts the dismissal to the main thread and each onStop cancels it, so the countdown restarts in
 * full whenever the dialog becomes visible again.
 */
package addialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dorvato.poker.R

/**
 * Covers the table for the moment before an interstitial starts, so the player sees that an ad is
 * coming rather than a frozen game. It closes itself once the ad has had time to start.
 */
class InterstitialAdOverlayDialog : DialogFragment() {
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close it, so the timed dismissal is the only way
        // it goes away.
        isCancelable = false
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_interstitial_overlay, container, false)

    override fun onStart() {
        super.onStart()
        // Dismisses while allowing state loss because the timer can fire after the host has saved
        // its state, when a plain dismiss would throw.
        handler.postDelayed({ dismissAllowingStateLoss() }, CLOSE_DELAY_MILLIS)
    }

    override fun onStop() {
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    private companion object {
        /** A little longer than the 2 s after which the activity starts the ad. */
        const val CLOSE_DELAY_MILLIS = 2500L
    }
}
