/*
 * Implementations keep expiry as a plain read-write value with no listeners.
 */
package app.timer2

/**
 * Keeps when the free slot spins are due; -1 while no cooldown runs.
 */
interface SpinRepository {
    var expiry: Long
}
