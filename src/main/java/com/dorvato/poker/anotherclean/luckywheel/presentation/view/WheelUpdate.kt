package com.dorvato.poker.anotherclean.luckywheel.presentation.view

/**
 * Sealed, so playUpdate's when has to cover LevelUpdate and ProgressUpdate.
 */
internal sealed class WheelUpdate
