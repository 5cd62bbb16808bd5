/*
 * Component for one open wheel. inject fills the dialog's presenter. The child factories each take
 * the module of the shop, video offer or odds table dialog being opened, and those children draw
 * from this component's bindings.
 */
package app.luckywheel

import app.cytaza.di.CytaZaComponent
import app.di4.RewardedVideoPresenterFactory
import app.jackpot.WheelDialogFragment
import app.luckywheel.oddstable.di.LuckyWheelOddsTableComponent
import app.luckywheel.oddstable.di.LuckyWheelOddsTableModule
import app.shop.ShopDialogComponent
import app.shop.ShopPresenterFactory
import spin.CytaZaModel

/**
 * One lucky wheel dialog's component: its presenter, and the components of the dialogs it opens,
 * which share the wheel's model and spin-ticket video model.
 */
interface LuckyWheelComponent {
    fun inject(fragment: WheelDialogFragment)

    fun shopDialogComponent(module: ShopPresenterFactory): ShopDialogComponent

    /** The wheel's spin-ticket video model; released when the wheel closes. */
    fun cytaZaModel(): CytaZaModel

    fun cytaZaComponent(module: RewardedVideoPresenterFactory): CytaZaComponent

    fun oddsTableComponent(module: LuckyWheelOddsTableModule): LuckyWheelOddsTableComponent
}
