/*
 * Component whose inject supplies an odds table fragment's dependencies, its presenter among them.
 */
package app.luckywheel.oddstable.di

import app.luckywheel.oddstable.LuckyWheelOddsTableFragment

/**
 * Gives an odds table its presenter.
 */
interface LuckyWheelOddsTableComponent {
    fun inject(fragment: LuckyWheelOddsTableFragment)
}
