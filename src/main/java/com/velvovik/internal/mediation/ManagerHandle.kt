/*
 * Minimal AdManager holding only a manager ID and a new SdkConfig.
 */
package com.velvovik.internal.mediation

import ads.AdManager
import com.velvovik.sdk.base.SdkConfig

class ManagerHandle(val managerID: String) : AdManager {
    val sdkConfig = SdkConfig()
}
