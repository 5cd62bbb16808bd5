/*
 * An output-only view. The presenter pushes statistics, avatar, nickname and money to it, closes
 * it, or opens the shop with a source and a launch mode.
 */
package statistics

import app.avatar.AvatarPick
import com.dorvato.poker.presentation.shop.view.ShopDialog

/** The summary dialog as its presenter drives it. */
interface SummaryView {
    fun showStatistics(statisticsData: StatisticsData)

    fun showAvatar(avatar: AvatarPick)

    fun showNickname(nickname: String)

    fun showMoney(money: Long)

    fun close()

    fun openShop(source: ShopDialog.Source, launchMode: ShopDialog.LaunchMode)
}
