// Stand-in for the mediation SDK's description of a shown ad (the SDK is not served).
package com.velvovik.sdk

class AdContentInfo(val format: AdFormat, val network: String)
