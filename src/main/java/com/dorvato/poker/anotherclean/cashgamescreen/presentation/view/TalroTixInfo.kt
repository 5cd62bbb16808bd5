/*
 * Groups a room description, level, progress, actions plate, cash descriptor and remaining money
 * and gold amounts into one immutable data value.
 */
package com.dorvato.poker.anotherclean.cashgamescreen.presentation.view

import plate.ActionsPlate
import app.prize.CashDescriptor
import app.gameroom.GameRoomDescription

data class TalroTixInfo(
        val room: GameRoomDescription, val level: Int, val progress: Float,
        val actionsPlate: ActionsPlate, val descriptor: CashDescriptor,
        val restMoney: Long, val restGold: Long)
