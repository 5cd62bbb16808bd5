// Stand-in for the mediation SDK's ad error (not served): a message, read as b().
package com.cleversolutions.ads

class AdError(val message: String) {
    fun b(): String = message
}
