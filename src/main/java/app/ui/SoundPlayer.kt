/*
 * Loads a fixed set of raw sound resources into one SoundPool at construction and plays them by
 * stored sample id on request. Each public play method forwards to playSound, which checks the
 * enabled flag and asks the remote config whether to call the pool on the caller's thread or queue
 * the call on a private single-thread executor. setSoundEnabled and stop both pause active streams
 * through autoPause; only setSoundEnabled also blocks later plays.
 */
package app.ui

import com.dorvato.poker.R
import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfigImpl
import java.util.concurrent.Executors

class SoundPlayer(context: Context) : SoundPool.OnLoadCompleteListener {
    private var soundEnabled = true
    /**
     * One worker thread, so background plays run one at a time in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor()

    private val soundPool: SoundPool = createPool()
    /**
     * load hands back the sample id at once while decoding goes on; these initializers depend on
     * soundPool being declared above them.
     */
    private val soundIdC: Int = soundPool.load(context, R.raw.sound_c, 0)
    private val soundIdD: Int = soundPool.load(context, R.raw.sound_d, 0)
    private val soundIdE: Int = soundPool.load(context, R.raw.sound_e, 0)
    private val soundIdF: Int = soundPool.load(context, R.raw.sound_f, 0)
    private val soundIdG: Int = soundPool.load(context, R.raw.sound_g, 0)
    private val soundIdH: Int = soundPool.load(context, R.raw.sound_h, 0)
    private val soundIdI: Int = soundPool.load(context, R.raw.sound_i, 0)
    private val soundIdJ: Int = soundPool.load(context, R.raw.sound_j, 0)
    private val soundIdK: Int = soundPool.load(context, R.raw.sound_k, 0)
    private val soundIdL: Int = soundPool.load(context, R.raw.sound_l, 0)

    private var loaded = false

    init {
        soundPool.setOnLoadCompleteListener(this)
    }

    private fun playSound(soundId: Int) {
        if (!soundEnabled) return

        when (RemoteConfigImpl.instance.getSoundType()) {
            RemoteConfig.ExecutionMode.MAIN -> {
                // Full volume on both channels, priority 0, no loop, normal rate.
                soundPool.play(soundId, 1f, 1f, 0, 0, 1f)
            }

            RemoteConfig.ExecutionMode.BACKGROUND -> {
                executor.submit {
                    try {
                        soundPool.play(soundId, 1f, 1f, 0, 0, 1f)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    fun playSoundIdC() {
        playSound(soundIdC)
    }

    fun playSoundIdD() {
        playSound(soundIdD)
    }

    fun playSoundIdE() {
        playSound(soundIdE)
    }

    fun playSoundIdF() {
        playSound(soundIdF)
    }

    fun playSoundIdG() {
        playSound(soundIdG)
    }

    fun playSoundIdI() {
        playSound(soundIdI)
    }

    fun playSoundIdJ() {
        playSound(soundIdJ)
    }

    fun playSoundIdK() {
        playSound(soundIdK)
    }

    fun playSoundIdL() {
        playSound(soundIdL)
    }

    private companion object {
        private fun buildPool(): SoundPool {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            return SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .build()
        }

        private fun createPool(): SoundPool = buildPool()
    }

    /**
     * Pauses every sound that is still playing.
     */
    fun stop() {
        soundPool.autoPause()
    }

    fun setSoundEnabled(enabled: Boolean) {
        soundEnabled = enabled
        // Disabling also pauses streams already playing; enabling does not resume them.
        if (!enabled) {
            soundPool.autoPause()
        }
    }

    override fun onLoadComplete(pool: SoundPool?, sampleId: Int, status: Int) {
        loaded = true
    }
}
