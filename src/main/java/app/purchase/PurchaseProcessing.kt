/*
 * Turns store purchase updates into rewards. On construction it registers with the billing engine.
 * Each update checks every purchase token in the repository, grants each product's reward once per
 * unit of quantity to the matching holder, and tells the ad sale manager. The purchase is then
 * consumed whether it was new or not, and reward listeners are told after each single grant.
 */
package app.purchase

import ads.AdSaleManager
import app.base.NonInstantiableBase
import app.base.PurchaseRewardChips
import app.base.PurchaseRewardGold
import app.base.PurchaseRewardSlotSpins
import app.base.PurchaseRewardSpinTickets
import app.billing.BillingEngine
import app.billing.PremiumProduct
import app.billing.ProductPurchase
import app.chips.MoneyHolder
import app.counter.CounterApi
import app.purchase.storage.PurchaseProcessingRepository
import app.purchases.PurchaseRewardTable
import app.slots.SlotSpinHolder
import wallet.GoldHolder

/**
 * Grants what the store reports as bought: each product's reward (times the quantity) goes to its
 * wallet, the purchase is consumed, and the ad sale is told. A purchase is granted once, by its
 * token, even when the store reports it again before the consume has gone through.
 */
class PurchaseProcessing(
    private val repository: PurchaseProcessingRepository,
    private val billingEngine: BillingEngine,
    private val moneyHolder: MoneyHolder,
    private val goldHolder: GoldHolder,
    private val cytaZaHolder: CounterApi,
    private val slotSpinHolder: SlotSpinHolder,
    private val adSaleManager: AdSaleManager,
) : BillingEngine.BillingListener {

    interface PurchaseListener {
        /**
         * Default chain: onRewardGranted calls onRewardClaimed, which calls onReward, so a
         * listener can override whichever name it uses.
         */
        fun onRewardGranted(reward: NonInstantiableBase) = onRewardClaimed(reward)
        fun onRewardClaimed(reward: NonInstantiableBase) = onReward(reward)
        fun onReward(reward: NonInstantiableBase) {}
    }

    companion object {
        val instance = PurchaseRewardTable

        /**
         * The reward is looked up in PurchaseRewardTable again on each grant.
         */
        fun reward(product: PremiumProduct): NonInstantiableBase = PurchaseRewardTable.rewardFor(product)
    }

    private val listeners = mutableListOf<PurchaseListener>()

    init {
        // Registering in init means the engine can call back as soon as the object exists.
        billingEngine.addListener(this)
    }

    fun addListener(listener: PurchaseListener) {
        // Adding a listener twice throws IllegalStateException, and so does removing one that is
        // absent.
        check(listener !in listeners)
        listeners += listener
    }

    fun removeListener(listener: PurchaseListener) {
        check(listener in listeners)
        listeners -= listener
    }

    override fun onPurchasesUpdated(purchases: Set<ProductPurchase>) {
        purchases.forEach { purchase ->
            if (!repository.isGranted(purchase.token)) {
                // Marked as granted before any reward is given, so a second report of the same
                // token is skipped, even one that arrives before the consume completes.
                repository.setGranted(purchase.token)
                // Example: quantity 3 with one product grants its reward three times but calls
                // adSaleManager once.
                purchase.products.forEach { product ->
                    repeat(purchase.quantity) { grant(product) }
                    adSaleManager.onPurchase(product)
                }
            }
            // Runs on every report, also for tokens already granted, so a purchase left unconsumed
            // earlier is consumed now.
            billingEngine.consumePurchase(purchase.token)
        }
    }

    private fun grant(product: PremiumProduct) {
        val reward = reward(product)
        // A reward of any other type changes no holder but still reaches the listeners.
        when (reward) {
            is PurchaseRewardChips -> moneyHolder.addMoney(reward.chips)
            is PurchaseRewardGold -> goldHolder.addGold(reward.gold)
            is PurchaseRewardSpinTickets -> cytaZaHolder.increment(reward.ticketCount)
            is PurchaseRewardSlotSpins -> slotSpinHolder.addSpins(reward.spinCount)
        }
        // Iterating over a copy lets a listener add or remove listeners from its callback without
        // a ConcurrentModificationException.
        listeners.toList().forEach { it.onRewardGranted(reward) }
    }
}
