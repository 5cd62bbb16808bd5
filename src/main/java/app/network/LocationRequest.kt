/*
 * Holds a settable optional location plus ready, label, count, size, tags and source values
 * writable only inside the class.
 */
package app.network

import android.location.Location

/**
 * LocationRequest MODEL
 */
class LocationRequest() {

    var location: Location? = null
    var ready = false
        private set
    var label: String? = null
        private set
    var count = 0
        private set
    var size = 0
        private set
    var tags: Set<*>? = null
        private set

    var source: String? = null
        private set

    companion object

}
