package sng.room;

import java.util.List;
import java.util.Map;
import moves.MoveOptions;
import poker.Action;
import poker.Street;
import poker.table.PlayerState;

/**
 * The controller's state is read through getState(), while listeners receive RoomStatus values
 * through onStateChanged.
 */
public interface GameController {

    public interface Listener {
        void onBankUpdated(long bank, long totalBank);

        void onBoardUpdated(List cards, List seats, List boardCards, PlayerState.PlayerStatus playerStatus);

        void onCardsUpdated(Map visibility, Map odds, List cards);

        /**
         * onClosed and onGameEnded take the same parameter list. Place, prize money, money and
         * hand count mirror the fields of ClosedState.
         */
        void onClosed(Map positions, Map statuses, int place, long prizeMoney, long money, int handCount, long bank);

        void onGameEnded(Map positions, Map statuses, int place, long prizeMoney, long money, int handCount, long bank);

        void onHeroUpdated(Map visibility, Map odds);

        void onMoveMade(int seat, PlayerState.ActionType actionType, long amount, long bank, PlayerState.PlayerStatus status, Map variations);

        void onPlayerAction(int seat, MoveOptions moveOptions, Map names);

        void onPlayersUpdated(List seats, Map names, List cards);

        void onPotentialMoves(long potentialMoves);

        void onRoundEnded(List cards, Map cardsBySeat, long bank);

        void onScoresUpdated(Map scores, Map odds);

        /**
         * Carries the same three values that SngFinished stores.
         */
        void onSngFinished(int heroPlace, long heroPrizeMoney, int handCount);

        void onStateChanged(RoomStatus status);

        void onTimerTick(int seconds);

        void onTurnStarted(Street street, List seats, List boardCards, List heroCards);

        void onWaitTurn(int seat);
    }

    RoomState getState();

    int getTurnCount();

    void stop();

    void pause();

    void resume();

    /**
     * Takes a Listener, whereas setListener takes an Action, so the two setters are not
     * interchangeable.
     */
    void setEventListener(Listener listener);

    void setListener(Action action);

    void start();
}
