/*
 * Runs one ad load for one format. load() checks the request, writes consent-related flags to
 * preferences, picks the mediation entry and source through prepareLoader, then hands the loader
 * to a LoadQueue on the main adapter. Results come back through the MediationLoader callbacks.
 * onAdLoaded either sends a bid into an auction or schedules a delayed AdLoadedCallback.
 * onAdFailed sends stats and then either retries without the failing entry, schedules an
 * auto-reload, or posts the failure to the subclass. The isLoading and isLoaded flags, loadTask
 * and loadMode are shared by these paths and decide whether a repeated call does anything.
 */
package com.velvovik.internal.content

import android.content.Context
import android.util.Log
import app.config.GlobalSettings
import app.network.AdError
import com.velvovik.internal.content.nativead.ContentRequest
import com.velvovik.internal.main.LoaderConfig
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.main.MainAdManager
import com.velvovik.internal.mediation.InvalidAdapter
import com.velvovik.internal.mediation.LoaderEntry
import com.velvovik.internal.services.LoadErrorEvent
import com.velvovik.internal.services.PrefsWriter
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.MediationLoader
import com.velvovik.mediation.api.MediationService
import com.velvovik.mediation.core.MediationAdContent
import com.velvovik.mediation.core.MediationBidAd
import com.velvovik.mediation.core.MediationListener
import com.velvovik.mediation.core.MediationRequest
import com.velvovik.mediation.core.OptionsRequest
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AppExecutor
import com.velvovik.sdk.base.ScheduledTask
import com.velvovik.mediation.MediationLog
import java.lang.ref.WeakReference

/**
 * Subclasses supply the wait time and the success and failure hooks. The context is kept only
 * until a load that still needs init attaches it to Services, and every load then clears it.
 */
