/*
 * Activity that shows a fixed layout and binds nine numbered slots of TestControlView to its own
 * methods. Slot 0 logs an equity estimate for a list of two-card hands against an empty board,
 * slot 1 logs every hand of a TopPercentRange subset, and slots 2 to 8 call methods with empty
 * bodies. The equity path converts Cards with cardsToValues, passes them to
 * BotGameState.estimateEquity and writes the result to logcat. Nothing is kept between calls, so
 * each handler recomputes and logs from scratch.
 */
package com.dorvato.poker.presentation.util

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.poker.bot.weights as PREFLOP_DEFAULT
import app.poker.bot.TopPercentRange
import com.dorvato.poker.R
import com.dorvato.poker.model.common.game.Card
import com.dorvato.poker.model.common.game.cardsToValues
import com.dorvato.poker.presentation.util.TestControlView.register
import com.dorvato.poker.presentation.util.TestControlView.release
import equity.BotGameState

class TestActivity : AppCompatActivity() {

    /**
     * Runs after the layout is set and fills slots 0 to 8 in ascending order, each with release
     * and then register. Each handler is a method reference bound to this activity instance, so
     * every registered handler holds a reference to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_test)

        run {
            release(0); register(0, this@TestActivity::runEquityScenarios)
            release(1); register(1, this@TestActivity::logSubranges)
            release(2); register(2, this@TestActivity::noOpThird)
            release(3); register(3, this@TestActivity::noOpFourth)
            release(4); register(4, this@TestActivity::noOpFifth)
            release(5); register(5, this@TestActivity::noOpSixth)
            release(6); register(6, this@TestActivity::noOpSeventh)
            release(7); register(7, this@TestActivity::noOpFirst)
            release(8); register(8, this@TestActivity::noOpSecond)
        }
    }

    /**
     * Logs 64 two-card hands, each normally a diamond plus a club: the 13 pairs from aces down to
     * twos, then every unpaired hand whose higher card is an ace, king, queen, jack or ten. The
     * ten group logs ten of diamonds with nine of clubs and also with nine of diamonds, which is
     * the only hand whose two cards share a suit. Each entry makes its own estimateEquity call, so
     * all 64 estimates run one after another within a single invocation.
     */
    private fun runEquityScenarios() {
        with(this@TestActivity) {
            logHandEquity(Card.CARD_A_D, Card.CARD_A_C)
            logHandEquity(Card.CARD_K_D, Card.CARD_K_C)
            logHandEquity(Card.CARD_Q_D, Card.CARD_Q_C)
            logHandEquity(Card.CARD_J_D, Card.CARD_J_C)
            logHandEquity(Card.CARD_T_D, Card.CARD_T_C)
            logHandEquity(Card.CARD_9_D, Card.CARD_9_C)
            logHandEquity(Card.CARD_8_D, Card.CARD_8_C)
            logHandEquity(Card.CARD_7_D, Card.CARD_7_C)
            logHandEquity(Card.CARD_6_D, Card.CARD_6_C)
            logHandEquity(Card.CARD_5_D, Card.CARD_5_C)
            logHandEquity(Card.CARD_4_D, Card.CARD_4_C)
            logHandEquity(Card.CARD_3_D, Card.CARD_3_C)
            logHandEquity(Card.CARD_2_D, Card.CARD_2_C)
            logHandEquity(Card.CARD_A_D, Card.CARD_K_C)
            logHandEquity(Card.CARD_A_D, Card.CARD_Q_C)
            logHandEquity(Card.CARD_A_D, Card.CARD_J_C)
            logHandEquity(Card.CARD_A_D, Card.CARD_T_C)
            logHandEquity(Card.CARD_A_D, Card.CARD_9_C)
            logHandEquity(Card.CARD_A_D, Card.CARD_8_C)
            logHandEquity(Card.CARD_A_D, Card.CARD_7_C)
            logHandEquity(Card.CARD_A_D, Card.CARD_6_C)
            logHandEquity(Card.CARD_A_D, Card.CARD_5_C)
            logHandEquity(Card.CARD_A_D, Card.CARD_4_C)
            logHandEquity(Card.CARD_A_D, Card.CARD_3_C)
            logHandEquity(Card.CARD_A_D, Card.CARD_2_C)
            logHandEquity(Card.CARD_K_D, Card.CARD_Q_C)
            logHandEquity(Card.CARD_K_D, Card.CARD_J_C)
            logHandEquity(Card.CARD_K_D, Card.CARD_T_C)
            logHandEquity(Card.CARD_K_D, Card.CARD_9_C)
            logHandEquity(Card.CARD_K_D, Card.CARD_8_C)
            logHandEquity(Card.CARD_K_D, Card.CARD_7_C)
            logHandEquity(Card.CARD_K_D, Card.CARD_6_C)
            logHandEquity(Card.CARD_K_D, Card.CARD_5_C)
            logHandEquity(Card.CARD_K_D, Card.CARD_4_C)
            logHandEquity(Card.CARD_K_D, Card.CARD_3_C)
            logHandEquity(Card.CARD_K_D, Card.CARD_2_C)
            logHandEquity(Card.CARD_Q_D, Card.CARD_J_C)
            logHandEquity(Card.CARD_Q_D, Card.CARD_T_C)
            logHandEquity(Card.CARD_Q_D, Card.CARD_9_C)
            logHandEquity(Card.CARD_Q_D, Card.CARD_8_C)
            logHandEquity(Card.CARD_Q_D, Card.CARD_7_C)
            logHandEquity(Card.CARD_Q_D, Card.CARD_6_C)
            logHandEquity(Card.CARD_Q_D, Card.CARD_5_C)
            logHandEquity(Card.CARD_Q_D, Card.CARD_4_C)
            logHandEquity(Card.CARD_Q_D, Card.CARD_3_C)
            logHandEquity(Card.CARD_Q_D, Card.CARD_2_C)
            logHandEquity(Card.CARD_J_D, Card.CARD_T_C)
            logHandEquity(Card.CARD_J_D, Card.CARD_9_C)
            logHandEquity(Card.CARD_J_D, Card.CARD_8_C)
            logHandEquity(Card.CARD_J_D, Card.CARD_7_C)
            logHandEquity(Card.CARD_J_D, Card.CARD_6_C)
            logHandEquity(Card.CARD_J_D, Card.CARD_5_C)
            logHandEquity(Card.CARD_J_D, Card.CARD_4_C)
            logHandEquity(Card.CARD_J_D, Card.CARD_3_C)
            logHandEquity(Card.CARD_J_D, Card.CARD_2_C)
            logHandEquity(Card.CARD_T_D, Card.CARD_9_C)
            logHandEquity(Card.CARD_T_D, Card.CARD_9_D)
            logHandEquity(Card.CARD_T_D, Card.CARD_8_C)
            logHandEquity(Card.CARD_T_D, Card.CARD_7_C)
            logHandEquity(Card.CARD_T_D, Card.CARD_6_C)
            logHandEquity(Card.CARD_T_D, Card.CARD_5_C)
            logHandEquity(Card.CARD_T_D, Card.CARD_4_C)
            logHandEquity(Card.CARD_T_D, Card.CARD_3_C)
            logHandEquity(Card.CARD_T_D, Card.CARD_2_C)
        }
    }

