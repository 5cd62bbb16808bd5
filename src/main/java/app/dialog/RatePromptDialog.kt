package app.dialog

import com.dorvato.poker.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callbacks.Callback
import app.ui.widgets.AnimatedDialogFragment

class RatePromptDialog : AnimatedDialogFragment() {
    private var callback: Callback? = null

    override fun handleBack() {
        // Back closes without the callback, and does not throw if the state was already saved.
        dismissAllowingStateLoss()
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // container.
        return inflater.inflate(R.layout.ad_rate_prompt_dialog, null).apply {
            findViewById<View>(R.id.confirm_button).setOnClickListener { view: View -> onConfirmClicked(view) }
            findViewById<View>(R.id.negative_button).setOnClickListener { view: View -> onNegativeClicked(view) }
            findViewById<View>(R.id.later_button).setOnClickListener { view: View -> onLaterClicked(view) }
            // A tap on the root view outside the buttons closes the dialog the same way as
            // Negative and Later.
            setOnClickListener { view: View -> onOutsideClicked(view) }
        }
    }

    /**
     * Dismisses the dialog and then invokes the callback.
     */
    private fun confirmAndDismiss() {
        dismissAllowingStateLoss()
        // With no callback set, confirming only closes the dialog, like the other buttons.
        callback?.invoke()
    }

    /**
     * Confirms the dialog and closes it.
     */
    private fun onConfirmClicked(view: View) {
        confirmAndDismiss()
    }

    /**
     * Rejects the dialog and closes it.
     */
    private fun onNegativeClicked(view: View) {
        dismissSilently()
    }

    /**
     * Rejects the dialog and closes it.
     */
    private fun onLaterClicked(view: View) {
        dismissSilently()
    }

    /**
     * Rejects the dialog and closes it.
     */
    private fun onOutsideClicked(view: View) {
        dismissSilently()
    }

    /**
     * Closes the dialog without invoking the callback.
     */
    private fun dismissSilently() {
        dismissAllowingStateLoss()
    }

    companion object
}
