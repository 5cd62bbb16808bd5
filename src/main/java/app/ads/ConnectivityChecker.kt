/*
 * Tracks network connectivity through ConnectivityManager's active network and tells listeners
 * when it changes. A one-second tick timer started at construction refreshes the cached flag.
 * isConnected returns the live value and, when that differs from the cache, posts a refresh to the
 * handler. The cache starts false, so a connection present at startup is announced on the first
 * refresh.
 */
package app.ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import app.ticker.TickTimer

class ConnectivityChecker(context: Context) : InternetChecker, TickTimer.TickListener {
    private val handler = Handler()
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * LinkedHashSet keeps notification order equal to registration order; adding a duplicate or
     * removing an unknown listener fails the check and throws IllegalStateException.
     */
    private val listeners = LinkedHashSet<InternetChecker.InternetCheckListener>()

    // Polls the connection state once a second.
    private val pollTimer = TickTimer(this).also { it.start(1000) }
    private var connected = false

    override fun addListener(listener: InternetChecker.InternetCheckListener) {
        check(!listeners.contains(listener))
        listeners += listener
    }

    // Returns the current state right away; listeners are notified later on the handler if it changed.
    override fun isConnected() = isNetworkConnected()
        .also { if (connected != it) handler.post(::refreshConnection) }

    override fun removeListener(listener: InternetChecker.InternetCheckListener) {
        check(listeners.contains(listener))
        listeners -= listener
    }

    private fun isNetworkConnected(): Boolean {
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // No active network counts as disconnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    private fun setConnected(connected: Boolean) {
        val changed = this.connected != connected
        this.connected = connected
        if (changed) {
            listeners.forEach { it.onConnectionChanged(connected) }
        }
    }

    override fun onTick(millis: Long) {
        refreshConnection()
    }

    private fun refreshConnection() = setConnected(isNetworkConnected())
}
