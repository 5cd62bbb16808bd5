/*
 * Holds three values fixed at construction: the cash table screen's view, the need-more-chips
 * offer close holder and the table descriptor. createPresenter combines them with app-wide
 * services. The TalroTixPresenter it returns is a TalroTixPresenter2 over a fresh BriraLix.
 * BriraLix is built from the wallet, progress, group, sound, playback and session services and
 * gets the same descriptor as the presenter.
 */
package app.di.cashscreen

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
import app.prize.CashDescriptor
import app.purchase.PurchaseProcessing
import app.rewards.video.TopUpChipsModel
import app.session.SessionTracker
import app.sound.SoundRepository
import briralix.BriraLix
import com.dorvato.poker.anotherclean.cashgamescreen.presentation.view.TalroTixView
import gameplay.GamePlayDescriptionProvider
import rewards.RewardBoostController
import talrotix.presenter.TalroTixPresenter
import talrotix.presenter.TalroTixPresenter2
import wallet.GoldHolder

/** The cash table screen's module: its presenter over a new cash table (BriraLix). */
class CashScreenModule(
    private val view: TalroTixView,
    private val needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder,
    private val descriptor: CashDescriptor
) {
    /**
     * Each call builds a new BriraLix and a new presenter; only the view, descriptor and close
     * holder carry over between calls. groupManager is the one service passed to both the table
     * and the presenter. CashScreenPresenterFactory passes its providers in this parameter order.
     * The presenter's own argument order is a separate matter and differs from this list.
     */
    fun createPresenter(
        moneyHolder: MoneyHolder,
        goldHolder: GoldHolder,
        levelManager: LevelManager,
        rewardBoostController: RewardBoostController,
        challengesManager: ChallengesManager,
        soundRepository: SoundRepository,
        purchaseProcessing: PurchaseProcessing,
        playback: Playback,
        topUpChipsModel: TopUpChipsModel,
        gamePlayDescriptionProvider: GamePlayDescriptionProvider,
        interstitialPacer: InterstitialPacer,
        avatarManager: AvatarManager,
        adSaleManager: AdSaleManager,
        releasableController: ReleasableController,
        groupManager: GroupManager,
        sessionTracker: SessionTracker
    ): TalroTixPresenter = TalroTixPresenter2(
        view,
        BriraLix(
            moneyHolder, goldHolder, levelManager, rewardBoostController, challengesManager, groupManager,
            soundRepository, descriptor, playback, gamePlayDescriptionProvider, sessionTracker
        ),
        purchaseProcessing, topUpChipsModel, descriptor, avatarManager, needMoreChipsOfferCloseHolder,
        adSaleManager, releasableController, interstitialPacer, groupManager
    )
}
