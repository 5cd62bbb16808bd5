/*
 * Deals a bot hand in two phases through drawCard. Pocket cards come from a pre-flop deal chosen
 * while the object is built. Once that deal reports empty, every later card comes from one
 * post-flop deal, built on first demand and then reused. Every card handed out is recorded so
 * getKnownCards can report it as a copy.
 */
package app.holdem

import app.deck.DeckGenerator
import app.poker.range.OpponentPocketCardsVsLooseHeroRangeRule
import app.poker.range.OpponentPocketCardsVsNothingHeroRangeRule
import app.poker.range.OpponentPocketCardsVsPlayablePlusHeroRangeRule
import app.poker.range.OpponentPocketCardsVsTopHeroRangeRule
import com.dorvato.poker.model.common.game.Card
import deck.DeckRuleTree
import poker.table.PlayerState.PlayerStatus
import java.util.Random

/**
 * The card source of a hand against bots. Pocket cards are dealt so that the pre-flop range rules
 * hold (each one insisted on with its frequency); the board is drawn by [DeckGenerator] from the
 * post-flop rule tree, for the hero, once the first board card is asked for.
 */
class BotStrategy(
    private val postFlopDeckRuleTree: DeckRuleTree,
    private val heroIndex: Int,
    private val playerCount: Int,
) : KnownCardsSource {

    private val dealt = mutableListOf<Card>()
    private val pocketDeal: CardDealer = dealPocketCards()
    /**
     * Stays null until the first board card is requested, then is kept for the rest of the hand.
     */
    private var postFlopDeal: DealState? = null

    override fun drawCard(cards: List<*>): Card {
        val card = if (!pocketDeal.isEmpty) {
            pocketDeal.drawCard()
        } else {
            // The generator gets every real card except CARD_UNKNOWN and the pocket deal's cards,
            // freshly shuffled. Each item of the argument must be a PlayerStatus, or the cast
            // throws.
            val deal = postFlopDeal ?: DeckGenerator(postFlopDeckRuleTree).generateDeck(
                Card.values().filter { it != Card.CARD_UNKNOWN && it !in pocketDeal.cards }.shuffled(),
                pocketDeal.cards.filterIsInstance<Card>(),
                heroIndex,
                cards.map { it as PlayerStatus }
            )
            postFlopDeal = deal
            deal.drawCard()
        }
        dealt += card
        return card
    }

    override fun getKnownCards(): Collection<Card> = dealt.toList()

    private fun dealPocketCards(): CardDealer {
        var deal: CardDealer = ShuffledDeck(playerCount)
        // Example: a rule with frequency 0.3 that returns NOT_PASS refuses the deal about three
        // times in ten. any stops at the first refusal, and a passing rule draws no random number.
        // After MAX_REDEALS refusals the newest shuffle is returned unchecked, so the loop always
        // ends.
        repeat(MAX_REDEALS) {
            // a rule that fails is insisted on with its frequency
            val refused = PRE_FLOP_RULES.any {
                it.decide(deal, heroIndex) == CheckResult.NOT_PASS && random.nextFloat() < it.frequency
            }
            if (!refused) return deal
            deal = ShuffledDeck(playerCount)
        }
        return deal
    }

    private companion object {
        const val MAX_REDEALS = 100
        val random = Random()
        val PRE_FLOP_RULES = listOf(
            OpponentPocketCardsVsTopHeroRangeRule(),
            OpponentPocketCardsVsPlayablePlusHeroRangeRule(),
            OpponentPocketCardsVsNothingHeroRangeRule(),
            OpponentPocketCardsVsLooseHeroRangeRule(),
        )
    }
}
