/*
 * Interface exposing a card draw plus the player hands, community cards and dead cards of a deal.
 */
package app.holdem;

import com.dorvato.poker.model.common.game.Card;

import app.poker.bot.Hand;
import java.util.List;

public interface DealState {
    Card drawCard();

    List<Hand> getPlayerCards();

    List<Card> getCommunityCards();

    List<Card> getDeadCards();
}
