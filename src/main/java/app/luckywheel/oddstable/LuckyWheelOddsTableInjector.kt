/*
 * Static setter used during injection: attachPresenter stores the LifecycleListener in the
 * fragment's presenter field.
 */
package app.luckywheel.oddstable

import app.lifecycle.LifecycleListener

/**
 * Sets the presenter of an odds table.
 */
object LuckyWheelOddsTableInjector {
    @JvmStatic
    fun attachPresenter(fragment: LuckyWheelOddsTableFragment, presenter: LifecycleListener) {
        fragment.presenter = presenter
    }
}
