/*
 * Exposes the repo's mini-machine spin count as the holder's count and tells listeners after every
 * addition.
 */
package slots

import app.slots.SlotSpinHolder
import slotspin.SlotSpinHolderRepo

/**
 * The player's slot spins, kept as the mini machine's count in the repo.
 */
class SlotSpinState(private val repo: SlotSpinHolderRepo) : SlotSpinHolder {
    private val listeners = ArrayList<SlotSpinHolder.Listener>()

    override val spinCount: Int
        get() = repo.getMiniSpinCount()

    override fun addSpins(count: Int) {
        // Reads the count and stores the sum. For example, with 3 stored, addSpins(2) stores 5,
        // and listeners receive 5, read again from the repo.
        repo.setMiniSpinCount(spinCount + count)
        // Iterates a copy, so a listener can add or remove listeners during its callback.
        listeners.toList().forEach { it.onSpinAdded(spinCount) }
    }

    override fun addListener(listener: SlotSpinHolder.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: SlotSpinHolder.Listener) {
        listeners.remove(listener)
    }
}
