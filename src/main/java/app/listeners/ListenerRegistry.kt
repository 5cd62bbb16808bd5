/*
 * Keeps offer-close listeners and calls onOfferClosed on each, in registration order, when
 * notifyListeners runs.
 */
package app.listeners

class ListenerRegistry : NeedMoreChipsOfferCloseHolder, Notifier {
    private val listeners: MutableList<NeedMoreChipsOfferCloseHolder.Listener> = mutableListOf()

    override fun notifyListeners() {
        listeners.forEach{it.onOfferClosed()}
    }

    override fun removeListener(listener: NeedMoreChipsOfferCloseHolder.Listener) {
        check(listeners.contains(listener))
        listeners.remove(listener)
    }


    override fun addListener(listener: NeedMoreChipsOfferCloseHolder.Listener) {
        // check throws IllegalStateException on a duplicate add; removal likewise requires a
        // registered listener.
        check(!listeners.contains(listener))
        listeners.add(listener)
    }

}
