/*
 * Presenter that registers itself with the model on creation, shows the model's current wheel data
 * at once and again on every wheel-data change, and unregisters in onDestroy; position, level and
 * ticket-count updates are ignored.
 */
package app.lifecycle

import spinwheel.SpinWheelContract as LuckyWheelScreenModel
import app.luckywheel.oddstable.LuckyWheelScreen

class LuckyWheelPresenter(
    private val view: LuckyWheelScreen,
    private val model: LuckyWheelScreenModel
) : LifecycleListener, LuckyWheelScreenModel.Listener {
    init {
        model.addListener(this)
        view.showWheelData(model.currentWheelData)
    }

    override fun onStart() {
        view.close()
    }

    override fun onPositionChanged(position: Int) {}

    override fun onLevelChanged(newCardData: LuckyWheelScreenModel.WheelLevelData) {}

    override fun onTicketCountChanged(ticketCount: Int) {}

    override fun onWheelDataChanged(newWheelData: LuckyWheelScreenModel.WheelData) {
        view.showWheelData(newWheelData)
    }

    override fun onDestroy() {
        model.removeListener(this)
    }
}
