/*
 * Checks the key-value store over Android shared preferences. Values written through one store are
 * read back through a new store over the same preferences name, and missing keys give their
 * defaults. A second test checks that register, remove and removeKey each leave their key absent.
 */
package app.storage

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedPrefsStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val storage: KeyValueStorage = SharedPrefsStore(context.getSharedPreferences("TEST_PREFS", Context.MODE_PRIVATE))

    @Test
    fun valuesSurviveANewStoreOverTheSameFileAndDefaultsFillTheRest() {
        storage.putLong("L", 7L)
        storage.put("S", "text")
        storage.putStringSet("SET", setOf("a", "b"))
        // A second store over the same name, so the reads come from the preferences and not from
        // the first object.
        val again = SharedPrefsStore(context.getSharedPreferences("TEST_PREFS", Context.MODE_PRIVATE))
        assertEquals(7L, again.getLong("L"))
        assertEquals("text", again.getString("S"))
        assertEquals(setOf("a", "b"), again.getStringSet("SET", emptySet()))
        // keys lists exactly the three keys written, so the preferences hold nothing else at this
        // point.
        assertEquals(setOf("L", "S", "SET"), again.keys.toSet())
        // For missing keys, getLong gives 0, getInt gives the passed default and getString gives
        // null.
        assertEquals(0L, again.getLong("MISSING"))
        assertEquals(3, again.getInt("MISSING", 3))
        assertNull(again.getString("MISSING"))
    }

    @Test
    fun registerRemoveAndRemoveKeyAllDeleteTheKey() {
        listOf("A", "B", "C").forEach { storage.putInt(it, 1) }
        // register deletes its key just as remove and removeKey do; all three keys are asserted
        // absent below.
        storage.register("A")
        storage.remove("B")
        storage.removeKey("C")
        listOf("A", "B", "C").forEach { assertFalse(storage.contains(it)) }
    }
}
