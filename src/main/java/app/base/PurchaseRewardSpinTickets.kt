package app.base

/** Lucky wheel spin tickets. */
data class PurchaseRewardSpinTickets(val ticketCount: Int) : NonInstantiableBase(null)