internal abstract class BaseAdLoader(
    @JvmField var context: Context?,
    @JvmField val request: ContentRequest
) : MediationLoader {

    /**
     * Listener stored by setAd. On any failure except code 8 it is destroyed if it is also a
     * MediationAdContent, and then cleared.
     */
    @JvmField
    var ad: MediationListener? = null

    /**
     * Set at the start of load() and cleared by a non-bid onAdLoaded or by onAdFailed. While it is
     * set, load() only logs and returns.
     */
    @JvmField
    var isLoading = false

    /**
     * Set when non-bid content finishes loading. load() and scheduleAutoReload both return early
     * while it is true.
     */
    @JvmField
    var isLoaded = false

    /**
     * The pending scheduled task, which is either the delayed loaded callback or a reload. It is
     * cancelled before it is replaced, so older tasks do not fire.
     */
    @JvmField
    var loadTask: ScheduledTask? = null

    /**
     * Counts auto-reload attempts and multiplies the reload delay. It resets to 0 on error codes 1
     * and 7, and retries stop once it exceeds 50.
     */
    @JvmField
    var failCount = 0

    /**
     * Computed at construction: true only for bidding formats when GlobalSettings.reloadMode is
     * not 5.
     */
    @JvmField
    var autoReload = request.format.isBidding
            && GlobalSettings.reloadMode != 5

    // Origin of the current load, reported as "load_mode" (0 - M, 1 - A, 2 - R, 3 - I)
    @JvmField
    var loadMode = 0

    // Set while the main adapter is not initialized, so the next load prepares the loader again
    @JvmField
    var needInit = true

    /**
     * Delay in milliseconds before a loaded ad is delivered. In requestLoad, any value above 60000
     * defers the load by the excess.
     */
    abstract fun getWaitTime(): Int

    abstract fun onAdContentReady(ad: MediationAdContent)

    abstract fun onLoadFailed(error: AdError)

    /**
     * Sets request.entry and request.source. If the main adapter is not initialized, it uses the
     * main entry and leaves needInit set so the next load prepares again. Otherwise it loops and
     * takes the first entry of the format's loader list. If that entry gives a valid source, it is
     * used. If not, the entry is passed to dropEntry and the loop runs again. With no list entry,
     * selectDirectLoader is asked; if that also gives nothing, the main adapter is used.
     */
    open fun prepareLoader(mainAdapter: MainAdAdapter) {
        val initialized = mainAdapter.isInitialized
        needInit = !initialized
        if (!initialized) {
            MediationLog.log(this, "Ads has not been initialized yet", 3)
            request.entry = MainAdManager.Entry
            request.source = mainAdapter
            request.tag = "Main"
            return
        }
        var masterEntry: LoaderEntry? = null
        while (true) {
            val loaderCoordinator = mainAdapter.coordinator
            val format = request.format

            // The list is built under the coordinator lock, so loaders of the same format build it
            // only once. Only config entries with a positive weight and "Core" in their name are
            // kept. Example: weights [0.5, 0, 1.0] over entries CoreA, B, CoreC gives [CoreA,
            // CoreC], so CoreA is picked. An empty list is still stored, and later calls then get
            // null without rebuilding it.
            masterEntry = synchronized(loaderCoordinator.lock) {
                val entries = loaderCoordinator.loaders[format.index]
                if (entries != null) {
                    entries.firstOrNull()
                } else {
                    val newEntries = ArrayList<LoaderEntry>()
                    loaderCoordinator.loaders[format.index] = newEntries

                    var weights = loaderCoordinator.config.weights[format.index]
                    if (weights != null && weights.isNotEmpty()) {
                        for ((index, weight) in weights.withIndex()) {
                            if (weight > 0f) {
                                val entry = loaderCoordinator.config.entries.getOrNull(index)
                                if (entry != null && entry.name.contains("Core")) {
                                    newEntries += entry
                                }
                            }
                        }
                        newEntries.firstOrNull()
                    } else null
                }
            }

            // A direct loader is committed without touching request.tag. If there is none, the
            // loop breaks to the main-adapter fallback below.
            if (masterEntry == null) {
                masterEntry = selectDirectLoader(mainAdapter.coordinator.config)
                if (masterEntry == null) break

                request.entry = masterEntry
                request.source = masterEntry.adapter.createSource(true)
                MediationLog.log(
                    this, "Select direct " + masterEntry.adapter.name + " loader", 2
                )
                return
            }

            // A source equal to InvalidAdapter is rejected. The entry is then logged as needing an
            // adapter integration and handed to dropEntry before the loop tries again.
            val createdSource = masterEntry.adapter.createSource(true)
            if (createdSource != InvalidAdapter) {
                MediationLog.log(
                    this, "Select core " + masterEntry.adapter.name + " loader", 3
                )
                // The manager's current CAS ID is set before the entry is committed. The source's
                // config is then told to load for this format.
                MainAdManager.currentCasId = request.casId

                request.entry = masterEntry
                request.source = createdSource
                request.tag = ""
                createdSource.config.loadFor(request.format, true)
                return
            }

            MediationLog.log(
                this,
                "Ads configuration requires integration of " +
                        masterEntry.adapter.name + " adapter version " + masterEntry.adapter.version +
                        ". Please contact your account manager for support.",
                5
            )

            mainAdapter.coordinator.dropEntry(request.format, masterEntry)
        }
        request.entry = MainAdManager.Entry
        request.source = mainAdapter
        request.tag = "Main"
    }

    open fun selectDirectLoader(config: LoaderConfig): LoaderEntry? {
        return null
    }

    /**
     * Ignores calls while a load is running or already done. A format change clears entry and tag,
     * so prepareLoader runs again for the new format.
     */
    open fun load(format: AdFormat) {
        if (isLoading || isLoaded) {
            MediationLog.log(
                this, "Loading Ad in progress, please wait for the load response", 3
            )
            return
        }
        // Fails at once before isLoading is set, so a later call with a valid CAS ID can still go
        // ahead.
        if (request.casId.isEmpty()) {
            onAdFailed(
                request, AdError(10, "The CAS ID cannot be empty. " +
                        "You can use `BuildConfig.APPLICATION_ID` to set CAS ID" +
                        " for your application or `CAS.TEST_ID` to test integration.")
            )
            return
        }
        loadTask?.cancel()
        loadTask = null

        // isLoading is set before the failure checks below; onAdFailed clears it again on those
        // paths.
        isLoading = true
        if (request.format != format) {
            request.entry = null
            request.tag = ""
            request.format = format
        }

        // The context is handed to Services only while init is pending. It is then dropped, so the
        // loader holds no Context after this call.
        if (needInit) {
            context?.let { Services.attach(it) }
        }
        context = null

        val appContext = Services.app.context
        if (appContext == null) {
            onAdFailed(request, AdError("Application context not found"))
            return
        }

        val mainAdapter = MainAdManager.getAdapter(request.casId)

        // Preferences are rewritten and the entry chosen again only when init is pending or no
        // entry is set. A repeat load of a prepared request skips this.
        if (needInit || request.entry == null) {
            if (format.isBidding && request is OptionsRequest) {
                val preferences = Services.preferences
                val options = request.options
                val childDirected = request.childDirected
                // The written value ORs an options part (8 for primary; 32 for secondary, or 48
                // when childDirected is 3; otherwise 0) with a childDirected part (0 gives 1, 1
                // gives 2, 2 gives 4, anything else 0). Example: secondary options with
                // childDirected 1 gives 32 or 2 = 34.
                PrefsWriter.write(
                    preferences,
                    (if (options.isPrimary()) 8
                    else if (options.isSecondary()) (if (childDirected == 3) 48 else 32)
                    else 0) or (when (childDirected) {
                        0 -> 1
                        1 -> 2
                        2 -> 4
                        else -> 0
                    }),
                    request.casId
                )
            } else {
                PrefsWriter.writeFormat(
                    Services.preferences, format.key, request.casId
                )
            }
            prepareLoader(mainAdapter)
        }

        if (mainAdapter.service == null) {
            MediationLog.log(
                Services, "Ad load was called before CAS SDK initialization started", 5
            )
        }

        // All bidding formats share queue slot 0, while other formats use their own index. A
        // missing queue is created and stored on the adapter.
        val queueIndex = if (format.isBidding) 0 else format.index
        val queue = mainAdapter.queues[queueIndex] ?: LoadQueue().also {
            mainAdapter.queues[queueIndex] = it
        }
        queue.load(this, mainAdapter)
    }

    /**
     * Only stores the listener; the request argument is ignored.
     */
    final override fun setAd(request: MediationRequest, ad: MediationListener?) {
        this.ad = ad
    }

    /**
     * A bid result does not end the load. The request is attached to this loader's request, an
     * auction is created, and the bid loads its content; a thrown exception becomes a failure on
     * the auction request. Only non-bid content finishes the load: it sets the flags, clears the
     * reported error with null, and delays the callback by getWaitTime() through a weakly
     * referenced task.
     */
    override fun onAdLoaded(request: MediationRequest, ad: MediationAdContent) {
        loadTask?.cancel()
        if (ad is MediationBidAd) {
            if (MediationLog.isEnabled(this, 2)) {
                MediationLog.log(
                    this, ad.sourceName + ": Loaded bid, init load ad content", 2
                )
            }

            // The cast expects bid results to come with a LoadRequest; any other type throws
            // ClassCastException here.
            request as LoadRequest
            request.attach(this.request)

            val afterService = MediationService.instance.createAuction(ad, this, request)
            try {
                ad.load(afterService, 0.0, 33)
            } catch (e: Throwable) {
                onAdFailed(
                    afterService, ContentLoadException("Load ad content", e)
                )
            }
            return
        }
        this.ad = null
        isLoaded = true
        isLoading = false
        reportError(null)

        val waitTime = getWaitTime()
        if (waitTime > 0) {
            MediationLog.log(this, "Wait of loaded callback after $waitTime ms", 3)
        }
        loadTask = AppExecutor.schedule(waitTime, AdLoadedCallback(WeakReference(this), ad))
    }

    /**
     * Clears the loading state and sends a stats event with error code, latency and load mode;
     * load_mode is left out for modes outside 0–3. It then ends in one of three ways: a retry
     * without the failing entry, an auto-reload alongside the reported error, or only the reported
     * error.
     */
    final override fun onAdFailed(request: MediationRequest, error: AdError) {
        MediationLog.log(this, "Failed: $error", 5)
        this.isLoading = false
        if (error.code != 8) {
            try {
                (ad as? MediationAdContent)?.destroy()
            } catch (e: Throwable) {
                MediationLog.log(this, "On Destroy ad " + Log.getStackTraceString(e), 6)
            }
            ad = null
        }
        loadTask?.cancel()
        loadTask = null

        val mainAdapter = MainAdManager.findAdapter(request.managerId)

        val loadDialog = mainAdapter?.coordinator?.statsProvider?.get(1)
        if (loadDialog != null) {
            loadDialog.format = this.request.format
            loadDialog.put("error_code", error.code)

            val latency = this.request.latency
            loadDialog.put("latency", latency)

            val loadMode = loadMode
            val mode = when (loadMode) {
                0 -> "M"
                1 -> "A"
                2 -> "R"
                3 -> "I"
                else -> null
            }
            if (mode != null) {
                loadDialog.put("load_mode", mode)
            }
            AppExecutor.send(loadDialog)
        }

        // lossType is 4 for code 10 from a network whose name contains "Core". For codes not
        // listed, it is 8 when there is a bid response and 16 for a ContentLoadException. Codes 1,
        // 7, 8 and 9 leave it at 0, as do codes 2 and 6 without an entry.
        var lossType = 0
        when (error.code) {
            1, 7 -> {
                failCount = 0
            }
            2, 6 -> {
                // Retry the load on the main thread without the failed entry
                val entry = (request as? LoadRequest)?.entry
                // Routing is cleared before posting, so load() runs prepareLoader again. The early
                // return means no auto-reload and no failure callback happen.
                if (entry != null) {
                    this.request.entry = null
                    this.request.source = null
                    this.request.pending = null
                    val format = this.request.format
                    AppExecutor.runOnMain {
                        handleCoreLoadError(
                            entry, mainAdapter, format, error, this
                        )
                    }
                    return
                }
            }
            8, 9 -> Unit
            10 -> {
                if (request.networkName.contains("Core")) {
                    lossType = 4
                }
            }
            else -> {
                if (request.bidResponse != null) {
                    lossType = 8
                } else if (error is ContentLoadException) {
                    lossType = 16
                }
            }
        }
        // A nonzero loss with an entry sends a LoadErrorEvent, clears routing and reloads in mode
        // 3 in place of reporting the failure.
        if (lossType != 0) {
            val entry = (request as? LoadRequest)?.entry
            if (entry != null) {
                val event = LoadErrorEvent(
                    lossType, (request as LoadRequest).casId, this.request.format, entry, error
                )
                AppExecutor.send(event)
                this.request.entry = null
                this.request.source = null
                this.request.pending = null

                loadMode = 3
                postReload()
                return
            }
        }

        // The reload is scheduled in addition to the report below; the subclass still gets the
        // failure.
        if (autoReload) {
            scheduleAutoReload()
        }

        reportError(error)
        postFailure(error)
    }

    open fun reportError(error: AdError?) {
        request.reportError(this, error)
    }

    override fun getLogTag(): String = request.format.displayName

    /**
     * loadMode is 5 only while notifyAdFailed runs the subclass callback, so a load requested from
     * inside onLoadFailed is refused. Wait times above 60000 ms defer the load. With autoReload, a
     * reload fires after the excess: 90000 gives 30000 ms. Without it, the call fails with code 11
     * and logs whole minutes: (90000 − 60000) / 60000 = 0.
     */
    open fun requestLoad(context: Context?, loadMode: Int) {
        if (this.loadMode == 5) {
            MediationLog.log(
                this,
                "Loading a new ad directly from the onAdFailedToLoad() callback is not supported. " +
                        "Please implement controlled retry logic to prevent continuous failed ad requests," +
                        " especially in cases of poor or limited network connectivity.",
                6
            )
            return
        }
        this.loadMode = loadMode

        val waitTime = getWaitTime()
        if (waitTime > 60000) {
            if (autoReload) {
                val delayMillis = waitTime - 60000
                if (!isLoaded) {
                    MediationLog.log(
                        this, "Wait of automatic load ad after $delayMillis ms", 3
                    )
                    loadTask?.cancel()
                    loadTask = AppExecutor.scheduleDelayed(
                        delayMillis, ReloadCallback(WeakReference(this))
                    )
                }
            } else {
                MediationLog.log(
                    this,
                    "Load ad will be available in ${(waitTime - 60000) / 60000} minutes",
                    3
                )
                postFailure(AdError(11))
            }
            return
        }
        // A null context keeps any context stored earlier.
        if (context != null) {
            this.context = context
        }
        MediationLog.log(this, "Load ad instance [Mode $loadMode]", 3)
        postReload()
    }

    /**
     * Calls load() again on the main thread with the request's current format, through the
     * companion's reloadAd.
     */
    fun postReload() {
        AppExecutor.runOnMain { reloadAd(this) }
    }

    /**
     * Posted through AppExecutor, so the subclass hook runs later and not inside the caller's
     * stack.
     */
    fun postFailure(error: AdError) {
        AppExecutor.post { this.notifyAdFailed(error) }
    }

    /**
     * The delay grows linearly with failCount. With the default reload_delay_sec of 6, used when
     * the adapter or config is missing, the first retry waits 6000 ms and the third 18000 ms.
     * Retries stop once failCount passes 50 or an ad is loaded.
     */
    fun scheduleAutoReload() {
        if (failCount > 50 || isLoaded) return
        failCount++
        val source = MainAdManager.findAdapter(request.casId)
        val config = source?.config
        val reloadDelayMillis = config?.getInt("reload_delay_sec", 6)
            ?: 6
        val delay = reloadDelayMillis * 1000 * failCount

        if (!isLoaded) {
            MediationLog.log(this, "Wait of automatic load ad after $delay ms", 3)
            loadTask?.cancel()
            loadTask = AppExecutor.scheduleDelayed(
                delay, ReloadCallback(WeakReference(this))
            )
        }
    }

    /**
     * loadMode stays at 5 for the whole subclass callback so requestLoad can detect a nested call.
     * It is reset to 0 even if the callback throws, because the exception is caught and logged.
     */
    private fun notifyAdFailed(error: AdError) {
        loadMode = 5
        try {
            onLoadFailed(error)
        } catch (e: Throwable) {
            MediationLog.log(this, "On Ad Failed " + Log.getStackTraceString(e), 6)
        }
        loadMode = 0
    }

    companion object {
        private fun reloadAd(loader: BaseAdLoader) {
            loader.load(loader.request.format)
        }

        /**
         * Runs on the main thread after error code 2 or 6. An entry named with "Core" is removed
         * from the format's list through dropEntry. Any other entry reports its adapter code to
         * both loader lists of the format's group, unless the code is 0. In both cases the load
         * restarts in mode 3, and since the request's entry was cleared, load() picks a new one.
         */
        private fun handleCoreLoadError(
            coreEntry: LoaderEntry, mainAdapter: MainAdAdapter?,
            format: AdFormat, error: AdError, loader: BaseAdLoader
        ) {
            if (coreEntry.name.contains("Core")) {
                mainAdapter?.coordinator?.dropEntry(format, coreEntry)
            } else mainAdapter?.let { adapter ->
                adapter.groups[format.index]?.let { group ->
                    val code = coreEntry.adapter.code
                    if (code != 0) {
                        group.notifyError(group.coreLoaders, code, error)
                        group.notifyError(group.loaders, code, error)
                    }
                }
            }
            loader.loadMode = 3
            loader.load(format)
        }
    }
}
