/*
 * Loads a remote ad configuration, refreshes it from the server and applies it across the SDK. At
 * construction it starts from a cached, bundled or empty config, and in test mode merges that into
 * a test config. initAds either starts a RemoteConfigRequest or goes straight to
 * handleRemoteConfig, which turns error strings into failures through setLastError or installs the
 * new config and then calls run. run can be postponed and re-run as a Runnable; it rebuilds the
 * format loaders, configures Tenjin and finally reports success to init listeners through
 * setLastError(null, null). loadAd calls share getFormatAdapter, which caches one FormatLoader per
 * AdFormat.index slot.
 */
package com.velvovik.internal.mediation

import ads.AdError
import ads.InitialConfiguration

import cas.CAS

import android.content.Context
import android.util.Log

import com.velvovik.internal.ErrorUtils
import com.velvovik.internal.JsonConverter
import com.velvovik.internal.LogUtils
import com.velvovik.internal.Utils
import com.velvovik.internal.content.FormatSettings
import com.velvovik.internal.services.AppInfoService
import com.velvovik.internal.services.IdentifierService
import com.velvovik.internal.services.RemoteConfigRequest
import com.velvovik.internal.services.Services
import com.velvovik.internal.services.SharedServices
import com.velvovik.mediation.core.AdLoader
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.AppOpenAdRequest
import com.velvovik.mediation.core.BannerAdRequest
import com.velvovik.mediation.core.InitializationRequest
import com.velvovik.mediation.core.InterstitialAdRequest
import com.velvovik.mediation.core.MediationAdapterBase
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.mediation.core.RewardedAdRequest
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.TaskDispatcher

import org.json.JSONObject

/**
 * Acts as the main mediation adapter, registered under id 33, and as the Runnable that finishes
 * initialization once a configuration is in place.
 */
internal class MainAdAdapter(context: Context, casId: String) : MediationAdapterBase(), Runnable {

    /**
     * Current configuration; replaced wholesale by handleRemoteConfig outside test mode, merged
     * into in test mode.
     */
    var remoteConfig: RemoteConfig
    var initParams: ManagerInitOptions? = null
    /**
     * Last reported error description; setLastError compares against it so the same non-null
     * description is not reported twice in a row.
     */
    var lastError: String? = null
    /**
     * Counts "Connection failed" responses; it is never reset in this class, so after the third
     * failure cached ad units are used instead of failing.
     */
    var connectionFailures = 0

    /**
     * Callbacks waiting for an InitialConfiguration; they stay registered across error reports and
     * are dropped only after a successful report.
     */
    var initListeners: ArrayList<(InitialConfiguration) -> Unit>? = null
    /**
     * One slot per AdFormat.index, filled lazily by getFormatAdapter and replaced as a whole array
     * by run.
     */
    var formatAdapters = arrayOfNulls<FormatLoader>(7)
    val formatSettings = arrayOfNulls<FormatSettings>(7)
    /**
     * Per-format unit queues; every read and write in this class happens under lock, because run
     * and disableConfiguration can touch them from different callers.
     */
    val formatQueues = arrayOfNulls<ArrayList<AdUnitConfig>>(7)
    val lock = Any()

    val appInfo = AppInfoService()
    val sharedServices = SharedServices()
    val casIdInfo = IdentifierService(casId)

    override val activityClass: Class<*> get() = MainAdAdapter::class.java
    override val adapterVersion: String get() = "4.0.2"
    override fun getSDKVersion(): String = "4.0.2"

    init {
        // The preferences name derived from the CAS id keys both the cached and the bundled
        // configuration lookups.
        val prefsId = Utils.getPreferencesName(casId)
        val applicationContext = context.applicationContext
        // The application context is preferred so the loader holds no reference to an Activity;
        // the passed context is used only when there is none.
        var preferences = if (applicationContext != null) RemoteConfigLoader.loadCached(applicationContext, prefsId)
        else RemoteConfigLoader.loadCached(context, prefsId)
        if (preferences == null) {
            // Fallback order: cache, then bundled config, then an empty RemoteConfig, so
            // remoteConfig is never null.
            preferences = RemoteConfigLoader.loadBundled(applicationContext ?: context, prefsId) ?: RemoteConfig()
        }
        // In test mode the test config is the base and the loaded values are merged into it,
        // rather than the loaded config being used as is.
        remoteConfig = if (Services.isTestMode()) {
            RemoteConfigLoader.createTestConfig().also { testConfig ->
                testConfig.merge(preferences)
            }
        } else preferences

        config.setCasId(casId)
        config.setName("Main")
        // Registration under id 33 makes this instance reachable as adapter 33 through config.
        config.registerAdapter(33, this)
    }

