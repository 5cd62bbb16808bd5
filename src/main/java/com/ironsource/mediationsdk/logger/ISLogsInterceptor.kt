/*
 * Sends the mediation SDK's log calls to logcat under one tag: only adapter callback and adapter
 * API messages pass, at verbose level, while every exception is logged as a warning with its stack
 * trace.
 */
package com.ironsource.mediationsdk.logger

import android.util.Log

internal class ISLogsInterceptor : IronSourceLogger("cas.ai", 0) {
    override fun log(tag: IronSourceTag, message: String, lvl: Int) {
        when (tag) {
            IronSourceTag.ADAPTER_CALLBACK, IronSourceTag.ADAPTER_API -> {
                Log.v("CAS.AI_D", "Internal > $message")
            }
            else -> {}
        }
    }

    override fun logException(tag: IronSourceTag, message: String, tr: Throwable) {
        Log.w("CAS.AI_D", "Internal > $message", tr)
    }
}
