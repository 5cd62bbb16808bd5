/*
 * Pile artwork for a sale item: one for each free-video currency, and five each for the chips and
 * gold packs.
 */
package app.sale

enum class ChipsPileStyle {
    FREE_VIDEO_CHIPS_PILE,
    FREE_VIDEO_GOLD_PILE,
    CHIPS_PILE_1,
    CHIPS_PILE_2,
    CHIPS_PILE_3,
    CHIPS_PILE_4,
    CHIPS_PILE_5,
    GOLD_PILE_1,
    GOLD_PILE_2,
    GOLD_PILE_3,
    GOLD_PILE_4,
    GOLD_PILE_5,
}
