package mappers

import app.prize.SngDescriptor
import app.ui.Skin
import app.ui.SkinStyle
import app.ui.SkinType

/**
 * The skin of a sit-and-go table: the style of its city.
 */
fun fromTournamentDescriptor(descriptor: SngDescriptor): Skin =
    Skin(SkinType.SNG, descriptor.tier.ordinal, SkinStyle.values()[descriptor.tier.ordinal])
