/*
 * Holds the values a sit-and-go game screen displays: room, level, progress, action plate,
 * SngDescriptor, and remaining money and gold.
 */
package com.dorvato.poker.anotherclean.snggamescreen.presentation.view

import plate.ActionsPlate
import app.gameroom.GameRoomDescription
import app.prize.SngDescriptor

data class SngGameScreenDescriptor(
    val room: GameRoomDescription,
    val level: Int,
    val progress: Float,
    val actionsPlate: ActionsPlate,
    val descriptor: SngDescriptor,
    val restMoney: Long,
    val restGold: Long
)
