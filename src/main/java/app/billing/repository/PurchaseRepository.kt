/*
 * One persisted readiness flag for the billing store.
 */
package app.billing.repository

interface PurchaseRepository {
    /** Set once the store has answered with its products at least once. */
    var isReady: Boolean
}
