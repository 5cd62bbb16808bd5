/*
 * Maps each poker hand rank to its display name from the string resources, so the text follows the
 * app's current resource configuration.
 */
package app.ui2

import android.content.res.Resources
import com.dorvato.poker.R
import app.poker.HandRank

object HandTitles {

    // Returns the localized name of a hand.
    fun getHandTitle(res: Resources, title: HandRank) = when (title) {
        // The when has no else branch, so adding a HandRank value stops this from compiling until
        // the value gets a string here.
        HandRank.ROYAL_FLUSH -> res.getString(R.string.royal_flush)
        HandRank.STRAIGHT_FLUSH -> res.getString(R.string.straight_flush)
        HandRank.FOUR_OF_A_KIND -> res.getString(R.string.four_of_a_kind)
        HandRank.FULL_HOUSE -> res.getString(R.string.full_house)
        HandRank.FLUSH -> res.getString(R.string.flush)
        HandRank.STRAIGHT -> res.getString(R.string.straight)
        HandRank.THREE_OF_A_KIND -> res.getString(R.string.three_of_a_kind)
        HandRank.TWO_PAIR -> res.getString(R.string.two_pair)
        HandRank.PAIR -> res.getString(R.string.pair)
        HandRank.HIGH_CARD -> res.getString(R.string.high_card)
    }
}
