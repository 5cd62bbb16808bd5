/*
 * Supplies the next card to deal, given a list of cards.
 */
package app.poker.game;

import com.dorvato.poker.model.common.game.Card;

import java.util.List;

public interface CardSource {
    Card drawCard(List cards);
}
