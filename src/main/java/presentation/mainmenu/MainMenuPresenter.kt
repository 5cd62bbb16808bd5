/*
 * Runs the main menu lobby screen. On construction it subscribes to the money, gold, level,
 * counter, avatar, purchase, ad and offer models and pushes their current values into the view.
 * From then on it forwards each model callback to one view method. User actions that start a game
 * pick a tier from static tier tables using the current money balance, then call releaseAll.
 * releaseAll unsubscribes every listener, releases any open roulette request and sets finished,
 * which turns later game-start and shop actions into no-ops. The tier tables are built once per
 * class load in the companion, and DebugUtils test groups choose the first entry fee and which SNG
 * table is used.
 */
package presentation.mainmenu

import ads.AdSaleManager
import ads.AdSaleManager.AdType
import ads.availability.AdAvailabilityListener
import app.ads.timing.RewardedVideoModel
import app.avatar.AvatarManager
import app.avatar.AvatarPick
import app.buttons.LobbyView
import app.chips.MoneyHolder
import app.counter.CounterApi
import app.debug.DebugUtils
import app.interstitial.ReleasableController
import app.invite.InviteSender
import app.level.LevelInfo
import app.level.LevelManager
import app.base.NonInstantiableBase
import app.base.PurchaseRewardChips
import app.listeners.NeedMoreChipsOfferCloseHolder
import app.notify.PrizeNotificationManager
import app.pick.CashDescriptorPicker
import app.pick.SngDescriptorPicker
import app.googleplay.GooglePlayPage
import app.prize.CashDescriptor
import app.prize.SngDescriptor
import city.City as SngTier
import app.purchase.PurchaseProcessing
import app.rating.RateModel
import app.roulette.LowTierRequest
import app.roulette.RouletteRequest
import app.soldevan.SoldeVanPresenter
import app.soldevan.SoldeVanPresenter2
import app.wheel.WheelHintStore
import binding.GoldRewardedVideoDialog
import tallaren.TallaRenDialog
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig
import com.dorvato.poker.presentation.shop.view.ShopDialog
import rewardedvideo.gold.GoldRewardedVideoSource
import wallet.GoldHolder

/**
 * Implements every listener interface it registers for. The ten models it subscribes to in init
 * are the same ten it unsubscribes from in releaseAll. If a listener is added in one place, it
 * must also be removed in the other, or callbacks will reach a finished presenter.
 */
