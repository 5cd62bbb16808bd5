/*
 * Seen from the room, control runs one way in and one way out. makeMove and finishRandomly go in,
 * and everything that happens comes back as Listener calls, with getActivePlayer and getState for
 * polling in between. The finish callbacks come in three kinds, matching the state types Finished,
 * FinishingRandomly and FinishedRandomly that each one carries.
 */
package app.bot;

import app.poker.game.GameResult;
import com.dorvato.poker.model.another.game.offline.Finished;
import com.dorvato.poker.model.another.game.offline.FinishedRandomly;
import com.dorvato.poker.model.another.game.offline.FinishingRandomly;
import com.dorvato.poker.model.another.game.offline.OfflineGameState;
import com.dorvato.poker.model.common.game.Card;
import moves.MoveOptions;
import poker.Action;
import poker.HandDescriptor;
import poker.Street;
import poker.table.GameState;
import poker.table.PlayerState;

import java.util.List;
import java.util.Map;

/**
 * One hand against bots: the room sends the hero's moves in and hears every event of the hand
 * through {@link Listener}. Seat indexes are the hand's own (game) indexes.
 */
public interface ActionHub {

    void makeMove(Action move);

    /** The seat whose turn it is. */
    int getActivePlayer();

    /** Plays the hand out at once with instant bot moves; only after the hero folded. */
    void finishRandomly();

    GameState getState();

    /**
     * A seat's total winnings are the sum of its entries across all onPots maps. For example, say
     * seat 1 is all in short and seats 0 and 2 cover it. A main pot won by seat 1 gives {0: 0, 1:
     * 600, 2: 0}, and a side pot won by seat 0 gives {0: 400, 2: 0}, so seat 0 wins 400 and seat 1
     * wins 600.
     */
    interface Listener {
        /** Every seat's two pocket cards. */
        void onPocketCards(List<List<Card>> pocketCards);

        /** The pot total when a betting round ends, bets of that round included. */
        void onPot(long pot);

        void onStreet(Street street, List<Card> cards, List<Card> resultBoard, List<Card> heroPocketCards);

        /** Each showdown seat's best five cards. */
        void onHands(Map<Integer, HandDescriptor> playerIndexToHand);

        void onPlayersPocketCards(Map<Integer, List<Card>> pocketCardsByPlayer);

        /** One map per pot, seat to the chips it wins (0 for a losing contender). */
        void onPots(List<Map<Integer, Long>> potResults);

        /** The board run out to five cards at an all-in showdown. */
        void onBoard(List<Card> cards, List<Card> resultBoard, List<Card> heroPocketCards, PlayerState.PlayerStatus heroStatus);

        /** A seat's move: its bet on this street and the stack left. */
        void onAction(int playerIndex, PlayerState.ActionType action, long bet, long rest, PlayerState.PlayerStatus status);

        /**
         * Hands over the move options and both state objects together, so the listener can present
         * the hero's choices without calling back into the hub.
         */
        void onTurn(int playerIndex, MoveOptions moveOptions, GameState gameState, OfflineGameState gameStatus);

        void onStateChanged(OfflineGameState gameStatus);

        void onFinishedRandomly(GameResult gameResult, int heroIndex, long heroMoney, FinishedRandomly gameStatus);

        void onFinished(GameResult gameResult, int heroIndex, long heroMoney, Finished gameStatus);

        void onFinishingRandomly(FinishingRandomly gameStatus);
    }
}
