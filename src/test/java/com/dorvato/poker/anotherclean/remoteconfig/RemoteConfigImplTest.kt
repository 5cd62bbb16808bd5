/*
 * Checks RemoteConfigImpl against the main looper that Robolectric controls. The first idle
 * delivers the initial fetch to listeners, and each further ten minutes of looper time delivers
 * one refresh. Before any remote values arrive, every getter returns a fixed local default. Adding
 * the same listener a second time must fail.
 */
package com.dorvato.poker.anotherclean.remoteconfig

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteConfigImplTest {

    @Test
    fun listenersHearTheFirstFetchAndEveryTenMinuteRefresh() {
        // Typed as the RemoteConfig interface, so addChangeListener is reached through the
        // interface that callers see.
        val config: RemoteConfig = RemoteConfigImpl()
        var changes = 0
        val listener = RemoteConfig.ChangeListener { changes++ }
        config.addChangeListener(listener)

        // Nothing is delivered until the looper runs; idle() runs only the tasks due now, and that
        // is the first fetch.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, changes)
        // Moving the clock exactly ten minutes makes the next refresh due, so the count goes 1 →
        // 2, and another ten minutes gives 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        assertEquals(2, changes)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        assertEquals(3, changes)
    }

    @Test
    fun untilTheConfigIsReadyTheLocalDefaultsAreServed() {
        val config = RemoteConfigImpl()
        shadowOf(Looper.getMainLooper()).idle()

        // Building an instance is expected to publish it as RemoteConfigImpl.instance, the same
        // object and not a copy.
        assertSame(config, RemoteConfigImpl.instance)
        assertTrue(config.isFrdEnabled())
        assertFalse(config.isDebugMode())
        assertFalse(config.isEnabled())
        assertEquals(1, config.getMaxRetries())
        // With no remote timeout served, the default is the largest Int.
        assertEquals(Int.MAX_VALUE, config.getTimeoutSeconds())
        assertEquals(emptyList<Int>(), config.getGroups())
        assertEquals(RemoteConfig.AuthMode.GOOGLE, config.getAuthMode())
        assertEquals(RemoteConfig.FrdGroup.ALL_FRD, config.frdStatus)
        assertEquals(RemoteConfig.ExecutionMode.BACKGROUND, config.getSoundType())
    }

    /**
     * The second registration of an already added listener is expected to throw
     * IllegalStateException.
     */
    @Test(expected = IllegalStateException::class)
    fun aListenerIsAddedOnce() {
        val config = RemoteConfigImpl()
        val listener = RemoteConfig.ChangeListener { }
        config.addChangeListener(listener)
        config.addChangeListener(listener)
    }
}
