/*
 * Contract for a room controller. Callers start, pause, resume or request a pause, read the
 * RoomState and turn count, and register both an Action and a Listener for game events. The nested
 * Listener lists every event callback an implementation may deliver.
 */
package sng.room;

import java.util.List;
import java.util.Map;
import com.dorvato.poker.model.common.game.Card;
import moves.MoveOptions;
import poker.HandDescriptor;
import poker.Action;
import poker.Street;
import poker.table.PlayerState;

public interface GameController {

    public interface Listener {
        void onBankUpdated(long bank, long totalBank);

        void onBoardUpdated(List<Card> cards, List<Card> seats, List<Card> boardCards, PlayerState.PlayerStatus playerStatus);

        void onCardsUpdated(Map<Integer, Integer> visibility, Map<Integer, Integer> odds, List<Long> cards);

        /**
         * onClosed and onGameEnded share one signature. Their place, prize money, money and hand
         * count match the ClosedState fields, with maps and the bank added.
         */
        void onClosed(Map<Integer, Long> positions, Map<Integer, Integer> statuses, int place, long prizeMoney, long money, int handCount, long bank);

        void onGameEnded(Map<Integer, Long> positions, Map<Integer, Integer> statuses, int place, long prizeMoney, long money, int handCount, long bank);

        void onHeroUpdated(Map<Integer, HandDescriptor> visibility, Map<Integer, Integer> odds);

        void onMoveMade(int seat, PlayerState.ActionType actionType, long amount, long bank, PlayerState.PlayerStatus status, Map<Integer, Integer> variations);

        void onPlayerAction(int seat, MoveOptions moveOptions, Map<Integer, Integer> names);

        void onPlayersUpdated(List<List<Card>> seats, Map<Integer, Integer> names, List<Card> cards);

        void onPotentialMoves(long potentialMoves);

        void onRoundEnded(List<Map<Integer, Long>> cards, Map<Integer, Integer> cardsBySeat, long bank);

        void onScoresUpdated(Map<Integer, List<Card>> scores, Map<Integer, Integer> odds);

        /**
         * These three values match the fields of SngFinished.
         */
        void onSngFinished(int heroPlace, long heroPrizeMoney, int handCount);

        /**
         * The argument is a RoomStatus subclass, such as the state classes in this package.
         */
        void onStateChanged(RoomStatus status);

        void onTimerTick(int seconds);

        void onTurnStarted(Street street, List<Card> seats, List<Card> boardCards, List<Card> heroCards);

        void onWaitTurn(int seat);
    }

    /**
     * This returns a RoomState, a different type from the RoomStatus passed to onStateChanged.
     */
    RoomState getState();

    int getTurnCount();

    void requestPause();

    void pause();

    void resume();

    void setEventListener(Listener listener);

    void setListener(Action action);

    void start();
}
