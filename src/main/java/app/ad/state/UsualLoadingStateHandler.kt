/*
 * Normal loading state: LoadingStateHandler with a 60000 ms timeout, after which a still-unready
 * ad leads to SOMETHING_IS_WRONG.
 */
package app.ad.state

import app.ads.loader.AdLoader
import app.ads.InternetChecker
import app.debug.LogBuffer
import rewardedvideo.StateSwitcher

class UsualLoadingStateHandler(
    launcher: AdLoader,
    internetChecker: InternetChecker,
    switcher: StateSwitcher
) : LoadingStateHandler(launcher, internetChecker, 60000, switcher) {
    init {
        LogBuffer.addEntry("UsualLoadingStateHandler", "init|")
    }

    private companion object
}
