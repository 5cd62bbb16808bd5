/*
 * The odds table passes itself as the LuckyWheelScreen and gets back, from its host, the component
 * built around it.
 */
package com.dorvato.poker.di.luckywheeloddstable

import app.luckywheel.oddstable.LuckyWheelScreen
import app.luckywheel.oddstable.di.LuckyWheelOddsTableComponent

/**
 * Implemented by the host of an odds table (the wheel dialog).
 */
interface LuckyWheelOddsTableComponentFactory {
    fun createLuckyWheelOddsTableComponent(view: LuckyWheelScreen): LuckyWheelOddsTableComponent
}
