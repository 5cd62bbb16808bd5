/*
 * View contract for the odds table: show the wheel's data, or close.
 */
package app.luckywheel.oddstable

import spinwheel.SpinWheelContract

/**
 * The odds table as its presenter drives it.
 */
interface LuckyWheelScreen {
    fun showWheelData(wheelData: SpinWheelContract.WheelData)

    fun close()
}
