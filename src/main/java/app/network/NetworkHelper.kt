package app.network

import com.velvovik.internal.mediation.g_2

/**
 * Network helper
 */
object NetworkHelper {
    /**
     * Return network priority by network name, or 32 when the network is not known
     */
    @JvmStatic
    fun getNetworkPriority(net: String) = g_2.g.b(net)?.a ?: 32
    /**
     * Return network name by priority index
     */
    @JvmStatic
    fun getNetworkName(index: Int) = g_2.g.a(index).c
}
