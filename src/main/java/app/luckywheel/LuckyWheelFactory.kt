/*
 * Builds the lucky wheel's screen model, presenter and reward-ticket model, each by a direct
 * constructor call on the dependencies passed in. The view given to the factory goes into every
 * presenter it creates. The screen model and ticket model are created first, then handed to
 * createLuckyWheelPresenter.
 */
package app.luckywheel

import app.billing.BillingEngine
import app.counter.CounterApi
import app.garrelin.GarreLinTicketGiver
import app.jackpot.LuckyWheelView
import app.luckywheel.presenter.LuckyWheelPresenter
import app.luckywheel.presenter.LuckyWheelPresenter2
import app.money.MoneyProvider
import app.reward.MoneyGranter
import app.ads.timing.RewardedVideoModel
import ads.availability.AdAvailabilityListener
import spin.RewardTicketGrant
import spinwheel.LuckyWheelScreenRepo
import spinwheel.SpinWheelContract
import spinwheel.SpinWheelPresenter

class LuckyWheelFactory(private val view: LuckyWheelView) {
    fun createLuckyWheelScreenModel(
            luckyWheelScreenRepo: LuckyWheelScreenRepo,
            cytaZaHolder: CounterApi,
            rewardModel: MoneyGranter
    ): SpinWheelContract = SpinWheelPresenter(luckyWheelScreenRepo, cytaZaHolder, rewardModel)

    /**
     * Returns a LuckyWheelPresenter2 typed as LuckyWheelPresenter, passing the factory's view
     * first and the other arguments in the same order.
     */
    fun createLuckyWheelPresenter(luckyWheelScreenModel: SpinWheelContract, moneyReader: MoneyProvider, garreLinTicketGiver: GarreLinTicketGiver, rewardedVideoAvailabilityModel: AdAvailabilityListener, billingEngine: BillingEngine, cytaZaRewardedVideoModel: RewardTicketGrant): LuckyWheelPresenter =
            LuckyWheelPresenter2(view, luckyWheelScreenModel, moneyReader, garreLinTicketGiver, rewardedVideoAvailabilityModel, billingEngine, cytaZaRewardedVideoModel)

    /**
     * RewardTicketGrant takes the counter first and the rewarded video model second, the reverse
     * of this method's parameters.
     */
    fun createCytaZaRewardedVideoModel(rewardedVideoModel: RewardedVideoModel, cytaZaHolder: CounterApi): RewardTicketGrant = RewardTicketGrant(cytaZaHolder, rewardedVideoModel)
}
