/*
 * setSoundEnabled changes the flag, and registered listeners hear the new value through
 * onSoundEnabledChanged.
 */
package app.sound

/**
 * The sound on/off setting; the tables follow it through SoundListener.
 */
interface SoundRepository {
    val isSoundEnabled: Boolean

    fun setSoundEnabled(enabled: Boolean)

    fun addListener(listener: SoundListener)

    fun removeListener(listener: SoundListener)

    interface SoundListener {
        fun onSoundEnabledChanged(enabled: Boolean)
    }
}
