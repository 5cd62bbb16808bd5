/*
 * Shows the rate prompt dialog and hands each user action to a ConsentPresenter. The presenter
 * calls back through the RatePromptView methods here to show an error toast, finish the host
 * activity or close the dialog. It is created in onViewCreated, so it exists before any button can
 * be clicked. The Later button calls openUrl, Rate calls onAccept, and back calls onShow.
 */
package app.ratedialog

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import app.consent.ConsentPresenter
import app.consent.RatePromptPresenter
import app.ui.url.RatePromptComponent
import com.dorvato.poker.R
import app.ui.widgets.AnimatedDialogFragment
import com.dorvato.poker.app.PokerApp

class RatePromptFragment : AnimatedDialogFragment(), RatePromptView {

    override fun showError() {
        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show()
    }

    override fun finishActivity() {
        activity!!.finish()
    }

    override fun close() {
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_rate_prompt, null)

        val description = getString(R.string.rate_prompt_description)
        val tap = getString(R.string.back)
        // The back string is appended to the description before HTML parsing, so both are shown as
        // one formatted text.
        view.findViewById<TextView>(R.id.text_tap).setText(Html.fromHtml(description + tap))

        view.findViewById<View>(R.id.button_later).setOnClickListener(this::onLaterClicked)
        view.findViewById<View>(R.id.button_rate).setOnClickListener(this::onRateClicked)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs an attached activity whose application is a PokerApp; otherwise the !! or the cast
        // throws.
        val component = RatePromptComponent(activity!!)
        val consentModel = (activity!!.application as PokerApp).consentModel
        presenter = ConsentPresenter(this, component, consentModel)
    }

    private fun onLaterClicked(v: View) {
        presenter.openUrl()
    }

    private fun onRateClicked(v: View) {
        presenter.onAccept()
    }

    override fun handleBack() {
        presenter.onShow()
    }

    /**
     * Set only in onViewCreated; reading it earlier throws because it is lateinit.
     */
    lateinit var presenter: RatePromptPresenter

    companion object
}
