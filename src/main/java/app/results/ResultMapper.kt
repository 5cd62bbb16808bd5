/*
 * Builds a cash skin whose index and style both come from the tier's ordinal, so tier n gets the
 * nth SkinStyle.
 */
package app.results

import app.prize.CashDescriptor
import app.ui.Skin
import app.ui.SkinStyle
import app.ui.SkinType

/**
 * The skin of a cash table: the style of its city.
 */
object ResultMapper {
    fun fromCashDescriptor(descriptor: CashDescriptor): Skin =
        Skin(SkinType.CASH, descriptor.tier.ordinal, SkinStyle.values()[descriptor.tier.ordinal])
}
