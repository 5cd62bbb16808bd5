/*
 * Keeps the summary view and builds the presenter over it from the wallet, avatar, playback and
 * level services.
 */
package app.di4

import app.avatar.AvatarManager
import app.chips.MoneyHolder
import app.level.LevelManager
import app.media.Playback
import app.summary.SummaryPresenter
import app.summary.SummaryPresenterImpl
import statistics.SummaryView

/** The summary dialog's module: its presenter over the given view. */
class SummaryModule(private val view: SummaryView) {
    /**
     * Each call makes a new SummaryPresenterImpl over the same view. The Playback parameter is
     * named statistics here and is passed through unchanged.
     */
    fun createPresenter(
        moneyHolder: MoneyHolder,
        avatarManager: AvatarManager,
        statistics: Playback,
        levelManager: LevelManager,
    ): SummaryPresenter = SummaryPresenterImpl(view, moneyHolder, avatarManager, statistics, levelManager)
}
