/*
 * Runs a single hand of Texas Hold'em for 2 to 10 seats, from dealing hole cards to paying out
 * pots, with raises allowed up to a player's whole stack. start() deals, posts the blinds and
 * picks the first seat to act. Each makeMove() call then checks the move against the current
 * options, applies it, and goes through advanceTurn(), which either passes the turn, deals the
 * next street or ends the hand. Ending the hand gathers bets into a main pot and side pots,
 * returns uncalled chips, and awards pots either to a lone contender or by hand evaluation at
 * showdown. Every step is reported to an optional GameListener, and actionState rejects calls made
 * back into the game while a step is running.
 */
package app.poker.game;

import com.dorvato.poker.model.common.game.Card;
import com.dorvato.poker.model.common.game.HandEvaluatorKtKt;
import app.crash.CrashReporter;
import poker.Action;
import poker.HandDescriptor;
import poker.HandEvaluator;
import poker.Street;
import poker.table.GameState;
import poker.table.GameState.GameStatus;
import poker.table.PlayerState.ActionType;
import poker.table.PlayerState.PlayerStatus;
import util.Checks;
import moves.MoveOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HoldemGame {

  /**
   * May be null; every notification is skipped in that case, so the game runs the same with or
   * without a listener.
   */
  private GameListener listener;

  /**
   * Set to IN_PROGRESS for the whole of start() and makeMove(), so a listener callback that calls
   * back into makeMove, getState, getTurn, setListener or copy fails its check instead of seeing
   * half-updated state.
   */
  private ActionState actionState = ActionState.NONE;

  /**
   * One Player per seat; the list index is the seat number used by turn, pots, payouts and every
   * listener event.
   */
  private final List players = new ArrayList<>();

  // Amount still to be collected from every player when the hand ends early.
  private long pendingBet = 0L;

  /**
   * Community cards, which grow from 0 to 3, then 4, then 5 as the streets are dealt or the board
   * is completed at showdown.
   */
  private final List board = new ArrayList<>();

  private GameStatus status = GameStatus.NOT_STARTED;

  /**
   * Stays null until start() sets PREFLOP.
   */
  private Street street = null;

  /**
   * Closed pots in the order they were formed; collectBets appends a side pot for each all-in
   * level, and finishGame appends the final pot.
   */
  private ArrayList pots = new ArrayList<>();

  // The number of players that are in a state where they can take an action.
  private int canMovePlayerCount = 0;

  /**
   * Seat whose move is expected; setTurn is the only place that changes it.
   */
  private int turn = GameState.Constants.getNoPlayerIndex();

  /**
   * Rebuilt by setTurn for the seat now to act, and returned unchanged by getState.
   */
  private MoveOptions moveOptions = null;

  // Index of the player whose move closes the current betting round.
  private int completeRoundIndex = -1;

  /**
   * Total bet level on the current street that a player must match, not the size of the last
   * increment. After the blinds it is the larger blind bet, and finishStreet resets it to 0.
   */
  private long lastRaiseSize = 0L;

  /**
   * Number of raises made on the current street; finishStreet copies it into flopBetLevel or
   * turnBetLevel and then resets it.
   */
  private int streetBetLevel = 0;

  private int flopBetLevel = GameState.Constants.getNoRaiserIndex();
  private int turnBetLevel = GameState.Constants.getNoRaiserIndex();

  private int moveNumber = 0;

  /**
   * Asked for every card with the current list of player statuses.
   */
  private final CardSource dealer;

  private final long smallBlind;
  private final long bigBlind;

  /**
   * Wraps the card source when the game is copied, so the copy draws through its own decorated
   * source.
   */
  private final CardSourceDecorator dealerFactory;

  /**
   * Kept so that buildResult can compute each seat's profit from its final stack.
   */
  private final List startingStacks;

  /**
   * Seats that post an extra big blind besides the two blind seats.
   */
  private final List skippedIndexes;
  /**
   * Chips taken into the main pot but not yet closed into a Pot. collectBets carries it into the
   * next side pot, or finishGame turns it into the final pot.
   */
  private long currentPotMoney;

  /**
   * Preconditions: a positive small blind below the big blind, 2 to 10 seats, no extra blind from
   * seats 0 or 1 (they post the regular blinds), and every seat posting an extra blind must hold
   * at least a big blind. A failed condition stops construction through Checks.
   */
  public HoldemGame(CardSource dealer, long smallBlind, long bigBlind, List startingStacks, List skippedIndexes, CardSourceDecorator dealerFactory) {
    Checks.check(smallBlind > 0L);
    Checks.check(smallBlind < bigBlind);
    Checks.check(!skippedIndexes.contains(0) && !skippedIndexes.contains(1));
    Checks.check(startingStacks.size() >= 2 && startingStacks.size() <= 10);
    for (Integer index : (List<Integer>) skippedIndexes) {
      Checks.check((Long) startingStacks.get(index) >= bigBlind);
    }

    this.dealer = dealer;
    this.smallBlind = smallBlind;
    this.bigBlind = bigBlind;
    this.dealerFactory = dealerFactory;

    this.startingStacks = startingStacks;
    for (int i = 0; i < startingStacks.size(); i++) {
      long stack = (Long) startingStacks.get(i);
      players.add(new Player(stack, new PlayerListener(i)));
    }

    this.skippedIndexes = skippedIndexes;

    this.currentPotMoney = 0L;
    lastRaiseSize = 0L;
    // Every seat starts able to act; folds and all-ins lower this count later.
    canMovePlayerCount = players.size();
  }

  /**
   * The listener is not copied, so the copy sends no events until setListener is called. Players
   * and pots are copied one by one, and each new player gets a PlayerListener bound to this copy.
   */
  private HoldemGame(HoldemGame other) {
    actionState = other.actionState;
    smallBlind = other.smallBlind;
    bigBlind = other.bigBlind;
    dealerFactory = other.dealerFactory;
    startingStacks = other.startingStacks;
    for (int i = 0; i < other.players.size(); i++) {
      Player player = (Player) other.players.get(i);
      // A fresh PlayerListener makes the copied player report to the copy's listener rather than
      // to the source game's.
      players.add(new Player(player, new PlayerListener(i)));
    }
    pendingBet = other.pendingBet;
    skippedIndexes = Collections.unmodifiableList(other.skippedIndexes);
    // The copy draws its remaining cards through a decorated view of the source game's card
    // source.
    dealer = dealerFactory.decorate(other.dealer);
    board.addAll(other.board);
    status = other.status;
    street = other.street;
    for (Pot pot : (ArrayList<Pot>) other.pots) {
      pots.add(new Pot(pot));
    }
    currentPotMoney = other.currentPotMoney;
    canMovePlayerCount = other.canMovePlayerCount;
    turn = other.turn;
    moveOptions = other.moveOptions;
    completeRoundIndex = other.completeRoundIndex;
    lastRaiseSize = other.lastRaiseSize;
    streetBetLevel = other.streetBetLevel;
    flopBetLevel = other.flopBetLevel;
    turnBetLevel = other.turnBetLevel;
    moveNumber = other.moveNumber;
  }

  /**
   * holeCards must list the cards in seat order, one entry per seat.
   */
  private void setHoleCards(List holeCards) {
    for (int i = 0; i < players.size(); i++) {
      ((Player) players.get(i)).setHoleCards((Collection) holeCards.get(i));
    }
  }

  /**
   * Skips hand evaluation: the only contender wins the whole pot.
   */
  private void awardToSingleContender(Pot pot) {
    Checks.check(pot.getContenders().size() == 1);
    pot.setWinners(pot.getContenders());
    distributePots(Collections.singletonList(pot));
  }

  /**
   * Chooses the first seat to act and the seat that closes preflop betting (completeRoundIndex).
   * Heads-up, when nobody can still act, the hand goes straight to the end. For example, if the
   * small blind went all-in posting it, the big blind has no one to bet against. If only the big
   * blind is all-in and the small blind already bet more, nothing is left to decide either.
   */
  private void startBetting(int smallBlindIndex, int bigBlindIndex) {
    Player smallBlindPlayer = (Player) players.get(smallBlindIndex);
    Player bigBlindPlayer = (Player) players.get(bigBlindIndex);
    if (players.size() == 2) {
      if (smallBlindPlayer.getStatus() == PlayerStatus.NO_MONEY && bigBlindPlayer.getStatus() == PlayerStatus.NO_MONEY) {
        finishStreet();
        finishGame();
      } else if (smallBlindPlayer.getStatus() == PlayerStatus.NO_MONEY && bigBlindPlayer.getStatus() == PlayerStatus.IN_GAME) {
        finishStreet();
        finishGame();
      } else if (smallBlindPlayer.getStatus() == PlayerStatus.IN_GAME && bigBlindPlayer.getStatus() == PlayerStatus.NO_MONEY) {
        if (smallBlindPlayer.getBet() > bigBlindPlayer.getBet()) {
          finishStreet();
          finishGame();
        } else {
          // The big blind is all-in for at least the small blind's bet, so the small blind acts
          // alone and also closes the round.
          completeRoundIndex = smallBlindIndex;
          setTurn(smallBlindIndex);
        }
      } else if (smallBlindPlayer.getStatus() == PlayerStatus.IN_GAME && bigBlindPlayer.getStatus() == PlayerStatus.IN_GAME) {
        // Both can act: the small blind moves first and the big blind keeps the last option.
        completeRoundIndex = bigBlindIndex;
        setTurn(smallBlindIndex);
      } else {
        Checks.check(false);
      }
    } else {
      // With three or more seats, the closer is the big blind if it can act, otherwise the small
      // blind, otherwise the nearest active seat before the small blind. The first to act is
      // always the next active seat after the big blind.
      if (bigBlindPlayer.getStatus() == PlayerStatus.IN_GAME) {
        completeRoundIndex = bigBlindIndex;
      } else if (smallBlindPlayer.getStatus() == PlayerStatus.IN_GAME) {
        completeRoundIndex = smallBlindIndex;
      } else {
        completeRoundIndex = previousActivePlayer(smallBlindIndex);
      }
      setTurn(nextActivePlayer(bigBlindIndex));
    }
  }

  /**
   * Called after every move. On a raise, the closing seat becomes the active seat just before the
   * raiser, so everyone else gets to answer. Otherwise, the move by the closing seat ends the
   * street: the next street is dealt only before the river and while at least two seats can still
   * act; in any other case the hand finishes and the board is completed at showdown.
   */
  private void advanceTurn(boolean raised) {
    if (raised) {
      completeRoundIndex = previousActivePlayer(turn);
      setTurn(nextActivePlayer(turn));
    } else {
      if (turn == completeRoundIndex) {
        finishStreet();
        if (street != Street.RIVER && canMovePlayerCount >= 2) {
          dealNextStreet();
        } else {
          finishGame();
        }
        return;
      }
      // Only one seat can still act, so betting ends once the closer has matched the level, or
      // once nobody else could put in more than the closer.
      if (canMovePlayerCount == 1) {
        if (((Player) players.get(completeRoundIndex)).getBet() == lastRaiseSize) {
          finishStreet();
          finishGame();
          return;
        }
        if (tryFinishEarly()) {
          return;
        }
      }
      setTurn(nextActivePlayer(turn));
    }
  }

  /**
   * Wraps each inner list and the outer list read-only before they are handed to the listener.
   */
  private static List unmodifiableLists(List lists) {
    List result = new ArrayList<>();
    for (List list : (List<List>) lists) {
      result.add(Collections.unmodifiableList(list));
    }
    return Collections.unmodifiableList(result);
  }

  private static Map unmodifiableListMap(Map map) {
    Map result = new HashMap<>();
    for (Integer key : (Set<Integer>) map.keySet()) {
      result.put(key, Collections.unmodifiableList((List) map.get(key)));
    }
    return Collections.unmodifiableMap(result);
  }

  private static List unmodifiableMaps(List maps) {
    List result = new ArrayList<>();
    for (Map map : (List<Map>) maps) {
      result.add(Collections.unmodifiableMap(map));
    }
    return Collections.unmodifiableList(result);
  }

  /**
   * Loop condition for collectBets: true while any seat still has a nonzero street bet.
   */
  private boolean hasBets() {
    for (Player player : (List<Player>) players) {
      if (player.getBet() != 0L) {
        return true;
      }
    }
    return false;
  }

  /**
   * A call is offered only to a seat below the level that still has chips. A short stack may still
   * call; getCallAmount then caps the call at its all-in total.
   */
  private boolean canCall() {
    Player player = (Player) players.get(turn);
    if (player.getBet() >= lastRaiseSize) {
      return false;
    }
    return player.getStack() != 0L;
  }

  private static boolean isInGame(Player player) {
    return player.getStatus() == PlayerStatus.IN_GAME;
  }

  /**
   * Preflop this lets the big blind check when nobody raised, since its bet equals the level.
   */
  private boolean canCheck() {
    return ((Player) players.get(turn)).getBet() == lastRaiseSize;
  }

  private boolean canFold() {
    return true;
  }

  // True when no other remaining player is able to put in more than this player's bet.
  private boolean nobodyCanBetMore(int index) {
    // Only meaningful for the closing seat. Others are counted by stack plus current bet, so an
    // all-in seat whose bet is above this seat's bet also returns false.
    Checks.check(index == completeRoundIndex);
    Player player = (Player) players.get(index);
    for (Player other : (List<Player>) players) {
      if (other != player && other.getStatus() != PlayerStatus.ABORTED && other.getStatus() != PlayerStatus.OUT_OF_GAME
          && other.getStack() + other.getBet() > player.getBet()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Must not run while a move is in progress. An action type outside the four handled ones throws.
   */
  private boolean isValidMove(Action action) {
    Checks.check(actionState == ActionState.NONE);
    switch (action.getAction()) {
      case RAISE:
        return isValidRaise(action.getAmount());
      case CALL:
        return canCall();
      case CHECK:
        return canCheck();
      case FOLD:
        return canFold();
      default:
        throw new IllegalStateException();
    }
  }

  /**
   * Raising needs a second seat that can respond, and more chips (stack plus bet) than the current
   * level.
   */
  private boolean canRaise() {
    if (canMovePlayerCount < 2) {
      return false;
    }
    Player player = (Player) players.get(turn);
    return player.getStack() + player.getBet() > lastRaiseSize;
  }

  /**
   * amount is the new total bet for the street, not the increment, and must lie between
   * getMinRaise and getMaxRaise.
   */
  private boolean isValidRaise(long amount) {
    if (!canRaise()) {
      return false;
    }
    return amount >= getMinRaise() && amount <= getMaxRaise();
  }

  /**
   * Walks backward with wraparound for at most one full circle, so index itself is checked last.
   * For example, with 4 seats and index 0 it checks 3, 2, 1, then 0. Throws when no seat is
   * IN_GAME.
   */
  private int previousActivePlayer(int index) {
    for (int i = 0; i < players.size(); i++) {
      if (--index < 0) {
        index = players.size() - 1;
      }
      if (isInGame((Player) players.get(index))) {
        return index;
      }
    }
    throw new IllegalStateException();
  }

  /**
   * Each blind that leaves its poster with NO_MONEY lowers the count of seats able to act, because
   * an all-in seat never gets a turn.
   */
  private void postBlinds(int smallBlindIndex, int bigBlindIndex, List extraBlindIndexes) {
    Player smallBlindPlayer = (Player) players.get(smallBlindIndex);
    Player bigBlindPlayer = (Player) players.get(bigBlindIndex);
    smallBlindPlayer.postSmallBlind(smallBlind);
    bigBlindPlayer.postBigBlind(bigBlind);
    for (Integer index : (List<Integer>) extraBlindIndexes) {
      Player player = (Player) players.get(index);
      player.postExtraBlind(bigBlind);
      if (player.getStatus() == PlayerStatus.NO_MONEY) {
        canMovePlayerCount--;
      }
    }
    if (smallBlindPlayer.getStatus() == PlayerStatus.NO_MONEY) {
      canMovePlayerCount--;
    }
    if (bigBlindPlayer.getStatus() == PlayerStatus.NO_MONEY) {
      canMovePlayerCount--;
    }
    // The level is set from the two regular blind bets only, so extra blinds never raise it.
    lastRaiseSize = Math.max(smallBlindPlayer.getBet(), bigBlindPlayer.getBet());
  }

  private void call() {
    Checks.check(canCall());
    Player player = (Player) players.get(turn);
    // Passes the target level; canCall has already made sure the seat is below it.
    player.call(lastRaiseSize);
    if (player.getStatus() == PlayerStatus.NO_MONEY) {
      canMovePlayerCount--;
    }
    advanceTurn(false);
  }

  private void check() {
    Checks.check(canCheck());
    ((Player) players.get(turn)).check();
    advanceTurn(false);
  }

  private void fold() {
    Checks.check(canFold());
    ((Player) players.get(turn)).fold();
    // The folding seat was able to act, so the count drops by one.
    canMovePlayerCount--;
    advanceTurn(false);
  }

  private void raise(long amount) {
    Checks.check(isValidRaise(amount));
    Player player = (Player) players.get(turn);
    // amount is the new total, so later callers must match this value.
    player.raise(amount);
    if (player.getStatus() == PlayerStatus.NO_MONEY) {
      canMovePlayerCount--;
    }
    lastRaiseSize = amount;
    streetBetLevel++;
    advanceTurn(true);
  }

  /**
   * Deals 3 cards for the flop and 1 each for the turn and river; advanceTurn never calls this
   * after the river, and the default branch throws if it does.
   */
  private void dealNextStreet() {
    int cardCount = 3;
    switch (street) {
      case PREFLOP:
        street = Street.FLOP;
        break;
      case FLOP:
        street = Street.TURN;
        cardCount = 1;
        break;
      case TURN:
        street = Street.RIVER;
        cardCount = 1;
        break;
      default:
        throw new IllegalStateException();
    }
    List newCards = new ArrayList<>();
    for (int i = 0; i < cardCount; i++) {
      newCards.add(dealer.drawCard(getPlayerStatuses()));
    }
    board.addAll(newCards);
    List holeCards = new ArrayList<>();
    for (int i = 0; i < players.size(); i++) {
      holeCards.add(i, Collections.unmodifiableList(((Player) players.get(i)).getHoleCards()));
    }
    if (listener != null) {
      listener.onStreetDealt(street, Collections.unmodifiableList(newCards), Collections.unmodifiableList(new ArrayList<>(board)),
          Collections.unmodifiableList(holeCards));
    }
    // Postflop the first active seat from seat 0 acts first and the last active seat closes. For
    // example, with 4 seats and seat 0 folded, seat 1 acts first and seat 3 closes.
    setTurn(nextActivePlayer(players.size() - 1));
    completeRoundIndex = previousActivePlayer(0);
  }

  /**
   * Only seats still in the hand show their cards, that is IN_GAME and all-in (NO_MONEY) seats;
   * folded seats stay hidden.
   */
  private void revealHands() {
    Map holeCards = new HashMap<>();
    for (int i = 0; i < players.size(); i++) {
      Player player = (Player) players.get(i);
      if (player.getStatus() == PlayerStatus.IN_GAME || player.getStatus() == PlayerStatus.NO_MONEY) {
        holeCards.put(i, player.getHoleCards());
      }
    }
    if (listener != null) {
      listener.onHandsRevealed(unmodifiableListMap(holeCards));
    }
  }

  /**
   * Forward counterpart of previousActivePlayer: wraps past the last seat to 0 and checks index
   * itself last.
   */
  private int nextActivePlayer(int index) {
    for (int i = 0; i < players.size(); i++) {
      index++;
      if (index > players.size() - 1) {
        index = 0;
      }
      if (isInGame((Player) players.get(index))) {
        return index;
      }
    }
    throw new IllegalStateException();
  }

  // Deals the remaining board cards when the hand goes to showdown before the river.
  private void completeBoard() {
    List newCards = new ArrayList<>();
    // For example, when the hand ends on the flop, 5 - 3 = 2 cards are drawn.
    int missingCount = 5 - board.size();
    for (int i = 0; i < missingCount; i++) {
      newCards.add(dealer.drawCard(getPlayerStatuses()));
    }
    if (listener != null) {
      List fullBoard = new ArrayList<>();
      fullBoard.addAll(board);
      fullBoard.addAll(newCards);
      List holeCards = new ArrayList<>();
      List statuses = new ArrayList<>();
      for (int i = 0; i < players.size(); i++) {
        Player player = (Player) players.get(i);
        holeCards.add(i, Collections.unmodifiableList(player.getHoleCards()));
        statuses.add(i, player.getStatus());
      }
      // The listener receives the full five-card board before the new cards are added to the board
      // field.
      listener.onBoardCompleted(Collections.unmodifiableList(newCards), Collections.unmodifiableList(fullBoard),
          Collections.unmodifiableList(holeCards), statuses);
    }
    addToBoard(newCards);
  }

  /**
   * The turn is stored before the options are built, because every can* check reads the seat at
   * turn. The listener then receives the options together with a full GameState snapshot.
   */
  private void setTurn(int index) {
    turn = index;
    moveOptions = buildMoveOptions();
    List playerStates = new ArrayList<>();
    for (int i = 0; i < players.size(); i++) {
      playerStates.add(((Player) players.get(i)).getState());
    }
    GameState state = new GameState(smallBlind, bigBlind, status, street, getPotsTotal(), index, moveOptions,
        new ArrayList<>(board), streetBetLevel, flopBetLevel, turnBetLevel, lastRaiseSize, playerStates);
    if (listener != null) {
      listener.onTurn(index, moveOptions, state);
    }
  }

  private void addToBoard(List cards) {
    board.addAll(cards);
  }

  /**
   * Cards are revealed and the board is completed before pots are resolved, since evaluation needs
   * all five board cards. Reversing the pots puts the pot formed last first.
   */
  private void showdown() {
    revealHands();
    if (board.size() < 5) {
      completeBoard();
    }
    Collections.reverse(pots);
    resolvePots(pots);
    pots.clear();
  }

  /**
   * Each pot is split evenly among its winners, and each leftover chip goes to one winner, in
   * contender order. For example, 101 chips between two winners pay 51 and 50. Contenders who did
   * not win get a 0 entry. The listener hears the payouts before any stack is credited.
   */
  private void distributePots(List potList) {
    List payouts = new ArrayList<>();
    for (Pot pot : (List<Pot>) potList) {
      Map shares = new HashMap<>();
      long share = pot.getAmount() / pot.getWinners().size();
      long remainder = pot.getAmount() % pot.getWinners().size();
      List winners = pot.getWinners();
      for (Integer index : (List<Integer>) pot.getContenders()) {
        long payout = 0L;
        if (winners.contains(index)) {
          // the odd chips go to the first winners in order
          if (remainder != 0L) {
            remainder -= 1L;
            payout = share + 1L;
          } else {
            payout = share;
          }
        }
        pot.take(payout);
        shares.put(index, payout);
      }
      // A winner who is not among the pot's contenders would leave chips in the pot and reach this
      // exception.
      if (pot.getAmount() != 0L) {
        throw new IllegalStateException("pot must be 0, but it is " + pot.getAmount());
      }
      if (pot.getAmount() != 0L) {
        pot.take(pot.getAmount());
      }
      payouts.add(shares);
    }
    if (listener != null) {
      listener.onPotsAwarded(unmodifiableMaps(payouts));
    }
    payWinnings(payouts);
  }

  private void payWinnings(List payouts) {
    for (Map shares : (List<Map>) payouts) {
      for (Map.Entry entry : (Set<Map.Entry>) shares.entrySet()) {
        ((Player) players.get((Integer) entry.getKey())).addToStack((Long) entry.getValue());
      }
    }
  }

  /**
   * When nobody else can bet more than the closing seat, betting stops. That seat still owes what
   * it needs to reach the level, capped by its stack. For example, with a level of 300, a bet of
   * 100 and a stack of 150, pendingBet is min(200, 150) = 150, and finishGame then collects that
   * amount.
   */
  private boolean tryFinishEarly() {
    if (nobodyCanBetMore(completeRoundIndex)) {
      Player player = (Player) players.get(completeRoundIndex);
      pendingBet = Math.min(lastRaiseSize - player.getBet(), player.getStack());
      finishStreet();
      finishGame();
      return true;
    }
    return false;
  }

  private void finishGame() {
    // Money left in the main pot, plus pendingBet collected from every seat, becomes the final pot
    // if it is nonzero.
    long amount = currentPotMoney + collectFromPlayers(pendingBet);
    currentPotMoney = amount;
    if (amount != 0L) {
      pots.add(new Pot(amount));
      currentPotMoney = 0L;
    }
    Set inGamePlayers = new HashSet<>();
    for (int i = 0; i < players.size(); i++) {
      if (((Player) players.get(i)).getStatus() == PlayerStatus.IN_GAME) {
        inGamePlayers.add(i);
      }
    }
    // Every seat still IN_GAME contends for every pot; all-in seats were already added as
    // contenders by collectBets.
    for (Pot pot : (ArrayList<Pot>) pots) {
      pot.addContenders(inGamePlayers);
    }
    // Uncalled chips go back before any pot is awarded, so they never count toward a pot.
    returnUncalledBets();
    Pot lastPot = (Pot) pots.get(pots.size() - 1);
    // When only one seat contends for the pot formed last, that pot is paid without showdown, and
    // only the remaining pots go to showdown.
    if (lastPot.getContenders().size() == 1) {
      awardToSingleContender(lastPot);
      pots.remove(lastPot);
    }
    if (pots.size() > 0) {
      showdown();
    }
    // The status changes only after all payouts, so buildResult sees the final stacks.
    status = GameStatus.FINISHED;
    if (listener != null) {
      listener.onGameFinished(buildResult());
    }
  }

  private long collectFromPlayers(long amount) {
    long total = 0L;
    for (Player player : (List<Player>) players) {
      total += player.collectPending(amount);
    }
    return total;
  }

  /**
   * The listener is told the total before collection, so the figure still includes live bets.
   * collectBets has to run before lastRaiseSize is reset, because it does nothing when the level
   * is 0.
   */
  private void finishStreet() {
    if (listener != null) {
      listener.onBetsCollected(getTotalPot());
    }
    collectBets();
    lastRaiseSize = 0L;
    if (street == Street.FLOP) {
      flopBetLevel = streetBetLevel;
    } else if (street == Street.TURN) {
      turnBetLevel = streetBetLevel;
    }
    streetBetLevel = 0;
    for (Player player : (List<Player>) players) {
      player.startNewStreet();
    }
  }

  // Moves the street's bets into pots, opening a side pot for every all-in level.
  private void collectBets() {
    // A street with no bets (level 0) leaves the pots unchanged.
    if (lastRaiseSize > 0L) {
      for (int i = 0; i < players.size(); i++) {
        Player player = (Player) players.get(i);
        // An all-in seat with a bet on this street also contended for all the earlier pots, so it
        // is added to each of them first.
        if (player.getBet() != 0L && player.getStatus() == PlayerStatus.NO_MONEY) {
          for (Pot pot : (ArrayList<Pot>) pots) {
            pot.addContender(i);
          }
        }
      }
      // Each pass closes one all-in level, and the last pass sweeps what remains into
      // currentPotMoney. The loop runs until every street bet is zero.
      while (hasBets()) {
        Set allInPlayers = new HashSet<>();
        for (int i = 0; i < players.size(); i++) {
          Player player = (Player) players.get(i);
          if (player.getBet() != 0L && player.getStatus() == PlayerStatus.NO_MONEY) {
            allInPlayers.add(i);
          }
        }
        if (allInPlayers.size() > 0) {
          // Money already in the main pot joins this side pot, since the all-in seats contributed
          // to it on earlier streets.
          long carriedMoney = currentPotMoney;
          if (carriedMoney > 0L) {
            currentPotMoney = 0L;
          } else {
            carriedMoney = 0L;
          }
          long minAllInBet = getMinAllInBet();
          // Takes the smallest all-in bet from each seat's pending chips and bets. For example,
          // with bets of 50 (all-in), 200 and 200, and if each collect takes up to that amount,
          // this pass forms a 150-chip pot contested by the all-in seat, and the next pass moves
          // the remaining 150s into currentPotMoney.
          long amount = carriedMoney + collectFromPlayers(minAllInBet);
          for (Player player : (List<Player>) players) {
            if (player.getBet() != 0L) {
              amount += player.collectBet(minAllInBet);
            }
          }
          Pot pot = new Pot(amount, allInPlayers);
          pots.add(pot);
          continue;
        }
        // No all-in bets remain, so at least one seat must still be able to act for the rest to be
        // collected.
        Checks.check(canMovePlayerCount >= 1);
        currentPotMoney += collectFromPlayers(getMaxActiveBet());
        for (Player player : (List<Player>) players) {
          if (player.getBet() != 0L) {
            currentPotMoney += player.collectBet(player.getBet());
          }
        }
      }
    }
  }

  /**
   * Union of all pot contenders, in no particular order; these are the hands that get evaluated.
   */
  private List getShowdownPlayers() {
    Set contenders = new HashSet<>();
    for (Pot pot : (ArrayList<Pot>) pots) {
      contenders.addAll(pot.getContenders());
    }
    return new ArrayList<>(contenders);
  }

  /**
   * Total bet after calling: the level, or everything the seat has if that is less. For example,
   * with a level of 100, a stack of 40 and a bet of 20, the call is 60, all-in.
   */
  private long getCallAmount() {
    Checks.check(canCall());
    Player player = (Player) players.get(turn);
    long total = player.getStack() + player.getBet();
    if (total > lastRaiseSize) {
      return lastRaiseSize;
    }
    return total;
  }

  /**
   * Largest street bet among seats still IN_GAME; throws if none of them has bet.
   */
  private long getMaxActiveBet() {
    long max = Long.MIN_VALUE;
    for (Player player : (List<Player>) players) {
      if (player.getBet() != 0L && player.getStatus() == PlayerStatus.IN_GAME && player.getBet() > max) {
        max = player.getBet();
      }
    }
    if (max == Long.MIN_VALUE) {
      throw new IllegalStateException();
    }
    return max;
  }

  /**
   * Smallest street bet among all-in seats; throws if none of them has bet, which collectBets
   * rules out by checking first.
   */
  private long getMinAllInBet() {
    long min = Long.MAX_VALUE;
    for (Player player : (List<Player>) players) {
      if (player.getBet() != 0L && player.getStatus() == PlayerStatus.NO_MONEY && player.getBet() < min) {
        min = player.getBet();
      }
    }
    if (min == Long.MAX_VALUE) {
      throw new IllegalStateException();
    }
    return min;
  }

  /**
   * Folding is always offered; the other options follow the can* checks for the seat at turn.
   */
  private MoveOptions buildMoveOptions() {
    MoveOptions.Builder builder = new MoveOptions.Builder();
    if (canFold()) {
      builder.allowFold();
    }
    if (canCheck()) {
      builder.allowCheck();
    }
    if (canCall()) {
      builder.allowCall(getCallAmount());
    }
    if (canRaise()) {
      builder.allowRaise(getMinRaise(), getMaxRaise());
    }
    return builder.build();
  }

  private List getPlayerStatuses() {
    List statuses = new ArrayList<>();
    for (int i = 0; i < players.size(); i++) {
      statuses.add(((Player) players.get(i)).getStatus());
    }
    return Collections.unmodifiableList(statuses);
  }

  /**
   * All-in: the seat's whole stack on top of its current bet.
   */
  private long getMaxRaise() {
    Checks.check(canRaise());
    Player player = (Player) players.get(turn);
    return player.getStack() + player.getBet();
  }

  /**
   * The level plus one big blind, or all-in when that is less. For example, with a level of 40 and
   * a big blind of 20 the minimum is 60, but a seat holding 50 in total may only raise to 50.
   */
  private long getMinRaise() {
    Checks.check(canRaise());
    Player player = (Player) players.get(turn);
    long minRaise = lastRaiseSize + bigBlind;
    long allIn = player.getStack() + player.getBet();
    if (allIn > minRaise) {
      return minRaise;
    }
    return allIn;
  }

  /**
   * Profit is final stack minus starting stack, by seat. Hole cards are listed for every seat,
   * folded seats included.
   */
  private GameResult buildResult() {
    Checks.check(status == GameStatus.FINISHED);
    List stacks = new ArrayList<>();
    for (Player player : (List<Player>) players) {
      stacks.add(Long.valueOf(player.getStack()));
    }
    List profits = new ArrayList<>();
    for (int i = 0; i < players.size(); i++) {
      profits.add(Long.valueOf(((Long) stacks.get(i)).longValue() - ((Long) startingStacks.get(i)).longValue()));
    }
    List holeCards = new ArrayList<>();
    for (Player player : (List<Player>) players) {
      holeCards.add(player.getHoleCards());
    }
    return new GameResult(Collections.unmodifiableList(stacks), Collections.unmodifiableList(profits), holeCards);
  }

  /**
   * Unlike getPotsTotal, this also counts live street bets and pending chips.
   */
  private long getTotalPot() {
    long total = getPotsTotal();
    for (Player player : (List<Player>) players) {
      total = total + player.getBet() + player.getPendingChips();
    }
    return total;
  }

  /**
   * Only collected money: closed pots plus the main pot still forming.
   */
  private long getPotsTotal() {
    long total = currentPotMoney;
    for (Pot pot : (ArrayList<Pot>) pots) {
      total += pot.getAmount();
    }
    return total;
  }

  /**
   * Whatever pending chips finishGame did not collect are uncalled and go back to their owners.
   */
  private void returnUncalledBets() {
    Map refunds = new HashMap<>();
    for (int i = 0; i < players.size(); i++) {
      Player player = (Player) players.get(i);
      if (player.getPendingChips() != 0L) {
        refunds.put(i, player.getPendingChips());
      }
    }
    if (refunds.size() > 0) {
      if (listener != null) {
        listener.onBetsReturned(Collections.unmodifiableMap(refunds));
      }
      refund(refunds);
    }
  }

  private void refund(Map refunds) {
    for (Integer index : (Set<Integer>) refunds.keySet()) {
      Player player = (Player) players.get(index);
      player.addToStack(player.collectPending(player.getPendingChips()));
    }
  }

  /**
   * Each contender's hole cards and the board are scored as their best 5-card hand. The listener
   * gets readable descriptors from a separate evaluation. In each pot, a strictly better hand
   * (compare returns 1) replaces the current winners, and an equal hand (compare returns 0) joins
   * them.
   */
  private void resolvePots(List potList) {
    List showdownPlayers = getShowdownPlayers();
    Map hands = new HashMap<>();
    for (Integer index : (List<Integer>) showdownPlayers) {
      List cards = new ArrayList<>();
      cards.addAll(((Player) players.get(index)).getHoleCards());
      cards.addAll(board);
      int[] values = new int[cards.size()];
      for (int i = 0; i < cards.size(); i++) {
        values[i] = ((Card) cards.get(i)).getValue();
      }
      hands.put(index, HandEvaluator.evaluate(values, 5));
    }
    if (listener != null) {
      Map combinations = new HashMap<>();
      for (Integer index : (List<Integer>) showdownPlayers) {
        List cards = new ArrayList<>();
        cards.addAll(((Player) players.get(index)).getHoleCards());
        cards.addAll(board);
        combinations.put(index, HandEvaluatorKtKt.evaluateBest(cards, 5));
      }
      listener.onShowdown(Collections.unmodifiableMap(combinations));
    }
    for (Pot pot : (List<Pot>) potList) {
      Set winners = new HashSet<>();
      // The first contender's hand starts as the best, so each pot must have at least one
      // contender.
      int[] bestHand = (int[]) hands.get(pot.getContenders().get(0));
      winners.add((Integer) pot.getContenders().get(0));
      for (int i = 1; i < pot.getContenders().size(); i++) {
        Integer index = (Integer) pot.getContenders().get(i);
        int[] hand = (int[]) hands.get(index);
        if (HandEvaluator.compare(hand, bestHand) == 1) {
          winners.clear();
          winners.add(index);
          bestHand = hand;
        } else if (HandEvaluator.compare(hand, bestHand) == 0) {
          winners.add(index);
        }
      }
      pot.setWinners(winners);
    }
    distributePots(potList);
  }

  /**
   * Deals two cards to each seat in turn. The listener sees the cards before they are stored on
   * the players.
   */
  private void dealHoleCards() {
    List holeCards = new ArrayList<>();
    for (int i = 0; i < players.size(); i++) {
      List cards = new ArrayList<>();
      for (int j = 0; j < 2; j++) {
        cards.add(dealer.drawCard(getPlayerStatuses()));
      }
      holeCards.add(cards);
    }
    if (listener != null) {
      listener.onHoleCardsDealt(unmodifiableLists(holeCards));
    }
    setHoleCards(holeCards);
  }

  /**
   * An invalid move is first reported as a non-fatal error with the current options, then stops at
   * the following check.
   */
  public void makeMove(Action action) {
    Checks.check(actionState == ActionState.NONE);
    Checks.check(status == GameStatus.RUNNING);
    if (!isValidMove(action)) {
      CrashReporter.recordNonFatal(new IllegalStateException("Game: move " + action + " | moveOptions " + moveOptions));
    }
    Checks.check(isValidMove(action));
    actionState = ActionState.IN_PROGRESS;
    switch (action.getAction()) {
      case RAISE:
        raise(action.getAmount());
        break;
      case CALL:
        call();
        break;
      case CHECK:
        check();
        break;
      case FOLD:
        fold();
        break;
      default:
        break;
    }
    actionState = ActionState.NONE;
  }

  public void setListener(GameListener listener) {
    Checks.check(actionState == ActionState.NONE);
    this.listener = listener;
  }

  /**
   * Copying during a callback would capture half-updated state, so it throws instead.
   */
  public HoldemGame copy() {
    if (actionState != ActionState.NONE) {
      throw new IllegalStateException();
    }
    return new HoldemGame(this);
  }

  /**
   * Deals hole cards, posts blinds and picks the first seat to act, in that order, then accepts
   * moves through makeMove. Can only be called once.
   */
  public void start() {
    Checks.check(status == GameStatus.NOT_STARTED);
    actionState = ActionState.IN_PROGRESS;
    status = GameStatus.RUNNING;
    street = Street.PREFLOP;
    dealHoleCards();
    // heads-up the dealer posts the small blind
    if (players.size() > 2) {
      postBlinds(0, 1, skippedIndexes);
      startBetting(0, 1);
    } else {
      postBlinds(1, 0, skippedIndexes);
      startBetting(1, 0);
    }
    actionState = ActionState.NONE;
  }

  /**
   * Multi-line debug text; pots and players are nested under an indent four spaces deeper.
   */
  public String dump(String indent) {
    String innerIndent = indent + "    ";
    StringBuilder builder = new StringBuilder();
    builder.append(indent);
    builder.append("rateSB                   : ");
    builder.append(smallBlind);
    builder.append("\n");
    builder.append(indent);
    builder.append("rateBB                   : ");
    builder.append(bigBlind);
    builder.append("\n");
    builder.append(indent);
    builder.append("status                   : ");
    builder.append(status);
    builder.append("\n");
    builder.append(indent);
    builder.append("street                   : ");
    builder.append(street);
    builder.append("\n");
    builder.append(indent);
    builder.append("board                    : ");
    for (Card card : (List<Card>) board) {
      builder.append(" ");
      builder.append(card.toString());
    }
    builder.append("\n");
    builder.append(indent);
    builder.append("formedPots               : ");
    builder.append("\n");
    for (int i = 0; i < pots.size(); i++) {
      Pot pot = (Pot) pots.get(i);
      builder.append(indent);
      builder.append(i);
      builder.append("\n");
      builder.append(pot.dump(innerIndent));
    }
    builder.append(indent);
    builder.append("currentPotMoney          : ");
    builder.append(currentPotMoney);
    builder.append("\n");
    builder.append(indent);
    builder.append("canMovePlayerNumber      : ");
    builder.append(canMovePlayerCount);
    builder.append("\n");
    builder.append(indent);
    builder.append("turn                     : ");
    builder.append(turn);
    builder.append("\n");
    builder.append(indent);
    builder.append("completeRoundPlayerIndex : ");
    builder.append(completeRoundIndex);
    builder.append("\n");
    builder.append(indent);
    builder.append("lastRaiseSize            : ");
    builder.append(lastRaiseSize);
    builder.append("\n");
    builder.append(indent);
    builder.append("currentStreetBetLevel           : ");
    builder.append(streetBetLevel);
    builder.append("\n");
    builder.append(indent);
    builder.append("moveNumber               : ");
    builder.append(moveNumber);
    builder.append("\n");
    builder.append(indent);
    builder.append("players                  : ");
    builder.append("\n");
    for (int i = 0; i < players.size(); i++) {
      Player player = (Player) players.get(i);
      builder.append(innerIndent);
      builder.append(i);
      builder.append("\n");
      builder.append(player.dump(innerIndent));
    }
    return builder.append("\n").toString();
  }

  /**
   * Builds the same snapshot that setTurn sends with onTurn.
   */
  public GameState getState() {
    Checks.check(actionState == ActionState.NONE);
    List playerStates = new ArrayList<>();
    for (int i = 0; i < players.size(); i++) {
      playerStates.add(((Player) players.get(i)).getState());
    }
    return new GameState(smallBlind, bigBlind, status, street, getPotsTotal(), turn, moveOptions,
        new ArrayList<>(board), streetBetLevel, flopBetLevel, turnBetLevel, lastRaiseSize, playerStates);
  }

  @Override
  public String toString() {
    return dump("");
  }

  public int getTurn() {
    Checks.check(actionState == ActionState.NONE);
    return turn;
  }

  /**
   * Whether start() or makeMove() is running right now.
   */
  private enum ActionState {
    NONE,
    IN_PROGRESS
  }

  // Forwards a seat's changes to the game listener together with the seat index.
  private class PlayerListener implements Player.Listener {
    /**
     * Seat number added to each forwarded change.
     */
    private final int playerIndex;

    private PlayerListener(int playerIndex) {
      this.playerIndex = playerIndex;
    }

    @Override
    public void onChanged(ActionType action, long amount, long bet, long stack, PlayerStatus status) {
      if (listener != null) {
        listener.onPlayerChanged(playerIndex, action, amount, bet, stack, status);
      }
    }
  }

  /**
   * In a hand the order is: hole cards, player changes from the blinds, then turns. Each street
   * ends with bets collected and is followed by the next street dealt. At the end come returned
   * bets, a pot for a lone contender, revealed hands, the completed board, showdown and the
   * awarded pots, and finally the result.
   */
  public interface GameListener {
    void onHoleCardsDealt(List<List<Card>> holeCards);

    void onBetsCollected(long totalPot);

    void onStreetDealt(Street street, List<Card> newCards, List<Card> board, List<List<Card>> holeCards);

    void onShowdown(Map<Integer, HandDescriptor> combinations);

    void onPotsAwarded(List<Map<Integer, Long>> payouts);

    void onHandsRevealed(Map<Integer, List<Card>> holeCards);

    void onBetsReturned(Map<Integer, Long> refunds);

    void onBoardCompleted(List<Card> newCards, List<Card> board, List<List<Card>> holeCards, List<PlayerStatus> statuses);

    void onPlayerChanged(int playerIndex, ActionType action, long amount, long bet, long stack, PlayerStatus status);

    void onTurn(int playerIndex, MoveOptions moveOptions, GameState state);

    void onGameFinished(GameResult result);
  }
}