    private fun logSubranges() {
        // Builds a TopPercentRange from the weights imported as PREFLOP_DEFAULT and calls
        // subsetByPercent(1f). It writes one log line per entry of the resulting hands, tagged
        // with the activity's simple class name.
        with(TopPercentRange(PREFLOP_DEFAULT).subsetByPercent(1f).hands) {
            forEach {
                Log.i(TestActivity::class.java.simpleName, "subrange: $it")
            }
        }
    }

    /**
     * Treats any number of cards as the hand and estimates its equity against an empty board. The
     * empty board comes from an empty Card list run through the same cardsToValues conversion, and
     * 10000 is passed unchanged as the third argument.
     */
    private fun logHandEquity(vararg hand: Card) {
        val equity = BotGameState.estimateEquity(
            hand.toList().cardsToValues(),
            emptyList<Card>().cardsToValues(),
            10000
        )
        // The log text is the cards' string forms joined with no separator, then a comma and
        // space, then the returned equity. For example, two cards are logged as their two strings
        // back to back, followed by ", " and the value.
        val sb = StringBuilder()
        for (c in hand) {
            sb.append(c)
        }

        Log.i(TestActivity::class.java.simpleName, "$sb, $equity")
    }

    /**
     * noOpFirst is bound to slot 7 and noOpSecond to slot 8, while noOpThird to noOpSeventh go to
     * slots 2 to 6. All seven bodies are empty, so invoking those slots has no effect.
     */
    private fun noOpFirst() {
    }

    private fun noOpSecond() {
    }

    private fun noOpThird() {
    }

    private fun noOpFourth() {
    }

    private fun noOpFifth() {
    }

    private fun noOpSixth() {
    }

    private fun noOpSeventh() {
    }

}
