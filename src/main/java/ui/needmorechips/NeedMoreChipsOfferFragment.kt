/*
 * Shows a dialog that tells the player how many more chips they need and offers a chip purchase,
 * and passes close, cancel, back and buy actions to a presenter. The presenter is built in
 * onViewCreated from a factory found on the parent fragment or the activity, using the target
 * amount stored in the arguments. The presenter then drives the dialog through showAmounts,
 * showBuyPrice, showLoader and close. The buy button and loader start hidden, and each state
 * change resets both first, so either the loader, the priced button or neither is visible.
 */
package ui.needmorechips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dorvato.poker.R
import app.offer.NeedMoreChipsOfferPresenter
import app.offer.needmorechips.NeedMoreChipsOfferComponentFactory
import app.ui.widgets.AnimatedDialogFragment
import app.ui2.formatCompactInContext
import app.ui2.formatGroupedInContext

class NeedMoreChipsOfferFragment : AnimatedDialogFragment(), NeedMoreChipsOfferView {
    
    /**
     * Casts the stored value to a non-null Long, so the fragment must be built through newInstance
     * or create.
     */
    private val targetMoney: Long
        get() = requireArguments().get("TARGET_MONEY_ARGUMENT") as Long
    
    private lateinit var loader: View
    private lateinit var buyButton: Button
    private lateinit var cancelButton: View
    private lateinit var purchaseRewardText: TextView
    private lateinit var needChipsAmountText: TextView
    
    private lateinit var presenter: NeedMoreChipsOfferPresenter
    
    private fun onCloseClicked(view: View) {
        presenter.onCloseRequested()
    }
    
    private fun onBuyClicked(view: View) {
        presenter.onBuyRequested()
    }
    
    private fun onCancelClicked(view: View) {
        presenter.onCloseRequested()
    }
    
    /**
     * Disabling and clearing the button, not only hiding it, keeps buy clicks from reaching the
     * presenter while no price is shown.
     */
    private fun resetBuyState() {
        buyButton.setText("")
        buyButton.isEnabled = false
        buyButton.visibility = View.INVISIBLE
        loader.visibility = View.INVISIBLE
    }
    
    override fun handleBack() {
        super.handleBack()
        presenter.onCloseRequested()
    }
    
    override fun showAmounts(needMoney: Long, purchaseRewardMoney: Long) {
        purchaseRewardText.text = purchaseRewardMoney.formatGroupedInContext(requireContext())
        needChipsAmountText.text = getString(R.string.need_more_chips, needMoney.formatCompactInContext(requireContext()))
    }
    
    override fun showBuyPrice(price: String) {
        resetBuyState()
        
        buyButton.setText(price)
        buyButton.isEnabled = true
        buyButton.visibility = View.VISIBLE
    }
    
    override fun close() {
        // Allowing state loss lets the presenter close the dialog even after the host has saved
        // its state.
        dismissAllowingStateLoss()
    }
    
    override fun showLoader() {
        resetBuyState()
        loader.visibility = View.VISIBLE
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.need_more_chips_offer_view, null)
        
        loader = root.findViewById(R.id.loader)
        buyButton = root.findViewById(R.id.purchaseButton)
        cancelButton = root.findViewById(R.id.cancelButton)
        purchaseRewardText = root.findViewById(R.id.purchaseRewardText)
        needChipsAmountText = root.findViewById(R.id.needChipsAmountText)
        
        root.findViewById<View>(R.id.closeButton).setOnClickListener { view -> onCloseClicked(view) }
        buyButton.setOnClickListener { view -> onBuyClicked(view) }
        cancelButton.setOnClickListener { view -> onCancelClicked(view) }
        
        // Keeps both buy states hidden until the presenter reports a price or a loading state.
        resetBuyState()
        
        return root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter together with the view that it drives.
        presenter.onDestroy()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The hosting parent fragment, or else the activity, provides the component
        val componentFactory = if (parentFragment != null) {
            parentFragment as NeedMoreChipsOfferComponentFactory
        } else {
            activity as NeedMoreChipsOfferComponentFactory
        }
        
        // Runs after onCreateView has bound the widgets, so view methods the presenter calls
        // during creation find them ready.
        presenter = componentFactory.createNeedMoreChipsOfferComponent(this, targetMoney).presenter()
    }
    
    companion object {
        /**
         * Returns the companion itself, so callers can write factory.create(amount).
         */
        val factory get() = this

        fun create(targetMoney: Long) = newInstance(targetMoney)
        
        fun newInstance(targetMoney: Long): NeedMoreChipsOfferFragment {
            val fragment = NeedMoreChipsOfferFragment()
            val arguments = Bundle()
            // The key must match the one that targetMoney reads.
            arguments.putLong("TARGET_MONEY_ARGUMENT", targetMoney)
            fragment.arguments = arguments
            return fragment
        }
    }
}
