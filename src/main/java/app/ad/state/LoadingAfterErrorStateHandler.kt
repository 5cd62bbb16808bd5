/*
 * Loading state used after an error: it reuses LoadingStateHandler unchanged except for a shorter
 * 20000 ms timeout.
 */
package app.ad.state

import app.ads.loader.AdLoader
import app.ads.InternetChecker
import app.debug.LogBuffer
import rewardedvideo.StateSwitcher

class LoadingAfterErrorStateHandler(
    launcher: AdLoader,
    internetChecker: InternetChecker,
    switcher: StateSwitcher
) :
    LoadingStateHandler(launcher, internetChecker, 20000, switcher) {
    init {
        LogBuffer.addEntry("LoadingAfterErrorStateHandler", "init|")
    }

    private companion object
}
