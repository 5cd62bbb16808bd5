/*
 * Shows the privacy settings dialog: it inflates the layout, wires the policy link and the accept
 * and decline buttons, and forwards each user action to the presenter. During onCreateView the
 * presenter is bound and injected through the parent fragment, or through the activity when there
 * is no parent. When the presenter asks, the fragment shows a withdraw-confirmation dialog, and
 * that dialog's confirmation goes back to the presenter.
 */
package app.privacy.settings

import com.dorvato.poker.R
import app.ui.widgets.AnimatedDialogFragment
import app.privacy.PrivacySettingsComponentFactory
import app.presentation.PrivacySettingsPresenter
import app.dialog.RatePromptDialog

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class PrivacySettingsFragment : AnimatedDialogFragment(), PrivacySettingsView {

    lateinit var presenter: PrivacySettingsPresenter

    override fun handleBack() = presenter.onBackClick()

    override fun showWithdrawDialog() {
        RatePromptDialog().apply {
            setCallback(::handleConsentWithdrawConfirm)
        }.show(childFragmentManager, "CONSENT_WITHDRAW_DIALOG")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reattaches the confirm callback to a withdraw dialog found under the tag, such as one
        // restored by the fragment manager; the cast assumes that fragment is a RatePromptDialog.
        childFragmentManager.findFragmentByTag("CONSENT_WITHDRAW_DIALOG")?.run {
            (this as RatePromptDialog).setCallback(::handleConsentWithdrawConfirm)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dialog_privacy_settings, null).apply {
            findViewById<TextView>(R.id.consentSection2).text = Html.fromHtml(getString(R.string.policy_text2))
            findViewById<View>(R.id.privacyPolicyButton).setOnTouchListener(this@PrivacySettingsFragment::onPolicyTouch)
            findViewById<View>(R.id.declinePolicyButton).setOnClickListener(this@PrivacySettingsFragment::onDeclineClicked)
            findViewById<View>(R.id.acceptPolicyButton).setOnClickListener(this@PrivacySettingsFragment::onAcceptClicked)
        }.also {
            (if (parentFragment != null) parentFragment!! as PrivacySettingsComponentFactory else activity!! as PrivacySettingsComponentFactory)
                .bindPresenter(this, this).inject(this)
        }
    }

    private fun onPolicyTouch(view: View, event: MotionEvent): Boolean {
        // Only the initial press reaches the presenter; returning false leaves the event to the
        // view's normal handling.
        if (event.action == MotionEvent.ACTION_DOWN) pressPolicyDown()
        return false
    }

    private fun onAcceptClicked(view: View) = acceptPolicy()

    private fun onDeclineClicked(view: View) = declinePolicy()

    private fun acceptPolicy() = presenter.onAcceptClick()

    private fun declinePolicy() = presenter.onDeclineClick()

    private fun pressPolicyDown() = presenter.onPrivacyPolicyTouch()

    private fun handleConsentWithdrawConfirm() = presenter.onConsentWithdrawConfirm()

}
