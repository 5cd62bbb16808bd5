/*
 * A get and set pair for the single policy-accepted flag.
 */
package app.policy

/** Whether the player has accepted the privacy policy (PolicyStorage keeps it). */
interface PolicyAcceptance {
    fun setPolicyAccepted(accepted: Boolean)

    fun isPolicyAccepted(): Boolean
}
