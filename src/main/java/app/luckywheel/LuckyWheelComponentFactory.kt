/*
 * Builds a LuckyWheelComponent around the LuckyWheelView it receives.
 */
package app.luckywheel

import app.jackpot.LuckyWheelView

/**
 * Implemented by the host of the lucky wheel dialog (the main menu).
 */
interface LuckyWheelComponentFactory {
    fun createMainMenuComponent(view: LuckyWheelView): LuckyWheelComponent
}
