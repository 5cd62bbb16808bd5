/*
 * Builds a list of the currently legal poker actions for a bot and lets BotStrategy.chooseAction
 * pick one, given a bot view of the game state and a test-group flag. Fold, raise, call and check
 * are added when moveOptions allow them, the raise sized by BotEngine.computeRaiseAmount from the
 * pot plus every player's invested money. Whether fold joins the shuffled actions or is appended
 * after them depends on a random roll.
 */
package app.bot

import app.debug.DebugUtils
import app.poker.bot.BotStrategy
import bot.engine.BotEngine
import poker.Action
import room.RoomType
import poker.table.GameState

class BotActionProvider : InstantMoveFactory {

    /**
     * Read once per instance; false is the fallback value.
     */
    private val improveEnabled = DebugUtils.getValueForTestGroup(
        "BOT_IMPROVE_137_TEST_NAME",
        mapOf(
            "ENABLED" to true,   // improve flag = true
            "CONTROL" to false   // improve flag = false
        ),
        false                        // fallback = false
    )

    override fun createRandomMove(gameState: GameState, roomType: RoomType): Action {
        val pot = gameState.potMoney
        val investments = gameState.players.sumOf { p -> p.investedMoney }
        val allInvestments = pot + investments
        // Throws NullPointerException when the state carries no move options.
        val moveOptions = gameState.moveOptions!!
        val fold = BotEngine.rollChance(0.33f)
        // When the roll hits, a legal fold is shuffled in with the others; otherwise it goes last.
        val allActions = mutableListOf<Action>().apply {
            //если фолд в приоритете
            if (fold && moveOptions.canFold())
                add(Action.fold())
            if (moveOptions.canRaise()) {
                add(
                    Action.raise(
                        BotEngine.computeRaiseAmount(
                            allInvestments,
                            moveOptions.minRaise,
                            moveOptions.maxRaise,
                            gameState.street,
                            gameState.lastRaiseMoney,
                            gameState.betLevel,
                            gameState.rateBB
                        )
                    )
                )
            }
            if (moveOptions.canCall())
                add(Action.call())
            if (moveOptions.canCheck())
                add(Action.check())
        }.shuffled().toMutableList().apply {
            //если не рассматривали фолд
            if (!fold && moveOptions.canFold())
                add(Action.fold())
        }

        return allActions.toList().let { x -> BotStrategy.chooseAction(BotEngine.toBotGameState(gameState, roomType), x, improveEnabled) }
    }

    private companion object

}
