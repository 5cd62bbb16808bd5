/*
 * Serves config values through system properties named "remoteconfig." plus the key, read by
 * FirebaseRemoteConfig on its next fetch. Restoring serves the defaults, fetches and activates
 * them, idles so the fetch completes, and only then clears the properties.
 */
package testsupport

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The remote config stand-in serves [values] from its next fetch (the app's start makes one). */
fun serveRemoteConfig(values: Map<String, String>) =
    values.forEach { (key, value) -> System.setProperty("remoteconfig.$key", value) }

/**
 * The stand-in lives on in this JVM: a fetch brings back the app's [defaults] for the keys served,
 * and the properties go.
 */
fun restoreRemoteConfig(defaults: Map<String, String>) {
    serveRemoteConfig(defaults)
    FirebaseRemoteConfig.getInstance().fetchAndActivate()
    idle()
    defaults.keys.forEach { System.clearProperty("remoteconfig.$it") }
}
