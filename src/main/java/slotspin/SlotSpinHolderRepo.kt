/*
 * One getter and setter pair per machine. A caller changing a count reads it, adjusts it and
 * writes it back itself.
 */
package slotspin

/**
 * Stored slot spin counts, one per slot machine.
 */
interface SlotSpinHolderRepo {
    fun getMiniSpinCount(): Int

    fun setMiniSpinCount(count: Int)

    fun getMegaSpinCount(): Int

    fun setMegaSpinCount(count: Int)

    fun getSuperSpinCount(): Int

    fun setSuperSpinCount(count: Int)
}
