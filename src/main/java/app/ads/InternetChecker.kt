package app.ads

/** Whether the device is online now, and tells listeners when that flips. */
interface InternetChecker {
    fun isConnected(): Boolean
    fun getIsEnabled(): Boolean = isConnected()
    val isEnabled: Boolean get() = isConnected()

    fun addListener(listener: InternetCheckListener)
    fun removeListener(listener: InternetCheckListener)

    interface InternetCheckListener {
        fun onConnectionChanged(isConnected: Boolean) = onInternetStateChanged(isConnected)
        fun onInternetStateChanged(isEnabled: Boolean) {}
    }
}
