/*
 * Wraps Firebase Remote Config behind the RemoteConfig interface and turns its string, boolean and
 * long parameters into the typed values and enums the app reads. Construction applies a one-hour
 * minimum fetch interval and an in-memory defaults map, starts a fetch-and-activate, then
 * schedules a refetch every ten minutes on a Handler. Each successful fetch notifies the
 * registered listeners. Every getter starts from the local default and takes the remote value only
 * while the INIT_STATUS parameter equals READY; any exception keeps the default. The object stores
 * itself in the companion's instance, so getConfigInstance works only after one has been
 * constructed.
 */
package com.dorvato.poker.anotherclean.remoteconfig

import android.os.Handler
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RemoteConfigImpl : RemoteConfig {

    /**
     * This initializer runs before the init block, so the settings and defaults are requested
     * before the first fetch starts; both calls are asynchronous and their tasks are not waited
     * on.
     */
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {

        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(cacheExpirationSeconds)
            .build()

        setConfigSettingsAsync(settings)
        setDefaultsAsync(defaults)
    }
    /**
     * A Handler built with no Looper binds to the constructing thread's Looper, so construction
     * needs a thread with one, and every scheduled refetch runs on that thread.
     */
    private val handler = Handler()
    private val gson: Gson = Gson()
    /**
     * Filled by addChangeListener and read by onFetchCompleted after each successful fetch;
     * nothing here removes an entry.
     */
    private val listeners = ArrayList<RemoteConfig.ChangeListener>()

    init {
        remoteConfig.fetchAndActivate().addOnCompleteListener(::onFetchCompleted)
        // Starts the self-repeating refetch loop; the first delayed fetch fires ten minutes after
        // construction.
        scheduleFetch()

        // Assigned last; constructing a second instance replaces this reference and starts a
        // second refetch loop.
        instance = this
    }

    override fun addChangeListener(listener: RemoteConfig.ChangeListener) {
        // Registering the same listener twice (by equals) throws IllegalStateException rather than
        // adding a duplicate.
        check(!listeners.contains(listener))
        listeners += listener
    }

    override fun isEnabled() = getBoolean(isPremiumActiveKey)

    override fun getAuthMode(): RemoteConfig.AuthMode {
            // Unknown or unexpected strings fall back to GOOGLE; for example "EMPTY" maps to
            // DISABLED, while "" maps to GOOGLE.
            val mode: RemoteConfig.AuthMode = when(getString(rateDialogTypeKey)) {
                "GOOGLE" -> RemoteConfig.AuthMode.GOOGLE
                "SIMPLE" -> RemoteConfig.AuthMode.SIMPLE
                "EMPTY" -> RemoteConfig.AuthMode.DISABLED
                else -> RemoteConfig.AuthMode.GOOGLE
            }
            return mode
        }

    /**
     * The long is narrowed with toInt, which keeps only the low 32 bits; the default here is 1.
     */
    override fun getMaxRetries(): Int = getLong(minVersionCodeToShowAd).toInt()

    /**
     * The default 2147483647 equals Int.MAX_VALUE, so toInt leaves it unchanged.
     */
    override fun getTimeoutSeconds(): Int = getLong(maxVersionCodeToShowAd).toInt()

    /**
     * The parameter holds a JSON array string; the default "[]" and any unparsable text both yield
     * an empty list.
     */
    override fun getGroups(): List<Int> = getListOfInts(excludedVersionCodesToShowAd, emptyList())

    override fun isFrdEnabled(): Boolean = getBoolean(isAllowedToShowAdKey)

    override fun isDebugMode(): Boolean = getBoolean(isAllowedToShowInterAdKey)

    override fun getServerBasePath(): String = getString(serverBasePathKey)



    /**
     * The cast sits outside the try, so the key must exist in defaults with a Boolean value or
     * this line throws.
     */
    private fun getBoolean(key: String): Boolean {
        var res = defaults[key] as Boolean
        try {
            // INIT_STATUS defaults to NOT_READY, so remote values stay ignored until the server
            // publishes READY for that key.
            if (remoteConfig.getString(INIT_STATUS_KEY) == INIT_STATUS_READY_VALUE) {
                res = remoteConfig.getBoolean(key)
            }
        } catch (t: Throwable) {
            // do nothing
        }
        return res
    }

    private fun getListOfInts(key: String, defInt: List<Int>): List<Int> {
        var res = defInt
        try {
            // The array is parsed as longs and then narrowed; for example "[3, 7]" becomes [3, 7],
            // while malformed JSON throws and leaves defInt.
            val listType = object : TypeToken<List<Long>>() {}.type

            // Goes through getString, so before READY this parses the local default string instead
            // of the remote one.
            val jsonStr = getString(key)
            val longList = gson.fromJson<List<Long>>(jsonStr, listType)
            res = longList.map { it.toInt() }
        } catch (t: Throwable) {
            // do nothing
        }

        return res
    }

    private fun getLong(key: String): Long {
        // The key must map to a Long in defaults; an Int entry would fail this cast.
        var res = defaults[key] as Long
        try {
            if (remoteConfig.getString(INIT_STATUS_KEY) == INIT_STATUS_READY_VALUE) {
                res = remoteConfig.getLong(key)
            }
        } catch (t: Throwable) {
            // do nothing
        }
        return res
    }

    private fun getString(key: String): String {
        var res = defaults[key] as String
        try {
            // remote values are used only once the config reports READY
            if (remoteConfig.getString(INIT_STATUS_KEY) == INIT_STATUS_READY_VALUE) {
                res = remoteConfig.getString(key)
            }
        } catch (t: Throwable) {
            // do nothing
        }
        return res
    }

    /**
     * The task's Boolean result is not checked, so listeners run after every successful fetch even
     * when activation changed nothing.
     */
    private fun onFetchCompleted(task: Task<Boolean>) {
        if (task.isSuccessful) {
            for (listener in listeners) {
                listener.onConfigChanged()
            }
        }
    }

    private fun scheduleFetch() {
        // fetchConfig calls scheduleFetch again, so each run posts the next one; the posted lambda
        // holds a reference to this instance.
        handler.postDelayed({ fetchConfig(this) }, refreshDelayMillis)
    }

    companion object {

        /**
         * Reading the lateinit instance before any construction throws
         * UninitializedPropertyAccessException before the !! is reached.
         */
        fun getConfigInstance() = instance!!

        lateinit var instance: RemoteConfigImpl private set

        /**
         * 10 × 60 × 1000 = 600000 ms, that is ten minutes between scheduled fetches.
         */
        private const val refreshDelayMillis = 10L * 60 * 1000

        private const val cacheExpirationSeconds = 60L * 60
        /**
         * Each getter casts its entry to one type, so every default's Kotlin type must match the
         * getter that reads its key.
         */
        private val defaults = mapOf<String, Any>(
                isDebugParameterKey to NO_DEBUG_PARAMETER_VALUE,
                INIT_STATUS_KEY to INIT_STATUS_NOT_READY_VALUE,

                minFirstAppLaunchTimeToSendEventsToAmplitudeKey to MIN_FIRST_APP_LAUNCH_TIME_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE,

                isAllowedToSendEventsToAmplitudeKey to IS_ALLOWED_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE,
                isPremiumActiveKey to IS_PREMIUM_BUTTON_ACTIVE_DEF_VALUE,
                isStartVersionCodeHasToBeEqualToVersionCodeToSendEventsToAmplitudeKey to IS_START_VERSION_CODE_HAS_TO_BE_EQUAL_TO_VERSION_CODE_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE,

                minStartVersionCodeToSendEventsToAmplitude_key to MIN_START_VERSION_CODE_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE,
                excludedStartVersionCodesToSendEventsToAmplitude_key to EXCLUDED_START_VERSION_CODES_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE,

                minVersionCodeToSendEventsToAmplitude_key to MIN_VERSION_CODE_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE,
                excludedVersionCodesToSendEventsToAmplitude_key to EXCLUDED_VERSION_CODES_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE,

                isAllowedToShowAdKey to IS_ALLOWED_TO_SHOW_AD_DEF_VALUE,

                isWallEnabledKey to IS_WALL_ENABLED_DEF_VALUE,
                isAllowedToShowInterAdKey to IS_ALLOWED_TO_SHOW_INTER_AD_DEF_VALUE,
                isAllowedToShowInterAdForBackKey to IS_ALLOWED_TO_SHOW_INTER_AD_FOR_BACK_DEF_VALUE,

                minVersionCodeToShowAd to MIN_VERSION_CODE_TO_SHOW_AD_DEF_VALUE,
                maxVersionCodeToShowAd to MAX_VERSION_CODE_TO_SHOW_AD_DEF_VALUE,
                excludedVersionCodesToShowAd to EXCLUDED_VERSION_CODES_TO_SHOW_AD_DEF_VALUE,

                rateDialogTypeKey to RATE_DIALOG_TYPE_DEF_VALUE,
                serverBasePathKey to SERVER_BASE_PATH_DEF_VALUE,
                SOUND_TYPE_KEY to SOUND_TYPE_DEF_VALUE,
                FRD_STATUS_KEY to FRD_STATUS_DEF_VALUE
        )

        /**
         * Performs one fetch-and-activate that reports to the same onFetchCompleted, then re-arms
         * the timer on the given instance.
         */
        private fun fetchConfig(config: RemoteConfigImpl) {
            config.remoteConfig.fetchAndActivate()
                .addOnCompleteListener(config::onFetchCompleted)
            config.scheduleFetch()
        }

        private const val isDebugParameterKey = "DEBUG_PARAMETER_KEY"
        private const val NO_DEBUG_PARAMETER_VALUE = "NO_DEBUG_PARAMETER"

        /**
         * These values gate every getter: only the exact string READY enables remote values.
         */
        private const val INIT_STATUS_KEY = "INIT_STATUS"
        private const val INIT_STATUS_NOT_READY_VALUE = "NOT_READY"
        private const val INIT_STATUS_READY_VALUE = "READY"

        private const val minFirstAppLaunchTimeToSendEventsToAmplitudeKey = "MIN_FIRST_APP_LAUNCH_DATE_TO_SEND_EVENTS_TO_AMPLITUDE"
        private const val MIN_FIRST_APP_LAUNCH_TIME_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE = "{\"day\":1, \"month\":1, \"year\":2000}"

        private const val isAllowedToSendEventsToAmplitudeKey = "IS_ALLOWED_TO_SEND_EVENTS_TO_AMPLITUDE"
        private const val IS_ALLOWED_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE = true

        private const val isPremiumActiveKey = "IS_PREMIUM_BUTTON_ACTIVE"
        private const val IS_PREMIUM_BUTTON_ACTIVE_DEF_VALUE = false

        private const val isStartVersionCodeHasToBeEqualToVersionCodeToSendEventsToAmplitudeKey = "IS_START_VERSION_CODE_HAS_TO_BE_EQUAL_TO_VERSION_CODE_TO_SEND_EVENTS_TO_AMPLITUDE"
        private const val IS_START_VERSION_CODE_HAS_TO_BE_EQUAL_TO_VERSION_CODE_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE = false

        private const val minStartVersionCodeToSendEventsToAmplitude_key = "MIN_START_VERSION_CODE_TO_SEND_EVENTS_TO_AMPLITUDE_KEY"
        private const val MIN_START_VERSION_CODE_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE = 1L

        private const val excludedStartVersionCodesToSendEventsToAmplitude_key = "EXCLUDED_START_VERSION_CODES_TO_SEND_EVENTS_TO_AMPLITUDE_KEY"
        private const val EXCLUDED_START_VERSION_CODES_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE = "[]"

        private const val minVersionCodeToSendEventsToAmplitude_key = "MIN_VERSION_CODE_TO_SEND_EVENTS_TO_AMPLITUDE_KEY"
        private const val MIN_VERSION_CODE_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE = 1L

        private const val excludedVersionCodesToSendEventsToAmplitude_key = "EXCLUDED_VERSION_CODES_TO_SEND_EVENTS_TO_AMPLITUDE_KEY"
        private const val EXCLUDED_VERSION_CODES_TO_SEND_EVENTS_TO_AMPLITUDE_DEF_VALUE = "[]"

        private const val isAllowedToShowAdKey = "IS_ALLOWED_TO_SHOW_AD"
        private const val IS_ALLOWED_TO_SHOW_AD_DEF_VALUE = true

        private const val isWallEnabledKey = "IS_WALL_ENABLED"
        private const val IS_WALL_ENABLED_DEF_VALUE = false

        private const val isAllowedToShowInterAdKey = "IS_ALLOWED_TO_SHOW_INTER_AD"
        private const val IS_ALLOWED_TO_SHOW_INTER_AD_DEF_VALUE = false

        private const val isAllowedToShowInterAdForBackKey = "IS_ALLOWED_TO_SHOW_INTER_AD_ON_BACK"
        private const val IS_ALLOWED_TO_SHOW_INTER_AD_FOR_BACK_DEF_VALUE = false

        private const val minVersionCodeToShowAd = "MIN_VERSION_CODE_TO_SHOW_AD"
        private const val MIN_VERSION_CODE_TO_SHOW_AD_DEF_VALUE = 1L

        private const val maxVersionCodeToShowAd = "MAX_VERSION_CODE_TO_SHOW_AD"
        private const val MAX_VERSION_CODE_TO_SHOW_AD_DEF_VALUE = 2147483647L

        private const val excludedVersionCodesToShowAd = "EXCLUDED_VERSION_CODES_TO_SHOW_AD"
        private const val EXCLUDED_VERSION_CODES_TO_SHOW_AD_DEF_VALUE = "[]"

        private const val rateDialogTypeKey = "RATE_DIALOG_TYPE_KEY"
        private const val RATE_DIALOG_TYPE_DEF_VALUE = "GOOGLE"

        private const val serverBasePathKey = "SERVER_BASE_PATH_KEY"
        private const val SERVER_BASE_PATH_DEF_VALUE = "config-host.example:8001"

        private const val SOUND_TYPE_KEY = "SOUND_TYPE_KEY"
        private const val SOUND_TYPE_DEF_VALUE = "BACKGROUND"
        private const val SOUND_TYPE_MAIN_VALUE = "MAIN"
        private const val SOUND_TYPE_BACKGROUND_VALUE = "BACKGROUND"

        private const val FRD_STATUS_KEY = "FRD_STATUS_KEY"
        private const val FRD_STATUS_DEF_VALUE = "ALL_FRD"
        private const val FRD_STATUS_ALL_FRD_VALUE = "ALL_FRD"
        private const val FRD_STATUS_ALL_NOT_FRD_VALUE = "ALL_NOT_FRD"
        private const val FRD_STATUS_EXP_VALUE = "EXP"
        private const val FRD_STATUS_EXP_SAVED_VALUE = "SV_139_FRD_REST_EXP"
    }

    /**
     * Any value other than MAIN, including an empty string, yields BACKGROUND.
     */
    fun getSoundType(): RemoteConfig.ExecutionMode {
            val res = when(getString(SOUND_TYPE_KEY)) {
                SOUND_TYPE_MAIN_VALUE -> RemoteConfig.ExecutionMode.MAIN
                SOUND_TYPE_BACKGROUND_VALUE -> RemoteConfig.ExecutionMode.BACKGROUND
                else -> RemoteConfig.ExecutionMode.BACKGROUND
            }
            return res
        }

    /**
     * Recomputed on each read from the current string; unrecognized values fall back to ALL_FRD,
     * the same group as the default.
     */
    val frdStatus: RemoteConfig.FrdGroup
        get() {
            val res = when(getString(FRD_STATUS_KEY)) {
                FRD_STATUS_ALL_FRD_VALUE -> RemoteConfig.FrdGroup.ALL_FRD
                FRD_STATUS_ALL_NOT_FRD_VALUE -> RemoteConfig.FrdGroup.ALL_NOT_FRD
                FRD_STATUS_EXP_VALUE -> RemoteConfig.FrdGroup.EXP
                FRD_STATUS_EXP_SAVED_VALUE -> RemoteConfig.FrdGroup.SV_139_FRD_REST_EXP
                else -> RemoteConfig.FrdGroup.ALL_FRD
            }
            return res
        }

}
