/*
 * Bundles a HandDescriptor with an AvgEquityThread into one immutable value.
 */
package app.gameroom

import equity.AvgEquityThread
import poker.HandDescriptor

data class HeroHandDescription(val handDescriptor: HandDescriptor,
                                  val equityTask: AvgEquityThread) {
}
