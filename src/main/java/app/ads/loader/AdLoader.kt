package app.ads.loader

/**
 * One rewarded video: waits until an ad is ready, shows it, and tells how the show ended. The
 * listener's names are the ones its three kinds of users override.
 */
interface AdLoader {
    enum class AdLoaderState {
        WAIT_READY,
        READY,
        RUN,
    }

    enum class AdLoadResult {
        COMPLETE,
        SKIPPED,
        ERROR,
    }

    fun getState(): AdLoaderState

    /** Only while READY. */
    fun show()

    fun addListener(listener: AdLoaderListener)
    fun removeListener(listener: AdLoaderListener)
    fun release()

    interface AdLoaderListener {
        fun onStateChanged(state: AdLoaderState) = onLauncherStateChanged(state)
        fun onLauncherStateChanged(state: AdLoaderState) = onLoaderStateChanged(state)
        fun onLoaderStateChanged(state: AdLoaderState) {}

        fun onResult(result: AdLoadResult) = onAdFinished(result)
        fun onAdFinished(result: AdLoadResult) = onLoadResult(result)
        fun onLoadResult(result: AdLoadResult) {}
    }
}
