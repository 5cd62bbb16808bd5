/*
 * Runs a HoldemGame offline with one hero seat and bot seats, and turns the engine's callbacks
 * into ActionHub.Listener calls while tracking an OfflineGameState for the hero. start() moves the
 * state from NotStarted to Started and starts the engine. The engine's events then pass through
 * the anonymous GameListener into the notify methods, which forward nothing once the state is
 * FinishingRandomly. makeMove first plays the move on a copy to set the next state, then plays it
 * on the real game, whose onTurn callback settles that state in onTurnStarted. After the hero
 * folds, finishRandomly plays the rest of the hand until onGameFinished sets Finished.
 */
package unnamed

import app.bot.ActionHub
import app.bot.HiddenCardsResolver
import app.bot.InstantMoveFactory
import com.dorvato.poker.model.another.game.offline.Finished
import com.dorvato.poker.model.another.game.offline.FinishedRandomly
import com.dorvato.poker.model.another.game.offline.Finishing
import com.dorvato.poker.model.another.game.offline.FinishingRandomly
import com.dorvato.poker.model.another.game.offline.FinishingStreet
import com.dorvato.poker.model.another.game.offline.HeroFolded
import com.dorvato.poker.model.another.game.offline.HeroInAllin
import com.dorvato.poker.model.another.game.offline.HeroMove
import com.dorvato.poker.model.another.game.offline.HeroWaitTurn
import com.dorvato.poker.model.another.game.offline.NotStarted
import com.dorvato.poker.model.another.game.offline.OfflineGameState
import com.dorvato.poker.model.another.game.offline.Started
import com.dorvato.poker.model.another.game.offline.TurnIsMovingToBot
import com.dorvato.poker.model.another.game.offline.TurnIsMovingToHero
import app.debug.LogBuffer
import app.poker.game.CardSource
import app.poker.game.GameResult
import app.poker.game.HoldemGame
import app.gamesession.OperationGuard
import com.dorvato.poker.model.common.game.Card
import poker.Action
import poker.HandDescriptor
import poker.Street
import moves.MoveOptions
import room.RoomType
import poker.table.GameState
import poker.table.PlayerState

/**
 * heroIndex selects the hero's entry from every per-player collection used below: pocket cards,
 * statuses and moneyDiffs.
 */
