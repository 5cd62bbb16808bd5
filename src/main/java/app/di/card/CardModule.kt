/*
 * Holds three values fixed at construction: the sit-and-go screen's view, the close holder for the
 * need-more-chips offer and the tournament descriptor. createPresenter combines them with app-wide
 * services. The presenter it returns wraps a fresh SngGame built from the economy, progress, sound
 * and session services. The game gets the same descriptor object as the presenter, so both always
 * read one descriptor.
 */
package app.di.card

import ads.AdSaleManager
import app.ads2.InterstitialPacer
import app.avatar.AvatarManager
import app.challenges.ChallengesManager
import app.chips.MoneyHolder
import app.group.GroupManager
import app.interstitial.ReleasableController
import app.level.LevelManager
import app.listeners.NeedMoreChipsOfferCloseHolder
import app.media.Playback
import app.prize.SngDescriptor
import app.purchase.PurchaseProcessing
import app.rating.RateModel
import app.rewards.video.TopUpChipsModel
import app.session.SessionTracker
import app.sng.SngGame
import app.sound.SoundRepository
import bravivel.presenter.SngGameActions
import bravivel.presenter.SngGamePresenter
import com.dorvato.poker.anotherclean.snggamescreen.presentation.view.SngGameView
import gameplay.GamePlayDescriptionProvider
import rewards.RewardBoostController
import wallet.GoldHolder

/** The sit-and-go screen's module: its presenter over a new tournament (SngGame). */
class CardModule(
    private val view: SngGameView,
    private val needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder,
    private val descriptor: SngDescriptor
) {
    /**
     * Every call builds a new SngGame and a new SngGamePresenter; only the view, descriptor and
     * close holder carry over from one call to the next. The wallet, level, challenge, group,
     * sound, playback, gameplay-description and session services go to the game. Purchases, chip
     * top-ups, releasable control, interstitial pacing, avatar, ad sales, rating and the offer
     * close holder go to the presenter. CardPresenterFactory passes its providers in this
     * parameter order.
     */
    fun createPresenter(
        avatarManager: AvatarManager,
        moneyHolder: MoneyHolder,
        goldHolder: GoldHolder,
        levelManager: LevelManager,
        rewardBoostController: RewardBoostController,
        challengesManager: ChallengesManager,
        groupManager: GroupManager,
        soundRepository: SoundRepository,
        purchaseProcessing: PurchaseProcessing,
        playback: Playback,
        topUpChipsModel: TopUpChipsModel,
        gamePlayDescriptionProvider: GamePlayDescriptionProvider,
        releasableController: ReleasableController,
        interstitialPacer: InterstitialPacer,
        adSaleManager: AdSaleManager,
        rateModel: RateModel,
        sessionTracker: SessionTracker
    ): SngGameActions = SngGamePresenter(
        view,
        SngGame(
            moneyHolder, goldHolder, levelManager, rewardBoostController, challengesManager, groupManager,
            soundRepository, descriptor, playback, gamePlayDescriptionProvider, sessionTracker
        ),
        purchaseProcessing, topUpChipsModel, descriptor, releasableController, interstitialPacer,
        avatarManager, needMoreChipsOfferCloseHolder, adSaleManager, rateModel
    )
}
