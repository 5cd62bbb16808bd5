/*
 * Shows a simple rate dialog with three buttons whose clicks go to a SimpleRatePresenter. Rate
 * calls onRateClick, while Later, No thanks and the back action all call onDismiss. The presenter
 * comes from a component made by the parent fragment when there is one, and by the activity
 * otherwise. close() dismisses while allowing state loss, so it does not fail after the host has
 * saved its state.
 */
package app.simplerate

import com.dorvato.poker.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.rate.SimpleRatePresenter
import app.ui.widgets.AnimatedDialogFragment
import app.simplerate.SimpleRateDialogComponentFactory

class SimpleRateDialog : AnimatedDialogFragment(), SimpleRateView {

    override fun close() {
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_simple_rate, null)

        view.findViewById<View>(R.id.button_rate).setOnClickListener(this::onRateClicked)
        view.findViewById<View>(R.id.button_later).setOnClickListener(this::onLaterClicked)
        view.findViewById<View>(R.id.button_no_thanks).setOnClickListener(this::onNoThanksClicked)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When a parent fragment exists it must implement SimpleRateDialogComponentFactory; if it
        // does not, the cast throws even when the activity implements it.
        val factory: SimpleRateDialogComponentFactory =
                parentFragment?.let { parentFragment!! as SimpleRateDialogComponentFactory }
                        ?: (activity!! as SimpleRateDialogComponentFactory)
        // presenter has no other assignment here, so this injection must set it before any click
        // or back press.
        factory.createSimpleRateDialogComponent(this).inject(this)
    }

    private fun onRateClicked(v: View) {
        presenter.onRateClick()
    }

    private fun onLaterClicked(v: View) {
        presenter.onDismiss()
    }

    private fun onNoThanksClicked(v: View) {
        presenter.onDismiss()
    }

    override fun handleBack() {
        presenter.onDismiss()
    }

    lateinit var presenter: SimpleRatePresenter

    companion object {

        fun newInstance(): SimpleRateDialog {
            return SimpleRateDialog()
        }
    }
}
