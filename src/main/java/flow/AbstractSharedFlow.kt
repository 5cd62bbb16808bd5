/*
 * Hands out and takes back subscriber slots from a lazily created, growable array, guarding all
 * slot bookkeeping with the instance lock. allocateSlot scans circularly from nextIndex until a
 * slot's allocateLocked accepts it. freeSlot calls freeLocked and resumes the continuations it
 * returns. Both adjust the optional CountFlow only after leaving the lock.
 */
package flow

import flows.ValueFlow

internal abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {
    private var slots: Array<S?>? = null

    /**
     * Number of allocated (active) slots.
     */
    private var allocatedCount = 0

    /**
     * Counter of allocated slots, created on first request
     */
    private var subscriptionCount: CountFlow? = null

    /**
     * Pointer to the next slot to allocate
     */
    private var nextIndex = 0

    protected abstract fun createSlot(): S

    protected abstract fun createSlotArray(size: Int): Array<S?>

    val subscriptionCountStateFlow: ValueFlow<Int>
        get() {
            // The counter starts at the current allocatedCount; later, allocateSlot and freeSlot
            // adjust it by one.
            synchronized(this) { // allocation-synchronized
                return subscriptionCount ?: CountFlow(allocatedCount).also { subscriptionCount = it }
            }
        }

    protected fun allocateSlot(): S {
        var countFlow: CountFlow?
        val slot = synchronized(this) { // allocation-synchronized
            var slots = this.slots
            if (slots == null) slots = createSlotArray(2).also { this.slots = it }
            else if (allocatedCount >= slots.size) slots = slots.copyOf(2 * slots.size).also { this.slots = it }
            var index = nextIndex
            var slot: S
            while (true) {
                slot = slots!![index]
                    ?: createSlot().also { slots!![index] = it }
                index++
                if (index >= slots.size) index = 0
                if (slot.allocateLocked(this)) break // break when found and allocated free slot
            }

            nextIndex = index
            allocatedCount++
            countFlow = subscriptionCount
            return@synchronized slot
        }

        countFlow?.add(1)

        return slot
    }

    protected fun freeSlot(slot: S) {
        var countFlow: CountFlow?
        val toResume = synchronized(this) { // allocation-synchronized
            allocatedCount--
            countFlow = subscriptionCount
            // Once no slot is allocated, scans restart at index 0.
            if (allocatedCount == 0) nextIndex = 0
            slot.freeLocked(this)
        }

        for (cont in toResume) cont?.resumeWith(Result.success(Unit))

        countFlow?.add(-1)
    }

    protected fun getSlots(): Array<S?>? = slots

    protected fun getAllocatedCount() = allocatedCount
}
