/*
 * Checks that DeckGenerator rigs the community cards to match the path its ClassicRule weights
 * pick, that it leaves the pre-flop deal alone when the hero seat is out of the hand, and that
 * BotStrategy, used as HoldemGame's card source, deals no card twice across a whole hand. Before
 * each test a SplitTestManager is built over fresh preferences; the instance is not kept, so the
 * tests rely only on what constructing it sets up. The six pocket cards give three seats two cards
 * each, with seat 0 holding the aces, and rest is every other real card, which is what the
 * generator draws from.
 */
package app.deck

import android.content.Context
import app.abtest.SplitTestManager
import app.abtest.SplitTestScheme
import app.holdem.BotStrategy
import app.poker.game.CardSourceDecorator
import app.poker.game.HoldemGame
import app.session.SessionTrackerImpl
import app.session2.SessionTimeStorage
import app.storage.SharedPrefsStore
import com.dorvato.poker.model.common.game.Card
import deck.ClassicRule
import deck.RandomRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import poker.Action
import poker.rule.HeroHasMediumHandPlusOnFlopRule
import poker.rule.HeroLoseRule
import poker.rule.HeroWinRule
import poker.table.GameState
import poker.table.PlayerState.PlayerStatus

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RiggedDealTest {

    @Before
    fun splitTests() {
        val context = RuntimeEnvironment.getApplication()
        fun store(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))
        val scheme = SplitTestScheme()
        SplitTestManager(renvitro.SplitTestManager(store("split"), scheme), scheme,
            SessionTrackerImpl(SessionTimeStorage(store("session")), 100))
    }

    /**
     * Matches a card by its toString label and throws NoSuchElementException when no card has that
     * label.
     */
    private fun card(l: String) = Card.values().first { it.toString() == l }

    private val pocket = listOf("Ac", "Ad", "7h", "2s", "9c", "4d").map(::card)
    /**
     * CARD_UNKNOWN and the pocket cards are left out, so a generated board can never repeat a hole
     * card.
     */
    private val rest = Card.values().filter { it != Card.CARD_UNKNOWN && it !in pocket }
    private val inGame = List(3) { PlayerStatus.IN_GAME }

    @Test
    fun aGeneratedBoardSatisfiesTheRulesOfItsSampledPath() {
        // weights 1/0 pick the path "hero has a hand on the flop" then "hero wins"
        repeat(3) {
            // Each of the three rounds uses a fresh shuffle, so the rule has to hold no matter how
            // the deck is ordered.
            val deal = DeckGenerator(ClassicRule(1f, 0f, 1f, 0f)).generateDeck(rest.shuffled(), pocket, 0, inGame)
            val info = PlayerDeckInfo(deal, 0, inGame)
            assertTrue(HeroHasMediumHandPlusOnFlopRule().matches(info))
            assertTrue(HeroWinRule().matches(info))
            // Drawing five cards after generation yields exactly communityCards, in the same
            // order.
            val board = List(5) { deal.drawCard() }
            assertEquals(deal.communityCards, board)
            assertTrue(board.none { it in pocket })
        }
        // the other way round: the hero with aces loses
        val deal = DeckGenerator(ClassicRule(1f, 0f, 0f, 1f)).generateDeck(rest.shuffled(), pocket, 0, inGame)
        // Weights 1 and 0 for the second choice now pick the losing branch for seat 0.
        assertTrue(HeroLoseRule().matches(PlayerDeckInfo(deal, 0, inGame)))
    }

    @Test
    fun aSeatOutOfTheHandKeepsThePreFlopDeal() {
        val deck = rest.shuffled()
        // Seat 0, the hero, is out of the hand, and the deal that follows shows that no path is
        // applied.
        val statuses = listOf(PlayerStatus.OUT_OF_GAME, PlayerStatus.IN_GAME, PlayerStatus.IN_GAME)
        val deal = DeckGenerator(ClassicRule(1f, 0f, 1f, 0f)).generateDeck(deck, pocket, 0, statuses)
        // The board is just the first five cards of the deck as given.
        assertEquals(deck.take(5), deal.communityCards)
    }

    @Test
    fun theBotCardSourceDealsEveryCardOnceThroughAWholeHand() {
        val source = BotStrategy(RandomRule(0.5f, 0.5f, 0.5f, 0.5f), 1, 4)
        // Four seats with 1000 chips each, so a full hand deals 4 × 2 hole cards plus 5 board
        // cards.
        val game = HoldemGame(source, 10L, 20L, List(4) { 1000L }, emptyList<Int>(), app.bot.HiddenCardsResolver())
        game.start()
        // a preview copy draws from the unknown cards only
        game.copy()
        while (game.state.status == GameState.GameStatus.RUNNING) {
            // Checking whenever possible and otherwise calling means no one folds, so the hand
            // always runs to a complete board.
            val options = game.state.moveOptions!!
            game.makeMove(if (options.canCheck) Action.check() else Action.call())
        }
        val cards = game.state.players.flatMap { it.cards } + game.state.board
        // 8 hole cards plus 5 board cards make 13, and the set size of 13 shows that none repeats.
        assertEquals(13, cards.size)
        assertEquals(13, cards.toSet().size)
        // The source's known cards are exactly the dealt cards, even after the preview copy drew
        // from it.
        assertEquals(cards.toSet(), source.getKnownCards().toSet())
    }
}
