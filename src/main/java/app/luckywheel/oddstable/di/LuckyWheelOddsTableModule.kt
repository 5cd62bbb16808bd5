/*
 * Holds the odds table view. Each provide call builds a new app.lifecycle LuckyWheelPresenter for
 * that view and model, exposed only as a LifecycleListener.
 */
package app.luckywheel.oddstable.di

import app.lifecycle.LifecycleListener
import app.lifecycle.LuckyWheelPresenter
import app.luckywheel.oddstable.LuckyWheelScreen
import spinwheel.SpinWheelContract

/**
 * Holds the odds table it serves; its presenter reads the wheel's own model.
 */
class LuckyWheelOddsTableModule(private val view: LuckyWheelScreen) {
    fun provideLuckyWheelOddsTablePresenter(model: SpinWheelContract): LifecycleListener =
        LuckyWheelPresenter(view, model)
}
