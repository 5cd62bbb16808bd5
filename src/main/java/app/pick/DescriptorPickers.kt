/*
 * Two stateless pickers that choose a tier by cost from a list.
 */
package app.pick

import app.prize.CashDescriptor
import app.prize.SngDescriptor

/**
 * Picks the dearest sit-and-go tier that the balance affords (cost up to and including money), or
 * null when it affords none.
 */
object SngDescriptorPicker {
    /**
     * Example: costs 100, 500 and 2000 with money 600 keep 100 and 500 and return 500. An empty
     * list, or money below every cost, gives null, and among equal costs the first one is
     * returned.
     */
    fun find(descriptors: List<SngDescriptor>, money: Long): SngDescriptor? =
        descriptors.filter { it.cost <= money }.maxByOrNull { it.cost }
}

/**
 * The same choice among the cash tables.
 */
object CashDescriptorPicker {
    fun find(descriptors: List<CashDescriptor>, money: Long): CashDescriptor? =
        descriptors.filter { it.cost <= money }.maxByOrNull { it.cost }
}
