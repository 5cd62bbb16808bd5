package com.dorvato.poker.anotherclean.luckywheel.presentation.view

/**
 * Sealed, so playUpdate's when has to cover LevelUpdate and ProgressUpdate.
 */
internal sealed class WheelUpdate

/** The wheel reached a new level that takes totalSpinCount spins. */
internal class LevelUpdate(val level: Int, val totalSpinCount: Int) : WheelUpdate()

/** completedSpinCount spins are done on the current level. */
internal class ProgressUpdate(val completedSpinCount: Int) : WheelUpdate()
