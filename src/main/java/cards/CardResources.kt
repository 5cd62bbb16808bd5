/*
 * Looks up a card's drawable by using its value as an index into a fixed table. Index 0 is the
 * back, followed by 13 faces per suit from two up to ace, in the suit order clubs, diamonds,
 * hearts, spades. So value 1 is the two of clubs, 14 the two of diamonds and 52 the ace of spades.
 */
package cards

import com.dorvato.poker.R
import com.dorvato.poker.model.common.game.Card

/**
 * The face image of each card, by the card's value (0 is the unknown card, whose face is the
 * back).
 */
object CardResources {
    /**
     * 53 entries, so an index is 1 + suit × 13 + rank, with rank 0 for a two. The queen of hearts
     * is 1 + 2 × 13 + 10 = 37.
     */
    private val faces = intArrayOf(
        R.drawable.cover_01,
        R.drawable.card_2c, R.drawable.card_3c, R.drawable.card_4c, R.drawable.card_5c,
        R.drawable.card_6c, R.drawable.card_7c, R.drawable.card_8c, R.drawable.card_9c,
        R.drawable.card_tc, R.drawable.card_jc, R.drawable.card_qc, R.drawable.card_kc,
        R.drawable.card_ac,
        R.drawable.card_2d, R.drawable.card_3d, R.drawable.card_4d, R.drawable.card_5d,
        R.drawable.card_6d, R.drawable.card_7d, R.drawable.card_8d, R.drawable.card_9d,
        R.drawable.card_td, R.drawable.card_jd, R.drawable.card_qd, R.drawable.card_kd,
        R.drawable.card_ad,
        R.drawable.card_2h, R.drawable.card_3h, R.drawable.card_4h, R.drawable.card_5h,
        R.drawable.card_6h, R.drawable.card_7h, R.drawable.card_8h, R.drawable.card_9h,
        R.drawable.card_th, R.drawable.card_jh, R.drawable.card_qh, R.drawable.card_kh,
        R.drawable.card_ah,
        R.drawable.card_2s, R.drawable.card_3s, R.drawable.card_4s, R.drawable.card_5s,
        R.drawable.card_6s, R.drawable.card_7s, R.drawable.card_8s, R.drawable.card_9s,
        R.drawable.card_ts, R.drawable.card_js, R.drawable.card_qs, R.drawable.card_ks,
        R.drawable.card_as
    )

    @JvmStatic
    fun getImageResource(card: Card): Int = faces[card.value]
}
