/*
 * Pairs a hand's cards with the Combination they form.
 */
package poker

import app.poker.Combination
import com.dorvato.poker.model.common.game.Card

data class HandDescriptor(
    val cards: List<Card>,
    val combination: Combination
)