class MainMenuPresenter(
    private val view: LobbyView,
    private val profileModel: AvatarManager,
    private val rateModel: RateModel,
    private val playPage: GooglePlayPage,
    private val rewardedVideoModel: RewardedVideoModel,
    private val goldRewardedVideoModel: GoldRewardedVideoSource,
    private val prizeNotifManager: PrizeNotificationManager,
    private val levelManager: LevelManager,
    private val inviteSender: InviteSender,
    private val cytaZaHolder: CounterApi,
    private val repo: WheelHintStore,
    private val moneyHolder: MoneyHolder,
    private val goldHolder: GoldHolder,
    private val purchaseProcessing: PurchaseProcessing,
    private val rewardedVideoAvailabilityModel: AdAvailabilityListener,
    private val interstitialVideoLauncherProvider: ReleasableController,
    private val adSaleManager: AdSaleManager,
    private val remoteConfig: RemoteConfig,
    private val needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder,
) : MainMenuCallbacks,
    PurchaseProcessing.PurchaseListener,
    AvatarManager.AvatarListener,
    LowTierRequest.LowTierListener,
    LevelManager.LevelListener,
    CounterApi.CounterListener,
    SoldeVanPresenter2.SoldeVanListener,
    MoneyHolder.MoneyListener,
    GoldHolder.GoldListener,
    RewardedVideoModel.RewardedVideoListener,
    AdAvailabilityListener.AdAvailabilityCallback,
    GoldRewardedVideoSource.ReadyTimeListener,
    NeedMoreChipsOfferCloseHolder.Listener {
    /**
     * Holds the request created by showLowTierRoulette until onLowTierClosed or onBackClick
     * releases it. A non-null value is how onBackClick knows that dialog is open.
     */
    private var lowTierRequest: RouletteRequest? = null
    /**
     * Holds the SoldeVanPresenter2 created by showHighTierRoulette. onBackClick checks this field
     * before lowTierRequest, so the high-tier dialog is always dismissed first.
     */
    private var highTierRequest: SoldeVanPresenter? = null
    /**
     * Set once by releaseAll and never reset. Once it is true, releaseAll, onPlayNowClick,
     * onFreerollTierSelected, onDescriptorChosen and both shop-opening callbacks return
     * immediately.
     */
    private var finished = false

    /**
     * The !! requires an open high-tier request. onBackClick checks this before calling, but
     * onCancel does not. Nulling the field afterwards lets the next back press fall through to the
     * low-tier or close branch.
     */
    private fun releaseHighTierRequest() {
        highTierRequest!!.release()
        highTierRequest = null
        view.clearSelection()
    }

    /**
     * Same precondition as the high-tier release, and also needs a non-null field. After
     * releasing, it calls view.showLoading instead of clearing the selection.
     */
    private fun releaseLowTierRequest() {
        lowTierRequest!!.release()
        lowTierRequest = null
        view.showLoading()
    }

    /**
     * Idempotent because of the finished guard. It runs on every game start and again from
     * onDestroy, and the second call does nothing. Open requests are released, but the fields keep
     * their references.
     */
    private fun releaseAll() {
        if (finished) return
        profileModel.removeListener(this)
        rewardedVideoAvailabilityModel.removeListener(this)
        goldRewardedVideoModel.removeListener(this)
        rewardedVideoModel.removeListener(this)
        levelManager.removeListener(this)
        cytaZaHolder.removeListener(this)
        moneyHolder.removeListener(this)
        goldHolder.removeListener(this)
        purchaseProcessing.removeListener(this)
        needMoreChipsOfferCloseHolder.removeListener(this)
        if (lowTierRequest != null) {
            lowTierRequest!!.release()
        }
        if (highTierRequest != null) {
            highTierRequest!!.release()
        }
        finished = true
    }

    private fun onPromoSkipped() {}
    /**
     * Reads the availability of the two main menu ad types and passes each boolean to a separate
     * view setter. It runs whenever ad availability or shop state changes.
     */
    private fun updateShopButtons() {
        view.setSoundEnabled(rewardedVideoAvailabilityModel.isAvailable(AdType.MAIN_MENU_CHIPS))
        view.setVibrationEnabled(rewardedVideoAvailabilityModel.isAvailable(AdType.MAIN_MENU_GOLD))
    }

    /**
     * Registration is split around the initial view pushes. Level, counter, money, gold, purchase
     * and ad availability listeners are attached first. Rewarded video, gold rewarded video,
     * avatar and offer-close listeners are attached after the view is filled. Progress is
     * currentXp divided by requiredXp as floats, so 250 of 1000 XP gives 0.25. A requiredXp of 0
     * gives Infinity or NaN rather than an exception.
     */
    init {
        levelManager.addListener(this)
        cytaZaHolder.addListener(this)
        moneyHolder.addListener(this)
        goldHolder.addListener(this)
        purchaseProcessing.addListener(this)
        rewardedVideoAvailabilityModel.addListener(this)
        view.showBanner(profileModel.randomAvatar())
        view.showLevel(moneyHolder.money)
        view.updateGold(goldHolder.gold)
        view.showItems(sngPrizeTiers)
        view.showChips(rewardedVideoModel.usualShowTime())
        view.updateChips(goldRewardedVideoModel.getReadyTime())
        view.animateProgress(
            levelManager.level,
            levelManager.currentXp.toFloat() / levelManager.requiredXp.toFloat()
        )
        view.showBadge(cytaZaHolder.count)
        rewardedVideoModel.addListener(this)
        goldRewardedVideoModel.addListener(this)
        profileModel.addListener(this)
        needMoreChipsOfferCloseHolder.addListener(this)
    }

    /**
     * A boolean test group, defaulting to false, chooses between the two tier tables. Both
     * branches follow the same pattern. If find returns null, the view is shown the cost of the
     * cheapest tier. Otherwise the game starts.
     */
    override fun onPlayNowClick() {
        if (finished) return
        val isNew137group = DebugUtils.getValueForTestGroup<Boolean>("PLAY_NOW_137_SNG_TEST_NAME",
            hashMapOf(Pair("CONTROL", false),
                Pair("ENABLED", true)),
            false)

        // The test group decides between the SNG tiers and the cash tiers
        if (isNew137group) {
            // SngDescriptorPicker decides from the money balance which SNG tier to offer. minBy
            // would throw on an empty list, but sngPrizeTiers always holds seven entries.
            val moneyCount = moneyHolder.money
            val tier: SngDescriptor? = SngDescriptorPicker.find(sngPrizeTiers, moneyCount)
            if (tier == null) {
                val minTier = sngPrizeTiers.minBy { it.cost }
                view.showBalance(minTier.cost)
            } else {
                // The rating counter is updated, then releaseAll detaches the presenter before the
                // view navigates to the table. This stops model callbacks from reaching the lobby
                // view after the game starts. resetScroll is only called when the interstitial
                // controller reports it is ready.
                rateModel.onGameStarted()
                releaseAll()
                view.showTableInfo(tier)
                if (interstitialVideoLauncherProvider.isReady()) {
                    view.resetScroll()
                }
            }
        } else {
            // Cash branch, chosen from the seven fixed freerollTiers entries. That list is never
            // empty, so minByOrNull never returns null and the !! holds.
            val moneyCount = moneyHolder.money
            val tier: CashDescriptor? = CashDescriptorPicker.find(freerollTiers, moneyCount)
            if (tier == null) {
                val minTier = freerollTiers.minByOrNull { it.cost }
                view.showBalance(minTier!!.cost)
            } else {
                rateModel.onGameStarted()
                releaseAll()
                view.showNotification(tier)
                if (interstitialVideoLauncherProvider.isReady()) {
                    view.resetScroll()
                }
            }
        }
    }

    override fun shareWithFriends() {
        inviteSender.sendLink("https://play.google.com/store/apps/details?id=YOUR_APP_ID&referrer=utm_source%3Dshare_with_friends")
    }

    /**
     * Counter listener callback. It updates the same badge that init filled from
     * cytaZaHolder.count.
     */
    override fun onSpinTicketsChanged(count: Int) {
        view.showBadge(count)
    }

    /**
     * The player picked a tier explicitly, so no picker is used. The comparison is inclusive:
     * money 500 against cost 500 starts the game, and 499 only shows the required balance. The
     * start sequence matches onPlayNowClick.
     */
    override fun onFreerollTierSelected(descriptor: CashDescriptor) {
        if (finished) return
        val money = moneyHolder.money
        if (money >= descriptor.cost) {
            rateModel.onGameStarted()
            releaseAll()
            view.showNotification(descriptor)
            if (interstitialVideoLauncherProvider.isReady()) {
                view.resetScroll()
            }
        } else {
            view.showBalance(descriptor.cost)
        }
    }

    /**
     * Each call builds a new request over moneyHolder and freerollTiers and stores it in
     * lowTierRequest. The presenter is passed in as its listener, which is how onLowTierClosed
     * comes back here.
     */
    override fun showLowTierRoulette() {
        val request = LowTierRequest(moneyHolder, freerollTiers, this)
        lowTierRequest = request
        view.createStakesDialog(request)
    }

    /**
     * Only PurchaseRewardChips rewards reach the view, as a chip amount. Any other reward subtype
     * is ignored.
     */
    override fun onRewardGranted(reward: NonInstantiableBase) {
        if (reward is PurchaseRewardChips) {
            val chips = (reward as PurchaseRewardChips?)!!.chips
            view.showTimer(chips)
        }
    }

    /**
     * Uses the same currentXp/requiredXp float ratio as init, taken from the delivered LevelInfo.
     * The money argument is unused.
     */
    override fun onLevelUpdated(levelInfo: LevelInfo, money: Long) {
        val progress = levelInfo.currentXp.toFloat() / levelInfo.requiredXp.toFloat()
        view.animateProgress(levelInfo.level, progress)
    }

    override fun onLockedChipsChanged(money: Long) {}

    /**
     * Selection from the high-tier roulette. It uses the same inclusive cost check as
     * onFreerollTierSelected, but opens the table without the interstitial resetScroll step.
     */
    override fun onDescriptorChosen(descriptor: SngDescriptor) {
        if (finished) return
        val money = moneyHolder.money
        if (money >= descriptor.cost) {
            rateModel.onGameStarted()
            releaseAll()
            view.showTableInfo(descriptor)
        } else {
            view.showBalance(descriptor.cost)
        }
    }

    override fun onLevelUp(newLevel: Int, chipsReward: Long, goldReward: Long, ticketReward: Long) {}

    /**
     * Relies on highTierRequest being non-null when the high-tier request reports a cancel.
     */
    override fun onCancel() {
        releaseHighTierRequest()
    }

    override fun onRewardsRefreshed() {
        view.showError()
    }

    /**
     * Forwards the value from the rewarded video model to the same view method init used with
     * usualShowTime.
     */
    override fun onTick(chips: Long) {
        view.showChips(chips)
    }

    override fun onMainShopOpened() {
        if (finished) return
        view.showShopItem(ShopDialog.Source.MAIN_MENU_SHOP_BUTTON, ShopDialog.LaunchMode.GOLD)
    }

    override fun onChipShopOpened() {
        if (finished) return
        view.showShopItem(ShopDialog.Source.MAIN_MENU_SHOP_BUTTON, ShopDialog.LaunchMode.CHIPS)
    }

    /**
     * Forwards the gold rewarded video ready time to the view method init filled from
     * getReadyTime.
     */
    override fun onNextGoldShowTimeChanged(gold: Long) {
        view.updateChips(gold)
    }

    override fun onRouletteClosed() {
        view.showEmptyState()
    }

    override fun onAdSaleRequested() {
        adSaleManager.requestAdSale()
    }

    override fun onAdsUpdated(ads: Set<AdType>) {
        updateShopButtons()
    }

    /**
     * Turns off the same view flag that onResume turns on for the wheel hint.
     */
    override fun hideCytaZaBadge() {
        view.setMusicEnabled(false)
    }

    /**
     * Runs on each resume. It may show the hint, then asks rateModel whether to prompt for a
     * rating. With AuthMode.SIMPLE the layout is refreshed and the rating is marked shown. With
     * AuthMode.GOOGLE the rating is marked shown before the Play page opens, and all dialogs are
     * hidden. With AuthMode.DISABLED the rating is not marked shown. Prize notifications are
     * scheduled on every resume, whatever the branch.
     */
    override fun onResume() {
        // The hint appears only while it has never been shown and at least one spin ticket exists.
        // onNeedMoreChipsShown sets isWheelHintFinished, so it stays hidden after that.
        if (!repo.isWheelHintFinished && cytaZaHolder.count > 0) {
            view.setMusicEnabled(true)
        }
        if (rateModel.shouldShowRate()) {
            when (remoteConfig.authMode) {
                RemoteConfig.AuthMode.SIMPLE -> {
                    view.refreshLayout()
                    rateModel.markRatingShown()
                }
                RemoteConfig.AuthMode.GOOGLE -> {
                    rateModel.markRatingShown()
                    playPage.open()
                    view.hideAllDialogs()
                }
                RemoteConfig.AuthMode.DISABLED -> {}
            }
        } else {
            onPromoSkipped()
        }
        prizeNotifManager.scheduleAll()
    }

    override fun onRewardsUpdatedAgain() {
        view.showError()
    }

    override fun onShopStateChanged() {
        updateShopButtons()
    }

    override fun onTicketsUpdated(time: Long) {}

    override fun onBalanceChanged(chips: Long) {
        view.showLevel(chips)
    }

    override fun onProgressUpdated(amount: Int, progress: Long) {}

    override fun onAvatarChanged(avatar: AvatarPick) {
        view.showBanner(avatar)
    }

    /**
     * Turns the hint flag off and persists isWheelHintFinished in the repo, so the onResume check
     * stays false on later resumes.
     */
    override fun onNeedMoreChipsShown() {
        view.setMusicEnabled(false)
        repo.isWheelHintFinished = true
        view.hideDialogs()
    }

    override fun onRestGoldChanged(gold: Long) {
        view.updateGold(gold)
    }

    override fun showMainMenuOffer() {
        view.showTournamentEntry(
            TallaRenDialog.Source.MAIN_MENU_BUTTON,
            TallaRenDialog.Reason.USUAL,
            1000 * 5
        )
    }

    override fun showTimedBonus() {
        view.showGoldRewardedVideo(
            5,
            GoldRewardedVideoDialog.Source.MAIN_MENU
        )
    }

    /**
     * Opens the chips shop with a source that tells this path apart from the shop button used by
     * onChipShopOpened.
     */
    override fun onOfferClosed() {
        view.showShopItem(
            ShopDialog.Source.MAIN_MENU_CLOSE_NEED_MORE_CHIPS_OFFER,
            ShopDialog.LaunchMode.CHIPS
        )
    }

    /**
     * Builds the high-tier request over the same sngPrizeTiers table that onPlayNowClick uses,
     * with this presenter as its listener.
     */
    override fun showHighTierRoulette() {
        val request = SoldeVanPresenter2(moneyHolder, sngPrizeTiers, this)
        highTierRequest = request
        view.createSoldeVanDialog(request)
    }

    override fun onWatchVideoFinished() {
        view.dismiss()
    }

    override fun onLowTierClosed() {
        releaseLowTierRequest()
    }

    /**
     * Back presses unwind in a fixed order. For example, with both roulettes open, the first press
     * releases the high tier, the second releases the low tier, and the third closes the view.
     */
    override fun onBackClick() {
        if (highTierRequest != null) {
            releaseHighTierRequest()
        } else if (lowTierRequest != null) {
            releaseLowTierRequest()
        } else {
            view.close()
        }
    }

    /**
     * If a game was already started, finished is true and this call does nothing.
     */
    override fun onDestroy() {
        releaseAll()
    }

    /**
     * Initialised once when the class loads, so every presenter instance shares these mutable
     * lists and the test-group choices made at that moment.
     */
    companion object {
        /**
         * SNG tiers where rebuyAmount is 0 in every entry. This is also the CONTROL and default
         * choice for sngPrizeTiers.
         */
        private val chipPrizeTiers: MutableList<SngDescriptor>

        /**
         * Same entry fees, prizes, buy-ins, blinds and rebuy costs as chipPrizeTiers, but each
         * tier has a non-zero rebuyAmount.
         */
        private val midPrizeTiers: MutableList<SngDescriptor>

        /**
         * Larger tables in which each prize is exactly twice totalBuyins. For example, the second
         * tier has totalBuyins 200000 and prize 400000.
         */
        private val highPrizeTiers: MutableList<SngDescriptor>

        /**
         * Holds whichever of the three SNG tables the SNG_PRIZE test group selected. The picker,
         * the roulette and the minimum-cost fallback all read it.
         */
        private val sngPrizeTiers: MutableList<SngDescriptor>

        /**
         * Cash tiers used by the Play Now cash branch, onFreerollTierSelected and the low-tier
         * roulette.
         */
        private val freerollTiers: MutableList<CashDescriptor>
        

        init {
            // The group value is 0 for ENABLED and 10000 for CONTROL, with 10000 as the default.
            // It becomes the entry fee of the first tier only. The same key is queried again
            // before building each of the three SNG tables.
            val testValues1 = DebugUtils.getValueForTestGroup("FREEROLL_SNG_137_TEST_NAME",
                hashMapOf(Pair("ENABLED", 0L),
                    Pair("CONTROL", 10000L)),
                10000L)
            // Across the tiers, smallBlind is always half of bigBlind. From the second tier on,
            // rebuyCost equals entryFee and totalBuyins is twice entryFee: 75000 gives 150000.
            chipPrizeTiers = mutableListOf(
                SngDescriptor(
                    entryFee = testValues1.toLong(),
                    prize = 30000,
                    totalBuyins = 20000,
                    rebuyAmount = 0,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 10000,
                    bigBlind = 200,
                    smallBlind = 100,
                    tier = SngTier.FIRST
                ),
                SngDescriptor(
                    entryFee = 75000,
                    prize = 250000,
                    totalBuyins = 150000,
                    rebuyAmount = 0,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 75000,
                    bigBlind = 1000,
                    smallBlind = 500,
                    tier = SngTier.SECOND
                ),
                SngDescriptor(
                    entryFee = 500000,
                    prize = 1500000,
                    totalBuyins = 1000000,
                    rebuyAmount = 0,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 500000,
                    bigBlind = 10000,
                    smallBlind = 5000,
                    tier = SngTier.THIRD
                ),
                SngDescriptor(
                    entryFee = 3000000,
                    prize = 10000000,
                    totalBuyins = 6000000,
                    rebuyAmount = 0,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 3000000,
                    bigBlind = 50000,
                    smallBlind = 25000,
                    tier = SngTier.FOURTH
                ),
                SngDescriptor(
                    entryFee = 20000000,
                    prize = 60000000,
                    totalBuyins = 40000000,
                    rebuyAmount = 0,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 20000000,
                    bigBlind = 300000,
                    smallBlind = 150000,
                    tier = SngTier.FIFTH
                ),
                SngDescriptor(
                    entryFee = 100000000,
                    prize = 300000000,
                    totalBuyins = 200000000,
                    rebuyAmount = 0,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 100000000,
                    bigBlind = 2000000,
                    smallBlind = 1000000,
                    tier = SngTier.SIXTH
                ),
                SngDescriptor(
                    entryFee = 600000000,
                    prize = 1800000000,
                    totalBuyins = 1200000000,
                    rebuyAmount = 0,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 600000000,
                    bigBlind = 10000000,
                    smallBlind = 5000000,
                    tier = SngTier.SEVENTH
                )
            )

            val testValues2 = DebugUtils.getValueForTestGroup("FREEROLL_SNG_137_TEST_NAME",
                hashMapOf(Pair("ENABLED", 0L),
                    Pair("CONTROL", 10000L)),
                10000L)
            // Each rebuyAmount is larger than that tier's rebuyCost. For example, the first tier
            // rebuys 15000 for a cost of 10000.
            midPrizeTiers = mutableListOf(
                SngDescriptor(
                    entryFee = testValues2.toLong(),
                    prize = 30000,
                    totalBuyins = 20000,
                    rebuyAmount = 15000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 10000,
                    bigBlind = 200,
                    smallBlind = 100,
                    tier = SngTier.FIRST
                ),
                SngDescriptor(
                    entryFee = 75000,
                    prize = 250000,
                    totalBuyins = 150000,
                    rebuyAmount = 100000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 75000,
                    bigBlind = 1000,
                    smallBlind = 500,
                    tier = SngTier.SECOND
                ),
                SngDescriptor(
                    entryFee = 500000,
                    prize = 1500000,
                    totalBuyins = 1000000,
                    rebuyAmount = 750000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 500000,
                    bigBlind = 10000,
                    smallBlind = 5000,
                    tier = SngTier.THIRD
                ),
                SngDescriptor(
                    entryFee = 3000000,
                    prize = 10000000,
                    totalBuyins = 6000000,
                    rebuyAmount = 4500000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 3000000,
                    bigBlind = 50000,
                    smallBlind = 25000,
                    tier = SngTier.FOURTH
                ),
                SngDescriptor(
                    entryFee = 20000000,
                    prize = 60000000,
                    totalBuyins = 40000000,
                    rebuyAmount = 30000000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 20000000,
                    bigBlind = 300000,
                    smallBlind = 150000,
                    tier = SngTier.FIFTH
                ),
                SngDescriptor(
                    entryFee = 100000000,
                    prize = 300000000,
                    totalBuyins = 200000000,
                    rebuyAmount = 150000000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 100000000,
                    bigBlind = 2000000,
                    smallBlind = 1000000,
                    tier = SngTier.SIXTH
                ),
                SngDescriptor(
                    entryFee = 600000000,
                    prize = 1800000000,
                    totalBuyins = 1200000000,
                    rebuyAmount = 900000000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 600000000,
                    bigBlind = 10000000,
                    smallBlind = 5000000,
                    tier = SngTier.SEVENTH
                )
            )

            val testValues3 = DebugUtils.getValueForTestGroup("FREEROLL_SNG_137_TEST_NAME",
                hashMapOf(Pair("ENABLED", 0L),
                    Pair("CONTROL", 10000L)),
                10000L)
            // The top prize literal 3000000000 is above the Int range, so Kotlin reads it as a
            // Long literal.
            highPrizeTiers = mutableListOf(
                SngDescriptor(
                    entryFee = testValues3.toLong(),
                    prize = 50000,
                    totalBuyins = 25000,
                    rebuyAmount = 15000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 10000,
                    bigBlind = 200,
                    smallBlind = 100,
                    tier = SngTier.FIRST
                ),
                SngDescriptor(
                    entryFee = 75000,
                    prize = 400000,
                    totalBuyins = 200000,
                    rebuyAmount = 125000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 75000,
                    bigBlind = 1000,
                    smallBlind = 500,
                    tier = SngTier.SECOND
                ),
                SngDescriptor(
                    entryFee = 500000,
                    prize = 2500000,
                    totalBuyins = 1250000,
                    rebuyAmount = 750000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 500000,
                    bigBlind = 10000,
                    smallBlind = 5000,
                    tier = SngTier.THIRD
                ),
                SngDescriptor(
                    entryFee = 3000000,
                    prize = 15000000,
                    totalBuyins = 7500000,
                    rebuyAmount = 5000000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 3000000,
                    bigBlind = 50000,
                    smallBlind = 25000,
                    tier = SngTier.FOURTH
                ),
                SngDescriptor(
                    entryFee = 20000000,
                    prize = 100000000,
                    totalBuyins = 50000000,
                    rebuyAmount = 30000000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 20000000,
                    bigBlind = 300000,
                    smallBlind = 150000,
                    tier = SngTier.FIFTH
                ),
                SngDescriptor(
                    entryFee = 100000000,
                    prize = 500000000,
                    totalBuyins = 250000000,
                    rebuyAmount = 150000000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 100000000,
                    bigBlind = 2000000,
                    smallBlind = 1000000,
                    tier = SngTier.SIXTH
                ),
                SngDescriptor(
                    entryFee = 600000000,
                    prize = 3000000000,
                    totalBuyins = 1500000000,
                    rebuyAmount = 900000000,
                    rebuyTimeLimitMinutes = 5,
                    rebuyCost = 600000000,
                    bigBlind = 10000000,
                    smallBlind = 5000000,
                    tier = SngTier.SEVENTH
                )
            )

            // Maps CONTROL to chipPrizeTiers, HIGH to highPrizeTiers and MID to midPrizeTiers,
            // with chipPrizeTiers as the default. The chosen list instance is shared, not copied.
            val testValues = DebugUtils.getValueForTestGroup("SNG_PRIZE_137_TEST_NAME",
                hashMapOf(Pair("CONTROL",
                    chipPrizeTiers),
                    Pair("HIGH", highPrizeTiers),
                    Pair("MID", midPrizeTiers)),
                chipPrizeTiers)

            // getValueForTestGroup is called without an explicit type argument here, so its result
            // is cast back to the list type.
            sngPrizeTiers = testValues as MutableList<SngDescriptor>

            // In every cash tier, prize is twice entryFee, and rebuyLimit is 5. From the second
            // tier on, bonusGoal equals bonusReward and difficulty is one fifth of bonusGoal:
            // 75000 gives 15000. The first tier instead uses bonusGoal 1, bonusReward 10000 and
            // difficulty 1.
            freerollTiers = mutableListOf(
                CashDescriptor(
                    entryFee = 50,
                    prize = 100,
                    bonusGoal = 1,
                    bonusReward = 1 * 10000,
                    difficulty = 1,
                    rebuyLimit = 5,
                    tier = SngTier.FIRST
                ),
                CashDescriptor(
                    entryFee = 500,
                    prize = 1000,
                    bonusGoal = 75000,
                    bonusReward = 75000,
                    difficulty = 15000,
                    rebuyLimit = 5,
                    tier = SngTier.SECOND
                ),
            CashDescriptor(
            entryFee = 2500,
            prize = 5000,
            bonusGoal = 500000,
            bonusReward = 500000,
            difficulty = 100000,
            rebuyLimit = 5,
            tier = SngTier.THIRD
        ),
            CashDescriptor(
            entryFee = 15000,
            prize = 30000,
            bonusGoal = 3000000,
            bonusReward = 3000000,
            difficulty = 600000,
            rebuyLimit = 5,
            tier = SngTier.FOURTH
        ),
            CashDescriptor(
            entryFee = 100000,
            prize = 200000,
            bonusGoal = 20000000,
            bonusReward = 20000000,
            difficulty = 4000000,
            rebuyLimit = 5,
            tier = SngTier.FIFTH
        ),
            CashDescriptor(
            entryFee = 500000,
            prize = 1000000,
            bonusGoal = 100000000,
            bonusReward = 100000000,
            difficulty = 20000000,
            rebuyLimit = 5,
            tier = SngTier.SIXTH
        ),
            CashDescriptor(
            entryFee = 3000000,
            prize = 6000000,
            bonusGoal = 600000000,
            bonusReward = 600000000,
            difficulty = 120000000,
            rebuyLimit = 5,
            tier = SngTier.SEVENTH
        ),
            )
        }
    }
}
