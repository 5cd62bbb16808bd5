/*
 * Stores the sound on/off flag in key-value storage, treating an unset flag as on, and notifies
 * registered listeners when the flag changes. Construction also writes a fixed scheme version
 * entry.
 */
package app.sound

import app.storage.KeyValueStorage

class SoundSettings(
        private val storage : KeyValueStorage) : SoundRepository {
    companion object {
        private const val schemeVersionKey = "SCHEME_VERSION_KEY"
        private const val schemeVersionValue = "SCHEME_VERSION_VALUE_1"
        private const val soundEnabledKey = "SOUND_ENABLED_KEY"
    }
    private val listeners = mutableListOf<SoundRepository.SoundListener>()

    init {
        storage.putString(schemeVersionKey, schemeVersionValue)
    }

    override fun setSoundEnabled(enabled: Boolean) {
        // Only a real change writes and notifies, so setting the current value again does nothing.
        if (enabled != isSoundEnabled) {
            storage.putBoolean(soundEnabledKey, enabled)
            listeners.forEach { it.onSoundEnabledChanged(enabled) }
        }
    }

    override val isSoundEnabled: Boolean
        get() = storage.getBoolean(soundEnabledKey, true)

    override fun addListener(listener: SoundRepository.SoundListener) {
        // Adding a listener twice, or removing one that is not registered, throws
        // IllegalStateException.
        if (listeners.contains(listener)) throw IllegalStateException()
        listeners.add(listener)
    }

    override fun removeListener(listener: SoundRepository.SoundListener) {
        if (!listeners.contains(listener)) throw IllegalStateException()
        listeners.remove(listener)
    }
}
