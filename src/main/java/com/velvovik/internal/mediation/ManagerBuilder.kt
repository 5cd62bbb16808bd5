/*
 * Collects manager settings through chained setters and turns them into an AdManager in build.
 * Build picks or creates the manager and publishes it as the active one on the calling thread. It
 * then finishes setup on the app executor: extras, app name, service init, consent flow wiring,
 * demo mode and adapter binding. The caller may get the manager back before that work has
 * finished.
 */
package com.velvovik.internal.mediation

import ads.AdFlow
import ads.AdManager
import android.content.Context
import android.util.Log
import cas.CAS
import com.velvovik.internal.main.MainAdapters
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationLog
import com.velvovik.sdk.ProcessUtils
import com.velvovik.sdk.base.AppExecutor

class ManagerBuilder : CAS.ManagerBuilderSpec {

    val extras = HashMap<String, Any?>()
    var flags = 0
    var demo = false
    var flow: AdFlow? = null
    var casId = ""
    var appId: String? = null
    var appVariant: String? = null


    override fun withFlow(flow: AdFlow): CAS.ManagerBuilderSpec {
        this.flow = flow
        return this
    }

    override fun withDemo(demo: Boolean): CAS.ManagerBuilderSpec {
        this.demo = demo
        return this
    }

    override fun withCasId(casId: String): CAS.ManagerBuilderSpec {
        this.casId = casId
        return this
    }


    override fun build(context: Context): AdManager {
        // Outside the main process no SDK setup runs: the state is marked and a ManagerHandle
        // carrying only the CAS ID is returned.
        if (!ProcessUtils.isMainProcess(context)) {
            Log.d(
                "CAS.AI", "Second process initialized!\n" +
                        "The second process could be created by services such as Yandex App Metric.\n" +
                        "The code in the Application.onCreate() method runs for each processes.\n" +
                        "Make sure the third party libraries is initialized in the main process only."
            )
            Services.sdkState = 4
            return ManagerHandle(casId)
        }

        if (casId.isEmpty()) {
            // An empty ID falls back to "demo" only in demo mode; otherwise the error is logged
            // and build fails with a RuntimeException.
            if (demo) casId = "demo" else {
                MediationLog.log(Services, "The CAS ID cannot be empty. You can use `CAS.buildManager()" +
                        ".withCasId(BuildConfig.APPLICATION_ID)` to set CAS ID for your application.",
                    Log.ERROR)
                throw RuntimeException("The CAS ID cannot be empty. You can use " +
                        "`CAS.buildManager().withCasId(BuildConfig.APPLICATION_ID)` " +
                        "to set CAS ID for your application.")
            }
        }

        val adapter = MainAdapters.findAdapter(casId)
        // Reuses the manager held by an adapter already found for this ID; otherwise creates a new
        // one with the current flags.
        val manager = adapter?.manager ?: MediationManager(casId, flags)
        // Set before the background work, so the active manager is in place as soon as build
        // returns.
        CAS.activeManager = manager
        AppExecutor.execute {
            for (extra in extras) Services.extraParams[extra.key] = extra.value
            val appId = appId
            if (appId != null) {
                // Example: appId "myapp" with variant "free" gives "myapp_free"; a longer combined
                // name keeps only its first 25 characters, since the second assignment wins.
                var name = appId
                val appVariant = appVariant
                if (appVariant != null) {
                    name += "_$appVariant"
                }
                Services.appName = name
                Services.appName = name.take(25)
            }

            // Runs before the consent lookup below, which reads from Services.
            Services.init(context)

            val consent = Services.consent
            val consentFlow = consent.flow
            if (consentFlow != null) {
                // The builder's flow configures the consent flow only when both exist; a disabled
                // flow clears the consent flow instead, and return@let leaves just this block.
                flow?.let {
                    if (!it.isEnabled()) {
                        MediationLog.log(consent, "Auto present disabled", Log.DEBUG)
                        consent.flow = null
                        return@let
                    }
                    // Prepared before its activity and placement are read.
                    it.prepare()
                    it.activity()?.let { activity ->
                        consentFlow.setActivity(activity)
                    }
                    it.placement()?.let { placement ->
                        consentFlow.setPlacement(placement)
                    }
                    consentFlow.adType = it.adType
                    consentFlow.mode = it.mode
                }
            }
            // Demo mode is on if requested or if the ID is "demo", including the fallback above.
            Services.setDemo(demo || manager.casId == "demo")

            // Links the manager to the adapter for its ID and prepares that adapter's content, if
            // any is found.
            val mainAdapter = MainAdapters.adapterFor(manager.casId)
            mainAdapter.manager = manager
            mainAdapter.config.findContent(manager.casId, null)?.prepare()
        }
        return manager
    }
}
