/*
 * Exposes the Android Topics API through a Guava ListenableFuture. forContext returns null when
 * the platform offers no TopicsManager. Otherwise the returned provider runs each suspending
 * getTopics call in a new coroutine on Dispatchers.Default and hands back its result as a future.
 */
package topics

import android.content.Context
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.guava.asListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class TopicsProvider {
    abstract fun fetchTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    private class PlatformTopicsProvider(
        private val topicsManager: TopicsManager,
    ) : TopicsProvider() {
        override fun fetchTopics(
            request: GetTopicsRequest,
        ): ListenableFuture<GetTopicsResponse> {
            return CoroutineScope(Dispatchers.Default).async {
                return@async topicsManager.getTopics(
                    request,
                )
            }.asListenableFuture()
        }
    }

    companion object {
        /**
         * JvmStatic lets Java code call forContext directly on TopicsProvider.
         */
        @JvmStatic
        fun forContext(
            context: Context,
        ): TopicsProvider? {
            val topicsManager = TopicsManager.obtain(context) ?: return null
            return PlatformTopicsProvider(
                topicsManager = topicsManager,
            )
        }
    }
}
