/*
 * Three engines are singletons with no data, and CustomSlotEngine carries a bet. A when over
 * SlotEngine must therefore match the data class by type.
 */
package slotspin

/**
 * Which slot machine a run of free spins plays on.
 */
sealed class SlotEngine

object NoopSlotEngine : SlotEngine()

object MegaSlotEngine : SlotEngine()

object SuperSlotEngine : SlotEngine()

/** A machine played at a bet the player chose. */
data class CustomSlotEngine(val betMoney: Long) : SlotEngine()

/** spinCount free spins on engine. */
data class SpinInfo(val engine: SlotEngine, val spinCount: Int)
