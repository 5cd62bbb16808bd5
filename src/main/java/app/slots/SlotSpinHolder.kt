/*
 * Keeps the spin count and tells listeners, which are added and removed through the holder, about
 * spins added, used or removed.
 */
package app.slots

/**
 * The player's slot spins.
 */
interface SlotSpinHolder {
    val spinCount: Int

    /** Adds count spins (a purchase or the free pack). */
    fun addSpins(count: Int)

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    /** Each callback gets the spin count after the change. */
    interface Listener {
        fun onSpinAdded(count: Int)

        fun onSpinUsed(count: Int)

        fun onSpinRemoved(count: Int)
    }
}