    /**
     * Initializes a network SDK ahead of any ad request when it has settings and either isTesting
     * is true or its early_init value is 1. For example, an adapter with initMode 3 and no
     * early_init key defaults to 1 and is initialized; with any other initMode the default is 0.
     */
    fun earlyInit(network: MediationNetwork, isTesting: Boolean) {
        val adapter = network.getAdapter(false)
        // The shared empty adapter stands for a network that is not available, so there is nothing
        // to configure.
        if (adapter === EmptyAdapter.instance) return

        // The config must be applied first, because the settings check and early_init lookup below
        // read from it.
        adapter.config.applyConfig(remoteConfig, null)
        if (adapter.config.settings != null && (isTesting
                        || adapter.config.getInt("early_init", if (adapter.config.initMode == 3) 1 else 0) == 1)) {
            adapter.config.prepare(config.casId, null)?.initialize()
        }
    }

    /**
     * Drops one invalid unit config from its format queue so later loads no longer pick it.
     */
    fun disableConfiguration(format: AdFormat, data: AdUnitConfig) {
        synchronized(lock) {
            formatQueues[format.index]?.remove(data)
        }
        Log.println(Log.WARN, "CAS.AI", "$logTag: ${data.identifier} configuration disabled as invalid")
    }

    /**
     * Reports an error or a success. A non-null reason always fails the init request. The
     * description part runs only when the description is null or new: it records it, dismisses any
     * consent form and ends the consent flow with status 11. It then posts one
     * InitialConfiguration to the init listeners.
     */
    fun setLastError(reason: AdError?, description: String?) {
        if (reason != null) initRequest.onFailure(reason)
        // A null description always passes this check, which is how run reports success even when
        // lastError is already null.
        if (description == null || lastError != description) {
            lastError = description
            if (description != null) {
                if (CAS.settings.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "$logTag: $description")
                }
                val consentFlow = Services.consentFlow
                consentFlow.activeForm?.dismiss()
                consentFlow.finish(11, null)
            }
            if (initListeners == null) return
            // Posted through TaskDispatcher, so listeners run later; lastError and initParams are
            // read when the task runs, not when it was posted.
            TaskDispatcher.post {
                val listeners = initListeners ?: return@post
                val params = initParams
                // Consent is reported as required only when status is not 1, the consent flow
                // status is at most 3, and the user is in a GDPR or CCPA region.
                val consentRequired = Services.privacy.let {
                    it.consentStatus != 1
                            && Services.consentFlow.status <= 3 && (it.isGdprRegion() || it.isCcpaRegion())
                }
                val initResult = InitialConfiguration(
                    lastError,
                    params ?: DefaultInitOptions(config.casId),
                    remoteConfig.source,
                    consentRequired,
                    if (lastError != null) 11 else Services.consentFlow.status
                )
                listeners.forEach { listener ->
                    try {
                        // Each listener is isolated, so one throwing callback does not stop the
                        // rest from being called.
                        listener(initResult)
                    } catch (throwable: Throwable) {
                        Log.println(Log.ERROR, "CAS.AI",
                            "$logTag: Init listener" + ErrorUtils.describe(throwable, StringBuilder(": ")))
                    }
                }
                // Listeners are cleared only on success; after an error they remain and will hear
                // the next report too.
                if (initResult.error == null) {
                    initListeners = null
                }
            }
        }
    }

    /**
     * Maps a server error string to an outcome. Some errors return after setLastError. "Server
     * error", "Connection failed" after retries, and a null error fall through when cached ad
     * units exist. Example: on the third "Connection failed" with 4 cached ad units, the code
     * continues and the cached config is applied, provided the network is connected.
     */
    fun handleRemoteConfig(newConfiguration: RemoteConfig?, error: String?) {
        when (error) {
            "Connection failed" -> {
                // The first two failures only report NO_CONNECTION; from the third on, the outcome
                // depends on whether cached ad units exist.
                if (++connectionFailures < 3) {
                    setLastError(AdError.NO_CONNECTION, error)
                    return
                } else if (remoteConfig.adUnits.isEmpty()) {
                    setLastError(AdError(0, error), error)
                    return
                }
            }
            "Not registered ID" -> {
                val message = "CAS ID is not registered in system: ${config.casId}"
                Log.println(Log.ERROR, "CAS.AI", "$logTag: $message")
                setLastError(AdError(10, error), error)
                return
            }
            "Server error" -> {
                if (remoteConfig.adUnits.isEmpty()) {
                    setLastError(AdError(0, error), error)
                    return
                }
            }
            "Bad internet" -> {
                // Reported with the same description as a connection failure, so repeated reports
                // are merged by the dedupe in setLastError.
                setLastError(AdError.NO_CONNECTION, "Connection failed")
                return
            }
            null -> {
            }
            else -> {
                setLastError(AdError(10, error), error)
                return
            }
        }
        // A null configuration with a working network means the current config is kept and
        // re-applied; without a network it is a connection error.
        if (newConfiguration != null) {
            if (CAS.settings.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: Apply new remote configuration")
            }
            if (Services.isTestMode())
                remoteConfig.merge(newConfiguration)
            else remoteConfig = newConfiguration
        } else if (!Services.network.isConnected()) {
            setLastError(AdError.NO_CONNECTION, "Connection failed")
            return
        }
        // extras carries one-shot metadata: mainConfig is converted under config.lock, and
        // pausedNets pauses the listed networks.
        remoteConfig.extras?.let { metadataObject ->
            synchronized(config.lock) {
                config.mainConfig = metadataObject.optJSONObject("mainConfig")?.let {
                    JsonConverter.convert(it)
                }
            }
            val ids = Utils.optStringArray(metadataObject, "pausedNets")
            if (ids != null) {
                MediationNetwork.pause(ids.asList(), "Remote config")
            }
        }
        Services.getMetadata("disableMediationSources")?.let {
            MediationNetwork.pause(it.split(','), "Metadata")
        }
        // An io_threads value of -1 (also the default when absent) leaves the IO pool size
        // unchanged.
        val ioThreads = config.getInt("io_threads", -1)
        if (ioThreads > -1) {
            TaskDispatcher.ioExecutor.corePoolSize = ioThreads
        }
        // Each listener gets the applied config in this fixed order before run starts, so their
        // state is ready when loaders are rebuilt.
        arrayOf<ConfigurationListener>(
            CAS.settings as AdsSettingsImpl,
            Services.sessionService,
            appInfo,
            Services.analyticsService,
            Services.privacy,
            sharedServices,
            casIdInfo
        ).forEach { it.onRemoteConfigApplied(this) }
        Services.tenjin?.onRemoteConfigApplied(this)

        // extras is cleared so the same metadata is not applied again on a later pass.
        remoteConfig.extras = null
        run()
    }

    /**
     * Returns the cached or newly created loader for the request's format, or null after calling
     * request.onFailure. It fails when initialization is required but incomplete, or when the
     * format index is outside the slot array. It also fails when the factory has no config for
     * that format. A null from the factory leaves the slot empty, so creation is tried again on
     * the next request.
     */
    fun getFormatAdapter(request: AdRequest, checkInitialized: Boolean): FormatLoader? {
        val formatIndex = request.format.index
        if ((checkInitialized && !isInitialized()) || formatAdapters.size <= formatIndex) {
            // A stored init error is preferred over the generic NOT_INITIALIZED.
            request.onFailure(config.initError ?: AdError.NOT_INITIALIZED)
            return null
        }

        val adapter = formatAdapters[request.format.index] ?: FormatLoaderFactory
            .create(request.format, config.casId, remoteConfig, remoteConfig.formatValues[request.format.index])
            .also { formatAdapters[request.format.index] = it }
        if (adapter == null) {
            request.onFailure(AdError(10, "CAS Id '${config.casId}' has no" +
                    " configuration for the ${request.format.label} Ad format." +
                    " Please contact our manager."))
        }
        return adapter
    }

    fun getCasId(): String = config.casId

    /**
     * Starts initialization. It logs environment problems and then, where possible, applies the
     * current config without a network request. Otherwise it starts a RemoteConfigRequest whose
     * result arrives later. Any failure while building or starting the request falls back to
     * handleRemoteConfig(null, null).
     */
    public override fun initAds(request: InitializationRequest) {
        // A renamed class at run time means code shrinking has changed class names, which
        // reflection-based lookups would not survive.
        if (MainAdAdapter::class.simpleName != "MainAdAdapter") {
            Log.println(Log.ERROR, "CAS.AI", "$logTag: Failed to find some required classes." +
                    " Please ensure proguard rules have not been omitted from the build.")
        }
        try {
            // Only a probe: an org.json implementation lacking this call throws here and is
            // reported, but initialization continues.
            JSONObject.wrap(JSONObject.NULL)
        } catch (e: Throwable) {
            Log.println(Log.ERROR, "CAS.AI", "$logTag: Detected non-Android core JSON library." +
                    " Please double-check that none of your third party libraries" +
                    " include custom implementation of org.json.JSONObject." +
                    ErrorUtils.describe(e, StringBuilder(": ")))
        }

        // In test mode a CAS id without a dot skips the server request entirely.
        if (request.isTestMode && !config.casId.contains('.'))
            return handleRemoteConfig(null, null)

        // isApplied is set by run, so a later initAds call reuses the config without fetching it
        // again.
        if (remoteConfig.isApplied) {
            if (CAS.settings.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: Remote configuration applied from cache")
            }
            return handleRemoteConfig(null, null)
        }

        val context = Services.context.application

        val connection = try {
            RemoteConfigRequest(context, this)
        } catch (e: Throwable) {
            Log.println(Log.ERROR, "CAS.AI",
                "$logTag: Failed to create server request" + ErrorUtils.describe(e, StringBuilder(": ")))
            return handleRemoteConfig(null, null)
        }

        try {
            // After an earlier error an empty body is sent directly; a full body is built only
            // when no error is pending, and falls back to empty if building throws.
            if (lastError == null) {
                try {
                    connection.createBody(context)
                } catch (e: Throwable) {
                    Log.println(Log.WARN, "CAS.AI",
                        "$logTag: Failed to create request body: ${Log.getStackTraceString(e)}")
                    connection.createEmptyBody()
                }
            } else connection.createEmptyBody()

            if (CAS.settings.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${connection.adapter.logTag}: Update Remote configuration")
            }
            // The response is expected to come back later; nothing after this line waits for it.
            connection.task.start()
        } catch (e: Throwable) {
            Log.println(Log.ERROR, "CAS.AI",
                "$logTag: Failed to create server request" + ErrorUtils.describe(e, StringBuilder(": ")))
            handleRemoteConfig(null, null)
        }
    }

    /**
     * App open ads skip the initialization check; every other format requires it.
     */
    override fun loadAd(request: AppOpenAdRequest): AdLoader? = getFormatAdapter(request, false)
    override fun loadAd(request: RewardedAdRequest): AdLoader? = getFormatAdapter(request, true)
    override fun loadAd(request: BannerAdRequest): AdLoader? = getFormatAdapter(request, true)
    override fun loadAd(request: InterstitialAdRequest): AdLoader? = getFormatAdapter(request, true)
    override fun loadAd(request: NativeAdRequest): AdLoader? = getFormatAdapter(request, true)

    /**
     * Finishes initialization with the current remoteConfig. It may return early when Services
     * asks to postpone, with this Runnable passed along. The consent flow may also cause a
     * postpone. It ends by failing or completing the init request and reporting to listeners.
     */
    override fun run() {
        if (Services.shouldPostpone(this)) {
            if (CAS.settings.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: postponed")
            }
            return
        }

        // The postpone check is repeated because starting a consent request can change whether
        // initialization must wait.
        if (Services.consentFlow.requestIfNeeded(remoteConfig) && Services.shouldPostpone(this))
            return

        if (Services.isTestMode()) {
            Log.println(Log.ERROR, "CAS.AI", "$logTag: complete ($adapterVersion) in TEST AD MODE '${config.casId}'" +
                    "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n" +
                    "Make sure you replace these test ad mode to FALSE" +
                    " before publishing your app.\n" +
                    "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
        } else
            Log.println(Log.INFO, "CAS.AI",
                "$logTag: complete ($adapterVersion) for '${config.casId}' from ${remoteConfig.source}")

        // Cleanup old queue for each every update
        synchronized(lock) {
            // Queues are cleared under the same lock used by disableConfiguration, so a concurrent
            // removal cannot act on a stale queue.
            for (i in formatQueues.indices) {
                formatQueues[i] = null
            }
        }
        // Marked before the rest of the work, so a later initAds skips the server request even if
        // this pass is only partly done.
        remoteConfig.isApplied = true

        // Start Early Init Mediation SDK
        for (i in remoteConfig.networkConfigs.indices) {
            // Every network that has a config slot is offered early init; network 3 is offered in
            // addition.
            if (remoteConfig.networkConfigs[i] != null) earlyInit(MediationNetwork.get(i), false)
        }
        earlyInit(MediationNetwork.get(3), false)
        // Pass the current privacy state to the network at index 9
        MediationNetwork.get(9).getAdapter(false).onUserPrivacyChanged(Services.privacy)
        Services.getMetadata("OpenTestSuit")?.let {
            // Values "is", "max" and "admob" force early init of that network with isTesting true,
            // bypassing its early_init setting. "cas" opens the test suite by reflection; any
            // other value is ignored.
            when (it) {
                "is" -> {
                    if (CAS.settings.debugMode) {
                        Log.println(Log.VERBOSE, "CAS.AI",
                            "$logTag: ${MediationNetwork.IRON_SOURCE.networkName} Begin early init for Test Suit")
                    }
                    earlyInit(MediationNetwork.IRON_SOURCE, true)
                }
                "max" -> {
                    if (CAS.settings.debugMode) {
                        Log.println(Log.VERBOSE, "CAS.AI",
                            "$logTag: ${MediationNetwork.MAX.networkName} Begin early init for Test Suit")
                    }
                    earlyInit(MediationNetwork.MAX, true)
                }
                "admob" -> {
                    if (CAS.settings.debugMode) {
                        Log.println(Log.VERBOSE, "CAS.AI",
                            "$logTag: ${MediationNetwork.ADMOB.networkName} Begin early init for Test Suit")
                    }
                    earlyInit(MediationNetwork.ADMOB, true)
                }
                "cas" -> try {
                    // The test suite is looked up by reflection so it can be absent; a failure is
                    // only logged.
                    Class.forName("com.velvovik.testsuit.TestSuit")
                        .getMethod("open", Context::class.java, String::class.java)
                        .invoke(null, Services.context.activity ?: Services.context.application, config.casId)
                } catch (e: Throwable) {
                    LogUtils.print("Service: Open Test Suit failed",
                        ErrorUtils.describe(e, StringBuilder(": ")), Log.ERROR, "CAS.AI")
                }
            }
        }

        // Produce "new" Adapter instances and sync their settings
        val updatedAdapters = Array(formatAdapters.size) { index ->
            formatAdapters[index]?.let { oldAdapter ->
                FormatLoaderFactory.create(oldAdapter.format, config.casId, remoteConfig,
                    remoteConfig.formatValues[oldAdapter.format.index])?.also { newAdapter ->
                    newAdapter.listener = oldAdapter.listener
                    // The new loader inherits the old listener and options so callers keep
                    // receiving events after a config update.
                    newAdapter.options = oldAdapter.options
                    newAdapter.refresh()
                }.also {
                    // This runs even when the factory returned null, so the old loader is always
                    // detached and its unit loaders destroyed.
                    oldAdapter.listener = null
                    oldAdapter.unitLoaders.forEach { loader -> loader.destroy() }
                }
            }
        }
        // Formats with no loader before stay empty and are built lazily by getFormatAdapter.
        formatAdapters = updatedAdapters

        // Reset config for all AdUnits
        for (adUnit in remoteConfig.adUnits) {
            // Every ad unit in the applied config starts from a fresh state.
            adUnit.resetState()
        }

        if (lastError != null) {
            lastError = null
            // Clearing the error sets the retry delay to 60000.
            config.setRetryDelay(60000)
        }

        // Complete Initialization
        Services.tenjin?.let { tenjin ->
            val clazz = Utils.findClass("com.tenjin.android.TenjinSDK")
            // If the Tenjin SDK class is missing, the service is dropped for good and nothing else
            // here runs for it.
            if (clazz == null) {
                if (CAS.settings.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "Tenjin Service: SDK Not included")
                }
                Services.tenjin = null
            }
            if (clazz != null) {
                val instance = tenjin.findInstance(clazz)
                if (instance != null) {
                    try {
                        appInfo.appVersion?.let { version ->
                            val dash = version.indexOf('-')
                            // A numeric suffix after the first dash is sent as the app subversion.
                            // For example, "2.3.1-7" sends 7, while "2.3.1-beta" gives null and
                            // sends nothing.
                            if (dash != -1) {
                                val subVersion = version.substring(dash + 1).toIntOrNull()
                                if (subVersion != null) {
                                    if (CAS.settings.debugMode) {
                                        Log.println(Log.DEBUG, "CAS.AI",
                                            "Tenjin Service: Append app subversion: $subVersion")
                                    }
                                    clazz.getMethod("appendAppSubversion", Int::class.java)
                                        .invoke(instance, subVersion)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        LogUtils.print("Tenjin Service: Failed to set A/B test subversion",
                            ErrorUtils.describe(e, StringBuilder(": ")), Log.ERROR, "CAS.AI")
                    }
                    // Consent, caching and connect are applied only when a Tenjin SDK key is set,
                    // and connect runs even if the steps before it failed.
                    if (tenjin.sdkKey != null) {
                        try {
                            if (config.getBoolean("tenjin_set_consent")) {
                                val privacy = Services.privacy
                                // A consent status other than 1, or an explicit false consent for slot 33,
                                // selects the opt-out branch. tenjin_opt_out_list maps null to a
                                // default parameter list, "none" to optIn, "all" to optOut, and
                                // anything else to a comma-separated parameter list.
                                if (privacy.consentStatus != 1
                                    || privacy.getConsent(33) == false
                                ) {
                                    val optOutValue = config.getString("tenjin_opt_out_list")
                                    when (optOutValue) {
                                        null ->
                                            clazz.getMethod("optOutParams", Array<String>::class.java)
                                                .invoke(tenjin.sdkInstance, arrayOf("advertising_id",
                                                    "limit_ad_tracking", "imei"))
                                        "none" ->
                                            clazz.getMethod("optIn").invoke(instance)
                                        "all" ->
                                            clazz.getMethod("optOut").invoke(instance)
                                        else -> {
                                            clazz.getMethod("optOutParams", Array<String>::class.java)
                                                .invoke(tenjin.sdkInstance, optOutValue.split(',').toTypedArray())
                                        }
                                    }
                                } else {
                                    // Consent status 1 with no explicit false consent for slot 33
                                    // always opts in.
                                    clazz.getMethod("optIn").invoke(instance)
                                }
                            }
                        } catch (e: Throwable) {
                            LogUtils.print("Tenjin Service: Failed to set User consent",
                                ErrorUtils.describe(e, StringBuilder(": ")), Log.ERROR, "CAS.AI")
                        }
                        try {
                            // tenjin_cache is passed through reflection as a boxed Boolean, which
                            // is why the java.lang.Boolean parameter type is used.
                            clazz.getMethod("setCacheEventSetting", java.lang.Boolean::class.java)
                                .invoke(instance, config.getBoolean("tenjin_cache"))
                        } catch (e: Throwable) {
                            LogUtils.print("Tenjin Service: Failed to setCacheEventSetting",
                                ErrorUtils.describe(e, StringBuilder(": ")), Log.ERROR, "CAS.AI")
                        }
                        tenjin.connect()
                    }
                }
            }
        }
        // The init request succeeds here, before listeners are told, even if some Tenjin steps
        // failed.
        initRequest.onSuccess()

        initParams?.let { init ->
            val endUserConsentRequired = CAS.settings.taggedAudience != 5

            // A taggedAudience of 5 disables both toggles. Otherwise bit 2 of flags enables the
            // primary toggle and bit 4 the secondary; for example, flags 6 enables both and flags
            // 2 only the primary.
            init.primaryToggle.setEnabled(endUserConsentRequired
                    && (init.flags and 2) == 2)

            init.secondaryToggle.setEnabled(endUserConsentRequired
                    && (init.flags and 4) == 4)
        }

        // A null description passes the dedupe check, so listeners always receive the success
        // result and are then cleared.
        setLastError(null, null)
    }
}
