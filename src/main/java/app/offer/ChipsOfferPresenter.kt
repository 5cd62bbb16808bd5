/*
 * Drives a view that offers a chip purchase when the player has fewer available chips than
 * offerChips. It picks the chip-granting premium product that best covers the shortfall and shows
 * the missing amount, the reward and the price. It re-picks whenever the balance changes, and
 * closes once the balance exceeds offerChips. It listens to the money holder and the billing
 * engine from construction until onDestroy, which unregisters both. Until billing is loaded, the
 * view shows the offer as unavailable.
 */
package app.offer

import app.base.PurchaseRewardChips
import app.billing.BillingEngine
import app.billing.PremiumProduct
import app.chips.MoneyHolder
import app.listeners.Notifier
import app.purchase.PurchaseProcessing
import ui.needmorechips.NeedMoreChipsOfferView

class ChipsOfferPresenter(
    private val view: NeedMoreChipsOfferView,
    private val billingEngine: BillingEngine,
    private val moneyHolder: MoneyHolder,
    private val needMoreChipsOfferCloseHandler: Notifier,
    private val offerChips: Long)
    : NeedMoreChipsOfferPresenter,
    MoneyHolder.MoneyListener,
    BillingEngine.BillingListener
{
    private companion object
    {
        // Picks the smallest chip reward that meets the need, else the largest; rewards 1000, 5000
        // and 20000 give 5000 for a need of 3000 and 20000 for 30000. With no chip-granting
        // products, last() throws NoSuchElementException.
        private fun pickProductFor(chipsNeeded: Long): PremiumProduct
        {
            val offerings: MutableList<Pair<PremiumProduct, Long>> =
                mutableListOf()

            PremiumProduct.values()
                .filter { PurchaseProcessing.instance.rewardFor(it) is PurchaseRewardChips }
                .forEach {
                    offerings.add(
                        Pair(
                            it,
                            (PurchaseProcessing.instance.rewardFor(it) as PurchaseRewardChips).chips
                        )
                    )
                }
            
            val sortedOfferings = offerings
                .sortedBy { it.second }

            val bestOffer = sortedOfferings
                .firstOrNull { it.second >= chipsNeeded }

            return if(null != bestOffer)
                bestOffer.first
            else
                sortedOfferings
                    .last()
                    .first
        }
    }

    private var selectedProduct: PremiumProduct

    init
    {
        moneyHolder.addListener(this)
        
        // The shortfall can be zero or negative, which picks the smallest chip reward.
        selectedProduct = pickProductFor(offerChips - moneyHolder.getAvailable())
        
        updateReward()

        if(billingEngine.isLoaded)
        {
            view.showPrice(billingEngine.prices()[selectedProduct]!!.formatted)
        }
        else
            view.showUnavailable()

        // Added after the first price display; later load results reach the view through
        // onPurchasesLoaded.
        billingEngine.addListener(this)
    }

    override fun onBalanceChanged(balance: Long)
    {
        // Strictly greater, so at a balance equal to offerChips the offer stays open and re-picks
        // for a need of zero.
        if(balance > offerChips)
            view.close()
        else
        {
            selectedProduct = pickProductFor(offerChips - balance)
            updateReward()
        }
    }
    
    override fun onLockedChipsChanged(locked: Long)
    {
    }

    override fun onClose()
    {
        view.close()
        needMoreChipsOfferCloseHandler.notifyClosed()
    }
    
    override fun onPurchaseClicked()
    {
        billingEngine.purchase(selectedProduct)
    }
    
    private fun updateReward()
    {
        val current = moneyHolder.getAvailable()
        
        val reward = PurchaseProcessing.instance.rewardFor(selectedProduct) as PurchaseRewardChips

        // For example, offerChips 10000 with 4000 available shows 6000 missing beside the
        // product's reward.
        view.showReward(offerChips - current, reward.chips)
    }

    override fun onPurchasesLoaded(loaded: Boolean)
    {
        if(loaded)
        {
            view.showPrice(billingEngine.prices()[selectedProduct]!!.formatted)
        }
        else
            view.showUnavailable()
    }
    
    override fun onPurchasesChanged(purchases: Set<PremiumProduct>)
    {
    }

    override fun onDestroy()
    {
        moneyHolder.removeListener(this)
        billingEngine.removeListener(this)
    }
}
