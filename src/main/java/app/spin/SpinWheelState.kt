/*
 * Keeps the lucky wheel's progress in key-value storage: the next spin position, the current wheel
 * level, the spins already done on that level and whether the hint was shown. The spinning flag
 * lives only in memory, and only a level change notifies listeners.
 */
package app.spin

import app.storage.KeyValueStorage
import spinwheel.LuckyWheelScreenRepo

class SpinWheelState(private val storage: KeyValueStorage) : LuckyWheelScreenRepo {

	companion object {
		private const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
		private const val SCHEME_VERSION_VALUE_1 = "SCHEME_VERSION_VALUE_1"

		private const val NEXT_SPIN_LEVEL_KEY = "NEXT_SPIN_LEVEL_KEY"
		private const val CURRENT_WHEEL_LEVEL_KEY = "CURRENT_WHEEL_LEVEL_KEY"
		private const val SPIN_COUNT_ON_CURRENT_WHEEL_LEVEL_KEY =
			"SPIN_COUNT_ON_CURRENT_WHEEL_LEVEL_KEY"
		private const val IS_HINT_SHOWN = "IS_HINT_SHOWN"
	}

	private val listeners = ArrayList<Listener>()

	init {
		// This runs on every construction and overwrites the stored scheme marker, even when it is
		// already set.
		storage.putString(SCHEME_VERSION_KEY, SCHEME_VERSION_VALUE_1)
	}

	/**
	 * Position defaults to 0 while the level defaults to 1, so a fresh install starts on level 1
	 * at position 0.
	 */
	override fun getPosition(): Int = storage.getInt(NEXT_SPIN_LEVEL_KEY, 0)

	override fun setPosition(level: Int) {
		storage.putInt(NEXT_SPIN_LEVEL_KEY, level)
	}

	override fun getLevel(): Int = storage.getInt(CURRENT_WHEEL_LEVEL_KEY, 1)

	override fun setLevel(level: Int) {
		// Stored before listeners run, so a listener calling getLevel sees the new
		// level. Only this setter notifies.
		storage.putInt(CURRENT_WHEEL_LEVEL_KEY, level)
		for (listener in listeners) {
			listener.onCurrentWheelLevelChanged(level)
		}
	}

	override fun getAlreadyDoneSpinCountOnLevel(): Int =
		storage.getInt(SPIN_COUNT_ON_CURRENT_WHEEL_LEVEL_KEY, 0)

	/**
	 * Changing the level does not reset this counter, so callers must set it to 0 themselves when
	 * they move to a new level.
	 */
	override fun setAlreadyDoneSpinCountOnLevel(count: Int) {
		storage.putInt(SPIN_COUNT_ON_CURRENT_WHEEL_LEVEL_KEY, count)
	}

	// Not stored: a spin never outlives the wheel screen.
	private var finished = true

	/**
	 * A new instance reports not spinning until setFinished(false) is called.
	 */
	override fun isSpinning(): Boolean = !finished

	override fun setFinished(finished: Boolean) {
		this.finished = finished
	}

	override fun isHintShown(): Boolean = storage.getBoolean(IS_HINT_SHOWN, false)

	override fun setHintShown(hintShown: Boolean) {
		storage.putBoolean(IS_HINT_SHOWN, hintShown)
	}

	interface Listener {
		fun onCurrentWheelLevelChanged(level: Int)
	}

}
