/*
 * Everything is shown from the constructor, so the view must already take calls when the presenter
 * is built. After that first fill the presenter registers with the money holder and the avatar
 * manager. From then on, each balance or avatar change goes straight to the view. onDestroy
 * unregisters both, and until it runs the holder and the manager keep a reference to the
 * presenter.
 */
package app.summary

import app.avatar.AvatarManager
import app.avatar.AvatarPick
import app.chips.MoneyHolder
import app.level.LevelManager
import app.media.Playback
import com.dorvato.poker.presentation.shop.view.ShopDialog
import statistics.StatisticsData
import statistics.SummaryView

/**
 * Fills the summary with the player's level, avatar, name, chips and statistics, and keeps the
 * chips and the avatar current while it is open. The statistics are read from Playback under the
 * names StatsTracker keeps them: positionUs the hands played, bitrate the hands won, speed the
 * tournaments played, latencyUs the tournaments won, durationUs the biggest pot won, bufferedUs the
 * most chips held, state the best hand.
 */
class SummaryPresenterImpl(
    private val view: SummaryView,
    private val moneyHolder: MoneyHolder,
    private val avatarManager: AvatarManager,
    private val statistics: Playback,
    private val levelManager: LevelManager,
) : SummaryPresenter, MoneyHolder.MoneyListener, AvatarManager.AvatarListener {

    init {
        // Level and statistics are read once here and are not refreshed while the dialog is open,
        // unlike chips and avatar.
        val level = levelManager.levelInfo
        // levelProgress is the fraction of the current level: 30 of 120 xp gives 0.25.
        view.showStatistics(
            StatisticsData(
                totalHandCount = statistics.positionUs,
                totalHandWinCount = statistics.bitrate,
                totalTournamentCount = statistics.speed,
                totalTournamentWinCount = statistics.latencyUs,
                biggestWinPot = statistics.durationUs,
                maxMoney = statistics.bufferedUs,
                handDescriptor = statistics.state,
                level = level.level + 1, // counted from 0, shown from 1 as the menu and tables show it
                levelProgress = level.currentXp.toFloat() / level.requiredXp.toFloat(),
            )
        )
        view.showAvatar(avatarManager.randomAvatar())
        view.showNickname(avatarManager.nicknameOrDefault)
        view.showMoney(moneyHolder.money)
        // Registration comes after the view is filled, so each later change arrives through
        // onBalanceChanged or onAvatarChanged.
        moneyHolder.addListener(this)
        avatarManager.addListener(this)
    }

    override fun refresh() = view.close()

    /**
     * The shop button and the balance open the same chips page of the shop, with the summary as
     * source.
     */
    override fun onShopClick() = view.openShop(ShopDialog.Source.SUMMARY, ShopDialog.LaunchMode.CHIPS)

    override fun onMoneyBalanceClick() = view.openShop(ShopDialog.Source.SUMMARY, ShopDialog.LaunchMode.CHIPS)

    override fun onBalanceChanged(available: Long) = view.showMoney(available)

    override fun onAvatarChanged(pick: AvatarPick) = view.showAvatar(pick)

    override fun onDestroy() {
        moneyHolder.removeListener(this)
        avatarManager.removeListener(this)
    }
}
