package app.base

/** Slot machine spins. */
data class PurchaseRewardSlotSpins(val spinCount: Int) : NonInstantiableBase(null)
