package app.ui.widgets

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * How a bot is shown at the table: its avatar image and its name.
 */
data class ChipStyle(@DrawableRes val avatar: Int, @StringRes val nickname: Int)
