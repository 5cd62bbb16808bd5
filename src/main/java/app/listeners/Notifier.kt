/*
 * notifyClosed has a default that only forwards to notifyListeners.
 */
package app.listeners

/** What the need-more-chips offer calls when it closes. */
interface Notifier {
    fun notifyListeners()

    fun notifyClosed() = notifyListeners()
}