class OfflineGameImpl(
    private val listener: ActionHub.Listener,
    private val heroIndex: Int,
    private val instantMoveFactory: InstantMoveFactory,
    private val roomType: RoomType,
    deck: CardSource,
    rateSB: Long,
    rateBB: Long,
    moneys: List<Long>,
) : ActionHub {
    /**
     * Written by start, updateState, onTurnStarted, finishRandomly and onGameFinished, and read by
     * every notify method to suppress events.
     */
    private var state: OfflineGameState = NotStarted
    /**
     * makeMove and finishRandomly call begin and end around their work, and getActivePlayer and
     * getState first check that isRunning() is false.
     */
    private val guard: OperationGuard = OperationGuard()
    /**
     * The engine gets the deck, the blinds, the starting stacks, an empty int list and a
     * HiddenCardsResolver.
     */
    private val game: HoldemGame = HoldemGame(
        deck,
        rateSB,
        rateBB,
        moneys,
        emptyList<Int>(),
        HiddenCardsResolver()
    )

    init {
        LogBuffer.addEntry("OfflineGameImpl", "init | heroIndex = $heroIndex, deck = $deck, rateSB = $rateSB, rateBB = $rateBB, moneys = $moneys")
        // Registered in init so that every engine event reaches the state-aware methods below
        // before the listener sees it.
        game.setListener(object : HoldemGame.GameListener {
            override fun onHoleCardsDealt(pocketCardSuites: List<List<Card>>) {
                notifyPocketCards(pocketCardSuites = pocketCardSuites)
            }

            override fun onBetsCollected(pot: Long) {
                notifyPot(pot)
            }

            override fun onStreetDealt(
                street: Street,
                cards: List<Card>,
                resultBoard: List<Card>,
                playersCards: List<List<Card>>
            ) {
                notifyStreet(street = street, cards = cards, resultBoard = resultBoard, playersCards = playersCards)
            }
            override fun onShowdown(playerIndexToHand: Map<Int, HandDescriptor>) {
                notifyHands(playerIndexToHand = playerIndexToHand)
            }

            override fun onHandsRevealed(pocketCardSuiteByPlayer: Map<Int, List<Card>>) {
                notifyPlayerPocketCards(pocketCardSuiteByPlayer = pocketCardSuiteByPlayer)
            }

            override fun onBetsReturned(deadMoneyByPlayer: Map<Int, Long>) {
                // Returned bets are not handled here, so an engine that reports them ends in
                // UnsupportedOperationException.
                throw UnsupportedOperationException()
            }

            override fun onPotsAwarded(potResults: List<Map<Int, Long>>) {
                notifyPots(potResults = potResults)
            }

            override fun onBoardCompleted(
                cards: List<Card>,
                resultBoard: List<Card>,
                playersCards: List<List<Card>>,
                playerStatuses: List<PlayerState.PlayerStatus>
            ) {
                // The board event is turned into a listener call that carries only the hero's
                // cards and status.
                forwardDeal(cards, resultBoard, playersCards, playerStatuses)
            }

            override fun onPlayerChanged(
                playerIndex: Int,
                action: PlayerState.ActionType,
                betChange: Long,
                potChange: Long,
                turnOverBetChange: Long,
                status: PlayerState.PlayerStatus
            ) {
                notifyAction(
                    playerIndex = playerIndex,
                    action = action,
                    betChange = betChange,
                    potChange = potChange,
                    turnOverBetChange = turnOverBetChange,
                    status = status
                )
            }

            override fun onTurn(playerIndex: Int, moveOptions: MoveOptions, gameState: GameState) {
                onTurnStarted(
                    playerIndex = playerIndex,
                    moveOptions = moveOptions,
                    gameState = gameState
                )
            }

            override fun onGameFinished(gameResult: GameResult) {
                // The label is needed because this anonymous object has its own onGameFinished
                // with the same signature, and an unqualified call would recurse into itself.
                this@OfflineGameImpl.onGameFinished(
                    gameResult = gameResult,
                )
            }
        })
    }

    private fun notifyAction(
        playerIndex: Int,
        action: PlayerState.ActionType,
        betChange: Long,
        potChange: Long,
        turnOverBetChange: Long,
        status: PlayerState.PlayerStatus
    ) {
        // While the hand is being finished randomly the listener gets no per-action events.
        // turnOverBetChange is received but never passed on.
        if (state == FinishingRandomly) {
            return
        }
        listener.onAction(playerIndex, action, betChange, potChange, status)
    }

    private fun forwardDeal(
        cards: List<Card>,
        resultBoard: List<Card>,
        playersCards: List<List<Card>>,
        playerStatuses: List<PlayerState.PlayerStatus>
    ) {
        if (state == FinishingRandomly) {
            return
        }
        // The hero's entry is taken from playersCards and playerStatuses, and cards is handed over
        // as a toList() copy.
        listener.onBoard(cards.toList(), resultBoard, playersCards[heroIndex], playerStatuses[heroIndex])
    }

    private fun onGameFinished(gameResult: GameResult) {
        // The flag is read before state is overwritten, so the random finish reports through
        // onFinishedRandomly and a normal hand through onFinished. A result with no moneyDiffs
        // entry for heroIndex fails at the !!.
        val finishingRandomly = state == FinishingRandomly
        state = Finished
        if (finishingRandomly) {
            listener.onFinishedRandomly(gameResult, heroIndex, gameResult.moneyDiffs[heroIndex]!!, FinishedRandomly)
        } else {
            listener.onFinished(gameResult, heroIndex, gameResult.moneyDiffs[heroIndex]!!, Finished)
        }
    }

    private fun notifyHands(playerIndexToHand: Map<Int, HandDescriptor>) {
        if (state == FinishingRandomly) {
            return
        }
        listener.onHands(playerIndexToHand.toMap())
    }

    private fun notifyStreet(
        street: Street,
        cards: List<Card>,
        resultBoard: List<Card>,
        playersCards: List<List<Card>>
    ) {
        if (state == FinishingRandomly) {
            return
        }
        // Only the hero's pocket cards go with the street, like in forwardDeal.
        listener.onStreet(street, cards.toList(), resultBoard, playersCards[heroIndex])
    }

    private fun notifyPocketCards(pocketCardSuites: List<List<Card>>) {
        if (state == FinishingRandomly) {
            return
        }
        listener.onPocketCards(pocketCardSuites.toList())
    }

    private fun notifyPlayerPocketCards(pocketCardSuiteByPlayer: Map<Int, List<Card>>) {
        if (state == FinishingRandomly) {
            return
        }
        // Each player's card list and the map itself are passed as toList/toMap copies.
        listener.onPlayersPocketCards(pocketCardSuiteByPlayer.mapValues { it.value.toList() }.toMap())
    }

    private fun notifyPots(potResults: List<Map<Int, Long>>) {
        if (state == FinishingRandomly) {
            return
        }
        listener.onPots(potResults.toList())
    }

    /**
     * Called by makeMove with values predicted from a copy of the game. The order of checks
     * matters: a finished hand wins first, then the hero's own fold or all-in. After HeroFolded or
     * HeroInAllin only finished can change the state again. Example: the hero calls, the street
     * stays and bot 2 acts next, so the status is IN_GAME and the result is TurnIsMovingToBot.
     * Next, bot 2 checks and the hero is due, which gives TurnIsMovingToHero(turnStart). turnStart
     * is non-null whenever finished is false.
     */
    private fun updateState(
        playerIndex: Int,
        status: PlayerState.PlayerStatus,
        streetFinished: Boolean,
        finished: Boolean,
        toActIndex: Int?,
        turnStart: Long?
    ) {
        if (finished) {
            state = Finishing
        } else if (playerIndex == heroIndex && status == PlayerState.PlayerStatus.OUT_OF_GAME) {
            state = HeroFolded
        } else if (playerIndex == heroIndex && status == PlayerState.PlayerStatus.NO_MONEY) {
            state = HeroInAllin
        } else {
            val current = state
            // After the hero folded or went all-in only the end of the hand changes the state
            if (current !is HeroFolded && current !is HeroInAllin) {
                state = when {
                    streetFinished -> FinishingStreet
                    playerIndex == heroIndex && status == PlayerState.PlayerStatus.IN_GAME -> TurnIsMovingToBot
                    toActIndex != heroIndex -> HeroWaitTurn(turnStart!!)
                    toActIndex == heroIndex -> TurnIsMovingToHero(turnStart!!)
                    else -> throw IllegalStateException("")
                }
            }
        }
        // Fired on every call, even when the state did not change, such as a bot acting while the
        // hero is HeroFolded.
        listener.onStateChanged(state)
    }

    private fun notifyPot(pot: Long) {
        if (state == FinishingRandomly) {
            return
        }
        listener.onPot(pot)
    }

    /**
     * Settles the transient states set by updateState into HeroMove or HeroWaitTurn once the
     * engine names the next player. Example: after the flop is dealt the state is FinishingStreet,
     * so with playerIndex equal to heroIndex it becomes HeroMove(moveOptions). HeroWaitTurn,
     * HeroFolded and HeroInAllin stay as they are, and HeroWaitTurn keeps its earlier timestamp.
     * Any other state, such as Finishing or HeroMove, throws.
     */
    private fun onTurnStarted(playerIndex: Int, moveOptions: MoveOptions, gameState: GameState) {
        if (state == FinishingRandomly) {
            return
        }
        val current = state
        if (current == Started) {
            state = if (playerIndex == heroIndex) HeroMove(moveOptions) else HeroWaitTurn(System.currentTimeMillis())
        } else if (current is TurnIsMovingToBot) {
            state = HeroWaitTurn(System.currentTimeMillis())
        } else if (current is TurnIsMovingToHero) {
            state = HeroMove(moveOptions)
        } else if (current is FinishingStreet) {
            state = if (playerIndex == heroIndex) HeroMove(moveOptions) else HeroWaitTurn(System.currentTimeMillis())
        } else if (current !is HeroWaitTurn && current !is HeroFolded && current !is HeroInAllin) {
            throw IllegalStateException(state.toString())
        }
        listener.onTurn(playerIndex, moveOptions, gameState, state)
    }

    override fun makeMove(move: Action) {
        LogBuffer.addEntry("OfflineGameImpl", "makeMove | move = $move")
        guard.begin()

        // The mover and the street are taken before the move, so a street change can be detected
        // afterwards.
        val turn = game.turn
        val street = game.state.street

        // Apply the move to a copy first to find out the state it leads to
        val copyGame = game.copy()
        copyGame.makeMove(move)
        val gameState = copyGame.state
        updateState(
            playerIndex = turn,
            status = gameState.players[turn].status,
            streetFinished = gameState.status == GameState.GameStatus.FINISHED || gameState.street != street,
            finished = gameState.status == GameState.GameStatus.FINISHED,
            toActIndex = if (gameState.status == GameState.GameStatus.FINISHED) null else gameState.turn,
            turnStart = if (gameState.status != GameState.GameStatus.FINISHED) System.currentTimeMillis() else null
        )

        // The real move now fires the engine callbacks, which see the state set just above.
        game.makeMove(move)
        guard.end()
    }

    override fun getActivePlayer(): Int {
        check(!guard.isRunning())
        return game.turn
    }

    override fun finishRandomly() {
        LogBuffer.addEntry("OfflineGameImpl", "finishRandomly")
        // Allowed only while the state is HeroFolded. Any turn given to the hero seat is answered
        // with a fold, and bot seats get moves from instantMoveFactory. The loop stops when
        // onGameFinished sets Finished.
        check(state == HeroFolded)
        guard.begin()
        state = FinishingRandomly
        // The listener is told before the moves start, because every engine event is suppressed
        // from here on.
        listener.onFinishingRandomly(FinishingRandomly)
        while(state != Finished) {
            if (game.turn == heroIndex) {
                game.makeMove(Action.fold())
            } else {
                val randomMove = instantMoveFactory.createRandomMove(game.state, roomType)
                LogBuffer.addEntry("OfflineGameImpl", "finishRandomly_makeRandomMove | randomMove = $randomMove")
                game.makeMove(randomMove)
            }
        }

        guard.end()
    }

    override fun getState(): GameState {
        check(!guard.isRunning())
        // Returns the engine's state object as it is, not a copy made here.
        val snapshot = game.state
        return snapshot
    }


    fun start() {
        LogBuffer.addEntry("OfflineGameImpl", "start")
        check(!guard.isRunning())
        // The game can start only once. Started is set before game.start() so that the first
        // onTurn callback finds it and picks HeroMove or HeroWaitTurn.
        check(state == NotStarted)
        state = Started
        game.start()
    }
    private companion object
}
