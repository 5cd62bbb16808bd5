/*
 * Interface for a dealer that draws single cards, exposes dealt pairs and its card list, and
 * reports emptiness.
 */
package app.holdem;

import com.dorvato.poker.model.common.game.Card;

import app.poker.bot.Hand;
import java.util.List;

public interface CardDealer {
    Card drawCard();

    List<Hand> getPairs();

    List getCards();

    boolean isEmpty();
}
